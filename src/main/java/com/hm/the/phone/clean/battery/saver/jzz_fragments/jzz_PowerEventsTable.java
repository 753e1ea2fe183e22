/*
 * Holds the powerEvents schema and static create, upgrade and downgrade hooks for an open helper
 * to call with its database.
 */
package com.hm.the.phone.clean.battery.saver.jzz_fragments;

import android.database.sqlite.SQLiteDatabase;

/**
 * Schema of powerEvents: the time of each charger connect or disconnect and whether it connected.
 */
public class jzz_PowerEventsTable {

    public static final String TABLE_NAME = "powerEvents";

    private static final String TABLE_CREATE = "create table " + TABLE_NAME + "( "
            + "_id integer primary key autoincrement, "
            + "eventTime integer not null, "
            + "connected integer not null);";

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(TABLE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any version change, up or down, drops all recorded events before the table is created
        // again.
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(database);
    }

    public static void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        onUpgrade(database, oldVersion, newVersion);
    }
}
