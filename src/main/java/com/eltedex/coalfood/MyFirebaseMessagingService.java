/*
 * Turns incoming Firebase data messages into system notifications and records refreshed tokens.
 * onMessageReceived hands the data map to sendNotification, which picks the screen to open from
 * notificationType, copies the payload's fields into that screen's intent and posts a notification
 * under a random id. Any failure while building it, including a payload without notificationText,
 * is caught and logged, and then no notification appears.
 */
package com.eltedex.coalfood;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.eltedex.coalfood.Notification.ui.NotificationDialog;
import com.eltedex.coalfood.dashboard.dto.Offers;
import com.eltedex.coalfood.splacescreen.ui.SplashScreen;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("Notificatoin", "Notification Message Body: " + new Gson().toJson(remoteMessage.getData()));
        sendNotification(remoteMessage.getData());
    }

    @Override
    public void onNewToken(String token) {
        // Called when Firebase issues a new token; each one is handed to setGcmPreference together
        // with the flag false.
        com.eltedex.coalfood.common.UtilMethods.INSTANCE.setGcmPreference(this, false, token);
    }

    private void sendNotification(Map notificationPayload) {
        try {
            // notificationText is required: if it is missing, toString throws and the catch at the
            // end drops the notification.
            String messageBody = notificationPayload.get("notificationText").toString();
            int icon = R.drawable.ic_launcher;
            long when = System.currentTimeMillis();
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            String title = getApplicationContext().getString(R.string.app_name);
            Intent notificationIntent;
            String type = "";
            // notificationType is optional and defaults to empty, which leads to the splash
            // screen.
            if (notificationPayload.get("notificationType") != null) {
                type = notificationPayload.get("notificationType").toString();
            }

            // Only these five types, matched ignoring case, open NotificationDialog. Any other or
            // empty type opens SplashScreen with CLEAR_TOP and SINGLE_TOP, which reuses an
            // instance already on top.
            if(type.equalsIgnoreCase("Appointment") || type.equalsIgnoreCase("offer")
                    || type.equalsIgnoreCase("loyalty") || type.equalsIgnoreCase("reminder") || type.equalsIgnoreCase("marketing")){
                notificationIntent = new Intent(getApplicationContext(), NotificationDialog.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }else{
                notificationIntent = new Intent(getApplicationContext(), com.eltedex.coalfood.splacescreen.ui.SplashScreen.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }

            notificationIntent.putExtra("notificationflag", "true");
            notificationIntent.putExtra("notificationMessage", notificationPayload.get("notificationText").toString());
            notificationIntent.putExtra("type", type);
            if (notificationPayload.get("orderId") != null) {
                notificationIntent.putExtra("orderId", notificationPayload.get("orderId").toString());
            }
            if (notificationPayload.get("services") != null) {
                notificationIntent.putExtra("services", notificationPayload.get("services").toString());
            }
            // The offer JSON is parsed into Offers and written back through Gson, so the extra
            // holds only the fields Offers maps. Invalid JSON throws, and the notification is
            // dropped.
            if (notificationPayload.get("offer") != null) {
                String offerStr = notificationPayload.get("offer").toString();
                Offers offer = new Gson().fromJson(offerStr, Offers.class);
                notificationIntent.putExtra("offerId", offer.getOfferId());
                notificationIntent.putExtra("offer", new Gson().toJson(offer));
            }


            // The same random id serves as request code and notification id, so each notification
            // keeps its own PendingIntent. FLAG_UPDATE_CURRENT then does not overwrite another
            // notification's extras, and a new notification does not replace an earlier one unless
            // the ids happen to repeat.
            int notification_id = randInt();
            PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), notification_id, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            android.support.v4.app.NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(getApplicationContext())
                            .setSmallIcon(icon).setContentTitle(title).setContentText(messageBody);
            builder.setSound(uri);
            // Auto-cancel removes the notification once it is tapped.
            builder.setAutoCancel(true);
            builder.setWhen(when);
            builder.setContentIntent(contentIntent);

            notificationManager.notify(notification_id, builder.build());
        } catch (Exception e) {
            Log.e("Exception", "Exception = " + e.toString());
        }
    }

    private static int randInt() {

        int min = 1;
        Random rand = new Random();
        // nextInt(Integer.MAX_VALUE - 1) yields 0 to 2,147,483,645. Adding 1 gives 1 to
        // 2,147,483,646, so the id is never 0 or negative.
        return rand.nextInt(Integer.MAX_VALUE - min) + min;

    }

}
