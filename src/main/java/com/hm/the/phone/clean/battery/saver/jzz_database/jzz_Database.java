/*
 * Wraps one SQLite database file that holds two tables: preset modes, each a row of eight text
 * settings keyed by an autoincrement id, and a list of app names. The write methods use the db
 * field, so open() must run before them and close() after. The two read methods fetch their own
 * readable database from the helper and work without open(). The reads catch SQLiteException, log
 * it and return whatever they gathered, so callers get a possibly empty list instead of an
 * exception.
 */
package com.hm.the.phone.clean.battery.saver.jzz_database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.hm.the.phone.clean.battery.saver.jzz_getset.jzz_Modevalues;

import java.util.ArrayList;

public class jzz_Database {

	/**
	 * Every instance opens this same file, so separate instances, such as the one jzz_AddModeFirst
	 * creates, share the same tables.
	 */
	static final String DATABASE_NAME = "todolist.db";
	static final int DATABASE_VERSION = 1;
	
	/* CREATE TABLE FOR MODE*/  
    public static final String mode_table = "mode";
    /**
     * These names are used by the create statement, the ContentValues keys and the cursor lookups
     * alike, so renaming one changes the schema and every query together.
     */
    public static final String id_column = "_id";
    public static final String name_column = "name";
    public static final String brightness_column = "bright";
    public static final String timeout_column = "time";
    public static final String vibrate_column = "vibrate";
    public static final String wifi_column = "wifi";
    public static final String sync_column = "sync";
    public static final String feedback_column = "feedback";
    public static final String bluetooth_column = "bluetooth";
	
	/**
	 * Every column except _id is text, so brightness and timeout numbers are stored and returned
	 * as strings.
	 */
	static final String DATABASE_ModeTableCREATED = "create " + "table " + mode_table
			+ "( " + id_column + " integer primary key autoincrement,"
			
			+ name_column + "  " + "text,"
			+ brightness_column + " text,"
			+ timeout_column + " text,"
			+ vibrate_column + " text,"
			+ wifi_column + " text,"
			+ sync_column + " text,"
			+ feedback_column + " text,"
			+ bluetooth_column + " text"
			
			+ "); ";
	
	/* CREATE TABLE FOR IGNORE APP*/  
	public static String IgnoreApps_Table = "ignore";
    public static final String ignore_appid_column = "appid";
    public static final String ignore_appname_column = "appname";
	/**
	 * Only the name is stored and the id is generated, so the same app name can be added more than
	 * once.
	 */
	static final String DATABASE_IgnoreAppsTableCREATED = "create " + "table " + IgnoreApps_Table
			+ "( " + ignore_appid_column + " integer primary key autoincrement,"
			
			+ ignore_appname_column + "  " + "text"
			
			+ "); ";
	
	public SQLiteDatabase db;
	private final Context context;
	private jzz_DatabaseHelper dbHelper;

	public jzz_Database(Context _context) {
		context = _context;
		dbHelper = new jzz_DatabaseHelper(context, DATABASE_NAME, null,
				DATABASE_VERSION);
	}

