/*
 * Shows one offer that arrives as JSON in the launching intent, and lets the user claim it.
 * onCreate parses the offer, sizes and loads the banner, fills the text and wires the claim button
 * only when the offer is not yet claimed. A tap on that button runs processClaimIt, which sends a
 * claim built from the offer and the stored customer details, then reports the outcome through
 * showDialog. A successful claim sets flagClaimed, so the confirmation dialog returns the offer id
 * with result code 3 before closing. The toolbar menu shows a notification badge and opens the
 * notification and profile screens.
 */
package com.eltedex.coalfood.Offer.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.coalfood.Notification.ui.NotificationActivity;
import com.eltedex.coalfood.Offer.dto.ClaimRequest;
import com.eltedex.coalfood.Offer.dto.ClaimResponse;
import com.eltedex.coalfood.Offer.dto.OfferResponse;
import com.eltedex.coalfood.Profile.ui.Profile;
import com.eltedex.coalfood.R;
import com.eltedex.coalfood.common.AppConstant;
import com.eltedex.coalfood.common.UtilMethods;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

public class OfferScreen extends AppCompatActivity implements View.OnClickListener{
    /**
     * Badge number copied from the intent and drawn on the bell in onCreateOptionsMenu.
     */
    int notificationCount;
    /**
     * response holds the raw offer JSON; categoryName and categoryImage are used only to build the
     * fallback banner path.
     */
    String response,categoryName,categoryImage;
    private Toolbar toolbar_main;
    DisplayMetrics metrics = new DisplayMetrics();
    int screenWidth,screenHeight;
    TextView offerHeading,offerDescription,actionButton;
    OfferResponse offerResponse;
    ImageView timelineImage;
    /**
     * flagClaimed becomes true only after a successful claim in processClaimIt and is read by the
     * OK handler in showDialog.
     */
    boolean checkThread=false,flagClaimed=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offer_detail_activity);
        // The launching intent must carry extras, and offerDetail must be OfferResponse JSON,
        // because every later step reads the parsed offer.
        response = getIntent().getExtras().getString("offerDetail");
        categoryImage = getIntent().getExtras().getString("categoryImage");
        categoryName = getIntent().getExtras().getString("categoryName");
        notificationCount = getIntent().getExtras().getInt("notificationCount");
        toolbar_main= (Toolbar) findViewById(R.id.toolbar_main);
        toolbar_main.setTitle("Offer Detail");
        setSupportActionBar(toolbar_main);
        toolbar_main.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar_main.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // metrics must be filled before widthPixels and heightPixels are read, otherwise both stay
        // zero.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        timelineImage = (ImageView) findViewById(R.id.timelineImage);
        // The banner takes a quarter of the screen height, so a 1920-pixel-high display gives a
        // 480-pixel banner.
        RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight/4);
        timelineImage.setLayoutParams(params);
        // The offer is parsed here, before the first getOffer call below.
        offerResponse = (new Gson()).fromJson(response, OfferResponse.class);
        offerHeading = (TextView) findViewById(R.id.offerHeading);

        offerHeading.setText(offerResponse.getOffer().getOfferTitle());
        offerDescription = (TextView) findViewById(R.id.offerDescription);
        offerDescription.setText(offerResponse.getOffer().getOfferDesc());
        actionButton = (TextView) findViewById(R.id.actionButton);
        // The claim state is compared case-insensitively, so "no" and "NO" both enable the button.
        // A missing value is also treated as unclaimed. Any other value, such as "yes", greys the
        // button out and attaches no listener, so onClick never sees taps from it.
        if(offerResponse.getOffer().getIsClaimed()!=null && offerResponse.getOffer().getIsClaimed().equalsIgnoreCase("no")) {
            actionButton.setTextColor(getResources().getColor(R.color.white));
            actionButton.setBackgroundResource(R.drawable.actionbutton_backgroundgreen);
            actionButton.setOnClickListener(this);
        }
        else if(offerResponse.getOffer().getIsClaimed()==null) {
            actionButton.setTextColor(getResources().getColor(R.color.white));
            actionButton.setBackgroundResource(R.drawable.actionbutton_backgroundgreen);
            actionButton.setOnClickListener(this);
        }
        else
        {
            actionButton.setEnabled(false);
            actionButton.setTextColor(getResources().getColor(R.color.graytextcolor));
            actionButton.setBackgroundResource(R.drawable.actionbutton_background);
        }

        // The banner source is chosen in order: the offer's own trimmed image name if it is
        // non-empty, then the placeholder resource if either category value is missing, otherwise
        // a default banner path built from category name and image.
        if (offerResponse.getOffer().getOfferImage() != null && offerResponse.getOffer().getOfferImage().length() > 0) {
            Picasso.with(this).load("https://files.example/public/coupons/" + offerResponse.getOffer().getOfferImage().trim()).placeholder(R.drawable.loadingbanner).into(timelineImage);
        } else if (categoryImage == null || categoryName == null)
            timelineImage.setImageResource(R.drawable.loadingbanner);
        else
            Picasso.with(this).load("https://images.example/businesses/images/default_banner/" + categoryName + "/" + categoryImage
                    + "/1.jpg").placeholder(R.drawable.loadingbanner).into(timelineImage);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);
        MenuItem bell = menu.findItem(R.id.bell);
        MenuItemCompat.setActionView(bell, R.layout.notification_menu_item);
        RelativeLayout ui_btnMessageTab = (RelativeLayout) MenuItemCompat.getActionView(bell);
        TextView tv = (TextView) ui_btnMessageTab.findViewById(R.id.count);
        // The count is written as text and parsed back, so a count of 0 hides the badge while 5
        // stays visible.
        tv.setText("" + notificationCount);
        if(Integer.parseInt(tv.getText().toString().trim())==0)
            tv.setVisibility(View.GONE);
        MenuItem item1 = menu.findItem(R.id.bell);
        // Clicks on a custom action view are not routed to onOptionsItemSelected, so the bell's
        // view needs its own listener to open NotificationActivity.
        item1.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent notificationIntent = new Intent(OfferScreen.this, NotificationActivity.class);
                startActivity(notificationIntent);
            }
        });
        return true;
    }
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;

        // The cases fall through. An unknown id takes the superclass result, then falls into the
        // action_settings return. The bell case leaves the switch, logs and returns true. The user
        // item opens Profile and returns true.
        switch (item.getItemId())
        {
            default:
                handled = super.onOptionsItemSelected(item);
            case R.id.action_settings:
                return handled;
            case R.id.user:
                Log.e("user", "user clicked");
                Intent profile = new Intent(this, Profile.class);
                startActivity(profile);
                return handled;
            case R.id.bell:
        }
        Log.e("bell", "bell clicked");
        return handled;
    }

    @Override
    public void onClick(View v) {
        // Each tap starts a new claim task; the button is disabled only after the server reports
        // success.
        if(v==actionButton)
        {
            new processClaimIt().execute("");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows a non-cancellable message dialog with a single OK button. That button closes the
     * screen only for the claim confirmation text; any other message just dismisses the dialog and
     * leaves the screen open.
     */
    public void showDialog(final String msg){

        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
        myAlertDialog.setTitle(getResources().getString(R.string.app_name));
        myAlertDialog.setCancelable(false);
        myAlertDialog.setMessage(msg);
        myAlertDialog.setNeutralButton("OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the claim confirmation closes the screen; a fresh claim reports the offer id back
                if(msg.equalsIgnoreCase("Thank you. Please visit the business at your earliest convenience to redeem this offer."))
                    if(flagClaimed) {
                        Intent backOfferIntent = new Intent();
                        backOfferIntent.putExtra("offerId", offerResponse.getOffer().getOfferId());
                        setResult(3, backOfferIntent);
                        finish();
                    }
                    else
                        finish();
             }});
        myAlertDialog.show();
    }

    /**
     * Runs the claim request off the main thread. A progress dialog covers the request, and
     * onPostExecute reads the reply on the main thread. The task reads offerResponse and updates
     * actionButton and flagClaimed on the outer screen.
     */
    private class processClaimIt extends AsyncTask<String, Void, Void> {

        private ProgressDialog Dialog = new ProgressDialog(OfferScreen.this);
        /**
         * Holds the server reply for onPostExecute; it hides the outer response field, which keeps
         * the offer JSON.
         */
        private String response;
        @Override
        protected void onPreExecute() {
            // The progress dialog cannot be dismissed by the user, so the screen stays blocked
            // until onPostExecute dismisses it.
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            ClaimRequest claimRequest=new ClaimRequest();
            claimRequest.setOfferId(offerResponse.getOffer().getOfferId());
            claimRequest.setOfferType(offerResponse.getOffer().getOfferType());
            claimRequest.setIsAssociated("yes");
            SharedPreferences prfs = getApplicationContext().getSharedPreferences("EltedexConsumerAppPrefs",getApplicationContext().MODE_PRIVATE);
            String usernumber = prfs.getString("number", null);
            String fullname = prfs.getString("custName", null);
            // custId falls back to 0 when it was never stored, and the stored number may be null;
            // both are sent as they are.
            int userId = prfs.getInt("custId", 0);
            claimRequest.setBusinessId(AppConstant.INSTANCE.BUSINESS_ID);
            claimRequest.setUserId(userId);
            // A missing or empty customer name is sent as an empty string rather than null.
            if(fullname!=null && fullname.length()>0)
                claimRequest.setUserName(fullname);
            else
                claimRequest.setUserName("");
            claimRequest.setUserNumber(usernumber);
            // The claim is serialised to JSON and sent as a claimIt call. The returned string is
            // either the server's JSON or the network error message checked in onPostExecute.
            response = UtilMethods.INSTANCE.soapConnection("http://tempuri.org/", "claimIt", "http://tempuri.org",
                    "https://api.example/api_salon", UtilMethods.INSTANCE.createJSONString(claimRequest));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Dialog.dismiss();
            // The network error text is matched exactly, ignoring case. Anything else is parsed as
            // a ClaimResponse.
            if(!response.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")) {
                ClaimResponse claimResponse = (new Gson()).fromJson(response, ClaimResponse.class);
                // A "success" status, in any case, locks the button into the claimed look. Any
                // other status shows the server's own message and leaves the button active for a
                // retry.
                if (claimResponse.getStatus().equalsIgnoreCase("success")) {
                    actionButton.setEnabled(false);
                    actionButton.setTextColor(getResources().getColor(R.color.graytextcolor));
                    actionButton.setBackgroundResource(R.drawable.actionbutton_background);
                    // flagClaimed is set before the confirmation is shown, so the dialog's OK
                    // handler returns the offer id to the caller.
                    flagClaimed=true;
                    showDialog("Thank you. Please visit the business at your earliest convenience to redeem this offer.");
                } else {
                    showDialog(claimResponse.getMessage());
                }
            }
            else
                showDialog("Unable to access the Internet. Please check your network connection and try again.");
        }
    }
}
