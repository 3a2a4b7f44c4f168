/*
 * Collects the missing profile details after sign-in. onCreate decodes the
 * RegisterCustomerResponse JSON passed in the intent, pre-fills name, number and email, and locks
 * the number and email fields that already have values. Tapping save checks the network and
 * validates the fields chosen by the "from" extra, then processupdate sends an updateUserProfile
 * SOAP call off the main thread. The server's message is shown by showDialog, whose OK button
 * picks Dashboard or OTPScreen from that exact text. Result code 1 from a child screen is passed
 * back to this screen's caller.
 */
package com.eltedex.coalfood.Login.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.eltedex.coalfood.Login.dto.RegisterCustomerResponse;
import com.eltedex.coalfood.Profile.dto.ProfileEditRequest;
import com.eltedex.coalfood.Profile.dto.ProfileEditResponse;
import com.eltedex.coalfood.R;
import com.eltedex.coalfood.common.UtilMethods;
import com.eltedex.coalfood.dashboard.ui.Dashboard;
import com.eltedex.coalfood.otp.ui.OTPScreen;
import com.eltedex.coalfood.selectTiming.ui.DaysString;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class MandatoryLoginClass extends AppCompatActivity implements View.OnClickListener {



    /**
     * Opened in onCreate and read only to fetch the saved password when the updated profile is
     * stored.
     */
    SharedPreferences pref;
    Toolbar toolbar_mandate;
    RelativeLayout save_layout;
    EditText et_firstname, et_email, et_number, et_address;
    String userCity, userPinCode;
    TextInputLayout address, fullnamee, emaill, number;
    /**
     * mobileOtpFlag is set only in onCreate and decides both the generateOTP value sent and
     * whether OTPScreen follows a successful update; updateFlag and updateOtpFlag are set by
     * onClick.
     */
    boolean check, checkThread = false, mobileOtpFlag = false, updateFlag = false,
            updateOtpFlag = false;
    /**
     * These are the values that arrived in the response, and onClick uses them, not the edited
     * text, to choose which checks apply.
     */
    String Email,mobileNumber;
    /**
     * response keeps the raw JSON string so it can be forwarded unchanged to Dashboard or
     * OTPScreen.
     */
    String name, response;
    RegisterCustomerResponse registerCustomerResponse;
    /**
     * Required intent extra: "OTPScreen" in any case selects the returning-from-OTP path, and any
     * other value selects the first-time path; a missing value throws at the first
     * equalsIgnoreCase.
     */
    String from;
    int notification = 0;

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mandatory_login_activity);
        pref = getApplicationContext().getSharedPreferences("EltedexConsumerAppPrefs",
                MODE_PRIVATE);
        // Both extras must be present, since getExtras() is used without a null check, and a null
        // response makes the Gson parse yield null, so the getters below would throw.
        from = getIntent().getExtras().getString("from");
        response = getIntent().getExtras().getString("response");

        registerCustomerResponse = new Gson().fromJson(response,
                RegisterCustomerResponse.class);

        name = registerCustomerResponse.getCustomerName();

        Email = registerCustomerResponse.getCustomerEmail();
        mobileNumber = registerCustomerResponse.getUserNumber();




        // Only on the first-time path with both number and email blank does the update ask for an
        // OTP; for example, a response with a name but no number or email sets mobileOtpFlag,
        // while one with an email but no number leaves it false.
        if (!from.equalsIgnoreCase("OTPScreen")) {

            if (mobileNumber == null || mobileNumber.trim().length() == 0) {
                //no mobile no

                if (Email == null || Email.trim().length() == 0) {
                    //neither mobile nor email present, an OTP is generated for the entered mobile
                    mobileOtpFlag = true;

                }
            }
        }


        // The toolbar's back arrow goes through onBackPressed, so the caller still receives result
        // code 1.
        toolbar_mandate = findViewById(R.id.toolbar_mandate);
        toolbar_mandate.setTitle("Profile");
        setSupportActionBar(toolbar_mandate);
        toolbar_mandate
                .setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar_mandate
                .setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });

        fullnamee = findViewById(R.id.fullname);
        number = findViewById(R.id.number);
        emaill = findViewById(R.id.email);
        save_layout = findViewById(R.id.save_layout);
        save_layout.setOnClickListener(this);
        fullnamee.setHint("Full name");
        number.setHint("Phone Number");
        emaill.setHint("Email");


        et_firstname = findViewById(R.id.et_firstname);
        et_email = findViewById(R.id.et_email);
        et_number = findViewById(R.id.et_number);


        if (name != null) {
            if (name.trim().length() > 0) {
                et_firstname.setText(name);
            }
        }
        // A number or email that already arrived is shown but disabled, so only the blank ones can
        // be typed, matching the onClick branches that validate only the missing values.
        if (mobileNumber != null && mobileNumber.trim().length() > 0) {
            et_number.setText(mobileNumber);
            et_number.setEnabled(false);
        } else {
            et_number.setEnabled(true);
        }


        if (Email != null && Email.trim().length() > 0) {
            et_email.setText(Email);
            et_email.setEnabled(false);
        } else {
            et_email.setEnabled(true);
        }


    }

    @Override
    public void onClick(View view) {
        // Only save_layout is given this listener in onCreate.
        if (view == save_layout) {


            // With no network, nothing is validated and only the connection dialog appears.
            check = UtilMethods.INSTANCE
                    .isNetworkAvailable(MandatoryLoginClass.this);
            if (check) {




                // After OTP, the name must pass and the number decides updateOtpFlag; for example,
                // a 9-digit entry leaves updateOtpFlag false, because validateMobile needs exactly
                // 10 characters whatever isNumberValid says.
                if (from.equalsIgnoreCase("OTPScreen")) {

                    updateFlag = validateName();

                    if ((et_number.getText().toString().trim() != null) && (et_number.getText().toString().trim().length() == 10)) {
                        updateOtpFlag = true;
                    } else {
                        updateOtpFlag = validateMobile() && validateName();
                    }
                } else {

                    // On the first-time path the check follows what arrived: an existing email
                    // means only the email check counts, an existing number means only the number
                    // check counts, and with neither both must pass. A prefilled field is
                    // disabled, so its check runs on the unchanged text. A number or email typed
                    // in is checked below as well.
                    if (Email != null && Email.trim().length() > 0) {
                        // email presented
                        updateFlag = validateEmail();
                    } else {
                        // email not presented
                        if ((mobileNumber != null) && (mobileNumber.trim().length() > 0)) {
                            // email not presented, mobile number presented
                            updateFlag = validateMobile();

                        } else {
                            // email not presented, no mobile numbers, fetch both manually
                            if (validateMobile() && validateEmail()) {
                                updateFlag = true;
                            } else {
                                // Running both again after a failure shows every error at once,
                                // because the && above stops at the first false check; a pass from
                                // an earlier tap no longer counts.
                                updateFlag = false;
                                validateMobile();
                                validateEmail();

                            }
                        }
                    }
                }


                // A number or email typed in must be valid even when the other two pass.
                if (updateFlag && (et_number.getText().toString().trim().length() == 0 || validateMobile())
                        && (et_email.getText().toString().trim().length() == 0 || validateEmail())) {

                    if ((validateMobile() && validateName()) || (validateEmail() && validateName()) || (validateMobile() && validateEmail())) {
                        new processupdate().execute();
                    } else if (updateOtpFlag) {
                        new processupdate().execute();
                    } else {
                        // Re-run to show the mobile and name errors when no pair passed and
                        // updateOtpFlag is false.
                        validateMobile();
                        validateName();
                    }
                }

            } else
                showDialog("Unable to access the Internet. Please check your network connection and try again.");
        }
    }

    /**
     * Runs the profile update: onPreExecute blocks the screen with a progress dialog,
     * doInBackground makes the blocking SOAP call, and onPostExecute handles the reply on the UI
     * thread. Each tap creates a new instance, since an AsyncTask can execute only once.
     */
    private class processupdate extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(
                MandatoryLoginClass.this);
        /**
         * Written by doInBackground and read by onPostExecute once it returns.
         */
        String responseStr = "";

        @Override
        protected void onPreExecute() {
            // NOTE: You can call UI Element here.
            Dialog.setCancelable(false);
            // Not cancelable, so save cannot be tapped again until onPostExecute dismisses the
            // dialog.
            Dialog.setMessage("Updating profile..");
            Dialog.show();

            checkThread = true;
        }

        // Call after onPreExecute method
        @Override
        protected Void doInBackground(String... urls) {

            // The request takes the current trimmed text of all three fields, plus the customer id
            // and FbId from the original response, so edits made before the tap are what get sent.
            ProfileEditRequest editrequest = new ProfileEditRequest();
            editrequest.setUserId(registerCustomerResponse.getCustomerId());
            editrequest.setUserEmail(et_email.getText().toString().trim());
            editrequest.setUserFbId(registerCustomerResponse.getCustomerFbId());
            editrequest.setUserName(et_firstname.getText().toString().trim());
            editrequest
                    .setUserNumber(et_number.getText().toString().trim());


            // generateOTP is 1 only on the first-time path when neither number nor email came with
            // the response; every other case sends 0.
            if (mobileOtpFlag) {
                editrequest.setGenerateOTP(1);
            }else{
                editrequest.setGenerateOTP(0);
            }

            // Date of birth and gender are always sent empty from this screen.
            editrequest.setUserDob("");
            editrequest.setUserGender("");
            Log.e("update Profile Request",""+UtilMethods.INSTANCE.createJSONString(editrequest));
            // Blocking network call, so it must stay in doInBackground, off the main thread.
            responseStr = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/",
                    "updateUserProfile",
                    "http://tempuri.org", "https://app.example/api_salon",
                    UtilMethods.INSTANCE.createJSONString(editrequest));
            return null;
        }

        // Call after doInBackground method
        @Override
        protected void onPostExecute(Void result) {

            Dialog.dismiss();
            // A reply equal to the no-connection message is shown as is instead of being parsed as
            // JSON.
            if (responseStr.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again."))
                showDialog("Unable to access the Internet. Please check your network connection and try again.");
            else {



                // Any other reply is treated as ProfileEditResponse JSON; one that is not JSON or
                // has no status is shown as the no-connection message.
                ProfileEditResponse editResponse = null;
                try {
                    editResponse = new Gson().fromJson(
                            responseStr, ProfileEditResponse.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                // Only a "success" status stores the profile locally; either way the server
                // message is shown, and the next screen is chosen only when that dialog's OK is
                // pressed.
                if (editResponse == null || editResponse.getStatus() == null) {
                    showDialog("Unable to access the Internet. Please check your network connection and try again.");
                } else if (editResponse.getStatus().equalsIgnoreCase(
                        "success")) {


                    DaysString daysString = new DaysString();
                    daysString.setDays(registerCustomerResponse.getDays());

                    // Saves the edited number, name and email with the stored password and the
                    // customer id, FbId, photo, store id and time slot from the original response.
                    UtilMethods
                            .INSTANCE
                            .setUserPreference(
                                    MandatoryLoginClass.this,
                                    et_number.getText()
                                            .toString().trim(),
                                    registerCustomerResponse
                                            .getCustomerId(),
                                    et_firstname.getText()
                                            .toString().trim(),
                                    et_email.getText().toString()
                                            .trim(),
                                    pref.getString("password", null),
                                    registerCustomerResponse
                                            .getCustomerFbId(),
                                    registerCustomerResponse
                                            .getCustomerPhoto(),
                                    registerCustomerResponse.getStoreId(),
                                    registerCustomerResponse.getDays() != null && registerCustomerResponse.getDays().size() > 0
                                            ? new Gson().toJson(daysString) :
                                    "{\"days\" : [{\"day\":\"Mon\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Tue\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Wed\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Thu\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Fri\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"}, {\"day\":\"Sat\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"}, {\"day\":\"Sun\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"}], \"placeHolder\" : \"yeah\"}",
                                    registerCustomerResponse.getTimeSlot());

                    showDialog(editResponse.getMessage());

                } else {
                    showDialog(editResponse.getMessage());
                }
            }
            // Cleared after the reply is handled, whether or not the update succeeded.
            checkThread = false;
        }
    }

    /**
     * Counts raw characters, spaces included, so "Al" fails while "Ali" or even "  A" passes; a
     * passing check clears the field's error.
     */
    private boolean validateName() {
        if (et_firstname.length() > 2) {
            fullnamee.setErrorEnabled(false);
            return true;
        } else {
            fullnamee.setError("Full name should be more than 2 characters");
            return false;
        }
    }

    /**
     * Needs both isNumberValid and an exact 10-character trimmed length, and either failure shows
     * the same message; for example, a 9-digit entry fails on length.
     */
    private boolean validateMobile() {
        if (UtilMethods.INSTANCE.isNumberValid(et_number.getText().toString())) {
            if (et_number.getText().toString().trim().length() == 10) {
                number.setErrorEnabled(false);
                return true;
            } else {
                number.setError("Please enter valid 10 digit mobile number");
                return false;
            }
        } else {

            number.setError("Please enter valid 10 digit mobile number");
            return false;
        }

    }

    /**
     * Leaves the format rule to isEmailValid and only sets or clears the email field's error.
     */
    private boolean validateEmail() {
        if (UtilMethods.INSTANCE.isEmailValid(et_email.getText().toString())) {
            emaill.setErrorEnabled(false);
            return true;
        } else {
            emaill.setError("Please enter valid email id");
            return false;
        }
    }

    /**
     * Shows msg with one OK button whose action depends on the exact message text, compared
     * ignoring case, so any change in the server's wording changes where the user is sent.
     */
    public void showDialog(final String msg) {

        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);

        myAlertDialog.setTitle(getResources().getString(R.string.app_name));
        myAlertDialog.setMessage(msg);
        myAlertDialog.setNeutralButton("OK",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {

                        if (msg.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")) {

                        }

                        // Only this reply moves the flow on; any other text just closes the
                        // dialog, apart from the duplicate cases below.
                        if ((msg
                                .equalsIgnoreCase("Updated successfully."))) {




                            // Coming back from OTP, the update ends the flow: Dashboard opens with
                            // the original response and this screen closes.
                            if (from.equalsIgnoreCase("OTPScreen")) {
                                Intent welcomeIntent = new Intent(
                                        MandatoryLoginClass.this,
                                        Dashboard.class);
                                welcomeIntent.putExtra("response", response);
                                startActivityForResult(welcomeIntent, 1);
                                finish();
                            } else {

                                // A first-time user who had neither number nor email goes to
                                // OTPScreen for the new number, and this screen stays open so
                                // onActivityResult can close it when OTPScreen returns 1.
                                if (mobileOtpFlag && UtilMethods.INSTANCE.isNumberValid(et_number.getText().toString())) {

                                    Intent otpIntent = new Intent(
                                            MandatoryLoginClass.this,
                                            OTPScreen.class);
                                    otpIntent.putExtra("taskTemp", "");
                                    otpIntent.putExtra("custId", registerCustomerResponse.getCustomerId());
                                    otpIntent.putExtra("email", et_email.getText().toString().trim());
                                    otpIntent.putExtra("fbId", registerCustomerResponse.getCustomerFbId());
                                    otpIntent.putExtra("firstName", et_firstname.getText().toString().trim());
                                    otpIntent.putExtra("mobileNumber", et_number.getText().toString().trim());
                                    otpIntent.putExtra("from", "mandatatoryClass");
                                    otpIntent.putExtra("response", response);
                                    startActivityForResult(otpIntent, 1);

                                } else {

                                    // Otherwise Dashboard opens directly; CLEAR_TOP closes any
                                    // activities above an existing Dashboard in the task, and this
                                    // screen finishes.
                                    Intent dashboardIntent = new Intent(MandatoryLoginClass.this,
                                            Dashboard.class);
                                    dashboardIntent.putExtra("userexist", "");
                                    dashboardIntent.putExtra("response", response);
                                    dashboardIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                    startActivityForResult(dashboardIntent, 1);
                                    finish();
                                }


                            }

                        }
                        // A duplicate-number reply empties the number field and marks it with an
                        // error so another number can be entered.
                        if ((msg
                                .equalsIgnoreCase("Mobile already exist."))) {
                            et_number.setText("");
                            number.setError("Please Enter Valid Mobile number");
                        }
                        // A duplicate-email reply likewise empties the email field and marks it
                        // with an error.
                        if ((msg
                                .equalsIgnoreCase("Email already exist."))) {
                            et_email.setText("");
                            emaill.setError("please enter Valid Email");
                        }

                    }
                });
        myAlertDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Result code 1 is the same code onActivityResult passes upward, so the caller gets that
        // signal on a back press here.
        setResult(1);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request 1 with result 1: it forwards the code with setResult and finishes,
        // so a child screen that ends with result 1 closes this screen too.
        switch (requestCode) {
            case 1:
                if (resultCode == 1) {
                    setResult(1);
                    finish();
                }
                break;
            default:
                break;
        }
    }


}
