/*
 * Main battery screen: it shows live charge level, plug source and charging status, and stores
 * rough per-activity runtime estimates in shared preferences. Battery changes arrive through
 * GetBatterStatus, which is registered in onCreate and unregistered in onDestroy. On the first
 * launch only, it saves a default mode and schedules a daily alarm. A background task starts the
 * monitoring, notification and overlay services. The navigation drawer's header shows one of four
 * banners, picked at random each time the drawer fully closes, and a click on the header opens the
 * store page for the banner shown.
 */
package com.hm.the.phone.clean.battery.saver.jzz_activites;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.hm.the.phone.clean.battery.saver.R;
import com.hm.the.phone.clean.battery.saver.jzz_ApplicationCore;
import com.hm.the.phone.clean.battery.saver.jzz_accessibility_service.jzz_AppNotification;
import com.hm.the.phone.clean.battery.saver.jzz_accessibility_service.jzz_BatteryNotification;
import com.hm.the.phone.clean.battery.saver.jzz_accessibility_service.jzz_IgnorAppsBroadCastReceiver;
import com.hm.the.phone.clean.battery.saver.jzz_chareder_status.jzz_OverlayService;
import com.hm.the.phone.clean.battery.saver.jzz_classes.jzz_AddModeFirst;
import com.hm.the.phone.clean.battery.saver.jzz_classes.jzz_MyBounceInterpolator;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_SharedPreference;
import com.hm.the.phone.clean.battery.saver.jzz_services.jzz_MonitorBatteryStateService;
import com.jzz.the.it.solution.market.library.activity.PromotionalApps;

import java.util.Calendar;
import java.util.Random;

/**
 * Also registered as a drawer listener by type, but check_drawer_listner installs the listener
 * that does the work.
 */
