/*
 * An activity that lets a signed-in customer edit their name, phone number and email. It fills the
 * fields from the "EltedexConsumerAppPrefs" shared preferences and locks the phone and email
 * fields when stored values exist. Text watchers enable the save button on any change and disable
 * it again when all three fields match the stored values. A save click checks the network and
 * validates the fields, then runs an AsyncTask that sends a SOAP request and parses its JSON reply
 * with Gson. On a "success" status the new values are written back to preferences, and the result
 * dialog closes the screen if the server message is exactly "Updated successfully.".
 */
package com.eltedex.coalfood.Profile.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.coalfood.Notification.ui.NotificationActivity;
import com.eltedex.coalfood.Profile.dto.ProfileEditRequest;
import com.eltedex.coalfood.Profile.dto.ProfileEditResponse;
import com.eltedex.coalfood.R;
import com.eltedex.coalfood.common.UtilMethods;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class Profile extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar_main;
    TextInputLayout fullnamee, number, emaill, address;
    RelativeLayout save_layout;
    EditText et_firstname, et_address, et_number, et_email;
    TextView privacylink;
    /**
     * Holds the result of the latest network check made in onClick.
     */
    boolean check;
    SharedPreferences pref;
    /**
     * Set to true in onPreExecute and back to false at the end of onPostExecute, so it is true
     * only while an update request is running.
     */
    boolean checkThread = false;
    /**
     * Count shown on the bell menu badge; 0 hides the badge.
     */
    int notification = 0;
    AlertDialog.Builder ab;
    /**
     * Hold the latest validation result for each non-empty field, assigned in onClick before the
     * submit decision.
     */
    boolean updateFlagName = false,updateFlagMobile = false,updateFlagEmail = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        toolbar_main = (Toolbar) findViewById(R.id.toolbar_profile);
        toolbar_main.setTitle("Profile");

        setSupportActionBar(toolbar_main);
        toolbar_main.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar_main.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        privacylink = (TextView) findViewById(R.id.detailId);
        privacylink.setTypeface(Typeface.SANS_SERIF);
        privacylink.setOnClickListener(this);

        String status_msg = getResources().getString(R.string.status_msg);
        // Fills the R.string.status_msg format with three arguments, and Html.fromHtml turns the
        // resulting markup into styled spans for the privacy text.
        String myformat = String.format(status_msg, "By clicking \u2018SAVE CHANGES\u2019 above, you are indicating your acceptance with the Privacy and Policy for this application. Click ", "https://privacy.example/policy", "to view our Privacy Policy Statements.");
        Spanned sp = Html.fromHtml(myformat);

       privacylink.setText(sp);


        fullnamee = (TextInputLayout) findViewById(R.id.fullname);
        number = (TextInputLayout) findViewById(R.id.number);
        emaill = (TextInputLayout) findViewById(R.id.email);
        save_layout = (RelativeLayout) findViewById(R.id.save_layout);
        save_layout.setOnClickListener(this);
        // Starts disabled; only the text watchers added below turn it on.
        save_layout.setEnabled(false);
        fullnamee.setHint("Full name");
        number.setHint("Phone Number");
        emaill.setHint("Email");

        et_firstname = (EditText) findViewById(R.id.et_firstname);



        et_email = (EditText) findViewById(R.id.et_email);
        et_number = (EditText) findViewById(R.id.et_number);

        // The keys read here ("number", "custName", "email") are the ones the watchers compare
        // against to decide whether anything changed.
        pref=getApplicationContext().getSharedPreferences("EltedexConsumerAppPrefs",Context.MODE_PRIVATE);

        String usernumber=pref.getString("number",null);
        String fullname=pref.getString("custName",null);
        Log.e("name","crashed on name :"+usernumber+"hai");
        String email=pref.getString("email",null);

        // Fields are filled before the watchers are attached at the end of onCreate, so this
        // initial setText does not enable the save button.
        if (fullname != null && fullname.trim().length() > 0) {
            et_firstname.setText(fullname);
        }

        // A stored, non-blank phone number is shown read-only, so the user can only supply a
        // number that is missing.
        if(usernumber!= null && usernumber.trim().length() > 0){
            et_number.setText(usernumber);
            et_number.setEnabled(false);
        }else{
            et_number.setEnabled(true);
        }

        if(email != null && email.trim().length() > 0){
            et_email.setText(email);
            et_email.setEnabled(false);
        }else
        {
            et_email.setEnabled(true);
        }

        et_firstname.clearFocus();
        // onTextChanged enables save on every edit, and afterTextChanged disables it again if the
        // edit restores the stored state. For example, with stored name "Ann", typing "Anna" and
        // then deleting the last "a" leaves "Ann"; if email and number also match, save is
        // disabled again.
        et_firstname.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                save_layout.setEnabled(true);
                fullnamee.setErrorEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String value = s.toString();
                // The name is compared against a null default, so with no stored name this
                // equality is false and save stays enabled. The other two fields default to "", so
                // an empty field counts as matching a missing stored value.
                if(value.equals(pref.getString("custName",null)) && et_email.getText().toString().equals(pref.getString("email","")) && et_number.getText().toString().equals(pref.getString("number",""))){
                    save_layout.setEnabled(false);
                }
            }
        });


        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                save_layout.setEnabled(true);
                emaill.setErrorEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // Same check keyed on the email field; with no stored email the null default keeps
                // save enabled even after the field is cleared.
                if(value.equals(pref.getString("email",null)) && et_firstname.getText().toString().equals(pref.getString("custName","")) && et_number.getText().toString().equals(pref.getString("number",""))){
                    save_layout.setEnabled(false);
                }
            }
        });


        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                save_layout.setEnabled(true);
                number.setErrorEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // Same check keyed on the number field, with a null default for the stored number.
                if(value.equals(pref.getString("number",null)) && et_firstname.getText().toString().equals(pref.getString("custName","")) && et_email.getText().toString().equals(pref.getString("email",""))){
                    save_layout.setEnabled(false);
                }
            }
        });
    }


    /**
     * Sends the profile update: onPreExecute shows a blocking dialog, doInBackground builds and
     * sends the request, and onPostExecute interprets the reply on the UI thread.
     */
    private class processupdateProfile extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(Profile.this);
        String responseStr = "";

        protected void onPreExecute() {
            Dialog.setCancelable(false);
            Dialog.setMessage("Updating profile..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... urls) {
            // User id and Facebook id come from preferences (id defaults to 0), while name, email
            // and number come from the trimmed field text; date of birth and gender are sent
            // empty.
            ProfileEditRequest editrequest = new ProfileEditRequest();
            editrequest.setUserId(pref.getInt("custId", 0));
            editrequest.setUserEmail(et_email.getText().toString().trim());
            editrequest.setUserFbId(pref.getString("facebookId", null));
            editrequest.setUserName(et_firstname.getText().toString().trim());
            editrequest.setUserNumber(et_number.getText().toString().trim());
            editrequest.setUserDob("");
            editrequest.setUserGender("");

            Log.e("update Profile Request", UtilMethods.INSTANCE.createJSONString(editrequest));
            // Passes the namespace, method name, action and endpoint to the SOAP helper, with the
            // request serialized to JSON as the payload.
            responseStr = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "updateUserProfile", "http://tempuri.org", "https://service.example/api_salon", UtilMethods.INSTANCE.createJSONString(editrequest));
            Log.e("Update Profile Response", responseStr);
            return null;

        }

        @Override
        protected void onPostExecute(Void unused) {

            Dialog.dismiss();
            // The helper reports no connectivity by returning this exact sentence, compared
            // case-insensitively.
            if (responseStr.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")) {
                showDialog("Unable to access the Internet. Please check your network connection and try again.");
            } else {
                Gson gson = new Gson();
                ProfileEditResponse editResponse = null;
                try {
                    editResponse = gson.fromJson(responseStr, ProfileEditResponse.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // A reply that fails to parse or has no status is reported with the same
                // connectivity message.
                if (editResponse == null || editResponse.getStatus() == null) {
                    showDialog("Unable to access the Internet. Please check your network connection and try again.");
                } else if (editResponse.getStatus().equalsIgnoreCase("success")) {
                    // Writes the new trimmed name, number and email, and passes the other stored
                    // values back unchanged alongside them.
                    UtilMethods.INSTANCE.setUserPreference(Profile.this, et_number.getText().toString().trim(), pref.getInt("custId", 0), et_firstname.getText().toString().trim(), et_email.getText().toString().trim(), pref.getString("password", null), pref.getString("facebookId", null),
                            pref.getString("customer_img",null),pref.getInt("storeId",0),pref.getString("store_timings",null),pref.getInt("timeSlot",0));

                    // Shows the server's own message; showDialog closes the activity only when
                    // that text is "Updated successfully.".
                    showDialog(editResponse.getMessage());
                } else {
                    showDialog(editResponse.getMessage());
                }
            }
            checkThread = false;
        }
    }

    @Override
    public void onClick(View v) {
        // Each validate call below sets or clears the error text on its field as a side effect, so
        // running them in sequence shows every error at once.
        if (v == save_layout) {
            check = UtilMethods.INSTANCE.isNetworkAvailable(Profile.this);
            if (check) {
                if(et_email.getText().toString().trim()!=null && et_email.getText().toString().trim().length()>0){
                    updateFlagEmail = validateEmail();
                }

                if(et_number.getText().toString().trim()!=null && et_number.getText().toString().trim().length()>0){
                    updateFlagMobile = validateMobile();
                }

                if(et_firstname.getText().toString().trim()!=null && et_firstname.getText().toString().trim().length()>0){
                    updateFlagName = validateName();
                }


               // First path: a valid email and name, with a number that is either empty or valid.
               // Number emptiness is tested on untrimmed text, so " " counts as entered and then
               // fails validateMobile, which blocks the submit.
               if(et_email.getText().toString().trim().length()>0 && validateEmail() && (validateName())){
                   if(et_number.getText().toString().length()>0){
                       if(validateMobile()){
                           new processupdateProfile().execute();
                       }
                   }else{
                       new processupdateProfile().execute();
                   }
               }
               else if((validateMobile() && validateName())){
                   if(et_email.getText().toString().trim().length()>0){
                       if(validateEmail()){
                           new processupdateProfile().execute();
                       }
                   }else{
                       new processupdateProfile().execute();
                   }
               }
               else if(validateEmail() && validateMobile() && validateName()) {
                   new processupdateProfile().execute();
               }
            } else {
                showDialog("Unable to access the Internet. Please check your network connection and try again.");
            }
        }

        // Opens the privacy policy page in whatever app handles ACTION_VIEW for the URL.
        if (v == privacylink) {

            Intent in = new Intent(Intent.ACTION_VIEW);
            in.setData(Uri.parse("https://privacy.example/policy"));
            startActivity(in);

        }
    }

    /**
     * EditText.length counts raw characters including spaces, so "Al" fails and "Ali" or "A  "
     * passes.
     */
    private boolean validateName() {
        if (et_firstname.length() > 2) {
            fullnamee.setErrorEnabled(false);
            return true;
        }else {
            fullnamee.setError("Full name should be more than 2 characters");
        }
        return false;
    }

    private boolean validateMobile() {
        // Needs isNumberValid on the raw text and exactly 10 characters after trimming.
        if (UtilMethods.INSTANCE.isNumberValid(et_number.getText().toString()) && et_number.getText().toString().trim().length() == 10) {
            number.setErrorEnabled(false);
            return true;
        } else {
            number.setError("Please enter valid 10 digit mobile number");
        }
        return false;
    }


    private boolean validateEmail() {
        if (UtilMethods.INSTANCE.isEmailValid(et_email.getText().toString())) {
            emaill.setErrorEnabled(false);
            return true;
        } else {
            emaill.setError("Please enter valid email id");
        }
        return false;
    }

    /**
     * Shared result dialog with a single OK button; the activity closes only for the exact success
     * message, compared case-insensitively.
     */
    public void showDialog(final String msg) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
        myAlertDialog.setTitle(getResources().getString(R.string.app_name));
        myAlertDialog.setMessage(msg);
        myAlertDialog.setNeutralButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        if(msg.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")){

                        }
                        if(msg.equalsIgnoreCase("Updated successfully.")){
                            finish();
                        }
                    }
                });
        myAlertDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);
        // User and call items are hidden; the bell gets a custom action view holding the
        // notification badge.
        MenuItem item,item2,item3;

        item = menu.findItem(R.id.user);
        item2 = menu.findItem(R.id.bell);
        item3 = menu.findItem(R.id.call);
        item.setVisible(false);

        item3.setVisible(false);

        MenuItemCompat.setActionView(item2, R.layout.notification_menu_item);
        TextView tv = (TextView) ((RelativeLayout) MenuItemCompat.getActionView(item2)).findViewById(R.id.count);
        if (notification == 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(notification + "");
        }


        // This is the same bell item as item2. Its tap listener goes on the action view itself,
        // because a custom action view receives the tap instead of onOptionsItemSelected.
        item3 = menu.findItem(R.id.bell);
        item3.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent notificationIntent = new Intent(Profile.this, NotificationActivity.class);
                startActivity(notificationIntent);
            }
        });

        return true;
    }

    @Override
    public void onBackPressed() {
        // Sets result code 1 for the calling activity before closing. The toolbar navigation icon
        // also comes through here.
        setResult(1);
        finish();
        super.onBackPressed();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        } else if (id == R.id.user) {
            Log.e("user", "user clicked");
        } else if (id == R.id.bell) {
            Log.e("bell", "bell clicked");
        }else if (id == R.id.call) {
            // A call is offered only when a non-blank "businessNumber" is stored.
            if(pref.getString("businessNumber",null)!=null && pref.getString("businessNumber",null).trim().length()>0 ){
                TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
                // When both the SIM state and the network type are unknown, the device is treated
                // as unable to place calls.
                if(telephonyManager.getSimState()==TelephonyManager.SIM_STATE_UNKNOWN && telephonyManager.getNetworkType()==TelephonyManager.NETWORK_TYPE_UNKNOWN ){
                    showDialog("This device cannot make call");
                }else {
                    // Asks for confirmation; both buttons share dialogClickListener.
                    ab = new AlertDialog.Builder(this);
                    ab.setMessage(callCustomer).setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("No", dialogClickListener).show();

                }
            }else{
                showDialog("Number not available");
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private final String callCustomer ="Are you sure you want to make this call?";
    /**
     * Handles the Yes and No buttons of the call confirmation by switching on the button id; only
     * the No button has a case, which dismisses the dialog.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
                case DialogInterface.BUTTON_NEGATIVE:

                    dialog.dismiss();

                    break;
            }
        }
    };




}
