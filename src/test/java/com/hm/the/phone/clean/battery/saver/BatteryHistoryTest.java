/*
 * Checks the battery history path under Robolectric: the monitor service turning faked battery
 * broadcasts into rawBatteryStats rows, and the Monitor screen turning stored rows into estimate
 * text beside its app list. recordedRows reads the table back through the app's own open helper,
 * so the tests see the same database the service writes.
 */
package com.hm.the.phone.clean.battery.saver;

import static com.hm.the.phone.clean.battery.saver.TestSupport.app;
import static com.hm.the.phone.clean.battery.saver.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.BatteryManager;
import android.widget.ListView;
import android.widget.TextView;

import com.hm.the.phone.clean.battery.saver.jzz_activites.jzz_MonitorActivity;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_SharedPreference;
import com.hm.the.phone.clean.battery.saver.jzz_fragments.jzz_BatteryStatisticsDatabaseOpenHelper;
import com.hm.the.phone.clean.battery.saver.jzz_services.jzz_MonitorBatteryStateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryHistoryTest {

    @Before
    public void setUp() {
        // left set by a stop tap of an earlier test in this process
        jzz_MonitorActivity.force_stop = false;
    }

    static List<int[]> recordedRows() {
        jzz_BatteryStatisticsDatabaseOpenHelper helper = new jzz_BatteryStatisticsDatabaseOpenHelper(app());
        SQLiteDatabase database = helper.getReadableDatabase();
        // Sorted by _id, that is, insertion order; each pair is [chargingState, chargingLevel].
        Cursor cursor = database.query("rawBatteryStats", new String[]{"chargingState", "chargingLevel"}, null, null, null, null, "_id");
        List<int[]> rows = new ArrayList<int[]>();
        while (cursor.moveToNext()) {
            rows.add(new int[]{cursor.getInt(0), cursor.getInt(1)});
        }
        cursor.close();
        helper.close();
        return rows;
    }

    @Test
    public void serviceRecordsEachChangeOfLevelOrChargingAndKeepsTheEstimatesCurrent() {
        // create() runs onCreate, which registers the receivers; a broadcast sent before it would
        // not be heard.
        ServiceController<jzz_MonitorBatteryStateService> service =
                Robolectric.buildService(jzz_MonitorBatteryStateService.class).create().startCommand(0, 1);
        TestSupport.sendBattery(80, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // Same level and state as the send before, so nothing is recorded: four sends, three rows.
        TestSupport.sendBattery(80, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        TestSupport.sendBattery(79, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // The level is unchanged, but plugged AC turns state to 1, which alone is enough for a new
        // row.
        TestSupport.sendBattery(79, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);

        List<int[]> rows = recordedRows();
        assertEquals(3, rows.size());
        assertEquals("0 80", rows.get(0)[0] + " " + rows.get(0)[1]);
        assertEquals("0 79", rows.get(1)[0] + " " + rows.get(1)[1]);
        assertEquals("1 79", rows.get(2)[0] + " " + rows.get(2)[1]);
        // Written by the service's second receiver from the same broadcasts, not by the
        // row-recording one.
        assertEquals("15 h 18 m", new jzz_SharedPreference(app()).getBattery_hour());

        service.destroy();
        // After destroy both receivers are unregistered, so this change leaves the count at three.
        TestSupport.sendBattery(78, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(3, recordedRows().size());

        // started again, it goes on from the last record instead of recording it twice
        Robolectric.buildService(jzz_MonitorBatteryStateService.class).create().startCommand(0, 2);
        // The new service loads 79 and charging from the newest row; 78 while discharging differs,
        // so exactly one row is added.
        TestSupport.sendBattery(78, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // Runs whatever is queued on the main looper before the rows are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(4, recordedRows().size());
    }

    @Test
    public void monitorShowsTheEstimateAndTheUserInstalledApps() {
        TestSupport.runAsyncTasksInline();
        // Four stored records are enough for the estimator to produce a value.
        StorageTest.insertBatteryRows(new int[]{0, 0, 43}, new int[]{120, 0, 42}, new int[]{210, 0, 41}, new int[]{270, 0, 40});
        TestSupport.installApp("com.example.game", "Game", "/data/app/com.example.game-1");
        TestSupport.installApp("com.example.system", "System Tool", "/system/app/SystemTool");
        TestSupport.installApp("com.whatsapp", "Chat", "/data/app/com.whatsapp-1");
        TestSupport.installApp("com.google.android.youtube", "Video", "/data/app/com.google.android.youtube-1");

        // setup() runs create through resume, so the graph fragment's onResume reads these rows
        // during the build.
        jzz_MonitorActivity monitor = Robolectric.buildActivity(jzz_MonitorActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // "Remaining" comes from the fragment's discharging branch.
        assertEquals("Remaining 1 h 0 min", text(monitor, R.id.txt_estimation));

        ListView list = (ListView) monitor.findViewById(R.id.list_batteryapps);
        // Only the game package is expected, though three of the four installed packages sit under
        // /data/app.
        assertEquals(1, list.getAdapter().getCount());
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.list_app_name);
        assertEquals("Game", name.getText().toString());
    }

    @Test
    public void monitorSaysWhenThereIsNoEstimateYet() {
        TestSupport.runAsyncTasksInline();
        // A single record must give no estimate, which the fragment shows as "Not enough data
        // yet".
        StorageTest.insertBatteryRows(new int[]{0, 1, 43});
        jzz_MonitorActivity monitor = Robolectric.buildActivity(jzz_MonitorActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Not enough data yet", text(monitor, R.id.txt_estimation));
    }
}
