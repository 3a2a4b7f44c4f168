/*
 * Checks work the app does away from any screen: fetching tax classes into shared preferences,
 * scheduling and firing reminder alarms, and registering the customer in the shop. Each test
 * starts a background helper by constructing it, then uses await to poll shared preferences, the
 * shadow AlarmManager or the shop's REST reply until the result appears. The store replacement,
 * started and reset before each test, supplies the seeded customer, tax classes and shop replies.
 */
package com.eltedex.coalfood;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.eltedex.coalfood.Notification.ui.NotificationReceiverActivity;
import com.eltedex.coalfood.common.RegisterOpenCart;
import com.eltedex.coalfood.common.SynchAppointmentAlarmProcess;
import com.eltedex.coalfood.common.UtilMethods;
import com.eltedex.coalfood.common.bg.GetTaxDetails;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BackgroundTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file that AppTestBase.prefs opens, held for each test instance.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);

    @Test
    public void taxClassesAreFetchedAndKept() throws JSONException {
        signIn();
        // Signing in starts the tax fetch; tax_pref then holds the JSON reply, whose data array
        // lists the classes.
        await(() -> prefs.getString("tax_pref", null) != null);
        JSONArray classes = new JSONObject(prefs.getString("tax_pref", null)).getJSONArray("data");
        assertEquals(2, classes.length());
        assertEquals("GST 18%", classes.getJSONObject(1).getString("title"));
        assertEquals(18.0, classes.getJSONObject(1).getDouble("rate"), 0);

        // a store the shop does not know: the kept classes are dropped
        prefs.edit().putInt("storeId", 99).commit();
        // Constructing GetTaxDetails is enough to start another fetch, now for store 99.
        new GetTaxDetails(app);
        await(() -> prefs.getString("tax_pref", null) == null);
    }

    @Test
    public void reminderAlarmShowsToastAndNotification() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // the Alarm screen's button: today at 15:51, while that is still ahead
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 15);
        at.set(Calendar.MINUTE, 51);
        at.set(Calendar.SECOND, 0);
        // Taken before the click: if 15:51 has passed today no alarm is expected, e.g. a run at
        // 16:00 expects zero.
        boolean ahead = at.after(Calendar.getInstance());
        Robolectric.buildActivity(Alarm.class).setup().get().findViewById(R.id.stopAlarmAt10).performClick();
        assertEquals(ahead ? 1 : 0, shadowOf(alarms).getScheduledAlarms().size());
        if (ahead) {
            // at keeps the current milliseconds while the alarm's are unknown, so both sides are
            // cut to whole seconds.
            assertEquals(at.getTimeInMillis() / 1000, shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs() / 1000);
            // Cancels the button's alarm so only appointment alarms are counted below.
            alarms.cancel(shadowOf(alarms).peekNextScheduledAlarm().operation);
        }

        // two appointments keep an alarm each, on the appointment's own day
        new SynchAppointmentAlarmProcess(app, "2099-01-02", "12:00:00", "Dal makhani");
        // Each count is awaited before the next appointment is added, so each step belongs to one
        // appointment.
        await(() -> shadowOf(alarms).getScheduledAlarms().size() == 1);
        new SynchAppointmentAlarmProcess(app, "2099-01-01", "19:30:00", "Paneer Tikka");
        await(() -> shadowOf(alarms).getScheduledAlarms().size() == 2);
        // The earliest alarm is the 2099-01-01 one, though it was added second.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // Repeats every 40 minutes: 40 × 60 × 1000 = 2,400,000 ms.
        assertEquals(40 * 60 * 1000, alarm.getIntervalMs());
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals("2099-01-01 19:30", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(at.getTime()));

        shadowOf(alarms).fireAlarm(alarm);
        // Runs what the firing posted to the main looper, so the toast and notification exist
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals("I'm running", ShadowToast.getTextOfLatestToast());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder's notification is looked up under id 0.
        Notification notification = shadowOf(manager).getNotification(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationReceiverActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("hello text", open.getStringExtra("notificationMessage"));
        // The notification's intent opens NotificationReceiverActivity, which is then shown.
        assertTrue(Robolectric.buildActivity(NotificationReceiverActivity.class, open).setup().get().getWindow().getDecorView().isShown());
    }

    @Test
    public void customerIsRegisteredInTheShop() throws JSONException {
        // The customer is saved in preferences before registering, as signIn does.
        UtilMethods.INSTANCE.setUserPreference(app, MOBILE, CUSTOMER_ID, "Asha Rao", "asha.rao@mail.com", "", "", "", 1, null, 0);
        new RegisterOpenCart(app, CUSTOMER_ID);
        String[] found = new String[1];
        // Polls the shop's customer endpoint until it reports success for this id; the last reply
        // is kept for parsing.
        await(() -> (found[0] = UtilMethods.INSTANCE.sslOpenRest(app, "customer_admin/customers", "&excl_customer_id=" + CUSTOMER_ID, 1))
                .contains("\"success\":true"));
        JSONObject customer = new JSONObject(found[0]).getJSONObject("data");
        assertEquals(1, customer.getInt("store_id"));

        // registering again finds the shop's customer and keeps its id
        new RegisterOpenCart(app, CUSTOMER_ID);
        // opecart_id reads as the default 0 until registration stores the shop's customer id.
        await(() -> prefs.getInt("opecart_id", 0) != 0);
        assertEquals(customer.getInt("customer_id"), prefs.getInt("opecart_id", 0));
    }
}
