/*
 * Fetches the stored customer's notifications in a background task and shows them in a list, or an
 * empty-state layout when there are none. onCreate sets up the toolbar and starts the task. The
 * task reads the saved preferences, sends a request built from the customer id and business id,
 * and parses the JSON reply with Gson on the UI thread. Any failure, or a status other than
 * success, ends in a dialog with the network-error text, and that text makes the OK button go
 * back. The task assigns the pref field, which the call menu handler reads, and it toggles
 * checkThread while it runs.
 */
package com.eltedex.coalfood.Notification.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.coalfood.Profile.ui.Profile;
import com.eltedex.coalfood.R;
import com.eltedex.coalfood.common.AppConstant;
import com.eltedex.coalfood.common.UtilMethods;
import com.eltedex.coalfood.notificationScreen.dto.NotificationRequest;
import com.eltedex.coalfood.notificationScreen.dto.NotificationResponse;
import com.google.gson.Gson;

/**
 * This activity represents the Notification screen of the app
 */
public class NotificationActivity extends AppCompatActivity {

    /**
     * Confirmation text for the Yes/No dialog built in the call branch of onOptionsItemSelected.
     */
    private final String callCustomer = "Are you sure you want to make this call?";
    Toolbar toolbar;
    NotificationAdaptor adaptor;
    ListView notificationlistview;
    RelativeLayout nomessage;
    SharedPreferences pref;

    /**
     * Set true in onPreExecute and reset to false on both the normal and the exception path of
     * onPostExecute.
     */
    boolean checkThread = false;
    AlertDialog.Builder ab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        toolbar = (Toolbar)findViewById(R.id.toolbar_notification);
        notificationlistview = (ListView)findViewById(R.id.notificationlist);
        nomessage = (RelativeLayout)findViewById(R.id.nomessage);

        toolbar.setTitle("Notifications");
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material) ;
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The result is handled later in onPostExecute on the UI thread, so the list stays empty
        // until then.
        new processnorification().execute();

    }
    /**
     * The OK button leaves the screen only when the message equals the network-error text,
     * ignoring case. Any other message, such as "Number not available", just closes the dialog.
     */
    public void showDialog(String message){
        final String msg = message;
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
        myAlertDialog.setTitle(getResources().getString(R.string.app_name));
        myAlertDialog.setMessage(msg);

        myAlertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                if(msg.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")){
                    onBackPressed();
                }

            }
        });
        myAlertDialog.show();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);
        MenuItem user = menu.findItem(R.id.user);
        MenuItem bell = menu.findItem(R.id.bell);
        MenuItem call = menu.findItem(R.id.call);

        // Both items are hidden here, so of these three only the user item stays visible in the
        // toolbar.
        call.setVisible(false);
        bell.setVisible(false);

        // Give the bell item its custom action view with the count badge
        MenuItemCompat.setActionView(bell, R.layout.notification_menu_item);
        RelativeLayout notification = (RelativeLayout) MenuItemCompat.getActionView(bell);
        TextView tv = (TextView) notification.findViewById(R.id.count);
        MenuItem bellMenu = menu.findItem(R.id.bell);
        // Clicking the bell's custom view starts another instance of this same activity on top of
        // the current one.
        bellMenu.getActionView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent notificationIntent = new Intent(NotificationActivity.this,NotificationActivity.class);
                startActivity(notificationIntent);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        else if (id == R.id.user) {
            Log.e("user", "user clicked");
            Intent profile = new Intent(NotificationActivity.this, Profile.class);
            startActivity(profile);
            return true;
        }
        else if (id == R.id.bell) {
            Log.e("bell", "bell clicked");
            return true;
        }
        else if (id == R.id.call) {
            // A call needs a stored businessNumber that is non-null and not blank after trimming.
            // Both failure cases show "Number not available".
            if(pref.getString("businessNumber", null) != null)
                if(pref.getString("businessNumber", null).trim().length()>0){
                    TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                    // The device counts as unable to call only when both the SIM state and the
                    // network type are unknown; either one being known lets the flow continue.
                    if(TelephonyMgr.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN && TelephonyMgr.getNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                        showDialog("This device cannot make call");
                        return true;
                    }
                    // Yes and No share dialogClickListener, which decides what each button does.
                    ab = new AlertDialog.Builder(this);
                    ab.setMessage(callCustomer).setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("No", dialogClickListener).show();
                }
                else {
                    showDialog("Number not available");
                }
            else{
                showDialog("Number not available");
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener()
    {

        public void onClick(DialogInterface dialog, int which)
        {
            // Only BUTTON_NEGATIVE has a case; any other button value passes through the switch
            // without action.
            switch (which)
            {
                case DialogInterface.BUTTON_NEGATIVE:

                    dialog.dismiss();


                    break;
            }
        }
    };


    private class processnorification extends AsyncTask<Void, Void, Void>{
        String responseStr = "";
        /**
         * Created when the task object is constructed, which happens in onCreate on the UI thread.
         */
        ProgressDialog Dialog = new ProgressDialog(NotificationActivity.this);

        @Override
        protected void onPreExecute(){
            // Non-cancelable, so the user cannot dismiss the spinner while the request is in
            // flight; onPostExecute dismisses it.
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // pref is first assigned here on the background thread and stays null until this line
            // runs.
            pref = getApplicationContext().getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);

            NotificationRequest notificationRequest = new NotificationRequest();

            // The user id falls back to 0 when no custId is stored.
            notificationRequest.setUserId(pref.getInt("custId", 0));
            notificationRequest.setBusinessId(AppConstant.INSTANCE.BUSINESS_ID);

            // The request object is serialized to a JSON string and sent as a SOAP call. The reply
            // comes back as a string, and that string may be the network-error text rather than
            // JSON.
            responseStr = UtilMethods.INSTANCE.soapConnection
                    ("http://tempuri.org/","getNotifications",
                            "http://tempuri.org","https://app.vendor.example/api_salon",
                            UtilMethods.INSTANCE.createJSONString(notificationRequest));

            Log.e("Notification response", "" + responseStr);
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            try {
                Dialog.dismiss();
                // The connection failure is recognised only by this exact text, compared ignoring
                // case.
                if(responseStr.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")){
                    showDialog("Unable to access the Internet. Please check your network connection and try again.");
                }
                else{
                    Gson gson = new Gson();

                    // If the reply is not JSON of this shape, fromJson throws and the catch block
                    // shows the error dialog. A null result would make the next line throw, which
                    // is handled the same way.
                    NotificationResponse notificationResponse = gson.fromJson(responseStr, NotificationResponse.class);

                    // Any status other than "success", ignoring case, gets the same network-error
                    // dialog as a failed connection.
                    if(notificationResponse.getStatus().equalsIgnoreCase("success")){
                        // A null or empty list reveals the nomessage layout and sets no adapter.
                        // For example, zero items shows the empty state, and three items fill the
                        // list.
                        if((notificationResponse.getNotifications() != null)&&(notificationResponse.getNotifications().size()>0))
                        {
                            adaptor = new NotificationAdaptor(NotificationActivity.this,notificationResponse.getNotifications());
                            notificationlistview.setAdapter(adaptor);
                        }
                        else{
                            nomessage.setVisibility(View.VISIBLE);
                        }
                    }
                    else{
                        showDialog("Unable to access the Internet. Please check your network connection and try again.");
                    }
                }
                checkThread = false;
            } catch (Exception e) {
                Log.e("Exeption", ""+e);
                showDialog("Unable to access the Internet. Please check your network connection and try again.");
                checkThread = false;
            }
        }
    }
}
