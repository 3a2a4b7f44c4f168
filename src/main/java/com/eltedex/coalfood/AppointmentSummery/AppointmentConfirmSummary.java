/*
 * Shows a summary of a pending booking passed in as JSON and, on confirmation, submits it to the
 * server as an order. onCreate decodes the slotRequest extra into a BookAppointmentRequest and
 * fills the service, date and time views. The options menu shows a bell with the count passed in
 * the notification extra. A click on cancel_layout runs processBookAppointment, which may first
 * update an existing order's status, then posts the request and reports the outcome through
 * showDialog and an OrderStatusSMS. The activity closes with result 4 from change_layout, or with
 * result 2 after the success dialog is acknowledged.
 */
package com.eltedex.coalfood.AppointmentSummery;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.coalfood.Notification.ui.NotificationActivity;
import com.eltedex.coalfood.OrderStatusSMS;
import com.eltedex.coalfood.Profile.ui.Profile;
import com.eltedex.coalfood.R;
import com.eltedex.coalfood.common.UtilMethods;
import com.eltedex.coalfood.selectService.dto.ServiceListResponse;
import com.eltedex.coalfood.selectTiming.dto.BookAppointmentRequest;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentConfirmSummary extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout change_layout, cancel_layout;
    TextView servicename, date, time, confirmButton;
    private Toolbar toolbar_main;
    /**
     * Set to true while processBookAppointment runs, from onPreExecute until the end of
     * onPostExecute.
     */
    boolean checkThread = false;
    /**
     * Count shown on the bell badge. getInt yields 0 when the extra is absent, and 0 hides the
     * badge.
     */
    int notification;

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointmentsummery);

        toolbar_main = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar_main.setTitle("");
        setSupportActionBar(toolbar_main);
        toolbar_main.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar_main.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppointmentConfirmSummary.this.onBackPressed();
            }
        });
        // The extras bundle must be present, since it is dereferenced directly. The count is kept
        // in a field because onCreateOptionsMenu builds the badge after this.
        notification = getIntent().getExtras().getInt("notification");
        servicename = (TextView) findViewById(R.id.servicename);
        date = (TextView) findViewById(R.id.date);
        time = (TextView) findViewById(R.id.time);

        cancel_layout = (RelativeLayout) findViewById(R.id.cancel_layout);
        cancel_layout.setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.confirmButton);
        confirmButton.setText("Confirm");
        change_layout = (RelativeLayout) findViewById(R.id.change_layout);
        change_layout.setOnClickListener(this);

        Log.e("Response", "Response = " + getIntent().getExtras().getString("slotRequest"));
        // The same slotRequest string is parsed again in the background task, so the summary shown
        // and the order sent come from one source.
        BookAppointmentRequest appointmentsRequest = new Gson().fromJson(getIntent().getExtras().getString("slotRequest"), BookAppointmentRequest.class);
        String servicesStr = "";
        // Joins each product as quantity then name, separated by commas: products (2, Soup) and
        // (1, Bread) give "2 Soup, 1 Bread". The trim check leaves out the separator before the
        // first entry.
        for (ServiceListResponse products : appointmentsRequest.getProducts()) {
            if (servicesStr.trim().length() > 0) {
                servicesStr = servicesStr + ", " + products.getQuantity() + " " + products.getServicename();
            } else {
                servicesStr = servicesStr + products.getQuantity() + " " + products.getServicename();
            }
        }
        servicename.setText(servicesStr);
        date.setText(appointmentsRequest.getBooking_data().getDate());
        time.setText(appointmentsRequest.getBooking_data().getTime());


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.bell);
        MenuItem menuItem2 = menu.findItem(R.id.call);
        menuItem2.setVisible(false);
        // The bell gets a custom action view so a count can be drawn on it. Clicks on such a view
        // do not reach onOptionsItemSelected, which is why the listener below opens
        // NotificationActivity.
        MenuItemCompat.setActionView(menuItem, R.layout.notification_menu_item);
        RelativeLayout notifCount = (RelativeLayout) MenuItemCompat.getActionView(menuItem);
        TextView tv = (TextView) notifCount.findViewById(R.id.count);
        // A count of 0 hides the badge; any other value, such as 3, is shown as its text.
        if (notification == 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(notification + "");
        }
        menuItem = menu.findItem(R.id.bell);
        View bellView = menuItem.getActionView();

        bellView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent notificationIntent = new Intent(AppointmentConfirmSummary.this, NotificationActivity.class);
                startActivity(notificationIntent);
            }
        });
        return true;
    }

    public void showDialog(String msg) {
        final String msg1 = msg;

        Typeface typeFace1 = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Medium.ttf");
        Typeface typeFace2 = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Regular.ttf");

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RelativeLayout submitlayout = (RelativeLayout) dialog
                .findViewById(R.id.submitlayout);

        TextView txt = (TextView) dialog.findViewById(R.id.title);
        txt.setText("Confirmation");
        txt.setTypeface(typeFace1);

        txt = (TextView) dialog.findViewById(R.id.message);
        txt.setText(msg);
        txt.setTypeface(typeFace2);

        txt = (TextView) dialog.findViewById(R.id.positive);
        txt.setText("OK");

        txt.setTypeface(typeFace2);
        submitlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The result is set only when the message is the exact success text from
                // onPostExecute, so both strings must change together. Error messages just close
                // the dialog and keep the screen open.
                if (msg1.equalsIgnoreCase("Your order has been created. You will be notified with the confirmation shortly.")) {
                    // Result code 2 tells the caller the order was created; change_layout returns
                    // 4 instead.
                    setResult(2);
                    finish();
                }
            }
        });
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Handled items fall through to return true after the switch; unknown ids go to the
            // superclass.
            case R.id.action_settings:
                break;
            case R.id.user:
                Intent profile = new Intent(AppointmentConfirmSummary.this, Profile.class);
                startActivity(profile);
                break;
            case R.id.bell:
                Log.e("bell", "bell clicked");
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;

    }

    @Override
    public void onClick(View v) {
        // A click on cancel_layout submits the booking rather than abandoning it. Each click
        // starts a new task, and the non-cancelable progress dialog covers the screen until the
        // task ends.
        if (v == cancel_layout) {
            new processBookAppointment().execute(getIntent().getExtras().getString("slotRequest"));

        }
        if (v == change_layout) {
            setResult(4);
            finish();
        }

    }

    private class processBookAppointment extends AsyncTask<String, Void, Void> {

        /**
         * Created with the task, so each execution shows its own progress dialog on this activity.
         */
        private ProgressDialog Dialog = new ProgressDialog(
                AppointmentConfirmSummary.this);
        String responseStr;
        BookAppointmentRequest slotRequest;
        /**
         * Starts true and becomes false if the status update fails, its reply is not JSON, or its
         * success flag is false. When it is false the order is not posted.
         */
        boolean allGood = true;

        @Override
        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... urls) {
            slotRequest = new Gson().fromJson(urls[0], BookAppointmentRequest.class);
            // A type extra holds the id of an existing order. That order's status is first set to
            // 8, and on success its id becomes order_ref of the new request; without the extra,
            // order_ref is empty.
            if(getIntent().getExtras().getString("type") != null){
                String responseDecline = UtilMethods.INSTANCE.sslOpenPut(AppointmentConfirmSummary.this, "order_admin/orders", "&id=" + getIntent().getExtras().getString("type"), "{\"status\" : \"8\"}");
                // That exact text is treated as a network failure rather than parsed as JSON.
                if(!responseDecline.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseDecline);
                        if (!jsonObject.getBoolean("success")) {
                            allGood = false;
                        } else {
                            slotRequest.setOrder_ref(getIntent().getExtras().getString("type"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        allGood = false;
                    }
                }else{
                    // the error dialog is shown from onPostExecute on the UI thread
                    allGood = false;
                }
            }else{
                slotRequest.setOrder_ref("");
            }
            if(allGood) {
                // responseStr stays null when allGood is false; onPostExecute reads it only when
                // allGood is true.
                responseStr = UtilMethods.INSTANCE.sslOpenPost(AppointmentConfirmSummary.this, "order_admin/orderv2", new Gson().toJson(slotRequest));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if(allGood) {
                try {
                    // A reply that is not JSON or lacks success lands in the catch below and shows
                    // the same network message as a false success flag.
                    JSONObject jsonObject = new JSONObject(responseStr);
                    if (jsonObject.getBoolean("success")) {
                        showDialog("Your order has been created. You will be notified with the confirmation shortly.");
                        // The new order's id is read from data.id as a string and parsed to an int
                        // for the SMS request.
                        JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                        // When a type extra was given, the SMS carries status 8, the same status
                        // sent in the update above; otherwise it carries status 1.
                        if(getIntent().getExtras().getString("type") != null){
                            new OrderStatusSMS(AppointmentConfirmSummary.this, 8, Integer.parseInt(jsonObject2.getString("id")));
                        }else{
                            new OrderStatusSMS(AppointmentConfirmSummary.this, 1, Integer.parseInt(jsonObject2.getString("id")));
                        }
                    } else {
                        showDialog("Unable to access the Internet. Please check your network connection and try again.");
                    }
                } catch (JSONException e) {
                    showDialog("Unable to access the Internet. Please check your network connection and try again.");
                }
            }else{
                showDialog("Unable to access the Internet. Please check your network connection and try again.");
            }
            // Cleared last, after the dialog for every outcome has been shown.
            checkThread = false;
        }
    }
}
