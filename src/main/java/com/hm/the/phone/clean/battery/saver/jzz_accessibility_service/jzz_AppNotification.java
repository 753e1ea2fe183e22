/*
 * Runs a service that keeps a non-dismissable status notification showing an estimated remaining
 * time, the battery percentage and the battery temperature. In onCreate it registers two
 * receivers. GetBatterStatus turns each ACTION_BATTERY_CHANGED broadcast into a percentage and
 * stores time estimates in jzz_SharedPreference. batteryInfoReceiver pulls the temperature into
 * temp. Each receiver then calls startAppNotification, which rebuilds the whole notification from
 * the shared fields and reposts it under id 2, so the latest values replace the old ones in place.
 * Until the receivers first run, battery_val is null and temp is 0.
 */
package com.hm.the.phone.clean.battery.saver.jzz_accessibility_service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.hm.the.phone.clean.battery.saver.R;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_FirstActivity;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_Ram;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_SharedPreference;

public class jzz_AppNotification extends Service {


    /**
     * Set by startAppNotification and read by the static cancel_notification, so
     * startAppNotification must have run at least once before a cancel.
     */
    static Context context;
    /**
     * Level text such as "87%", written by GetBatterStatus and read when the notification is
     * built.
     */
    public static String battery_val;
    private  BroadcastReceiver batterReceiver;

    jzz_SharedPreference jzzSharedPreference_obj;

    public static String app_name;







    @Override
    public void onCreate() {
        super.onCreate();
        // Created before anything else because startAppNotification and both receivers read or
        // write it.
        jzzSharedPreference_obj=new jzz_SharedPreference(this);


        batterReceiver = new GetBatterStatus();

        registerReceiver(batterReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Registers the second receiver, which tracks temperature separately from the level
        // receiver above.
        loadBatterySection();

        startAppNotification(this);

    }



    /**
     * Builds a fresh notification on every call instead of editing the old one. Posting it again
     * under the same id replaces the earlier one, so repeated calls from both receivers update a
     * single entry.
     */
    public void  startAppNotification(Context context1){

        context=context1;
        final String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.icon32)
                .build();

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.jzz_appnotification);

        // The hour text comes from the value battery_state last saved, so it can lag one broadcast
        // behind the percentage.
        contentView.setTextViewText(R.id.txtx_hour,jzzSharedPreference_obj.getBattery_hour());
        contentView.setTextViewText(R.id.txt_bat,battery_val);
        // temp is a float, so a reading of 31.5 shows as "31.5°C".
        contentView.setTextViewText(R.id.txt_temp,temp+"°C");

