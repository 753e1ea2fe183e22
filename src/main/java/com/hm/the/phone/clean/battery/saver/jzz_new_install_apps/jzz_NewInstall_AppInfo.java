/*
 * Shows details for one installed package, named by the "pkgname" extra, alongside three circular
 * gauges for device storage, RAM and battery. The package panel shows the icon, label, version,
 * package name, storage footprint and memory use. onCreate calls onNewIntent with the launching
 * intent to fill that panel, then styles the gauges and wires their clicks, and onResume refreshes
 * the gauge values each time the screen comes back. Storage size arrives asynchronously from a
 * reflective getPackageSizeInfo call, while memory use comes synchronously from getallapps, which
 * matches running processes to pkgName by name.
 */
package com.hm.the.phone.clean.battery.saver.jzz_new_install_apps;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.hm.the.phone.clean.battery.saver.R;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_MonitorActivity;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_Ram;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_SharedPreference;
import com.jaredrummler.android.processes.AndroidProcesses;
import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.natasa.progressviews.CircleProgressBar;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Semaphore;

public class jzz_NewInstall_AppInfo extends AppCompatActivity {
    String appName;
    String appVersion;
    int appVerCode;
    Drawable app_icon;
    TextView mAppName, mAppVersion, mAppPackageName,mAppStorageUsed,mAppRamUsed;
    ImageView mAppIcon;
    String mAppSize;
    String pkgName;
    private CircleProgressBar storageProgressBar;
    private CircleProgressBar ramProgressBar;
    private CircleProgressBar batteryProgressBar;
    /**
     * Static, so every instance shares one intent; FLAG_ACTIVITY_NEW_TASK is set on it once, when
     * the class loads.
     */
    static Intent storageUseIntent = new Intent("android.settings.INTERNAL_STORAGE_SETTINGS").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    jzz_SharedPreference jzzSharedPreference_obj;
    TextView mAppLaunch;
    LinearLayout mAdLayout;
    NativeExpressAdView adView;
    String TAG = "notificationintent";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jzz_layout_newapp_installed);

        // Must follow setContentView, because onNewIntent looks up its views in this layout.
        onNewIntent(getIntent());
//---------------------- storage setup ---------------------------------------------
        storageProgressBar = (CircleProgressBar) findViewById(R.id.storage_progress);
        storageProgressBar.setRoundEdgeProgress(false);
        storageProgressBar.setTextSize(getResources().getDimensionPixelSize(R.dimen._20sdp));
        // All three gauges get the same styling: square ends, the same text size and the same
        // 270-degree start position.
        storageProgressBar.setStartPositionInDegrees(270);
//-------------------------------------------------------------------------------------
        jzzSharedPreference_obj=new jzz_SharedPreference(this);
//-----------------------------RAM SETUP------------------------------------------------
        ramProgressBar = (CircleProgressBar) findViewById(R.id.ram_progress);
        ramProgressBar.setRoundEdgeProgress(false);
        ramProgressBar.setTextSize(getResources().getDimensionPixelSize(R.dimen._20sdp));
        ramProgressBar.setStartPositionInDegrees(270);

//---------------------battery setup---------------------------------------------
        batteryProgressBar = (CircleProgressBar) findViewById(R.id.battry_progress);
        batteryProgressBar.setRoundEdgeProgress(false);
        batteryProgressBar.setTextSize(getResources().getDimensionPixelSize(R.dimen._20sdp));
        batteryProgressBar.setStartPositionInDegrees(270);
