/*
 * Starts a background thread as soon as it is constructed. The thread reads a stored registration
 * id from EltedexConsumerAppPrefs and, if it is non-blank, passes it to
 * UtilMethods.gcmServerRegistration with the business id constant and the stored customer id. Any
 * exception is caught and only logged.
 */
package com.eltedex.coalfood.notificationScreen.dto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.eltedex.coalfood.common.AppConstant;
import com.eltedex.coalfood.common.UtilMethods;

public class PushRegistrationProcess implements Runnable {
    Thread registrationThread;
    private Context context;

    public PushRegistrationProcess(Context con) {
        context = con;

        // context is assigned before the thread starts because run reads it right away on the new
        // thread.
        registrationThread = new Thread(this);
        registrationThread.start();
    }

    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String newMessage = intent.getExtras().getString("message");
        }
    };

    @Override
    public void run() {
        Log.e("Internet", "Started");
        // custId falls back to 0 when it was never saved.
        SharedPreferences sharedPref = context.getSharedPreferences("EltedexConsumerAppPrefs", Context.MODE_PRIVATE);
        try {
            String regId = sharedPref.getString("registrationID", null);
            Log.e("Regid", "KEY = " + regId);
            // Null, empty or whitespace-only ids skip registration entirely.
            if (regId != null && regId.trim().length() > 0) {
                // Call server registration here
                UtilMethods.INSTANCE.gcmServerRegistration(context, regId, AppConstant.INSTANCE.BUSINESS_ID,
                        sharedPref.getInt("custId", 0));
            }
        } catch (Exception se) {
            // A failure is only logged, and nothing retries the registration.
            Log.e("Push Service Exception", "Exception = " + se.toString());
        }
    }
}