        Intent notificationIntent = new Intent(context, jzz_FirstActivity.class);
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);

        notification.contentView = contentView;
        notification.contentIntent = pendingNotificationIntent;
        // FLAG_NO_CLEAR keeps the user's clear-all action from removing the notification; only
        // cancel_notification removes it.
        notification.flags |= Notification.FLAG_NO_CLEAR;


        Intent switchIntent = new Intent(context, NotiButtonListener.class);
        // Tapping the button sends a broadcast to NotiButtonListener rather than opening an
        // activity directly.
        PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(context, 0, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        contentView.setOnClickPendingIntent(R.id.closeOnFlash, pendingSwitchIntent);




        // On API 19 and below the button is hidden, so the tap target is not shown there.
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT)
          contentView.setViewVisibility(R.id.closeOnFlash,View.INVISIBLE);
        Log.i("iamina","I am here = ");

        // The id 2 must match the one used in cancel_notification.
        mNotificationManager.notify(2, notification);





    }


    /**
     * Opens jzz_Ram from the notification button. FLAG_ACTIVITY_NEW_TASK is needed because the
     * start comes from a receiver context, not an activity.
     */
    public static class NotiButtonListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("iaminr","I am here = ");
            Intent intentz = new Intent(context, jzz_Ram.class);
            intentz.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentz);
        }
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Relies on the static context saved by startAppNotification and removes notification id 2.
     */
    public static void  cancel_notification(){
        final String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        mNotificationManager.cancel(2);
    }

    class GetBatterStatus extends BroadcastReceiver {

        /**
         * Holds the latest broadcast so that getLevel and getStatus read the current values. It
         * stays null until onReceive first runs.
         */
        Intent intent = null;
        public void onReceive(Context context, Intent intent) {
            this.intent = intent;

            // The cast truncates, so a level of 87.6 becomes "87%".
            battery_val=(int)getLevel()+"%";

            Log.i("iamina","I am here = battery on receive = "+battery_val);
            startAppNotification(jzz_AppNotification.this);
            battery_state();
            // Each estimate scales a full-charge hour count by the whole-number level with integer
            // division. At 50% this gives 350 h standby and 4 h SMS (50*8/100 truncated).
            jzzSharedPreference_obj.setBattery_standby(((int)getLevel()*700/100)+" h");
            jzzSharedPreference_obj.setBattery_sms(((int)getLevel()*8/100)+" h");
            jzzSharedPreference_obj.setBattery_network(((int)getLevel()*20/100)+" h");
            jzzSharedPreference_obj.setBattery_music(((int)getLevel()*35/100)+" h");
            jzzSharedPreference_obj.setBattery_video(((int)getLevel()*24/100)+" h");



        }

        /**
         * Maps the status extra to a label. A missing extra (-1) or any unlisted code returns the
         * empty string.
         */
        public String getStatus() {
            int status = intent.getIntExtra("status", -1);
            String statusString = "";

            switch (status) {

                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    statusString = "Status Unknown";
                    break;
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    statusString = "Status Charging";
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    statusString = "Status Discharging";
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    statusString = "Status Not Charging";
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    statusString = "Status Full";
                    break;
            }

            return statusString;
        }

        /**
         * Divides level by scale to get a percentage, so 45 of 50 gives 90.0. If either extra is
         * missing, it returns 0.
         */
        public float getLevel() {
            int rawLevel = intent.getIntExtra("level", -1);
            int scale = intent.getIntExtra("scale", -1);
            float level = 0;

            if (rawLevel != -1 && scale != -1) {

                level = ((float) rawLevel / (float) scale) * 100.0f;
            }

            return level;

        }

        // Stores an estimated remaining usage time for the current charge level
        public void battery_state(){
            // Picks a fixed estimate by 10-point band. For example, 85 falls in the 80–90 band and
            // stores "16 h 45 m". A level of 0 from missing extras lands in the lowest band.
            float bettry_value =getLevel();
            if(bettry_value>=90){
                jzzSharedPreference_obj.setBattery_hour("18 h 25 m");
            }
            else if(bettry_value<90 && bettry_value>=80){
                jzzSharedPreference_obj.setBattery_hour("16 h 45 m");

            }
            else if(bettry_value<80 && bettry_value>=70){
                jzzSharedPreference_obj.setBattery_hour("15 h 18 m");

            }
            else if(bettry_value<70 && bettry_value>=60){
                jzzSharedPreference_obj.setBattery_hour("13 h 19 m");

            }
            else if(bettry_value<60 && bettry_value>=50){
                jzzSharedPreference_obj.setBattery_hour("10 h 49 m");

            }
            else if(bettry_value<50 && bettry_value>=40){
                jzzSharedPreference_obj.setBattery_hour("8 h 53 m");

            }
            else if(bettry_value<40 && bettry_value>=30){
                jzzSharedPreference_obj.setBattery_hour("6 h 10 m");

            }
            else if(bettry_value<30 && bettry_value>=20){
                jzzSharedPreference_obj.setBattery_hour("4 h 25 m");

            }
            else if(bettry_value<20 && bettry_value>=10){
                jzzSharedPreference_obj.setBattery_hour("2 h 05 m");

            }
            else if(bettry_value<10){
                jzzSharedPreference_obj.setBattery_hour("1 h 28 m");

            }
        }


    }

    /**
     * Degrees Celsius, written only by updateBatteryData. It stays 0 until a valid reading
     * arrives.
     */
    float temp;

    private void loadBatterySection() {
        IntentFilter intentFilter = new IntentFilter();

        // Power connect and disconnect intents carry no EXTRA_PRESENT. It defaults to false, so
        // updateBatteryData ignores them.
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

        registerReceiver(batteryInfoReceiver, intentFilter);
    }

    /**
     * Initialized with the instance, before onCreate runs, so it already exists when
     * loadBatterySection registers it.
     */
    private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBatteryData(intent);
        }
    };

    private void updateBatteryData(Intent intent) {
                Log.i("iamina","I am here = temp on receive");
            boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
            if (present) {
                int temp1 = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                Log.i("iamina","I am here = temp if = "+temp1);

                if (temp1 > 0) {
                    // EXTRA_TEMPERATURE is in tenths of a degree, so 315 becomes 31.5. Readings of
                    // zero or below are skipped and the previous temp is kept.
                    temp = temp1 / 10.0f;
                   startAppNotification(this);
                }
            }



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both receivers are unregistered here, but the notification stays until
        // cancel_notification is called.
        unregisterReceiver(batterReceiver);
        unregisterReceiver(batteryInfoReceiver);
    }
}
