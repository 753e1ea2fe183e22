/*
 * Shows a full-screen panel over the keyguard with the wallpaper as background, storage, RAM and
 * battery rings, date and time, an ad, and shortcut buttons. onCreate sets the window flags and
 * background, then calls init. init publishes the instance in a static field read by the plug-in
 * receiver, wires the views and starts a one-second Handler loop. Each tick re-registers a battery
 * receiver that updates the battery ring, and refreshes the date and time text. Storage and RAM
 * percentages are computed once in init; any shortcut, a tap on the unlock text or a horizontal
 * swipe over 150 pixels finishes the activity.
 */
package com.hm.the.phone.clean.battery.saver.jzz_chareder_status;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.hm.the.phone.clean.battery.saver.R;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_NotiSetting;
import com.natasa.progressviews.CircleProgressBar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class jzz_TestLockActivity extends Activity {

    //For SLide to Unlock
    static final int MIN_DISTANCE = 150;
    /**
     * x1 holds the X of the last ACTION_DOWN and x2 the X at ACTION_UP; onTouchEvent compares
     * their difference with MIN_DISTANCE.
     */
    private float x1, x2;
    private CircleProgressBar storageProgressBar, ramProgressBar, batteryProgressBar;
    private TextView btnUnlock, batterypercetage, date_time, date;

    LinearLayout mLayout, mAdLayout;
    Drawable wallpaperDrawable;
    NativeExpressAdView adView;

    Handler mHandler;
    Runnable mRunnable;
    /**
     * Holds the receiver registered by the latest batteryLevel call, so the next tick and
     * onDestroy can unregister it.
     */
    BroadcastReceiver batteryLevelReceiver;
    ImageView mSetting, mBtnCamera, mBtnDialPad;
    static boolean isreceiver_reg = true;
    /**
     * Set in init and cleared in onDestroy only while it still points at the instance being
     * destroyed, so an older instance's teardown cannot clear a newer one.
     */
    public static jzz_TestLockActivity jzzTestLockActivity_obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.jzz_activity_lockscreen);

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
         wallpaperDrawable = wallpaperManager.getDrawable();


        //Show over the lock screen, fullscreen, and keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mLayout = (LinearLayout) findViewById(R.id.mLayout);

        // With no wallpaper drawable the layout gets a solid black background instead.
        if(wallpaperDrawable==null){
            Log.i("iaminw"," if");
            mLayout.setBackgroundColor(Color.parseColor("#000000"));
        }else{
            mLayout.setBackground(wallpaperDrawable);
            Log.i("iaminw"," else");
        }

        // init looks views up by id, so it must run after setContentView; hideSystemUi then
        // applies the immersive flags to the decor view.
        init();
        hideSystemUi();
    }

    /**
     * This snippet hides the system bars.
     */
    @SuppressLint("NewApi")
    public void hideSystemUi() {
        View   mDecorView = getWindow().getDecorView();
        mDecorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide the nav bar and status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        // Bars reappear only briefly after a swipe.
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }


    private void init() {

        // Published before any view setup, so the plug-in receiver can finish this screen as soon
        // as init starts.
        jzzTestLockActivity_obj=this;
        //For Storage Circular Progress Bar
        storageProgressBar = (CircleProgressBar) findViewById(R.id.storage_progress);
        storageProgressBar.setRoundEdgeProgress(false);
        storageProgressBar.setTextSize(getResources().getDimensionPixelSize(R.dimen._20sdp));
        storageProgressBar.setStartPositionInDegrees(270);

        //For Ram Circular progress bar
        ramProgressBar = (CircleProgressBar) findViewById(R.id.ram_progress);
        ramProgressBar.setRoundEdgeProgress(false);
        ramProgressBar.setTextSize(getResources().getDimensionPixelSize(R.dimen._20sdp));
        ramProgressBar.setStartPositionInDegrees(270);

        //For Battery Circular Progress Bar
        batteryProgressBar = (CircleProgressBar) findViewById(R.id.battry_progress);
        batteryProgressBar.setRoundEdgeProgress(false);
        batteryProgressBar.setTextSize(getResources().getDimensionPixelSize(R.dimen._20sdp));
        batteryProgressBar.setStartPositionInDegrees(270);

        //For Slide to Unlock button
        btnUnlock = (TextView) findViewById(R.id.btnUnlock);

        batterypercetage = (TextView) findViewById(R.id.batterypercetage);

        //For set Date and time
        date_time = (TextView) findViewById(R.id.date_time);
        date = (TextView) findViewById(R.id.date);
        mSetting = (ImageView) findViewById(R.id.mSetting);
        mBtnCamera = (ImageView) findViewById(R.id.mBtnCamera);
        mBtnDialPad = (ImageView) findViewById(R.id.mBtnDialPad);

        mLayout = (LinearLayout) findViewById(R.id.mLayout);
        // Without a wallpaper the black background from onCreate stays.
        if (wallpaperDrawable != null)
            mLayout.setBackground(wallpaperDrawable);

        // A Handler created here on the main thread posts to the main looper, so the runnable may
        // touch views directly.
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                //For Set Battery Percentage and progress and draw percentage on progress bar
                try {
                    // Errors from batteryLevel are caught so one failure does not stop the date
                    // and time update or the rescheduling below.
                    batteryLevel();
                } catch (Exception e) {

                    Log.i("iamine", " battery error = " + e);

                }

                // Both formatters use the default locale; the first gives weekday, day, month name
                // and year, the second hour, minutes and AM/PM.
                DateFormat df1 = new SimpleDateFormat("EEE, d MMM yyyy");
                String date1 = df1.format(Calendar.getInstance().getTime());
                date.setText(date1);

                DateFormat df = new SimpleDateFormat("h:mm a");
                // This local String shadows the date TextView field for the rest of run; the
                // setText above still uses the field because it runs first.
                String date = df.format(Calendar.getInstance().getTime());
                date_time.setText(date);

                // Reposting itself makes a loop with a one-second period that stops only when
                // onDestroy removes the callback.
                mHandler.postDelayed(mRunnable, 1000);
            }
        };

        // The first tick comes after one second, so the clock and battery ring are empty until
        // then.
        mHandler.postDelayed(mRunnable, 1000);

        //For Smart AD
        mAdLayout = (LinearLayout) findViewById(R.id.adlayout);
        adView = (NativeExpressAdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        // The ad container is made visible only from onAdLoaded, so it shows only once an ad has
        // loaded.
        adView.setAdListener(new AdListener() {
                                 @Override
                                 public void onAdLoaded() {
                                     mAdLayout.setVisibility(View.VISIBLE);
                                 }
                             }
        );


        //For set percentage of storage progress Bar
        storageProgressBar.setProgress(Integer.parseInt(BusyExtMemory()));
        // Each helper is called twice and the value is sampled only here, so storage and RAM rings
        // are not refreshed while the screen is shown.
        storageProgressBar.setText(String.valueOf(Integer.parseInt(BusyExtMemory()))+"%");

        //For set percentage of ram progress Bar
        ramProgressBar.setProgress(Integer.parseInt(getPercentageusedRam()));
        // getPercentageusedRam returns a whole-number string, so parseInt yields the same integer
        // used for the ring's progress.
        ramProgressBar.setText(String.valueOf(Integer.parseInt(getPercentageusedRam()))+"%");

        mSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent settingintent=new Intent(getBaseContext(),jzz_NotiSetting.class);
                startActivity(settingintent);
                // Each shortcut finishes this activity right after launching its target, so the
                // panel does not remain behind it.
                finish();
            }
        });

        mBtnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the camera app through the standard image-capture action with request code
                // 0, then finishes.
                Intent photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                startActivityForResult(photo, 0);

                finish();
            }
        });

        mBtnDialPad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Open Diallder
                Intent phoneintent = new Intent(Intent.ACTION_DIAL);
                startActivity(phoneintent);
                finish();
            }
        });


        btnUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on the unlock text finishes immediately; the swipe gesture is handled in
                // onTouchEvent.
                finish();
            }
        });
    }


    /**
     * Each call replaces the previous receiver: unregister the old one, build a new one and
     * register it. ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the
     * current battery state at once and the ring updates on every tick.
     */
    private void batteryLevel() {

        //Drop the receiver registered on the previous tick before adding a new one
        if (batteryLevelReceiver != null) {
            try {
                // Any exception from unregistering, for example when the earlier registration had
                // failed, is ignored so a new receiver is still built.
                unregisterReceiver(batteryLevelReceiver);
            } catch (Exception e) {
            }
        }

        batteryLevelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int rawlevel = intent.getIntExtra("level", -1);
                int scale = intent.getIntExtra("scale", -1);
                int level = -1;
                // Converts to a percentage with integer division, e.g. level 45 and scale 50 give
                // 4500 / 50 = 90. If either extra is missing, level stays -1 and is shown as
                // "-1%".
                if (rawlevel >= 0 && scale > 0) {
                    level = (rawlevel * 100) / scale;
                }
                batterypercetage.setText(level + "%");
                batteryProgressBar.setProgress(level);
                batteryProgressBar.setText(String.valueOf(level)+"%");
            }
        };
        try {
       isreceiver_reg=false;
            IntentFilter batteryLevelFilter = new IntentFilter(
                    Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryLevelReceiver, batteryLevelFilter);
        }
        catch (Exception e)
        {

        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (jzzTestLockActivity_obj == this)
            jzzTestLockActivity_obj = null;
        if (mHandler != null) {
            // Removing the callback ends the loop; otherwise the runnable would keep
            // re-registering receivers for a destroyed activity.
            mHandler.removeCallbacks(mRunnable);
        }
        try {
            Log.i("iaminv", " on destroy = ");
            // Only the receiver from the last tick is registered at this point, since each tick
            // unregisters its predecessor.
            if (batteryLevelReceiver != null) {

                isreceiver_reg=true;
                unregisterReceiver(batteryLevelReceiver);
                Log.i("iaminv", " on destroy = unregister receiver");
             }
        } catch (Exception e) {

            Log.i("iaminv", " on destroy = error = " + e);

        }
    }


    public static boolean externalMemoryAvailable() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Checks the external storage state but measures the data directory's file system through
     * StatFs: total bytes are block count times block size. When external storage is not mounted
     * it returns 1.
     */
    public static long getTotalExternalMemorySize() {
        if (externalMemoryAvailable()) {

            Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();

            return totalBlocks * blockSize;
        } else {
            return 1;
        }
    }


    public String BusyExtMemory() {

        String BusyExtMemory_detail;
        try {
            // Sizes are turned into MiB before the percentage, e.g. Total 32000 and Free 8000 give
            // Busy 24000 and 100 * 24000 / 32000 = 75. An unmounted state gives Total 1 / 1048576
            // = 0, so the division throws ArithmeticException, which lands in the catch below.
            long Total = getTotalExternalMemorySize() / 1048576L;
            long Free = getAvailableExternalMemorySize() / 1048576L;
            long Busy = Total - Free;
            long used_perct = (100 * Busy) / Total;
            BusyExtMemory_detail = String.valueOf(used_perct);

        } catch (Exception e) {

            Toast.makeText(this, "Storage Not Available!!!",
                    Toast.LENGTH_SHORT).show();
            // After the toast a fallback of "1" is returned, so the ring shows 1% rather than
            // failing the parseInt in init.
            BusyExtMemory_detail = "1";
        }


        return BusyExtMemory_detail;
    }


     public static long getAvailableExternalMemorySize() {

        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        // Block size is cast to long before multiplying, so the byte count does not overflow int
        // on large volumes.
        long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();

        return bytesAvailable;
    }
    String getPercentageusedRam() {
        // Used share of RAM as (total - available) * 100 / total, e.g. 4000 MB total and 1000 MB
        // available give 75; total memory is queried twice, once per use.
        long busyram = getTotalRamSize() - getAvailableRam();
        long useperctege = (100 * busyram) / getTotalRamSize();
        return String.valueOf(useperctege);
    }

    /**
     * Returns MemoryInfo.totalMem in bytes, filled in by ActivityManager.getMemoryInfo.
     */
    long getTotalRamSize() {
        ActivityManager actManager;
        actManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        return memInfo.totalMem;
    }

    long getAvailableRam() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableBytes = mi.availMem;

        return availableBytes;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN records x1 and ACTION_UP records x2; a swipe either way wider than 150
        // pixels finishes, e.g. down at 100 and up at 300 gives 200 > 150. Move events are
        // ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                x2 = event.getX();
                float deltaX = x2 - x1;
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    finish();
                }
                break;

        }
        // The superclass result is returned whether or not the swipe finished the activity.
        return super.onTouchEvent(event);
    }


    //For Phone Call Listner
    private class StateListener extends PhoneStateListener {
        /**
         * Every call state goes to the superclass first; the ringing case then does nothing
         * further.
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                //Incoming calls are currently ignored
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
            }
        }
    }


    /**
     * Returns the live instance, or null before init has run or after its onDestroy.
     */
    public static jzz_TestLockActivity getJzzTestLockActivity_obj() {
        return jzzTestLockActivity_obj;
    }
}
