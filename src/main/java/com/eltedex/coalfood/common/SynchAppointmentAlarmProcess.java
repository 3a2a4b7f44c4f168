/*
 * Schedules a repeating wake-up broadcast to AlarmReceiver for an appointment, on a background
 * thread started by the constructor. run joins the date and time strings, parses them, and sets an
 * alarm only when that moment is still in the future. The alarm first fires at the appointment
 * time and then every 40 minutes.
 */
package com.eltedex.coalfood.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SynchAppointmentAlarmProcess implements Runnable{
    String date;
    String time;
    String services;
    private Context context;
    Thread requestThread;
    private PendingIntent pendingIntent;

    /**
     * The thread starts inside the constructor, so scheduling begins as soon as the object is
     * built; context must stay usable until run ends.
     */
    public SynchAppointmentAlarmProcess(Context context, String date, String times, String services){
            this.context=context;
            this.date=date;
            this.time=times;
            this.services=services;
            requestThread=new Thread(this);
            requestThread.start();
    }

    @Override
    public void run() {
        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        // The request code is the hash of the joined date and time, so appointments at the same
        // moment share one PendingIntent and the later schedule replaces the earlier one.
        pendingIntent = PendingIntent.getBroadcast(context, (date+" "+time).hashCode(), alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 2,400,000 ms = 40 × 60 × 1000.
        int interval =2400000; // every 40 minutes

        String timeAtAlarm=date+" "+time;
        // Input must include seconds; a time such as "10:30" without seconds throws
        // ParseException, and then no alarm is set.
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt2;

        try {
            dt2 = sdfs.parse(timeAtAlarm);

            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(dt2);

            Calendar cal2 = Calendar.getInstance();
            Log.e("Loge","current : "+cal2.getTime());
            Log.e("Value","Caompared = "+cal1.compareTo(cal2));
            // Calendar.compareTo returns 1 only when the appointment is after now, so past or
            // current times schedule nothing.
            if (cal1.compareTo(cal2) == 1){
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(cal1.getTimeInMillis());
                calendar.set(Calendar.HOUR_OF_DAY, cal1.getTime().getHours());
                calendar.set(Calendar.MINUTE, cal1.getTime().getMinutes());
                calendar.set(Calendar.SECOND, cal1.getTime().getSeconds());
                Log.e("time of alarm","is: "+calendar.getTime());
                // RTC_WAKEUP wakes the device at the appointment time, and the alarm repeats every
                // interval until the same PendingIntent is cancelled.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),interval, pendingIntent);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
}
