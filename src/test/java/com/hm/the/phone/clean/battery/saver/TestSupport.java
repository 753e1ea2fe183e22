package com.hm.the.phone.clean.battery.saver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Shared inputs of the tests: the battery broadcast the system would send, and a direct executor
 * for the app's AsyncTasks so their work is done before the test reads the screen.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static Intent battery(int level, int plugged, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200);
    }

    /** Makes the battery state sticky, as the system keeps it, and delivers it to live receivers. */
    public static void sendBattery(int level, int plugged, int status) {
        app().sendStickyBroadcast(battery(level, plugged, status));
        ShadowLooper.idleMainLooper();
    }

    /** Grants or denies this app the write-settings access that the user gives in system settings. */
    public static void allowWriteSettings(boolean allowed) {
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        org.robolectric.Shadows.shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app().getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** A phone with 75 % of its storage and 25 % of its memory in use. */
    public static void useStorageAndMemory() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 3L << 30;
        org.robolectric.Shadows.shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 1024 MiB of storage in 4 KiB blocks, 256 MiB of it free
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 262144, 65536, 65536);
    }

    public static BitmapDrawable bitmapIcon() {
        return new BitmapDrawable(app().getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
    }

    /** Installs a launcher app whose code lives in the given folder. */
    public static PackageInfo installApp(String packageName, String label, String sourceDir) {
        ApplicationInfo application = new ApplicationInfo();
        application.packageName = packageName;
        application.name = label;
        application.nonLocalizedLabel = label;
        application.publicSourceDir = sourceDir + "/base.apk";
        application.sourceDir = application.publicSourceDir;
        application.icon = 1;
        org.robolectric.Shadows.shadowOf(app().getPackageManager()).addDrawableResolution(packageName, 1, bitmapIcon());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = application;
        info.versionName = "1.2";
        info.versionCode = 12;
        org.robolectric.Shadows.shadowOf(app().getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        launcher.activityInfo.applicationInfo = application;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        org.robolectric.Shadows.shadowOf(app().getPackageManager()).addResolveInfoForIntent(main, launcher);
        org.robolectric.Shadows.shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(main).setPackage(packageName), launcher);
        return info;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(Dialog dialog, int id) {
        return text(dialog.getWindow().getDecorView(), id);
    }

    /** Clicks the visible view that shows the given text, as a user taps a labelled control. */
    public static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    public static void runAsyncTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(new java.util.concurrent.Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
    }
}
