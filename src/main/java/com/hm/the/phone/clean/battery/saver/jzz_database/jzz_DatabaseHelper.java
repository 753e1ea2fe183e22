/*
 * Owns the schema of jzz_Database's SQLite file: the framework calls onCreate for a new file and
 * onUpgrade when the version passed in is higher.
 */
package com.hm.the.phone.clean.battery.saver.jzz_database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the mode table and the ignored-apps table of jzz_Database. An upgrade drops both and
 * creates them again.
 */
public class jzz_DatabaseHelper extends SQLiteOpenHelper {

    public jzz_DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(jzz_Database.DATABASE_ModeTableCREATED);
        db.execSQL(jzz_Database.DATABASE_IgnoreAppsTableCREATED);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored mode and ignored app is lost on a version bump; IF EXISTS lets this run
        // even when a table is missing.
        db.execSQL("DROP TABLE IF EXISTS " + jzz_Database.mode_table);
        db.execSQL("DROP TABLE IF EXISTS " + jzz_Database.IgnoreApps_Table);
        onCreate(db);
    }
}
