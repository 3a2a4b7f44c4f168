/*
 * Verifies a one-time code sent to the user's phone, then saves the user's session data and moves
 * on to the dashboard or to the profile-completion screen. The code can be typed in or filled in
 * from a broadcast, and it is checked in the background by processOTP, which also syncs the
 * customer record with the customer_admin/customers endpoint. processGenerateOTP resends the code,
 * and processupdate sends the profile fields that came in with a "mandatatoryClass" caller. The
 * flags flagMandate and flagDashboard are set after verification and decide where the user goes
 * next. onCreate reads the extras "from", "mobileNumber", "response" and "taskTemp" directly, so
 * the launching intent must carry them.
 */
package com.eltedex.coalfood.otp.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.coalfood.Login.dto.AddCustomerOpencart;
import com.eltedex.coalfood.Login.dto.Address;
import com.eltedex.coalfood.Login.dto.LoginResponse;
import com.eltedex.coalfood.Login.dto.RegisterCustomerResponse;
import com.eltedex.coalfood.Login.ui.MandatoryLoginClass;
import com.eltedex.coalfood.Profile.dto.ProfileEditRequest;
import com.eltedex.coalfood.Profile.dto.ProfileEditResponse;
import com.eltedex.coalfood.R;
import com.eltedex.coalfood.common.AppConstant;
import com.eltedex.coalfood.common.UtilMethods;
import com.eltedex.coalfood.dashboard.ui.Dashboard;
import com.eltedex.coalfood.otp.dto.OTPRequest;
import com.eltedex.coalfood.otp.dto.OTPResponse;
import com.eltedex.coalfood.selectTiming.ui.DaysString;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPScreen extends AppCompatActivity implements View.OnClickListener{

    private ProgressDialog Dialog;
    /**
     * Set true in onPreExecute of each of the three tasks and set back to false in their
     * onPostExecute.
     */
    boolean checkThread = false;
    /**
     * flagMandate is set after a successful check when taskTemp is not "otp" or the caller is
     * "mandatatoryClass", and processupdate reads it to choose the dashboard; flagDashboard is set
     * when taskTemp is "otp", and processOTP then opens the dashboard itself.
     */
    boolean flagMandate = false, flagDashboard = false;
    /**
     * Mobile number from the extras, sent only when the "number" preference is missing or blank,
     * and always used in the profile update and in the saved preferences.
     */
    String userNumber;
    /**
     * The value "otp" (case-insensitive) leads to flagDashboard; any other value leads to
     * flagMandate.
     */
    String taskTemp;
    EditText et_otp;
    TextView btnotp;
    SharedPreferences pref;
    /**
     * Parsed from the "response" extra; only its customer id is used, as the fallback when no
     * "custId" preference is stored.
     */
    RegisterCustomerResponse registerCutomerresponse;
    /**
     * Raw JSON from the previous screen; the tasks parse it again and pass it on to the next
     * activity.
     */
    String response;
    /**
     * Caller tag; the value "mandatatoryClass" turns on the profile-update path and makes back
     * simply finish.
     */
    String from;
    /**
     * resentnum counts taps on the resend area and is kept in the instance state, so a rotation
     * does not grant fresh resends.
     */
    int resentnum=0; RelativeLayout resendLayout; TextView resendMsg;
    /**
     * Milliseconds (10 s) before deactivateResend re-enables the resend area.
     */
    final int RESENT_ACTIVE_DELAY = 10000;
    boolean resendActive, rememberMeFlag; int custId=0;
    /**
     * Filled only when the caller is "mandatatoryClass"; processupdate sends these values and
     * saves them, and they stay null on other paths.
     */
    String firstName, email, fbId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the intent has no extras or no "from" value, because neither is checked before
        // use.
        from = getIntent().getExtras().getString("from");
        if(from.equalsIgnoreCase("mandatatoryClass")){
            custId = getIntent().getExtras().getInt("custId");
            email = getIntent().getExtras().getString("email");
            fbId = getIntent().getExtras().getString("fbId");
            firstName = getIntent().getExtras().getString("firstName");
            userNumber = getIntent().getExtras().getString("mobileNumber");
        }
        taskTemp = getIntent().getExtras().getString("taskTemp");
        // Assigned again outside the branch, so userNumber always holds the "mobileNumber" extra
        // whatever the caller.
        userNumber = getIntent().getExtras().getString("mobileNumber");
        response = getIntent().getExtras().getString("response");
        registerCutomerresponse = new Gson().fromJson(response, RegisterCustomerResponse.class);
        // This file supplies "number", "custId", "password", "customer_img", "storeId",
        // "store_timings" and "timeSlot" to the tasks below.
        pref = getApplicationContext().getSharedPreferences("EltedexConsumerAppPrefs", getApplicationContext().MODE_PRIVATE);
        setContentView(R.layout.activity_otpscreen);

        et_otp = (EditText) findViewById(R.id.et_otp);
        et_otp.setOnClickListener(this);

        btnotp = (TextView) findViewById(R.id.btnotp);
        btnotp.setOnClickListener(this);

        resendLayout = (RelativeLayout)findViewById(R.id.resendLayout);
        resendLayout.setOnClickListener(this);

        resendMsg = (TextView)findViewById(R.id.resendMsg);
        resendMsg.setPaintFlags(resendMsg.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Restoring the counter here keeps the resend limit across configuration changes.
        if(savedInstanceState!=null){
            resentnum = savedInstanceState.getInt("resentnum");
            resendActive = savedInstanceState.getBoolean("resendActive");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("resentnum", resentnum);
        savedInstanceState.putBoolean("resendActive", resendActive);
    }

    /**
     * Receives the code broadcast while registered; it fills the field only if the field is empty,
     * so a code the user is typing is not overwritten.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(et_otp.getText().toString().trim().length()==0) {
                updateOTP(intent);
            }
        }
    };

    /**
     * Puts the "otp" extra into the field and submits through btnotp, so the same length check as
     * in onClick applies. For example, "123456" submits, while "12345" shows the error dialog.
     */
    private void updateOTP(Intent intent) {
        String Otp= intent.getStringExtra("otp");
        Log.e("otp","is :"+Otp);
        et_otp.setText(Otp);

        if (et_otp.getText().toString().trim().length() > 5) {
            btnotp.performClick();
        } else {
            showDialog("Please enter a valid 6 digit OTP");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnotp) {
            // Trimmed length greater than 5 means at least six characters; longer input is also
            // accepted and sent as is.
            if (et_otp.getText().toString().trim().length() > 5) {
                new processOTP().execute("");
            } else {
                showDialog("Please enter a valid 6 digit OTP");
            }
        }
        if(v==resendLayout){
            // With resentnum at 0, 1 and 2 the request is sent, so three resends are allowed.
            // Later taps only raise the counter and give no feedback.
            if(resentnum<3){
                // The re-enable timer starts before the request, so the 10 s run regardless of how
                // long the network call takes.
                deactivateResend();
                resentnum++;
                resendLayout.setEnabled(false);
                resendMsg.setTextColor(getResources().getColor(R.color.black));
                new processGenerateOTP().execute("");
            }else{
                resentnum++;
            }
        }
    }

    /**
     * Sends the entered code to authenticateOTP. If verification succeeds, it looks up or creates
     * the store customer record in the background, then routes the user in onPostExecute.
     */
    private class processOTP extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(OTPScreen.this);
        String responseStr = "";

        @Override
        protected void onPreExecute() {

            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {

            OTPRequest otpRequest = new OTPRequest();
            // A stored number takes precedence over the number passed in the intent.
            String number = pref.getString("number", null);
            if (number != null && number.trim().length() > 0) {
                otpRequest.setMobileNumber(number);
            } else {
                otpRequest.setMobileNumber(userNumber);
            }

            // A "custId" preference of 0 means none is stored, so the id from the intent's
            // response is used instead.
            if (pref.getInt("custId", 0) == 0) {
                otpRequest.setCustomerId(registerCutomerresponse.getCustomerId());
            } else {
                otpRequest.setCustomerId(pref.getInt("custId", 0));
            }

            otpRequest.setOtpCode(et_otp.getText().toString().trim());
            otpRequest.setBusinessId(AppConstant.INSTANCE.BUSINESS_ID);

            // The reply string is kept in responseStr, and onPostExecute judges it against the
            // fixed no-internet message and then as JSON.
            responseStr = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
                    "authenticateOTP",
                    "http://tempuri.org",
                    "https://app.salon-service.example/api_salon",
                    UtilMethods.INSTANCE.createJSONString(otpRequest));
            try {

                // Both the screen's original response and the new verification reply must have
                // status "success" before the customer record is synced.
                RegisterCustomerResponse response1 = new Gson().fromJson(response, RegisterCustomerResponse.class);
                if(response1.getStatus().equalsIgnoreCase("success") && new Gson().fromJson(responseStr, OTPResponse.class).getStatus().equalsIgnoreCase("success")){

                    // Looks up the customer by id. When "success" is false, a record is created
                    // with group, status and approval "1", country "india", and empty phone and
                    // name. Otherwise the returned data.customer_id is stored through
                    // setOpeCartPreference.
                    String respOpencart = UtilMethods.INSTANCE.sslOpenRest(OTPScreen.this, "customer_admin/customers", "&excl_customer_id="+response1.getCustomerId(), response1.getStoreId());
                    JSONObject obj =  new JSONObject(respOpencart);
                    boolean optFlag = obj.getBoolean("success");

                    if(!optFlag){
                        AddCustomerOpencart addOpenCart = new AddCustomerOpencart();
                        Address address = new Address();
                        address.setCountry_id("1");
                        address.setCountry("india");
                        addOpenCart.setCustomer_group_id("1");
                        addOpenCart.setStatus("1");
                        addOpenCart.setApproved("1");
                        addOpenCart.setTelephone("");
                        addOpenCart.setFirstname("");
                        addOpenCart.setExcl_customer_id(response1.getCustomerId());
                        addOpenCart.setStore_id(response1.getStoreId());
                        ArrayList<Address> addressList = new ArrayList<>();
                        addressList.add(address);
                        addOpenCart.setAddress(addressList);
                        UtilMethods.INSTANCE.sslOpenRegister(OTPScreen.this, "customer_admin/customers", new Gson().toJson(addOpenCart));
                    }else{
                        JSONObject data = obj.getJSONObject("data");
                        UtilMethods.INSTANCE.setOpeCartPreference(OTPScreen.this, data.getInt("customer_id"));
                    }
                }

            }catch (JSONException e) {
                e.printStackTrace();
                Log.e("Exception", "Jaon =  " + e.toString());
            } catch (Exception e) {
                Log.e("Exception", "Normalk = " + e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if (responseStr.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")) {
                showDialog("Unable to access the Internet. Please check your network connection and try again.");
            } else {
                OTPResponse otpResponse = new Gson().fromJson(responseStr, OTPResponse.class);
                // A missing body or missing status is reported the same way as a lost connection,
                // and the dialog's OK then finishes the activity.
                if (otpResponse == null || otpResponse.getStatus() == null) {
                    showDialog("Unable to access the Internet. Please check your network connection and try again.");
                } else if (otpResponse.getStatus().equalsIgnoreCase("failure")) {
                    showDialog(otpResponse.getMessage());
                } else {
                    // Routing rule: an email, or both a number and a name, counts as a complete
                    // profile and sets a flag by taskTemp. Without these, and unless the caller is
                    // "mandatatoryClass", MandatoryLoginClass opens. finish() does not end this
                    // method, so the preferences below are still saved.
                    RegisterCustomerResponse loginResponse = new Gson().fromJson(response, RegisterCustomerResponse.class);
                    if (loginResponse.getCustomerEmail() != null && loginResponse.getCustomerEmail().trim().length() > 0) {

                        if (!taskTemp.equalsIgnoreCase("otp")) {
                            flagMandate=true;
                        } else {
                            flagDashboard = true;
                        }
                    } else if (loginResponse.getUserNumber() != null && loginResponse.getUserNumber().trim().length() > 0 &&
                            loginResponse.getCustomerName() != null && loginResponse.getCustomerName().trim().length() > 0) {
                        if (!taskTemp.equalsIgnoreCase("otp")) {
                            flagMandate=true;
                        } else {
                            flagDashboard = true;
                        }
                    }
                    else {
                        if(!from.equalsIgnoreCase("mandatatoryClass")){
                            Intent intent = new Intent(OTPScreen.this, MandatoryLoginClass.class);
                            intent.putExtra("from" , "OTPScreen");
                            intent.putExtra("response", response);
                            startActivityForResult(intent, 1);
                            finish();
                        }

                    }

                    // Makes the customer id available app-wide through the AppConstant singleton.
                    AppConstant.INSTANCE.user_id = loginResponse.getCustomerId();

                    DaysString days = new DaysString();
                    Log.e("comng", "here4");
                    // Only a non-empty days list is serialized; a null or empty list takes the
                    // default branch. The entered code goes into the argument slot that
                    // processupdate later fills from the "password" preference.
                    if(loginResponse.getDays() !=null && loginResponse.getDays().size()>0 ) {
                        days.setDays(loginResponse.getDays());
                        UtilMethods.INSTANCE.setUserPreference(OTPScreen.this, userNumber, loginResponse.getCustomerId(), loginResponse.getCustomerName(), loginResponse.getCustomerEmail(), et_otp.getText().toString().trim(),
                                loginResponse.getCustomerFbId(), loginResponse.getCustomerPhoto(), loginResponse.getStoreId(), new Gson().toJson(days),loginResponse.getTimeSlot());
                    }
                    else
                        // No store days in the response: fall back to default timings for every day
                        UtilMethods.INSTANCE.setUserPreference(OTPScreen.this, userNumber, loginResponse.getCustomerId(), loginResponse.getCustomerName(), loginResponse.getCustomerEmail(), et_otp.getText().toString().trim(),
                                loginResponse.getCustomerFbId(), loginResponse.getCustomerPhoto(), loginResponse.getStoreId(), "{\"days\" : [{\"day\":\"Mon\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Tue\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Wed\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Thu\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Fri\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"}, {\"day\":\"Sat\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"}, {\"day\":\"Sun\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"}], \"placeHolder\" : \"yeah\"}",
                                loginResponse.getTimeSlot());
                    // For this caller the server message is shown, and its OK button starts
                    // processupdate only when the message reads "Login successfully".
                    if(from.equalsIgnoreCase("mandatatoryClass")){
                        flagMandate=true;
                        showDialog(otpResponse.getMessage());
                    }
                    // NEW_TASK together with CLEAR_TASK clears the back stack, so back from the
                    // dashboard does not return to this screen.
                    if(flagDashboard){
                        Intent intent = new Intent(OTPScreen.this, Dashboard.class);
                        intent.putExtra("response", response);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivityForResult(intent, 1);
                        finish();
                    }
                }
                checkThread = false;
            }
        }
    }

    /**
     * Shows a message with one OK button. That button's handler compares the text
     * case-insensitively: the no-internet message closes the screen, and "Login successfully" from
     * a "mandatatoryClass" caller starts processupdate.
     */
    public void showDialog(String msg) {

        final String message = msg;
        final AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(
                this);
        myAlertDialog.setTitle(getResources().getString(R.string.app_name));
        myAlertDialog.setMessage(msg);

        myAlertDialog.setNeutralButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        if(message.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again."))
                        {
                            finish();
                        }
                        if(message.equalsIgnoreCase("Login successfully") && from.equalsIgnoreCase("mandatatoryClass"))
                        {
                            new processupdate().execute("");
                        }
                    }
                });
        myAlertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The code broadcast arrives only while this receiver is registered, from onResume onward.
        registerReceiver(broadcastReceiver, new IntentFilter("com.eltedex.customer.displayeotp"));
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop(){
        super.onStop();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Runs on the main thread through a Handler. After RESENT_ACTIVE_DELAY it re-enables the
     * resend area and greys its text; taps after the third still reach onClick but send nothing.
     */
    public void deactivateResend(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                resendLayout.setEnabled(true);
                resendMsg.setTextColor(getResources().getColor(R.color.grayText));
            }
        }, RESENT_ACTIVE_DELAY);
    }

    /**
     * Asks registerCustomer to send a new code, using the same number choice as processOTP plus
     * the app version code. It then repeats the customer-record sync based on the screen's
     * original response.
     */
    private class processGenerateOTP extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(OTPScreen.this);
        String responseStr = "";

        @Override
        protected void onPreExecute() {

            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {
            OTPRequest otpRequest = new OTPRequest();
            String number = pref.getString("number", null);
            if (number != null && number.trim().length() > 0) {
                otpRequest.setMobileNumber(number);
            } else {
                otpRequest.setMobileNumber(userNumber);
            }
            otpRequest.setBusinessId(AppConstant.INSTANCE.BUSINESS_ID);


            try {
                // If the package lookup fails, the request is sent without a version number.
                PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                int versionNumber = pinfo.versionCode;
                otpRequest.setVersionNumber(versionNumber);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            responseStr = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
                    "registerCustomer",
                    "http://tempuri.org",
                    "https://app.salon-service.example/api_salon",
                    UtilMethods.INSTANCE.createJSONString(otpRequest));
            try {
                // This parses the intent's response, not the new reply, so the sync depends only
                // on the earlier login status.
                LoginResponse loginResponse = new Gson().fromJson(response, LoginResponse.class);

                if(loginResponse.getStatus().equalsIgnoreCase("success")) {
                    String respOpencart = UtilMethods.INSTANCE.sslOpenRest(OTPScreen.this, "customer_admin/customers", "&excl_customer_id="+loginResponse.getCustomerId(), loginResponse.getStoreId());
                    JSONObject obj =  new JSONObject(respOpencart);
                    boolean optFlag = obj.getBoolean("success");

                    if(!optFlag){
                        AddCustomerOpencart addOpenCart = new AddCustomerOpencart();
                        Address address = new Address();
                        address.setCountry_id("1");
                        address.setCountry("india");
                        addOpenCart.setCustomer_group_id("1");
                        addOpenCart.setStatus("1");
                        addOpenCart.setApproved("1");
                        addOpenCart.setTelephone("");
                        addOpenCart.setFirstname("");
                        addOpenCart.setExcl_customer_id(loginResponse.getCustomerId());
                        addOpenCart.setStore_id(loginResponse.getStoreId());
                        ArrayList<Address> addressList = new ArrayList<>();
                        addressList.add(address);
                        addOpenCart.setAddress(addressList);
                        UtilMethods.INSTANCE.sslOpenRegister(OTPScreen.this, "customer_admin/customers", new Gson().toJson(addOpenCart));
                    }else{
                        JSONObject data = obj.getJSONObject("data");
                        UtilMethods.INSTANCE.setOpeCartPreference(OTPScreen.this, data.getInt("customer_id"));
                    }
                }

            }catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            Dialog.dismiss();
            if(responseStr.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again."))
            {
                showDialog("Unable to access the Internet. Please check your network connection and try again.");
            }
            else {
                LoginResponse otpResponse = null;
                // Invalid JSON leaves otpResponse null, which the next check reports as a
                // connection problem.
                try {
                    otpResponse = new Gson().fromJson(responseStr, LoginResponse.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                if(otpResponse == null || otpResponse.getStatus() == null) {
                    showDialog("Unable to access the Internet. Please check your network connection and try again.");
                } else if(otpResponse.getStatus().equalsIgnoreCase("success")) {
                    showDialog("OTP sent successfully.");
                }else {
                    showDialog(otpResponse.getMessage());
                }
            }
            checkThread = false;
        }

    }

    /**
     * Request code 1 is used for both the MandatoryLoginClass and Dashboard launches; result 1 is
     * passed up to this screen's caller and closes this screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if(requestCode==1&&resultCode==1) {
            setResult(1);
            finish();
        }
    }

    /**
     * Callers other than "mandatatoryClass" receive result code 2 to tell them the user backed
     * out.
     */
    @Override
    public void onBackPressed(){

        if(from.equalsIgnoreCase("mandatatoryClass")){
            finish();
        }else{
            setResult(2);
            finish();
        }
    }

    /**
     * Sends the profile fields from a "mandatatoryClass" caller to updateUserProfile. On success
     * it rewrites the stored user preferences and opens the dashboard when flagMandate is set.
     */
    private class processupdate extends AsyncTask<String, Void, Void> {
        private ProgressDialog Dialog = new ProgressDialog(OTPScreen.this);
        String responseStr = "";

        @Override
        protected void onPreExecute() {

            Dialog.setCancelable(false);
            Dialog.setMessage("Updating profile..");
            Dialog.show();
            checkThread = true;
        }

        @Override
        protected Void doInBackground(String... params) {
           ProfileEditRequest editrequest = new ProfileEditRequest();
                // Uses the stored "custId" preference, not the custId field read from the intent.
                editrequest.setUserId(pref.getInt("custId", 0));
                editrequest.setUserEmail(email);
                editrequest.setUserFbId(fbId);
                editrequest.setUserName(firstName);
                editrequest.setUserNumber(userNumber);
                editrequest.setUserDob("");
                editrequest.setUserGender("");
                Log.e("update Profile Request", "" + UtilMethods.INSTANCE.createJSONString(editrequest));
                responseStr = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
                        "updateUserProfile",
                        "http://tempuri.org",
                        "https://app.salon-service.example/api_salon",
                        UtilMethods.INSTANCE.createJSONString(editrequest));

            Log.e("Update Profile Response", responseStr);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Dialog.dismiss();
            if(responseStr.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")){
                showDialog("Unable to access the Internet. Please check your network connection and try again.");
            }else{
                ProfileEditResponse profileResponse = null;
                try {
                    profileResponse = new Gson().fromJson(responseStr, ProfileEditResponse.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if(profileResponse == null || profileResponse.getStatus() == null) {
                    showDialog("Unable to access the Internet. Please check your network connection and try again.");
                } else if(profileResponse.getStatus().equalsIgnoreCase("success")) {

                  // Replaces name, email and fbId in the stored user data, and keeps the stored
                  // password, image, store id, timings and time slot.
                  UtilMethods.INSTANCE.setUserPreference(OTPScreen.this,userNumber,pref.getInt("custId", 0),firstName,email, pref.getString("password",null),fbId,
                          pref.getString("customer_img", null),pref.getInt("storeId",0),pref.getString("store_timings",null),pref.getInt("timeSlot",0));
                    // flagMandate leads to the dashboard with a cleared task; otherwise the server
                    // message is shown.
                    if(flagMandate){
                        Intent intent = new Intent(OTPScreen.this, Dashboard.class);
                        intent.putExtra("response", response);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivityForResult(intent, 1);
                        finish();
                    }
                    if(!flagMandate)
                        showDialog(profileResponse.getMessage());
                }else{
                    showDialog(profileResponse.getMessage());
                }
            }
            checkThread = false;
        }
    }
}
