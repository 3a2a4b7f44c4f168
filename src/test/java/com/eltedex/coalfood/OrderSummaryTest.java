/*
 * Builds the order summary by signing in, loading tax classes, filling a cart and booking a slot.
 * It then checks the bill, tax, discount and total lines as coupons, offers and membership
 * redemptions are applied. OrderTest also calls the static helpers slots and applyCoupon, so both
 * test classes start from the same state. Results between screens are delivered by hand with
 * receiveResult, so each result code in a chain is checked step by step, such as the popup's 10
 * turning into the offer list's 18.
 */
package com.eltedex.coalfood;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltedex.coalfood.AppointmentSummery.AppointmentConfirmSummary;
import com.eltedex.coalfood.common.bg.GetTaxDetails;
import com.eltedex.coalfood.ordersummery.ui.MembershipPopup;
import com.eltedex.coalfood.ordersummery.ui.OrderSummary;
import com.eltedex.coalfood.ordersummery.ui.SelectOffer;
import com.eltedex.coalfood.selectTiming.dto.BookAppointmentRequest;
import com.eltedex.coalfood.selectTiming.ui.TimeSlotActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OrderSummaryTest extends AppTestBase {

    /**
     * Two products: 2 × 240 = 480 plus 1 × 80 = 80, so the bill is 560.
     */
    static final String CART = "{\"products\":[{\"product_id\":\"52\",\"servicename\":\"Dal makhani\",\"price\":\"240\","
            + "\"quantity\":2,\"tax_class_id\":9,\"checked\":true},{\"product_id\":\"55\",\"servicename\":\"Sweet lassi\","
            + "\"price\":\"80\",\"quantity\":1,\"tax_class_id\":10,\"checked\":true}]}";
    /**
     * The same message appears for an unknown code and for a code refused on the given cart.
     */
    static final String COUPON_ERROR = "Please check the coupon code and try again.";

    /** Signs in, fetches the tax classes, fills the cart and books a slot: the order summary the customer sees. */
    static OrderSummary summary(String cart) {
        return next(slots(cart), OrderSummary.class);
    }

    static TimeSlotActivity slots(String cart) {
        TimeSlotTest.signedIn();
        new GetTaxDetails(RuntimeEnvironment.getApplication());
        // GetTaxDetails is constructed and the test waits for tax_pref, so the tax classes are
        // stored before the slots screen opens.
        await(() -> prefs().getString("tax_pref", null) != null);
        TimeSlotActivity slots = TimeSlotTest.open(cart);
        // Booking a slot starts the order summary, which summary then picks up through next.
        TimeSlotTest.book(slots, 6);
        return slots;
    }

    static void applyCoupon(OrderSummary s, String code) {
        ((EditText) s.findViewById(R.id.coupon_code)).setText(code);
        s.findViewById(R.id.apply_coupon).performClick();
        // Read right after the click, the latest dialog is the progress one; once it hides, the
        // coupon reply has been handled.
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
    }

    @Test
    public void reviewOrderWithCouponAndRemarks() {
        OrderSummary s = summary(CART);
        ViewGroup items = s.findViewById(R.id.order_list);
        assertEquals(2, items.getChildCount());
        assertEquals("2 Dal makhani", ((TextView) items.getChildAt(0).findViewById(R.id.itemname)).getText().toString());
        assertEquals("₹480.00", ((TextView) items.getChildAt(0).findViewById(R.id.item_price)).getText().toString());
        assertEquals("Bill : ₹ 560.00", text(s, R.id.bill_amount));
        // Total = 560 bill + 38.40 tax = 598.40.
        assertEquals("Tax : ₹ 38.40", text(s, R.id.tax_amount));
        assertEquals("Total : ₹ 598.40", text(s, R.id.paid_amount));
        assertEquals(View.GONE, s.findViewById(R.id.address_layout).getVisibility());

        applyCoupon(s, "WELCOME10");
        assertEquals("Coupon applied : WELCOME10", text(s, R.id.offerApplied));
        // 56 is 10% of the 560 bill. The total drops to 598.40 - 56 = 542.40, so the discount is
        // taken off after tax.
        assertEquals("Discount : ₹ 56.00", text(s, R.id.dis_amount));
        assertEquals("Total : ₹ 542.40", text(s, R.id.paid_amount));

        ((EditText) s.findViewById(R.id.remarks_text)).setText("Less spicy");
        s.findViewById(R.id.place_order).performClick();
        ShadowActivity.IntentForResult confirm = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(AppointmentConfirmSummary.class.getName(), confirm.intent.getComponent().getClassName());
        // Request code 2 is the one that the confirm screen's result 2 answers in OrderTest.
        assertEquals(2, confirm.requestCode);
        // The slot request travels as JSON in slotRequest. Decoding it checks the take-away pay
        // type, the coupon, the discount and the remark, with no address.
        BookAppointmentRequest request = new Gson().fromJson(confirm.intent.getStringExtra("slotRequest"), BookAppointmentRequest.class);
        assertEquals("TAKE", request.getPaytype());
        assertEquals("WELCOME10", request.getCoupon());
        assertEquals(56.0, request.getDiscountValue(), 0.001);
        assertEquals("Less spicy", request.getComment());
        assertNull(request.getPayment_address());
        assertEquals(2, request.getProducts().size());
    }

    @Test
    public void refusedCouponsAndHomeDeliveryWithoutAddress() {
        // Varies the TimeSlotTest cart by quantity, product id and price. WELCOME10 is refused on
        // this cart too, and no discount is applied.
        OrderSummary s = summary(TimeSlotTest.CART.replace("\"quantity\":2", "\"quantity\":1").replace("\"52\"", "\"51\"")
                .replace("\"240\"", "\"180\""));
        applyCoupon(s, "NOPE10");
        assertEquals(COUPON_ERROR, TimeSlotTest.message());
        applyCoupon(s, "WELCOME10");
        assertEquals(COUPON_ERROR, TimeSlotTest.message());
        assertEquals("Discount : ₹ 0.00", text(s, R.id.dis_amount));
        assertEquals(View.GONE, s.findViewById(R.id.offerApplied).getVisibility());

        // Home delivery shows the address section. Placing the order without choosing an address
        // starts no activity.
        s.findViewById(R.id.home_delivery).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.address_layout).getVisibility());
        s.findViewById(R.id.place_order).performClick();
        assertEquals("Please select a delivery address", TimeSlotTest.message());
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    @Test
    public void chooseOfferThenRedeemMembership() {
        OrderSummary s = summary(CART);
        s.findViewById(R.id.select_offer).performClick();
        SelectOffer offers = next(s, SelectOffer.class);
        ListView list = offers.getListView();
        assertEquals(3, list.getAdapter().getCount());
        // Row 0 is the 20% offer: 20% of 560 = 112.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(16, shadowOf(offers).getResultCode());
        // The test drives both activities itself, so result 16 from SelectOffer is delivered to
        // the summary by hand.
        shadowOf(s).receiveResult(offers.getIntent(), 16, shadowOf(offers).getResultIntent());
        assertEquals("Offer applied : 20% off on orders above Rs. 300", text(s, R.id.offerApplied));
        assertEquals("Discount : ₹ 112.00", text(s, R.id.dis_amount));

        s.findViewById(R.id.select_offer).performClick();
        offers = next(s, SelectOffer.class);
        list = offers.getListView();
        // Row 2 opens MembershipPopup instead of returning at once.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        MembershipPopup popup = next(offers, MembershipPopup.class);
        popup.findViewById(R.id.useMembershipBtn).performClick();
        assertEquals("Please select membership services to redeem", TimeSlotTest.message());
        ((ViewGroup) popup.findViewById(9000)).getChildAt(0).findViewById(R.id.checkBox).performClick();
        assertEquals("Rs. 90", text(popup, R.id.selectedValue));
        popup.findViewById(R.id.useMembershipBtn).performClick();
        assertEquals(10, shadowOf(popup).getResultCode());
        // The popup's result 10 goes to SelectOffer, which in turn returns 18 to the summary.
        shadowOf(offers).receiveResult(popup.getIntent(), 10, shadowOf(popup).getResultIntent());
        assertEquals(18, shadowOf(offers).getResultCode());
        shadowOf(s).receiveResult(offers.getIntent(), 18, shadowOf(offers).getResultIntent());
        assertEquals("1 service(s) redeemed", text(s, R.id.offerApplied));
        assertEquals("Discount : ₹ 90.00", text(s, R.id.dis_amount));
        // The membership redemption replaces the earlier offer: 598.40 - 90 = 508.40.
        assertEquals("Total : ₹ 508.40", text(s, R.id.paid_amount));
    }
}
