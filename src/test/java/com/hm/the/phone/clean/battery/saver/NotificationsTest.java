/*
 * Robolectric tests of the app's notifications, its background battery check and the stop-app
 * overlays, each driven as the system would drive it. A test sends a battery broadcast or installs
 * fake packages through TestSupport, then starts the service, activity or receiver under test. It
 * then renders the notification's RemoteViews with show(), clicks its buttons and checks the
 * activity or service that was started next. The main looper is idled after each step, because
 * posted work and broadcast delivery only run then. tapStop() and overlays() share the Monitor
 * stop flow and the window scan between the two accessibility tests.
 */
package com.hm.the.phone.clean.battery.saver;

import static com.hm.the.phone.clean.battery.saver.TestSupport.app;
import static com.hm.the.phone.clean.battery.saver.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.BatteryManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.hm.the.phone.clean.battery.saver.jzz_accessibility_service.jzz_AppNotification;
import com.hm.the.phone.clean.battery.saver.jzz_accessibility_service.jzz_BatteryNotification;
import com.hm.the.phone.clean.battery.saver.jzz_accessibility_service.jzz_CheckAccessibilityService;
import com.hm.the.phone.clean.battery.saver.jzz_accessibility_service.jzz_RunningAppNotification;
import com.hm.the.phone.clean.battery.saver.jzz_accessibility_service.jzz_TurningOnAccessibilityServiceGuide;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_FirstActivity;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_MonitorActivity;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_Ram;
import com.hm.the.phone.clean.battery.saver.jzz_adapter.jzz_AppAdapter;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_Database;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_SharedPreference;
import com.hm.the.phone.clean.battery.saver.jzz_new_install_apps.jzz_NewInstall_AppInfo;
import com.natasa.progressviews.CircleProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Read from the shadowed NotificationManager, so tests can look up posted notifications by id
     * and count what is still showing.
     */
    NotificationManager notifications;

    @Before
    public void setUp() {
        // AsyncTask work then runs on the calling thread, so its results are on screen before any
        // assertion reads them.
        TestSupport.runAsyncTasksInline();
        notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // These static flags are reset by hand, so a value left by an earlier test cannot change
        // the flow of this one.
        jzz_MonitorActivity.force_stop = false;
        jzz_AppAdapter.overlay_permision = false;
    }

    /** An app icon drawn from shapes, as adaptive and vector icons are, not from a bitmap. */
    static GradientDrawable shapeIcon() {
        // A GradientDrawable has no bitmap behind it, so code that assumes a BitmapDrawable would
        // fail on this icon.
        GradientDrawable icon = new GradientDrawable();
        icon.setColor(0xFF1E88E5);
        icon.setSize(48, 48);
        return icon;
    }

    /** Shows a notification's custom view as the status bar would. */
    static View show(Notification notification) {
        // RemoteViews.apply inflates the layout and replays its recorded calls; the FrameLayout
        // only serves as the parent, and the view is not attached to it.
        return notification.contentView.apply(app(), new FrameLayout(app()));
    }

    @Test
    public void batteryNotificationShowsLevelHoursAndTemperatureAndOpensTheCleaner() {
        // A sticky broadcast with level 42, on battery power, is what the service reads when it is
        // created.
        TestSupport.sendBattery(42, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        Robolectric.buildService(jzz_AppNotification.class).create();
        ShadowLooper.idleMainLooper();

        // The battery notification is expected under id 2 and must carry FLAG_NO_CLEAR, so the
        // user cannot swipe it away.
        Notification notification = shadowOf(notifications).getNotification(2);
        assertTrue((notification.flags & Notification.FLAG_NO_CLEAR) != 0);
        View shown = show(notification);
        assertEquals("42%", text(shown, R.id.txt_bat));
        assertEquals("8 h 53 m", text(shown, R.id.txtx_hour));
        // TestSupport sends a temperature of 312, and Android reports battery temperature in
        // tenths of a degree, so 31.2°C is the expected reading.
        assertEquals("31.2\u00B0C", text(shown, R.id.txt_temp));

        shown.findViewById(R.id.closeOnFlash).performClick();
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(jzz_Ram.class.getName(), opened.getComponent().getClassName());
        // The click starts the activity from outside any activity, so the intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** The live threads with the given name. */
    static List<Thread> threads(String name) {
        // Thread.getAllStackTraces() covers every live thread in the JVM; the alive check drops
        // any that ended between the snapshot and the loop.
        List<Thread> found = new ArrayList<Thread>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals(name) && thread.isAlive()) {
                found.add(thread);
            }
        }
        return found;
    }

    @Test
    public void theMinuteCheckRunsOnceOnItsOwnThreadPostsNothingOnThisHostAndEndsWithTheService() throws Exception {
        // Two start commands in a row check that starting the service again does not create a
        // second check thread.
        ServiceController<jzz_BatteryNotification> service =
                Robolectric.buildService(jzz_BatteryNotification.class).create().startCommand(0, 1).startCommand(0, 2);
        List<Thread> checks = threads("jzz_BatteryNotification");
        assertEquals(1, checks.size());
        // Sixty-one seconds of main-looper time moves past one minute; the HandlerThread's own
        // looper is then idled so that anything it posted actually runs.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        shadowOf(((HandlerThread) checks.get(0)).getLooper()).idle();
        // Zero posted notifications is the expected result on this host after the check has run.
        assertEquals(0, shadowOf(notifications).size());
        service.destroy();
        // Destroying the service must make the check thread quit; join waits up to five seconds
        // before the isAlive check fails the test.
        checks.get(0).join(5000);
        assertFalse(checks.get(0).isAlive());
    }

    @Test
    public void busyAppAlertOpensTheMonitorAtItAndItsCloseButtonIgnoresItUntilTheDailyClear() throws Exception {
        // Two apps are installed so the alert's app, Game, is not the only entry in the Monitor
        // list.
        TestSupport.installApp("com.example.chat", "Chat", "/data/app/com.example.chat-1");
        TestSupport.installApp("com.example.game", "Game", "/data/app/com.example.game-1");
        jzz_FirstActivity home = Robolectric.buildActivity(jzz_FirstActivity.class).setup().get();
        // Activities that the home screen started during setup are dropped, so the next started
        // activity is the one the notification opens.
        shadowOf(app()).clearNextStartedActivities();

        new jzz_RunningAppNotification(app()).startNotification(shapeIcon(), "Game", "com.example.game");
        Notification notification = shadowOf(notifications).getNotification(1);
        View shown = show(notification);
        assertEquals("Game", text(shown, R.id.appName));

        // Sending the PendingIntent stands in for the user tapping the notification body.
        notification.contentIntent.send(0, null, null);
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(jzz_MonitorActivity.class.getName(), opened.getComponent().getClassName());
        Robolectric.buildActivity(jzz_MonitorActivity.class, opened).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After one second the Monitor is expected to have scrolled to index 1, the entry for the
        // app named in the alert.
        assertEquals(1, jzz_MonitorActivity.scroll_position);

        shown.findViewById(R.id.closeOnFlash).performClick();
        ShadowLooper.idleMainLooper();
        jzz_Database database = new jzz_Database(app());
        // The close button stores the app's label in the ignore table and removes the
        // notification.
        assertEquals("Game", database.get_ignore_appsname().get(0));
        assertEquals(0, shadowOf(notifications).size());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // The next alarm the app scheduled is fired by hand; it is expected to be the daily clear
        // that empties the ignore list.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        assertTrue(database.get_ignore_appsname().isEmpty());
        // The home activity built at the start is finished here so that it does not stay open
        // after the test.
        home.finish();
    }

    @Test
    public void newAppNotificationOpensItsDetailsWithRingsThatOpenTheirScreens() throws Exception {
        // Sets 75 % storage and 25 % memory in use, which the details screen later shows on its
        // rings.
        TestSupport.useStorageAndMemory();
        TestSupport.sendBattery(42, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        TestSupport.installApp("com.example.game", "Game", "/data/app/com.example.game-1");
        // Replaces the icon that installApp gave this package with a shape icon for the
        // notification to draw.
        shadowOf(app().getPackageManager()).addDrawableResolution("com.example.game", 1, shapeIcon());

        // Robolectric's broadcast dispatch leaves out the data scheme of manifest filters, so the
        // broadcast goes to the receivers the package manager resolves for it, as the system does.
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game"));
        // queryBroadcastReceivers returns the manifest receivers matching the package URI; each
        // one is made with its no-argument constructor and called directly.
        for (ResolveInfo receiver : app().getPackageManager().queryBroadcastReceivers(added, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app(), added);
        }
        ShadowLooper.idleMainLooper();
        View shown = show(shadowOf(notifications).getNotification(3));
        // The new-app notification is expected under id 3 and names the app from its label.
        assertEquals("Game is Safe", text(shown, R.id.alert));
        shown.findViewById(R.id.checkdetail).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping the details button also has to cancel the notification, leaving none posted.
        assertEquals(0, shadowOf(notifications).size());
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(jzz_NewInstall_AppInfo.class.getName(), opened.getComponent().getClassName());
        assertEquals("com.example.game", opened.getStringExtra("pkgname"));

        jzz_NewInstall_AppInfo info = Robolectric.buildActivity(jzz_NewInstall_AppInfo.class, opened).setup().get();
        assertEquals("Game", text(info.getWindow().getDecorView(), R.id.mAppName));
        // The version line is built from the versionName 1.2 and versionCode 12 that installApp
        // sets.
        assertEquals("version 1.2 (12)", text(info.getWindow().getDecorView(), R.id.mAppVersion));
        assertEquals("com.example.game", text(info.getWindow().getDecorView(), R.id.mAppPackage));
        CircleProgressBar storage = (CircleProgressBar) info.findViewById(R.id.storage_progress);
        CircleProgressBar ram = (CircleProgressBar) info.findViewById(R.id.ram_progress);
        CircleProgressBar battery = (CircleProgressBar) info.findViewById(R.id.battry_progress);
        // 262144 blocks with 65536 free means 75 % of storage is used; 3 of 4 GiB of memory
        // available means 25 % is used; the battery ring shows the broadcast's 42.
        assertEquals("75%", storage.getText());
        assertEquals("25%", ram.getText());
        assertEquals("42%", battery.getText());

        storage.performClick();
        assertEquals("android.settings.INTERNAL_STORAGE_SETTINGS", shadowOf(info).getNextStartedActivity().getAction());
        ram.performClick();
        assertEquals(jzz_Ram.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        battery.performClick();
        assertEquals(jzz_MonitorActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // Opening the Monitor from the battery ring is expected to leave this preference false.
        assertFalse(new jzz_SharedPreference(app()).getMonitor_activity_inapp());
        info.findViewById(R.id.mAppLaunch).performClick();
        // The launch button resolves the launcher entry that installApp registered for this
        // package.
        assertEquals("com.example.game", shadowOf(info).getNextStartedActivity().getComponent().getPackageName());
    }

    /** The windows on screen that hold the given view. */
    static List<View> overlays(WindowManager windows, int id) {
        List<View> found = new ArrayList<View>();
        // ShadowWindowManagerImpl keeps every root view added to the window manager; findViewById
        // also searches the root itself, so a matching overlay root counts too.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (window.findViewById(id) != null) {
                found.add(window);
            }
        }
        return found;
    }

    /** Opens the Monitor with one user app and taps its stop button. */
    static jzz_MonitorActivity tapStop() {
        // Settings.canDrawOverlays will return true, so the stop flow continues past the overlay
        // permission check.
        ShadowSettings.setCanDrawOverlays(true);
        TestSupport.installApp("com.example.game", "Game", "/data/app/com.example.game-1");
        jzz_MonitorActivity monitor = Robolectric.buildActivity(jzz_MonitorActivity.class).setup().get();
        // Idling lets the Monitor fill its list of apps before row 0 is read.
        ShadowLooper.idleMainLooper();
        android.widget.ListView list = (android.widget.ListView) monitor.findViewById(R.id.list_batteryapps);
        // The row is created straight from the adapter with no view to reuse; row 0 is the only
        // user app installed here.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_stopapp).performClick();
        return monitor;
    }

    @Test
    public void stopWithAccessibilityOnShowsTheOverlayAndOpensTheAppDetails() {
        Settings.Secure.putInt(app().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        // The enabled services list is colon-separated; another service is placed first, so the
        // check has to find this app's entry further in the list.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.example/.Other:" + app().getPackageName() + "/" + jzz_CheckAccessibilityService.class.getName());
        tapStop();
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(jzz_CheckAccessibilityService.class.getName(), start.getComponent().getClassName());

        ServiceController<jzz_CheckAccessibilityService> service = Robolectric.buildService(jzz_CheckAccessibilityService.class, start).create();
        // onServiceConnected is called by hand, because building the service under Robolectric
        // does not connect it as an accessibility service.
        service.get().onServiceConnected();
        service.startCommand(0, 1);
        List<View> overlay = overlays(jzz_CheckAccessibilityService.windowManager, R.id.img_rocket);
        assertEquals(1, overlay.size());
        // Exactly one window holds the rocket image, and it uses the accessibility overlay type,
        // which needs no overlay permission.
        assertEquals(WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, ((WindowManager.LayoutParams) overlay.get(0).getLayoutParams()).type);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent details = shadowOf(app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // After 600 ms the app details screen for the stopped package is expected to open,
        // addressed by a package: URI.
        assertEquals("package:com.example.game", details.getDataString());

        // the app was stopped already, so no confirm dialog comes: the run still ends
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        // Ending the run must set ServiceRunning back to 0 and clear the service's static window
        // manager.
        assertEquals(0, app().getSharedPreferences("SmartManager", 0).getInt("ServiceRunning", 0));
        assertNull(jzz_CheckAccessibilityService.windowManager);
    }

    @Test
    public void stopWithAccessibilityOffOpensItsSettingsAndTheGuide() {
        jzz_MonitorActivity monitor = tapStop();
        // With no accessibility settings written, the service counts as off, so the accessibility
        // settings screen opens first.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(monitor).getNextStartedActivity().getAction());
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(jzz_TurningOnAccessibilityServiceGuide.class.getName(), start.getComponent().getClassName());

        ServiceController<jzz_TurningOnAccessibilityServiceGuide> guide =
                Robolectric.buildService(jzz_TurningOnAccessibilityServiceGuide.class, start).create().startCommand(0, 1);
        WindowManager windows = jzz_TurningOnAccessibilityServiceGuide.windowManager;
        View overlay = overlays(windows, R.id.btn_Guide).get(0);
        // Unlike the accessibility overlay, the guide runs from an ordinary service, so it uses
        // the application overlay type.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) overlay.getLayoutParams()).type);
        View arrow = overlay.findViewById(R.id.img_rocket_g);
        // The arrow image stays hidden until the guide button is tapped.
        assertEquals(View.GONE, arrow.getVisibility());
        overlay.findViewById(R.id.btn_Guide).performClick();
        assertEquals(View.VISIBLE, arrow.getVisibility());
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // Four seconds after the tap the guide removes its window and clears the static window
        // manager.
        assertTrue(overlays(windows, R.id.btn_Guide).isEmpty());
        assertNull(jzz_TurningOnAccessibilityServiceGuide.windowManager);
    }
}
