/*
 * On any broadcast it receives, opens jzz_Database and reads the ignored-app names. If the list
 * holds at least one name, it deletes the ignore list; it then closes the database.
 */
package com.hm.the.phone.clean.battery.saver.jzz_accessibility_service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_Database;

import java.util.ArrayList;

public class jzz_IgnorAppsBroadCastReceiver extends BroadcastReceiver {
    ArrayList<String> ignor_app_list;
    jzz_Database jzzDatabase_obj;
    @Override
    public void onReceive(Context context, Intent intent) {

        jzzDatabase_obj=new jzz_Database(context);
        jzzDatabase_obj.open();

        ignor_app_list= new ArrayList<>(jzzDatabase_obj.get_ignore_appsname());
        Log.i("iaminr","jzz_IgnorAppsBroadCastReceiver size =" + ignor_app_list.size());
        // With an empty list the delete is skipped, but the database is still closed.
        if (ignor_app_list.size()>0) {
            jzzDatabase_obj.delete_ignoreapp();
            Log.i("iaminr","jzz_IgnorAppsBroadCastReceiver delete =" + ignor_app_list.size());
        }
        jzzDatabase_obj.close();

    }
}
