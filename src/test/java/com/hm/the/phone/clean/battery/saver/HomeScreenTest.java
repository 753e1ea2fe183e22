/*
 * Drives the home, details and charging screens under Robolectric with battery broadcasts faked by
 * TestSupport. It checks what the screens show, which estimates they store, which services and
 * alarm they start, and which intents their buttons, drawer items and dialogs fire. setUp makes
 * AsyncTasks run inline before every test, and launch builds the home activity and drains the main
 * looper so posted work has run. startedServices empties the shadow application's queue of
 * started-service intents, so each call sees only what was started since the previous one.
 */
package com.hm.the.phone.clean.battery.saver;

import static com.hm.the.phone.clean.battery.saver.TestSupport.app;
import static com.hm.the.phone.clean.battery.saver.TestSupport.text;
import static com.hm.the.phone.clean.battery.saver.TestSupport.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.hm.the.phone.clean.battery.saver.jzz_accessibility_service.jzz_AppNotification;
import com.hm.the.phone.clean.battery.saver.jzz_accessibility_service.jzz_BatteryNotification;
import com.hm.the.phone.clean.battery.saver.jzz_accessibility_service.jzz_IgnorAppsBroadCastReceiver;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_ChargingActivity;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_DetailsActivity;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_FirstActivity;
import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_NotiSetting;
import com.hm.the.phone.clean.battery.saver.jzz_chareder_status.jzz_OverlayService;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_Database;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_SharedPreference;
import com.hm.the.phone.clean.battery.saver.jzz_services.jzz_MonitorBatteryStateService;
import com.jzz.the.it.solution.market.library.activity.PromotionalApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() {
        TestSupport.runAsyncTasksInline();
    }

    static jzz_FirstActivity launch() {
        // setup() takes the activity through create, start, post-create and resume and makes it
        // visible.
        jzz_FirstActivity activity = Robolectric.buildActivity(jzz_FirstActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static List<String> startedServices() {
        List<String> names = new ArrayList<String>();
        Intent intent;
        // getNextStartedService removes the intent it returns and gives null once none are left,
        // which ends the loop.
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void showsBatteryStateStoresItsEstimateAndStartsTheServices() {
        // Sent before the activity exists; the assertions below expect the screen to show it right
        // after launch.
        TestSupport.sendBattery(42, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
        jzz_FirstActivity activity = launch();

        assertEquals("42%", text(activity, R.id.batterylevel));
        assertEquals("Status Charging", text(activity, R.id.batterystatus));
        assertEquals("Plugged USB", text(activity, R.id.batteryplugin));
        // The charging icon shows while plugged in and is gone after the unplug below.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_battery_charg).getVisibility());
        assertEquals(R.drawable.cell_half, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.img_battery)).getDrawable()).getCreatedFromResId());
        jzz_SharedPreference preference = new jzz_SharedPreference(app());
        // The estimates stored for the 42% state; the same texts appear on the charging and
        // details screens in later tests.
        assertEquals("8 h 53 m", preference.getBattery_hour());
        assertEquals("294 h", preference.getBattery_standby());

        List<String> services = startedServices();
        assertTrue(services.contains(jzz_MonitorBatteryStateService.class.getName()));
        assertTrue(services.contains(jzz_BatteryNotification.class.getName()));
        assertTrue(services.contains(jzz_OverlayService.class.getName()));
        // App_noti_status is still at its default false here; once it is set to true below, a
        // launch starts this service.
        assertTrue(!services.contains(jzz_AppNotification.class.getName()));

        // The activity stays registered, so an unplug updates the labels, hides the charging icon
        // and rewrites the stored Battery_hour.
        TestSupport.sendBattery(95, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals("95%", text(activity, R.id.batterylevel));
        assertEquals("Disconnected", text(activity, R.id.batteryplugin));
        assertEquals(View.GONE, activity.findViewById(R.id.img_battery_charg).getVisibility());
        assertEquals("18 h 25 m", preference.getBattery_hour());

        // with the monitor already running, it is not started again
        ActivityManager.RunningServiceInfo monitor = new ActivityManager.RunningServiceInfo();
        monitor.service = new ComponentName(app(), jzz_MonitorBatteryStateService.class);
        // The shadow ActivityManager now lists the monitor as running, which is what
        // jzz_ApplicationCore.isServiceRunning checks by class name.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(monitor));
        preference.setApp_noti_status(true);
        launch();
        // Only intents from this second launch remain, because the earlier call drained the queue.
        services = startedServices();
        assertTrue(services.contains(jzz_AppNotification.class.getName()));
        // A monitor already listed as running is not started a second time.
        assertTrue(!services.contains(jzz_MonitorBatteryStateService.class.getName()));
    }

    @Test
    public void firstLaunchSavesTheDefaultModesAndSetsTheDailyAlarmOnce() {
        // The first launch writes three default modes and schedules one repeating alarm.
        launch();
        assertEquals(3, new jzz_Database(app()).get_modevalues().size());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm repeats daily and its PendingIntent targets jzz_IgnorAppsBroadCastReceiver.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(jzz_IgnorAppsBroadCastReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // A second launch must change neither count: no duplicate modes and no second alarm.
        launch();
        assertEquals(3, new jzz_Database(app()).get_modevalues().size());
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void drawerItemsOpenWhatTheySay() {
        jzz_FirstActivity activity = launch();
        // Items are fired through the menu itself, so the drawer never has to be opened.
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.nav_view);

        // More apps opens a market search; rate us opens this app's own store page, built from its
        // package name.
        navigation.getMenu().performIdentifierAction(R.id.nav_more, 0);
        assertEquals("market://search?q=exampleapps", shadowOf(activity).getNextStartedActivity().getDataString());
        navigation.getMenu().performIdentifierAction(R.id.nav_rateus, 0);
        assertEquals("https://play.google.com/store/apps/details?id=" + app().getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        navigation.getMenu().performIdentifierAction(R.id.noti_setting, 0);
        assertEquals(jzz_NotiSetting.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        navigation.getMenu().performIdentifierAction(R.id.nav_share, 0);
        // Share wraps an ACTION_SEND intent in a chooser, with the store link as EXTRA_TEXT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app().getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        navigation.getMenu().performIdentifierAction(R.id.nav_privace, 0);
        assertEquals("https://privacy.example/policy.html", shadowOf(activity).getNextStartedActivity().getDataString());
        // This item starts no activity and, unlike exit, leaves the home screen running.
        navigation.getMenu().performIdentifierAction(R.id.save_clean, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(!activity.isFinishing());
        // Exit finishes the home activity.
        navigation.getMenu().performIdentifierAction(R.id.nav_exit, 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingTheDrawerPicksABannerThatOpensItsOwnStorePage() {
        // Maps each banner drawable to a part of the store id its click must open; a banner
        // outside this map makes pages.get return null, and contains(null) then throws, failing
        // the test.
        Map<Integer, String> pages = new HashMap<Integer, String>();
        pages.put(R.drawable.banner_amoled, "always.on.display.amoled");
        pages.put(R.drawable.banner_friend, "find.my.friends.family.locator");
        pages.put(R.drawable.feature_vpn, "supervpn.proxy.vpn.free");
        pages.put(R.drawable.banner_light, "blue.light.filter.eye.care");
        jzz_FirstActivity activity = launch();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        View banner = activity.findViewById(R.id.linear_drawerapps);
        // Each of the eight rounds opens the menu, then opens and closes the drawer without
        // animation so both take effect at once. It reads which banner the close chose and checks
        // that a click opens that banner's page.
        for (int i = 0; i < 8; i++) {
            clickText(activity.getWindow().getDecorView(), "Menu");
            drawer.openDrawer(Gravity.START, false);
            drawer.closeDrawer(Gravity.START, false);
            // getCreatedFromResId gives the drawable resource the banner's background was loaded
            // from.
            int shown = shadowOf(banner.getBackground()).getCreatedFromResId();
            banner.performClick();
            assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains(pages.get(shown)));
        }
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        jzz_FirstActivity activity = launch();
        View root = activity.getWindow().getDecorView();

        // Discover opens the promotional apps screen of the market library.
        activity.findViewById(R.id.btn_Discover).performClick();
        assertEquals(PromotionalApps.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Battery Use hands off to the system's power usage summary instead of an app screen.
        clickText(root, "Battery Use");
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(activity).getNextStartedActivity().getAction());
        clickText(root, "Charging");
        assertEquals(jzz_ChargingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Smart Manager first shows a SweetAlert dialog; the store page opens only from its
        // confirm button.
        clickText(root, "Smart Manager");
        Dialog storeDialog = ShadowDialog.getLatestDialog();
        storeDialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.zee.techno.apps.smart.manager.memory.ram.cleaner",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void detailsShowTheBroadcastAndTheStoredEstimatesAndGoBack() {
        // AC-plugged and charging at 42%, so the live page has values to show.
        TestSupport.sendBattery(42, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        jzz_FirstActivity home = launch();
        // Opening details finishes the home screen; the details activity is then built from the
        // intent home started.
        clickText(home.getWindow().getDecorView(), "Details");
        assertTrue(home.isFinishing());
        jzz_DetailsActivity details = Robolectric.buildActivity(jzz_DetailsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        // The live page mirrors the faked broadcast: health, level, plug, status, technology,
        // temperature with one decimal and a voltage text that starts with a space.
        assertEquals("Good", text(details, R.id.txt_detail_health));
        assertEquals("42 %", text(details, R.id.txt_detail_battery));
        assertEquals("Ac", text(details, R.id.txt_detail_plugged));
        assertEquals("Charging", text(details, R.id.txt_detail_status));
        assertEquals("Li-ion", text(details, R.id.txt_detail_tech));
        assertEquals("31.2\u00B0C", text(details, R.id.txt_detail_temp));
        assertEquals(" 4200 mV", text(details, R.id.txt_detail_voltage));
        // The second page shows the stored estimate strings as saved, such as the standby value
        // the home screen stored.
        assertEquals("14 h", text(details, R.id.txt_music));
        assertEquals("294 h", text(details, R.id.txt_standby));
        assertEquals("3 h", text(details, R.id.txt_sms));
        assertEquals("8 h", text(details, R.id.txt_network));
        assertEquals("10 h", text(details, R.id.txt_video));

        // The back image reopens the home screen and finishes the details activity.
        details.findViewById(R.id.img_main_back).performClick();
        assertEquals(jzz_FirstActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        assertTrue(details.isFinishing());
    }

    @Test
    public void chargingScreenShowsBarsAndTimeByLevelAndAnimatesWhilePlugged() throws Exception {
        // At 42% while discharging, only the red and yellow bars show, and the time left matches
        // the estimate stored for this level.
        TestSupport.sendBattery(42, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        ActivityController<jzz_ChargingActivity> controller = Robolectric.buildActivity(jzz_ChargingActivity.class).setup();
        jzz_ChargingActivity charging = controller.get();
        ShadowLooper.idleMainLooper();
        assertEquals("42 %", text(charging, R.id.txt_charg_status));
        assertEquals("8 h 53 m", text(charging, R.id.txt_charg_timeleft));
        int[] bars = {R.id.imgRebarbar, R.id.imgYellowbar, R.id.imgGreenbar, R.id.imgGreenbar_2};
        assertBars(charging, bars, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);

        // At 95% all four bars show.
        TestSupport.sendBattery(95, 0, BatteryManager.BATTERY_STATUS_FULL);
        assertEquals("95 %", text(charging, R.id.txt_charg_status));
        assertEquals("18 h 25 m", text(charging, R.id.txt_charg_timeleft));
        assertBars(charging, bars, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);

        // plugged in, the bars fill one by one, starting from the red one
        TestSupport.sendBattery(95, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        // Real time passes before the main looper runs, so any step posted meanwhile is applied.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // 300 ms after plugging in, only the red bar is shown.
        assertBars(charging, bars, View.VISIBLE, View.GONE, View.GONE, View.GONE);
        // Unplugging stops the filling, and the bars show the level again: all four at 95%.
        TestSupport.sendBattery(95, 0, BatteryManager.BATTERY_STATUS_FULL);
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper();
        assertBars(charging, bars, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);

        // left while still plugged in, the animation stops with the screen
        TestSupport.sendBattery(95, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
        Thread.sleep(300);
        // The activity is paused, stopped and destroyed while still plugged in.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        // Visibilities are captured right after destroy; after another 1200 ms they must be
        // unchanged, showing nothing moves the bars on any more.
        int[] shown = new int[bars.length];
        for (int i = 0; i < bars.length; i++) {
            shown[i] = charging.findViewById(bars[i]).getVisibility();
        }
        Thread.sleep(1200);
        ShadowLooper.idleMainLooper();
        assertBars(charging, bars, shown);
    }

    /**
     * visibility lines up with bars by index, passed as separate values or as one int array as in
     * the last check; fewer values than bars throws ArrayIndexOutOfBoundsException.
     */
    static void assertBars(jzz_ChargingActivity activity, int[] bars, int... visibility) {
        for (int i = 0; i < bars.length; i++) {
            assertEquals("bar " + i, visibility[i], activity.findViewById(bars[i]).getVisibility());
        }
    }

    @Test
    public void eachChargeButtonOpensTheDialogOnItsPage() {
        jzz_ChargingActivity charging = Robolectric.buildActivity(jzz_ChargingActivity.class).setup().get();
        // Buttons and titles are in page order, so button i must open the dialog on page i.
        int[] buttons = {R.id.btn_fastcharge, R.id.btn_fullcharge, R.id.btn_tricklecharge};
        String[] titles = {"Fast Charge", "Full Charge", "Trickle Charge"};
        for (int i = 0; i < 3; i++) {
            charging.findViewById(buttons[i]).performClick();
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ViewPager pager = (ViewPager) dialog.findViewById(R.id.myfivepanelpager);
            // The dialog's pager starts on the tapped button's page, out of three.
            assertEquals(i, pager.getCurrentItem());
            assertEquals(3, pager.getAdapter().getCount());
            ArrayList<View> found = new ArrayList<View>();
            // Exactly one view in the pager's loaded pages carries this title.
            pager.findViewsWithText(found, titles[i], View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, found.size());
            // Dismissed so only one dialog is showing when the next button is tapped.
            dialog.dismiss();
        }
    }
}
