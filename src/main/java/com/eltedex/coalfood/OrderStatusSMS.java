/*
 * Sends an order-status SMS request on a background thread as soon as it is constructed. The
 * constructor stores its arguments and starts a thread on run. run reads the store id from
 * preferences and passes it, the status and the order id to sslOpenSms.
 */
package com.eltedex.coalfood;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.eltedex.coalfood.common.UtilMethods;

public class OrderStatusSMS implements Runnable{
    Context context;
    int status;
    int orderId;
    /**
     * Static, so it refers only to the thread of the most recently created instance.
     */
    public static Thread thread;
    public OrderStatusSMS(Context context, int status, int orderId) {
        this.context = context;
        this.status = status;
        this.orderId = orderId;
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        // A missing storeId is sent as "0".
        SharedPreferences sharedPreferences = context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
        Log.e("Coming", "here");
        UtilMethods.INSTANCE.sslOpenSms("https://sms.example/sms_booking_api?method=smsFoodTobusiness", Integer.toString(sharedPreferences.getInt("storeId", 0)), Integer.toString(status),  Integer.toString(orderId));
    }
}