//-----------------on click of battery to show monitoring screen-----------------------------------------
        batteryProgressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The monitor_activity_inapp preference is set to false before the monitor screen
                // is opened.
                jzzSharedPreference_obj.setMonitor_activity_inapp(false);
                Intent intent = new Intent(getBaseContext(),jzz_MonitorActivity.class);
                startActivity(intent);
            }
        });
        ramProgressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(),jzz_Ram.class);
                startActivity(intent);
            }
        });

        storageProgressBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(storageUseIntent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // BusyExtMemory is called once for the bar and again for the label, so the storage is
        // queried twice; a failure yields "1", which shows as 1%.
        storageProgressBar.setProgress(Integer.parseInt(BusyExtMemory()));
        storageProgressBar.setText(String.valueOf(Integer.parseInt(BusyExtMemory()))+"%");

        ramProgressBar.setProgress(Integer.parseInt(getPercentageusedRam()));
        ramProgressBar.setText(String.valueOf(Integer.parseInt(getPercentageusedRam())+"%"));


        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver registers nothing and returns the sticky ACTION_BATTERY_CHANGED
        // intent, which holds the last battery state.
        Intent batteryStatus = this.registerReceiver(null, ifilter);
        // The level defaults to -1 when the extra is missing, and it is shown as a percentage as
        // is, without reading EXTRA_SCALE.
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

        batteryProgressBar.setProgress(level);
        batteryProgressBar.setText(String.valueOf(level)+"%");

    }
    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, String.valueOf(intent.getAction()));
        Log.i(TAG,String.valueOf(getIntent().getStringExtra("pkgname")));
        // The name is read from getIntent(), not from the intent argument. When it is absent, none
        // of the panel views are filled and no ad is requested.
        String packageName = getIntent().getStringExtra("pkgname");
        if(packageName!=null) {
            mAppIcon = (ImageView) findViewById(R.id.mAppIcon);
            mAppName = (TextView) findViewById(R.id.mAppName);
            mAppVersion = (TextView) findViewById(R.id.mAppVersion);
            mAppPackageName = (TextView) findViewById(R.id.mAppPackage);
            mAppStorageUsed = (TextView) findViewById(R.id.mAppStorageUsed);
            mAppRamUsed = (TextView) findViewById(R.id.mAppRamUsed);
            mAppLaunch = (TextView) findViewById(R.id.mAppLaunch);
            mAdLayout=(LinearLayout)findViewById(R.id.adlayout);

            // The ad container is made visible only from onAdLoaded, so a failed load leaves it in
            // its layout state.
            adView = (NativeExpressAdView) findViewById(R.id.adView);
            AdRequest request = new AdRequest.Builder()
                    .build();
            adView.loadAd(request);
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {

                    mAdLayout.setVisibility(View.VISIBLE);
                }
            });
            // Linear scan of all installed packages. Package names are unique, so at most one
            // entry matches; with no match the fields keep their earlier values, which are null on
            // the first call.
            List<PackageInfo> packageInfoList = getPackageManager().getInstalledPackages(0);

            for (int i = 0; i < packageInfoList.size(); i++) {
                PackageInfo packageInfo = packageInfoList.get(i);

                if (packageInfo.packageName.equals(packageName)) {
                    // this is the matched newly installed application

                    pkgName = packageName;
                    appName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
                    appVersion = packageInfo.versionName;
                    appVerCode = packageInfo.versionCode;
                    app_icon = packageInfo.applicationInfo.loadIcon(getPackageManager());
                }
            }
