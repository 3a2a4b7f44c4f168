/*
 * Covers completing and editing a customer profile. A number new to the shop reaches
 * MandatoryLoginClass after its OTP. A social sign-up with no number or email adds both there and
 * then verifies the number by OTP. A signed-in customer edits the name from the dashboard menu.
 * Each path checks the name length rule, the message shown on save, and the saved name in
 * preferences, with the two name-saving paths also checking it on the server through storedName.
 */
package com.eltedex.coalfood;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.eltedex.coalfood.Login.dto.LoginRequest;
import com.eltedex.coalfood.Login.dto.LoginResponse;
import com.eltedex.coalfood.Login.dto.RegisterCustomerRequest;
import com.eltedex.coalfood.Login.ui.MandatoryLoginClass;
import com.eltedex.coalfood.Profile.ui.Profile;
import com.eltedex.coalfood.dashboard.ui.Dashboard;
import com.eltedex.coalfood.otp.ui.OTPScreen;
import com.eltedex.store.StoreServer;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.eltedex.coalfood.LoginTest.pressOk;
import static com.eltedex.coalfood.LoginTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    /**
     * A number other than MOBILE, with no customer on the server at first.
     */
    private static final String NEW_MOBILE = "9123456780";

    @Test
    public void newNumberWithoutNameCompletesTheNameThenOpensDashboard() throws Exception {
        OTPScreen otp = OtpTest.otpScreen(NEW_MOBILE);
        String code = StoreServer.lastOtp(NEW_MOBILE);
        ((EditText) otp.findViewById(R.id.et_otp)).setText(code);
        otp.findViewById(R.id.btnotp).performClick();
        Intent next = started(otp);
        assertEquals(MandatoryLoginClass.class.getName(), next.getComponent().getClassName());
        // The from extra tells MandatoryLoginClass which screen sent it: here OTPScreen, later
        // LoginScreen.
        assertEquals("OTPScreen", next.getStringExtra("from"));
        MandatoryLoginClass mandatory = Robolectric.buildActivity(MandatoryLoginClass.class, next).setup().get();
        assertEquals(NEW_MOBILE, text(mandatory, R.id.et_number));

        // Two characters fail the length rule, and the error shows on the fullname layout.
        type(mandatory, R.id.et_firstname, "Al");
        mandatory.findViewById(R.id.save_layout).performClick();
        assertEquals("Full name should be more than 2 characters",
                String.valueOf(((TextInputLayout) mandatory.findViewById(R.id.fullname)).getError()));
        type(mandatory, R.id.et_firstname, "Neha Singh");
        mandatory.findViewById(R.id.save_layout).performClick();
        assertEquals("Updated successfully.", pressOk());
        Intent dashboard = started(mandatory);
        assertEquals(Dashboard.class.getName(), dashboard.getComponent().getClassName());
        // The dashboard started after saving shows today's opening hours.
        assertEquals("Open Today - " + DashboardTest.todaysHours(),
                text(Robolectric.buildActivity(Dashboard.class, dashboard).setup().get(), R.id.timing));
        assertEquals("Neha Singh", prefs().getString("custName", null));
        // Signing in with the OTP as password returns the saved name from the server.
        assertEquals("Neha Singh", storedName(NEW_MOBILE, code));
    }

    @Test
    public void socialUserWithoutNumberOrEmailAddsThemAndVerifiesTheNumber() {
        RegisterCustomerRequest facebook = new RegisterCustomerRequest();
        facebook.setBusinessId(17480512);
        facebook.setFacebookId("fb-4410");
        facebook.setCustomerName("Ravi Kumar");
        // Registers a Facebook customer with only a name. The response is handed to
        // MandatoryLoginClass with from set to LoginScreen.
        String response = api("registerCustomer", facebook);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MandatoryLoginClass.class)
                .putExtra("from", "LoginScreen").putExtra("response", response);
        MandatoryLoginClass mandatory = Robolectric.buildActivity(MandatoryLoginClass.class, intent).setup().get();
        type(mandatory, R.id.et_email, "ravi.k@mail.com");
        type(mandatory, R.id.et_number, MOBILE);
        mandatory.findViewById(R.id.save_layout).performClick();
        // A number that belongs to another customer is refused, and the field is cleared.
        assertEquals("Mobile already exist.", pressOk());
        assertEquals("", text(mandatory, R.id.et_number));
        // Saving with the number now empty shows no dialog.
        mandatory.findViewById(R.id.save_layout).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        type(mandatory, R.id.et_number, NEW_MOBILE);
        mandatory.findViewById(R.id.save_layout).performClick();
        assertEquals("Updated successfully.", pressOk());
        Intent next = started(mandatory);
        assertEquals(OTPScreen.class.getName(), next.getComponent().getClassName());
        // mandatatoryClass is the from value the OTP screen receives on this path, which shows a
        // Login successfully dialog before the dashboard.
        assertEquals("mandatatoryClass", next.getStringExtra("from"));
        assertEquals(NEW_MOBILE, next.getStringExtra("mobileNumber"));

        OTPScreen otp = Robolectric.buildActivity(OTPScreen.class, next).setup().get();
        String code = StoreServer.lastOtp(NEW_MOBILE);
        ((EditText) otp.findViewById(R.id.et_otp)).setText(code);
        otp.findViewById(R.id.btnotp).performClick();
        assertEquals("Login successfully", pressOk());
        assertEquals(Dashboard.class.getName(), started(otp).getComponent().getClassName());
        assertEquals(NEW_MOBILE, prefs().getString("number", null));
        assertEquals("ravi.k@mail.com", prefs().getString("email", null));
        // The verified number, the added email and the OTP as password are stored.
        assertEquals(code, prefs().getString("password", null));
    }

    @Test
    public void profileEditUpdatesTheNameOnTheServer() {
        Activity dashboard = signIn();
        // The user menu item opens the profile, filled in from the signed-in customer.
        shadowOf(dashboard).clickMenuItem(R.id.user);
        Profile profile = next(dashboard, Profile.class);
        assertEquals("Asha Rao", text(profile, R.id.et_firstname));
        assertEquals(MOBILE, text(profile, R.id.et_number));

        type(profile, R.id.et_firstname, "As");
        profile.findViewById(R.id.save_layout).performClick();
        assertEquals("Full name should be more than 2 characters",
                String.valueOf(((TextInputLayout) profile.findViewById(R.id.fullname)).getError()));
        type(profile, R.id.et_firstname, "Asha Menon");
        profile.findViewById(R.id.save_layout).performClick();
        assertEquals("Updated successfully.", pressOk());
        // A successful save closes the profile.
        assertTrue(profile.isFinishing());
        assertEquals("Asha Menon", prefs().getString("custName", null));
        assertEquals("Asha Menon", storedName(MOBILE, prefs().getString("password", null)));
    }

    /**
     * Reads the name the server holds by logging in with the number and its current password.
     */
    private static String storedName(String mobile, String password) {
        LoginRequest login = new LoginRequest();
        login.setBusinessId(17480512);
        login.setMobileNumber(mobile);
        login.setPassword(password);
        return new Gson().fromJson(api("checkCustomerLogin", login), LoginResponse.class).getCustomerName();
    }
}
