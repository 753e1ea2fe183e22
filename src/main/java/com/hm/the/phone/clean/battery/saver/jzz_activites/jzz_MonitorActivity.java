/*
 * Shows a battery capacity graph fragment above a list of user-installed launchable apps.
 * LoadAllApps gathers the apps off the main thread through GetInstalledAppList and then hands them
 * to jzz_AppAdapter. The scroll position is kept in a static state saved in onPause and restored
 * in onResume when force_stop is set. When the notification preference is set, the list scrolls to
 * the app whose package matches the stored name. Overlay permission results set a static flag on
 * the adapter. Going back removes overlay views, shows an interstitial if loaded, then opens one
 * of two screens chosen by a preference.
 */
package com.hm.the.phone.clean.battery.saver.jzz_activites;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.hm.the.phone.clean.battery.saver.R;
import com.hm.the.phone.clean.battery.saver.jzz_accessibility_service.jzz_CheckAccessibilityService;
import com.hm.the.phone.clean.battery.saver.jzz_accessibility_service.jzz_TurningOnAccessibilityServiceGuide;
import com.hm.the.phone.clean.battery.saver.jzz_adapter.jzz_AppAdapter;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_SharedPreference;
import com.hm.the.phone.clean.battery.saver.jzz_fragments.jzz_BatteryCapacityGraphFragment;
import com.hm.the.phone.clean.battery.saver.jzz_getset.jzz_AppList;
import com.hm.the.phone.clean.battery.saver.jzz_new_install_apps.jzz_NewInstall_AppInfo;

import java.util.ArrayList;
import java.util.List;

public class jzz_MonitorActivity extends Activity{

