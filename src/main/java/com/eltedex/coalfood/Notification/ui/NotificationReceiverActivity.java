/*
 * Shows the notification_dialog layout in an AppCompat activity; onCreate only inflates that
 * layout and adds no behaviour of its own.
 */
package com.eltedex.coalfood.Notification.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.eltedex.coalfood.R;

public class NotificationReceiverActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_dialog);
    }
}
