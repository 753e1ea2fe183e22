/*
 * Drives the charging lock screen through Robolectric by sending power and screen broadcasts while
 * the overlay service that setUp creates is running, then inspecting the activity that gets
 * started. lockScreenAfterScreenOff is the shared path: plug in, turn the screen off, check the
 * recorded start, then build the lock activity from it. Each test that needs a lock screen calls
 * it again, because every shortcut finishes the previous one. The tests also check that nothing
 * starts without a charger or with the lock-screen setting off. The last test checks that the
 * settings toggles start and stop their services and store their state.
 */
package com.hm.the.phone.clean.battery.saver;

import static com.hm.the.phone.clean.battery.saver.TestSupport.app;
import static com.hm.the.phone.clean.battery.saver.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.Button;

import com.hm.the.phone.clean.battery.saver.jzz_accessibility_service.jzz_AppNotification;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_FirstActivity;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_NotiSetting;
import com.hm.the.phone.clean.battery.saver.jzz_chareder_status.jzz_OverlayService;
import com.hm.the.phone.clean.battery.saver.jzz_chareder_status.jzz_TestLockActivity;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_SharedPreference;
import com.natasa.progressviews.CircleProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;
import java.util.Calendar;

/**
 * The class-wide shadow replaces WallpaperManager.getDrawable with one that returns null for every
 * test here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LockScreenTest.ShadowNoWallpaper.class)
public class LockScreenTest {

    /**
     * Robolectric's own wallpaper shadow needs a class that android-all 15 lacks; this phone has
     * no wallpaper set.
     */
    @Implements(WallpaperManager.class)
    public static class ShadowNoWallpaper {
        @Implementation
        protected Drawable getDrawable() {
            return null;
        }
    }

    @Before
    public void setUp() {
        // The first test expects the lock screen to show 75% storage and 25% RAM after this setup.
        TestSupport.useStorageAndMemory();
        // Creates the service and delivers one start command. The second test shows that
        // screen-off starts nothing once this service has been stopped through the settings
        // toggle.
        Robolectric.buildService(jzz_OverlayService.class).create().startCommand(0, 1);
    }

    static void power(String action) {
        app().sendBroadcast(new Intent(action));
        // Robolectric delivers the broadcast through the main looper, so idling it runs the
        // receivers before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    static jzz_TestLockActivity lockScreenAfterScreenOff() {
        // The order matters: plug in first, then turn the screen off. The second test shows that
        // screen-off after unplugging starts nothing.
        power(Intent.ACTION_POWER_CONNECTED);
        power(Intent.ACTION_SCREEN_OFF);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(jzz_TestLockActivity.class.getName(), started.getComponent().getClassName());
        // NEW_TASK is needed because the start comes from outside an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Robolectric only records the start request, so the activity is built from that recorded
        // intent and taken through create, start and resume.
        jzz_TestLockActivity lock = Robolectric.buildActivity(jzz_TestLockActivity.class, started).setup().get();
        // Advancing the looper by one second runs anything the lock screen scheduled within that
        // time before callers read its views.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return lock;
    }

    @Test
    public void screenOffWhileChargingShowsTheLockScreenUntilUnplugged() throws Exception {
        // 42% on AC while charging should appear both as the percentage text and on the battery
        // ring.
        TestSupport.sendBattery(42, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        jzz_TestLockActivity lock = lockScreenAfterScreenOff();
        ComponentName lockScreen = new ComponentName(app(), jzz_TestLockActivity.class);
        // singleTask keeps repeated screen-off starts from stacking several lock screens.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app().getPackageManager().getActivityInfo(lockScreen, 0).launchMode);

        assertEquals("42%", text(lock, R.id.batterypercetage));
        assertEquals("42%", ((CircleProgressBar) lock.findViewById(R.id.battry_progress)).getText());
        assertEquals("75%", ((CircleProgressBar) lock.findViewById(R.id.storage_progress)).getText());
        assertEquals("25%", ((CircleProgressBar) lock.findViewById(R.id.ram_progress)).getText());
        // Date and time are formatted the same way at assert time, in the default locale and time
        // zone, so the expected strings follow the test clock.
        assertEquals(new SimpleDateFormat("EEE, d MMM yyyy").format(Calendar.getInstance().getTime()), text(lock, R.id.date));
        assertEquals(new SimpleDateFormat("h:mm a").format(Calendar.getInstance().getTime()), text(lock, R.id.date_time));

        // Unplugging alone, with no user action, finishes the lock screen.
        power(Intent.ACTION_POWER_DISCONNECTED);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void screenOffStartsNothingWithoutChargerOrWithTheLockScreenSettingOff() {
        // A charger connected and then removed leaves the device unplugged, so the screen-off that
        // follows must not start the lock screen.
        power(Intent.ACTION_POWER_CONNECTED);
        power(Intent.ACTION_POWER_DISCONNECTED);
        power(Intent.ACTION_SCREEN_OFF);
        assertNull(shadowOf(app()).getNextStartedActivity());

        // The lock toggle starts on, as the last test shows, so this one click turns the
        // lock-screen setting off and stops the overlay service.
        Robolectric.buildActivity(jzz_NotiSetting.class).setup().get().findViewById(R.id.btn_lock_service).performClick();
        TestSupport.runAsyncTasksInline();
        // Opening the first screen again checks that relaunching the app does not bring the lock
        // screen back while the setting is off.
        Robolectric.buildActivity(jzz_FirstActivity.class).setup();
        ShadowLooper.idleMainLooper();
        power(Intent.ACTION_POWER_CONNECTED);
        power(Intent.ACTION_SCREEN_OFF);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void shortcutsAndUnlockLeaveTheLockScreen() {
        // Every shortcut finishes the lock screen, so each check builds a fresh one through the
        // shared path.
        jzz_TestLockActivity lock = lockScreenAfterScreenOff();
        lock.findViewById(R.id.mSetting).performClick();
        assertEquals(jzz_NotiSetting.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lock.isFinishing());

        lock = lockScreenAfterScreenOff();
        lock.findViewById(R.id.mBtnCamera).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(lock).getNextStartedActivity().getAction());
        assertTrue(lock.isFinishing());

        lock = lockScreenAfterScreenOff();
        lock.findViewById(R.id.mBtnDialPad).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(lock).getNextStartedActivity().getAction());
        assertTrue(lock.isFinishing());

        lock = lockScreenAfterScreenOff();
        lock.findViewById(R.id.btnUnlock).performClick();
        assertTrue(lock.isFinishing());

        lock = lockScreenAfterScreenOff();
        // Both swipes use the same timestamps, so only the horizontal distance between down and up
        // differs between them.
        long now = SystemClock.uptimeMillis();
        lock.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 500, 0));
        // A 50-pixel swipe left, from 300 to 250, leaves the lock screen up.
        lock.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 250, 500, 0));
        assertFalse(lock.isFinishing());
        lock.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 500, 0));
        // A 200-pixel swipe left, from 300 to 100, finishes it, so the unlock distance lies
        // between 50 and 200 pixels.
        lock.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 500, 0));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void settingsTogglesStartAndStopTheirServices() {
        // Reads the same preferences the settings screen writes, so each toggle's stored state can
        // be checked after a click.
        jzz_SharedPreference preference = new jzz_SharedPreference(app());
        jzz_NotiSetting settings = Robolectric.buildActivity(jzz_NotiSetting.class).setup().get();
        Button notification = (Button) settings.findViewById(R.id.btn_notification);
        Button lock = (Button) settings.findViewById(R.id.btn_lock_service);
        // Starting state: app notification is off and the lock screen is on.
        assertEquals(R.drawable.toggle_off, shadowOf(notification.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.toggle_on, shadowOf(lock.getBackground()).getCreatedFromResId());

        notification.performClick();
        // Robolectric records a service start without running the service, so the next line
        // creates it from that intent.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(jzz_AppNotification.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(jzz_AppNotification.class, started).create();
        assertTrue(preference.getApp_noti_status());
        assertEquals(R.drawable.toggle_on, shadowOf(notification.getBackground()).getCreatedFromResId());
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted once the notification service has been created.
        assertEquals(1, shadowOf(notifications).size());

        notification.performClick();
        // The second click stops the service, clears the stored flag, resets the toggle image and
        // leaves no notification posted.
        assertEquals(jzz_AppNotification.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertFalse(preference.getApp_noti_status());
        assertEquals(R.drawable.toggle_off, shadowOf(notification.getBackground()).getCreatedFromResId());
        assertEquals(0, shadowOf(notifications).size());

        // The lock toggle works the same way on the overlay service: the first click stops it and
        // stores false, and the second click starts it and stores true.
        lock.performClick();
        assertEquals(jzz_OverlayService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        assertFalse(preference.getCharge_service_status());
        assertEquals(R.drawable.toggle_off, shadowOf(lock.getBackground()).getCreatedFromResId());
        lock.performClick();
        assertEquals(jzz_OverlayService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertTrue(preference.getCharge_service_status());
        assertEquals(R.drawable.toggle_on, shadowOf(lock.getBackground()).getCreatedFromResId());
    }
}
