/*
 * Signs a user in through one of three routes: Google+ via a GoogleApiClient, Facebook via
 * LoginManager, or a typed mobile number. Each route fills the shared activity fields (email,
 * facebookId, customerName, customerImage, mobileNumber and others) and then runs
 * processRegisterCustomer. That task posts the fields to the SOAP registerCustomer service,
 * mirrors the customer to a second store service through sslOpenRest, and saves the reply to
 * preferences and the local database. The mobile route continues to OTPScreen. The social routes
 * go to Dashboard, or to MandatoryLoginClass when the reply lacks contact details. Facebook share
 * helpers use the same callbackmanager that delivers login results.
 */
package com.eltedex.coalfood.Login.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eltedex.coalfood.Login.dto.AddCustomerOpencart;
import com.eltedex.coalfood.Login.dto.Address;
import com.eltedex.coalfood.Login.dto.FacebookResponse;
import com.eltedex.coalfood.Login.dto.LoginRequest;
import com.eltedex.coalfood.Login.dto.LoginResponse;
import com.eltedex.coalfood.Login.dto.RegisterCustomerRequest;
import com.eltedex.coalfood.Login.dto.RegisterCustomerResponse;
import com.eltedex.coalfood.R;
import com.eltedex.coalfood.common.AppConstant;
import com.eltedex.coalfood.common.SQLQueries;
import com.eltedex.coalfood.common.UtilMethods;
import com.eltedex.coalfood.dashboard.ui.Dashboard;
import com.eltedex.coalfood.otp.ui.OTPScreen;
import com.eltedex.coalfood.selectTiming.ui.DaysString;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and its own GoogleApiClient connection listener, so
 * onClick, onConnected and onConnectionFailed all run on this instance and read and write the same
 * fields on the main thread.
 */
public class LoginScreen extends AppCompatActivity implements
		View.OnClickListener,com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Set true once a successful registration reply is complete enough to skip the
	 * mandatory-details screen; onPostExecute opens Dashboard only when it is true.
	 */
	private boolean flagMandate= false;

	TextView continueButton;
	/**
	 * Permission requested by postPhoto when neither the share dialog nor an existing grant can
	 * post; hasPublishPermission looks for the same literal in the token.
	 */
	private static final String PERMISSION = "publish_actions";

	/**
	 * Share work deferred until Facebook login or permission arrives; handlePendingAction consumes
	 * it and resets it to NONE.
	 */
	private enum PendingAction {
		NONE, POST_PHOTO, POST_STATUS_UPDATE
	}

	/**
	 * Receives Facebook results that onActivityResult forwards, for both the login flow and the
	 * share dialog; it must exist before initfacebook registers the share callback.
	 */
	CallbackManager callbackmanager;

	/**
	 * Cached from ShareDialog.canShow in initfacebook; when true, posting goes through the dialog
	 * and needs neither a token nor publish permission.
	 */
	private boolean canPresentShareDialog;
	private boolean canPresentShareDialogWithPhotos;

	TextView btnlogingmail;
	/**
	 * Profile fields shared between the sign-in callbacks and processRegisterCustomer, which reads
	 * them on a background thread after a callback has set them. Fields initialised to empty
	 * strings are sent empty when a route does not fill them; the others start as null.
	 */
	String email = "", id, facebookId = "", name, str_firstname = "",
			str_lastname = "", dob, userPinCode, userCity, customerName, customerImage,
			customerDOB, customerGender, mobileNumber = "", link, password = "", customerAnniversary = "";
	/**
	 * Cleared in onConnectionFailed when the Google failure has no resolution.
	 */
	boolean gmail;

	TextView  privacylink, loginButtonFacebook;
	EditText et_phonnumber;


	Button btnlogin;

	private GoogleApiClient mGoogleApiClient;
	/**
	 * True while a Google resolution activity started by resolveSignInError is showing;
	 * onConnectionFailed ignores new failures meanwhile, so a second resolution is not launched on
	 * top of the first.
	 */
	private boolean mIntentInProgress;
	/**
	 * Set when the Google button is tapped. Only then does a resolvable failure open the
	 * resolution UI, so the automatic connects in onCreate and onStart stay silent.
	 */
	private boolean mSignInClicked;
	int resultcode;
	/**
	 * Request code for the Google resolution activity. onActivityResult routes code 0 to the
	 * Google client, distinct from code 1 used for OTPScreen and MandatoryLoginClass.
	 */
	private static final int RC_SIGN_IN = 0;
	/**
	 * Last resolvable failure, stored by onConnectionFailed. resolveSignInError dereferences it,
	 * so a failure must have been cached before the Google button is tapped.
	 */
	private ConnectionResult mConnectionResult;

	/**
	 * Set to 1 after the Graph profile is parsed; updateUI then hands the profile back to the
	 * caller and finishes.
	 */
	int facebookLoginDone = 0;
	private PendingAction pendingAction = PendingAction.NONE;

	/**
	 * Reports the outcome of both the share dialog and ShareApi.share. Success shows a dialog only
	 * when the result carries a post id.
	 */
	private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onCancel() {
			Log.d("HelloFacebook", "Canceled");
		}

		@Override
		public void onError(FacebookException error) {
			Log.e("HelloFacebook", String.format("Error: %s", error.toString()));
			String title = getString(R.string.error);
			String alertMessage = error.getMessage();
			showResult(title, alertMessage);
		}

		@Override
		public void onSuccess(Sharer.Result result) {
			Log.e("HelloFacebook", "Success!");
			if (result.getPostId() != null) {
				String title = getString(R.string.success);
				String id = result.getPostId();
				String alertMessage = getString(R.string.successfully_posted_post, id);
				showResult(title, alertMessage);
			}
		}

		private void showResult(String title, String alertMessage) {
			new AlertDialog.Builder(LoginScreen.this).setTitle(title).setMessage(alertMessage).setPositiveButton(R.string.ok, null)
					.show();
		}
	};

	private ShareDialog shareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.loginscreen);
		// The SDK is initialised before the callback manager and ShareDialog are created below,
		// which depend on it.
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackmanager = CallbackManager.Factory.create();

		// initfacebook registers on callbackmanager, so it runs after its creation; init then
		// binds the views and click listeners.
		initfacebook();
		init();

		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this).addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();
		// Connecting now lets a resolvable failure be cached in mConnectionResult before the user
		// taps the Google button.
		mGoogleApiClient.connect();


        String [] PERMISSIONS = {android.Manifest.permission.INTERNET,android.Manifest.permission.GET_ACCOUNTS};
