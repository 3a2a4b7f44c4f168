/*
 * Covers three ways into the app from LoginScreen: a mobile number that leads to OTPScreen,
 * Facebook sign-in, and Google account sign-in, the last two going straight to the Dashboard.
 * Sign-in results are fed back with receiveResult. started and pressOk are shared helpers that
 * other tests import to find the next app screen and to dismiss an alert.
 */
package com.eltedex.coalfood;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.eltedex.coalfood.Login.dto.LoginResponse;
import com.eltedex.coalfood.Login.ui.LoginScreen;
import com.eltedex.coalfood.dashboard.ui.Dashboard;
import com.eltedex.coalfood.otp.ui.OTPScreen;
import com.eltedex.store.StoreServer;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    @Test
    public void mobileNumberIsCheckedThenRegisteredAndOtpScreenOpens() {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        EditText phone = login.findViewById(R.id.et_phonnumber);
        // Five digits fail the mobile-number check, so an alert appears and no SMS is recorded by
        // the server.
        phone.setText("98765");
        login.findViewById(R.id.continueButton).performClick();
        assertEquals("Please enter a valid mobile number", pressOk());
        assertTrue(StoreServer.sms().isEmpty());

        phone.setText(MOBILE);
        login.findViewById(R.id.continueButton).performClick();
        // A valid number yields an Intent for OTPScreen that carries the number, the task name otp
        // and the server's login response as JSON.
        Intent otp = started(login);
        assertEquals(OTPScreen.class.getName(), otp.getComponent().getClassName());
        assertEquals(MOBILE, otp.getStringExtra("mobileNumber"));
        assertEquals("otp", otp.getStringExtra("taskTemp"));
        assertEquals(CUSTOMER_ID, new Gson().fromJson(otp.getStringExtra("response"), LoginResponse.class).getCustomerId());
        assertNotNull(StoreServer.lastOtp(MOBILE));
    }

    @Test
    public void facebookSignInRegistersTheUserAndOpensDashboard() {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        login.findViewById(R.id.loginButtonFacebook).performClick();
        // The Facebook button starts sign-in for a result; the test answers it itself, with the
        // user's fields as extras.
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_SIGN_IN, signIn.intent.getAction());
        assertEquals(LoginManager.REQUEST_CODE, signIn.requestCode);
        Intent user = new Intent().putExtra("id", "fb-7731").putExtra("name", "Ravi Kumar")
                .putExtra("first_name", "Ravi").putExtra("last_name", "Kumar").putExtra("email", "ravi.k@mail.com");
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, user);

        LoginResponse customer = dashboardCustomer(login);
        assertEquals("fb-7731", customer.getCustomerFbId());
        assertEquals("Ravi Kumar", customer.getCustomerName());
        assertEquals("ravi.k@mail.com", customer.getCustomerEmail());
        // Besides the Intent, the Facebook id and the customer id must also be saved to
        // preferences.
        assertEquals("fb-7731", prefs().getString("facebookId", null));
        assertEquals(customer.getCustomerId(), prefs().getInt("custId", 0));
    }

    @Test
    public void googleSignInRegistersTheAccountAndOpensDashboard() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        // The account is added after the screen is set up but before the button click, so the
        // picker, with request code 0, can offer it; the result carries no data Intent.
        shadowOf(AccountManager.get(app)).addAccount(new Account("meera.n@gmail.com", "com.google"));
        login.findViewById(R.id.btnlogingmail).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(0, picker.requestCode);
        shadowOf(login).receiveResult(picker.intent, Activity.RESULT_OK, null);

        LoginResponse customer = dashboardCustomer(login);
        assertEquals("meera.n@gmail.com", customer.getCustomerEmail());
        assertEquals("meera.n@gmail.com", prefs().getString("email", null));
    }

    private static LoginResponse dashboardCustomer(Activity login) {
        // Asserts that the next screen is Dashboard and that its response extra parses to a
        // LoginResponse with status success, then returns that response for field checks.
        Intent dashboard = started(login);
        assertEquals(Dashboard.class.getName(), dashboard.getComponent().getClassName());
        LoginResponse customer = new Gson().fromJson(dashboard.getStringExtra("response"), LoginResponse.class);
        assertEquals("success", customer.getStatus());
        return customer;
    }

    /** The next screen of the app that {@code from} starts (the permission request and the account picker are not). */
    static Intent started(Activity from) {
        // The one-element array lets the lambda hand its match out; intents with no component or
        // from another package are drained and dropped.
        Intent[] intent = new Intent[1];
        await(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getPackageName().equals(from.getPackageName())) {
                    intent[0] = i;
                    return true;
                }
            }
            return false;
        });
        return intent[0];
    }

    static String pressOk() {
        // Waits until an AlertDialog is both the latest dialog and showing, because the dialog may
        // only appear after background work.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The neutral button acts as OK in these alerts; idling the main looper lets its click
        // handling finish, such as closing the screen, before the caller checks anything.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        return message;
    }
}