//        for getting actual size of app aplication and cache and data

            PackageManager pm = getPackageManager();
            Semaphore codeSizeSemaphore = new Semaphore(1, true);
            try {
                Log.i("notificationintent", String.valueOf(getIntent().getStringExtra("pkgname")));
                // getPackageSizeInfo is looked up by reflection at runtime. Any lookup or invoke
                // failure is caught and only logged, which leaves the storage label unset.
                Method getPackageSizeInfo = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
                getPackageSizeInfo.invoke(pm, packageName, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(final PackageStats pStats, boolean succeedded) throws RemoteException {
                        // The footprint is code plus data plus cache. For example, 20 MB + 5 MB +
                        // 1 MB shows "26 MB". The observer is called on a binder thread, so the
                        // label is set on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAppStorageUsed.setText("Storage used  : "+bytesToHuman((pStats.codeSize + pStats.dataSize + pStats.cacheSize)));
                            }
                        });
                        codeSizeSemaphore.release();
                    }
                });
            } catch (Exception e) {
                        Log.i("notificationintent","eror r = "+e);
            }

            // These lines run right after the size request is sent, without waiting for its
            // callback, so the storage label may be filled in later than the other views.
            mAppIcon.setImageDrawable(app_icon);
            mAppPackageName.setText(pkgName);
            mAppName.setText(appName);
            mAppVersion.setText("version " + appVersion + " (" + appVerCode + ")");

            // Must come after the package scan, because getallapps matches processes against
            // pkgName.
            getallapps();

            mAppLaunch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String appPackageName = pkgName;

                    // The package is checked again at click time because it may have been
                    // uninstalled since the screen opened. getLaunchIntentForPackage returns null
                    // for packages without a launcher entry, in which case the tap does nothing.
                    if (isAppInstalled(jzz_NewInstall_AppInfo.this, appPackageName)) {
                        Intent i = getPackageManager().getLaunchIntentForPackage(appPackageName);
                        if (i != null)
                            startActivity(i);
                    }
                }
            });
        }
    }



    //===========================================================================================================
    public static boolean externalMemoryAvailable() {
        // True only when the state string equals MEDIA_MOUNTED; read-only and other states count
        // as unavailable.
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    //===========================================================================================================
    public static long getTotalExternalMemorySize() {
        // Starts at 1, not 0. When storage is not mounted, BusyExtMemory gets Total = 1 / 1048576
        // = 0, the percentage division throws, and its catch returns "1".
        long mem = 1;
        if (externalMemoryAvailable()) {
            // The data partition is measured, although the check above is on external storage
            // state.
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getAbsolutePath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            mem = blockSize * totalBlocks;

        }
        return mem;


    }

    //===========================================================================================================
    public String BusyExtMemory() {
        String BusyExtMemory_detail = "";
        try {
            // Both sizes are whole MiB before subtracting. For example, Total 32768 and Free 8192
            // give Busy 24576 and 100 * 24576 / 32768 = 75; integer division truncates, so 75.9
            // would show as 75.
            long Total = (getTotalExternalMemorySize() / (1048576));
            long Free = (getAvailableExternalMemorySize() / (1048576));
            long Busy = Total - Free;

            long used_perct = 100 * Busy / Total;
            BusyExtMemory_detail = String.valueOf(used_perct);

        } catch (Exception e) {

            // Reached when Total is 0 MiB, or when StatFs throws; the toast shows on each failing
            // call.
            Toast.makeText(jzz_NewInstall_AppInfo.this, "Storage Not Available!!!", Toast.LENGTH_SHORT).show();
            BusyExtMemory_detail="1";
        }

        return BusyExtMemory_detail;
    }

    //===========================================================================================================
    public static long getAvailableExternalMemorySize()

    {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getAbsolutePath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();

        // Counts the blocks free to this app rather than all free blocks, as a byte total.
        return availableBlocks * blockSize;
    }
    //===========================================================================================================

    String getPercentageusedRam() {
        // Multiplying by 100 before dividing keeps precision. For example, 4 GiB total and 1 GiB
        // available give 3 GiB busy, and 3 GiB * 100 / 4 GiB = 75; byte counts times 100 stay well
        // inside long range.
        long busyram = getTotalRamSize() - getAvailableRam();
        return String.valueOf(busyram * 100 / getTotalRamSize());
    }
    //===========================================================================================================
    long getTotalRamSize() {
        ActivityManager actManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        // totalMem and availMem both come from ActivityManager.MemoryInfo, so both RAM helpers
        // read the same source, each with its own system call.
        return memInfo.totalMem;

    }
    //===========================================================================================================

    long getAvailableRam() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableBytes = mi.availMem;

        return availableBytes;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try{
            context.getPackageManager().getApplicationInfo(packageName,0);
            return true;
        } catch(PackageManager.NameNotFoundException e){
            return false;
        }
    }

    /**
     * Uses binary multiples of 1024 and picks the largest unit the size reaches. For example, 1536
     * is at least Kb but below Mb, so it becomes 1536 / 1024 = 1.5 and returns "1.5 KB". Negative
     * sizes fall into the first branch.
     */
    public static String bytesToHuman (long size)
    {
        long Kb = 1  * 1024;
        long Mb = Kb * 1024;
        long Gb = Mb * 1024;
        long Tb = Gb * 1024;
        long Pb = Tb * 1024;
        long Eb = Pb * 1024;

        if (size <  Kb)                 return floatForm(        size     ) + " byte";
        if (size >= Kb && size < Mb)    return floatForm((double)size / Kb) + " KB";
        if (size >= Mb && size < Gb)    return floatForm((double)size / Mb) + " MB";
        if (size >= Gb && size < Tb)    return floatForm((double)size / Gb) + " GB";
        if (size >= Tb && size < Pb)    return floatForm((double)size / Tb) + " TB";
        if (size >= Pb && size < Eb)    return floatForm((double)size / Pb) + " PB";
        if (size >= Eb)                 return floatForm((double)size / Eb) + " EB";

        return "???";
    }
    public static String floatForm (double d)
    {
        // "#.##" prints at most two decimals and drops trailing zeros, so 2.0 gives "2" and 1.456
        // gives "1.46". DecimalFormat rounds HALF_EVEN by default.
        return new DecimalFormat("#.##").format(d);
    }


    /**
     * Logs the device memory figures, then collects the pids whose process name equals pkgName
     * into a TreeMap ordered by pid. Each pid is queried in turn and the memory label is
     * overwritten, so with several pids the highest one's value stays. If the app is not running,
     * the label is left unchanged.
     */
    public void getallapps() {
        ActivityManager activityManager = (ActivityManager) getSystemService(
                ACTIVITY_SERVICE);

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);


        Log.i(TAG, " memoryInfo.availMem " + memoryInfo.availMem + "\n");
        Log.i(TAG, " memoryInfo.lowMemory " + memoryInfo.lowMemory + "\n");
        Log.i(TAG, " memoryInfo.threshold " + memoryInfo.threshold + "\n");

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = getRunningAppProcessInfo(jzz_NewInstall_AppInfo.this);
        Map<Integer, String> pidMap = new TreeMap<Integer, String>();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses)
        {

            // Exact equality leaves out secondary processes whose names extend the package name,
            // such as "pkg:service".
            if(runningAppProcessInfo.processName.equals(pkgName))
            {
                pidMap.put(runningAppProcessInfo.pid, runningAppProcessInfo.processName);
            }
        }


        Collection<Integer> keys = pidMap.keySet();


        for (int key : keys) {
            // getProcessMemoryInfo takes an array, so each pid is wrapped in its own one-element
            // array.
            int pids[] = new int[1];
            pids[0] = key;
            Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(pids);
            for (Debug.MemoryInfo pidMemoryInfo : memoryInfoArray) {
                Log.i(TAG, String.format("** MEMINFO in pid %d [%s] **\n", pids[0], pidMap.get(pids[0])));
                Log.i(TAG, " pidMemoryInfo.getTotalPrivateDirty(): " + pidMemoryInfo.getTotalPrivateDirty() + "\n");
                Log.i(TAG, " pidMemoryInfo.getTotalPss(): " + pidMemoryInfo.getTotalPss() + "\n");
                Log.i(TAG, " pidMemoryInfo.getTotalSharedDirty(): " + pidMemoryInfo.getTotalSharedDirty() + "\n");
                // getTotalPss is in kilobytes, so it is multiplied by 1024 to get bytes. For
                // example, 51200 KB becomes 52428800 bytes, shown as "50 MB".
                mAppRamUsed.setText("Memory used  : "+bytesToHuman(pidMemoryInfo.getTotalPss() * 1024L));
            }
        }
    }

    /**
     * On API 22 and later, the process list comes from the AndroidProcesses library. Each entry is
     * rebuilt as a RunningAppProcessInfo with its name, pid and uid and a null package list. Older
     * versions use ActivityManager directly, and callers read only processName and pid either way.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcessInfo(Context context) {
        List<ActivityManager.RunningAppProcessInfo> mRunningAppProcessInfo = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            List<AndroidAppProcess> procInfos = AndroidProcesses.getRunningAppProcesses();
            mRunningAppProcessInfo = new ArrayList<>();

            for (AndroidAppProcess procInfo : procInfos) {
                ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo(procInfo.name, procInfo.pid, null);
                appProcessInfo.uid = procInfo.uid;
                mRunningAppProcessInfo.add(appProcessInfo);
            }
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            mRunningAppProcessInfo = activityManager.getRunningAppProcesses();

        }
        return mRunningAppProcessInfo;
    }

}
