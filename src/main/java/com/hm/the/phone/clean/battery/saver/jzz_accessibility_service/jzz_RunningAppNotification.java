/*
 * startNotification posts notification id 1 with a custom view showing the given app's name and
 * icon, and records that app's package in jzz_SharedPreference. Tapping the notification opens
 * jzz_MonitorActivity. Its close button broadcasts to switchButtonListener, which stores the name
 * as ignored and cancels this app's notifications. battery_consuming_apps picks a random entry
 * from the static jzzAppLists_array_obj, which must be filled first.
 */
package com.hm.the.phone.clean.battery.saver.jzz_accessibility_service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.hm.the.phone.clean.battery.saver.R;
import com.hm.the.phone.clean.battery.saver.jzz_classes.jzz_Detail;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_MonitorActivity;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_Database;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_SharedPreference;
import com.hm.the.phone.clean.battery.saver.jzz_getset.jzz_AppList;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Shows one notification that names an app. Its close button adds that app to the ignore list in
 * jzz_Database. The static context and app_name are shared by every instance.
 */
public class jzz_RunningAppNotification {

    /**
     * Holds the last constructor argument. clear_ignorapps_alaram reads it, so an instance must be
     * built before that static call.
     */
    static Context context ;
    Notification myNoticationUpper;
    NotificationManager manager;
    static jzz_RunningAppNotification jzzRunningAppNotification_obj ;
    jzz_SharedPreference jzzSharedPreference_obj ;
    jzz_AppList jzzAppList_obj;
    Drawable app_icon;
    boolean ignore_app =false;
    static public String app_name;
    /**
     * Must be set and non-empty before getRandom or battery_consuming_apps is called.
     */
    static public List<jzz_AppList> jzzAppLists_array_obj;
    ArrayList<String> ignor_app_list;
    jzz_Database jzzDatabase_obj;
    public  jzz_RunningAppNotification(Context context_n) {

        context =context_n;
        jzzSharedPreference_obj=new jzz_SharedPreference(context);


        jzzDatabase_obj =new jzz_Database(context);
        jzzDatabase_obj.open();
        jzzRunningAppNotification_obj =this;
    }
    /**
     * Returns a uniform index in [0, size); for example, size 5 gives 0 to 4. An empty list makes
     * nextInt throw IllegalArgumentException.
     */
    public static int getRandom() {
        Random rgen = new Random();  // Random number generator
        return rgen.nextInt(jzzAppLists_array_obj.size());
    }

    public void startNotification(Drawable app_icon_n, String app_name_n,String app_package_name_t) {

        app_name=app_name_n;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The builder sets only the small icon; the visible content comes from the RemoteViews
        // attached below through contentView.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.icon32)
                 .build();

        RemoteViews notificationView = new RemoteViews(context.getPackageName(),
                R.layout.jzz_mynotification);
        notificationView.setTextViewText(R.id.appName, app_name_n);
        // RemoteViews takes a bitmap here, so the Drawable is converted first.
        notificationView.setImageViewBitmap(R.id.notifiation_image,jzz_Detail.drawableToBitmap(app_icon_n));
        Intent notificationIntent = new Intent(context, jzz_MonitorActivity.class);
        // Request code 0 and flags 0 give the same PendingIntent on every call.
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);
        notification.contentView=notificationView;
        notification.contentIntent = pendingNotificationIntent;
        // Auto-cancel removes the notification when its body is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        Intent switchIntent = new Intent(context,switchButtonListener.class);
        // The app's name goes with the button, so it still reaches the receiver in a new process.
        // Request code 0 keeps one PendingIntent, whose extra is updated to the latest app.
        switchIntent.putExtra("app_name", app_name_n);
        PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(context,0, switchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationView.setOnClickPendingIntent(R.id.closeOnFlash, pendingSwitchIntent);
        // The fixed id 1 replaces any earlier notification from this method instead of adding
        // another one.
        notificationManager.notify(1,notification);
        Log.i("iaminr","I am notification = "  + app_package_name_t);
        // Stores the package and a shown marker so other code can tell which app the notification
        // is about.
        jzzSharedPreference_obj.setApp_noti_name(app_package_name_t);
        jzzSharedPreference_obj.setApp_noti_in(true);



    }
    /**
     * Static so the system can create the receiver without an outer instance. It takes the name
     * from the intent extra rather than the static app_name.
     */
    public static class switchButtonListener extends BroadcastReceiver {
        jzz_Database jzzDatabase_obj;
        @Override
        public void onReceive(Context context1, Intent intent) {
            String app_name_n = intent.getStringExtra("app_name");
            Log.i("iaminr","I am here = "  + app_name_n);
            jzzDatabase_obj=new jzz_Database(context1);
            jzzDatabase_obj.open();
            jzzDatabase_obj.add_ignore_appsname(app_name_n);
            jzzDatabase_obj.close();


            NotificationManager notificationManager = (NotificationManager) context1.getSystemService(Context.NOTIFICATION_SERVICE);
            // cancelAll removes every notification this app has posted, not only id 1.
            notificationManager.cancelAll();

        }
    }

    /**
     * Picks a random entry and stores its name in app_name.
     */
    public void battery_consuming_apps() {




        // The chosen entry is also kept in jzzAppList_obj.
        int random_app = getRandom();

        Log.i("iaminr", "random number =  "  + random_app  + "random size =  "+ jzzAppLists_array_obj.size());
        jzzAppList_obj =jzzAppLists_array_obj.get(random_app);


        app_name=jzzAppList_obj.getName();

    }
    static AlarmManager alarmmngr;
    static PendingIntent pndint;
    /**
     * Reads isFirstTimeAlarm from the default preferences, which gives true when it was never
     * stored. It needs the static context set by a constructor.
     */
    public static void clear_ignorapps_alaram() {
        SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = app_preferences.edit();
        Boolean isFirstRun = app_preferences.getBoolean("isFirstTimeAlarm", true);


    }
}
