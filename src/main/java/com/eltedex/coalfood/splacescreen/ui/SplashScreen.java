/*
 * Shows the splash layout, checks connectivity and, after a fixed delay, either opens the login
 * screen or re-authenticates a user whose credentials are stored in the shared preferences. The
 * delayed runnable in startupCode copies the stored values into fields. An AsyncTask then runs
 * backgroundLoginCheck off the main thread and passes the raw response string to postBackgrounWork
 * on the main thread. The fields carry state between these steps, and checkThread, written at
 * several points, is read only by onBackPressed. The connectivity-failure sentence is used both as
 * a response marker and as dialog text whose OK button closes the activity.
 */
package com.eltedex.coalfood.splacescreen.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;

import com.eltedex.coalfood.Login.dto.AddCustomerOpencart;
import com.eltedex.coalfood.Login.dto.Address;
import com.eltedex.coalfood.Login.dto.LoginRequest;
import com.eltedex.coalfood.Login.dto.LoginResponse;
import com.eltedex.coalfood.Login.ui.LoginScreen;
import com.eltedex.coalfood.Login.ui.MandatoryLoginClass;
import com.eltedex.coalfood.R;
import com.eltedex.coalfood.common.AppConstant;
import com.eltedex.coalfood.common.SQLiteHelper;
import com.eltedex.coalfood.common.UtilMethods;
import com.eltedex.coalfood.dashboard.dto.Location;
import com.eltedex.coalfood.dashboard.ui.Dashboard;
import com.eltedex.coalfood.selectTiming.ui.DaysString;
import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As the name suggests, this code is responsible for Launching the splash screen for the application & 
 * further validating user & handling all the calls.
 */
