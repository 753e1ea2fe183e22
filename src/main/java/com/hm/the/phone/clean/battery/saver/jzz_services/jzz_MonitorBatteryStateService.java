/*
 * Runs as a sticky started service. onCreate opens the statistics database and loads the newest
 * row as the last known level and state. It then registers two receivers for
 * ACTION_BATTERY_CHANGED, its own and a jzz_BatteryChargeStatus, and onDestroy unregisters both
 * and closes the database. Only its own receiver inserts rows, comparing each broadcast with
 * lastLevel and lastState.
 */
package com.hm.the.phone.clean.battery.saver.jzz_services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.BatteryManager;
import android.os.IBinder;

import com.hm.the.phone.clean.battery.saver.jzz_classes.jzz_BatteryChargeStatus;
import com.hm.the.phone.clean.battery.saver.jzz_fragments.jzz_BatteryStatisticsDatabaseOpenHelper;
import com.hm.the.phone.clean.battery.saver.jzz_fragments.jzz_RawBatteryStatisicsTable;

/**
 * Records the battery history for the graph and the estimates: one rawBatteryStats row each time
 * the level or the charging state changes. It also keeps the stored runtime estimates current
 * through jzz_BatteryChargeStatus.
 */
public class jzz_MonitorBatteryStateService extends Service {

    jzz_BatteryStatisticsDatabaseOpenHelper batteryDbOpenHelper;
    jzz_BatteryChargeStatus jzzBatteryChargeStatus_obj;
    /**
     * state is only ever 0 or 1, so while lastState is still -1 (empty table) the first accepted
     * broadcast is always recorded.
     */
    int lastLevel = -1;
    int lastState = -1;

    private final BroadcastReceiver batteryStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // Missing extras or a non-positive scale are skipped, which also keeps the division
            // below from dividing by zero.
            if (rawLevel == -1 || scale <= 0) {
                return;
            }
            // Integer division to percent: level 150 on scale 200 gives 75, and 199 on 200 gives
            // 99.
            int level = rawLevel * 100 / scale;
            // Any nonzero plugged value counts as charging, so state follows the charger, not the
            // status extra.
            int state = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0 ? 1 : 0;
            if (level != lastLevel || state != lastState) {
                ContentValues values = new ContentValues();
                // Whole seconds, which is what the graph divides by 3600 to get hours.
                values.put(jzz_RawBatteryStatisicsTable.COLUMN_EVENT_TIME, System.currentTimeMillis() / 1000);
                values.put(jzz_RawBatteryStatisicsTable.COLUMN_CHARGING_STATE, state);
                values.put(jzz_RawBatteryStatisicsTable.COLUMN_CHARGING_LEVEL, level);
                batteryDbOpenHelper.getWritableDatabase().insert(jzz_RawBatteryStatisicsTable.TABLE_NAME, null, values);
                // Updated only after the insert, so the next broadcast is compared with what was
                // actually recorded.
                lastLevel = level;
                lastState = state;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        batteryDbOpenHelper = new jzz_BatteryStatisticsDatabaseOpenHelper(this);
        // A restarted service goes on from the newest row, so it does not record the same state twice.
        SQLiteDatabase database = batteryDbOpenHelper.getReadableDatabase();
        Cursor cursor = database.query(jzz_RawBatteryStatisicsTable.TABLE_NAME,
                new String[]{jzz_RawBatteryStatisicsTable.COLUMN_CHARGING_LEVEL, jzz_RawBatteryStatisicsTable.COLUMN_CHARGING_STATE},
                null, null, null, null, jzz_RawBatteryStatisicsTable.COLUMN_EVENT_TIME + " DESC", "1");
        if (cursor.moveToFirst()) {
            lastLevel = cursor.getInt(0);
            lastState = cursor.getInt(1);
        }
        cursor.close();

        jzzBatteryChargeStatus_obj = new jzz_BatteryChargeStatus(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryStateReceiver, filter);
        // Registered here and unregistered in onDestroy, so the estimate updater lives exactly as
        // long as the service.
        registerReceiver(jzzBatteryChargeStatus_obj, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to re-create the service after it is killed; onCreate then
        // picks up from the newest row.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(batteryStateReceiver);
        unregisterReceiver(jzzBatteryChargeStatus_obj);
        batteryDbOpenHelper.close();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
