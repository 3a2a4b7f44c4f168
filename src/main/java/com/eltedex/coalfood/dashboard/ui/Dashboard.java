/*
 * Shows the signed-in customer's home screen from the login JSON passed in the launching intent:
 * header images, today's store hours, loyalty progress, offers and a list of orders for the chosen
 * store location. The chosen location is stored as JSON under the "location" key in shared
 * preferences. onCreate, the location dialog and the order-loading task all read or write it, so
 * orders can only load once a location is saved. processGetAppointments fetches orders in the
 * background, sorts them into jobList, and displayAppointment draws them with row view ids equal
 * to list indexes. Child screens report back through onActivityResult, where result code 2 reloads
 * orders and 3 marks an offer claimed.
 */
package com.eltedex.coalfood.dashboard.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.coalfood.AppointmentSummery.AppointmentSummery;
import com.eltedex.coalfood.Login.dto.LoginResponse;
import com.eltedex.coalfood.Login.dto.LoyaltyResponse;
import com.eltedex.coalfood.Login.dto.LoyaltyStages;
import com.eltedex.coalfood.Notification.ui.NotificationActivity;
import com.eltedex.coalfood.Offer.dto.OfferResponse;
import com.eltedex.coalfood.Offer.ui.OfferScreen;
import com.eltedex.coalfood.Profile.ui.Profile;
import com.eltedex.coalfood.R;
import com.eltedex.coalfood.Reward.ui.RewardScreen;
import com.eltedex.coalfood.common.AppConstant;
import com.eltedex.coalfood.common.RegisterOpenCart;
import com.eltedex.coalfood.common.UtilMethods;
import com.eltedex.coalfood.common.bg.GetTaxDetails;
import com.eltedex.coalfood.dashboard.dto.AppointmentListResponse;
import com.eltedex.coalfood.dashboard.dto.Appointments;
import com.eltedex.coalfood.dashboard.dto.Location;
import com.eltedex.coalfood.dashboard.dto.Offers;
import com.eltedex.coalfood.dashboard.dto.Totals;
import com.eltedex.coalfood.notificationScreen.dto.PushRegistrationProcess;
import com.eltedex.coalfood.selectService.dto.ServiceListResponse;
import com.eltedex.coalfood.selectTiming.ui.DaysString;
import com.eltedex.coalfood.selectmenu.ui.SelectMenu;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Dashboard extends AppCompatActivity implements View.OnClickListener {
	/**
	 * Parsed login response; it is set early in onCreate, and most sections of the screen and the
	 * extras sent to child screens are built from it.
	 */
	LoginResponse dashboardResponse;
	TextView selectlocation, timing, viewAllServices;
	private Toolbar toolbar_main;
	ImageView timeline, banner;
	RelativeLayout addAppointmentLayout, rewardHeadingLayout;
	TextView rewardDescription, noAppointment, noOffers;
	AlertDialog.Builder dialog, ab;
	LinearLayout listView, offerList;
	ProgressBar progressBusiness, progressLogo;
	/**
	 * Raw login JSON from the intent's "response" extra, which is also saved as the login
	 * preference.
	 */
	String response;
	/**
	 * screenWidth and screenHeight are the display size in pixels, read in onCreate. screenHeight
	 * sets the timeline height (a third) and each offer image height (a quarter), e.g. 1920 gives
	 * 640 and 480.
	 */
	int selectedId, screenWidth, screenHeight;
	DisplayMetrics metrics = new DisplayMetrics();
	/**
	 * Set to "view" or "select" by onClick just before processAppointmentList runs, and passed to
	 * the menu screen as its "view" extra.
	 */
	String type;
	/**
	 * Orders for the saved location after sorting; each row's view id is its index here, so the
	 * row click handler reads the entry back by id. Null when nothing was loaded.
	 */
	ArrayList<Appointments> jobList;
	/**
	 * Offers from the login response; offer rows get ids of 1000 plus their index here, and
	 * onActivityResult marks claimed entries in place.
	 */
	ArrayList<Offers> offers;
	/**
	 * Set true in each task's onPreExecute; processGetAppointments sets it back to false when it
	 * finishes.
	 */
	boolean checkThread = false;
	private final String callCustomer = "Are you sure you want to make this call?";

	/**
	 * On the positive button, opens the dialer via ACTION_DIAL with the store number of the
	 * location saved in preferences; the dialer opens with the number but does not place the call.
	 * The negative button only dismisses.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				case DialogInterface.BUTTON_POSITIVE:
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					SharedPreferences pref = Dashboard.this.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
					Gson gson = new Gson();
					Location location = gson.fromJson(pref.getString("location", null), Location.class);
					callIntent.setData(Uri.parse("tel:" + location.getStore_number()));
					startActivity(callIntent);
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		toolbar_main = (Toolbar) findViewById(R.id.toolbar_main);

		selectlocation = (TextView) toolbar_main.findViewById(R.id.selectlocation);
		selectlocation.setOnClickListener(this);
		toolbar_main.setTitle("");
		setSupportActionBar(toolbar_main);

		// One preference file holds the saved location, store timings and the customer and store
		// ids read throughout this class.
		SharedPreferences pref = getApplicationContext().getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);

		// The display size is read before any of the layout params below use screenHeight.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		progressBusiness = (ProgressBar) findViewById(R.id.progressBusiness);
		progressLogo = (ProgressBar) findViewById(R.id.progressLogo);

		// The launching intent must carry a "response" extra with the login JSON; it is stored as
		// the login preference before being parsed.
		response = getIntent().getExtras().getString("response");
		UtilMethods.INSTANCE.setLoginPreference(Dashboard.this, response);
		dashboardResponse = new Gson().fromJson(response, LoginResponse.class);

		UtilMethods.INSTANCE.setBusinessnumber(Dashboard.this,dashboardResponse.getBusinessNumber());

		rewardDescription = (TextView) findViewById(R.id.rewardDescription);
		timeline = (ImageView) findViewById(R.id.timeline);
		banner = (ImageView) findViewById(R.id.banner);
		noAppointment = (TextView) findViewById(R.id.noAppointment);
		noAppointment.setVisibility(View.GONE);

		viewAllServices = (TextView) findViewById(R.id.viewAllServices);
		viewAllServices.setOnClickListener(Dashboard.this);

		noOffers = (TextView) findViewById(R.id.noOffers);
		noOffers.setVisibility(View.GONE);
		addAppointmentLayout = (RelativeLayout) findViewById(R.id.addAppointmentLayout);
		addAppointmentLayout.setOnClickListener(this);
		rewardHeadingLayout = (RelativeLayout) findViewById(R.id.rewardHeadingLayout);
		rewardHeadingLayout.setOnClickListener(this);
		// The timeline is a third of the screen height tall, e.g. 1920 pixels gives 640.
		RelativeLayout.LayoutParams timelineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (screenHeight / 3));
		timeline.setLayoutParams(timelineParams);

		// A non-blank timeline image name loads that file. Otherwise a non-zero category id loads
		// the category's default banner. With neither, nothing is loaded into the timeline.
		if (dashboardResponse.getTimlineImage() != null && dashboardResponse.getTimlineImage().trim().length() > 0) {
			Log.e("Timelineurl", "https://files.example/public/timeline_images/" + dashboardResponse.getTimlineImage().trim());
			Picasso.with(this).load("https://files.example/public/timeline_images/" + dashboardResponse.getTimlineImage().trim()).placeholder(R.drawable.loadingbanner).into(timeline);
		} else if (dashboardResponse.getCategoryId() != 0) {
			Picasso.with(this).load("https://images.example/businesses/images/default_banner/" + dashboardResponse.getCategoryName() + "/" + dashboardResponse.getCategoryImage() + "/1.jpg").placeholder(R.drawable.loadingbanner).into(timeline);
		}
		Log.e("File", "Path = " + "https://images.example/businesses/images/default_banner/" + dashboardResponse.getCategoryName() + "/" + dashboardResponse.getCategoryImage() + "/1.jpg");
		// The logo view falls back to the category banner whenever the logo file name is null or
		// blank, without the category id check used for the timeline.
		if (dashboardResponse.getLogo_file() != null && dashboardResponse.getLogo_file().trim().length() != 0) {
			Picasso.with(this).load("https://files.example/public/logo/" + dashboardResponse.getLogo_file()).placeholder(R.drawable.ic_launcher).into(banner);
		} else {
			Picasso.with(this).load("https://images.example/businesses/images/default_banner/" + dashboardResponse.getCategoryName() + "/" + dashboardResponse.getCategoryImage() + "/1.jpg").placeholder(R.drawable.ic_launcher).into(banner);
		}

		timing = (TextView) findViewById(R.id.timing);
		Gson gson = new Gson();
		// Store hours come from the "store_timings" preference. Today's three-letter name from
		// weekName is matched case-insensitively against each day entry. The first match gives
		// "Open Today - start to end", and no match leaves "Closed Today".
		DaysString dataList = gson.fromJson(pref.getString("store_timings", null), DaysString.class);
		String weekName = weekName((Calendar.getInstance().get(Calendar.DAY_OF_WEEK)));
		if (dataList.getDays() != null && dataList.getDays().size() > 0) {
			String ttiming = "Closed Today";
			for (int i = 0; i < dataList.getDays().size(); i++) {

				if (weekName.equalsIgnoreCase(dataList.getDays().get(i).getDay())) {
					ttiming = "Open Today - " + dataList.getDays().get(i).getTimeStart() + " to " + dataList.getDays().get(i).getTimeEnd();
					break;
				}
			}
			timing.setText(ttiming);
		} else {
			// With no stored days, the DEFAULTDAYS constant is parsed. If today appears in the
			// WEEK array, the times of its first day entry are shown whatever the day is.
			String ttiming = "Closed Today";
			dataList = gson.fromJson(AppConstant.INSTANCE.DEFAULTDAYS, DaysString.class);
			for (int i = 0; i < AppConstant.INSTANCE.WEEK.length; i++) {

				if (weekName.equalsIgnoreCase(AppConstant.INSTANCE.WEEK[i])) {
					ttiming = "Open Today - " + dataList.getDays().get(0).getTimeStart() + " to " + dataList.getDays().get(0).getTimeEnd();
					break;
				}
			}
			timing.setText(ttiming);
		}
		listView = (LinearLayout) findViewById(R.id.listview);
		offerList = (LinearLayout) findViewById(R.id.offerList);

		// Loyalty text is only built when there is at least one stage, because setRewardsDesc's
		// fallback reads the last stage of the list.
		if (dashboardResponse.getLoyalty() != null && dashboardResponse.getLoyalty().getStages() != null && dashboardResponse.getLoyalty().getStages().size() > 0) {
			setRewardsDesc();
		} else {
			rewardDescription.setText("No Rewards available");
		}
		// jobList is only filled by processGetAppointments, so on a fresh create this branch
		// always runs.
		if (jobList == null || jobList.size() == 0) {
			// Orders load straight away when a location is already saved. With exactly one
			// location, it is saved first so the task can read it, and the selector is hidden.
			// With several locations and none saved, loading waits for the location dialog.
			if (pref.getString("location", null) != null) {
				new processGetAppointments().execute("");
			} else {
				if (dashboardResponse.getLocation() != null && dashboardResponse.getLocation().size() == 1) {
					UtilMethods.INSTANCE.setLocationPref(Dashboard.this, new Gson().toJson(dashboardResponse.getLocation().get(0)));
					new processGetAppointments().execute("");
					selectlocation.setVisibility(View.GONE);
				}
			}
			// Offers do not depend on the location, so they are drawn in either case.
			displayOffers();
		}

		if (pref.getString("location", null) != null) {
			Gson templocationGson = new Gson();
			Location templocation = templocationGson.fromJson(pref.getString("location", null), Location.class);
			selectlocation.setText(templocation.getLocation_name());
		} else {
			// Zero or one location hides the selector; a single location is also saved here,
			// repeating the save done above.
			if (dashboardResponse.getLocation() == null || dashboardResponse.getLocation().size() <= 1) {
				if (dashboardResponse.getLocation() != null && dashboardResponse.getLocation().size() == 1) {
					UtilMethods.INSTANCE.setLocationPref(Dashboard.this, new Gson().toJson(dashboardResponse.getLocation().get(0)));
				}
				selectlocation.setVisibility(View.GONE);
			} else {
				// preselect the location with role 501 before the user picks one
				for (Location location : dashboardResponse.getLocation()) {
					// This sets the label and preference before the dialog opens. Closing the
					// dialog without a choice then loads orders for this preselected location.
					if (location.getRole_id() == 501) {
						UtilMethods.INSTANCE.setLocationPref(Dashboard.this, new Gson().toJson(location));
						selectlocation.setText(location.getLocation_name());
						break;
					}
				}
				openLocationDialog();
			}

		}

		// Background registrations run only when the network is available; RegisterOpenCart gets
		// the "custId" preference, or 0 when it is absent.
		boolean check = UtilMethods.INSTANCE.isNetworkAvailable(Dashboard.this);
		if (check) {
			new PushRegistrationProcess(Dashboard.this);
			new GetTaxDetails(Dashboard.this);
			new RegisterOpenCart(Dashboard.this, pref.getInt("custId", 0));
		}
		// A "type" extra of "loyalty" or "offer" opens that screen on top of the dashboard; any
		// other value or none leaves the dashboard showing.
		if (getIntent().getExtras().getString("type") != null && getIntent().getExtras().getString("type").equalsIgnoreCase("loyalty")) {

			if (dashboardResponse.getLoyalty() != null && dashboardResponse.getLoyalty().getStages() != null && dashboardResponse.getLoyalty().getStages().size() > 0) {
				Intent rewardIntent = new Intent(Dashboard.this, RewardScreen.class);
				rewardIntent.putExtra("notificationCount", dashboardResponse.getNotificationCount());
				LoyaltyResponse loyalty = dashboardResponse.getLoyalty();
				rewardIntent.putExtra("rewards", new Gson().toJson(loyalty));
				startActivity(rewardIntent);
			} else {
				showDialog("No rewards available");
			}
		} else if (getIntent().getExtras().getString("type") != null && getIntent().getExtras().getString("type").equalsIgnoreCase("offer")) {

			// The "offer" extra holds one offer as JSON, wrapped in an OfferResponse the same way
			// the offer rows do it, and launched with the same request code 3.
			Intent offerIntent = new Intent(Dashboard.this, OfferScreen.class);
			OfferResponse offerResponse = new OfferResponse();
			Offers offer = new Gson().fromJson(getIntent().getExtras().getString("offer"), Offers.class);
			offerResponse.setOffer(offer);
			offerIntent.putExtra("categoryImage", dashboardResponse.getCategoryImage());
			offerIntent.putExtra("categoryName", dashboardResponse.getCategoryName());
			offerIntent.putExtra("offerDetail", new Gson().toJson(offerResponse));
			offerIntent.putExtra("notificationCount", dashboardResponse.getNotificationCount());
			startActivityForResult(offerIntent, 3);
		}
		// INTERNET and GET_ACCOUNTS are requested together under code 101 when either is missing;
		// onRequestPermissionsResult does nothing beyond super for that code.
		String[] PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.GET_ACCOUNTS};
		if (!hasPermissions(this, PERMISSIONS)) {
			ActivityCompat.requestPermissions(this, PERMISSIONS, 101);
		}
	}

	/**
	 * Returns false at the first permission not granted. A null context, a null array or an empty
	 * array all give true.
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

	/**
	 * Maps a Calendar DAY_OF_WEEK value to the three-letter name used in the timing data, e.g.
	 * Calendar.MONDAY gives "Mon"; any other value gives an empty string.
	 */
	private String weekName(int i) //get the day name
	{
		String weekName = "";
		switch (i) {

			case Calendar.SUNDAY:
				weekName = "Sun";
				break;
			case Calendar.MONDAY:
				weekName = "Mon";
				break;
			case Calendar.TUESDAY:
				weekName = "Tue";
				break;
			case Calendar.WEDNESDAY:
				weekName = "Wed";
				break;
			case Calendar.THURSDAY:
				weekName = "Thu";
				break;
			case Calendar.FRIDAY:
				weekName = "Fri";
				break;
			case Calendar.SATURDAY:
				weekName = "Sat";
				break;

		}
		return weekName;
	}

	/**
	 * Sorts the stages in place by the threshold that fits the loyalty type: VISIT, POINT, or any
	 * other value treated as amount. It then shows progress for the first stage whose status is
	 * "counting".
	 */
	private void setRewardsDesc() {
		ArrayList<LoyaltyStages> stages = new ArrayList<LoyaltyStages>();
		if (dashboardResponse.getLoyalty().getLoyalty_type().equalsIgnoreCase("VISIT")) {

			stages = sortLoyaltyVisits(dashboardResponse.getLoyalty().getStages());
		} else if (dashboardResponse.getLoyalty().getLoyalty_type().equalsIgnoreCase("POINT")) {
			stages = sortLoyaltyPoints(dashboardResponse.getLoyalty().getStages());
		} else {
			stages = sortLoyaltyAmount(dashboardResponse.getLoyalty().getStages());
		}

		// i is incremented before it is used, so it is the 1-based position of details.
		// stages.get(i - 1) is details itself, and i == stages.size() marks the last stage.
		int i = 0;
		for (LoyaltyStages details : stages) {

			i++;
			if (dashboardResponse.getLoyalty().getLoyalty_type().equalsIgnoreCase("VISIT")) {
				if (!details.getStage_status().equalsIgnoreCase("counting")) {
					continue;
				}
				if (i == stages.size()) {
					rewardDescription.setText(details.getCustomer_visit() + " out of " + details.getStage_visit() + " visits completed");
				} else if (i < stages.size()) {
					rewardDescription.setText(details.getCustomer_visit() + " out of " + stages.get(i - 1).getStage_visit() + " visits completed");
				}
			} else if (dashboardResponse.getLoyalty().getLoyalty_type().equalsIgnoreCase("POINT")) {
				if (!details.getStage_status().equalsIgnoreCase("counting")) {
					continue;
				}
				if (i == stages.size()) {
					rewardDescription.setText(details.getCustomer_points() + " points gained out of " + details.getStage_points());
				} else if (i < stages.size()) {
					rewardDescription.setText(details.getCustomer_points() + " points gained out of " + stages.get(i - 1).getStage_points());
				}
			} else {
				if (!details.getStage_status().equalsIgnoreCase("counting")) {
					continue;
				}
				if (i == stages.size()) {
					// The customer amount is a string, parsed as a float and truncated toward
					// zero, e.g. "12.75" shows as 12.
					int value = (int) Float.parseFloat(details.getCustomer_amount());
					rewardDescription.setText(value + " worth of sale points, purchased out of " + details.getStage_amount());
				} else {
					int value = (int) Float.parseFloat(details.getCustomer_amount());
					if (i < stages.size()) {
						rewardDescription.setText(value + " worth of sale points, purchased out of " + stages.get(i - 1).getStage_amount());
					}
				}
			}
			// Only the first counting stage is shown; earlier stages that are not counting were
			// already passed over by the continue statements.
			break;
		}
		// When no stage is counting, the text stays blank, so the highest stage's figures are
		// shown instead. Here the amount is printed as its raw string, without the truncation used
		// above.
		if (rewardDescription.getText().toString().trim().length() == 0) {
			if (dashboardResponse.getLoyalty().getLoyalty_type().equalsIgnoreCase("VISIT")) {
				rewardDescription.setText(stages.get(stages.size() - 1).getCustomer_visit() + " out of " + stages.get(stages.size() - 1).getStage_visit() + " visits completed");
			} else if (dashboardResponse.getLoyalty().getLoyalty_type().equalsIgnoreCase("POINT")) {
				rewardDescription.setText(stages.get(stages.size() - 1).getCustomer_points() + " points gained out of " + stages.get(stages.size() - 1).getStage_points());
			} else {
				rewardDescription.setText(stages.get(stages.size() - 1).getCustomer_amount() + " worth of sale points, purchased out of " + stages.get(stages.size() - 1).getStage_amount());
			}
		}
	}

	/**
	 * Sorts in place in descending date_added order by comparing the second argument to the first.
	 * If a comparison throws, e.g. on a null date_added, the pair counts as equal and the sort
	 * continues.
	 */
	private ArrayList<Appointments> sortRequests(ArrayList<Appointments> customers) {
		Collections.sort(customers, new Comparator<Appointments>() {
			@Override
			public int compare(final Appointments customer1, final Appointments customer2) {
				int result = 0;
				try {
					result = customer2.getDate_added().compareTo(customer1.getDate_added());
				} catch (Exception e) {

					Log.e("Exception", "Compare Exception = " + e.toString() + " Values = " + customer2.getDatetime() + " == " + customer1.getDatetime());
				}
				return result;
			}

		});
		return customers;
	}

	/**
	 * Sorts in place in ascending stage_visit order and returns the same list, so
	 * dashboardResponse's stage list is reordered as well.
	 */
	private ArrayList<LoyaltyStages> sortLoyaltyVisits(ArrayList<LoyaltyStages> customers) {
		Collections.sort(customers, new Comparator<LoyaltyStages>() {
			@Override
			public int compare(final LoyaltyStages customer1, final LoyaltyStages customer2) {
				return Integer.valueOf(customer1.getStage_visit()).compareTo(Integer.valueOf(customer2.getStage_visit()));
			}

		});
		return customers;
	}

	/**
	 * Same in-place ascending sort as sortLoyaltyVisits, keyed on stage_amount.
	 */
	private ArrayList<LoyaltyStages> sortLoyaltyAmount(ArrayList<LoyaltyStages> customers) {
		Collections.sort(customers, new Comparator<LoyaltyStages>() {
			@Override
			public int compare(final LoyaltyStages customer1, final LoyaltyStages customer2) {
				return Integer.valueOf(customer1.getStage_amount()).compareTo(Integer.valueOf(customer2.getStage_amount()));
			}

		});
		return customers;
	}

	/**
	 * Same in-place ascending sort as sortLoyaltyVisits, keyed on stage_points.
	 */
	private ArrayList<LoyaltyStages> sortLoyaltyPoints(ArrayList<LoyaltyStages> customers) {
		Collections.sort(customers, new Comparator<LoyaltyStages>() {
			@Override
			public int compare(final LoyaltyStages customer1, final LoyaltyStages customer2) {
				return Integer.valueOf(customer1.getStage_points()).compareTo(Integer.valueOf(customer2.getStage_points()));
			}

		});
		return customers;
	}

	/**
	 * Inflates one row per offer into offerList. Each row's id is 1000 plus its index, e.g. the
	 * third offer gets 1002, and the tap handler subtracts 1000 to find the offer. An empty or
	 * missing list shows the noOffers text instead.
	 */
	private void displayOffers() {
		offers = dashboardResponse.getOffers();
		if (offers != null && offers.size() > 0) {
			for (int i = 0; i < offers.size(); i++) {
				LayoutInflater mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View mLinearView = mInflater.inflate(R.layout.offerrowlayout, null);
				mLinearView.setId(1000 + i);
				TextView offerHeading = (TextView) mLinearView.findViewById(R.id.offerHeading);
				TextView offerDescription = (TextView) mLinearView.findViewById(R.id.offerDescription);
				ImageView offerImage = (ImageView) mLinearView.findViewById(R.id.offerImage);
				RelativeLayout.LayoutParams offerImageParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, (screenHeight / 4));
				offerImage.setLayoutParams(offerImageParam);
				String offerHeadingText = offers.get(i).getOfferTitle();
				String offerDescriptionText = offers.get(i).getOfferDesc();
				offerHeading.setText(offerHeadingText);
				offerDescription.setText(offerDescriptionText);
				// Offers without an image use the category banner only when the category id is
				// non-zero; otherwise the image view keeps its inflated state.
				if (offers.get(i).getOfferImage() != null && offers.get(i).getOfferImage().length() > 0) {

					Picasso.with(this).load("https://files.example/public/coupons/" + offers.get(i).getOfferImage().trim()).into(offerImage);

				} else {
					if (dashboardResponse.getCategoryId() != 0) {
						Picasso.with(this).load("https://images.example/businesses/images/default_banner/" + dashboardResponse.getCategoryName() + "/" + dashboardResponse.getCategoryImage() + "/1.jpg").placeholder(R.drawable.loadingbanner).into(offerImage);
					}
				}
				offerList.addView(mLinearView);
				mLinearView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// offers is read at tap time, so an offer marked claimed by
						// onActivityResult is sent to the offer screen with that flag.
						int id = v.getId() - 1000;
						Intent offerIntent = new Intent(Dashboard.this, OfferScreen.class);
						offerIntent.putExtra("notificationCount", dashboardResponse.getNotificationCount());
						OfferResponse offerResponse = new OfferResponse();
						offerResponse.setOffer(offers.get(id));
						offerIntent.putExtra("categoryImage", dashboardResponse.getCategoryImage());
						offerIntent.putExtra("categoryName", dashboardResponse.getCategoryName());
						offerIntent.putExtra("offerDetail", new Gson().toJson(offerResponse));
						startActivityForResult(offerIntent, 3);
					}

				});
			}
		} else {

			noOffers.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("SimpleDateFormat")
	private void displayAppointment() {

		// Rebuilds the order rows from jobList; removeAllViews runs first so repeated refreshes do
		// not stack duplicate rows.
		if (dashboardResponse != null) {

			listView.removeAllViews();

			if (jobList != null && jobList.size() > 0) {
				noAppointment.setVisibility(View.GONE);
				for (int i = 0; i < jobList.size(); i++) {


					View mLinearView = null;
					try {
						LayoutInflater mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						mLinearView = mInflater.inflate(R.layout.appointmentrowlayout, null);
						mLinearView.setId(i);
						TextView deliveryType = (TextView) mLinearView.findViewById(R.id.deliveryType);

						TextView offerApplied = (TextView) mLinearView.findViewById(R.id.offerApplied);
						// A non-zero membership id counts the comma-separated entries in mem_ser
						// as redeemed services, e.g. "4,9,12" gives 3. Otherwise, a description
						// means a coupon was applied, and no description hides the label.
						if (jobList.get(i).getExcl_offer() != null) {

							offerApplied.setVisibility(View.VISIBLE);
							if (jobList.get(i).getExcl_offer().getMem_id() != 0) {
								String ser[] = jobList.get(i).getExcl_offer().getMem_ser().split(",");


								offerApplied.setText(ser.length + " service(s) redeemed");
							} else {
								if (jobList.get(i).getExcl_offer().getDescription() != null) {

									offerApplied.setText("Coupon applied");
								} else {
									offerApplied.setVisibility(View.GONE);
								}
							}
						} else {
							offerApplied.setVisibility(View.GONE);
						}
						TextView tax = (TextView) mLinearView.findViewById(R.id.tax);
						TextView total = (TextView) mLinearView.findViewById(R.id.total);
						TextView disc = (TextView) mLinearView.findViewById(R.id.disc);
						TextView paid = (TextView) mLinearView.findViewById(R.id.paid);


						// "#.00" always prints two decimals but no digit before the point when the
						// integer part is zero, e.g. 0.5 shows as ".50".
						DecimalFormat df = new DecimalFormat("#.00");
						double taxtotal = 0;
						tax.setText("Tax : " + getResources().getString(R.string.rs) + " " + "0");
						disc.setText("Discount : " + getResources().getString(R.string.rs) + " " + "0");
						if (jobList.get(i).getTotals() != null) {
							// Each total line is routed by its title. A title containing "Sub"
							// sets the bill and is tested first, so "Sub-Total" never reaches the
							// "Total" check; "Total" sets paid and "Coupon" sets the discount. A
							// value that is not numeric throws, and the outer catch drops the
							// whole row.
							for (Totals totals : jobList.get(i).getTotals()) {


								if (totals.getTitle().contains("Sub")) {
									total.setText("Bill : " + getResources().getString(R.string.rs) + " " + df.format(Double.parseDouble(totals.getValue())));
								} else if (totals.getTitle().contains("Total")) {

									paid.setText("Paid : " + getResources().getString(R.string.rs) + " " + df.format(Double.parseDouble(totals.getValue())));
								} else if (totals.getTitle().contains("Coupon")) {
									disc.setText("Discount : " + getResources().getString(R.string.rs) + " " + df.format(Double.parseDouble(totals.getValue())));
								} else {
									// every other total line counts as tax
									taxtotal = taxtotal + Double.parseDouble(totals.getValue());
									// Tax shows the running sum so far, e.g. lines of 5 and 2.5
									// give 7.50.
									tax.setText("Tax : " + getResources().getString(R.string.rs) + " " + df.format(taxtotal));
								}
							}
						}
						TextView jobDetail = (TextView) mLinearView.findViewById(R.id.jobDetail);
						TextView date = (TextView) mLinearView.findViewById(R.id.date);
						TextView time = (TextView) mLinearView.findViewById(R.id.time);
						ImageView status = (ImageView) mLinearView.findViewById(R.id.status);
						View dividerview = mLinearView.findViewById(R.id.dividerview);

						// The divider is hidden on the last row; the check compares object
						// references against the list's last element.
						if (jobList.size() == 1) {
							dividerview.setVisibility(View.GONE);
						} else {
							if (jobList.get(i) == jobList.get(jobList.size() - 1)) {
								dividerview.setVisibility(View.GONE);
							}
						}

						// Status ids pick the icon: 2 approved, 5 completed, 7 and 8 missing,
						// anything else pending.
						if (jobList.get(i).getOrder_status_id() == 2) {
							status.setBackgroundResource(R.drawable.approved);
						} else if (jobList.get(i).getOrder_status_id() == 5) {
							status.setBackgroundResource(R.drawable.completed);
						} else if (jobList.get(i).getOrder_status_id() == 7) {

							status.setBackgroundResource(R.drawable.missing);
						} else if (jobList.get(i).getOrder_status_id() == 8) {

							status.setBackgroundResource(R.drawable.missing);
						} else {

							status.setBackgroundResource(R.drawable.pending);
						}
						Calendar now = Calendar.getInstance();
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						SimpleDateFormat sdf1 = new SimpleDateFormat("dd, MMM yyyy");
						try {
							// Formatting and reparsing the current time drops milliseconds, so it
							// compares at the same seconds precision as the order's datetime.
							Date d1 = sdf.parse(sdf.format(now.getTime()));
							Date d2 = sdf.parse(jobList.get(i).getDatetime());
							// pending orders whose time has passed are shown as missed
							if (jobList.get(i).getOrder_status_id() == 1) { if (d1.compareTo(d2) >= 0) { status.setBackgroundResource(R.drawable.missing);

								// A pending order (status 1) whose time is now or past gets the
								// missing icon and has its status set to 10 in jobList, so the
								// summary screen receives 10 for it.
								Appointments appointments = jobList.get(i);
								appointments.setOrder_status_id(10);
								jobList.set(i,appointments);

							}
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// The singular label is used only for exactly one product.
						String services = "";
						if (jobList.get(i).getProducts().size() == 1) {
							services = jobList.get(i).getProducts().size() + " item ordered.";
						} else {
							services = jobList.get(i).getProducts().size() + " items ordered.";
						}
						jobDetail.setText(services);

						try {
							// The order's "yyyy-MM-dd HH:mm:ss" datetime is reformatted as day,
							// short month and year; a parse failure leaves the date text as
							// inflated.
							date.setText(sdf1.format(sdf.parse(jobList.get(i).getDatetime())));
						} catch (ParseException e) {
							e.printStackTrace();
						}

						// Any paytype other than "TAKE" (compared case-insensitively) is labelled
						// home delivery.
						if (jobList.get(i).getPaytype().equalsIgnoreCase("TAKE")) {
							deliveryType.setText("(Take Away)");
						} else {
							deliveryType.setText("(Home Delivery)");
						}
						// The time is shown in 12-hour form with AM/PM. If parsing fails, booktime
						// stays null, format throws, and the outer catch drops this row.
						SimpleDateFormat sdf3 = new SimpleDateFormat("hh:mm a");
						Date booktime = null;
						try {
							booktime = sdf.parse(jobList.get(i).getDatetime());
						} catch (ParseException e) {
							e.printStackTrace();
							Log.e("Excep", "Excep = " + e.toString());
						}
						time.setText(sdf3.format(booktime));

					} catch (Exception e) {
						// Any exception while building a row is logged and the view is nulled, so
						// that order is left out while the rest still display.
						Log.e("order Exepion", "" + e);
						mLinearView = null;
					}

					if (mLinearView != null) {

						listView.addView(mLinearView);
						mLinearView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								int id = v.getId();

								// Every product is marked checked before the order is sent as JSON
								// in the "slotRequest" extra. The same product objects are held by
								// jobList, so they change there too.
								Appointments list = jobList.get(id);
								ArrayList<ServiceListResponse> serviceList = new ArrayList<ServiceListResponse>();
								for (ServiceListResponse services : list.getProducts()) {
									services.setChecked(true);
									serviceList.add(services);
								}
								list.setProducts(serviceList);
								Intent appointmentSummaryIntent = new Intent(Dashboard.this, AppointmentSummery.class);
								appointmentSummaryIntent.putExtra("notificationCount", dashboardResponse.getNotificationCount());
								appointmentSummaryIntent.putExtra("slotRequest", new Gson().toJson(list));
								startActivityForResult(appointmentSummaryIntent, 2);

							}
						});
					}
				}

			} else {

				noAppointment.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.dashboard_menu, menu);


		MenuItem item1 = menu.findItem(R.id.bell);
		MenuItemCompat.setActionView(item1, R.layout.notification_menu_item);
		RelativeLayout notifCount = (RelativeLayout) MenuItemCompat.getActionView(item1);
		TextView tv = (TextView) notifCount.findViewById(R.id.count);
		// The badge number is hidden when the notification count is zero.
		if (dashboardResponse.getNotificationCount() == 0) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setText(dashboardResponse.getNotificationCount() + "");
		}

		MenuItem item = menu.findItem(R.id.bell);
		// The bell item uses a custom action view, and taps on such a view reach its own listener
		// rather than onOptionsItemSelected. The notifications screen is therefore opened from
		// here.
		item.getActionView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent notificationIntent = new Intent(Dashboard.this, NotificationActivity.class);
				startActivity(notificationIntent);
			}
		});


		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		} else if (id == R.id.user) {
			Log.e("user", "user clicked");
			Intent profile = new Intent(Dashboard.this, Profile.class);
			startActivity(profile);
			return true;
		} else if (id == R.id.call) {

			// The call option needs a non-blank business number, but the number dialled is the
			// saved location's store number.
			if (dashboardResponse.getBusinessNumber() != null && dashboardResponse.getBusinessNumber().trim().length() > 0) {
				TelephonyManager telMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);

				// A device reporting both an unknown SIM state and an unknown network type is
				// treated as unable to call.
				if (telMgr.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN && telMgr.getNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
					showDialog("This device cannot make call");
				} else {

					dialog = new AlertDialog.Builder(Dashboard.this);


					Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
					Typeface typefaceRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");


					View vi = LayoutInflater.from(Dashboard.this).inflate(R.layout.call_popup, null, false);
					TextView tvTrialttle = (TextView) vi.findViewById(R.id.tv_title);
					tvTrialttle.setTypeface(typefaceBold);

					TextView msg = (TextView) vi.findViewById(R.id.msg);
					msg.setText(callCustomer);
					msg.setTypeface(typefaceRegular);
					tvTrialttle.setText(getResources().getString(R.string.app_name));

					LinearLayout no = (LinearLayout) vi.findViewById(R.id.no);
					LinearLayout yes = (LinearLayout) vi.findViewById(R.id.yes);
					dialog.setView(vi);
					final AlertDialog ad = dialog.show();
					no.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ad.dismiss();

						}
					});
					yes.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent callIntent = new Intent(Intent.ACTION_DIAL);

							SharedPreferences pref = Dashboard.this.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
							// Without CALL_PHONE, the permission is requested with code 2 and
							// onRequestPermissionsResult opens the dialer. With it, the dialer
							// opens here. Either way the popup closes.
							if (ActivityCompat.checkSelfPermission(getApplicationContext(),
									Manifest.permission.CALL_PHONE)
									!= PackageManager.PERMISSION_GRANTED) {

								ActivityCompat.requestPermissions(Dashboard.this,
										new String[]{Manifest.permission.CALL_PHONE},
										2);
							} else {
								Gson gson = new Gson();
								Location location = gson.fromJson(pref.getString("location", null), Location.class);
								callIntent.setData(Uri.parse("tel:" + location.getStore_number()));
								startActivity(callIntent);
							}

							ad.dismiss();
						}
					});

				}


			} else {
				showDialog("Number not available");
			}

			return true;
		} else if (id == R.id.bell) {
			Log.e("bell", "bell clicked");
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View arg0) {
		// Each check compares the clicked view with a field, so one listener serves the location
		// label, both menu buttons and the reward heading.
		if (arg0 == selectlocation) {
			openLocationDialog();
		}
		if (arg0 == viewAllServices) {
			// type must be set before the task starts, because its onPostExecute passes it on to
			// the menu screen.
			type = "view";
			new processAppointmentList().execute("");
		}

		if (arg0 == addAppointmentLayout) {
			type = "select";
			new processAppointmentList().execute("");
		}

		if (arg0 == rewardHeadingLayout) {

			if (dashboardResponse.getLoyalty() != null && dashboardResponse.getLoyalty().getStages() != null && dashboardResponse.getLoyalty().getStages().size() > 0) {
				Intent rewardIntent = new Intent(Dashboard.this, RewardScreen.class);
				rewardIntent.putExtra("notificationCount", dashboardResponse.getNotificationCount());
				LoyaltyResponse loyalty = dashboardResponse.getLoyalty();
				rewardIntent.putExtra("rewards", new Gson().toJson(loyalty));
				startActivity(rewardIntent);
			} else {
				showDialog("No rewards available");
			}
		}
	}

	/**
	 * Shows the location list in a non-cancelable dialog, so it closes only through the close icon
	 * or a list tap. Both of these reload orders when a location is saved.
	 */
	private void openLocationDialog() {

		dialog = new android.support.v7.app.AlertDialog.Builder(Dashboard.this);

		View customView = LayoutInflater.from(Dashboard.this).inflate(R.layout.location_dialog_layout, null, false);

		ListView locationSelection = (ListView) customView.findViewById(R.id.location_list);
		ImageView close = (ImageView) customView.findViewById(R.id.close);
		AlertListAdapter mAdapter = new AlertListAdapter(Dashboard.this, dashboardResponse.getLocation());
		locationSelection.setAdapter(mAdapter);
		locationSelection.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		dialog.setView(customView);
		dialog.setCancelable(false);

		final AlertDialog ad = dialog.show();

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE).getString("location", null) != null) {
					new processGetAppointments().execute("");
				}
				ad.dismiss();
			}
		});

		locationSelection.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectlocation.setText(dashboardResponse.getLocation().get(position).getLocation_name());
				// The location preference is cleared, then written with the tapped entry, and
				// orders reload for it.
				UtilMethods.INSTANCE.setLocationPref(Dashboard.this, null);
				UtilMethods.INSTANCE.setLocationPref(Dashboard.this, new Gson().toJson(dashboardResponse.getLocation().get(position)));

				new processGetAppointments().execute("");
				ad.dismiss();
			}
		});
	}

	/**
	 * Shows msg in a one-button dialog titled with the app name. It cannot be cancelled by back or
	 * outside taps, only by the OK area. The transparent window background lets the layout's own
	 * background show.
	 */
	public void showDialog(String msg) {
		Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface typefaceRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(Dashboard.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		RelativeLayout submitlayout = (RelativeLayout) dialog.findViewById(R.id.submitlayout);

		TextView title = (TextView) dialog.findViewById(R.id.title);
		title.setText(getResources().getString(R.string.app_name));
		title.setTypeface(typefaceBold);

		TextView message = (TextView) dialog.findViewById(R.id.message);

		message.setText(msg);
		message.setTypeface(typefaceRegular);
		TextView positive = (TextView) dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(typefaceRegular);
		submitlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Branches on resultCode, not requestCode. Code 2 reloads the orders. Code 3 reads the
		// "offerId" extra and marks every matching offer as claimed in the offers list, without
		// redrawing the rows.
		if (resultCode == 2) {
			new processGetAppointments().execute("");
		}
		if (resultCode == 3) {

			int offerId = data.getExtras().getInt("offerId");

			for (int i = 0; i < offers.size(); i++) {

				if (offers.get(i).getOfferId() == offerId) {
					offers.get(i).setIsClaimed("yes");
				}
			}

		}
	}

	/**
	 * Loads the saved location's orders behind a modal progress dialog and redraws the list in
	 * onPostExecute on the UI thread. A location must be saved before execute, since
	 * doInBackground reads its business id.
	 */
	private class processGetAppointments extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(Dashboard.this);
		String responseStr;

		protected void onPreExecute() {

			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}
		@Override
		protected Void doInBackground(String... params) {

			SharedPreferences pref = Dashboard.this.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);


			Gson locationGson = new Gson();
			Location location = locationGson.fromJson(pref.getString("location", null), Location.class);

			// Requests orders for the "opecart_id" customer, filtered to statuses 1, 2, 5 and 7,
			// for the location's business and the "storeId" store; missing ids are sent as 0.
			responseStr = UtilMethods.INSTANCE.sslOpenRest(Dashboard.this,"/order_admin/listorderswithdetails", "&customer_id=" + pref.getInt("opecart_id", 0) + "&filter_order_status_id=1,2,5,7&business_id=" + location.getBusinessId(), pref.getInt("storeId", 0));
			// retry once when the first request had no connection
			if (responseStr.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")) {
				responseStr = UtilMethods.INSTANCE.sslOpenRest(Dashboard.this,"/order_admin/listorderswithdetails", "&customer_id=" + pref.getInt("opecart_id", 0) + "&filter_order_status_id=1,2,5,7&business_id=" + location.getBusinessId(), pref.getInt("storeId", 0));
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			// The exact no-connection message is compared as a string; any other response is
			// parsed as JSON.
			if (!responseStr.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")) {
				try {
					AppointmentListResponse appointmentListResponse = new Gson().fromJson(responseStr,
							AppointmentListResponse.class);

					// A failed, empty or unparseable response sets jobList to null, so
					// displayAppointment clears old rows and the no-orders text is shown.
					if (appointmentListResponse.isSuccess()) {
						if (appointmentListResponse.getData() != null && appointmentListResponse.getData().size() > 0) {
							jobList = sortRequests(appointmentListResponse.getData());

							displayAppointment();
						} else {
							jobList = null;
							displayAppointment();
							noAppointment.setVisibility(View.VISIBLE);
						}
					} else {
						jobList = null;
						displayAppointment();
						noAppointment.setVisibility(View.VISIBLE);

					}
				} catch (Exception e) {
					jobList = null;
					displayAppointment();
					noAppointment.setVisibility(View.VISIBLE);
				}
			} else {


				showDialog("Unable to access the Internet. Please check your network connection and try again.");
				noAppointment.setVisibility(View.VISIBLE);

			}
			checkThread = false;
		}
	}


	/**
	 * Refreshes the cached product list and then opens the menu screen; doInBackground first
	 * clears the category, selection and product preferences.
	 */
	private class processAppointmentList extends AsyncTask<String, Void, Void> {
		private ProgressDialog Dialog = new ProgressDialog(Dashboard.this);
		String response;
		protected void onPreExecute() {

			Dialog.setCancelable(false);
			Dialog.setMessage("Please wait..");
			Dialog.show();
			checkThread = true;
		}
		@Override
		protected Void doInBackground(String... params) {
			UtilMethods.INSTANCE.setCategoryPref(Dashboard.this, null, null);
			UtilMethods.INSTANCE.setSelectedPref(Dashboard.this, null);
			UtilMethods.INSTANCE.setProductPref(Dashboard.this, null);
			SharedPreferences pref = Dashboard.this.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
			response = UtilMethods.INSTANCE.sslOpenRest(Dashboard.this,"product_admin/products", "", pref.getInt("storeId", 0));

			// The raw response is stored as the product preference as is, whether or not it
			// reports success.
			UtilMethods.INSTANCE.setProductPref(Dashboard.this, response);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			Dialog.dismiss();
			JSONObject jobject = null;
			try {
				// A response that is not JSON, including the no-connection message, throws
				// JSONException and shows the connection message. A false success shows the
				// response's "error" text.
				jobject = new JSONObject(response);
				boolean success = jobject.getBoolean("success");
				if (success) {
					Intent viewServiceIntent = new Intent(Dashboard.this, SelectMenu.class);
					viewServiceIntent.putExtra("notification", dashboardResponse.getNotificationCount());
					viewServiceIntent.putExtra("view", type);
					// Request code 2; a result code of 2 from the menu screen reloads orders in
					// onActivityResult.
					startActivityForResult(viewServiceIntent, 2);
				} else {
					String responseMsg = jobject.getString("error");
					showDialog(responseMsg);
				}
			} catch (JSONException e) {
				showDialog("Unable to access the Internet. Please check your network connection and try again.");
			}

			checkThread = true;
		}
	}

	/**

	 Result for permission callback

	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Code 2 comes from the call popup's CALL_PHONE request; the dialer opens with the saved
		// location's store number.
		if (requestCode == 2) {
			Intent callIntent = new Intent(Intent.ACTION_DIAL);
			SharedPreferences pref = Dashboard.this.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
			Gson gson = new Gson();
			Location location = gson.fromJson(pref.getString("location", null), Location.class);
			callIntent.setData(Uri.parse("tel:" + location.getStore_number()));
			startActivity(callIntent);

		}
	}
}