// The result for request code 101 is not acted on here; onRequestPermissionsResult handles only
// code 2.
if(!hasPermissions(this, PERMISSIONS)){
    ActivityCompat.requestPermissions(this, PERMISSIONS, 101);
}
	}
	/**
	 * Returns false at the first permission not granted. A null context, a null array or an empty
	 * array yields true. For example, INTERNET granted but GET_ACCOUNTS denied gives false.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (context != null && permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	// ---Facebook initialisation------
	private void initfacebook() {
		canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);
		canPresentShareDialogWithPhotos = ShareDialog
				.canShow(SharePhotoContent.class);
		// The dialog reports through shareCallback, and its activity results reach it via
		// callbackmanager in onActivityResult.
		shareDialog = new ShareDialog(this);
		shareDialog.registerCallback(callbackmanager, shareCallback);

		// Run at start-up; facebookLoginDone is 0 on a fresh activity, so nothing happens here
		// then.
		updateUI();
	}

	// ----TextviewUI initialisation----
	@SuppressWarnings("deprecation")
	private void init() {
		
		privacylink = findViewById(R.id.detailId);
		privacylink.setTypeface(Typeface.SANS_SERIF);
		privacylink.setOnClickListener(this);

        // Fills the status_msg format with the lead-in sentence, the policy address and the
        // closing sentence, then renders any HTML markup in the result as styled text.
        String text = String.format(getResources().getString(R.string.status_msg), "By clicking \u2018SIGN IN\u2019 above, you are indicating your acceptance with the Privacy and Policy for this application. Click ","https://policy.example/privacy","to view our Privacy Policy Statements.");
        CharSequence styledText = Html.fromHtml(text);
        privacylink.setText(styledText);

		et_phonnumber = findViewById(R.id.et_phonnumber);

		btnlogingmail = findViewById(R.id.btnlogingmail);
		btnlogingmail.setOnClickListener(this);

		loginButtonFacebook = findViewById(R.id.loginButtonFacebook);
		loginButtonFacebook.setOnClickListener(this);

		
		
		continueButton = findViewById(R.id.continueButton);
		continueButton.setOnClickListener(this);

		
	}

	/**
	 * Method to resolve any signin errors
	 * */
	private void resolveSignInError() {
		// Launches the Google resolution UI for the cached failure under RC_SIGN_IN. If the intent
		// cannot be sent, it clears the in-progress flag and reconnects so a fresh failure gets
		// cached. A failure without a resolution does nothing here.
		if (mConnectionResult.hasResolution()) {
			try {
				mIntentInProgress = true;
				mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}
		}
	}

	@Override
	public void onClick(View v) {
		boolean check = true;
		if (check) {
			if (v == btnlogingmail) {
				// Each sign-in button first clears the stored user preferences, so values from an
				// earlier session do not survive a new attempt.
				UtilMethods.INSTANCE.setUserPreference(this, null, 0, null, null, null,
						null, null, 0, null, 0);
				signInWithGplus();
			}
			if (v == loginButtonFacebook) {
				UtilMethods.INSTANCE.setUserPreference(this, null, 0, null, null, null,
						null, null, 0, null, 0);
				// Disabled to stop repeat taps; the Facebook cancel, error and exception paths
				// enable it again.
				loginButtonFacebook.setEnabled(false);
				onFblogin();
			}
			if (v == continueButton) {
				UtilMethods.INSTANCE.setUserPreference(this, null, 0, null, null, null,
						null, null, 0, null, 0);
				// Rejects input shorter than 10 characters after trimming, or input that
				// isNumberValid refuses. For example, " 98765 " trims to 5 characters and shows
				// the dialog.
				if (et_phonnumber.getText().toString().trim().length() < 10 || !UtilMethods.INSTANCE.isNumberValid(et_phonnumber.getText().toString().trim())) {
					showDialog("Please enter a valid mobile number");
				} else {
					mobileNumber = et_phonnumber.getText().toString().trim();
                    // The "otp" argument makes the task send the mobile number and continue to
                    // OTPScreen on success.
                    new processRegisterCustomer().execute("otp");
				}
			}
			if(v == privacylink){
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("https://policy.example/privacy"));
				startActivity(i);
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent intent) {
		// Code 1 comes from OTPScreen or MandatoryLoginClass. Result 1 passes success up and
		// closes this screen; result 2 clears the number so it can be typed again.
		if (requestCode == 1) {
			if (responseCode == 1) {
				setResult(1);
				finish();
			}
			if (responseCode == 2) {
				et_phonnumber.setText("");
			}
		}
		// For a Google resolution result, a non-OK result ends the sign-in attempt. Either way the
		// client reconnects, so onConnected or a new failure follows.
		if (requestCode == RC_SIGN_IN) {
			if (responseCode != RESULT_OK) {
				mSignInClicked = false;
			}

			mIntentInProgress = false;

			if (!mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}
		} else {
			super.onActivityResult(requestCode, responseCode, intent);
			callbackmanager.onActivityResult(requestCode, responseCode, intent);
		}
	}

	// ---G+-SignIn
	/**
	 * Method to handle on connection failed
	 * */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		Log.e("Erro", "result = " + result);

		// Unresolvable failures show the Play services error dialog. Resolvable ones are cached,
		// and resolved immediately only if the user has already tapped the button.
		if (!result.hasResolution()) {

			resultcode = result.getErrorCode();
			Log.e("Erro", "Code = " + resultcode);
			GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this,
					0).show();
			gmail = false;
		} else {

			if (!mIntentInProgress) {
				// Store the ConnectionResult for later usage
				mConnectionResult = result;

				if (mSignInClicked) {
					// The user has already clicked 'sign-in' so we attempt to
					// resolve all
					// errors until the user is signed in, or they cancel.
					Log.e("Erro", "resolving = resolving error");
					resolveSignInError();
				}
			}
		}

	}

	@Override
	public void onConnected(Bundle arg0) {
		// Clearing the flag stops later failures from reopening the resolution UI; reading the
		// profile then starts registration.
		mSignInClicked = false;

		// Get user's information
		getProfileInformation();

	}

	@Override
	public void onConnectionSuspended(int arg0) {
		// Reconnects straight away after a suspension, so profile reading resumes through
		// onConnected.
		mGoogleApiClient.connect();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Connected in onStart and dropped in onStop, so the client only runs while the activity
		// is visible.
		mGoogleApiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	/**
	 * Sign-in into google
	 * */
	private void signInWithGplus() {
		// Starts resolution only while the client is not mid-connection; otherwise the tap is only
		// logged. It relies on mConnectionResult from an earlier failure.
		if (!mGoogleApiClient.isConnecting()) {
			mSignInClicked = true;
			resolveSignInError();
		} else {
			Log.e("Not", "Copnnected");
		}
	}

	/**
	 * Fetching user's information name, email, profile pic
	 * */
	private void getProfileInformation() {

		// On API 23 and above, GET_ACCOUNTS is needed to read the account name. Without it,
		// permission is requested under code 2, and onRequestPermissionsResult calls this method
		// again once it is granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int hasGetAccountsPermission = checkSelfPermission(android.Manifest.permission.GET_ACCOUNTS);
			if (hasGetAccountsPermission != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(new String[]{android.Manifest.permission.GET_ACCOUNTS},
						2);
				return;
			}
		}
		try {
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
				Person currentPerson = Plus.PeopleApi
						.getCurrentPerson(mGoogleApiClient);
				customerName = currentPerson.getDisplayName();
				customerImage = currentPerson.getImage().getUrl();

				String personGooglePlusProfile = currentPerson.getUrl();
				email = Plus.AccountApi.getAccountName(mGoogleApiClient);
				customerDOB = currentPerson.getBirthday();
				int gender = currentPerson.getGender();
				// Gender 0 is stored as Male, and any other value as Female.
				if(gender==0){
					customerGender = "Male";
				}else{
					customerGender = "Female";
				}


				Log.e("Profile", "Name: " + customerName+ ", plusProfile: "
						+ personGooglePlusProfile + ", email: " + email
						+ ", Image: " + customerImage);
				// An empty task argument selects the social path: no mobile number is sent, and
				// success leads to Dashboard or the mandatory screen.
				new processRegisterCustomer().execute("");

			} else {
				Toast.makeText(getApplicationContext(),
						"Person information is null", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Any exception while reading the profile is only printed, and registration does not
			// start.
			e.printStackTrace();
		}
	}

	/**
	 * Shows a one-button alert titled with the app name; the OK handler captures the message in
	 * msg for its comparison.
	 */
	public void showDialog(String message) {
		final String msg= message;
		AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
		myAlertDialog.setTitle(getResources().getString(R.string.app_name));
		myAlertDialog.setMessage(message);
		myAlertDialog.setNeutralButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
                        if(msg.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.") && msg.equalsIgnoreCase("Please try again !!")){
                            setResult(1);
            finish();
                        }
					}
				});
		myAlertDialog.show();
	}

	private void onClickPostStatusUpdate() {
		performPublish(PendingAction.POST_STATUS_UPDATE, canPresentShareDialog);
	}

	private void onClickPostPhoto() {
		performPublish(PendingAction.POST_PHOTO, canPresentShareDialogWithPhotos);
	}

	/**
	 * Stores the action and runs it at once if a token exists or the dialog can post without one;
	 * otherwise nothing is queued.
	 */
	private void performPublish(PendingAction action, boolean allowNoToken) {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null || allowNoToken) {
			pendingAction = action;
			handlePendingAction();
		}
	}

	private void handlePendingAction() {
		// Resetting to NONE before running lets a post that still needs permission set the action
		// again itself, as postPhoto and postStatusUpdate do.
		PendingAction previouslyPendingAction = pendingAction;
		// These actions may re-set pendingAction if they are still pending, but
		// we assume they
		// will succeed.
		pendingAction = PendingAction.NONE;

		switch (previouslyPendingAction) {
		case NONE:
			break;
		case POST_PHOTO:
			postPhoto();
			break;
		case POST_STATUS_UPDATE:
			postStatusUpdate();
			break;
		}
	}

	/**
	 * Posts a status update only when a Facebook token exists; otherwise it only logs.
	 */
	public void performPublish() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken != null) {
			Log.e("coming", "here1");
			postStatusUpdate();
		} else {
			Log.e("coming", "herenot");
		}
	}

	/**
	 * Tries the share dialog first, then a direct ShareApi post with publish permission. Failing
	 * both, it re-queues POST_PHOTO and asks for publish permission; the login result then returns
	 * through callbackmanager.
	 */
	private void postPhoto() {
		Bitmap image = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.ic_launcher);
		SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(image)
				.build();
		ArrayList<SharePhoto> photos = new ArrayList<>();
		photos.add(sharePhoto);

		SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
				.setPhotos(photos).build();
		if (canPresentShareDialogWithPhotos) {
			shareDialog.show(sharePhotoContent);
		} else if (hasPublishPermission()) {
			ShareApi.share(sharePhotoContent, shareCallback);
		} else {
			pendingAction = PendingAction.POST_PHOTO;
			// We need to get new permissions, then complete the action when we
			// get called back.
			LoginManager.getInstance().logInWithPublishPermissions(this,
					Arrays.asList(PERMISSION));
		}
	}

	/**
	 * Builds a link post using name from the Facebook profile. Unlike postPhoto, its fallback only
	 * re-queues the action and does not request permission.
	 */
	private void postStatusUpdate() {
		Profile profile = Profile.getCurrentProfile();
		ShareLinkContent linkContent = new ShareLinkContent.Builder()
				.setContentTitle("Hello ," + name)
				.setContentDescription(
						name
								+ " share for Brightleaf showcases its great")
				.setContentUrl(Uri.parse("https://shop.example/"))
				.build();
		if (canPresentShareDialog) {
			shareDialog.show(linkContent);
		} else if (profile != null && hasPublishPermission()) {
			ShareApi.share(linkContent, shareCallback);
		} else {
			pendingAction = PendingAction.POST_STATUS_UPDATE;
		}
	}

	private boolean hasPublishPermission() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return accessToken != null
				&& accessToken.getPermissions().contains("publish_actions");
	}

	public void numberOfLikes() {
		Log.e("here", "coming");
		// Sends an asynchronous Graph GET with the current token; the callback only logs the
		// response.
		GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "YOUR_PAGE_ID/likes", null, HttpMethod.GET, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				Log.e("number of likes", "is :" + response);

			}
		});
		request.executeAsync();

		
	}

	public void onFblogin() {
		try {

			// Logs out first so each tap starts a fresh Facebook login, then registers the
			// callback that receives the result through callbackmanager.
			LoginManager.getInstance().logOut();

			// Set permissions
			LoginManager.getInstance().logInWithReadPermissions(this,
					Arrays.asList("public_profile, email, user_birthday, user_friends , user_photos , user_friends"));

			LoginManager.getInstance().registerCallback(callbackmanager,
					new FacebookCallback<LoginResult>() {

						@Override
						public void onSuccess(LoginResult loginResult) {

							Log.e("success", "success");

							// Asks the Graph me endpoint for the fields set below; the callback
							// runs on the reply, after onSuccess has returned.
							GraphRequest request = GraphRequest.newMeRequest(
									loginResult.getAccessToken(),
									new GraphRequest.GraphJSONObjectCallback() {

										@Override
										public void onCompleted(
												JSONObject json,
												GraphResponse response) {
											if (response.getError() == null) {

												try {
													String jsonresult = String
															.valueOf(json);

													// The JSON object is turned back into a string and
													// parsed with Gson into FacebookResponse.
													FacebookResponse facebookResponse = new Gson()
															.fromJson(
																	jsonresult,
																	FacebookResponse.class);

													// Builds the large profile-picture address by
													// appending the user's id and a large picture type
													// to the Graph base path.
													facebookResponse
															.setUserprofilepic("https://graph.facebook.com/"
																	+ facebookResponse
																			.getId()
																	+ "/picture?type=large");


                                                    Log.e("json",
															"is: " + jsonresult);

													System.out
															.println("JSON Result"
																	+ jsonresult);
                                                    email = facebookResponse
                                                            .getEmail();
                                                    facebookId = facebookResponse
                                                            .getId();
                                                    name = facebookResponse
                                                            .getName();
                                                    customerImage = facebookResponse.getUserprofilepic();
                                                    str_firstname = facebookResponse
                                                            .getFirst_name();

                                                    str_lastname = facebookResponse
                                                            .getLast_name();

                                                    customerName = facebookResponse
                                                            .getName();



													Log.e("FacebookResponse", email + customerImage);
													// Marks the login done before registration starts,
													// so a later updateUI call hands the profile to the
													// caller.
													facebookLoginDone = 1;
													new processRegisterCustomer().execute("");
												} catch (Exception e) {
													e.printStackTrace();
												}

											}
										}
									});

							// Limits the me request to these profile fields.
							Bundle parameters = new Bundle();
							parameters.putString("fields",
									"id , birthday , first_name , last_name , name , email , link");
							request.setParameters(parameters);
							request.executeAsync();

							// These run right after the Graph request is sent and before its
							// reply, so updateUI still sees facebookLoginDone as 0 and the
							// activity stays open for registration.
							handlePendingAction();
							updateUI();
						}

						@Override
						public void onCancel() {
							// Cancel logs out and re-enables the button; the permission alert
							// shows only if a share was waiting.
							LoginManager.getInstance().logOut();
							Log.e("cancel", "On cancel");
							loginButtonFacebook.setEnabled(true);
							if (pendingAction != PendingAction.NONE) {
								showAlert();
								pendingAction = PendingAction.NONE;
							}
							updateUI();
						}

						@Override
						public void onError(FacebookException error) {
							Log.e("error", error.toString());
							loginButtonFacebook.setEnabled(true);

							// The alert appears only when a share was pending and the error is an
							// authorization failure; any other error just re-enables the button.
							if (pendingAction != PendingAction.NONE
									&& error instanceof FacebookAuthorizationException) {
								showAlert();
								pendingAction = PendingAction.NONE;
							}
							updateUI();
						}

						private void showAlert() {
							new AlertDialog.Builder(LoginScreen.this).setTitle(R.string.cancelled)
									.setMessage(R.string.permission_not_granted)
									.setPositiveButton(R.string.ok, null).show();
						}
					});
		} catch (Exception e1) {
			// Any exception while starting login shows a retry message and re-enables the button.
			showDialog("Please try again !");
			loginButtonFacebook.setEnabled(true);
		}
	}

	
	/**
	 * When the Facebook login is marked done, returns id, email, name and the name parts to the
	 * caller with result 1, then closes.
	 */
	private void updateUI() {
		boolean enableButtons = AccessToken.getCurrentAccessToken() != null;
		
		

		

		if (facebookLoginDone == 1) {

			Intent dataIntent = new Intent();
			dataIntent.putExtra("id", id);
			dataIntent.putExtra("email", email);
			dataIntent.putExtra("name", name);
			dataIntent.putExtra("str_firstname", str_firstname);
			dataIntent.putExtra("str_lastname", str_lastname);
			setResult(1, dataIntent);
			finish();
		}

	}

	/**
	 * Registers or looks up the customer on a background thread, then routes the UI. The execute
	 * argument selects the flow: "otp" for the mobile-number button, anything else for social
	 * logins.
	 */
	private class processRegisterCustomer extends AsyncTask<String, Void, Void> {

		/**
		 * A non-cancelable progress dialog blocks the screen for the whole request; onPostExecute
		 * dismisses it before routing.
		 */
		private ProgressDialog Dialog = new ProgressDialog(LoginScreen.this);
		String response;
		String taskTemp;
		RegisterCustomerResponse registerCustomerResponse;

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... urls) {

			// Only the first argument is read, so execute must be given at least one.
			taskTemp = urls[0];
			RegisterCustomerRequest registerRequest = new RegisterCustomerRequest();
			registerRequest.setEmailId(email);
			registerRequest.setFacebookId(facebookId);
			if(taskTemp.equalsIgnoreCase("otp")){
				registerRequest.setMobileNumber(mobileNumber);
			}else{
				registerRequest.setMobileNumber("");
			}
			registerRequest.setCustomerAnniversary(customerAnniversary);
			registerRequest.setCustomerDOB(customerDOB);
			registerRequest.setCustomerGender(customerGender);
			registerRequest.setCustomerImage(customerImage);
			registerRequest.setCustomerName(customerName);
			registerRequest.setUserCity(userCity);
			registerRequest.setUserPinCode(userPinCode);
            registerRequest.setBusinessId(AppConstant.INSTANCE.BUSINESS_ID);
            // Attaches the installed versionCode; if the package lookup fails, the version is left
            // unset and the request still goes out.
            PackageInfo pinfo = null;
            try {
                pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);

                int versionNumber = pinfo.versionCode;
                registerRequest.setVersionNumber(versionNumber);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Blocking SOAP call to registerCustomer with the request serialised to JSON. The
            // no-internet sentence is the value checked below, and again in onPostExecute, as a
            // connectivity failure.
            response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "registerCustomer",
					"http://tempuri.org", "https://api.example/api_salon",UtilMethods.INSTANCE.createJSONString(registerRequest));



            if(!response.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")){
                try {
                 registerCustomerResponse = new Gson().fromJson(response, RegisterCustomerResponse.class);
                    if(registerCustomerResponse.getStatus().equalsIgnoreCase("success")){
                        // On success, asks the second store whether it already holds this
                        // customer, by customer id and store id.
                        String responseOpen = UtilMethods.INSTANCE.sslOpenRest(LoginScreen.this, "customer_admin/customers", "&excl_customer_id=" + registerCustomerResponse.getCustomerId(),registerCustomerResponse.getStoreId());
                        JSONObject jsonObject = new JSONObject(responseOpen);
                        // A false success flag means no match. A customer is then built with fixed
                        // defaults and one address, the registration is saved to preferences, and
                        // the customer is posted.
                        if (!jsonObject.getBoolean("success")) {
                            AddCustomerOpencart add = new AddCustomerOpencart();
                            Address address = new Address();
                            address.setCountry_id("1");
                            address.setCountry("india");
                            add.setCustomer_group_id("1");
                            add.setStatus("1");
                            add.setApproved("1");
                            add.setTelephone("");
                            add.setFirstname("");
                            add.setExcl_customer_id(registerCustomerResponse.getCustomerId());
                            add.setStore_id(registerCustomerResponse.getStoreId());
                            ArrayList<Address> addresses = new ArrayList<>();
                            addresses.add(address);
                            add.setAddress(addresses);
                            UtilMethods.INSTANCE.setUserPreference(LoginScreen.this, registerCustomerResponse.getUserNumber(),
                                    registerCustomerResponse.getCustomerId(), registerCustomerResponse.getCustomerName(),registerCustomerResponse.getCustomerEmail(),
                                    password,
                                    registerCustomerResponse.getCustomerFbId(),registerCustomerResponse.getCustomerPhoto(),registerCustomerResponse.getStoreId(), new Gson().toJson(registerCustomerResponse.getDays()),registerCustomerResponse.getTimeSlot());
                            UtilMethods.INSTANCE.sslOpenRegister(LoginScreen.this, "customer_admin/customers", new Gson().toJson(add));

                        } else {
                            // Otherwise the store's own customer_id from the data object is saved
                            // as the store-side id.
                            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                            UtilMethods.INSTANCE.setOpeCartPreference(LoginScreen.this, jsonObject2.getInt("customer_id"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){

                }
            }

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Dialog.dismiss();

			// A null reply object or null status is reported the same way as a network failure.
			if(response.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.") || registerCustomerResponse == null || registerCustomerResponse.getStatus() == null){
				showDialog("Unable to access the Internet. Please check your network connection and try again.");
			}else{
				if (!(registerCustomerResponse.getStatus().equalsIgnoreCase("success"))) {
					if(taskTemp.equalsIgnoreCase("otp")){
						showDialog(registerCustomerResponse.getMessage());
					} else {
						showDialog(registerCustomerResponse.getMessage());
					}

					showDialog(registerCustomerResponse.getMessage());
				} else {
					// Mobile flow: passes the number and raw reply to OTPScreen with request code
					// 1, then finishes this activity.
					if(taskTemp.equalsIgnoreCase("otp")){
						flagMandate = true;
						Intent i1 = new Intent(LoginScreen.this, OTPScreen.class);
						i1.putExtra("mobileNumber", mobileNumber);
						i1.putExtra("response", response);
						i1.putExtra("from", "loginScreen");
						i1.putExtra("taskTemp", taskTemp);

						startActivityForResult(i1, 1);
						finish();
					}else{
						// Social flow: an email, or both a phone number and a name, is enough to
						// skip the mandatory screen. Otherwise MandatoryLoginClass opens with code
						// 1, and its result 1 closes this screen via onActivityResult.
						if(registerCustomerResponse.getCustomerEmail() != null && registerCustomerResponse.getCustomerEmail().length()>0){
							flagMandate = true;
						} else if(registerCustomerResponse.getUserNumber() != null && registerCustomerResponse.getUserNumber().length()>0
								&& registerCustomerResponse.getCustomerName() != null && registerCustomerResponse.getCustomerName().length()>0){
							flagMandate = true;
						} else {
							//mandate screen
							Intent i1 = new Intent(LoginScreen.this, MandatoryLoginClass.class);
							i1.putExtra("from","LoginScreen");
							i1.putExtra("response", response);
							startActivityForResult(i1, 1);
						}

						// The user row is stored locally in every successful social case, even
						// when the mandatory screen opens; customer location fills two parameters.
						SQLQueries queries = SQLQueries.getInstance(LoginScreen.this);
						queries.insertUser(registerCustomerResponse.getCustomerId(), registerCustomerResponse.getCustomerName(), registerCustomerResponse.getCustomerEmail(),mobileNumber,
								password, registerCustomerResponse.getCustomerGender(), registerCustomerResponse.getCustomerLocation() , registerCustomerResponse.getCustomerLocation(),
								registerCustomerResponse.getCustomerDOB(),registerCustomerResponse.getCustomerPhoto());
						DaysString strings = new DaysString();
						strings.setDays(registerCustomerResponse.getDays());
						// Non-empty server days are wrapped in DaysString before serialising,
						// unlike the raw day list stored in doInBackground.
						if (!((registerCustomerResponse.getDays() == null)||(registerCustomerResponse.getDays().size()==0) )){

							strings.setDays(registerCustomerResponse.getDays());
							UtilMethods.INSTANCE.setUserPreference(LoginScreen.this, registerCustomerResponse.getUserNumber(),
									registerCustomerResponse.getCustomerId(), registerCustomerResponse.getCustomerName(),
									registerCustomerResponse.getCustomerEmail(),
									password,
									registerCustomerResponse.getCustomerFbId(),registerCustomerResponse.getCustomerPhoto(),
									registerCustomerResponse.getStoreId(), new Gson().toJson(strings),registerCustomerResponse.getTimeSlot());
						} else {
							// no opening days from the server: store the default weekly schedule
							UtilMethods.INSTANCE.setUserPreference(LoginScreen.this, registerCustomerResponse.getUserNumber(),
									registerCustomerResponse.getCustomerId(), registerCustomerResponse.getCustomerName(),
									registerCustomerResponse.getCustomerEmail(),
									password,
									registerCustomerResponse.getCustomerFbId(),registerCustomerResponse.getCustomerPhoto(),
									registerCustomerResponse.getStoreId(), "{\"days\" : [{\"day\":\"Mon\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Tue\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Wed\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Thu\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"},{\"day\":\"Fri\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"}, {\"day\":\"Sat\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"}, {\"day\":\"Sun\",\"timeStart\":\"10:00 am\",\"timeEnd\":\"09:00 pm\"}], \"placeHolder\" : \"yeah\"}",registerCustomerResponse.getTimeSlot());
						}


						// Dashboard opens only when the reply was complete; otherwise this
						// activity stays under MandatoryLoginClass and waits for its result.
						if(flagMandate){
							Intent i = new Intent(LoginScreen.this, Dashboard.class);
							i.putExtra("userexist", "");
							i.putExtra("response", response);
							startActivity(i);
							finish();
						}
					}


				}
			}

		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Handles only request code 2 from getProfileInformation: a grant retries the profile
		// read, and a denial explains why Google sign-in stopped.
		if (requestCode == 2) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				getProfileInformation();
			} else {
				showDialog("User denied permission to Signin with google");
			}
		}
	}

	/**
	 * Checks credentials with checkCustomerLogin and mirrors the customer to the second store as
	 * registration does. It saves no user preferences and on success only logs.
	 */
	private class processAuthentication extends AsyncTask<String, Void, Void> {

		private ProgressDialog Dialog = new ProgressDialog(LoginScreen.this);
		String response;
		LoginResponse loginResponse;
		String task;

		@Override
		protected void onPreExecute() {
			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait..");
			Dialog.show();
		}

		@Override
		protected Void doInBackground(String... urls) {

			task = urls[0];

			LoginRequest loginRequest = new LoginRequest();
			loginRequest.setEmailId(email);
			loginRequest.setFacebookId(facebookId);
			loginRequest.setMobileNumber(mobileNumber);
			loginRequest.setPassword(password);
            loginRequest.setBusinessId(AppConstant.INSTANCE.BUSINESS_ID);
            PackageInfo pinfo = null;
            try {
                pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);

                int versionNumber = pinfo.versionCode;
                loginRequest.setVersionNumber(versionNumber);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "checkCustomerLogin",
					"http://tempuri.org", "https://api.example/api_salon", UtilMethods.INSTANCE.createJSONString(loginRequest));

            // The same no-internet sentence marks a connectivity failure here, and parsing is
            // skipped.
            if(!response.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")){
                try {
                    loginResponse = new Gson().fromJson(response, LoginResponse.class);
                    if(loginResponse.getStatus().equalsIgnoreCase("success")){
                        String response1 = UtilMethods.INSTANCE.sslOpenRest(LoginScreen.this, "customer_admin/customers", "&excl_customer_id=" + loginResponse.getCustomerId(),loginResponse.getStoreId());
                        JSONObject jsonObject = new JSONObject(response1);
                        if (!jsonObject.getBoolean("success")) {
                            AddCustomerOpencart add = new AddCustomerOpencart();
                            Address address = new Address();
                            address.setCountry_id("1");
                            address.setCountry("india");
                            add.setCustomer_group_id("1");
                            add.setStatus("1");
                            add.setApproved("1");
                            add.setTelephone("");
                            add.setFirstname("");
                            add.setExcl_customer_id(loginResponse.getCustomerId());
                            add.setStore_id(loginResponse.getStoreId());
                            ArrayList<Address> addresses = new ArrayList<>();
                            addresses.add(address);
                            add.setAddress(addresses);
                            // Unlike registration, this path posts the new store customer without
                            // saving user preferences first.
                            UtilMethods.INSTANCE.sslOpenRegister(LoginScreen.this, "customer_admin/customers", new Gson().toJson(add));

                        } else {
                            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                            UtilMethods.INSTANCE.setOpeCartPreference(LoginScreen.this, jsonObject2.getInt("customer_id"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){

                }
            }
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Dialog.dismiss();

			// A null login reply or null status is shown as the no-internet message; a server
			// failure shows its own message.
			if(response.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.") || loginResponse == null || loginResponse.getStatus() == null){
				showDialog("Unable to access the Internet. Please check your network connection and try again.");
			}else{
				if (!(loginResponse.getStatus().equalsIgnoreCase("success"))) {
					showDialog(loginResponse.getMessage());
				} else {
					Log.e("login", "successful");
				}
			}

		}
	}

	/**
	 * Back returns result 1, the same code a successful login uses, and closes the screen.
	 */
	@Override
	public void onBackPressed() {
		setResult(1);
		finish();
	}

}
