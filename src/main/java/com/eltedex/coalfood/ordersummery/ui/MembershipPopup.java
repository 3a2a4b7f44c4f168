/*
 * Shows one membership offer, passed in as JSON under "offerResponse", as a header over a
 * collapsible list of its services, each with a checkbox the user taps to toggle. Each toggle
 * moves that service's amount between the remaining and selected totals shown on screen. The use
 * button joins every selected service into one redeem string and returns it, together with the
 * offer's JSON, under result code 10. The close button and back both return code 11. The click
 * handlers read listMembership and the view arrays that createMembershipLayout fills during
 * onCreate.
 */
package com.eltedex.coalfood.ordersummery.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.coalfood.R;
import com.eltedex.coalfood.ordersummery.dto.Membership;
import com.eltedex.coalfood.ordersummery.dto.Services;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MembershipPopup extends Activity {

	TextView 				selectedValue,remainingValue,useMembershipBtn;
	RelativeLayout 			layoutUseMembershipBorder;
	ImageView	    closeButton;
	String 			customerResponse;
	
	ArrayList<Membership> listMembership;

	LinearLayout membershipDetailLayout;

	TextView[]			 	lblListHeader;
	/**
	 * Base for header view ids: each header gets this plus its index, and the header click handler
	 * subtracts it again, so id 8000 maps back to index 0.
	 */
	int 					membershipIds = 8000;
	LinearLayout[]			serviceLayout;
	/**
	 * Base for service layout ids: the checkbox handler subtracts it from its layout's id to find
	 * the owning membership in listMembership.
	 */
	int 					serviceLayouIds = 9000;
	
	/**
	 * Filled by the use button handler with one comma-separated entry per selected service.
	 */
	String 					serviceRedeemStr = "";
	/**
	 * remainingAmount starts as the sum of all service amounts and each toggle moves one amount
	 * between the two totals, so their sum stays fixed: services of 100 and 50 give 150 and 0, and
	 * checking the 100 one gives 50 and 100.
	 */
	int selectedAmount =0, remainingAmount=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.membership_layout);
		
		selectedValue = (TextView)findViewById(R.id.selectedValue);
		remainingValue= (TextView)findViewById(R.id.remainingValue);
		
		useMembershipBtn = (TextView)findViewById(R.id.useMembershipBtn);
		useMembershipBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Set once any service is selected; if it stays false, a message is shown instead
				// of a result.
				boolean serviceCheck = false;
				for(Membership membership: listMembership)
				{
						for(Services services: membership.getServices())
						{
							if(services.isSelected())
							{
								serviceCheck = true;
								
								// The comma is added only when an entry already exists, so the
								// first entry has no leading separator. Each entry joins
								// membership id, service id, mxc id, product id and amount with
								// "@".
								if(serviceRedeemStr.trim().length()>0){
									serviceRedeemStr = serviceRedeemStr+","+ membership.getMem_id() +"@" + services.getService_id() + "@" + membership.getMxc_id() + "@" + services.getOc_product_id() + "@" + services.getAmount();
								}else{
									serviceRedeemStr = serviceRedeemStr+ membership.getMem_id() +"@" + services.getService_id() + "@" + membership.getMxc_id() + "@" + services.getOc_product_id() + "@" + services.getAmount();
								}
							}
						}
				}
				
				if(serviceCheck)
				{
					Intent posIntent = new Intent();
					posIntent.putExtra("serviceRedeemStr", serviceRedeemStr);
					// Only the first membership is returned, carrying the selected flags the
					// checkboxes set on its services.
					Membership membership = listMembership.get(0);
					posIntent.putExtra("offer", new Gson().toJson(membership));
			     	// SelectOffer treats code 10 as services chosen and reads both extras.
			     	setResult(10, posIntent);
			     	finish();
				}else{
					showDialog("Please select membership services to redeem");
				}
			}
		});

		closeButton = (ImageView)findViewById(R.id.closeButton);
		closeButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Code 11 makes SelectOffer clear its radio marks.
				setResult(11);
				finish();
			}
		});
		
		createMembershipLayout();
		
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		
	}
	
	public void onBackPressed() {

		setResult(11);
		finish();
		super.onBackPressed();
	}
	
	/**
	 * Shows a non-cancelable one-button dialog. The popup's close button is hidden while the
	 * dialog is up and shown again when OK is tapped.
	 */
	public void showDialog(String message)
	{
		Typeface roboto_bold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface roboto = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		final Dialog dialog = new Dialog(MembershipPopup.this);
		dialog.setContentView(R.layout.oneactiondialog);
		dialog.setCancelable(false);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		TextView title = (TextView)dialog.findViewById(R.id.title);
		title  .setText( getResources().getString( R.string.app_name ) );
		title.setTypeface(roboto_bold);
		TextView messageText = (TextView)dialog.findViewById(R.id.message);
		messageText.setText( message );
		messageText.setTypeface(roboto);
		RelativeLayout submitlayout =(RelativeLayout)dialog.findViewById(R.id.submitlayout);
		closeButton.setVisibility(View.GONE);
		TextView positive  = (TextView)dialog.findViewById(R.id.positive);
		positive  .setText( "OK");
		positive.setTypeface(roboto);
		submitlayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				closeButton.setVisibility(View.VISIBLE);
			}
		});
		
		dialog.show();
	}
	
	/**
	 * Parses the offer, inflates one header and service container per membership, adds a row per
	 * service, and sums the starting remaining total.
	 */
	public void createMembershipLayout() {

		// Populate Membership and Services in a single view
		membershipDetailLayout = (LinearLayout) findViewById(R.id.membershipDetailLayout);

		if (getIntent().getExtras().getString("offerResponse")!=null) {

			Log.e("String", "Offer = "	+ getIntent().getExtras().getString("offerResponse"));
			Membership offer = new Gson().fromJson(getIntent().getExtras().getString("offerResponse"), Membership.class);

			// One slot each, since the list holds only the single parsed offer; i indexes both
			// arrays and listMembership alike.
			lblListHeader = new TextView[1];
			serviceLayout = new LinearLayout[1];
			listMembership = new ArrayList<Membership>();
			listMembership.add(offer);
		}

		LayoutInflater packageInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LayoutInflater serviceInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int i = 0;
		for (Membership membership : listMembership) {

			View view = packageInflater.inflate(R.layout.list_group, null);
			lblListHeader[i] = (TextView) view.findViewById(R.id.lblListHeader);
			// The unique id lets the shared click logic recover which membership was tapped.
			lblListHeader[i].setId(membershipIds + i);
			serviceLayout[i] = (LinearLayout) view.findViewById(R.id.serviceLayout);
			serviceLayout[i].setId(serviceLayouIds + i);
			lblListHeader[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// For example, a header id of 8000 gives index 0. Tapping toggles the
					// services' visibility and swaps the expand and collapse icon.
					int id = v.getId() - membershipIds;

					if (serviceLayout[id].getVisibility() == View.VISIBLE) {
						serviceLayout[id].setVisibility(View.GONE);
						lblListHeader[id].setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand, 0, 0, 0);
					} else {
						serviceLayout[id].setVisibility(View.VISIBLE);
						lblListHeader[id].setCompoundDrawablesWithIntrinsicBounds(R.drawable.collapse, 0, 0, 0);
					}
				}
			});
			lblListHeader[i].setText(	membership.getName() + " Rs. " + membership.getAmount());

			for (final Services services : membership.getServices()) {

				View view1 = serviceInflater.inflate(R.layout.list_item, null);
				TextView lblListItem = (TextView) view1.findViewById(R.id.lblListItem);
				lblListItem.setText( services.getDescription() + " Rs. " + services.getAmount());
				
				// Null or blank amounts are left out of the total. Any other amount must parse as
				// an int, or Integer.parseInt throws NumberFormatException.
				if (services.getAmount()!=null && services.getAmount().trim().length()>0)
					remainingAmount = remainingAmount + Integer.parseInt(services.getAmount().trim());
					
				ImageView checkBox = (ImageView) view1.findViewById(R.id.checkBox);
				// The tag carries the Services object, so the handler reads and flips that
				// object's selected flag.
				checkBox.setTag(services);
				checkBox.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						ImageView checkB = (ImageView) v;
						// The checkbox's grandparent is taken as the service layout; its id minus
						// serviceLayouIds gives the membership index.
						LinearLayout sLayout = (LinearLayout) v.getParent().getParent();
						Services service = (Services) v.getTag();
						int index = listMembership.get(sLayout.getId()	- serviceLayouIds).getServices().indexOf(service);

						if (service.isSelected()) {
							service.setSelected(false);
							listMembership.get(sLayout.getId() - serviceLayouIds).getServices().set(index, service);
							checkB.setImageResource(R.drawable.uncheckbox);
							
							if (service.getAmount()!=null && service.getAmount().trim().length()>0)
							{
								// Unchecking moves the amount back from selected to remaining.
								// Checking below does the reverse.
								remainingAmount = remainingAmount + Integer.parseInt(service.getAmount().trim());
								selectedAmount = selectedAmount - Integer.parseInt(service.getAmount().trim());
								remainingValue.setText("Rs. "+  remainingAmount);
								selectedValue.setText("Rs. "+ selectedAmount);
							}

						} else {
							checkB.setImageResource(R.drawable.checkbox);
							service.setSelected(true);
							listMembership.get(sLayout.getId() - serviceLayouIds).getServices().set(index, service);
							
							if (service.getAmount()!=null && service.getAmount().trim().length()>0)
							{
								remainingAmount = remainingAmount - Integer.parseInt(service.getAmount().trim());
								selectedAmount = selectedAmount + Integer.parseInt(service.getAmount().trim());
								remainingValue.setText("Rs. "+  remainingAmount);
								selectedValue.setText("Rs. "+ selectedAmount);
							}
						}
					}
				});

				serviceLayout[i].addView(view1);
			}
			membershipDetailLayout.addView(view);
			i++;
		}
		
		// Initial display: the full sum as remaining and zero as selected.
		remainingValue.setText("Rs. "+  remainingAmount);
		selectedValue.setText("Rs. "+ selectedAmount);
	}
}