public class SplashScreen extends AppCompatActivity {
	/**
	 * Loaded from preferences in startupCode and written back through setUserPreference after a
	 * successful login.
	 */
	String customer_image;
	/**
	 * offer, offerId and type come from the launching intent's extras and are forwarded unchanged
	 * to Dashboard.
	 */
	String offer;
	int offerId;
	/**
	 * Set to true only when the user confirms the "Invalid login details" dialog.
	 */
	boolean incorrectlogin=false;
	/**
	 * While true, onBackPressed ignores the back key.
	 */
	boolean checkThread=false;
	private ProgressDialog pDialog;
	/**
	 * True when the login response already holds an email, or both a number and a name; only then
	 * does postBackgrounWork open Dashboard.
	 */
	boolean flagMandate = false;
	/**
	 * Credential fields default to empty or 0, and startupCode replaces missing preferences with
	 * "", so the length() checks in backgroundLoginCheck never see null.
	 */
	int custId=0;
	String userName="";
	String password="";
	/**
	 * Dialog id that onCreateDialog matches; any other id yields no dialog.
	 */
	public static final int progress_bar_type = 0;
	/**
	 * Delay in milliseconds before startupCode's runnable fires: 3000 ms is three seconds.
	 */
	private static int SPLASH_TIME_OUT = 3000;
	String custNumber="";
	String custEmail="";
	String custFacebookId="";
	String type=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splacescreen);

		// The result decides between starting the delayed flow and showing the error dialog;
		// startupCode checks the network again after the delay.
		boolean check = UtilMethods.INSTANCE.isNetworkAvailable(this);
		// Set before the delay starts, so a back press during the splash does not finish the
		// activity.
		checkThread=true;

		// CODE FOR GETTING FACEBOOK KEY HASH
		try {
			// Logs a Base64 SHA digest of each signing certificate of the named package; if the
			// lookup fails, the error is only logged and startup continues.
			PackageInfo info = getPackageManager().getPackageInfo("com.eltedex.fooddemo", PackageManager.GET_SIGNATURES);
			  for (Signature signature : info.signatures) {
			        MessageDigest md = MessageDigest.getInstance("SHA");
			        md.update(signature.toByteArray());
			        String keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
			        Log.e("hash key", keyHash);
			        }

		} catch (PackageManager.NameNotFoundException e1) {
			Log.e("name not found", e1.toString());
		} catch (NoSuchAlgorithmException e) {
			Log.e("no such an algorithm", e.toString());
		} catch (Exception e) {
			Log.e("exception", e.toString());
		}

		try
		{
			// A plain launch may carry no extras, which makes getExtras() return null; the
			// exception is swallowed and offer, type and offerId keep null, null and 0.
			type = getIntent().getExtras().getString("type");
			offer = getIntent().getExtras().getString("offer");
			offerId=getIntent().getExtras().getInt("offerId");
		}
		catch(Exception e1)
		{

		}


		Log.e("String", "Name = 2131689512");
		// Gets the shared helper and opens a readable database up front; the returned handle is
		// not kept.
		SQLiteHelper sqlite_instance = SQLiteHelper.getInstance(this);
		sqlite_instance.getReadableDatabase();
		if (check) {
			startupCode(check);

		} else {
			// AFTER CLICKING OK CLOSE THE APPLICATION
			showDialog("Unable to access the Internet. Please check your network connection and try again.");
		}

	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only progress_bar_type (0) builds a dialog: a horizontal, non-cancelable bar with range
		// 0 to 100.
		switch (id) {
		case progress_bar_type: // we set this to 0
			pDialog = new ProgressDialog(this);
			pDialog.setMessage("Downloading file. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pDialog.setCancelable(false);
			pDialog.show();
			return pDialog;
		default:
			return null;
		}
	}
	
	public void startupCode(boolean check) {
		// The Handler is created on the main thread, so run() executes on the UI thread once
		// SPLASH_TIME_OUT has elapsed.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				checkThread=true;
				SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", MODE_PRIVATE);

				// Connectivity may change during the delay; if it is down at this point, the user
				// goes to LoginScreen rather than to the error dialog.
				if (UtilMethods.INSTANCE.isNetworkAvailable(SplashScreen.this)) {

					// A stored session needs an email plus either a password or a facebookId; for
					// example, email with facebookId but no password still re-authenticates.
					if ((pref.getString("password", null) != null
							&& pref.getString("email", null) != null)
							|| (pref.getString("email", null) != null && pref
									.getString("facebookId", null) != null)) {
						Log.e("else", "case");
						userName = ((pref.getString("custName", null) == null) ? ""
								: pref.getString("custName", null));
						password = ((pref.getString("password", null) == null) ? ""
								: pref.getString("password", null));
						custEmail = ((pref.getString("email", null) == null) ? ""
								: pref.getString("email", null));
						custFacebookId = ((pref.getString("facebookId", null) == null) ? ""
								: pref.getString("facebookId", null));
						custNumber = ((pref.getString("number", null) == null) ? ""
								: pref.getString("number", null));
						custId = pref.getInt("custId", 0);

						 customer_image = ((pref.getString("customer_img", null) == null) ? ""
						 : pref.getString("customer_img", null));
						 
						Log.e("values", "name :" + userName+" , "
								+"number :" + custNumber);
						// execute() calls onPreExecute synchronously on this thread before the
						// background work starts.
						new processAuthentication().execute("");

					} else {
						Log.e("email", "is :" + pref.getString("email", null));
						Intent i = new Intent(SplashScreen.this, LoginScreen.class);
						// With no stored credentials the user must log in; the splash finishes, so
						// back does not return to it.
						SplashScreen.this.startActivityForResult(i, 1);
						SplashScreen.this.finish();
					}
				} else {
					Intent i = new Intent(SplashScreen.this, LoginScreen.class);
					SplashScreen.this.startActivity(i);
					SplashScreen.this.finish();
				}
				// Reset once a branch is taken; in the authenticated branch this runs after
				// execute() has already invoked onPreExecute.
				checkThread=false;

			}
		}, SPLASH_TIME_OUT);
	}
	
	// this class is executed in background
		private class processAuthentication extends AsyncTask<String, Void, Void> {
			/**
			 * Non-cancelable dialog tied to the activity, shown for the length of the background
			 * login.
			 */
			private ProgressDialog Dialog = new ProgressDialog(SplashScreen.this);
			String response;

			// executed before background
			protected void onPreExecute() {
				Dialog.setCancelable(false);
				Dialog.setMessage("Please wait..");
				Dialog.show();
				checkThread=true;
			}

			// executed during background
			protected Void doInBackground(String... urls) {
				// doInBackground returns Void, so the response is kept in a field for
				// onPostExecute to read on the main thread.
				response = backgroundLoginCheck();
				return null;
			}

			// executed after background
			protected void onPostExecute(Void unused) {
				Dialog.dismiss();
				// The dialog is dismissed first, because postBackgrounWork may show another dialog
				// or finish the activity.
				postBackgrounWork(response);
				checkThread=false;
			}

		}


		/**
		 * Builds a LoginRequest from the fields and sends it as a SOAP call. On success it syncs
		 * the customer with the OpenCart store, then returns the raw response whatever the sync
		 * outcome.
		 */
		private String backgroundLoginCheck() {
			String response;
			LoginRequest loginRequest =new LoginRequest();
			/**LoginRequest starts here**/
			loginRequest.setEmailId(custEmail);
			loginRequest.setFacebookId(custFacebookId);
			// The mobile number is blanked for email plus facebookId logins and for email plus
			// name with no password; for example, email "a@b" with facebookId "7" sends "". Every
			// other case sends the stored number.
			if(custFacebookId.length()>0 && custEmail.length()>0)
			loginRequest.setMobileNumber("");
			else if(custEmail.length()>0 && userName.length()>0&&password.length()==0)
				loginRequest.setMobileNumber("");
			else
			loginRequest.setMobileNumber(custNumber);

			SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", MODE_PRIVATE);
			// When a stored location JSON names a business other than AppConstant's BUSINESS_ID,
			// that id is sent as the user id; the same id sends nothing extra.
			if(pref.getString("location", null)!=null
					&& pref.getString("location", null).trim().length()>0) {
				Gson gson = new Gson();
				Location locPref = gson.fromJson(pref.getString("location", null), Location.class);
				if(locPref.getBusinessId()!=AppConstant.INSTANCE.BUSINESS_ID)
					loginRequest.setUserId(locPref.getBusinessId());
			}

			loginRequest.setPassword(password);
			loginRequest.setBusinessId(AppConstant.INSTANCE.BUSINESS_ID);
			/** PUT PACKAGE VERSION HERE **/
			try
			{
				// Attaches this app's version code; if the lookup fails, the version is left
				// unset.
				PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				int versionNumber = pinfo.versionCode;
				loginRequest.setVersionNumber(versionNumber);
			}
			catch (PackageManager.NameNotFoundException e2) {
				e2.printStackTrace();
			}

			// Returns either the response body or the connectivity-failure sentence, which is
			// checked next.
			response=UtilMethods.INSTANCE.soapConnection("http://tempuri.org/","checkCustomerLogin",
					"http://tempuri.org","https://app.vendor.example/api_salon",UtilMethods.INSTANCE.createJSONString(loginRequest));
			/** LOGIN SOAP REQUEST CREATION ENDS HERE **/

			if(!response.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again."))
			{
				try {
					LoginResponse loginResponse=new Gson().fromJson(response, LoginResponse.class);
					// A response without a status throws here, and the generic catch below
					// swallows it.
					if (loginResponse.getStatus().equalsIgnoreCase("success")) {
						/**call a function to sslOpenRest**/
							String respString =UtilMethods.INSTANCE.sslOpenRest(SplashScreen.this,"customer_admin/customers",
									"&excl_customer_id="+loginResponse.getCustomerId(),loginResponse.getStoreId());
							JSONObject obInfo = new JSONObject(respString);
							// A success flag of false means no matching customer, so a minimal
							// record is registered: group, status and approved set to "1", country
							// "india", empty phone and first name.
							if(!obInfo.getBoolean("success"))
							{/**IT MEANS THIS CUSTOMER DOESN'T EXIST IN OPENCART, SO THEIR DATA SHOULD BE ADDED IN OPENCART DB **/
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

								ArrayList <Address> addressarray =new ArrayList<>();
								addressarray.add(address);

								addOpenCart.setAddress(addressarray);
								///Call this code to register customer in OpenCart DB
								UtilMethods.INSTANCE.sslOpenRegister(SplashScreen.this,"customer_admin/customers",new Gson().toJson(addOpenCart));
							}
							else//this is normal case
							{
								// The existing customer's OpenCart id is saved to preferences.
								JSONObject dataOb = obInfo.getJSONObject("data");
								UtilMethods.INSTANCE.setOpeCartPreference(SplashScreen.this,dataOb.getInt("customer_id"));
							}
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				catch (Exception e3)
				{
					// ignored
				}

		}
		return response;
	}
		private void postBackgrounWork(String response) {
			// Runs on the main thread. The connectivity sentence, a null parse result or a missing
			// status all lead to the closing dialog.
			if (response.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")) {
				// AFTER CLICKING OK CLOSE THE APPLICATION
				showDialog("Unable to access the Internet. Please check your network connection and try again.");

			} else {
				LoginResponse loginResponse = new Gson().fromJson(response, LoginResponse.class);

				if (loginResponse == null || loginResponse.getStatus() == null) {
					showDialog("Unable to access the Internet. Please check your network connection and try again.");
				} else if (!loginResponse.getStatus().equalsIgnoreCase("Success")) {

					// SHOW THE SERVER MESSAGE AND CLEAR THE STORED USER PREFERENCES
					showDialog(loginResponse.getMessage());
					// Nulls and zeros mean that, on the next launch, startupCode finds no email
					// and goes to LoginScreen.
					UtilMethods.INSTANCE.setUserPreference(SplashScreen.this,null, 0, null,null,null,null,null,0,null,0);

				} else {

					// Example: blank email, number "98" and name "A" sets the flag; blank email
					// with number "98" but blank name opens MandatoryLoginClass with the raw
					// response.
					if(loginResponse.getCustomerEmail()!=null&&loginResponse.getCustomerEmail().trim().length()>0)
						flagMandate =true;
						else if((loginResponse.getUserNumber()!=null&&loginResponse.getUserNumber().trim().length()>0)
										&&(loginResponse.getCustomerName()!=null&&loginResponse.getCustomerName().trim().length()>0))
						flagMandate =true;
					else {
						Intent i = new Intent(SplashScreen.this, MandatoryLoginClass.class);
						i.putExtra("from", "SplashScreen");
						i.putExtra("response", response);
						startActivityForResult(i, 1);
						SplashScreen.this.finish();
					}
					// Preferences are saved even after the mandatory screen is launched. Days from
					// the server are stored as JSON; otherwise a default week of 10:00 am to 09:00
					// pm on every day is stored.
					DaysString days= new DaysString();
					if(loginResponse.getDays()!=null&&loginResponse.getDays().size()>0)
					{
						days.setDays(loginResponse.getDays());
					UtilMethods.INSTANCE.setUserPreference(SplashScreen.this,custNumber, custId, userName,custEmail,password, custFacebookId, customer_image,loginResponse.getStoreId(),new Gson().toJson(days),loginResponse.getTimeSlot());
					}
					else
						UtilMethods.INSTANCE.setUserPreference(SplashScreen.this,custNumber, custId, userName,custEmail,password, custFacebookId,customer_image,loginResponse.getStoreId(),
								"{\"days\" : [{\"day\":\"Mon\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Tue\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Wed\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Thu\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Fri\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"}, {\"day\":\"Sat\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"}, {\"day\":\"Sun\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"}], \"placeHolder\" : \"yeah\"}",
								loginResponse.getTimeSlot());

					// Dashboard receives the original offer extras plus the raw login response.
					if(flagMandate)///it means mandatory fields are filled hence finish the call
					{

						 Intent i=new Intent(SplashScreen.this,Dashboard.class);
						i.putExtra("offerId", offerId);
						i.putExtra("offer", offer);
						i.putExtra("type", type);
						i.putExtra("response", response);
						i.putExtra("userexist", "");
						startActivity(i);

						finish();
					}

				}
			}
		}
		/**
		 * The message text decides what OK does: the connectivity sentence closes the activity,
		 * and "Invalid login details" opens LoginScreen; any other message only dismisses.
		 */
		public void showDialog(String message) {
			final String msg = message;
			AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(SplashScreen.this);

			myAlertDialog.setTitle(getResources().getString(R.string.app_name));
			myAlertDialog.setMessage(msg);
			myAlertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {
					if (msg.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")) {
						SplashScreen.this.finish();
					}
					if (msg.equalsIgnoreCase("Invalid login details")) {
						Intent i = new Intent(SplashScreen.this, LoginScreen.class);
						startActivityForResult(i, 1);
						SplashScreen.this.finish();
						incorrectlogin = true;
					}

				}

			});
			myAlertDialog.show();
		}
	public void onBackPressed() {

		// Back presses are ignored while checkThread is true.
		if (checkThread == false)
			finish();

	}
	/**
	 * Closes the splash when an activity started with request code 1 returns result code 1.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// check if the request code is same as what is passed here it is 1
		if (requestCode == 1 && resultCode == 1) {
			this.finish();
		}
	}


}
