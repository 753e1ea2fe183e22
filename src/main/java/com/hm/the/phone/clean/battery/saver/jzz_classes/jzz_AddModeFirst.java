/*
 * Seeds the mode table with three preset modes, Prolong, General and Sleep, each eight strings in
 * the order given by the column list above. save_new_mode opens the shared static database handle,
 * inserts the presets in that order through add_all_mode, and then closes it. Each call inserts
 * new rows, so calling it twice stores every preset twice.
 */
package com.hm.the.phone.clean.battery.saver.jzz_classes;

import android.content.Context;

import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_Database;

public class jzz_AddModeFirst {
	static jzz_Database jzzDatabase_obj;
	/**name brightness timeout vibrate wifi sync feedback bluetooth**/
	static String[] prolong_list={"Prolong","5","15","Off","Off","Off","Off","Off"};
	static String[] general_list={"General","20","30","Off","Off","Off","Off","Off"};
	static String[] sleep_list={"Sleep","15","15","Off","Off","Off","Off","Off"};
	
	/**FUNC TO SAVE THE DEFAULT MODES**/
	public static void save_new_mode(Context context){
		jzzDatabase_obj = new jzz_Database(context);
	    jzzDatabase_obj.open();
	    for(int i=0;i<3;i++){
	     if(i==0){
	    	add_all_mode(prolong_list);
	     }else if(i==1){
	    	add_all_mode(general_list);
	     }else{
	    	add_all_mode(sleep_list);
	     }
	    }
	    jzzDatabase_obj.close();
	}
	
	/**FUNC TO ADD MODE TO DB**/
	public static void add_all_mode(String[] mode_values){
		// Needs jzzDatabase_obj already opened by save_new_mode, and an array of at least eight
		// entries, read by position in that column order.
		jzzDatabase_obj.add_modevalues(mode_values[0],mode_values[1],mode_values[2],mode_values[3], mode_values[4], mode_values[5], mode_values[6], mode_values[7]);
	}
	
}
