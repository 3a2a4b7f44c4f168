/*
 * Shows a screen whose button schedules a repeating wake-up alarm that broadcasts to
 * AlarmReceiver. onCreate builds the broadcast PendingIntent once and keeps it in a field. The
 * click handler then calls startAt10, which arms AlarmManager with that intent only if today's
 * fixed target time is still ahead.
 */
package com.eltedex.coalfood;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.eltedex.coalfood.common.AlarmReceiver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Alarm extends Activity {
    private PendingIntent pendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm);
        final Intent alarmIntent = new Intent(this, AlarmReceiver.class);
        // Request code 0 and flags 0 are used, so rebuilding the same intent gives a matching
        // PendingIntent, and setRepeating with it replaces any alarm already set for that intent.
        pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
        findViewById(R.id.stopAlarmAt10).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAt10();
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    public void startAt10() {
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // 1000 ms × 60 × 40 = 2,400,000 ms, so after its first firing the alarm repeats every 40
        // minutes.
        int interval = 1000 * 60 * 40;

        String timeAtAlarm = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 15:51:00";
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date appointmentDate = dateFormat.parse(timeAtAlarm);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(appointmentDate);
            Calendar newCal = Calendar.getInstance();
            Log.e("Loge", "current : " + newCal.getTime());
            Log.e("Value", "Caompared = " + calendar.compareTo(newCal));
            // A result of 1 means today's target time is later than now. Once that time has passed
            // nothing is scheduled, so a press at 16:00 arms no alarm.
            if (calendar.compareTo(newCal) == 1) {
                Calendar calendarAlarm = Calendar.getInstance();
                calendarAlarm.setTimeInMillis(System.currentTimeMillis());
                // Copies only the hour, minute and second of the target onto a calendar for the
                // current day, which keeps its milliseconds from the current time.
                calendarAlarm.set(Calendar.HOUR_OF_DAY, calendar.getTime().getHours());
                calendarAlarm.set(Calendar.MINUTE, calendar.getTime().getMinutes());
                calendarAlarm.set(Calendar.SECOND, calendar.getTime().getSeconds());
                Log.e("time of alarm", "is: " + calendarAlarm.getTime());
                manager.setRepeating(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), interval, pendingIntent);
            }
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
    }
}
