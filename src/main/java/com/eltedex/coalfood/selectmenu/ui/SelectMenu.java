/*
 * Shows a tabbed menu of products grouped by category and lets the user move on to an order screen
 * once items are picked. On creation the activity reads the cached catalogue JSON from shared
 * preferences and starts processMenu. Its background step turns each product into a
 * ServiceListResponse, merges in any saved selection, collects category keys into the shared list
 * set and writes both back to preferences. Its UI step sorts those keys and builds the pager and
 * tabs. Results from the order screen either reload the menu (code 1) or pass codes 2 and 3 up and
 * close.
 */
package com.eltedex.coalfood.selectmenu.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltedex.coalfood.R;
import com.eltedex.coalfood.common.UtilMethods;
import com.eltedex.coalfood.dashboard.dto.Appointments;
import com.eltedex.coalfood.selectService.dto.SelectServiceResponse;
import com.eltedex.coalfood.selectService.dto.ServiceListResponse;
import com.eltedex.coalfood.selectmenu.dto.MenuResponse;
import com.eltedex.coalfood.yourorder.ui.YourOrderScreen;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectMenu extends AppCompatActivity implements View.OnClickListener
{
    Toolbar toolbar;
    ViewPagerAdapter adapter;
    SlidingTabLayout tabs;
    CharSequence Titles[] = { "Starter", "Main Course", "Dessert", "Chinees" };
    int Numboftabs = Titles.length;
    TextView textViewMenu;
    /**
     * Set true in onPreExecute and reset only at the end of a successful onPostExecute, so it
     * stays true if that step throws.
     */
    boolean checkThread = false;
    ViewPager pager;
    TextView totalammount;
    MenuResponse menuResponse,menuResponseBack;
    RelativeLayout carttextview,order_layout;
    LinearLayout place_order_layout;
    String productResponse,backManu;
    /**
     * Filled only by updatecart; onClick refuses to open the order screen while it is 0.
     */
    int Totalprice;
    /**
     * Keeps its last value when the "products_selected" preference is missing, so updatecart may
     * total an older selection.
     */
    ArrayList<ServiceListResponse> itemValues;
    boolean flag=false;
    String from;
    String type,view;
    /**
     * Category keys written by the background step and read by onPostExecute: "sort_order|name",
     * or plain "Others". It is never cleared, so a reload adds to it, and the set drops repeats of
     * the exact same key.
     */
    Set<String> list = new HashSet<String>();
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectmenu);
        // getExtras() must be non-null here, so the caller has to put at least one extra on the
        // intent.
        from = getIntent().getExtras().getString("from");
        type = getIntent().getExtras().getString("type");
        view = getIntent().getExtras().getString("view");
        SharedPreferences pref = this.getSharedPreferences("EltedexConsumerAppPrefs",MODE_PRIVATE);
        // The raw catalogue JSON that processMenu parses; it must hold a top-level "data" array.
        productResponse = pref.getString("products_str", null);
        toolbar = (Toolbar) findViewById(R.id.select_menutoolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        order_layout = (RelativeLayout) findViewById(R.id.order_layout);
        place_order_layout = (LinearLayout) findViewById(R.id.place_order_layout);
        // "view" (any case) means browse-only mode: the place-order bar is hidden, and the same
        // value goes to each tab fragment through the adapter.
        if (view != null && view.equalsIgnoreCase("view"))
        {
            place_order_layout.setVisibility(View.GONE);
            toolbar.setTitle("Menu");
        }
        else
            toolbar.setTitle("Select Menu");
        textViewMenu = (TextView) findViewById(R.id.count);
        totalammount = (TextView) findViewById(R.id.totalamount);
        textViewMenu.setText(Integer.toString(0));
        totalammount.setText("Total" + getResources().getString(R.string.rs) + "0");
        order_layout.setOnClickListener(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() 
		{
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
        // onPostExecute runs on the UI thread only after onCreate returns, so pager and tabs,
        // assigned below, are set by the time the task uses them.
        new processMenu().execute();
        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() 
		{
            @Override public int getIndicatorColor(int position) {
                return getResources().getColor(R.color.colorPrimary);
            }
        });
        // A non-null type opens the order screen at once with request code 2, so its result is
        // handled by onActivityResult like a manual tap.
        if(type!=null)
        {
            Intent intent=new Intent(SelectMenu.this, YourOrderScreen.class);
            intent.putExtra("type",type);
            startActivityForResult(intent,2);
        }

    }
    /**
     * Rebuilds the total and item count from the saved selection. Each line adds price times
     * quantity: price "120" with quantity 2 adds 240. Integer.parseInt means a price string with
     * decimals such as "120.50" throws.
     */
    public void updatecart()
    {
        Totalprice=0;
        SharedPreferences pref = this.getSharedPreferences("EltedexConsumerAppPrefs", MODE_PRIVATE);
        if (pref.getString("products_selected", null) != null)
        {
            Gson gson = new Gson();
            String json = pref.getString("products_selected", null);
            Appointments appointments = gson.fromJson(json, Appointments.class);
            itemValues = appointments.getProducts();
        }
        if (itemValues != null && itemValues.size() > 0)
        {
            for (ServiceListResponse servicelist : itemValues)
            {
                Totalprice += Integer.parseInt(servicelist.getPrice()) * servicelist.getQuantity();
            }
            totalammount.setText("Total: " + getResources().getString(R.string.rs) + Totalprice);
            // Shows the number of distinct selected products, not the sum of their quantities.
            textViewMenu.setText(Integer.toString(itemValues.size()));
        }
        else
        {
            totalammount.setText("Total: "+getResources().getString(R.string.rs)+Totalprice);
            textViewMenu.setText("0");
        }
    }
    @Override public void onClick(View v)
    {
        if(v==order_layout)
        {
            // A zero total stands for an empty cart, so the dialog is shown instead of the order
            // screen.
            if(Totalprice!=0)
            {
                Intent intent=new Intent(SelectMenu.this, YourOrderScreen.class);
                intent.putExtra("type",type);
                startActivityForResult(intent,2);
            }
            else
            {
                showDialog("Please select an item first");
            }
        }
    }
    /**
     * Only resultCode is checked, so any request code gets the same handling. Code 1 rebuilds the
     * menu, and codes 2 and 3 are passed to this activity's caller before it closes.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
        if (resultCode == 1)
        {
            new processMenu().execute();
        }
        if(resultCode==2)
        {
            setResult(2);
            finish();
        }
        if(resultCode==3)
        {
            setResult(3);
            finish();
        }
    }
    /**
     * Shows a non-cancelable dialog with the app name as title and one OK button that dismisses
     * it.
     */
    public void showDialog(String msgStr)
    {
        Typeface mediumFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        final Dialog dialog = new Dialog(SelectMenu.this);
        dialog.setContentView(R.layout.oneactiondialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.app_name));
        title.setTypeface(mediumFont);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        message.setText(msgStr);
        message.setTypeface(regularFont);
        RelativeLayout submitlayout = (RelativeLayout) dialog.findViewById(R.id.submitlayout);
        TextView positive = (TextView) dialog.findViewById(R.id.positive);
        positive.setText("OK");
        positive.setTypeface(regularFont);
        submitlayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * The work that builds the menu is split across threads. Preference reads and JSON parsing run
     * in doInBackground, and the pager is built in onPostExecute, which reads the list set filled
     * by the background step.
     */
    private class processMenu extends AsyncTask<Void, Void, Void>
    {
        ArrayList<ServiceListResponse> serviceArrayList = new ArrayList<ServiceListResponse>();
        ProgressDialog Dialog = new ProgressDialog(SelectMenu.this);

        protected void onPreExecute() 
		{
            Dialog.setCancelable(false);
            Dialog.setMessage("Please wait..");
            Dialog.show();
            checkThread = true;
        }
        @Override protected Void doInBackground(Void... params) {
            try
            {
                SharedPreferences pref = getSharedPreferences("EltedexConsumerAppPrefs", MODE_PRIVATE);
                Appointments appointments = null;
                ArrayList<ServiceListResponse> catpro = new ArrayList<>();
                ArrayList<ServiceListResponse> selectlist = new ArrayList<>();
                // The saved selection is optional. Without it, selectlist stays empty and no
                // product is marked checked.
                if (pref.getString("products_selected", null) != null) {
                    Gson gson = new Gson();
                    String json = pref.getString("products_selected", null);
                    appointments = gson.fromJson(json, Appointments.class);
                    selectlist = appointments.getProducts();
                }
                JSONObject jObjmain = new JSONObject(productResponse);
                JSONArray jArryJSON = jObjmain.getJSONArray("data");
                for (int i = 0; i < jArryJSON.length(); i++)
                {
                    ServiceListResponse servicelist = new ServiceListResponse();
                    JSONObject jsonobj = jArryJSON.getJSONObject(i);
                    servicelist.setProduct_id(jsonobj.getString("id"));
                    servicelist.setTax_class_id(jsonobj.getInt("tax_class_id"));
                    JSONObject discriptionobj=jsonobj.getJSONObject("product_description");
                    // Name and description are always read from the "1" entry of
                    // product_description; a product without it throws JSONException and ends the
                    // whole parse.
                    servicelist.setServicedescription(discriptionobj.getJSONObject("1").getString("description"));
                    servicelist.setServicename(discriptionobj.getJSONObject("1").getString("name"));
                    // Default quantity for unselected products; it is overwritten below when the
                    // product is in the saved selection.
                    servicelist.setQuantity(1);
                    servicelist.setPrice(jsonobj.getString("price"));
                    servicelist.setPrice_formated(jsonobj.getString("price_formated"));
                    try
                    {
                        JSONObject categoryobj =jsonobj.getJSONObject("category");
                        Iterator<?> keys = categoryobj.keys();
                        // Takes only the first key of the category object and the first entry of
                        // its array, so a product listed under several categories shows in one
                        // tab.
                        JSONArray category=categoryobj.getJSONArray((String) keys.next());
                        servicelist.setCategoryId(category.getJSONObject(0).getString("category_id"));
                        servicelist.setCategoryName(category.getJSONObject(0).getString("name"));

                        list.add(category.getJSONObject(0).getString("sort_order")+"|"+ category.getJSONObject(0).getString("name"));
                    }
                    catch(Exception e)
                    {
                        servicelist.setCategoryId("0");
                        servicelist.setCategoryName("Others");
                        list.add("Others");
                    }
                    // Product ids are compared case-insensitively, and the first saved match wins.
                    for (ServiceListResponse service : selectlist)
                    {
                        if (service.getProduct_id().equalsIgnoreCase(servicelist.getProduct_id()))
                        {
                            servicelist.setChecked(true);
                            servicelist.setQuantity(service.getQuantity());
                            // Copies the current catalogue tax class and price onto the saved
                            // entry, so the rewritten selection uses catalogue prices. Saved items
                            // that are no longer in the catalogue are left out of catpro.
                            service.setTax_class_id(servicelist.getTax_class_id());
                            service.setPrice(servicelist.getPrice());
                            catpro.add(service);
                            break;
                        }
                    }
                    serviceArrayList.add(servicelist);
                }
                SelectServiceResponse serviceResponse = new SelectServiceResponse();
                serviceResponse.setService(serviceArrayList);
                UtilMethods.INSTANCE.setCategoryPref(SelectMenu.this,list,new Gson().toJson(serviceResponse));
                // The saved selection is rewritten only when at least one saved item still
                // matches. If none match, the old preference stays as it was.
                if (catpro != null && catpro.size() > 0 && appointments!=null)
                {
                    appointments.setProducts(catpro);
                    UtilMethods.INSTANCE.setSelectedPref(SelectMenu.this,new Gson().toJson(appointments));
                }
            }catch (JSONException je){
            }
            return null;
        }
        protected void onPostExecute(Void result) 
		{
            try
            {
                Dialog.dismiss();
                List<String> temp = null;
                if(list!=null)
                {
                    temp = new ArrayList<String>(list);
                    // Orders tabs by the numeric sort_order prefix. Keys with equal numbers keep
                    // the order they had coming out of the HashSet, which is not defined.
                    Collections.sort(temp, new Comparator<String>() {

                       @Override
                        public int compare(String s1, String s2) {
                            return extractInt(s1) - extractInt(s2);
                        }

                        int extractInt(String s) {
                            // Keeps only the digits before the first "|": "10|Dessert" gives 10,
                            // and "Others" has no digits and gives 0, so it sorts first. A digit
                            // string too long for an int throws, and the outer catch just logs it.
                            String num = s.split("\\|")[0].replaceAll("\\D", "");
                            // return 0 if no digits found
                           return num.isEmpty() ? 0 : Integer.parseInt(num);
                        }
                    });
                    Object[] objects = temp.toArray();
                }
                // temp is never null here because list is created at field declaration. One tab is
                // made per distinct category key.
                adapter = new ViewPagerAdapter(getSupportFragmentManager(), temp.toArray(), temp.size(),view);
                pager.setAdapter(adapter);
                tabs.setDistributeEvenly(false);
                tabs.setViewPager(pager);
                checkThread = false;
            }
            catch (Exception e)
            {
                Log.e("Exeption",""+e);
            }
        }
    }
}
