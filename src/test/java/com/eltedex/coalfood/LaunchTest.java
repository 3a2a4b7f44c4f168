/*
 * Checks where SplashScreen leads at launch: to the dashboard for a stored user, and to the login
 * screen when there is none. With no network it shows a dialog, and OK closes the splash screen.
 * When the server refuses the stored login, the stored credentials are cleared and the login
 * screen opens.
 */
package com.eltedex.coalfood;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.eltedex.coalfood.Login.ui.LoginScreen;
import com.eltedex.coalfood.common.UtilMethods;
import com.eltedex.coalfood.dashboard.ui.Dashboard;
import com.eltedex.coalfood.splacescreen.ui.SplashScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestBase {

    private static final String NO_NETWORK = "Unable to access the Internet. Please check your network connection and try again.";

    @Test
    public void storedUserReachesDashboard() {
        Activity screen = signIn();
        assertTrue(screen.getClass().getName(), screen instanceof Dashboard);
    }

    @Test
    public void noStoredUserOpensLoginScreen() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        next(splash, LoginScreen.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noNetworkShowsDialogAndOkCloses() {
        Context app = RuntimeEnvironment.getApplication();
        // Setting the active network info to null makes the device report no connection before the
        // splash screen starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(NO_NETWORK, LoginTest.pressOk());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedStoredLoginShowsMessageClearsUserAndOpensLogin() {
        Context app = RuntimeEnvironment.getApplication();
        // The stored login uses password 000000, which is expected to come back as "Invalid login
        // details".
        UtilMethods.INSTANCE.setUserPreference(app, MOBILE, CUSTOMER_ID, "Asha Rao", "asha.rao@mail.com", "000000",
                "", "", 1, null, 0);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals("Invalid login details", LoginTest.pressOk());
        SharedPreferences pref = app.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
        // Both the password and the email must be removed, so that the next launch finds no stored
        // user.
        assertNull(pref.getString("password", null));
        assertNull(pref.getString("email", null));
        next(splash, LoginScreen.class);
    }
}
