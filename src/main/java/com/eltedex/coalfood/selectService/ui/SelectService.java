/*
 * Screen that lists services parsed from a JSON string in the launching intent, lets the user tick
 * them on and off, and sends the ticked ones to the time slot screen. onCreate reads the intent
 * extras and fills serviceArrayList through getServiceList. It then binds that list to
 * SelectServiceAdaptor, which draws each row's check image from the entry's checked flag. Row taps
 * flip that flag and refresh the adapter, while the choose button gathers the checked entries into
 * a ServiceResponse serialized with Gson. When the "type" extra is "view" in any letter case, the
 * check images and the choose button are hidden, and a result code of 2 from the time slot screen
 * closes this screen too.
 */
package com.eltedex.coalfood.selectService.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.coalfood.Notification.ui.NotificationActivity;
import com.eltedex.coalfood.Profile.ui.Profile;
import com.eltedex.coalfood.R;
import com.eltedex.coalfood.dashboard.dto.Appointments;
import com.eltedex.coalfood.selectService.dto.ServiceListResponse;
import com.eltedex.coalfood.selectTiming.dto.ServiceResponse;
import com.eltedex.coalfood.selectTiming.ui.TimeSlotActivity;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectService extends AppCompatActivity implements View.OnClickListener {
    private Toolbar toolbar_main;
    TextView allservice;
    ListView servicelist;
    /**
     * Backing list shared by the tap handler, the choose button and the adapter; each entry's
     * checked flag is the only record of the selection.
     */
    ArrayList<ServiceListResponse> serviceArrayList;
    boolean checkThread = false;
    RelativeLayout choosebtnlayout, serviceLayout;
    /**
     * Mode taken from the "type" extra; onCreate and getView both call equalsIgnoreCase on it, so
     * the extra is expected to be present.
     */
    String type;

    /**
     * Badge count from the "notification" extra, shown on the bell menu item; a value of 0 hides
     * the badge.
     */
    int notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectservice);
        // The intent must carry extras. getInt yields 0 when "notification" is missing, which
        // hides the badge.
        notification = this.getIntent().getExtras().getInt("notification");
        type = this.getIntent().getExtras().getString("type");

        toolbar_main = (Toolbar) findViewById(R.id.toolbar_main_service);
        toolbar_main.setTitle("");
        setSupportActionBar(toolbar_main);
        toolbar_main.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar_main.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        allservice = (TextView) findViewById(R.id.allservice);
        serviceLayout = (RelativeLayout) findViewById(R.id.serviceLayout);
        choosebtnlayout = (RelativeLayout) findViewById(R.id.choosebtnlayout);
        choosebtnlayout.setOnClickListener(this);
        servicelist = (ListView) findViewById(R.id.servicelist);
        // Must exist before getServiceList runs, because that method appends to it.
        serviceArrayList = new ArrayList<>();
        // "response" holds the raw service JSON. Without it the list stays empty and the
        // no-service dialog below is shown instead of an adapter.
        if (this.getIntent().getExtras().getString("response") != null) {
            getServiceList(this.getIntent().getExtras().getString("response"));
        }
        if (serviceArrayList.size() > 0) {
            servicelist.setAdapter(new SelectServiceAdaptor(this, type, serviceArrayList));
            servicelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap toggles the selection. Newly checked rows also get quantity 1, while
                    // unchecking leaves the quantity unchanged.
                    if (serviceArrayList.get(position).isChecked() == false) {
                        serviceArrayList.get(position).setChecked(true);
                        serviceArrayList.get(position).setQuantity(1);
                    } else {
                        serviceArrayList.get(position).setChecked(false);
                    }
                    // Redraws the rows so getView picks up the changed checked flag.
                    SelectServiceAdaptor listAdapter = ((SelectServiceAdaptor) servicelist.getAdapter());
                    listAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // Reached when nothing was parsed: no "response" extra, an empty "data" array, or a
            // JSON error before the first entry was added. No adapter or item listener is set in
            // this case.
            showDialog("No Service available");
        }

        // Uses the same case-insensitive "view" test as the adapter's per-row check, so the
        // heading and the choose button match the row display.
        if (type.equalsIgnoreCase("view")) {
            allservice.setText("All Services");
            choosebtnlayout.setVisibility(View.GONE);
        } else {
            allservice.setText("Select Services");
        }
    }

    /**
     * Expects data shaped as an object with a "data" array. Each element gives id, price,
     * tax_class_id and a product_description whose "1" key holds name and description. One
     * ServiceListResponse per element is appended to serviceArrayList. On a JSONException, parsing
     * stops and is logged, and the entries already appended stay in the list.
     */
    private void getServiceList(String data) {
        try {
            ArrayList<ServiceListResponse> products = new ArrayList<>();
            // When the "slotrequest" extra is present, it is read as an Appointments JSON. Its
            // products mark the matching services as already chosen; otherwise products stays
            // empty and nothing is pre-checked.
            if (this.getIntent().getExtras().getString("slotrequest") != null) {
                Appointments appointments = new Gson().fromJson(this.getIntent().getExtras().getString("slotrequest"), Appointments.class);
                products = appointments.getProducts();
            }
            // json object of response
            JSONObject response = new JSONObject(data);
            JSONArray dataarray = response.getJSONArray("data");
            for (int i = 0; i < dataarray.length(); i++) {
                ServiceListResponse listResponse = new ServiceListResponse();
                JSONObject arrObj = dataarray.getJSONObject(i);

                listResponse.setProduct_id(arrObj.getString("id"));
                listResponse.setPrice(arrObj.getString("price"));
                listResponse.setTax_class_id(arrObj.getInt("tax_class_id"));
                JSONObject proObj = arrObj.getJSONObject("product_description");
                JSONObject proname = proObj.getJSONObject("1");
                listResponse.setServicedescription(proname.getString("description"));
                listResponse.setServicename(proname.getString("name"));

                // pre-select services already part of the appointment
                for (ServiceListResponse product : products
                        ) {
                    // Matches ids case-insensitively. For example, an appointment product with id
                    // "12" checks the element whose id is "12". Entries pre-checked this way keep
                    // their default quantity.
                    if (product.getProduct_id().equalsIgnoreCase(arrObj.getString("id"))) {
                        listResponse.setChecked(true);
                        break;
                    }
                }
                serviceArrayList.add(listResponse);
            }
        } catch (JSONException e) {
            Log.e("Exception", "JSON EXc = " + e.toString());
        }
    }


    /**
     * Inflates the dashboard menu and replaces the bell item with a custom layout whose "count"
     * text shows the notification value. Because the bell now has its own action view, taps on it
     * reach the listener set here, which opens NotificationActivity.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.dashboard_menu, menu);
        //setnotification value on bell icon
        MenuItem bell = menu.findItem(R.id.bell);
        MenuItemCompat.setActionView(bell, R.layout.notification_menu_item);
        RelativeLayout notifCount = (RelativeLayout) MenuItemCompat.getActionView(bell);
        TextView tv = (TextView) notifCount.findViewById(R.id.count);
        // If count = 0 you could set the visibility to GONE
        if (notification == 0) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(notification + "");
        }
        // Looks up the same bell item again, now carrying the custom action view set above.
        MenuItem item1 = menu.findItem(R.id.bell);
        item1.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent notificationIntent = new Intent(SelectService.this, NotificationActivity.class);
                startActivity(notificationIntent);
            }
        });
        return true;
    }

    /**
     * Settings is consumed with no action, the user item opens Profile, and the bell item only
     * logs. Any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        } else if (id == R.id.user) {
            Intent profile = new Intent(this, Profile.class);
            startActivity(profile);
            return true;
        } else if (id == R.id.bell) {
            Log.e("bell", "bell clicked");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Row adapter over serviceArrayList. The constructor assigns the passed list to the activity's
     * field, so the adapter and the activity read the same list.
     */
    private class SelectServiceAdaptor extends BaseAdapter {
        /**
         * Shared across getView calls; each call reassigns it before use.
         */
        ViewHolder holder = null;
        Context context;
        String type;

        public SelectServiceAdaptor(SelectService selectService, String type, ArrayList<ServiceListResponse> arrayList) {
            this.type = type;
            context = selectService;
            serviceArrayList = arrayList;
        }

        @Override
        public int getCount() {
            return serviceArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return serviceArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.select_service_items, null);
                holder.servicname = (TextView) convertView.findViewById(R.id.servicname);
                holder.checkbox = (ImageView) convertView.findViewById(R.id.checkBox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (type.equalsIgnoreCase("view")) {
                holder.checkbox.setVisibility(View.GONE);
            }
            holder.servicname.setText(serviceArrayList.get(position).getServicename());
            if (serviceArrayList.get(position).isChecked() == true) {
                holder.checkbox.setImageResource(R.drawable.checkbox);
            } else {
                holder.checkbox.setImageResource(R.drawable.uncheckbox);
            }
            return convertView;
        }

        public class ViewHolder {
            TextView servicname;
            ImageView checkbox;
        }
    }


    @Override
    public void onClick(View v) {
        if (v == choosebtnlayout) {
            ServiceResponse response = new ServiceResponse();
            ArrayList<ServiceListResponse> listResponse = new ArrayList<>();
            for (ServiceListResponse value : serviceArrayList) {
                if (value.isChecked()) {
                    listResponse.add(value);
                }
            }
            response.setServices(listResponse);
            if (response.getServices().size() > 0) {
                Intent intent = new Intent(this, TimeSlotActivity.class);
                intent.putExtra("services", new Gson().toJson(response));
                intent.putExtra("type", type);
                startActivityForResult(intent, 2);
            } else {
                showDialog("You have not selected any service please select sevices first!!!");
            }

        }

    }


    /**
     * Shows a dialog that cannot be cancelled, with the app name as title, the given message and a
     * single OK control. Only a tap on submitlayout dismisses it, and both fonts are loaded from
     * assets on every call.
     */
    public void showDialog(String messageStr) {
        Typeface robotoBold = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        // Removes the default window background so only the dialog layout itself is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RelativeLayout submitlayout = (RelativeLayout) dialog.findViewById(R.id.submitlayout);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.app_name));
        title.setTypeface(robotoBold);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText(messageStr);
        message.setTypeface(robotoRegular);
        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("OK");
        positive.setTypeface(robotoRegular);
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
        if (resultCode == 2) {
            //finish sevice activity
            setResult(2);
            finish();
        }
    }
}
