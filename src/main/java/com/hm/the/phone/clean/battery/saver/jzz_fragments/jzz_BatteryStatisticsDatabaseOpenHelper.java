/*
 * Declares the SQLite helper that opens the battery statistics database and hands every schema
 * event to two table classes, raw battery statistics first and power events second, so each table
 * owns its own create, upgrade and downgrade steps.
 */
package com.hm.the.phone.clean.battery.saver.jzz_fragments;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class jzz_BatteryStatisticsDatabaseOpenHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "batteryUsageStatistics.db";
    /**
     * Changing this number makes the framework call onUpgrade or onDowngrade on the next open,
     * which is where both tables must handle the version step.
     */
    public static final int DATABASE_VERSION = 5;



    
    public jzz_BatteryStatisticsDatabaseOpenHelper(Context context  ) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate( SQLiteDatabase database ) {
        // Each table class receives the same database object, so all tables live in one file.
        jzz_RawBatteryStatisicsTable.onCreate(database);
        jzz_PowerEventsTable.onCreate(database);
    }

    @Override
    public void onUpgrade( SQLiteDatabase database,
                           int oldVersion,
                           int newVersion ) {
        jzz_RawBatteryStatisicsTable.onUpgrade(database, oldVersion, newVersion);
        jzz_PowerEventsTable.onUpgrade(database, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade( SQLiteDatabase database,
                             int oldVersion,
                             int newVersion ) {
        jzz_RawBatteryStatisicsTable.onDowngrade(database, oldVersion, newVersion);
        jzz_PowerEventsTable.onDowngrade(database, oldVersion, newVersion);
    }


}