public class jzz_FirstActivity extends Activity implements
        View.OnClickListener,
        NavigationView.OnNavigationItemSelectedListener,
        DrawerLayout.DrawerListener {
    /**
     * Static so other screens can read the latest level; only GetBatterStatus.onReceive writes
     * these two.
     */
    public static TextView mLevel;
    public static String battery_val;
    /**
     * Assigned only on first launch, by first_mode_values, so both stay null on later launches.
     */
    static PendingIntent pndint;
    static AlarmManager alarmmngr;
    private TextView mStatus;
    private TextView mPlugged;

    /**
     * Registered in onCreate and unregistered in onDestroy; that pairing must be kept or the
     * receiver leaks.
     */
    private BroadcastReceiver batterReceiver;
    jzz_SharedPreference jzzSharedPreference_obj;
    DrawerLayout drawer;
    LinearLayout lineardrawerapps;
    /**
     * Selects the header banner and its store link, always a value from 1 to 4 from getRandom; it
     * starts at 1, which matches the first banner.
     */
    int drawer_count = 1;
    ImageView imgBattery, imgBatteryCharg;
    Button btnBattery;
    InterstitialAd mInterstitialAd;
    /**
     * Opens the system battery usage summary screen.
     */
    private static final Intent batteryUseIntent = new Intent(
            Intent.ACTION_POWER_USAGE_SUMMARY).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    private static final Intent unistallappIntent = new Intent(
            Settings.ACTION_APPLICATION_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags must be set before setContentView, or requestWindowFeature throws.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.jzz_content_drawer_items);

        // set load ui and data

        Initialization();


        // The preference wrapper must exist before the receiver is registered and before
        // BatteryService runs, since both write to it.
        jzzSharedPreference_obj = new jzz_SharedPreference(jzz_FirstActivity.this);
        batterReceiver = new GetBatterStatus();
        // ACTION_BATTERY_CHANGED is sticky, so onReceive fires right away with the current state;
        // views must already be bound by Initialization.
        registerReceiver(batterReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        first_mode_values();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // Starts loading the first interstitial early so it may be ready when GoToBattery or
        // GoToCharge runs.
        requestNewInterstitial();

        new BatteryService().execute();

    }

    /**
     * Binds views, starts the endless bounce animation on the discover button, and wires up the
     * navigation drawer and its clickable header.
     */
    public void Initialization() {
        btnBattery = (Button) findViewById(R.id.btn_Battery);

        // Battery Use
        mPlugged = (TextView) findViewById(R.id.batteryplugin);
        mStatus = (TextView) findViewById(R.id.batterystatus);
        mLevel = (TextView) findViewById(R.id.batterylevel);
        imgBattery = (ImageView) findViewById(R.id.img_battery);
        imgBatteryCharg = (ImageView) findViewById(R.id.img_battery_charg);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        Button btnDiscover = (Button) findViewById(R.id.btn_Discover);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The drawer header holds the banner area that drawer_headers and the header click handler
        // use.
        View headerLayout =
                navigationView.getHeaderView(0); // 0-index header
        lineardrawerapps = (LinearLayout) headerLayout.findViewById(R.id.linear_drawerapps);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.bounce);
        jzz_MyBounceInterpolator interpolator = new jzz_MyBounceInterpolator(0.2, 50);
        anim.setInterpolator(interpolator);
        // Repeats without end, 4 seconds per cycle, for as long as the view is shown.
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(4000);
        btnDiscover.startAnimation(anim);
        btnDiscover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(jzz_FirstActivity.this, PromotionalApps.class);
                startActivity(intent);
            }
        });
        // Installs the drawer listener and header click handler once at startup; GoToDrawer
        // installs them again each time.
        check_drawer_listner();

    }

    /**
     * Handles btn_Battery by opening the battery usage summary.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_Battery:
                Toast.makeText(this, "Clicked ", Toast.LENGTH_SHORT).show();
                startActivity(batteryUseIntent);
                break;
        }
    }

    /**
     * Each branch starts its screen or intent; then the drawer is always closed and true is
     * returned so the item shows as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.save_clean) {
            drawer.closeDrawer(Gravity.START);

        } else if (id == R.id.nav_more) {
            // The market: scheme needs a store app; without one startActivity throws
            // ActivityNotFoundException and the web page opens instead.
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=exampleapps")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Apps&hl=en")));
            }
        } else if (id == R.id.nav_rateus) {
            // Builds this app's own store listing from getPackageName.
            Uri uri = Uri.parse("https://" + "play.google.com/store/apps/details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);

        } else if (id == R.id.noti_setting) {
            Intent intent = new Intent(this, jzz_NotiSetting.class);
            startActivity(intent);
        } else if (id == R.id.nav_share) {

            // Shares this app's store link as plain text through the system chooser.
            String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject Here");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } else if (id == R.id.nav_privace) {
            String url = "https://privacy.example/policy.html";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } else if (id == R.id.nav_exit) {
            // Ends the activity; the drawer is still closed below before returning.
            finish();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }


    /**
     * The four DrawerListener callbacks here do nothing.
     */
    @Override
    public void onDrawerSlide(View view, float v) {
    }

    @Override
    public void onDrawerOpened(View view) {
    }

    @Override
    public void onDrawerClosed(View view) {
    }

    @Override
    public void onDrawerStateChanged(int i) {
    }

    /**
     * Runs one-time setup, guarded by the isFirstTime preference, which defaults to true when
     * missing.
     */
    public void first_mode_values() {
        SharedPreferences app_preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = app_preferences.edit();
        Boolean isFirstTime = app_preferences.getBoolean("isFirstTime", true);
        // On first launch it saves a new mode and schedules the daily broadcast; then it clears
        // the flag so later launches skip all of it.
        if (isFirstTime) {
            jzz_AddModeFirst.save_new_mode(jzz_FirstActivity.this);
            Intent intent = new Intent(jzz_FirstActivity.this, jzz_IgnorAppsBroadCastReceiver.class);
            Calendar cal = Calendar.getInstance();
            // Request code 101 and the receiver class identify this PendingIntent; a matching one
            // with the same code and flags refers to the same alarm.
            pndint = PendingIntent.getBroadcast(jzz_FirstActivity.this, 101, intent, 0);
            alarmmngr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // Inexact daily repeat, first firing at the current time, and with RTC_WAKEUP it can
            // wake the device.
            alarmmngr.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pndint);
            Log.i("iaminr", "alarm set ");

            // commit writes synchronously, so the flag is on disk before the method returns.
            editor.putBoolean("isFirstTime", false);
            editor.commit();
        }
    }

    /**
     * Opens the mode screen and finishes this one, so Back does not return here.
     */
    public void GotoMode(View v) {
        Intent intent = new Intent(this, jzz_ModeActivity.class);
        startActivity(intent);
        finish();
    }

    public void SaveClean(View v) {
        Intent intent = new Intent(this, jzz_Ram.class);
        startActivity(intent);
    }

    /**
     * If an interstitial is loaded it is shown, and the usage screen opens when it closes; if not,
     * the screen opens at once and a new ad is requested.
     */
    public void GoToBattery(View v) {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            startActivity(batteryUseIntent);
            requestNewInterstitial();
        }
        // On close, the listener opens the usage summary and loads a fresh ad, so one is ready for
        // the next tap.
        mInterstitialAd.setAdListener(new AdListener() {
                                          public void onAdClosed() {
                                              super.onAdClosed();
                                              startActivity(batteryUseIntent);
                                              requestNewInterstitial();

                                          }
                                      }
        );
    }

    /**
     * Same ad-then-navigate flow as GoToBattery, but the target is the charging screen.
     */
    public void GoToCharge(View v) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Intent intent = new Intent(this, jzz_ChargingActivity.class);
            startActivity(intent);
        }

        mInterstitialAd.setAdListener(new AdListener() {
                                          public void onAdClosed() {
                                              super.onAdClosed();
                                              Intent intent = new Intent(jzz_FirstActivity.this, jzz_ChargingActivity.class);
                                              startActivity(intent);
                                              requestNewInterstitial();
                                          }
                                      }
        );
    }

    /**
     * Opens the details screen and finishes this activity.
     */
    public void GoToDetail(View v) {
        Intent intent = new Intent(this, jzz_DetailsActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Sets the monitor-in-app flag before starting the monitor screen, clears the app notification
     * flag, then finishes this activity.
     */
    public void GoToMonitor(View v) {
        jzzSharedPreference_obj.setMonitor_activity_inapp(true);
        Intent intent = new Intent(this, jzz_MonitorActivity.class);
        startActivity(intent);
        jzzSharedPreference_obj.setApp_noti_in(false);
        finish();
    }

    /**
     * Asks for confirmation; Yes opens a store listing, No only dismisses the dialog.
     */
    public void GoToApp(View v) {
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Smart Manager")
                .setContentText("will be download from play store")
                .setConfirmText("Yes")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        Uri uri = Uri.parse("https://" + "play.google.com/store/apps/details?id=com.zee.techno.apps.smart.manager.memory.ram.cleaner");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(goToMarket);
                    }
                })
                .setCancelText("No")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    /**
     * Called from BatteryService.doInBackground, off the main thread.
     */
    public void start_batterygraph_service() {
        // The monitor service is started only if it is not already running.
        if (!jzz_ApplicationCore.isServiceRunning(this, jzz_MonitorBatteryStateService.class.getName())) {
            getApplicationContext().startService(new Intent(getApplicationContext(), jzz_MonitorBatteryStateService.class));
        }
        // These two are started on every call; for a service already running, startService
        // delivers another start request and does not create a second instance.
        startService(new Intent(getApplicationContext(), jzz_BatteryNotification.class));
        startService(new Intent(jzz_FirstActivity.this, jzz_OverlayService.class));
    }


    /**
     * Opens the drawer from the left and reinstalls the listener and header click handler.
     */
    public void GoToDrawer(View v) {
        drawer.openDrawer(Gravity.START);
        check_drawer_listner();
    }

    /**
     * Sets the header banner from the field drawer_count; values outside 1 to 4 leave the
     * background unchanged.
     */
    public void drawer_headers(int c) {

        Log.i("iamin", "Value of drawer_count_headers = " + drawer_count);
        if (drawer_count == 3) {
            lineardrawerapps.setBackgroundResource(R.drawable.feature_vpn);
        } else if (drawer_count == 2) {
            lineardrawerapps.setBackgroundResource(R.drawable.banner_friend);
        } else if (drawer_count == 1) {
            lineardrawerapps.setBackgroundResource(R.drawable.banner_amoled);
        } else if (drawer_count == 4) {
            lineardrawerapps.setBackgroundResource(R.drawable.banner_light);
        }
    }

    public void unregester_receivr() {
        unregisterReceiver(batterReceiver);
    }

    /**
     * Returns 1, 2, 3 or 4 with equal chance, taken from the array by a random index.
     */
    public static int getRandom() {
        int[] array = {1, 2, 3, 4};

        int rnd = new Random().nextInt(array.length);
        return array[rnd];
    }

    public void check_drawer_listner() {
        // Replaces the listener set by an earlier call, so opening the drawer again adds none.
        drawer.setDrawerListener(new DrawerLayout.DrawerListener() {
            // The previous slide offset, used to tell whether the drawer is opening or closing.
            private float last = 0;

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // slideOffset runs from 0 (closed) to 1 (open). For example, going from 0.3 to 0.1
                // counts as closing; an equal value counts as neither.
                boolean opening = slideOffset > last;
                boolean closing = slideOffset < last;
                if (closing) {
                    Log.i("Drawer", "closing = " + slideOffset);
                    // once fully closed, pick a new random header banner
                    if (slideOffset <= 0) {
                        // Runs when a closing slide reaches 0: for example, a last offset of 0.2
                        // followed by 0 swaps in a new random banner before the next opening.
                        drawer_count = getRandom();
                        drawer_headers(drawer_count);
                        Log.i("iamin", "Value of drawer_count = " + drawer_count);
                    }
                } else if (opening) {
                    Log.i("Drawer", "opening = " + slideOffset);
                } else {
                    Log.i("Drawer", "doing nothing");
                }
                // Stored after the checks so the next callback compares against this offset.
                last = slideOffset;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                Log.i("Drawer", "opening statechage");
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                Log.i("Drawer", "opening fulltune");

            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });
        // The link opened depends on drawer_count, so it always matches the banner that
        // drawer_headers last set.
        lineardrawerapps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("iamin", "Value of drawer_count liner = " + drawer_count);
                if (drawer_count == 3) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.jzz.the.it.solutions.supervpn.proxy.vpn.free&hl=en");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } else if (drawer_count == 2) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.jzz.the.it.solutions.find.my.friends.family.locator&hl=en");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } else if (drawer_count == 1) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.jzz.the.it.solutions.always.on.display.amoled&hl=en");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } else if (drawer_count == 4) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=jzz.the.it.solutions.blue.light.filter.eye.care&hl=en");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                }
            }
        });
    }

    /**
     * Builds a request that marks the emulator as a test device, then starts loading it into the
     * shared interstitial.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Starts the background services off the main thread; it returns no result, and onPostExecute
     * only logs.
     */
    public class BatteryService extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Log.i("iamini", "onpost");

        }

        @Override
        protected Void doInBackground(Void... params) {

            Log.i("iamini", "onbackground");
            start_batterygraph_service();

            // The app notification service is started only when its preference is on.
            if (jzzSharedPreference_obj.getApp_noti_status()) {
                startService(new Intent(jzz_FirstActivity.this, jzz_AppNotification.class));

            }
            return null;
        }
    }

    /**
     * Matches the registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("iamini", "ondestroy_a");
        unregester_receivr();
    }

    /**
     * Decodes the battery broadcast into the on-screen labels, the battery icon and the preference
     * estimates.
     */
    class GetBatterStatus extends BroadcastReceiver {
        /**
         * The last broadcast received; getPlugged, getStatus and getLevel read it, so they need
         * onReceive to have run first.
         */
        Intent intent = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            // Must be stored before the getters below are called.
            this.intent = intent;
            mPlugged.setText(getPlugged());
            mStatus.setText(getStatus());
            // The cast truncates, so a level of 57.9 shows as "57%".
            battery_val = (int) getLevel() + "%";
            mLevel.setText(battery_val);

            battery_state();
            // Each estimate is level times hours-at-full divided by 100, in integer maths: at 57%
            // standby is 57*700/100 = 399 → "399 h", and SMS is 57*8/100 = 4 → "4 h".
            jzzSharedPreference_obj.setBattery_standby(((int) getLevel() * 700) / 100 + " h");
            jzzSharedPreference_obj.setBattery_sms(((int) getLevel() * 8) / 100 + " h");
            jzzSharedPreference_obj.setBattery_network(((int) getLevel() * 20) / 100 + " h");
            jzzSharedPreference_obj.setBattery_music(((int) getLevel() * 35) / 100 + " h");
            jzzSharedPreference_obj.setBattery_video(((int) getLevel() * 24) / 100 + " h");

        }

        /**
         * Shows the charging icon only for AC or USB power.
         */
        public String getPlugged() {
            String plugged;

            switch (intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                    plugged = "Plugged AC";
                    imgBatteryCharg.setVisibility(View.VISIBLE);
                    battery_state();
                    break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                    plugged = "Plugged USB";
                    imgBatteryCharg.setVisibility(View.VISIBLE);
                    battery_state();
                    break;
                // Catches an absent extra (-1) and any other plug source, such as wireless.
                default:
                    plugged = "Disconnected";
                    imgBatteryCharg.setVisibility(View.GONE);
                    battery_state();
                    break;
            }
            return plugged;
        }

        /**
         * Maps the status code to a label; a missing or unlisted code leaves an empty string.
         */
        public String getStatus() {
            String status = "";

            switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    status = "Status Charging";
                    break;
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                    status = "Status Discharging";
                    break;
                case BatteryManager.BATTERY_STATUS_FULL:
                    status = "Status Full";
                    break;
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                    status = "Status Not Charging";
                    break;
                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    status = "Status Unknown";
                    break;
            }
            return status;
        }

        /**
         * Returns the charge as a 0–100 percentage, or 0 if either extra is missing.
         */
        public float getLevel() {
            float level = 0;

            int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (rawLevel != -1 && scale != -1) {
                // Dividing as float keeps the fraction: raw 50 with scale 200 gives 25.0, and raw
                // 57 with scale 100 gives 57.0.
                level = rawLevel / (float) scale * 100;
            }
            return level;
        }

        /**
         * Picks the battery icon and a fixed runtime string from 10-point bands of the level; for
         * example 85 falls in 80–90, giving cell_80 and "16 h 45 m".
         */
        public void battery_state() {
            float bettry_value = getLevel();
            // The bands cover every value, so exactly one branch runs; 90 and above counts as
            // full.
            if (bettry_value >= 90) {
                imgBattery.setImageResource(R.drawable.cell_full);
                jzzSharedPreference_obj.setBattery_hour("18 h 25 m");
            } else if (bettry_value < 90 && bettry_value >= 80) {
                imgBattery.setImageResource(R.drawable.cell_80);
                jzzSharedPreference_obj.setBattery_hour("16 h 45 m");
            } else if (bettry_value < 80 && bettry_value >= 70) {
                imgBattery.setImageResource(R.drawable.cell_80);
                jzzSharedPreference_obj.setBattery_hour("15 h 18 m");
            } else if (bettry_value < 70 && bettry_value >= 60) {
                imgBattery.setImageResource(R.drawable.cell_70);
                jzzSharedPreference_obj.setBattery_hour("13 h 19 m");
            } else if (bettry_value < 60 && bettry_value >= 50) {
                imgBattery.setImageResource(R.drawable.cell_half);
                jzzSharedPreference_obj.setBattery_hour("10 h 49 m");
            } else if (bettry_value < 50 && bettry_value >= 40) {
                imgBattery.setImageResource(R.drawable.cell_half);
                jzzSharedPreference_obj.setBattery_hour("8 h 53 m");
            } else if (bettry_value < 40 && bettry_value >= 30) {
                imgBattery.setImageResource(R.drawable.cell_30);
                jzzSharedPreference_obj.setBattery_hour("6 h 10 m");
            } else if (bettry_value < 30 && bettry_value >= 20) {
                imgBattery.setImageResource(R.drawable.cell_low);
                jzzSharedPreference_obj.setBattery_hour("4 h 25 m");
            } else if (bettry_value < 20 && bettry_value >= 10) {
                imgBattery.setImageResource(R.drawable.cell_low);
                jzzSharedPreference_obj.setBattery_hour("2 h 05 m");
            } else if (bettry_value < 10) {
                imgBattery.setImageResource(R.drawable.cell_empty);
                jzzSharedPreference_obj.setBattery_hour("1 h 28 m");
            }

        }
    }

}
