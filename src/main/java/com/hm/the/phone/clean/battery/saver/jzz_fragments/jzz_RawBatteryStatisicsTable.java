/*
 * Static schema names and hooks for rawBatteryStats; the COLUMN_ constants are what the monitor
 * service inserts and the graph fragment queries.
 */
package com.hm.the.phone.clean.battery.saver.jzz_fragments;

import android.database.sqlite.SQLiteDatabase;

/**
 * Schema of rawBatteryStats, one row per recorded change of the battery: eventTime in seconds,
 * chargingState 0 (discharging) or 1 (charging) and chargingLevel from 0 to 100.
 */
public class jzz_RawBatteryStatisicsTable {

    public static final String TABLE_NAME = "rawBatteryStats";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_EVENT_TIME = "eventTime";
    public static final String COLUMN_CHARGING_STATE = "chargingState";
    public static final String COLUMN_CHARGING_LEVEL = "chargingLevel";

    /**
     * All three data columns are not null, so a row missing any of them is rejected; the
     * autoincrement _id follows insertion order, which the tests sort by.
     */
    private static final String TABLE_CREATE = "create table " + TABLE_NAME + "( "
            + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_EVENT_TIME + " integer not null, "
            + COLUMN_CHARGING_STATE + " integer not null, "
            + COLUMN_CHARGING_LEVEL + " integer not null);";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(TABLE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Upgrade and downgrade both drop the whole history, so the graph and estimates start
        // again from no data.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }

    public static void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        onUpgrade(database, oldVersion, newVersion);
    }
}
