package com.hm.the.phone.clean.battery.saver.jzz_graph_estimations;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.hm.the.phone.clean.battery.saver.jzz_fragments.jzz_BatteryStatisticsDatabaseOpenHelper;

/**
 * Like jzz_SimpleEstimationAlgorithm, but averages up to MAX_N gaps between consecutive records,
 * read from the newest backwards.
 */
public class jzz_SimpleEstimationAlgorithm2 {

    /**
     * The maximum number of previous events to consider in the estimation. (>= 1)
     */
    private static final int MAX_N = 3;

    private static final String TAG = "jzz_SimpleEstimationAlgorithm2";

    static public EstimationResult getEstimation(Context context) {
        // Access db
        jzz_BatteryStatisticsDatabaseOpenHelper batteryDbOpenHelper = new jzz_BatteryStatisticsDatabaseOpenHelper(context);
        SQLiteDatabase batteryStatisticsDatabase = batteryDbOpenHelper.getReadableDatabase();

        // Get the recorded battery data, newest first.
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

            int eventTimeColumnID = querCursor.getColumnIndex("eventTime");
            int lastChargingPercentageColumnID = querCursor.getColumnIndex("chargingLevel");
            int lastChargingStateColumnID = querCursor.getColumnIndex("chargingState");

            long lastEventTime = querCursor.getLong(eventTimeColumnID);
            int lastChargingPercentage = querCursor.getInt(lastChargingPercentageColumnID);
            int lastChargingState = querCursor.getInt(lastChargingStateColumnID);

            // With only one record, or a state change right after it, minutes is -1 while isValid
            // stays true.
            if (querCursor.moveToNext() && querCursor.getInt(lastChargingStateColumnID) == lastChargingState) {

                // Given the event pair, we can measure time difference between two consecutive recording events.
                // We also save previous event pairs in order to compute their time difference as well.
                long[] timeDifferences = new long[MAX_N];
                // Every slot starts at 0. The averaging below treats 0 as an unfilled slot.
                for (int i = 0; i < MAX_N; ++i) {
                    timeDifferences[i] = 0;
                }

                // Get the previous event
                long prevEventTime = querCursor.getLong(eventTimeColumnID);
                timeDifferences[0] = Math.abs(lastEventTime - prevEventTime);
                Log.v(TAG, String.format("Calculated the time between the last two (%d, %d) events: %d", lastEventTime, prevEventTime, timeDifferences[0]));

                // Reads at most MAX_N + 1 records and stops at the first older record whose
                // charging state differs. Gaps gathered before it are kept.
                for (int currentStep = 1; currentStep < MAX_N && querCursor.moveToNext(); ++currentStep) {
                    // Check if state is unchanged
                    if (querCursor.getInt(lastChargingStateColumnID) != lastChargingState) {
                        break;
                    }

                    // Get the next most previous event
                    lastEventTime = prevEventTime;
                    // lastEventTime has just moved back one record, so each gap is between
                    // neighbouring records, not measured from the newest.
                    prevEventTime = querCursor.getLong(eventTimeColumnID);
                    timeDifferences[currentStep] = Math.abs(lastEventTime - prevEventTime);
                }

                // Calculate the average time between events.
                long averageTimeDifference = 0;
                int i = 0;
                // Counts only leading nonzero gaps, so a zero gap from equal eventTime values also
                // ends the average.
                while (i < MAX_N && timeDifferences[i] > 0) {
                    averageTimeDifference += timeDifferences[i];
                    ++i;
                }
                // E.g. gaps 60, 90 and 120 average 90. If the first gap is 0, i is 0, 0.0 / 0 is
                // NaN and Math.round gives 0, so the estimate becomes 0 minutes.
                averageTimeDifference = Math.round((double) averageTimeDifference / i);

                int lastRemainingMinutes;

                // Discharging scales by the current level and charging by the missing percentage.
                // E.g. level 40 while discharging with an average gap of 90 gives 60 minutes.
                if (lastChargingState == 0) {
                    // If the record state is discharging, compute the remaining life minutes
                    lastRemainingMinutes = Math.round(lastChargingPercentage * averageTimeDifference / 60f);
                    Log.v(TAG, String.format("Calculated remaining battery life in minutes: %d", lastRemainingMinutes));
                } else {
                    // If the record state is charging, compute the time needed to fully charge the batter.
                    lastRemainingMinutes = Math.round((100.0F - lastChargingPercentage) * averageTimeDifference / 60f);
                    Log.v(TAG, String.format("Calculated remaining charging time in minutes: %d", lastRemainingMinutes));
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
