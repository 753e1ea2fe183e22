package com.hm.the.phone.clean.battery.saver;

import static com.hm.the.phone.clean.battery.saver.TestSupport.app;
import static org.junit.Assert.assertEquals;

import android.os.BatteryManager;
import android.widget.TextView;

import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_FirstActivity;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_SharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() {
        TestSupport.runAsyncTasksInline();
    }

    @Test
    public void showsBatteryStateAndStoresItsEstimate() {
        TestSupport.sendBattery(42, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
        ActivityController<jzz_FirstActivity> controller = Robolectric.buildActivity(jzz_FirstActivity.class).setup();
        ShadowLooper.idleMainLooper();
        jzz_FirstActivity activity = controller.get();

        assertEquals("42%", ((TextView) activity.findViewById(R.id.batterylevel)).getText().toString());
        assertEquals("Status Charging", ((TextView) activity.findViewById(R.id.batterystatus)).getText().toString());
        assertEquals("Plugged USB", ((TextView) activity.findViewById(R.id.batteryplugin)).getText().toString());
        assertEquals("8 h 53 m", new jzz_SharedPreference(app()).getBattery_hour());
    }
}
