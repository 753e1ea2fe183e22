/*
 * Estimates remaining battery minutes from the rawBatteryStats table, read newest first, using
 * only the two latest rows. The newest row supplies the level and charging state, and the gap
 * between its eventTime and the previous row's drives the estimate. The cursor and database helper
 * are closed on every path before the EstimationResult is returned.
 */
package com.hm.the.phone.clean.battery.saver.jzz_graph_estimations;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hm.the.phone.clean.battery.saver.jzz_fragments.jzz_BatteryStatisticsDatabaseOpenHelper;

public class jzz_SimpleEstimationAlgorithm {

    private static final String TAG = "jzz_SimpleEstimationAlgorithm";

    /**
     * Returns the invalid default for an empty table. It returns a valid result with minutes -1
     * when there is only one row or when the two newest rows differ in charging state.
     */
    static public EstimationResult getEstimation(Context context) {
        // Access db
        jzz_BatteryStatisticsDatabaseOpenHelper batteryDbOpenHelper = new jzz_BatteryStatisticsDatabaseOpenHelper(context);
        SQLiteDatabase batteryStatisticsDatabase = batteryDbOpenHelper.getReadableDatabase();

        // Get the last two recorded battery data. 
        Cursor querCursor = batteryStatisticsDatabase.query("rawBatteryStats",
                new String[]{
                        "eventTime",
                        "chargingState",
                        "chargingLevel"},
                null,
                null,
                null,
                null,
                "eventTime DESC");

        if (querCursor.moveToFirst()) {
            long lastEventTime = querCursor.getLong(querCursor.getColumnIndex("eventTime"));
            int lastChargingPercentage = querCursor.getInt(querCursor.getColumnIndex("chargingLevel"));
            int lastChargingState = querCursor.getInt(querCursor.getColumnIndex("chargingState"));

            // The second row is used only if its chargingState matches the newest row's.
            if (querCursor.moveToNext() && querCursor.getInt(querCursor.getColumnIndex("chargingState")) == lastChargingState) {
                long prevEventTime = querCursor.getLong(querCursor.getColumnIndex("eventTime"));

                // The absolute value keeps the gap positive whatever the row order; equal times
                // give a 0-minute estimate.
                long timeDifference = Math.abs(lastEventTime - prevEventTime);

                // Discharging case: level times gap over 60, for example level 80 with a gap of
                // 120 gives 80 * 120 / 60 = 160.
                int lastRemainingMinutes = Math.round(lastChargingPercentage * timeDifference / 60f);
                // Any nonzero state uses the missing percentage instead: level 80 with a gap of
                // 120 gives 20 * 120 / 60 = 40.
                if (lastChargingState != 0) {
                    // Charging: time until the battery is full
                    lastRemainingMinutes = Math.round((100.0F - lastChargingPercentage) * timeDifference / 60f);
                }

                querCursor.close();
                batteryDbOpenHelper.close();

                return new EstimationResult(lastRemainingMinutes, lastChargingPercentage, lastChargingState != 0);
            } else {
                querCursor.close();
                batteryDbOpenHelper.close();
                return new EstimationResult(-1, lastChargingPercentage, lastChargingState != 0);
            }
        } else {
            querCursor.close();
            batteryDbOpenHelper.close();
            return new EstimationResult();
        }
    }
}
