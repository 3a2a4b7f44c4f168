/*
 * Shows the loyalty reward stages passed in as a JSON string extra. onCreate parses it into a
 * LoyaltyResponse, sorts the stages numerically by the field that matches the loyalty type, and
 * hands the sorted list to RewardAdapter through listView. A missing or empty stage list shows a dialog
 * instead. The toolbar shows a notification bell with the unread count from the launching intent,
 * and opens the notification and profile screens.
 */
package com.eltedex.coalfood.Reward.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.coalfood.Login.dto.LoyaltyResponse;
import com.eltedex.coalfood.Login.dto.LoyaltyStages;
import com.eltedex.coalfood.Notification.ui.NotificationActivity;
import com.eltedex.coalfood.Profile.ui.Profile;
import com.eltedex.coalfood.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class RewardScreen extends AppCompatActivity implements View.OnClickListener{
    private Toolbar toolbar_main_reward;
    ListView rewardListview;
    String response;
    RewardAdapter aAdpt;
    ArrayList<LoyaltyStages> rewardList = new ArrayList<>();
    LoyaltyResponse rewardResponse;
    boolean checkThread = false;
    int notificationCount;
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_reward);
        // The launching intent must carry extras, with the JSON under rewards and the unread count
        // under notificationCount; a missing count reads as 0.
        response = getIntent().getExtras().getString("rewards");
        notificationCount = getIntent().getExtras().getInt("notificationCount");
        toolbar_main_reward = (Toolbar) findViewById(R.id.toolbar_main_reward);
        toolbar_main_reward.setTitle("Reward");
        setSupportActionBar(toolbar_main_reward);
        toolbar_main_reward.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar_main_reward.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rewardListview = (ListView) findViewById(R.id.rewardListview);
        rewardResponse = new Gson().fromJson(response,LoyaltyResponse.class);
        // A missing or empty stage list takes the dialog path. Otherwise the stages are
        // sorted by the type's field, and any type other than VISIT or POINT is treated as
        // amount-based.
        if ((rewardResponse.getStages() == null) || (rewardResponse.getStages().size() == 0)){
            showDialog("No reward available for you");
        }else{
            if(rewardResponse.getLoyalty_type().equalsIgnoreCase("VISIT")){
                listView(sortLoyaltyVisits(rewardResponse.getStages()));
            }else  if(rewardResponse.getLoyalty_type().equalsIgnoreCase("POINT")){
                listView(sortLoyaltyPoints(rewardResponse.getStages()));
            }else{
                listView(sortLoyaltyAmount(rewardResponse.getStages()));
            }
        }

    }

    /**
     * Stores the list and sets a new adapter built on it with the trimmed loyalty type, replacing
     * any earlier adapter; rewardResponse must already be parsed.
     */
    public void listView(ArrayList<LoyaltyStages> listOffers) {
        rewardList = listOffers;
        aAdpt = new RewardAdapter(this, rewardList,rewardResponse.getLoyalty_type().trim());
        rewardListview.setAdapter(aAdpt);
    }

    /**
     * Sorts in place and returns the same list, ascending by stage_visit parsed as a float. Visits
     * 10, 2 and 9 therefore come out as 2, 9, 10 rather than in string order. A value that does
     * not parse throws NumberFormatException.
     */
    private ArrayList<LoyaltyStages> sortLoyaltyVisits(ArrayList<LoyaltyStages> arrayList) {
        Collections.sort(arrayList, new Comparator<LoyaltyStages>() {
            @Override
            public int compare(LoyaltyStages lhs, LoyaltyStages rhs) {
                return Float.parseFloat(lhs.getStage_visit()) > Float.parseFloat(rhs.getStage_visit()) ? 1 : (Float.parseFloat(lhs.getStage_visit()) < Float.parseFloat(rhs.getStage_visit()) ) ? -1 : 0 ;
            }
        });
        return arrayList;
    }
    /**
     * Same in-place ascending numeric sort, keyed on stage_amount; 150.5 and 99 order as 99,
     * 150.5.
     */
    private ArrayList<LoyaltyStages> sortLoyaltyAmount(ArrayList<LoyaltyStages> arrayList) {
        Collections.sort(arrayList, new Comparator<LoyaltyStages>() {
            @Override
            public int compare(LoyaltyStages lhs, LoyaltyStages rhs) {
                return Float.parseFloat(lhs.getStage_amount()) > Float.parseFloat(rhs.getStage_amount()) ? 1 : (Float.parseFloat(lhs.getStage_amount()) < Float.parseFloat(rhs.getStage_amount()) ) ? -1 : 0 ;
            }
        });
        return arrayList;
    }
    /**
     * Same in-place ascending numeric sort, keyed on stage_points.
     */
    private ArrayList<LoyaltyStages> sortLoyaltyPoints(ArrayList<LoyaltyStages> arrayList) {
        Collections.sort(arrayList, new Comparator<LoyaltyStages>() {
            @Override
            public int compare(LoyaltyStages lhs, LoyaltyStages rhs) {
                return Float.parseFloat(lhs.getStage_points()) > Float.parseFloat(rhs.getStage_points()) ? 1 : (Float.parseFloat(lhs.getStage_points()) < Float.parseFloat(rhs.getStage_points()) ) ? -1 : 0 ;
            }
        });
        return arrayList;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the dashboard menu but hides its call item, and gives the bell a custom action
        // view that holds the count badge.
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);

        final MenuItem bell = menu.findItem(R.id.bell);
        MenuItem call_menu = menu.findItem(R.id.call);
        call_menu.setVisible(false);

        MenuItemCompat.setActionView(bell, R.layout.notification_menu_item);
        RelativeLayout notifCount = (RelativeLayout) MenuItemCompat.getActionView(bell);
        TextView tv = (TextView) notifCount.findViewById(R.id.count);
        // A zero count hides the badge instead of showing 0.
        if (notificationCount == 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText("" + notificationCount);
        }

        MenuItem item2 = menu.findItem(R.id.bell);
        View bellView = item2.getActionView();
        // With a custom action view set, taps reach this listener rather than
        // onOptionsItemSelected, whose bell branch only logs.
        bellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent notificationIntent = new Intent(RewardScreen.this, NotificationActivity.class);
                startActivity(notificationIntent);
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings and bell are consumed by returning true, user opens the profile, and any other
        // item falls through to the superclass.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            // settings item is consumed without any action
        } else if (id == R.id.user) {

            Intent profile = new Intent(this, Profile.class);
            startActivity(profile);

        } else if (id == R.id.bell) {
            Log.e("bell", "bell clicked");
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    public void showDialog(final String msg) {
       final  AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
        myAlertDialog.setTitle(getResources().getString(R.string.app_name));
        myAlertDialog.setMessage(msg);
        myAlertDialog.setCancelable(false);
        // Only the two exact messages below, compared ignoring case, finish the activity. Any
        // other message, including the empty-rewards one from onCreate, just closes the dialog and
        // leaves the screen open.
        myAlertDialog.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                if (msg.equalsIgnoreCase("Unable to access the Internet. Please check your network connection and try again.")) {
                    RewardScreen.this.finish();
                }
                if (msg.equalsIgnoreCase("No Notification available for you")) {
                    RewardScreen.this.finish();
                }
            }
        });
        myAlertDialog.show();
    }
    @Override
    public void onClick(View arg0) {
        // Finishes the activity while checkThread keeps its initial false value.
        if (!checkThread)
            finish();
    }
}