	/**
	 * Sets the db field that every write method and close() depend on, and returns this so the
	 * call can be chained after the constructor.
	 */
	public jzz_Database open() throws SQLException {
		db = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Requires a prior open(), since db is only assigned there.
	 */
	public void close() {
		db.close();
	}
	
	/* FUNCTION TO ADD THE NEW MODE*/
	  public void add_modevalues(String name,String bright,String timeout, String vibrate, String wifi, String sync, String feedback, String bluetooth) {
	      // Create a new row of values to insert.
	      ContentValues newValues = new ContentValues();
	      
	      // Assign values for each row.
	      newValues.put(name_column, name); // id is auto genrated increament id
	      
	      // Values are stored as given, and a null argument becomes SQL NULL in its column.
	      newValues.put(brightness_column, bright);
	      
	      newValues.put(timeout_column, timeout);
	      
	      newValues.put(vibrate_column, vibrate);
	      
	      newValues.put(wifi_column, wifi);
	      
	      newValues.put(sync_column, sync);
	      
	      newValues.put(feedback_column, feedback);
	      
	      newValues.put(bluetooth_column, bluetooth);
	      
	      // Insert the row.
	      db.insert(mode_table, null, newValues);
	      Log.i("iamin","Data Added");
	    }
	  
	  
	  /* FUNCTION TO UPDATE MODE*/
	  public void updatet_modevalues(int mode_id,String name,String bright,String timeout, String vibrate, String wifi, String sync, String feedback, String bluetooth) {
	      // Create a new row of values to update.
	      ContentValues updValues = new ContentValues();
	      
	      // Assign values for each row.
	      updValues.put(name_column, name); // id is auto genrated increament id
	      
	      updValues.put(brightness_column, bright);
	      
	      updValues.put(timeout_column, timeout);
	      
	      updValues.put(vibrate_column, vibrate);
	      
	      updValues.put(wifi_column, wifi);
	      
	      updValues.put(sync_column, sync);
	      
	      updValues.put(feedback_column, feedback);
	      
	      updValues.put(bluetooth_column, bluetooth);
	      
	      // Which row to update, based on the ID
	      String where = id_column+"= ?";
	      
	      // Binds mode_id as a string to the _id placeholder. An id that matches no row changes
	      // nothing and raises no error, because the row count that update returns is not used.
	      db.update(mode_table, updValues, where, new String[] {String.valueOf(mode_id)});
	    }
	  
	   /* FUNCTION TO GET MODE VALUES*/
	  public ArrayList<jzz_Modevalues> get_modevalues() {
		  // The query has no ORDER BY, so the list comes in whatever order SQLite yields. An empty
		  // table gives an empty list, because moveToFirst returns false.
		  ArrayList<jzz_Modevalues> mode_list=new ArrayList<jzz_Modevalues>();
	      try{
	    	  // This local db shadows the field, which is why this method works whether or not
	    	  // open() was called.
	    	  SQLiteDatabase db = dbHelper.getReadableDatabase();
	    	  String selectQuery="select * from "+ mode_table+" ";
	    			  
	        Cursor  cursor = db.rawQuery(selectQuery, null);
	         
	       
	     if (cursor.moveToFirst()) {
	          do {
	        	  jzz_Modevalues mode_values=new jzz_Modevalues();
	        	  // Each column is found by name through getColumnIndex, so the physical column
	        	  // order of the table does not matter.
	        	  mode_values.setMode_id(cursor.getInt(cursor.getColumnIndex(id_column)));
	        	  mode_values.setName(cursor.getString(cursor.getColumnIndex(name_column)));
	        	  mode_values.setBrightness(cursor.getString(cursor.getColumnIndex(brightness_column)));
	        	  mode_values.setTimeout(cursor.getString(cursor.getColumnIndex(timeout_column)));
	        	  mode_values.setVibrate(cursor.getString(cursor.getColumnIndex(vibrate_column)));
	        	  mode_values.setWifi(cursor.getString(cursor.getColumnIndex(wifi_column)));
	        	  mode_values.setSync(cursor.getString(cursor.getColumnIndex(sync_column)));
	        	  mode_values.setFeedback(cursor.getString(cursor.getColumnIndex(feedback_column)));
	        	  mode_values.setBluetooth(cursor.getString(cursor.getColumnIndex(bluetooth_column)));
	              mode_list.add(mode_values);
	          } while (cursor.moveToNext());
	        }
	     cursor.close();
	        
	      }catch (SQLiteException se) {
	          // After a failure the list may hold the rows read before the error, or none.
	          Log.e("iamind","Mode query failed",se);
	      } 
		return mode_list;
	  }
	  
	  
	  
	  /* FUNCTION TO DELETE PARICULAR MODE FROM DATABASE */
	  public int delete_mode(int id){
	     
	     // Specify the where clause that will limit our delete query
	     String where = id_column+"=?";
	     
	     // Execute the query.
	     int numberOFEntriesDeleted = db.delete(mode_table, where, new String[] { String.valueOf(id) });
	     // Returns 0 when no mode has that id and 1 when it existed, since _id is the primary key.
	     return numberOFEntriesDeleted;
	    }

	  
	  /************************IGNORE APP NAME FUNCTIONS************************/
	  /* FUNCTION TO ADD THE NEW IGNORE APP*/
	  public void add_ignore_appsname(String name) {
	      // Create a new row of values to insert.
	      ContentValues newValues = new ContentValues();
	      
	      // Assign values for each row.
	      newValues.put(ignore_appname_column, name); // id is auto genrated increament id
	      	      
	      // Insert the row.
	      db.insert(IgnoreApps_Table, null, newValues);
	      Log.i("iamind","Data Added Ignore App");
	    }
	  
	  /* FUNCTION TO GET IGNORE APP */
	  public ArrayList<String> get_ignore_appsname() {
		  // Same pattern as get_modevalues: an empty table or a failed query gives an empty list,
		  // and each name is logged as it is read.
		  ArrayList<String> ignore_list=new ArrayList<String>();
	      try{
	    	  SQLiteDatabase db = dbHelper.getReadableDatabase();
	    	  String selectQuery="select * from "+ IgnoreApps_Table+" ";
	    			  
	        Cursor  cursor = db.rawQuery(selectQuery, null);
	         
	       
	     if (cursor.moveToFirst()) {
	          do {
	        	  String ign_appname=cursor.getString(cursor.getColumnIndex(ignore_appname_column));
	        	  Log.i("iamind","Data Getting Ignore App = "+ign_appname);
	              ignore_list.add(ign_appname);
	          } while (cursor.moveToNext());
	        }
	     cursor.close();
	        
	      }catch (SQLiteException se) {
	          Log.e("iamind","Ignore app query failed",se);
	      } 
		return ignore_list;
	  }
	  
	  /* FUNCTION TO DELETE ALL IGNORE APPS FROM DATABASE */
	  public void delete_ignoreapp() {
	    String deleteQuery;

	     // Removes every ignored app name in one statement but keeps the table. Because the id is
	     // AUTOINCREMENT, ids added later continue after the old ones instead of restarting.
	     deleteQuery = "delete from " + IgnoreApps_Table;
	    
	    // Runs on the field set by open(), so open() must come first.
	    db.execSQL(deleteQuery);
	    Log.i("iamind","Data Deleted Ignore App");

	  }
	  
}
