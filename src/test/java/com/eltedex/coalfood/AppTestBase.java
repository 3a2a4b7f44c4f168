package com.eltedex.coalfood;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.eltedex.coalfood.common.UtilMethods;
import com.eltedex.coalfood.otp.dto.OTPRequest;
import com.eltedex.coalfood.splacescreen.ui.SplashScreen;
import com.eltedex.store.StoreServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the app's tests share: the store replacement, waiting for the app's AsyncTasks, a signed-in customer. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The customer seeded in stubs/store.json. */
    protected static final String MOBILE = "9876543210";
    protected static final int CUSTOMER_ID = 5001;

    @Before
    public void startStore() {
        StoreServer.start();
        StoreServer.reset();
    }

    /** Runs the main looper (its clock too) and lets the app's AsyncTasks work until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the activity that {@code from} starts, checks its class, and creates it with that intent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** Posts an api_salon method as the app does and returns the reply. */
    protected static String api(String method, Object request) {
        return UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", method, "http://tempuri.org",
                "https://api.example/api_salon", UtilMethods.INSTANCE.createJSONString(request));
    }

    /**
     * Leaves the seeded customer signed in as OTPScreen does (the verified OTP is the password) and starts
     * the app: SplashScreen's checkCustomerLogin stores the store's data and opens the next screen.
     */
    protected static Activity signIn() {
        OTPRequest request = new OTPRequest();
        request.setBusinessId(17480512);
        request.setMobileNumber(MOBILE);
        api("registerCustomer", request);
        request.setCustomerId(CUSTOMER_ID);
        String otp = StoreServer.lastOtp(MOBILE);
        request.setOtpCode(otp);
        assertTrue(api("authenticateOTP", request).contains("success"));
        UtilMethods.INSTANCE.setUserPreference(RuntimeEnvironment.getApplication(), MOBILE, CUSTOMER_ID, "Asha Rao",
                "asha.rao@mail.com", otp, "", "", 1, null, 0);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(splash).getNextStartedActivity()) != null);
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }
}
