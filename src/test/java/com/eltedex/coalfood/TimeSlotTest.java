/*
 * Drives the time-slot booking screen with Robolectric. Each test first signs in, stores a cart or
 * store timings in shared preferences and builds TimeSlotActivity. It then clicks the date grid,
 * the arrows, a slot row and the book button, and checks the dialog text, the views' visibility
 * and the extras of the started activity. The helpers work as a chain: open builds the screen from
 * whatever cart is stored, pickSaturday and book drive the grid and list, labels reads the slot
 * adapter and message reads the latest dialog. The last test starts at SelectService and follows
 * the order through OrderSummary to AppointmentConfirmSummary.
 */
package com.eltedex.coalfood;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.coalfood.AppointmentSummery.AppointmentConfirmSummary;
import com.eltedex.coalfood.common.UtilMethods;
import com.eltedex.coalfood.common.bg.GetTaxDetails;
import com.eltedex.coalfood.selectService.ui.SelectService;
import com.eltedex.coalfood.selectTiming.dto.BookAppointmentRequest;
import com.eltedex.coalfood.selectTiming.dto.ServiceResponse;
import com.eltedex.coalfood.selectTiming.dto.TimeSlots;
import com.eltedex.coalfood.selectTiming.ui.TimeSlotActivity;
import com.eltedex.coalfood.ordersummery.ui.OrderSummary;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TimeSlotTest extends AppTestBase {

    /**
     * A cart in the JSON shape that open() stores under "products_selected": one product priced
     * 240 with quantity 2, which pickDateAndTimeSlot finds again in the booking request.
     */
    static final String CART = "{\"products\":[{\"product_id\":\"52\",\"servicename\":\"Dal makhani\",\"price\":\"240\","
            + "\"quantity\":2,\"tax_class_id\":9,\"checked\":true}]}";

    /** signIn(), the shop's customer id that the Dashboard keeps, and what Dashboard started forgotten. */
    static Activity signedIn() {
        Activity dashboard = signIn();
        // Polls until a non-zero id is stored, since getInt answers 0 while the key is still
        // absent.
        await(() -> prefs().getInt("opecart_id", 0) != 0);
        while (shadowOf(dashboard).getNextStartedActivity() != null) ;
        return dashboard;
    }

    static TimeSlotActivity open(String cart) {
        // Writing null removes the key in SharedPreferences, so open(null) starts the screen with
        // no cart at all; commit() writes it before the activity is built and reads it.
        prefs().edit().putString("products_selected", cart).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeSlotActivity.class).putExtra("notification", 0);
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be clicked straight away.
        return Robolectric.buildActivity(TimeSlotActivity.class, intent).setup().get();
    }

    /** Picks the coming Saturday: this week's, or next week's on a Saturday. */
    static void pickSaturday(TimeSlotActivity a) {
        // Position 6 of the grid is the shown week's Saturday, as arrowsMoveAWeekAtATime checks
        // from this week's Saturday. When today is a Saturday, the right arrow first moves on a
        // week, so the picked date lies after today.
        if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
            a.findViewById(R.id.right).performClick();
        ((GridView) a.findViewById(R.id.dateGrid)).performItemClick(null, 6, 6);
    }

    /** Picks the coming Saturday and the given slot, then books: OrderSummary is started. */
    static void book(TimeSlotActivity a, int slot) {
        pickSaturday(a);
        ListView list = a.findViewById(R.id.timingsList);
        // The row view comes straight from the adapter, and slot serves as both the position and
        // the id of the click.
        list.performItemClick(list.getAdapter().getView(slot, null, list), slot, slot);
        a.findViewById(R.id.bookBtn).performClick();
    }

    /**
     * Collects the label of each TimeSlots item in adapter order, so index i matches slot row i.
     */
    private static List<String> labels(TimeSlotActivity a) {
        ListView list = a.findViewById(R.id.timingsList);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            labels.add(((TimeSlots) list.getAdapter().getItem(i)).getLable());
        return labels;
    }

    /**
     * Gives the text of the newest dialog's message view, or null when no dialog has been shown or
     * it has no such view; a click that opens no dialog leaves the older text in place.
     */
    static String message() {
        TextView message = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.message);
        return message == null ? null : message.getText().toString();
    }

    @Test
    public void pickDateAndTimeSlot() throws Exception {
        signedIn();
        // With no cart stored, even a complete date and slot choice is refused.
        TimeSlotActivity none = open(null);
        book(none, 6);
        assertEquals("Please select an item first", message());
        TimeSlotActivity a = open(CART);
        a.findViewById(R.id.bookBtn).performClick();
        assertEquals("Please select time slot first", message());

        pickSaturday(a);
        String day = ((TextView) a.findViewById(R.id.dateSelected)).getText().toString();
        assertTrue(day, day.startsWith("Sat, "));
        List<String> labels = labels(a);
        // Slots run every 30 minutes from 09:00 am to 11:00 pm: 14 hours make 28 steps, so there
        // are 29 labels and index 6 is 09:00 plus 3 hours, 12:00 pm.
        assertEquals(29, labels.size());
        int[] changes = {0};
        ListView list = a.findViewById(R.id.timingsList);
        list.getAdapter().registerDataSetObserver(new DataSetObserver() {
            public void onChanged() { changes[0]++; }
        });
        // Idling the main looper for one second while counting onChanged calls shows that the slot
        // list is not rebuilt after it is first filled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("rows drawn anew with no change", 0, changes[0]);
        assertEquals("09:00 am", labels.get(0));
        assertEquals("12:00 pm", labels.get(6));
        assertEquals("11:00 pm", labels.get(28));

        list.performItemClick(list.getAdapter().getView(6, null, list), 6, 6);
        a.findViewById(R.id.bookBtn).performClick();
        Intent summary = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderSummary.class.getName(), summary.getComponent().getClassName());
        BookAppointmentRequest request = new Gson().fromJson(summary.getStringExtra("slotRequest"), BookAppointmentRequest.class);
        // The shown date text is parsed back with an English pattern, so the check does not depend
        // on the default locale.
        Date date = new SimpleDateFormat("EEE, d MMM yyyy", Locale.ENGLISH).parse(day);
        assertTrue(date.after(new Date()));
        // Slot 6 is 12:00 pm, so the request carries the picked day at 12:00:00 in 24-hour form.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date) + " 12:00:00", request.getFoodorder_date());
        assertEquals("12:00", request.getBooking_data().getTime());
        assertEquals(17480512, request.getBusiness_id());
        // Checks the raw JSON rather than the parsed request: the signed-in mobile number must be
        // sent as "telephone".
        assertTrue(summary.getStringExtra("slotRequest").contains("\"telephone\":\"" + MOBILE + "\""));
        assertEquals("Dal makhani", request.getProducts().get(0).getServicename());
        assertEquals(2, request.getProducts().get(0).getQuantity());
    }

    @Test
    public void closedDaysOfferNoSlotToBook() {
        signedIn();
        // The only open day in these store timings is Saturday, so every other date shows no
        // bookable slot.
        prefs().edit().putString("store_timings", "{\"days\":[{\"day\":\"Sat\",\"timeStart\":\"09:00 am\",\"timeEnd\":\"11:30 pm\"}]}").commit();
        TimeSlotActivity a = open(CART);
        a.findViewById(R.id.bookBtn).performClick(); // today: closed unless a Saturday
        assertEquals("Please select time slot first", message());
        ListView list = a.findViewById(R.id.timingsList);
        GridView dates = a.findViewById(R.id.dateGrid);
        // The loop tries two closed days: -1 leaves Saturday by the right arrow, and 0 clicks grid
        // position 0. In each pass a Saturday slot is chosen first, and the checks show that the
        // choice does not survive the move to a closed day.
        for (int closed : new int[] {-1, 0}) {
            pickSaturday(a);
            list.performItemClick(list.getAdapter().getView(6, null, list), 6, 6);
            if (closed < 0)
                a.findViewById(R.id.right).performClick(); // the next week opens on its Sunday
            else
                dates.performItemClick(null, closed, closed);
            assertEquals(View.VISIBLE, a.findViewById(R.id.storeClosed).getVisibility());
            a.findViewById(R.id.bookBtn).performClick();
            // null means the book button started no activity.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void arrowsMoveAWeekAtATime() {
        signedIn();
        TimeSlotActivity a = open(CART);
        Calendar saturday = Calendar.getInstance();
        // Calendar.SATURDAY is 7, so adding 7 minus today's day of week lands on this week's
        // Saturday; for example, a Wednesday (4) gets 3 days added.
        saturday.add(Calendar.DAY_OF_MONTH, Calendar.SATURDAY - saturday.get(Calendar.DAY_OF_WEEK));
        // Right, right, left, right, right ends three weeks ahead, and the expected date follows
        // each click by 7 days either way.
        for (int arrow : new int[] {R.id.right, R.id.right, R.id.left, R.id.right, R.id.right}) {
            a.findViewById(arrow).performClick();
            ((GridView) a.findViewById(R.id.dateGrid)).performItemClick(null, 6, 6);
            saturday.add(Calendar.DAY_OF_MONTH, arrow == R.id.right ? 7 : -7);
            assertEquals(new SimpleDateFormat("EEE, d MMM yyyy", Locale.ENGLISH).format(saturday.getTime()), text(a, R.id.dateSelected));
        }
    }

    @Test
    public void slotsFollowMorningEveningAndPastMidnightHours() {
        signedIn();
        TimeSlotActivity a = open(CART);
        // The day of the month passed to createSlots is one that differs from today's: 2 on the
        // 1st of the month, otherwise 1.
        int other = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
        a.createSlots("07:00 am", "11:00 am", 60, other);
        assertEquals(Arrays.asList("07:00 am", "08:00 am", "09:00 am", "10:00 am", "11:00 am"), labels(a));
        a.createSlots("10:00 am", "12:00 pm", 60, other);
        assertEquals(Arrays.asList("10:00 am", "11:00 am", "12:00 pm"), labels(a));
        a.createSlots("12:00 pm", "02:00 pm", 60, other);
        assertEquals(Arrays.asList("12:00 pm", "01:00 pm", "02:00 pm"), labels(a));
        // Past midnight the labels go on from 11:30 pm to "00:00 am" and "00:30 am" rather than
        // wrapping to 12.
        a.createSlots("11:00 pm", "01:00 am", 30, other);
        assertEquals(Arrays.asList("11:00 pm", "11:30 pm", "00:00 am", "00:30 am", "01:00 am"), labels(a));
        a.createSlots("10:00 am", "01:00 am", 60, other);
        List<String> late = labels(a);
        assertEquals(Arrays.asList("11:00 pm", "00:00 am", "01:00 am"), late.subList(late.size() - 3, late.size()));
        // 10:00 am to 11:00 pm gives 14 hourly labels, and 00:00 am and 01:00 am add 2, making 16.
        assertEquals(16, late.size());
    }

    @Test
    public void selectServicesThenTimeSlots() {
        signedIn();
        // The product list JSON is fetched through UtilMethods and passed to SelectService as its
        // "response" extra.
        String products = UtilMethods.INSTANCE.sslOpenRest(RuntimeEnvironment.getApplication(), "product_admin/products", "", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectService.class)
                .putExtra("response", products).putExtra("type", "select").putExtra("notification", 0);
        SelectService screen = Robolectric.buildActivity(SelectService.class, intent).setup().get();
        screen.findViewById(R.id.choosebtnlayout).performClick();
        assertEquals("You have not selected any service please select sevices first!!!", message());

        ListView list = screen.findViewById(R.id.servicelist);
        assertEquals(7, list.getAdapter().getCount());
        // Positions 1 and 5 of the seven services are the two checked below in this order: Paneer
        // tikka and Sweet lassi.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 5, 5);
        screen.findViewById(R.id.choosebtnlayout).performClick();
        TimeSlotActivity slots = next(screen, TimeSlotActivity.class);
        ServiceResponse chosen = new Gson().fromJson(slots.getIntent().getStringExtra("services"), ServiceResponse.class);
        assertEquals(2, chosen.getServices().size());
        assertEquals("Paneer tikka", chosen.getServices().get(0).getServicename());
        assertEquals("Sweet lassi", chosen.getServices().get(1).getServicename());
        assertEquals("select", slots.getIntent().getStringExtra("type"));
        assertTrue(((TextView) slots.findViewById(R.id.dateSelected)).getText().length() > 0);

        // the chosen services, not a stored cart, are what the summary shows and the order books
        new GetTaxDetails(RuntimeEnvironment.getApplication());
        // Booking waits until the tax details are stored, so the summary can work out the tax.
        await(() -> prefs().getString("tax_pref", null) != null);
        book(slots, 6);
        OrderSummary summary = next(slots, OrderSummary.class);
        ViewGroup items = summary.findViewById(R.id.order_list);
        assertEquals(2, items.getChildCount());
        assertEquals("1 Sweet lassi", ((TextView) items.getChildAt(1).findViewById(R.id.itemname)).getText().toString());
        // The tax is 9 percent of the bill: 260 × 0.09 = 23.40, and the booked order totals 260 +
        // 23.40 = 283.40.
        assertEquals("Bill : ₹ 260.00", text(summary, R.id.bill_amount));
        assertEquals("Tax : ₹ 23.40", text(summary, R.id.tax_amount));
        summary.findViewById(R.id.place_order).performClick();
        OrderTest.confirm(next(summary, AppointmentConfirmSummary.class), 1);
        assertEquals(2, OrderTest.order(0).getAsJsonArray("products").size());
        assertEquals(283.40, OrderTest.total(OrderTest.order(0), "Total"), 0.001);
    }
}
