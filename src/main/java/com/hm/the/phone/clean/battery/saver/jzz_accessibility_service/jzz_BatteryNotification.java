/*
 * Runs a background service that, about once a minute, samples per-process CPU usage from a single
 * `top` run. It keeps running third-party packages that use at least 1% and posts one
 * notification, through jzz_RunningAppNotification, about the first of them whose label is not in
 * the database's ignore list. onCreate opens the database and sets the "servicerunning"
 * preference. onStartCommand starts the repeating check on a HandlerThread; later starts find the
 * handler already set and return early. onDestroy clears both preferences, cancels the check and
 * closes the database on the check's thread. The polling runnable shares the fields apppkg, list
 * and ignore_app across passes.
 */
package com.hm.the.phone.clean.battery.saver.jzz_accessibility_service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.hm.the.phone.clean.battery.saver.R;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_MonitorActivity;
import com.hm.the.phone.clean.battery.saver.jzz_classes.jzz_Detail;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_Database;
import com.jaredrummler.android.processes.AndroidProcesses;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class jzz_BatteryNotification extends Service{
    NotificationManager manager;
    Notification myNoticationUpper;
    PackageManager mPackageManager;
    /**
     * Only ever 0 in this class.
     */
    int Counter = 0;
    String appName,app_package_name;
    Drawable icon;
    /**
     * Grows by one for each process found at 1% CPU or more, across all passes; nothing here
     * resets it.
     */
    int count = 0;
    /**
     * Cleared at the start of each pass, then filled with the processes of that pass at 1% CPU or
     * more; showNotification also puts it in its intent.
     */
    ArrayList<jzz_AppOptimizeModel> apppkg = new ArrayList<>();
    /**
     * The raw `top` output lines of the latest pass.
     */
    ArrayList<String> list = new ArrayList<String>();
    /**
     * App labels, not package names, reloaded from the database on each pass that has candidates.
     */
    ArrayList<String> ignor_app_list;
    /**
     * The `_t` values carry the app chosen inside the loop to the notification call after it.
     */
    String appName_t,app_package_name_t,WeeklyText;
    Drawable icon_t;
    jzz_Database jzzDatabase_obj;
    /**
     * ignore_app starts true. A pass sets it false once it finds an app to report, and it is set
     * back to true after notifying.
     */
    boolean isIgnore_app,ignore_app = true;
    SharedPreferences preferences;
    HandlerThread handlerThread;
    Handler handler;

    /** The service is starting, due to a call to startService() */
    @Override
    public void onCreate() {
        super.onCreate();
        mPackageManager = getApplicationContext().getPackageManager();
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        jzzDatabase_obj = new jzz_Database(this);
        // Stays open for the life of the service; onDestroy closes it.
        jzzDatabase_obj.open();
        preferences = getSharedPreferences("settings",MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("servicerunning",true);
        // commit() writes synchronously, so the flag is stored before onCreate returns.
        editor.commit();

    }
    private void HandleStart(){

        // One repeating check for the service, however often it is started. It runs on a thread of
        // its own, because reading top takes about a second.
        if (handler != null)
            return;
        handlerThread = new HandlerThread("jzz_BatteryNotification");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // The first pass runs 60 s after the first start, not at once.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                int a;
                // Starts as one empty token, so the % scan finds nothing until some `top` line has
                // matched.
                String[] data = {""};
                apppkg.clear();
                list.clear();
                // If `top` fails, this list is empty and no process qualifies in this pass.
                list = process_name_cpu();

                final List<ActivityManager.RunningAppProcessInfo> procInfos = AndroidProcesses.getRunningAppProcessInfo(getBaseContext());
                for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {

                    // Packages that carry a system flag and the platform signature are left out;
                    // isAppInstalled then drops process names that are not package names.
                    if (isAppPreLoaded(procInfo.processName)==false) {
                        if (isAppInstalled(getBaseContext(), procInfo.processName)==true) {
                            if(procInfo.processName.equals(getPackageName())) {
                            } else {

                                if(procInfo.processName.equals("com.android.systemui")) {
                                } else{
                                    if(procInfo.processName.equals("system_server")) {
                                    } else{
                                        for (a = 0; a < list.size(); a++) {

                                            // Takes the first `top` line that contains the process
                                            // name as a substring, so a name that is a prefix of
                                            // another can pick up the other's line.
                                            if (list.get(a).contains(procInfo.processName)) {

                                                Log.i("iaminn", list.get(a));

                                                // `top` pads its columns with runs of spaces, so
                                                // single-space splitting leaves many empty tokens;
                                                // only the token holding % matters.
                                                data = list.get(a).split(" ");

                                                break;

                                            }

                                        }

                                        for (int a1 = 0; a1 < data.length; a1++) {

                                            // The CPU column is the token with a percent sign. For
                                            // example, "12%" becomes "12", passes the >= 1 check
                                            // and the process is recorded; "0%" is printed but not
                                            // recorded.
                                            if (data[a1].contains("%")) {

                                                data[a1] = data[a1].replace("%", "").trim();

                                                if (Integer.parseInt(data[a1]) >= 1) {

                                                    count++;
                                                    jzz_AppOptimizeModel appModel = new jzz_AppOptimizeModel();
                                                    appModel.setPackageName(procInfo.processName);
                                                    appModel.setAppPid(procInfo.uid);
                                                    appModel.setAppcpu(data[a1]);
                                                    apppkg.add(appModel);
                                                }
                                                System.out.println("cpu utilization " + "  " + procInfo.processName + data[a1]);
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }

                }

                // The next pass is queued before the notification step, so checks keep a 60 s
                // rhythm whatever this pass reports.
                handler.postDelayed(this, 60000);   //CHECK TIME RUNNING

                // "checkbox" defaults to true when unset. onDestroy writes false, so after a stop
                // the notifications stay off until something stores true again.
                if((apppkg.size()>0) && (preferences.getBoolean("checkbox",true))){

                    ignor_app_list = new ArrayList<String>(jzzDatabase_obj.get_ignore_appsname());
                    jzz_RunningAppNotification notification = new jzz_RunningAppNotification(jzz_BatteryNotification.this);

                    for(int i = 0; i<apppkg.size(); i++ ) {
                        Log.i("iaminr", "before Package Name = " + String.valueOf(apppkg.get(i)));
                        // Skips system apps, uninstalled packages and the fixed set in
                        // chech_pkgname.
                        if (chech_pkgname(apppkg.get(i).getPackageName()) == false) {
                            // Once an app has been chosen, ignore_app is false, so every later
                            // entry is skipped: the first reportable entry in apppkg order wins.
                            if(ignore_app) {

                                Log.i("iaminr", "Package Name = " + apppkg.get(i).getPackageName()+"  size = " + apppkg.size()+" i = " + i);

                                // A process named "system" is never reported.
                                if ((apppkg.get(i).getPackageName()).equals("system")) {
                                    Log.i("iaminr", "Package Name = " + String.valueOf(apppkg.get(i)));

                                } else {
                                    try {
                                        app_package_name = apppkg.get(i).getPackageName();
                                        icon = getPackageManager().getApplicationIcon(app_package_name);
                                        PackageManager packageManager = getApplicationContext().getPackageManager();
                                        ApplicationInfo applicationInformation = packageManager.getApplicationInfo(app_package_name, PackageManager.GET_META_DATA);
                                        appName = (String)packageManager.getApplicationLabel(applicationInformation);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        e.printStackTrace();
                                        // An app removed since the check above is not reported.
                                        continue;
                                    }

                                    // With an empty ignore list the app is chosen directly in the
                                    // else branch.
                                    if(ignor_app_list.size()>0) {

                                        for (int s = 0; s < ignor_app_list.size(); s++) {


                                            Log.i("iaminr", "Match App name before if size = "+ignor_app_list.size()+" s = " +s);

                                            // Each non-matching label marks the app as chosen, but
                                            // a match resets that and breaks. For example, with
                                            // labels ["Maps","Game"] and app "Game", s=0 sets
                                            // false and s=1 sets true, so "Game" is dropped.
                                            if (appName.equals(ignor_app_list.get(s))) {

                                                Log.i("iaminr", "Match App name if = " + appName + " db app name = " + ignor_app_list.get(s)+" = " + i);
                                                ignore_app = true;
                                                appName_t = null;
                                                icon_t = null;
                                                break;
                                            } else {
                                                appName_t = appName;
                                                icon_t = icon;
                                                app_package_name_t = app_package_name;
                                                ignore_app = false;
                                                Log.i("iaminr", "Match App name not else ");
                                            }
                                        }
                                    } else {
                                        appName_t = appName;
                                        icon_t = icon;
                                        ignore_app = false;
                                    }
                                }
                            }
                        }
                    }
                    // At most one notification per pass. ignore_app is set back so that the next
                    // pass starts fresh.
                    if(ignore_app==false) {
                        notification.startNotification(icon_t, appName_t, app_package_name);
                        ignore_app = true;
                    }
                }
            }

        }, 60000);  //CHECK TIME RUNNING
    }

    /**
     * Returns true only for packages with FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP that are also
     * signed like the "android" package. Unknown packages give false. A null name throws instead.
     */
    public boolean isAppPreLoaded(String packageName)
    {
        if(packageName==null)
            throw new IllegalArgumentException("Package name can not be null");
        try
        {
            ApplicationInfo ai = getApplicationContext().getPackageManager().getApplicationInfo(packageName, 0);
            if(ai!=null)
            {
                if((ai.flags&(ApplicationInfo.FLAG_UPDATED_SYSTEM_APP|ApplicationInfo.FLAG_SYSTEM))!=0)
                    return isSystemApp(packageName);
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Compares only the first signature of the package with that of the "android" platform
     * package. Any lookup failure leaves the result false.
     */
    public boolean isSystemApp(final String pPackageName)
    {
        boolean valueToReturn = false;
        try
        {
            PackageInfo lTargetSysPackageInfo = mPackageManager.getPackageInfo(pPackageName, PackageManager.GET_SIGNATURES);
            PackageInfo lAndroidSysPackageInfo = mPackageManager.getPackageInfo("android", PackageManager.GET_SIGNATURES);
            valueToReturn = lTargetSysPackageInfo!=null && lTargetSysPackageInfo.signatures!=null &&
                    lAndroidSysPackageInfo.signatures[0].equals(lTargetSysPackageInfo.signatures[0]);
        } catch (PackageManager.NameNotFoundException e)
        {}
        return valueToReturn;
    }
    /**
     * Installed means the PackageManager knows the name; process names such as "system_server"
     * give false.
     */
    public static boolean isAppInstalled(Context context,String pkgName)
    {
        boolean isAppInstalled = false;

        try {
            // Get application info from PackageManager
            context.getPackageManager().getApplicationInfo(pkgName, 0);

            isAppInstalled = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            // Package doesn't exist
        }

        return isAppInstalled;
    }

    /**
     * Runs `top` once with at most 150 processes and a 1 s delay, and returns every stdout line,
     * header rows included. Any Throwable is printed and the lines read so far are returned,
     * possibly none.
     */
    private ArrayList<String> process_name_cpu(){

        ArrayList<String> list2 = new ArrayList<String>();
        Process p = null;

        try {

            p = Runtime.getRuntime().exec("top -m 150  -d 1 -n 1", null, null);
            BufferedReader reader =
                    new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = reader.readLine();
            int i = 0;
            while (line != null) {
                list2.add(line);
                line = reader.readLine();
                i++;
            }
            // Waits for exit only after stdout is fully drained, so a full output pipe cannot
            // block `top`.
            p.waitFor();
        } catch (Throwable t) {
            System.out.println("Unable to fetch cpu data ---\n" + t.fillInStackTrace());
        } finally {
            // Ends the process and closes its streams.
            if (p != null)
                p.destroy();
        }
        return list2;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("nOTIFICATION SERVICE", "ChatHeadService.onStartCommand() -> startId=" + startId);

        // Repeat starts, including a restart with a null intent after START_STICKY, reach the
        // early return in HandleStart.
        HandleStart();
        Log.i("iaminn", "onstart");

        // START_STICKY lets the system recreate the service after it is killed; onCreate then sets
        // "servicerunning" true again.
        return Service.START_STICKY;

    }

    /*  The service is no longer used and is being destroyed */
    @Override
    public void onDestroy() {
        // Both flags go false, so another component reading "servicerunning" sees the service
        // stopped.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("servicerunning",false);
        editor.putBoolean("checkbox",false);
        editor.commit();
        // The check stops with the service. The database is closed on the check's thread, after a
        // pass that may be running, and that thread then ends.
        if (handler != null) {
            // Removes queued passes; a pass already running on the thread finishes before the
            // posted close runs.
            handler.removeCallbacksAndMessages(null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    jzzDatabase_obj.close();
                    handlerThread.quit();
                }
            });
        } else {
            // With no handler, no check thread exists, so the database is closed here on the main
            // thread.
            jzzDatabase_obj.close();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Builds an auto-cancelling alert for one app that opens jzz_MonitorActivity with the current
     * apppkg list as the "apps" extra.
     */
    private void showNotification(Drawable icon_n,String appName_n){

        Intent notIntent = new Intent(getBaseContext(), jzz_MonitorActivity.class);
        notIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        notIntent.setAction(Intent.ACTION_MAIN);

        Bundle b = new Bundle();
        b.putSerializable("apps",apppkg);
        notIntent.putExtras(b);

        // Request code 1 is fixed, so each new alert reuses the same PendingIntent slot.
        PendingIntent pendInt = PendingIntent.getActivity(this, 1, notIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

        Notification.Builder nb = new Notification.Builder(getApplicationContext());

        nb.setContentInfo("");
        nb.setAutoCancel(true);
        nb.setTicker("Alert!");
        nb.setContentTitle(appName_n+"  consume power");
        nb.setContentText("Please close app to increase battery life!!!");
        nb.setSmallIcon(R.drawable.icon32);
        nb.setLargeIcon(jzz_Detail.drawableToBitmap(icon_n));
        nb.setContentIntent(pendInt);
        nb.setOngoing(false);
        nb.build();

        myNoticationUpper = nb.build();

        // whenever creating new notification, first cancel an old one is already fired
        try{ manager.cancel(12);}catch(Exception e){e.printStackTrace();}
        // Id 12 is fixed, so each alert replaces the last one rather than stacking.
        manager.notify(12, myNoticationUpper);
    }
    /**
     * Returns true for system apps, for packages that are not installed and for a fixed set of
     * packages, including anything starting with "com.google" and this app itself.
     */
    public boolean chech_pkgname(String strPackageName) {

        ApplicationInfo ai = null;
        try {
            ai = mPackageManager.getApplicationInfo( strPackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A package that is gone is not reported.
            return true;
        }
        // Only FLAG_SYSTEM is checked here, without the signature test in isAppPreLoaded, so any
        // system-flagged package is excluded.
        if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            Log.i("iaminr", "// System app - do something here");
            return true;
        } else {
            if (strPackageName.equals("com.google.android.gms")||(strPackageName.equals("com.android.vending")) ||
                    (strPackageName.equals("com.google.android.apps.plus"))|| (strPackageName.equals("com.skyfire.browser.toolbar"))
                    ||(strPackageName.equals("com.android.chrome"))|| (strPackageName.equals("com.whatsapp"))|| (strPackageName.equals("com.facebook.orca"))
                    ||(strPackageName.equals("com.facebook.katana"))|| (strPackageName.equals("com.linkedin.android"))||(strPackageName.equals("com.google.android.gm"))
                    || strPackageName.startsWith("com.google")|| strPackageName.equals("com.zee.techno.apps.battery.saver")
                    ||(strPackageName.equals("com.hm.the.phone.clean.battery.saver"))) {
                return true;
            }

        }
        return false;
    }


}
