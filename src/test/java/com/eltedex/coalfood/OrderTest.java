/*
 * Places, views, cancels and changes orders end to end against StoreServer, which holds the orders
 * and sent SMS that the assertions read. One test goes from slot booking through OrderSummary to
 * the confirm screen. The other two first post an order straight to order_admin/orderv2 and open
 * it from the dashboard list. confirm is shared: it presses the confirm control and waits for the
 * success message, the order on the server and its SMS. It then closes the dialog and checks
 * result code 2, which the summary and slot screens pass on in turn. Changing an order carries the
 * old order id in the type extra, and the old order ends with a different status.
 */
package com.eltedex.coalfood;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.coalfood.AppointmentSummery.AppointmentConfirmSummary;
import com.eltedex.coalfood.AppointmentSummery.AppointmentSummery;
import com.eltedex.coalfood.common.UtilMethods;
import com.eltedex.coalfood.ordersummery.ui.OrderSummary;
import com.eltedex.coalfood.selectTiming.ui.TimeSlotActivity;
import com.eltedex.coalfood.selectmenu.ui.SelectMenu;
import com.eltedex.coalfood.yourorder.ui.YourOrderScreen;
import com.eltedex.store.StoreServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends AppTestBase {

    private static final String OFFER = "20% off on orders above Rs. 300";
    private static final String CREATED = "Your order has been created. You will be notified with the confirmation shortly.";

    /**
     * Orders are read by position in StoreServer.orders(), so order(0) is the first one posted in
     * the test.
     */
    static JsonObject order(int index) {
        return StoreServer.orders().get(index).getAsJsonObject();
    }

    /**
     * Looks up a line of the order's totals array by its title. A missing title fails the test
     * with that title named, not with a null pointer.
     */
    static double total(JsonObject order, String title) {
        for (JsonElement t : order.getAsJsonArray("totals"))
            if (t.getAsJsonObject().get("title").getAsString().equals(title))
                return t.getAsJsonObject().get("value").getAsDouble();
        throw new AssertionError("no total " + title);
    }

    /** Confirms on AppointmentConfirmSummary, waits for the order and its SMS, and closes the dialog. */
    static void confirm(AppointmentConfirmSummary confirm, int orders) {
        // cancel_layout is the control that confirms the order on this screen.
        confirm.findViewById(R.id.cancel_layout).performClick();
        await(() -> CREATED.equals(TimeSlotTest.message()));
        // orders is the expected count after this confirm, so the new order is the last one, at
        // orders - 1.
        assertEquals(orders, StoreServer.orders().size());
        String id = order(orders - 1).get("order_id").getAsString();
        // The trailing space keeps order id 1 from matching a message about order #12.
        await(() -> StoreServer.sms().stream().anyMatch(m -> m.contains("order #" + id + " ")));
        ShadowDialog.getLatestDialog().findViewById(R.id.submitlayout).performClick();
        // OrderSummary and TimeSlotActivity pass result 2 on in
        // confirmAndPlaceOrderForHomeDelivery.
        assertEquals(2, shadowOf(confirm).getResultCode());
        assertTrue(confirm.isFinishing());
    }

    /** An order with the 20% offer placed on the shop for the signed-in customer; the Dashboard lists it and opens it. */
    private static AppointmentSummery openPlacedOrder() {
        TimeSlotTest.signedIn();
        // The customer id stored at sign-in (0 if absent) ties the posted order to this customer,
        // so the dashboard lists it.
        int customer = prefs().getInt("opecart_id", 0);
        String json = "{\"business_id\":17480512,\"store_id\":\"1\",\"paytype\":\"CASH\",\"comment\":\"Ring the bell\","
                + "\"foodorder_date\":\"2030-03-04 19:30:00\",\"customer\":{\"customer_id\":\"" + customer + "\"},"
                + "\"payment_address\":{\"address_1\":\"12 Lake Road\"},\"excl_offer\":{\"offer_id\":101,\"description\":\"" + OFFER
                + "\",\"discountIn\":\"percent\",\"discountValue\":\"20\",\"minimumBillValue\":\"300\"},\"products\":"
                + OrderSummaryTest.CART.substring(OrderSummaryTest.CART.indexOf('['), OrderSummaryTest.CART.length() - 1) + "}";
        // Posts the order directly to the shop, without the ordering screens; the reply must
        // contain true.
        assertTrue(UtilMethods.INSTANCE.sslOpenPost(RuntimeEnvironment.getApplication(), "order_admin/orderv2", json).contains("true"));
        // Signing in again opens a fresh dashboard, which loads the order just posted.
        Activity dashboard = TimeSlotTest.signedIn();
        ViewGroup orders = dashboard.findViewById(R.id.listview);
        // The list fills asynchronously, so the test waits for its single row.
        await(() -> orders.getChildCount() == 1);
        orders.getChildAt(0).performClick();
        AppointmentSummery summary = next(dashboard, AppointmentSummery.class);
        assertEquals("2 Dal makhani", ((TextView) ((ViewGroup) summary.findViewById(R.id.listview)).getChildAt(0)
                .findViewById(R.id.itemname)).getText().toString());
        return summary;
    }

    @Test
    public void confirmAndPlaceOrderForHomeDelivery() {
        TimeSlotActivity slots = OrderSummaryTest.slots(OrderSummaryTest.CART);
        OrderSummary s = next(slots, OrderSummary.class);
        s.findViewById(R.id.home_delivery).performClick();
        // Adds an address and selects its radio button, so placing the order passes the address
        // check.
        AddressTest.addAddress(s, "12 Lake Road, Block B").findViewById(R.id.address_radio).performClick();
        OrderSummaryTest.applyCoupon(s, "WELCOME10");
        ((EditText) s.findViewById(R.id.remarks_text)).setText("Ring the bell");
        s.findViewById(R.id.place_order).performClick();
        AppointmentConfirmSummary confirm = next(s, AppointmentConfirmSummary.class);
        assertEquals("2 Dal makhani, 1 Sweet lassi", text(confirm, R.id.servicename));
        assertEquals("12:00", text(confirm, R.id.time));
        confirm(confirm, 1);

        JsonObject order = order(0);
        // The order the server received holds the customer, both products, cash payment for home
        // delivery, the chosen address, a coupon line of -56, the remark and the booked time.
        assertEquals(prefs().getInt("opecart_id", 0), order.get("customer_id").getAsInt());
        assertEquals(2, order.getAsJsonArray("products").size());
        assertEquals("CASH", order.get("paytype").getAsString());
        assertEquals("12 Lake Road, Block B", order.get("payment_address_1").getAsString());
        assertEquals(-56.0, total(order, "Coupon (WELCOME10)"), 0.001);
        assertEquals("Ring the bell", order.get("comment").getAsString());
        assertTrue(order.get("datetime").getAsString().endsWith(" 12:00:00"));
        // Passing result 2 back shows that the summary passes it on, and that the slot screen
        // passes it on and finishes.
        shadowOf(s).receiveResult(confirm.getIntent(), 2, null);
        assertEquals(2, shadowOf(s).getResultCode());
        shadowOf(slots).receiveResult(s.getIntent(), 2, null);
        assertEquals(2, shadowOf(slots).getResultCode());
        assertTrue(slots.isFinishing());
    }

    @Test
    public void viewAndCancelOrder() {
        AppointmentSummery summary = openPlacedOrder();
        assertEquals("₹ 560.00", text(summary, R.id.bill_amount));
        assertEquals("₹ 38.40", text(summary, R.id.tax_amount));
        assertEquals("Delivery Type : Cash on Delivery", text(summary, R.id.type));
        assertEquals("Address : 12 Lake Road", text(summary, R.id.addres));
        assertEquals("Remark : Ring the bell", text(summary, R.id.remarks));
        // The cancel control asks first; the positive button sends the cancellation.
        summary.findViewById(R.id.cancel_layout).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Your order has been cancelled.".equals(TimeSlotTest.message()));
        // A cancelled order has status id 7.
        assertEquals(7, order(0).get("order_status_id").getAsInt());
        String id = order(0).get("order_id").getAsString();
        await(() -> StoreServer.sms().stream().anyMatch(m -> m.contains("order #" + id + " ")));
        ShadowDialog.getLatestDialog().findViewById(R.id.submitlayout).performClick();
        assertEquals(2, shadowOf(summary).getResultCode());
    }

    @Test
    public void changeOrderReplacesTheOldOne() {
        AppointmentSummery summary = openPlacedOrder();
        String oldId = order(0).get("order_id").getAsString();
        summary.findViewById(R.id.change_layout).performClick();
        SelectMenu menu = next(summary, SelectMenu.class);
        // The old order id travels as the type extra from SelectMenu through to OrderSummary.
        assertEquals(oldId, menu.getIntent().getStringExtra("type"));
        YourOrderScreen cart = next(menu, YourOrderScreen.class);
        // The cart is refilled from the old order, for a total of 560.
        assertEquals("Total: ₹560.0", text(cart, R.id.totalamount));
        ListView items = cart.findViewById(R.id.yourmenulist);
        // Plus on row 1 raises the lassi to quantity 2, so the sub-total becomes 640.
        items.getAdapter().getView(1, null, items).findViewById(R.id.plus).performClick();
        cart.findViewById(R.id.order_layout).performClick();
        TimeSlotActivity slots = next(cart, TimeSlotActivity.class);
        TimeSlotTest.book(slots, 6);
        OrderSummary s = next(slots, OrderSummary.class);
        assertEquals(oldId, s.getIntent().getStringExtra("type"));
        assertEquals("Offer applied : " + OFFER, text(s, R.id.offerApplied));
        assertEquals("", text(s, R.id.coupon_code));
        // The old order's 20% offer is applied again instead of a coupon: 20% of 640 = 128, and
        // 640 - 128 + 52.80 tax = 564.80.
        assertEquals("Discount : ₹ 128.00", text(s, R.id.dis_amount));
        assertEquals("Total : ₹ 564.80", text(s, R.id.paid_amount));
        s.findViewById(R.id.take_away).performClick();
        s.findViewById(R.id.place_order).performClick();
        // Two orders now exist; the changed one is at index 1.
        confirm(next(s, AppointmentConfirmSummary.class), 2);

        // The replaced order moves to status 8, unlike the 7 that cancelling sets.
        assertEquals(8, order(0).get("order_status_id").getAsInt());
        JsonObject changed = order(1);
        assertEquals(oldId, changed.get("order_ref").getAsString());
        assertEquals("TAKE", changed.get("paytype").getAsString());
        assertEquals(2, changed.getAsJsonArray("products").get(1).getAsJsonObject().get("quantity").getAsInt());
        assertEquals(640.0, total(changed, "Sub-Total"), 0.001);
        assertEquals(-128.0, total(changed, "Coupon (" + OFFER + ")"), 0.001);
        assertEquals(564.80, total(changed, "Total"), 0.001);
    }
}
