/*
 * Checks OTP sign-in. otpScreen enters a mobile number on LoginScreen and builds the OTPScreen it
 * starts, and the tests read the issued code from StoreServer. A correct code saves the customer
 * in preferences and starts the Dashboard. Short, wrong and resent codes are checked through the
 * dialogs that pressOk closes.
 */
package com.eltedex.coalfood;

import android.content.Intent;
import android.widget.EditText;

import com.eltedex.coalfood.Login.dto.LoginRequest;
import com.eltedex.coalfood.Login.ui.LoginScreen;
import com.eltedex.coalfood.dashboard.ui.Dashboard;
import com.eltedex.coalfood.otp.ui.OTPScreen;
import com.eltedex.store.StoreServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.eltedex.coalfood.LoginTest.pressOk;
import static com.eltedex.coalfood.LoginTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OtpTest extends AppTestBase {

    @Test
    public void issuedOtpSignsInSavesUserAndOpensDashboard() {
        OTPScreen screen = otpScreen(MOBILE);
        // The code StoreServer last sent to this number.
        String otp = StoreServer.lastOtp(MOBILE);
        ((EditText) screen.findViewById(R.id.et_otp)).setText(otp);
        screen.findViewById(R.id.btnotp).performClick();

        Intent dashboard = started(screen);
        assertEquals(Dashboard.class.getName(), dashboard.getComponent().getClassName());
        assertTrue(dashboard.getStringExtra("response").contains("\"customerId\":" + CUSTOMER_ID));
        // The OTP is kept as the password, and the last assertion shows the server accepts it as
        // the password for checkCustomerLogin.
        assertEquals(otp, prefs().getString("password", null));
        assertEquals(MOBILE, prefs().getString("number", null));
        assertEquals(CUSTOMER_ID, prefs().getInt("custId", 0));
        assertEquals("asha.rao@mail.com", prefs().getString("email", null));
        LoginRequest login = new LoginRequest();
        login.setBusinessId(17480512);
        login.setMobileNumber(MOBILE);
        login.setPassword(otp);
        assertTrue(api("checkCustomerLogin", login).contains("\"status\":\"success\""));
    }

    @Test
    public void shortOrWrongOtpIsRefusedAndResendSendsANewOne() {
        OTPScreen screen = otpScreen(MOBILE);
        EditText code = screen.findViewById(R.id.et_otp);
        // Four digits fail the six-digit check that the next dialog reports.
        code.setText("1234");
        screen.findViewById(R.id.btnotp).performClick();
        assertEquals("Please enter a valid 6 digit OTP", pressOk());

        String otp = StoreServer.lastOtp(MOBILE);
        // Changes only the first digit, to 1 if it was 9 and to 9 otherwise. The code keeps six
        // digits but can never match.
        code.setText(otp.startsWith("9") ? "1" + otp.substring(1) : "9" + otp.substring(1));
        screen.findViewById(R.id.btnotp).performClick();
        assertEquals("The code you have entered is incorrect", pressOk());

        screen.findViewById(R.id.resendLayout).performClick();
        assertEquals("OTP sent successfully.", pressOk());
        // Two SMS: the one from sign-in and the resent one, whose code then works.
        assertEquals(2, StoreServer.sms().size());
        code.setText(StoreServer.lastOtp(MOBILE));
        screen.findViewById(R.id.btnotp).performClick();
        assertEquals(Dashboard.class.getName(), started(screen).getComponent().getClassName());
    }

    /** Signs in with the mobile number on LoginScreen and opens the OTP screen it starts. */
    static OTPScreen otpScreen(String mobile) {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phonnumber)).setText(mobile);
        login.findViewById(R.id.continueButton).performClick();
        Intent otp = started(login);
        assertEquals(OTPScreen.class.getName(), otp.getComponent().getClassName());
        // Robolectric records started intents without launching them, so the OTP intent is built
        // into a new activity here.
        return Robolectric.buildActivity(OTPScreen.class, otp).setup().get();
    }
}
