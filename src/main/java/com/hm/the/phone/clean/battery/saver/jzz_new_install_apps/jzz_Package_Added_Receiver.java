/*
 * Posts a custom notification saying a newly installed package "is Safe" when a package-added
 * broadcast arrives. onReceive takes the package name from the broadcast's data URI, looks up its
 * label and icon among installed packages and stores them in fields. startAppNotification then
 * reads those fields to build the notification. Tapping the notification opens
 * jzz_NewInstall_AppInfo with a "pkgname" extra. Its button goes through NotiButtonListener, which
 * opens the same screen, clears this app's notifications and collapses system dialogs.
 * showNotification builds a similar builder-based notification under id 11.
 */
package com.hm.the.phone.clean.battery.saver.jzz_new_install_apps;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.hm.the.phone.clean.battery.saver.R;
import com.hm.the.phone.clean.battery.saver.jzz_classes.jzz_Detail;

import java.util.List;

/**
 * app_icon is set in onReceive and read by the notification methods, so it must be filled before
 * they run.
 */
public class jzz_Package_Added_Receiver extends BroadcastReceiver {
    Drawable app_icon;
    String appName;
    NotificationManager manager;
    String pkgName;
    Notification myNoticationUpper;
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("packageintent",String.valueOf(intent));
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            String packageName = intent.getData().toString();
            String[] track= packageName.split(":");
            // The data URI reads like "package:com.example.app"; splitting on ':' and taking the
            // last part gives "com.example.app".
            packageName = track[track.length-1];
            List<PackageInfo> packageInfoList=context.getPackageManager().getInstalledPackages(0);

            for(int i=0;i<packageInfoList.size();i++)
            {
                PackageInfo packageInfo=packageInfoList.get(i);

                if(packageInfo.packageName.equals(packageName)) {
                    // this is the matched newly installed application

                    pkgName =packageName;
                    appName = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
                    app_icon=packageInfo.applicationInfo.loadIcon(context.getPackageManager());
                }
            }

            // Any failure while building the notification is swallowed and nothing is posted.
            try {
                // Both values are set only when the scan found the package, so an unmatched name
                // posts nothing.
                if(pkgName!=null) {
                    if (appName != null) {
                        startAppNotification(context,pkgName,appName);
                    }
                }
            }
            catch(Exception e)
            {

            }
        }
    }


    public void startAppNotification(Context context,String pakagename,String appname){
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.icon32)
                .build();
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.jzz_new_appnotification);
        Bitmap bitmap = jzz_Detail.drawableToBitmap(app_icon);
        remoteView.setTextViewText(R.id.alert, appname+" is Safe");
        remoteView.setTextViewText(R.id.txtx_discrp,"click to view details");
        remoteView.setImageViewBitmap(R.id.notifiation_image,bitmap);
        Intent notificationIntent = new Intent(context, jzz_NewInstall_AppInfo.class);
        notificationIntent.putExtra("pkgname",pakagename);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras. A tap on any earlier copy therefore opens the most recent package.
        final PendingIntent pendingNotificationIntent = PendingIntent.getActivity( context,0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);

        notification.contentView = remoteView;
        notification.contentIntent = pendingNotificationIntent;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;


        Intent switchIntent = new Intent(context, NotiButtonListener.class);
        switchIntent.putExtra("pkgname",pakagename);
        // FLAG_CANCEL_CURRENT drops any previous button intent with request code 0 before a new
        // one is made.
        PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(context, 0, switchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        remoteView.setOnClickPendingIntent(R.id.checkdetail, pendingSwitchIntent);

        // The button is hidden on KitKat and earlier, and only the content tap is left there.
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            remoteView.setViewVisibility(R.id.checkdetail, View.INVISIBLE);

        Log.i("notificationintent","I am here = packgae name "+pakagename);
        // The fixed id 3 makes each new install replace the previous notification instead of
        // adding another.
        manager.notify(3, notification);
    }



    private void showNotification(Context context, String pakagename,String appname) {

        Intent notificationIntent = new Intent(context, jzz_NewInstall_AppInfo.class);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notificationIntent.setAction(Intent.ACTION_MAIN);

        notificationIntent.putExtra("pkgname",pakagename);
        // Request code 1 keeps this content intent apart from the one in startAppNotification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, notificationIntent, 0);
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentInfo("");
        builder.setAutoCancel(true);
        builder.setContentTitle(appname+" is Safe");
        builder.setContentText("click to view details");
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setSmallIcon(R.drawable.icon32);
        Bitmap bitmap = jzz_Detail.drawableToBitmap(app_icon);
        builder.setContentIntent(pendingIntent);
        builder.setNumber(100);
        builder.build();

        myNoticationUpper = builder.build();
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.jzz_appnotification);
        remoteView.setTextViewText(R.id.alert, appname+" is Safe");
        remoteView.setTextViewText(R.id.txtx_discrp,"click to view details");
        remoteView.setImageViewBitmap(R.id.notifiation_image,bitmap);
        // The custom RemoteViews replace the standard layout, so the title and text set on the
        // builder are not the ones shown.
        myNoticationUpper.contentView = remoteView;
        myNoticationUpper.contentIntent = pendingIntent;
        myNoticationUpper.flags |= Notification.FLAG_AUTO_CANCEL;
        Intent switchIntent = new Intent(context, NotiButtonListener.class);
        switchIntent.putExtra("pkgname",pakagename);
        // With flags 0, an existing matching PendingIntent is returned unchanged. It shares
        // request code 0 with the one in startAppNotification, so it can carry an older "pkgname".
        PendingIntent pendingSwitchIntent = PendingIntent.getBroadcast(context, 0, switchIntent, 0);
        remoteView.setOnClickPendingIntent(R.id.checkdetail, pendingSwitchIntent);
        if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            remoteView.setViewVisibility(R.id.checkdetail, View.INVISIBLE);

        manager.notify(11, myNoticationUpper);

    }
    public static class NotiButtonListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            Log.i("iaminr","I am here = ");
            String pakagename = intent.getStringExtra("pkgname");

            Intent intentz = new Intent(context, jzz_NewInstall_AppInfo.class);
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's
            // non-activity context.
            intentz.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentz.putExtra("pkgname",pakagename);
            context.startActivity(intentz);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            // cancelAll removes every notification this app has posted, not only the one that was
            // tapped.
            notificationManager.cancelAll();
            Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // ACTION_CLOSE_SYSTEM_DIALOGS collapses the notification shade so the opened screen is
            // visible.
            context.sendBroadcast(it);
        }
    }
}
