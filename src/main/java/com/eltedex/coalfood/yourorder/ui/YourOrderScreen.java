/*
 * Shows the products stored as JSON under the products_selected preference key, lets the user
 * tick, untick and change quantities, and keeps a running total before moving on to time-slot
 * selection. createList deserializes the saved Appointments and hands its product list to the
 * inner adapter, which also stores it in the activity's items field, then calls updatecart. Each
 * adapter click edits the row's in-memory item, re-reads the stored selection, passes the
 * rewritten JSON to UtilMethods.setSelectedPref, then redraws the list and calls updatecart, which
 * recomputes Totalprice and the item count from the preference. The order bar opens
 * TimeSlotActivity only when Totalprice is non-zero, and a result code of 2 from it finishes this
 * screen with the request code as its own result.
 */
package com.eltedex.coalfood.yourorder.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.coalfood.R;
import com.eltedex.coalfood.dashboard.dto.Appointments;
import com.eltedex.coalfood.selectService.dto.ServiceListResponse;
import com.eltedex.coalfood.selectTiming.ui.TimeSlotActivity;
import com.eltedex.coalfood.selectmenu.dto.MenuResponse;
import com.google.gson.Gson;

import java.util.ArrayList;

public class YourOrderScreen extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;

    ListView listview;
    YourorderMenuCategoriesAdaptor adaptor;

    /**
     * items is assigned by the adapter constructor and is the list the adapter reads and edits;
     * the click handlers use their own local itemvalues lists.
     */
    ArrayList<ServiceListResponse> items, itemvalues;
    RelativeLayout orderlayout;
    String placeorder;
    ImageView addmoreitem;
    TextView textViewMenu, totalammount;
    int ordersize, Total;
    boolean flag = false;
    /**
     * Sum of price times quantity over the stored selection, reset and rebuilt by each updatecart
     * call; onClick reads it to decide whether the order can proceed.
     */
    double Totalprice = 0.0;
    ImageView cart;
    MenuResponse menuResponse;
    Appointments appointments;
    /**
     * Value of the launching intent's "type" extra, passed unchanged to TimeSlotActivity.
     */
    String type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yourorder);
        // getExtras() is dereferenced directly, so the launching intent must carry an extras
        // bundle; a missing "type" key leaves type null.
        type = getIntent().getExtras().getString("type");

        toolbar = (Toolbar) findViewById(R.id.yourorder_toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setTitle("Your Order");

        setSupportActionBar(toolbar);
        // The toolbar's back arrow goes through onBackPressed, so it finishes with result code 1
        // just like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        listview = (ListView) findViewById(R.id.yourmenulist);
        textViewMenu = (TextView) findViewById(R.id.count);
        totalammount = (TextView) findViewById(R.id.totalamount);
        orderlayout = (RelativeLayout) findViewById(R.id.order_layout);
        // The activity itself handles clicks on the order bar; see onClick.
        orderlayout.setOnClickListener(this);


        // Must run after the views above are bound, since createList sets the adapter on listview
        // and updatecart writes to the two text views.
        createList();

    }

    /**
     * Expects products_selected to hold JSON for an Appointments with a product list; that list
     * becomes the adapter's data, so later row edits change these same item objects.
     */
    public void createList() {
        SharedPreferences pref = this.getSharedPreferences(
                "EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        appointments =
                gson.fromJson(pref.getString("products_selected", null), Appointments.class);
        listview.setAdapter(new YourorderMenuCategoriesAdaptor(YourOrderScreen.this, appointments.getProducts()));

        // Fills the total and count once at start-up; each later click calls updatecart itself.
        updatecart();
    }

    /**
     * Rebuilds the totals from the stored JSON rather than from the adapter's list, so it reflects
     * whatever the click handlers last wrote. Prices are strings read with Double.parseDouble, so
     * a non-numeric price throws NumberFormatException. Example: entries priced "50" with quantity
     * 2 and "20" with quantity 1 give 50*2 + 20*1 = 120.0, shown as "Total: " plus the rs string
     * plus "120.0", with a count of 2.
     */
    public void updatecart() {
        ArrayList<ServiceListResponse> selectedProducts = null;
        // Reset before summing so repeated calls do not add onto the previous total.
        Totalprice = 0.0;
        SharedPreferences pref = this.getSharedPreferences(
                "EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
        if (pref.getString("products_selected", null) != null) {
            Gson gson = new Gson();
            Appointments gsonObject =
                    gson.fromJson(pref.getString("products_selected", null), Appointments.class);
            selectedProducts = gsonObject.getProducts();
        }


        if (selectedProducts != null && selectedProducts.size() > 0) {

            for (ServiceListResponse listResponse : selectedProducts) {

                Totalprice = Totalprice + (Double.parseDouble(listResponse.getPrice()) * listResponse.getQuantity());
            }
            totalammount.setText("Total: " + this.getResources().getString(R.string.rs) + Totalprice);
            // The count shows the number of stored entries, not the sum of their quantities.
            textViewMenu.setText(Integer.toString(selectedProducts.size()));

        } else {
            totalammount.setText("Total: " + this.getResources().getString(R.string.rs) + Totalprice);
            textViewMenu.setText("0");
        }
    }

    /**
     * Shows a one-button message dialog titled with the app name; setCancelable(false) stops back
     * or outside touches from closing it, so only the OK area dismisses it.
     */
    public void showDialog(String message) {
        Typeface RobotoBold = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Medium.ttf");
        Typeface RobotoRegular = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);

        // A transparent window background lets the dialog layout's own background show in place of
        // the default window frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(this.getResources().getString(R.string.app_name));
        title.setTypeface(RobotoBold);

        TextView message1 = (TextView) dialog.findViewById(R.id.message);
        message1.setText(message);
        message1.setTypeface(RobotoRegular);


        // The listener sits on the surrounding layout rather than the OK text, so a tap anywhere
        // in that button area dismisses the dialog.
        RelativeLayout submitlayout = (RelativeLayout) dialog.findViewById(R.id.submitlayout);
        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("OK");
        positive.setTypeface(RobotoRegular);

        submitlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v == orderlayout) {
            if (Totalprice != 0) {

                Intent intent = new Intent(this, TimeSlotActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("notification", 0);
                // Request code 3 is used when the launching intent has a "type" extra and 2
                // otherwise; onActivityResult turns that code into this screen's result.
                if (getIntent().getExtras().getString("type") != null) {
                    startActivityForResult(intent, 3);
                } else {
                    startActivityForResult(intent, 2);
                }
            } else {
                showDialog("Please select an item first");
            }
        }
    }

    @Override
    public void onBackPressed() {

        this.setResult(1);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 2) {
            if (requestCode == 2) {
                this.setResult(2);
                finish();
            } else if (requestCode == 3) {
                this.setResult(3);
                finish();
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.yourorder_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.add:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds each product to a row with a checkbox and minus and plus buttons. The constructor
     * writes the list into the activity's items field, so the adapter and the activity share one
     * list. Each click edits that item and copies the change into the stored selection JSON.
     */
    public class YourorderMenuCategoriesAdaptor extends BaseAdapter {

        Context context;
        /**
         * One holder field serves all rows and is reassigned on every getView call.
         */
        ViewHolder holder;
        public YourorderMenuCategoriesAdaptor(Context context, ArrayList<ServiceListResponse> items) {
            this.context = context;
            YourOrderScreen.this.items = items;
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the ViewHolder kept in each view's tag. The listeners are
         * attached again on every bind so they act on the row's current position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.menucategories_item,
                        null);
                holder.menuname = (TextView) convertView.findViewById(R.id.menuname);
                holder.quantity = (TextView) convertView.findViewById(R.id.quantity);
                holder.checkbox = (ImageView) convertView.findViewById(R.id.checkBox);
                holder.minus = (ImageView) convertView.findViewById(R.id.minus);
                holder.plus = (ImageView) convertView.findViewById(R.id.plus);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Label example: servicename "Tea" with price "10" reads "Tea (" followed by the rs
            // string, " 10" and ")".
            holder.menuname.setText(items.get(position).getServicename() + " (" + YourOrderScreen.this.getResources().getString(R.string.rs) + " "
                    + items.get(position).getPrice() + ")");
            holder.quantity.setText(Integer.toString(items.get(position).getQuantity()));
            if (items.get(position).isChecked()) {
                holder.checkbox.setImageResource(R.drawable.checkbox);
            } else {
                holder.checkbox.setImageResource(R.drawable.uncheckbox);
            }
            holder.checkbox.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Checking sets the quantity to 1 and appends the item to the stored list,
                    // building a new Appointments when nothing is stored yet.
                    if (!items.get(position).isChecked()) {
                        items.get(position).setChecked(true);
                        items.get(position).setQuantity(1);
                        holder.checkbox.setImageResource(R.drawable.checkbox);
                        SharedPreferences pref = YourOrderScreen.this.getSharedPreferences(
                                "EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
                        ArrayList<ServiceListResponse> itemvalues = new ArrayList<ServiceListResponse>();
                        if (pref.getString("products_selected", null) != null) {
                            Gson gson = new Gson();
                            Appointments appointments = gson.fromJson(pref.getString("products_selected", null), Appointments.class);
                            itemvalues = appointments.getProducts();
                            // The stored list is a separately deserialized copy, so the item
                            // object is appended to it and the whole Appointments is serialized
                            // back.
                            itemvalues.add(items.get(position));
                            appointments.setProducts(itemvalues);
                            com.eltedex.coalfood.common.UtilMethods.INSTANCE
                                    .setSelectedPref(context, new Gson().toJson(appointments));
                        } else {
                            Appointments appointments = new Appointments();
                            itemvalues.add(items.get(position));
                            appointments.setProducts(itemvalues);
                            com.eltedex.coalfood.common.UtilMethods.INSTANCE
                                    .setSelectedPref(context, new Gson().toJson(appointments));
                        }
                    } else {
                        // Unchecking resets the quantity to 1 and removes the first stored entry
                        // whose product id matches, ignoring case. When nothing is stored, only
                        // the in-memory item changes.
                        items.get(position).setQuantity(1);
                        items.get(position).setChecked(false);
                        holder.checkbox.setImageResource(R.drawable.uncheckbox);
                        SharedPreferences pref = YourOrderScreen.this.getSharedPreferences(
                                "EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
                        ArrayList<ServiceListResponse> itemvalues = new ArrayList<ServiceListResponse>();
                        if (pref.getString("products_selected", null) != null) {
                            Gson gson = new Gson();
                            Appointments appointments = gson.fromJson(pref.getString("products_selected", null), Appointments.class);
                            itemvalues = appointments.getProducts();
                            int j = 0;
                            for (ServiceListResponse listResponse : itemvalues) {
                                if (listResponse.getProduct_id().equalsIgnoreCase(items.get(position).getProduct_id())) {
                                    // Breaking right after remove stops the for-each iterator
                                    // before it would step over the changed list, which would
                                    // throw ConcurrentModificationException.
                                    itemvalues.remove(j);
                                    break;
                                }
                                j++;
                            }
                            appointments.setProducts(itemvalues);
                            com.eltedex.coalfood.common.UtilMethods.INSTANCE
                                    .setSelectedPref(context, new Gson().toJson(appointments));
                        }
                    }
                    // Redrawing updates the checkbox and quantity, and updatecart then recomputes
                    // the totals from the JSON just saved.
                    YourorderMenuCategoriesAdaptor.this.notifyDataSetChanged();
                    updatecart();
                }

            });
            holder.minus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // quantity starts at 1 and is lowered only when the item holds more than 1, so
                    // the count does not drop below 1: 3 becomes 2, while 1 stays 1 and is still
                    // written. Minus also marks the item checked, which adds it to the stored list
                    // if it is not already there.
                    int quantity = 1;
                    if (items.get(position).getQuantity() > 1) {
                        quantity = items.get(position).getQuantity() - 1;
                        items.get(position).setQuantity(quantity);

                    }
                    items.get(position).setChecked(true);
                    SharedPreferences pref = YourOrderScreen.this.getSharedPreferences(
                            "EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
                    ArrayList<ServiceListResponse> itemvalues = new ArrayList<ServiceListResponse>();
                    if (pref.getString("products_selected", null) != null) {
                        Gson gson = new Gson();
                        Appointments appointments = gson.fromJson(pref.getString("products_selected", null), Appointments.class);
                        itemvalues = appointments.getProducts();
                        if (itemvalues != null && itemvalues.size() > 0) {
                            // Stored entries are a separate copy from items, so the matching
                            // stored entry's quantity must be set as well. j stops at the match's
                            // index; with no match the loop runs out with j equal to the list
                            // size, for example 2 for a two-entry list, and the item is appended.
                            int j = 0;
                            for (ServiceListResponse listResponse : itemvalues) {
                                if (listResponse.getProduct_id().equalsIgnoreCase(items.get(position).getProduct_id())) {
                                    itemvalues.get(j).setQuantity(quantity);
                                    break;
                                }
                                j++;
                            }
                            if (j == itemvalues.size()) {
                                itemvalues.add(items.get(position));
                                appointments.setProducts(itemvalues);
                            } else {
                                appointments.setProducts(itemvalues);
                            }
                        } else {
                            // An empty stored list is replaced by a fresh Appointments that holds
                            // only this item, so other fields of the loaded Appointments are not
                            // carried over.
                            appointments = new Appointments();
                            itemvalues.add(items.get(position));
                            appointments.setProducts(itemvalues);
                        }
                        com.eltedex.coalfood.common.UtilMethods.INSTANCE
                                .setSelectedPref(context, new Gson().toJson(appointments));
                    } else {
                        Appointments appointments = new Appointments();
                        itemvalues.add(items.get(position));
                        appointments.setProducts(itemvalues);
                        com.eltedex.coalfood.common.UtilMethods.INSTANCE
                                .setSelectedPref(context, new Gson().toJson(appointments));
                    }
                    YourorderMenuCategoriesAdaptor.this.notifyDataSetChanged();
                    updatecart();
                }

            });
            holder.plus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int quantity;

                    // Same flow as minus but with no upper bound: the quantity goes up by one, for
                    // example 2 becomes 3, and the item is marked checked.
                    quantity = items.get(position).getQuantity() + 1;
                    items.get(position).setQuantity(quantity);
                    items.get(position).setChecked(true);
                    SharedPreferences pref = YourOrderScreen.this.getSharedPreferences(
                            "EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
                    ArrayList<ServiceListResponse> itemvalues = new ArrayList<ServiceListResponse>();
                    if (pref.getString("products_selected", null) != null) {
                        Gson gson = new Gson();
                        Appointments appointments = gson.fromJson(pref.getString("products_selected", null), Appointments.class);
                        itemvalues = appointments.getProducts();
                        if (itemvalues != null && itemvalues.size() > 0) {
                            int j = 0;
                            for (ServiceListResponse listResponse : itemvalues) {
                                if (listResponse.getProduct_id().equalsIgnoreCase(items.get(position).getProduct_id())) {
                                    itemvalues.get(j).setQuantity(quantity);
                                    break;
                                }
                                j++;
                            }
                            if (j == itemvalues.size()) {
                                itemvalues.add(items.get(position));
                                appointments.setProducts(itemvalues);
                            } else {
                                appointments.setProducts(itemvalues);
                            }
                        } else {
                            appointments = new Appointments();
                            itemvalues.add(items.get(position));
                            appointments.setProducts(itemvalues);
                        }
                        com.eltedex.coalfood.common.UtilMethods.INSTANCE
                                .setSelectedPref(context, new Gson().toJson(appointments));
                    } else {
                        Appointments appointments = new Appointments();
                        itemvalues.add(items.get(position));
                        appointments.setProducts(itemvalues);
                        com.eltedex.coalfood.common.UtilMethods.INSTANCE
                                .setSelectedPref(context, new Gson().toJson(appointments));
                    }
                    YourorderMenuCategoriesAdaptor.this.notifyDataSetChanged();
                    updatecart();
                }

            });

            return convertView;
        }

        /**
         * Caches a row's child views so recycled rows skip repeated findViewById lookups.
         */
        public class ViewHolder {
            TextView menuname, quantity;
            ImageView checkbox, minus, plus;
        }
    }

}
