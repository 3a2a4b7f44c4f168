/*
 * Drives the dashboard screen under Robolectric in two ways: through the OTPScreen sign-in, and by
 * launching it directly with a hand-built "response" extra. It checks the store hours, the rewards
 * text, offers, locations, orders and the call action. The expected hours come from the same
 * stubs/store.json file that todaysHours reads, so the hours assertion holds on any weekday.
 * rewardsLine and stage assemble the JSON that dashboard() hands to the screen, one stage object
 * per argument list.
 */
package com.eltedex.coalfood;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.coalfood.common.UtilMethods;
import com.eltedex.coalfood.dashboard.ui.Dashboard;
import com.eltedex.coalfood.otp.ui.OTPScreen;
import com.eltedex.store.StoreServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static com.eltedex.coalfood.LoginTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardTest extends AppTestBase {

    @Test
    public void dashboardShowsTheStoreAndTheOrdersOfTheChosenLocation() throws Exception {
        // Signs in through the OTP screen with the code the store server last sent to MOBILE; the
        // Intent that screen starts is then reused to launch the Dashboard, so the dashboard sees
        // what the login produced.
        OTPScreen otp = OtpTest.otpScreen(MOBILE);
        ((TextView) otp.findViewById(R.id.et_otp)).setText(StoreServer.lastOtp(MOBILE));
        otp.findViewById(R.id.btnotp).performClick();
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, started(otp)).setup().get();

        assertEquals("Open Today - " + todaysHours(), text(dashboard, R.id.timing));
        assertEquals("0 out of 2 visits completed", text(dashboard, R.id.rewardDescription));
        LinearLayout offers = dashboard.findViewById(R.id.offerList);
        assertEquals(3, offers.getChildCount());
        assertEquals("20% off on orders above Rs. 300", ((TextView) offers.getChildAt(0).findViewById(R.id.offerHeading)).getText().toString());
        assertEquals("MG Road", text(dashboard, R.id.selectlocation));

        // an order at the second location, then the customer picks that location in the dialog
        String order = "{\"business_id\":17480513,\"store_id\":1,\"customer\":{\"customer_id\":\"" + prefs().getInt("opecart_id", 0)
                + "\"},\"products\":[{\"product_id\":52,\"quantity\":2}],\"foodorder_date\":\"2030-01-05 13:00:00\",\"paytype\":\"TAKE\"}";
        // The order is posted straight to the server for business 17480513, the second location,
        // before any location is picked; the orders list is checked to be empty until the choice
        // is made.
        assertTrue(UtilMethods.INSTANCE.sslOpenPost(dashboard, "order_admin/orderv2", order).contains("\"success\":true"));
        ListView locations = null;
        // Scans every shown dialog rather than only the latest one, since another dialog may have
        // opened after the location picker; the picker is the one that holds location_list.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.location_list) != null) locations = d.findViewById(R.id.location_list);
        assertNotNull("location dialog", locations);
        assertEquals(2, locations.getAdapter().getCount());
        assertEquals(0, ((LinearLayout) dashboard.findViewById(R.id.listview)).getChildCount());
        // Position 1 is the second location; the orders list fills later, so the test waits for it
        // to have children before reading any row.
        locations.performItemClick(null, 1, 1);
        LinearLayout orders = dashboard.findViewById(R.id.listview);
        await(() -> orders.getChildCount() > 0);
        assertEquals("Lake Town", text(dashboard, R.id.selectlocation));
        // One product line with quantity 2 still reads as "1 item ordered", and paytype TAKE shows
        // as Take Away.
        assertEquals("1 item ordered.", ((TextView) orders.getChildAt(0).findViewById(R.id.jobDetail)).getText().toString());
        assertEquals("(Take Away)", ((TextView) orders.getChildAt(0).findViewById(R.id.deliveryType)).getText().toString());
        assertEquals("Paid : \u20b9 504.00", ((TextView) orders.getChildAt(0).findViewById(R.id.paid)).getText().toString());
        assertEquals(View.GONE, dashboard.findViewById(R.id.noAppointment).getVisibility());

        // call the store of the chosen location
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(dashboard).clickMenuItem(R.id.call);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Intent dial = dialed(dashboard);
        assertEquals("tel:9810067890", dial.getDataString());
    }

    @Test
    public void rewardsLineFollowsTheLoyaltyType() {
        UtilMethods.INSTANCE.setUserPreference(RuntimeEnvironment.getApplication(), MOBILE, CUSTOMER_ID, "Asha Rao",
                "asha.rao@mail.com", "123456", "", "", 1, "{\"days\":[{\"day\":\"Mon\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"11:00 pm\"}]}", 30);
        // Each case relaunches the dashboard with one loyalty type and two stages. The expected
        // target comes from the COUNTING stage (2, 100, 500), except in the second case, which has
        // no COUNTING stage and so expects the UNLOCKED stage's 5.
        assertEquals("1 out of 2 visits completed", rewardsLine("VISIT",
                stage("5", "0", "0", "LOCKED", "1", "0", "0"), stage("2", "0", "0", "COUNTING", "1", "0", "0")));
        assertEquals("7 out of 5 visits completed", rewardsLine("VISIT",
                stage("5", "0", "0", "UNLOCKED", "7", "0", "0"), stage("2", "0", "0", "REDEEMED", "7", "0", "0")));
        assertEquals("60 points gained out of 100", rewardsLine("POINT",
                stage("0", "100", "0", "COUNTING", "0", "60", "0"), stage("0", "50", "0", "UNLOCKED", "0", "60", "0")));
        // A customer amount of 250.50 is expected to appear as the whole number 250.
        assertEquals("250 worth of sale points, purchased out of 500", rewardsLine("AMOUNT",
                stage("0", "0", "1000", "LOCKED", "0", "0", "250.50"), stage("0", "0", "500", "COUNTING", "0", "0", "250.50")));
        // No stages at all gives the fallback text.
        assertEquals("No Rewards available", rewardsLine("VISIT"));
    }

    @Test
    public void dashboardWithoutStoreDaysOrLocationChoice() {
        // An empty days array leaves no stored hours for today; the expected line is then 10:00 am
        // to 09:00 pm.
        UtilMethods.INSTANCE.setUserPreference(RuntimeEnvironment.getApplication(), MOBILE, CUSTOMER_ID, "Asha Rao",
                "asha.rao@mail.com", "123456", "", "", 1, "{\"days\":[]}", 30);
        Dashboard dashboard = dashboard("{\"status\":\"success\",\"storeId\":1,\"offers\":[]}");
        assertEquals("Open Today - 10:00 am to 09:00 pm", text(dashboard, R.id.timing));
        // A response with no location array hides the location selector.
        assertEquals(View.GONE, dashboard.findViewById(R.id.selectlocation).getVisibility());

        // two locations, none preselected: the dialog is closed without a choice
        dashboard = dashboard("{\"status\":\"success\",\"storeId\":1,\"offers\":[],\"location\":["
                + "{\"businessId\":17480512,\"storeId\":1,\"location_name\":\"MG Road\"},"
                + "{\"businessId\":17480513,\"storeId\":1,\"location_name\":\"Lake Town\"}]}");
        // With two locations and none chosen, the latest dialog is the location picker.
        Dialog locations = ShadowDialog.getLatestDialog();
        locations.findViewById(R.id.close).performClick();
        assertFalse(locations.isShowing());
        // If a progress dialog were the latest dialog after closing the picker, an orders request
        // would have started without a location.
        assertFalse("no orders load without a location", ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    /**
     * Launches Dashboard directly with a raw server response in the response extra, skipping
     * login; setup() takes the activity through create, start and resume.
     */
    private static Dashboard dashboard(String response) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Dashboard.class).putExtra("response", response);
        return Robolectric.buildActivity(Dashboard.class, intent).setup().get();
    }

    /**
     * Wraps the stages in a response with one location and a loyalty block of the given type, then
     * returns the rewardDescription text; with no stages the array is empty.
     */
    private static String rewardsLine(String type, String... stages) {
        String response = "{\"status\":\"success\",\"storeId\":1,\"businessNumber\":\"9810012345\",\"offers\":[],"
                + "\"location\":[{\"businessId\":17480512,\"role_id\":501,\"storeId\":1,\"location_name\":\"MG Road\",\"store_number\":\"9810012345\"}],"
                + "\"loyalty\":{\"loyalty_id\":12,\"loyalty_type\":\"" + type + "\",\"stages\":[" + String.join(",", stages) + "]}}";
        return text(dashboard(response), R.id.rewardDescription);
    }

    private static String stage(String visits, String points, String amount, String status, String customerVisits,
                                String customerPoints, String customerAmount) {
        // Every field is written as a JSON string, numbers included, in this order: stage visits,
        // points, amount, status, then the customer's visits, points and amount.
        return "{\"stage_visit\":\"" + visits + "\",\"stage_points\":\"" + points + "\",\"stage_amount\":\"" + amount
                + "\",\"stage_status\":\"" + status + "\",\"customer_visit\":\"" + customerVisits + "\",\"customer_points\":\""
                + customerPoints + "\",\"customer_amount\":\"" + customerAmount + "\"}";
    }

    static String todaysHours() throws Exception {
        // Locale.ENGLISH makes the three-letter day (for example Mon) match the day keys in the
        // stub file whatever the JVM's default locale is; the path is resolved against the working
        // directory.
        String today = new SimpleDateFormat("EEE", Locale.ENGLISH).format(Calendar.getInstance().getTime());
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs", "store.json")), "UTF-8")).getAsJsonObject();
        for (JsonElement day : seed.getAsJsonObject("business").getAsJsonArray("days")) {
            JsonObject d = day.getAsJsonObject();
            if (d.get("day").getAsString().equals(today)) return d.get("timeStart").getAsString() + " to " + d.get("timeEnd").getAsString();
        }
        // Reached only when the stub file lists no hours for today.
        throw new AssertionError("no hours for " + today);
    }

    private static Intent dialed(Dashboard from) {
        // getNextStartedActivity removes each intent it returns, so intents started before the
        // DIAL one are dropped; the one-element array carries the match out of the lambda.
        Intent[] intent = new Intent[1];
        await(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_DIAL.equals(i.getAction())) {
                    intent[0] = i;
                    return true;
                }
            }
            return false;
        });
        return intent[0];
    }
}
