/*
 * Shows one order, passed in as JSON through the "slotRequest" intent extra and parsed with Gson
 * into an Appointments object. From it the screen builds the product rows, the bill totals, the
 * offer line, the date and time, and the remark, address and delivery type. Only orders whose
 * status id is 1 show a footer with cancel and change actions. Cancel asks for confirmation, then
 * a background task sends a PUT setting status 7, and dismissing the cancellation message finishes
 * the screen with result 2. Change loads the store's products in the background and opens
 * SelectMenu for a result, and results 2 or 3 from it also finish this screen with result 2.
 */
package com.eltedex.coalfood.AppointmentSummery;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.coalfood.Notification.ui.NotificationActivity;
import com.eltedex.coalfood.OrderStatusSMS;
import com.eltedex.coalfood.Profile.ui.Profile;
import com.eltedex.coalfood.R;
import com.eltedex.coalfood.common.UtilMethods;
import com.eltedex.coalfood.dashboard.dto.Appointments;
import com.eltedex.coalfood.dashboard.dto.Totals;
import com.eltedex.coalfood.selectmenu.ui.SelectMenu;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentSummery extends AppCompatActivity implements View.OnClickListener {

    private Toolbar toolbar_main;
    /**
     * Parsed from the "slotRequest" extra in onCreate; createList, the totals block, the cancel
     * listener and both background tasks read it, so it must be set before createList runs.
     */
    Appointments appointments;

    TextView servicename,date,time,type,remarks,addres,paid_amount,bill,disc,tax,tax_amount,offerApplied;

    LinearLayout footerbtn,orderlistview;
    boolean checkThread;
    RelativeLayout cancel_layout,change_layout;
    AlertDialog.Builder ab;
    /**
     * Unread-notification count from the launching intent; it drives the bell badge and is
     * forwarded to SelectMenu.
     */
    int notification;


    @Override
    @SuppressLint("SimpleDateFormat")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointmentsummery);

        //set the view
        toolbar_main = (Toolbar)findViewById(R.id.toolbar_main);
        toolbar_main.setTitle("");
        setSupportActionBar(toolbar_main);
        toolbar_main.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar_main.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppointmentSummery.this.onBackPressed();
            }
        });

        footerbtn = (LinearLayout)findViewById(R.id.footerbtn);
        // The footer starts hidden and is shown only at the end of onCreate when the order status
        // id is 1.
        footerbtn.setVisibility(View.GONE);

        // The launching intent must carry extras, because both this line and the parse below read
        // them; getInt gives 0 when "notification" is absent, which hides the badge.
        notification = getIntent().getExtras().getInt("notification");
        orderlistview = (LinearLayout)findViewById(R.id.listview);
        remarks = (TextView)findViewById(R.id.remarks);
        date = (TextView)findViewById(R.id.date);
        time = (TextView)findViewById(R.id.time);
        addres = (TextView)findViewById(R.id.addres);
        type = (TextView)findViewById(R.id.type);
        offerApplied = (TextView)findViewById(R.id.offerApplied);
        cancel_layout = (RelativeLayout)findViewById(R.id.cancel_layout);
        cancel_layout.setOnClickListener(this);
        change_layout = (RelativeLayout)findViewById(R.id.change_layout);
        change_layout.setOnClickListener(this);

        //parse the appointment passed in and list its products
        appointments = new Gson().fromJson(getIntent().getExtras().getString("slotRequest"),Appointments.class);
        // Runs only after appointments is parsed and orderlistview is found, both just above.
        createList();

        paid_amount = (TextView)findViewById(R.id.paid_amount);
        disc = (TextView)findViewById(R.id.dis_amount);
        bill = (TextView)findViewById(R.id.bill_amount);
        tax = (TextView)findViewById(R.id.tax);
        tax_amount = (TextView)findViewById(R.id.tax_amount);
        // A value of 250.5 is shown as "250.50"; the pattern always keeps two decimals.
        DecimalFormat df = new DecimalFormat("#.00");
        double taxcount = 0;

        // Tax and discount start at zero so they still read "0" when no matching total arrives,
        // while bill and paid keep their layout text.
        tax_amount.setText(getResources().getString(R.string.rs)+" 0");
        disc.setText(getResources().getString(R.string.rs)+" 0");

        if(appointments.getTotals()!=null){

            for(Totals totals:appointments.getTotals()){

                // Titles are matched by substring in this order, so a title such as "Sub-Total",
                // which also contains "Total", must be tested for "Sub" first or it would fill the
                // paid amount; each value must parse as a double.
                if(totals.getTitle().contains("Sub")){

                    bill.setText(getResources().getString(R.string.rs)+" "+df.format(Double.parseDouble(totals.getValue())));
                }else if(totals.getTitle().contains("Total")){

                    paid_amount.setText(getResources().getString(R.string.rs)+" "+df.format(Double.parseDouble(totals.getValue())));
                }else if(totals.getTitle().contains("Coupon")){

                    disc.setText(getResources().getString(R.string.rs)+" "+df.format(Double.parseDouble(totals.getValue())));
                }else {

                    //any other total is added up as tax
                    taxcount = taxcount + Double.parseDouble(totals.getValue());
                    tax_amount.setText(getResources().getString(R.string.rs)+" "+ df.format(taxcount));
                }
            }
        }

        if(appointments.getExcl_offer() != null){

            offerApplied.setVisibility(View.VISIBLE);

            // A non-zero getMem_id counts the comma-separated entries of getMem_ser, so "3,8,11"
            // shows "3 service(s) redeemed"; otherwise a description shows as a coupon, and with
            // neither the line stays hidden.
            if(appointments.getExcl_offer().getMem_id() != 0) {

                String[] arr = appointments.getExcl_offer().getMem_ser().split(",");
                offerApplied.setText(arr.length + " service(s) redeemed");
            }else if(appointments.getExcl_offer().getDescription() != null){

                offerApplied.setText("Coupon applied : "+appointments.getExcl_offer().getDescription());
            }else{

                offerApplied.setVisibility(View.GONE);
            }
        }else{

            offerApplied.setVisibility(View.GONE);
        }

        // The server datetime in the first pattern is shown as day, short month and year on one
        // label and as 12-hour time with AM/PM on another.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf1=new SimpleDateFormat("dd, MMM yyyy");
        SimpleDateFormat sdf3=new SimpleDateFormat("hh:mm a");

        Date booktime = null;
        // If the datetime cannot be parsed, the exception is only printed and the date label keeps
        // its layout text.
        try {

            date.setText(sdf1.format(sdf.parse(appointments.getDatetime())));
            booktime = sdf.parse(appointments.getDatetime());
        } catch (ParseException ev) {

            ev.printStackTrace();
        }
        time.setText(sdf3.format(booktime));
        // Remark, address and delivery type are each made visible only when the value is non-null
        // and not blank, and the trimmed text is shown.
        if(appointments.getComment()!=null && appointments.getComment().trim().length()>0){

            remarks.setVisibility(View.VISIBLE);
            remarks.setText("Remark : "+ appointments.getComment().trim());

        }

        if(appointments.getPayment_address_1()!=null && appointments.getPayment_address_1().trim().length()>0){

            addres.setVisibility(View.VISIBLE);
            addres.setText("Address : "+ appointments.getPayment_address_1().trim());

        }

        if(appointments.getPaytype()!=null && appointments.getPaytype().trim().length()>0){

            type.setVisibility(View.VISIBLE);
            // A paytype other than TAKE or CASH makes the label visible without changing its text.
            if(appointments.getPaytype().equalsIgnoreCase("TAKE")){

                type.setText("Delivery Type : Take Away");
            }else if(appointments.getPaytype().equalsIgnoreCase("CASH")){

                type.setText("Delivery Type : Cash on Delivery");
            }
        }

        //the cancel/change buttons are shown only for orders with status 1
        if(appointments.getOrder_status_id() == 1){

            footerbtn.setVisibility(View.VISIBLE);
        }
    }

    public void createList() {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        orderlistview.removeAllViews();

        if(appointments.getProducts()!=null && appointments.getProducts().size()>0){

            for(int i=0;i<appointments.getProducts().size();i++) {

                // Each product gets its own row inflated from order_summary_item without a parent,
                // filled, and appended to the list.
                View mLinearView = ((LayoutInflater) getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.order_summary_item,null);
                TextView itemname = (TextView)mLinearView.findViewById(R.id.itemname);
                TextView item_price = (TextView)mLinearView.findViewById(R.id.item_price);

                String rs = getResources().getString(R.string.rs);

                itemname.setText(Integer.toString(appointments.getProducts().get(i).getQuantity())+" "+
                        appointments.getProducts().get(i).getServicename());

                // For quantity above 1 the line total is computed, so price "120" with quantity 3
                // shows "360.0" after the currency string with no space; otherwise the raw price
                // string is shown unchanged.
                if(appointments.getProducts().get(i).getQuantity() > 1){

                    double totalcostitem = Double.parseDouble(appointments.getProducts().get(i).getPrice()) * appointments.getProducts().get(i).getQuantity();
                    item_price.setText(rs+Double.toString(totalcostitem));
                }else{

                    item_price.setText(rs+appointments.getProducts().get(i).getPrice());
                }
                orderlistview.addView(mLinearView);
            }
        }
    }

    //to set notification icon in the menu.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);

        MenuItem item = menu.findItem(R.id.bell);
        // The call item is hidden, and the bell is given a custom view that carries the count
        // badge.
        menu.findItem(R.id.call).setVisible(false);
        MenuItemCompat.setActionView(item, R.layout.notification_menu_item);
        RelativeLayout notifCount          = (RelativeLayout) MenuItemCompat.getActionView(item);

        TextView tv = (TextView) notifCount.findViewById(R.id.count);


        // A zero count hides the badge; any other count is shown as text.
        if(notification == 0){

            tv.setVisibility(View.GONE);

        }else{

            tv.setText(notification+"");
        }

        MenuItem item2 = menu.findItem(R.id.bell);
        // Because the bell uses a custom action view, its taps are handled by this listener, which
        // opens NotificationActivity.
        item2.getActionView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent notificationIntent = new Intent(AppointmentSummery.this, NotificationActivity.class);
                startActivity(notificationIntent);
            }
        });

        return true;
    }

    //one-button dialog; after a cancelled order it closes this screen
    public void showDialog(String messageStr) {
        // Both fonts are loaded from assets each time a dialog is built.
        final Typeface mytypebold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        final Typeface mytyperegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(AppointmentSummery.this);
        final String msg = messageStr;
        dialog.setContentView(R.layout.oneactiondialog);
        // The dialog cannot be dismissed with back, so the user must tap the submit area.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        RelativeLayout submitlayout = (RelativeLayout)dialog.findViewById(R.id.submitlayout);

        TextView title = (TextView)dialog.findViewById(R.id.title);
        title.setText("Confirmation");
        title.setTypeface(mytypebold);

        TextView message = (TextView)dialog.findViewById(R.id.message);
        message.setText(msg);
        message.setTypeface(mytyperegular);

        TextView positive = (TextView)dialog.findViewById(R.id.positive);
        positive.setText("OK");
        positive.setTypeface(mytyperegular);

        submitlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                // The action depends on the exact message, compared ignoring case; only the
                // cancellation message sets result 2 and closes the screen, while the network
                // error message just closes the dialog.
                if(msg.equalsIgnoreCase("Your order has been cancelled.")){

                    AppointmentSummery.this.setResult(2);
                    AppointmentSummery.this.finish();
                }

            }
        });
        dialog.show();
    }

    //handle menu item clicks
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        boolean handled;

        // Settings and bell are reported as handled without doing anything, and user opens
        // Profile.
        if (id == R.id.action_settings) {


            handled = true;
        }else if(id == R.id.user){

            Intent profile = new Intent(AppointmentSummery.this,Profile.class);
            startActivity(profile);
            return true;
        }else if(id == R.id.bell){



            return true;
        }else{

            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    //yes/no answer for cancelling the order
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    //Yes button clicked
                    new processCancelAppointment().execute(appointments.getOrder_id()+"");
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    //No button clicked
                    dialog.dismiss();

            }
        }
    };

    @Override
    public void onClick(View v) {

        if(v == cancel_layout){

            // Both buttons share dialogClickListener, which tells them apart by the button
            // constant.
            ab = new AlertDialog.Builder(AppointmentSummery.this);
            ab.setMessage("Do you want cancel this Order?").setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();
        }

        if(v==change_layout){

            // The empty argument is not read by the task.
            new processAppointmentList().execute("");
        }
    }

    //to reset the activity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){

        // SelectMenu is started with request code 2, and either of its result codes 2 or 3 passes
        // result 2 on to this screen's caller and closes it.
        if(resultCode==2){

            AppointmentSummery.this.setResult(2);
            AppointmentSummery.this.finish();
        }

        if(resultCode==3){
            AppointmentSummery.this.setResult(2);
            AppointmentSummery.this.finish();
        }
    }

    private class processAppointmentList extends AsyncTask<String, Void, Void> {

        /**
         * Each task instance builds its own non-cancelable progress dialog, shown from
         * onPreExecute until onPostExecute dismisses it.
         */
        private ProgressDialog Dialog = new ProgressDialog(AppointmentSummery.this);
        String response;

        @Override
        protected void onPreExecute() {

            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... urls) {

            // SharedPreferences store ID is use to get the list of service according to store user selected.
            SharedPreferences pref = AppointmentSummery.this.getSharedPreferences("EltedexConsumerAppPrefs",Context.MODE_PRIVATE);
            // The store id comes from the app preferences, defaulting to 0, and the raw response
            // is saved to preferences before it is checked for success.
            response = UtilMethods.INSTANCE.sslOpenRest(AppointmentSummery.this,"product_admin/products","",
                    pref.getInt("storeId",0));
            UtilMethods.INSTANCE.setProductPref(AppointmentSummery.this,response);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            Dialog.dismiss();

            try {
                // The response must be a JSON object with a boolean "success"; a missing key or
                // non-JSON text goes to the catch and the network dialog.
                JSONObject jsonObj = new JSONObject(response);
                if(jsonObj.getBoolean("success")){

                    // The order id is forwarded under "type" and the original JSON under
                    // "slotrequest", with a lowercase r, and the same JSON is also saved via
                    // setSelectedPref before SelectMenu starts.
                    Intent viewServiceIntent = new Intent(AppointmentSummery.this,SelectMenu.class);
                    viewServiceIntent.putExtra("notification",notification);
                    viewServiceIntent.putExtra("type",appointments.getOrder_id()+"");
                    viewServiceIntent.putExtra("slotrequest",getIntent().getExtras().getString("slotRequest"));
                    UtilMethods.INSTANCE.setSelectedPref(AppointmentSummery.this,getIntent().getExtras().getString("slotRequest"));
                    startActivityForResult(viewServiceIntent,2);
                }else {
                    showDialog("Unable to access the Internet. Please check your network connection and try again.");
                }

            }catch(JSONException e){

                Log.e("Exception","JSON EXc = "+e.toString());
                showDialog("Unable to access the Internet. Please check your network connection and try again.");
            }
            checkThread = true;
        }
    }

    // this is used for cancel the appointment
    private class processCancelAppointment extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(AppointmentSummery.this);
        String responseStr;
        String orderId;

        @Override
        protected void onPreExecute() {

            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... urls) {

            // The id is appended as the "&id=" query value and the body sets status 7, the same
            // status later passed to OrderStatusSMS.
            responseStr = UtilMethods.INSTANCE.sslOpenPut(AppointmentSummery.this,"order_admin/orders","&id="+urls[0],
                    "{\"status\" : \"7\"}");
            orderId = urls[0];
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            Dialog.dismiss();

            try {
                JSONObject jsonObj = new JSONObject(responseStr);
                // When success is false no message is shown; only the progress dialog is
                // dismissed.
                if(jsonObj.getBoolean("success")){

                    showDialog("Your order has been cancelled.");
                    // orderId is the same string sent in the PUT, so it must be an integer string
                    // for parseInt here.
                    new OrderStatusSMS(AppointmentSummery.this,7,Integer.parseInt(orderId));
                }


            }catch(JSONException e){

                showDialog("Unable to access the Internet. Please check your network connection and try again.");
            }
            checkThread = false;
        }
    }
}
