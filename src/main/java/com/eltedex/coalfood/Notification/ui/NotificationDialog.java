/*
 * Shows a pushed notification as a popup activity, built from intent extras. The type extra picks
 * the layout. For "Order", "reminder" and "remarks" the ordered food is shown, and a status of 1
 * adds a confirm/cancel pair in place of the OK button. Every other type, and a missing type,
 * shows only the message and OK. The OK button finishes the popup, and it first opens SplashScreen
 * with the offer extras only when its text reads "Go to App". showDialog builds a separate
 * one-button dialog that also finishes the activity when closed.
 */
package com.eltedex.coalfood.Notification.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.coalfood.R;
import com.eltedex.coalfood.splacescreen.ui.SplashScreen;

import java.util.Map;

public class NotificationDialog extends Activity implements View.OnClickListener{
	TextView notificationTitle,notificationDesc,cancel,confirm,okBtn,servicesSelected;
	boolean checkThread;
	RelativeLayout closeButton;
	RelativeLayout confirmLayout;
	Map<String, String> userInfo;
	String type;
	/**
	 * orderId and offerId are filled from the extras in onCreate; offerId is passed on to
	 * SplashScreen from the OK handler.
	 */
	int businessId,orderId,offerId;
	String offer;
	String comingFrom;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notification_popup);
		closeButton = (RelativeLayout)findViewById(R.id.closeButton);
		closeButton.setOnClickListener(this);
		confirmLayout = (RelativeLayout)findViewById(R.id.confirmLayout);
		okBtn = (TextView)findViewById(R.id.okBtn);
		okBtn.setOnClickListener(this);
		confirm = (TextView)findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		cancel = (TextView)findViewById(R.id.cancel);
		cancel.setOnClickListener(this);
		servicesSelected = (TextView)findViewById(R.id.servicesSelected);
		// The intent is expected to carry extras; type itself may be absent, and that case is
		// handled by the null check below.
		type = getIntent().getExtras().getString("type");
		notificationTitle = (TextView)findViewById(R.id.notificationTitle);
		// The app name is the default title; only the reminder and remarks types replace it, so
		// "Order" keeps it.
		notificationTitle.setText(getResources().getString(R.string.app_name));
		notificationDesc = (TextView)findViewById(R.id.notificationDesc);
		notificationDesc.setText(getIntent().getExtras().getString("notificationMessage"));
		if(type!=null){
			// Read for every non-null type. Bundle.getInt gives 0 when the key is absent.
			offerId = getIntent().getExtras().getInt("offerId");
			offer = getIntent().getExtras().getString("offer");
			if(type.equalsIgnoreCase("Order")||type.equalsIgnoreCase("reminder")||type.equalsIgnoreCase("remarks")){
				if(type.equalsIgnoreCase("reminder")){
					notificationTitle.setText("Reminder from "+getResources().getString(R.string.app_name));
				}
				if(type.equalsIgnoreCase("remarks")){
					notificationTitle.setText("Remarks from "+getResources().getString(R.string.app_name));
				}
				orderId = getIntent().getExtras().getInt("orderId");
				servicesSelected.setText("Food Ordered : "+getIntent().getExtras().getString("services"));
				// Only status 1 shows confirm/cancel. Any other value, including 0 from a missing
				// key, shows the OK button instead.
				if(getIntent().getExtras().getInt("status")==1){
					confirmLayout.setVisibility(View.VISIBLE);
					servicesSelected.setVisibility(View.VISIBLE);
					okBtn.setVisibility(View.GONE);
				}else{
					confirmLayout.setVisibility(View.GONE);
					servicesSelected.setVisibility(View.VISIBLE);
					okBtn.setVisibility(View.VISIBLE);
					// Only this branch sets the button text; the other branches keep the layout's
					// own text, which the OK handler compares against.
					okBtn.setText("OK");
				}
			}else{
				confirmLayout.setVisibility(View.GONE);
				servicesSelected.setVisibility(View.GONE);
				okBtn.setVisibility(View.VISIBLE);
			}
		}else{
			confirmLayout.setVisibility(View.GONE);
			servicesSelected.setVisibility(View.GONE);
			okBtn.setVisibility(View.VISIBLE);
		}
		// A transparent window background lets the popup layout appear over whatever screen is
		// behind it.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		try {
			// setFinishOnTouchOutside exists from Honeycomb on; with false, touches outside the
			// popup do not close it.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB) {
				setFinishOnTouchOutside(false);
			}
		} catch (Exception e) {

		}
	}

	public void showDialog(String messageStr){

		// Both fonts are loaded from the assets folder each time the dialog is built.
		Typeface robotoBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.oneactiondialog);
		// Non-cancelable, so only the submit area or the close icon can dismiss it, and both also
		// finish the activity.
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView title = (TextView)dialog.findViewById(R.id.title);
		title.setText(getResources().getString(R.string.app_name));
		title.setTypeface(robotoBold);

		TextView message = (TextView)dialog.findViewById(R.id.message);
		message.setText(messageStr);
		message.setTypeface(robotoRegular);

		RelativeLayout submitlayout = (RelativeLayout)dialog.findViewById(R.id.submitlayout);

		TextView positive = (TextView)dialog.findViewById(R.id.positive);
		positive.setText("OK");
		positive.setTypeface(robotoRegular);
		submitlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				finish();
			}
		});

		ImageView closeButton = (ImageView)dialog.findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				finish();
			}
		});

		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Each check is separate, but a click comes from a single view, so at most one branch
		// runs.
		if(v==closeButton){
			finish();
		}
		if(v==cancel){
			finish();
		}
		if(v==confirm){
			// Confirm currently does nothing
		}
		if(v==okBtn){
			// Compared after trimming and ignoring case. A button set to "OK" in onCreate skips
			// the launch and only finishes.
			if(okBtn.getText().toString().trim().equalsIgnoreCase("Go to App")){
				Intent in = new Intent(NotificationDialog.this, SplashScreen.class);
				in.putExtra("offerId", offerId);
				in.putExtra("type", type);
				in.putExtra("offer", offer);
				// With CLEAR_TOP and SINGLE_TOP, an existing SplashScreen in the task is brought
				// to the top and reused rather than stacked again.
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(in);
			}
			// Runs on every OK click, whether or not SplashScreen was started.
			finish();
		}
	}


}