    ListView list_batteyusasgeapp;
    jzz_AppAdapter jzzAppAdapter_obj;
    jzz_SharedPreference jzzSharedPreference_obj;
    /**
     * Row to scroll to after loading; it defaults to 1 and is replaced by compare_item's result.
     */
    static public int scroll_position = 1;
    ProgressBar pbList;
    public static int pos;
    /**
     * Static, so the saved list scroll state outlives this instance. onPause overwrites it every
     * time, and onResume reads it only when force_stop is true.
     */
    public static Parcelable state;
    /**
     * Read and reset to false in onResume; nothing in this class sets it to true.
     */
    public static boolean force_stop = false;
    /**
     * Request code that links the overlay permission screen opened by addOverlay to the check in
     * onActivityResult.
     */
    public static int OVERLAY_PERMISSION_CODE = 2525;
    public static jzz_MonitorActivity jzzMonitorActivity_obj;
    List<jzz_AppList> jzzAppLists_array_obj;
    InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.jzz_activity_monitor);


        firstFragment = new jzz_BatteryCapacityGraphFragment();
        jzzSharedPreference_obj = new jzz_SharedPreference(this);
        pbList = (ProgressBar)findViewById(R.id.pb_list);
        // Uses replace rather than add, so any fragment already in the container is swapped out
        // instead of stacked.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, firstFragment).commit();
        list_batteyusasgeapp = (ListView)findViewById(R.id.list_batteryapps);
        jzzMonitorActivity_obj = this;

        //Create an Admob interstial Ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        requestNewInterstitial();

        new LoadAllApps().execute();

    }

    public void Back_Main(View v)
    {
        onback();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onback();
    }

    /**
     * Overlay views from the two accessibility helpers are removed first, each only when its
     * static window manager is set. If the ad is loaded it is shown, and the listener navigates
     * once the ad closes; otherwise navigation happens at once. The monitor_activity_inapp
     * preference picks the target: true opens the first screen, false the new-install app info
     * screen.
     */
    public void onback()
    {
        //Show the Ad Request.

        if(jzz_TurningOnAccessibilityServiceGuide.windowManager != null) {

            jzz_TurningOnAccessibilityServiceGuide.remove_view();
        }
        if(jzz_CheckAccessibilityService.windowManager != null) {

            jzz_CheckAccessibilityService.remove_view();
        }
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();


        } else {
            if (jzzSharedPreference_obj.getMonitor_activity_inapp()) {
                Intent intent = new Intent(this, jzz_FirstActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, jzz_NewInstall_AppInfo.class);
                startActivity(intent);
            }
            finish();
        }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                if(jzzSharedPreference_obj.getMonitor_activity_inapp())
                {
                    Intent intent = new Intent(jzz_MonitorActivity.this,jzz_FirstActivity.class);
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(jzz_MonitorActivity.this,jzz_NewInstall_AppInfo.class);
                    startActivity(intent);
                }

                finish();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This can run before LoadAllApps has finished, in which case the adapter is still null
        // and the list stays empty until onPostExecute sets the real adapter.
        list_batteyusasgeapp.setAdapter(jzzAppAdapter_obj);
        //check if the list is killed then restored the scroll.
        if(force_stop)
        {
            // Restores the scroll offset captured in the last onPause, then clears the flag so
            // later resumes leave the list where it is.
            list_batteyusasgeapp.onRestoreInstanceState(state);
            force_stop = false;//just used to get back to monitor screen
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //save the position of the scroll.
        state = list_batteyusasgeapp.onSaveInstanceState();

    }

    //this will compare the list item when we get back to this monitor screen.
    public int compare_item()
    {
        // Returns the index of the first app whose package equals the stored notification app
        // name, e.g. 4 when the fifth row matches. It returns 1 when the list is null, when
        // nothing matches, or when any exception is thrown, such as when the stored name is null.
        try
        {
            if(jzzAppLists_array_obj != null)
            {

                for(int i = 0; i < jzzAppLists_array_obj.size(); i++) {

                    final jzz_AppList jzzAppList_obj = jzzAppLists_array_obj.get(i);

                    final String x = jzzAppList_obj.getName();
                    System.out.println("x: " + x);

                    if (jzzSharedPreference_obj.getApp_noti_name().equals(jzzAppList_obj.getApp_pkg())) {

                        Log.i("iaminr","App "+jzzSharedPreference_obj.getApp_noti_name()+" position = "+i);
                        return i;

                    }
                }

            }
        }
        catch (Exception e)
        {
        }

        return 1;
    }


    @TargetApi(Build.VERSION_CODES.M)
    public void addOverlay()
    {
        // If overlay permission is missing, the system screen is opened for a result; otherwise
        // the adapter's static flag is set straight away.
        if(!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, OVERLAY_PERMISSION_CODE);
        }
        else {
            jzz_AppAdapter.overlay_permision = true;
        }
    }


    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The permission is re-checked rather than relying on resultCode. The flag is only ever
        // set to true here, never cleared.
        if(requestCode == OVERLAY_PERMISSION_CODE) {
            //Check if the permission is granted or not.

            if (Settings.canDrawOverlays(this)) {
                jzz_AppAdapter.overlay_permision = true;
            }
        }
    }

    /**
     * Runs GetInstalledAppList on a background thread and builds the adapter on the main thread
     * afterwards. jzzAppLists_array_obj is written in doInBackground and read in onPostExecute,
     * which AsyncTask runs after the background work ends.
     */
    public class LoadAllApps extends AsyncTask<Void,Void,Void>
    {
        @Override
        protected void onPreExecute() {
            pbList.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Log.i("iamini","onpost_Monitor");

            jzzAppAdapter_obj = new jzz_AppAdapter(jzz_MonitorActivity.this,jzzAppLists_array_obj);
            list_batteyusasgeapp.setAdapter(jzzAppAdapter_obj);
            pbList.setVisibility(View.GONE);
            // When the notification preference is set, the progress bar is shown again while the
            // target row is found. After a 1000 ms delay on the main thread, the adapter is set
            // again and that row is scrolled to the top.
            if(jzzSharedPreference_obj.getApp_noti_in())
            {
                pbList.setVisibility(View.VISIBLE);
                scroll_position = compare_item();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        list_batteyusasgeapp.setAdapter(jzzAppAdapter_obj);
                        list_batteyusasgeapp.setSelectionFromTop(scroll_position,0);
                        pbList.setVisibility(View.GONE);
                    }
                },1000);
            }

        }

        @Override
        protected Void doInBackground(Void... params)
        {

            Log.i("iamini","onbackground_Monnitor");
            // Wraps the result in a new list; compare_item and the adapter both read this field.
            jzzAppLists_array_obj = new ArrayList<jzz_AppList>(GetInstalledAppList());

            return null;
        }
    }



    public static jzz_MonitorActivity getJzzMonitorActivity_obj()
    {
        return jzzMonitorActivity_obj;
    }
    Fragment firstFragment = null;
    /**
     * Each launcher activity yields one entry, so an app with two launcher activities appears
     * twice. Only apps whose public source path starts with /data/app/ are kept, which leaves out
     * apps whose code lives elsewhere, such as the system image. A fixed list of packages is
     * excluded, along with every package starting with "com.google" and this app's own package.
     */
    public ArrayList<jzz_AppList> GetInstalledAppList() {
        ArrayList<jzz_AppList> res = new ArrayList<jzz_AppList>();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> pkgAppsList = getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : pkgAppsList) {
            Drawable icon = this.getBaseContext().getPackageManager().getApplicationIcon(info.activityInfo.applicationInfo);
            String strSourceDir = info.activityInfo.applicationInfo.publicSourceDir;
            String strPackageName = info.activityInfo.applicationInfo.packageName;
            String title = (info != null) ? (String) this.getBaseContext().getPackageManager().getApplicationLabel(info.activityInfo.applicationInfo) : "???";
            if(strSourceDir.startsWith("/data/app/"))
            {
                try
                {
                    Log.i("iamin","Package : "+strPackageName);
                    if(!strPackageName.equals("com.google.android.gms") && !strPackageName.equals("com.android.vending")&& !strPackageName.equals("com.google.android.apps.plus")
                            && !strPackageName.equals("com.skyfire.browser.toolbar") && !strPackageName.equals("com.android.chrome")&& !strPackageName.equals("com.whatsapp")
                            && !strPackageName.equals("com.facebook.orca") && !strPackageName.equals("com.facebook.katana") &&!strPackageName.equals("com.linkedin.android")
                            && !strPackageName.equals("com.google.android.gm") &&  !strPackageName.startsWith("com.google") &&  !strPackageName.equals ("com.zee.techno.apps.battery.saver")
                            && !strPackageName.equals("com.hm.the.phone.clean.battery.saver")) {

                        res.add(new jzz_AppList(title,icon,strPackageName));

                    }

                }catch (Exception e)
                {
                    e.printStackTrace();

                }



            }
        }
        return res;
    }

    /**
     * Builds a request that marks the emulator as a test device and starts loading; onback checks
     * isLoaded before showing the ad.
     */
    private void requestNewInterstitial() {
        //Create an Ad Request
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        //Load the add request
        mInterstitialAd.loadAd(adRequest);
    }
}
