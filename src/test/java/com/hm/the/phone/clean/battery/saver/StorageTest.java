/*
 * Tests the app's SQLite storage, battery time estimates and size formatting against a fresh
 * Robolectric database for each test. insertBatteryRows writes raw battery records through the
 * app's open helper and closes it, so the estimation calls that follow open and read the database
 * themselves. The expected minutes come from the gap in seconds per percent, multiplied by the
 * percent left to empty or to full.
 */
package com.hm.the.phone.clean.battery.saver;

import static com.hm.the.phone.clean.battery.saver.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.hm.the.phone.clean.battery.saver.jzz_classes.jzz_AddModeFirst;
import com.hm.the.phone.clean.battery.saver.jzz_classes.jzz_Detail;
import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_Database;
import com.hm.the.phone.clean.battery.saver.jzz_fragments.jzz_BatteryStatisticsDatabaseOpenHelper;
import com.hm.the.phone.clean.battery.saver.jzz_getset.jzz_Modevalues;
import com.hm.the.phone.clean.battery.saver.jzz_graph_estimations.EstimationResult;
import com.hm.the.phone.clean.battery.saver.jzz_graph_estimations.jzz_SimpleEstimationAlgorithm;
import com.hm.the.phone.clean.battery.saver.jzz_graph_estimations.jzz_SimpleEstimationAlgorithm2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /** Inserts rawBatteryStats rows of {eventTime, chargingState, chargingLevel}. */
    static void insertBatteryRows(int[]... rows) {
        // The helper creates the rawBatteryStats table when it is first opened, so rows can be
        // written before the app has run.
        jzz_BatteryStatisticsDatabaseOpenHelper helper = new jzz_BatteryStatisticsDatabaseOpenHelper(app());
        SQLiteDatabase database = helper.getWritableDatabase();
        for (int[] row : rows) {
            ContentValues values = new ContentValues();
            values.put("eventTime", row[0]);
            values.put("chargingState", row[1]);
            values.put("chargingLevel", row[2]);
            database.insert("rawBatteryStats", null, values);
        }
        // Closing the helper releases the database before the estimation code opens its own
        // connection.
        helper.close();
    }

    @Test
    public void defaultModesAreSavedInOrderAndCanBeUpdatedAndDeleted() {
        // Writes the three default modes, which are expected to get ids 1 to 3 in the order
        // Prolong, General, Sleep.
        jzz_AddModeFirst.save_new_mode(app());
        jzz_Database database = new jzz_Database(app()).open();
        ArrayList<jzz_Modevalues> modes = database.get_modevalues();
        assertEquals(3, modes.size());
        String[] names = {"Prolong", "General", "Sleep"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], modes.get(i).getName());
            assertEquals(i + 1, modes.get(i).getMode_id());
        }
        assertEquals("20", modes.get(1).getBrightness());
        assertEquals("30", modes.get(1).getTimeout());

        // After the id, the arguments go in the order of the getters checked below: name,
        // brightness, timeout, vibrate, wifi, sync, feedback, bluetooth.
        database.updatet_modevalues(2, "Work", "40", "2", "On", "On", "Off", "On", "Off");
        jzz_Modevalues work = database.get_modevalues().get(1);
        assertEquals("Work", work.getName());
        assertEquals("40", work.getBrightness());
        assertEquals("2", work.getTimeout());
        assertEquals("On", work.getVibrate());
        assertEquals("On", work.getWifi());
        assertEquals("Off", work.getSync());
        assertEquals("On", work.getFeedback());
        assertEquals("Off", work.getBluetooth());

        // delete_mode returns the number of rows removed: 1 the first time, 0 once the row is
        // gone.
        assertEquals(1, database.delete_mode(2));
        assertEquals(0, database.delete_mode(2));
        modes = database.get_modevalues();
        // The remaining ids stay 1 and 3, since deleting does not renumber rows.
        assertEquals(Arrays.asList(1, 3), Arrays.asList(modes.get(0).getMode_id(), modes.get(1).getMode_id()));
    }

    @Test
    public void ignoredAppNamesAreAddedReadAndAllDeleted() {
        jzz_Database database = new jzz_Database(app()).open();
        database.add_ignore_appsname("Game");
        database.add_ignore_appsname("Chat");
        // Names come back in insertion order, and delete_ignoreapp empties the whole table.
        assertEquals(Arrays.asList("Game", "Chat"), database.get_ignore_appsname());
        database.delete_ignoreapp();
        assertTrue(database.get_ignore_appsname().isEmpty());
    }

    @Test
    public void lastTwoRecordsGiveMinutesLeftOrUntilFull() {
        // One percent fell in 120 seconds, so the 50 % left gives 6000 seconds, or 100 minutes.
        insertBatteryRows(new int[]{0, 0, 51}, new int[]{120, 0, 50});
        EstimationResult discharging = jzz_SimpleEstimationAlgorithm.getEstimation(app());
        assertEquals(100, discharging.minutes);
        assertFalse(discharging.charging);

        // These rows come after the first two; only the last two are used: 90 seconds per percent
        // times the 20 % to full gives 1800 seconds, or 30 minutes.
        insertBatteryRows(new int[]{200, 1, 79}, new int[]{290, 1, 80});
        EstimationResult charging = jzz_SimpleEstimationAlgorithm.getEstimation(app());
        assertEquals(30, charging.minutes);
        assertTrue(charging.charging);
        assertEquals(80, charging.level);
    }

    @Test
    public void estimatesWithoutAPairOfRecordsAreNotNumbers() {
        EstimationResult empty = jzz_SimpleEstimationAlgorithm.getEstimation(app());
        // With no records, both algorithms return a result marked as not valid.
        assertFalse(empty.isValid);
        assertFalse(jzz_SimpleEstimationAlgorithm2.getEstimation(app()).isValid);

        insertBatteryRows(new int[]{0, 0, 60});
        EstimationResult one = jzz_SimpleEstimationAlgorithm.getEstimation(app());
        assertTrue(one.isValid);
        // A single record is enough for a valid result, but with no gap to measure, minutes is -1.
        assertEquals(-1, one.minutes);
        assertEquals(-1, jzz_SimpleEstimationAlgorithm2.getEstimation(app()).minutes);

        // The new record's charging state differs from the one before it, so no rate can be taken
        // and minutes stays -1.
        insertBatteryRows(new int[]{60, 1, 60});
        assertEquals(-1, jzz_SimpleEstimationAlgorithm.getEstimation(app()).minutes);
        EstimationResult changed = jzz_SimpleEstimationAlgorithm2.getEstimation(app());
        assertEquals(-1, changed.minutes);
        // The second algorithm still reports the charging state of the latest record.
        assertTrue(changed.charging);
    }

    @Test
    public void secondAlgorithmAveragesUpToThreeGapsOfTheSameState() {
        insertBatteryRows(new int[]{0, 0, 43}, new int[]{120, 0, 42}, new int[]{210, 0, 41}, new int[]{270, 0, 40});
        EstimationResult discharging = jzz_SimpleEstimationAlgorithm2.getEstimation(app());
        // gaps 60, 90 and 120 average 90 seconds a percent; 40 % left gives 60 minutes
        assertEquals(60, discharging.minutes);
        // The 60 minutes are also split into 1 hour and 0 minutes.
        assertEquals(1, discharging.remainingHours);
        assertEquals(0, discharging.remainingMinutes);

        // the discharging record before them ends the gaps taken: 60 and 120 average 90 seconds,
        // and 20 % to fill gives 30 minutes
        insertBatteryRows(new int[]{1000, 1, 78}, new int[]{1120, 1, 79}, new int[]{1180, 1, 80});
        EstimationResult charging = jzz_SimpleEstimationAlgorithm2.getEstimation(app());
        assertTrue(charging.charging);
        assertEquals(30, charging.minutes);
    }

    @Test
    public void estimationSurvivesABundle() {
        // 135 minutes at 50 % while charging goes through a Bundle and back; the split gives 2
        // hours and 15 minutes.
        EstimationResult result = EstimationResult.fromBundle(new EstimationResult(135, 50, true).toBundle());
        assertTrue(result.isValid);
        assertTrue(result.charging);
        assertEquals(135, result.minutes);
        assertEquals(50, result.level);
        assertEquals(2, result.remainingHours);
        assertEquals(15, result.remainingMinutes);
        // A result built with no arguments stays invalid after the round trip.
        assertFalse(EstimationResult.fromBundle(new EstimationResult().toBundle()).isValid);
    }

    @Test
    public void sizesReadAsWholeKilobytesAndMegabytesAndOneDecimalAbove() {
        assertEquals("512 byte", jzz_Detail.bytesToHuman(512));
        // 1600 bytes is about 1.56 KiB, which rounds to a whole 2 KB.
        assertEquals("2 KB", jzz_Detail.bytesToHuman(1600));
        assertEquals("3 MB", jzz_Detail.bytesToHuman(3L * 1024 * 1024));
        // 1610612736 bytes is 1.5 × 1024³, shown with one decimal as 1.5 GB.
        assertEquals("1.5 GB", jzz_Detail.bytesToHuman(1610612736L));
    }
}
