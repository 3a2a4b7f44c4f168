/*
 * Looks up a customer on a remote REST endpoint in the background, then either registers it there
 * or stores the remote id it already has. The constructor starts a thread on this object, so run
 * executes right after construction and the caller gets no result or callback. run reads the store
 * id from private shared preferences and queries "customer_admin/customers" filtered by the given
 * customer id. It then branches on the JSON "success" flag: false posts a default customer record
 * built and serialized with Gson, and true saves data.customer_id through UtilMethods.
 */
package com.eltedex.coalfood.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltedex.coalfood.Login.dto.AddCustomerOpencart;
import com.eltedex.coalfood.Login.dto.Address;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterOpenCart implements Runnable{

    Thread registerThread;
    int customerId;
    Context context;

    public RegisterOpenCart(Context context, int id) {
        this.context = context;
        this.customerId = id;

        // The thread is started only after both fields are assigned, so run always sees the given
        // context and id.
        registerThread = new Thread(this);
        registerThread.start();
    }

    @Override
    public void run() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
        String data = UtilMethods.INSTANCE.sslOpenRest(context, "customer_admin/customers", "&excl_customer_id=" + customerId, sharedPreferences.getInt("storeId", 0));
        try {
            JSONObject jsonObject = new JSONObject(data);

            // A false "success" is taken to mean no remote customer exists for this id, so one is
            // created with placeholder group, status, approval, empty name and phone, and a single
            // fixed-country address.
            if(!jsonObject.getBoolean("success")) {
                AddCustomerOpencart addCustomerOpencart = new AddCustomerOpencart();
                Address address = new Address();
                address.setCountry_id("1");
                address.setCountry("india");
                addCustomerOpencart.setCustomer_group_id("1");
                addCustomerOpencart.setStatus("1");
                addCustomerOpencart.setApproved("1");
                addCustomerOpencart.setTelephone("");
                addCustomerOpencart.setFirstname("");
                addCustomerOpencart.setExcl_customer_id(customerId);
                addCustomerOpencart.setStore_id(sharedPreferences.getInt("storeId", 0));
                ArrayList<Address> addressArrayList = new ArrayList<>();
                addressArrayList.add(address);
                addCustomerOpencart.setAddress(addressArrayList);
                UtilMethods.INSTANCE.sslOpenRegister(context, "customer_admin/customers", new Gson().toJson(addCustomerOpencart));
            } else {
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                UtilMethods.INSTANCE.setOpeCartPreference(context, jsonObject1.getInt("customer_id"));
            }
        } catch (JSONException e) {
            // A malformed or unexpected response is only printed, so neither registration nor the
            // preference update happens.
            e.printStackTrace();
        }
    }
}
