/*
 * Shows an order before confirmation: the items of a booking request passed in as JSON, their bill
 * and tax, and a discount from one coupon or one offer. The user also chooses between home
 * delivery, which needs a saved address, and the other option. The discount lives in one field
 * that setBill subtracts. A coupon check and an offer fetch run in AsyncTasks whose results land
 * on the UI thread, and SelectOffer's pick returns through onActivityResult. Placing the order
 * writes pay type, addresses, discount and remarks into the request and hands it to the
 * confirmation screen.
 */
package com.eltedex.coalfood.ordersummery.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.coalfood.AppointmentSummery.AppointmentConfirmSummary;
import com.eltedex.coalfood.Offer.dto.OfferResponse;
import com.eltedex.coalfood.R;
import com.eltedex.coalfood.Reward.dto.RewardArray;
import com.eltedex.coalfood.Reward.dto.RewardResponse;
import com.eltedex.coalfood.addaddress.ui.AddAddressScreeen;
import com.eltedex.coalfood.common.AppConstant;
import com.eltedex.coalfood.common.SQLQueries;
import com.eltedex.coalfood.common.UtilMethods;
import com.eltedex.coalfood.dashboard.dto.Discount;
import com.eltedex.coalfood.notificationScreen.dto.NotificationRequest;
import com.eltedex.coalfood.ordersummery.dto.AllAddressList;
import com.eltedex.coalfood.ordersummery.dto.CheckCoupon;
import com.eltedex.coalfood.selectService.dto.ServiceListResponse;
import com.eltedex.coalfood.selectTiming.dto.BookAppointmentRequest;
import com.eltedex.coalfood.selectTiming.dto.PaymentAddress;
import com.eltedex.coalfood.selectTiming.dto.ShippingAddress;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderSummary extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar_main;
    /**
     * The booking request from the previous screen; this screen edits it in place and sends it on
     * as JSON.
     */
    BookAppointmentRequest slotRequest;
    LinearLayout orderList, addressLayout, addressListView;
    TextView bill, tax, disc, paid, addAddress, applyCoupon, selectOffer, offerApplied;
    RadioGroup deliveryType;
    EditText couponCode, remarks;
    RelativeLayout placeOrder;
    ArrayList<AllAddressList> addressList;
    /**
     * selectedAddress holds the address_id of the chosen row, -1 when none. notification is only
     * carried through to the next screen.
     */
    int selectedAddress = -1, notification;
    /**
     * createList sets billAmount and taxAmount. applyOffer or a successful coupon check sets
     * discount, replacing any earlier value rather than adding to it.
     */
    double billAmount, taxAmount, discount;
    String rs;
    /**
     * Two decimals for every shown amount, rounded half-even as DecimalFormat does by default.
     */
    DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordersummary);
        toolbar_main = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar_main.setTitle("Order Summary");
        setSupportActionBar(toolbar_main);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // getExtras() is dereferenced directly, so this screen must be started with extras holding
        // notification and slotRequest.
        notification = getIntent().getExtras().getInt("notification");
        slotRequest = new Gson().fromJson(getIntent().getExtras().getString("slotRequest"), BookAppointmentRequest.class);
        rs = getResources().getString(R.string.rs);

        orderList = (LinearLayout) findViewById(R.id.order_list);
        bill = (TextView) findViewById(R.id.bill_amount);
        tax = (TextView) findViewById(R.id.tax_amount);
        disc = (TextView) findViewById(R.id.dis_amount);
        paid = (TextView) findViewById(R.id.paid_amount);
        addressLayout = (LinearLayout) findViewById(R.id.address_layout);
        addressListView = (LinearLayout) findViewById(R.id.address_list);
        addAddress = (TextView) findViewById(R.id.add_address);
        addAddress.setOnClickListener(this);
        couponCode = (EditText) findViewById(R.id.coupon_code);
        applyCoupon = (TextView) findViewById(R.id.apply_coupon);
        applyCoupon.setOnClickListener(this);
        selectOffer = (TextView) findViewById(R.id.select_offer);
        selectOffer.setOnClickListener(this);
        offerApplied = (TextView) findViewById(R.id.offerApplied);
        remarks = (EditText) findViewById(R.id.remarks_text);
        placeOrder = (RelativeLayout) findViewById(R.id.place_order);
        placeOrder.setOnClickListener(this);

        deliveryType = (RadioGroup) findViewById(R.id.delivery_type);
        // The listener is attached before the CASH check below, so that preset choice also shows
        // the address section.
        deliveryType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                addressLayout.setVisibility(checkedId == R.id.home_delivery ? View.VISIBLE : View.GONE);
            }
        });
        // A request already marked CASH comes back as home delivery; any other pay type leaves the
        // radio group as the layout sets it.
        if ("CASH".equalsIgnoreCase(slotRequest.getPaytype()))
            deliveryType.check(R.id.home_delivery);

        // The bill must exist before any offer or coupon is reapplied, since both are measured
        // against billAmount.
        createList();
        loadAddresses();
        // a changed order carries its offer, membership or coupon: each is worked out again on the new bill
        RewardArray offer = slotRequest.getExcl_offer();
        String coupon = slotRequest.getCoupon();
        // Both are cleared first, so a failed reapplication, such as a bill now under the minimum
        // or a rejected coupon, leaves no stale discount on the request. showOffer then draws the
        // bill with no discount.
        slotRequest.setExcl_offer(null);
        slotRequest.setCoupon(null);
        showOffer();
        // A non-zero mem_id marks a membership, whose discount is the sum of its redeemed
        // services.
        if (offer != null)
            applyOffer(offer, offer.getMem_id() != 0);
        else if (coupon != null && coupon.trim().length() > 0) {
            couponCode.setText(coupon);
            // The coupon is checked with the server again and is set back on the request only if
            // the check succeeds.
            new processCheckCoupon().execute(coupon.trim());
        }
    }

    // items with their amounts; the tax of each comes from its tax class rate in "tax_pref"
    public void createList() {
        // Rows and totals are reset so that a repeated call does not add to the old ones.
        orderList.removeAllViews();
        billAmount = 0;
        taxAmount = 0;
        for (ServiceListResponse product : slotRequest.getProducts()) {
            View row = getLayoutInflater().inflate(R.layout.order_summary_item, null);
            // price is a String parsed here, and a non-numeric one throws NumberFormatException
            // out of onCreate. For example, a price of 120.50 with quantity 2 gives 241.00 on the
            // row.
            double amount = Double.parseDouble(product.getPrice()) * product.getQuantity();
            ((TextView) row.findViewById(R.id.itemname)).setText(product.getQuantity() + " " + product.getServicename());
            ((TextView) row.findViewById(R.id.item_price)).setText(rs + df.format(amount));
            billAmount += amount;
            // Tax is a percentage of the amount before any discount: 241.00 at a rate of 5 adds
            // 12.05.
            taxAmount += amount * taxRate(product.getTax_class_id()) / 100;
            orderList.addView(row);
        }
    }

    /**
     * Returns the rate of the first entry in the stored JSON's data array whose tax_class_id
     * matches. No match gives 0, so such items are untaxed.
     */
    public double taxRate(int taxClassId) {
        SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", MODE_PRIVATE);
        // Any exception, such as unparsable JSON, a missing key or a non-numeric rate, is logged
        // and also gives 0.
        try {
            JSONArray data = new JSONObject(pref.getString("tax_pref", null)).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                if (data.getJSONObject(i).getInt("tax_class_id") == taxClassId)
                    return Double.parseDouble(data.getJSONObject(i).getString("rate"));
            }
        } catch (Exception e) {
            Log.e("Exception", "Tax = " + e.toString());
        }
        return 0;
    }

    /**
     * Tax is added before the discount is taken off: bill 241.00, tax 12.05 and discount 50.00
     * give a total of 203.05.
     */
    public void setBill() {
        bill.setText("Bill : " + rs + " " + df.format(billAmount));
        tax.setText("Tax : " + rs + " " + df.format(taxAmount));
        disc.setText("Discount : " + rs + " " + df.format(discount));
        paid.setText("Total : " + rs + " " + df.format(billAmount + taxAmount - discount));
    }

    // the discount of a coupon or offer on this bill, or -1 when the bill is below its minimum
    public double discountOf(String discountIn, String discountValue, String minimumBillValue) {
        // A blank or absent minimum means no minimum. A minimum of 250 on a bill of 241 gives -1.
        if (minimumBillValue != null && minimumBillValue.trim().length() > 0 && billAmount < Double.parseDouble(minimumBillValue))
            return -1;
        // An absent value means no discount. A non-numeric one throws NumberFormatException to the
        // caller.
        double value = discountValue == null ? 0 : Double.parseDouble(discountValue);
        // Any discountIn other than percent, in any letter case, is a flat amount, and the result
        // is capped at the bill. On 241, 10 percent gives 24.10 and a flat 300 gives 241.
        return Math.min(billAmount, "percent".equalsIgnoreCase(discountIn) ? billAmount * value / 100 : value);
    }

    /**
     * Labels what the request currently carries, with an offer taking precedence over a coupon,
     * then redraws the bill. It reads only slotRequest and the discount field, so callers set
     * those first.
     */
    public void showOffer() {
        RewardArray offer = slotRequest.getExcl_offer();
        offerApplied.setVisibility(View.VISIBLE);
        // For a membership the label counts the comma-separated entries in mem_ser, so three
        // entries read 3 service(s) redeemed.
        if (offer != null && offer.getMem_id() != 0)
            offerApplied.setText(offer.getMem_ser().split(",").length + " service(s) redeemed");
        else if (offer != null && offer.getDescription() != null)
            offerApplied.setText("Offer applied : " + offer.getDescription());
        else if (slotRequest.getCoupon() != null && slotRequest.getCoupon().trim().length() > 0)
            offerApplied.setText("Coupon applied : " + slotRequest.getCoupon());
        else
            offerApplied.setVisibility(View.GONE);
        setBill();
    }

    public void loadAddresses() {
        // The whole list is rebuilt from SQLQueries on each call, which is how a new selection, an
        // edit or a delete shows.
        addressListView.removeAllViews();
        addressList = SQLQueries.getInstance(this).getAddressList();
        for (AllAddressList address : addressList) {
            View row = getLayoutInflater().inflate(R.layout.ordersummary_address_item, null);
            RadioButton radio = (RadioButton) row.findViewById(R.id.address_radio);
            radio.setText(address.getName() + "\n" + address.getAddress() + ", " + address.getUser_city() + " - " + address.getPincode());
            // Only the row whose id equals selectedAddress is checked, so a rebuild keeps a single
            // selection.
            radio.setChecked(address.getAddress_id() == selectedAddress);
            int[] ids = {R.id.address_radio, R.id.address_edit, R.id.address_delete};
            for (int id : ids) {
                // The address_id rides on each of the three views as an Integer tag, which onClick
                // unboxes to know which address was hit.
                row.findViewById(id).setTag(address.getAddress_id());
                row.findViewById(id).setOnClickListener(this);
            }
            addressListView.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.address_radio) {
            // Picking a radio only records the id; the rebuild that follows unchecks the others.
            selectedAddress = (Integer) v.getTag();
            loadAddresses();
        }
        if (v.getId() == R.id.address_edit) {
            Intent editIntent = new Intent(OrderSummary.this, AddAddressScreeen.class);
            // The id goes as a String extra. onActivityResult reloads on a result code of 114,
            // whatever the request code.
            editIntent.putExtra("address", v.getTag() + "");
            startActivityForResult(editIntent, 114);
        }
        if (v.getId() == R.id.address_delete) {
            // Deleting the selected address also clears the selection, so placing the order then
            // asks for a new one.
            SQLQueries.deleteAddress((Integer) v.getTag());
            if (selectedAddress == (Integer) v.getTag())
                selectedAddress = -1;
            loadAddresses();
        }
        if (v == addAddress)
            startActivityForResult(new Intent(OrderSummary.this, AddAddressScreeen.class), 114);
        if (v == applyCoupon) {
            // A blank code is refused before any network call.
            if (couponCode.getText().toString().trim().length() == 0)
                showDialog(AppConstant.INSTANCE.couponError);
            else
                new processCheckCoupon().execute(couponCode.getText().toString().trim());
        }
        if (v == selectOffer)
            new processCustomerOffers().execute();
        if (v == placeOrder) {
            // Home delivery needs the selected id to still be in addressList; otherwise the order
            // stops at a dialog.
            if (deliveryType.getCheckedRadioButtonId() == R.id.home_delivery) {
                AllAddressList address = null;
                for (AllAddressList a : addressList)
                    if (a.getAddress_id() == selectedAddress)
                        address = a;
                if (address == null) {
                    showDialog("Please select a delivery address");
                    return;
                }
                // Only name and address are copied, and the payment and shipping addresses get the
                // same values.
                slotRequest.setPaytype("CASH");
                PaymentAddress paymentAddress = new PaymentAddress();
                paymentAddress.setFirstname(address.getName());
                paymentAddress.setAddress_1(address.getAddress());
                slotRequest.setPayment_address(paymentAddress);
                ShippingAddress shippingAddress = new ShippingAddress();
                shippingAddress.setFirstname(address.getName());
                shippingAddress.setAddress_1(address.getAddress());
                slotRequest.setShipping_address(shippingAddress);
            } else {
                // Any other choice is sent as TAKE with both addresses cleared, removing any set
                // by an earlier attempt.
                slotRequest.setPaytype("TAKE");
                slotRequest.setPayment_address(null);
                slotRequest.setShipping_address(null);
            }
            // The request carries the discount amount itself; the coupon or offer that produced it
            // is already on the request.
            slotRequest.setDiscountValue(discount);
            slotRequest.setComment(remarks.getText().toString().trim());
            Intent confirmIntent = new Intent(OrderSummary.this, AppointmentConfirmSummary.class);
            confirmIntent.putExtra("slotRequest", new Gson().toJson(slotRequest));
            // type is passed along only when this screen received one.
            if (getIntent().getExtras().getString("type") != null)
                confirmIntent.putExtra("type", getIntent().getExtras().getString("type"));
            confirmIntent.putExtra("notification", notification);
            // A result code of 2 from the confirmation screen closes this screen too, through
            // onActivityResult.
            startActivityForResult(confirmIntent, 2);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Result code 5 is returned both on back and on the toolbar's up arrow, which calls this
        // method.
        setResult(5);
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cases are chosen by result code, not request code. The platform's cancel and OK codes, 0
        // and -1, match none and change nothing.
        if (resultCode == 2) {
            // Result 2 is passed up to this screen's caller before finishing.
            setResult(2);
            finish();
        }
        if (resultCode == 114)
            loadAddresses();
        // 16 is a plain offer and 18 a membership. Both carry the chosen entry as JSON under
        // selected, so data must not be null here.
        if (resultCode == 16 || resultCode == 18)
            applyOffer(new Gson().fromJson(data.getExtras().getString("selected"), RewardArray.class), resultCode == 18);
    }

    // an offer's discount on this bill, or with a membership the sum of the services redeemed
    public void applyOffer(RewardArray offer, boolean membership) {
        // membership decides the rule: discountOf on the offer's terms, or the services' own
        // values with no minimum checked.
        double offerDiscount = 0;
        if (!membership)
            offerDiscount = discountOf(offer.getDiscountIn(), offer.getDiscountValue(), offer.getMinimumBillValue());
        else
            for (String service : offer.getMem_ser().split(","))
                offerDiscount += Double.parseDouble(service.split("@")[4]);
        // Below zero means discountOf found the bill under the offer's minimum; the discount
        // already in place is kept.
        if (offerDiscount < 0) {
            showDialog("This offer needs a bill of at least " + rs + " " + offer.getMinimumBillValue());
        } else {
            // The cap matters for memberships, whose sum discountOf never saw: 240 on a bill of
            // 200 gives 200.
            discount = Math.min(billAmount, offerDiscount);
            slotRequest.setExcl_offer(offer);
            // An offer and a coupon exclude each other, so the coupon is emptied on both the
            // request and the field.
            slotRequest.setCoupon("");
            couponCode.setText("");
            showOffer();
        }
    }

    /**
     * Modal message with one OK button. setCancelable(false) stops back or an outside tap from
     * closing it, leaving only the button area.
     */
    public void showDialog(String messageStr) {
        Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface typefaceRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.app_name));
        title.setTypeface(typefaceBold);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText(messageStr);
        message.setTypeface(typefaceRegular);
        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("OK");
        positive.setTypeface(typefaceRegular);
        dialog.findViewById(R.id.submitlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Checks one coupon code with the server. If it yields a discount on this bill, that discount
     * replaces any applied offer.
     */
    private class processCheckCoupon extends AsyncTask<String, Void, Void> {

        /**
         * Not cancelable, so the screen is blocked until onPostExecute dismisses it.
         */
        private ProgressDialog Dialog = new ProgressDialog(OrderSummary.this);
        String responseStr, code;

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Kept for onPostExecute, which stores it on the request only when the check succeeds.
            code = params[0];
            SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", MODE_PRIVATE);
            CheckCoupon checkCoupon = new CheckCoupon();
            checkCoupon.setCouponCode(code);
            // The customer's number comes from shared preferences and is null if never stored.
            checkCoupon.setCustomerNumber(pref.getString("number", null));
            checkCoupon.setBusinessId(AppConstant.INSTANCE.BUSINESS_ID);
            // A network call, so it runs on the background thread; the reply string is parsed
            // later on the UI thread.
            responseStr = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", AppConstant.INSTANCE.checkCoupon,
                    "http://tempuri.org", "https://api.example/api_salon", UtilMethods.INSTANCE.createJSONString(checkCoupon));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            // A reply equal to the serverError text is shown as that error, and nothing is
            // applied.
            if (responseStr.equalsIgnoreCase(AppConstant.INSTANCE.serverError)) {
                showDialog(AppConstant.INSTANCE.serverError);
                return;
            }
            // Starts at -1, so a parse failure, a missing offer or discount block, or a bill under
            // the minimum all end in the same couponError.
            double couponDiscount = -1;
            try {
                OfferResponse offerResponse = new Gson().fromJson(responseStr, OfferResponse.class);
                Discount discountArr = offerResponse.getOffer().getDiscount_arr();
                couponDiscount = discountOf(discountArr.getDiscountIn(), discountArr.getDiscountValue(), discountArr.getMinimumBillValue());
            } catch (Exception e) {
                Log.e("Exception", "Coupon = " + e.toString());
            }
            if (couponDiscount < 0) {
                showDialog(AppConstant.INSTANCE.couponError);
            } else {
                // Replaces any earlier discount and clears the offer, so only the coupon stays
                // applied.
                discount = couponDiscount;
                slotRequest.setCoupon(code);
                slotRequest.setExcl_offer(null);
                showOffer();
            }
        }
    }

    /**
     * Fetches the customer's offers and opens SelectOffer with them. The pick returns through
     * onActivityResult with result code 16 or 18.
     */
    private class processCustomerOffers extends AsyncTask<Void, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(OrderSummary.this);
        String responseStr;

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", MODE_PRIVATE);
            NotificationRequest offerRequest = new NotificationRequest();
            // custId defaults to 0 when not stored and is sent as is.
            offerRequest.setUserId(pref.getInt("custId", 0));
            offerRequest.setBusinessId(AppConstant.INSTANCE.BUSINESS_ID);
            // NotificationRequest is reused here because it carries just the user and business ids
            // this call sends.
            responseStr = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", AppConstant.INSTANCE.getCustomerOffers,
                    "http://tempuri.org", "https://api.example/api_salon", UtilMethods.INSTANCE.createJSONString(offerRequest));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if (responseStr.equalsIgnoreCase(AppConstant.INSTANCE.serverError)) {
                showDialog(AppConstant.INSTANCE.serverError);
                return;
            }
            RewardResponse rewardResponse = null;
            try {
                rewardResponse = new Gson().fromJson(responseStr, RewardResponse.class);
            } catch (Exception e) {
                Log.e("Exception", "Offers = " + e.toString());
            }
            // A failed parse, an absent list and an empty one all end in the same dialog, and
            // SelectOffer is not opened.
            if (rewardResponse == null || rewardResponse.getRewardArray() == null || rewardResponse.getRewardArray().size() == 0) {
                showDialog("No offers available");
                return;
            }
            RewardArray offer = slotRequest.getExcl_offer();
            // The entry to preselect is offer_id if non-zero, else stage_id, else -1 for none; a
            // membership with neither set gets -1.
            int selected = -1;
            if (offer != null && offer.getOffer_id() != 0)
                selected = offer.getOffer_id();
            else if (offer != null && offer.getStage_id() != 0)
                selected = offer.getStage_id();
            Intent offerIntent = new Intent(OrderSummary.this, SelectOffer.class);
            // SelectOffer gets the raw JSON reply, not the parsed list.
            offerIntent.putExtra("rewards", responseStr);
            offerIntent.putExtra("selected", selected);
            startActivityForResult(offerIntent, 16);
        }
    }
}
