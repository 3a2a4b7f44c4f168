/*
 * On each broadcast it shows a short toast, then posts a notification that plays the default
 * notification sound and opens NotificationReceiverActivity with the ticker text passed as an
 * extra.
 */
package com.eltedex.coalfood.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.Toast;

import com.eltedex.coalfood.Notification.ui.NotificationReceiverActivity;
import com.eltedex.coalfood.R;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The icon goes to the notification built below, not to the toast.
        int icon = R.drawable.ic_launcher;
        CharSequence text = "I'm running";
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();

        String tickerText = "hello text";
        int notificationId = 0;
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, tickerText, when);
        context.getString(R.string.app_name);
        Intent notificationIntent = new Intent(context,NotificationReceiverActivity.class);
        notificationIntent.putExtra("notificationflag", "true");
        notificationIntent.putExtra("notificationMessage", tickerText);
        // With both flags, if the activity is already on top it is reused and receives this intent
        // instead of a new instance being stacked.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int requestCode = 0;
        // The fixed request code 0 with FLAG_UPDATE_CURRENT keeps one pending intent for this
        // activity, whose extras are replaced on every alarm.
        notification.contentIntent = PendingIntent.getActivity(context, requestCode, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notification.sound=soundUri;
        // The notification is dismissed as soon as the user taps it.
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

        //notificationId allows you to update the notification later on.
        notificationManager.notify(notificationId, notification);
    }
}
