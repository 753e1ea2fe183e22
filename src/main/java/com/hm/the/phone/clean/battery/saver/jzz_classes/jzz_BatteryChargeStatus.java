/*
 * Turns battery broadcasts into estimated usage times kept in shared preferences. onReceive stores
 * the latest intent in a field and calls battery_state, which reads the charge percentage through
 * getLevel and writes the preset strings for the ten-percent band it falls in. getPlugged and
 * getStatus read that same stored intent to build display text, so all three getters need a
 * broadcast to have arrived first. getPlugged also rewrites the preferences on each call.
 */
package com.hm.the.phone.clean.battery.saver.jzz_classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.hm.the.phone.clean.battery.saver.jzz_database.jzz_SharedPreference;

public class jzz_BatteryChargeStatus extends BroadcastReceiver {
	
	/**
	 * Holds the intent from the most recent onReceive and stays null until the first broadcast
	 * arrives.
	 */
	Intent intent = null;
	Context context;
	jzz_SharedPreference jzzSharedPreference_obj;
	/**
	 * The preference wrapper is built once from this constructor's context, not from the context
	 * onReceive receives.
	 */
	public jzz_BatteryChargeStatus(Context context) {
		this.context = context;
		jzzSharedPreference_obj=new jzz_SharedPreference(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stored before battery_state runs, because getLevel reads this field instead of taking
		// the intent as an argument.
		this.intent = intent;
		battery_state();
	}
	
	public String getPlugged() {
		String isPlugged = "Disconnected";
		// A missing extra gives -1 and falls to the default case, as does any plug type other than
		// AC or USB, so those all report Disconnected.
		int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		switch (plugged) {
		case BatteryManager.BATTERY_PLUGGED_AC:
			isPlugged = "Plugged AC";
			battery_state();
			break;
		case BatteryManager.BATTERY_PLUGGED_USB:
			isPlugged = "Plugged USB";
			battery_state();
			break;
		default:
			isPlugged = "Disconnected";
			battery_state();
			break;
		}
		return isPlugged;
	}

	public String getStatus() {
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		String isCharging = "";

		// A status outside the five handled constants, including -1 for a missing extra, leaves
		// the empty string as the result.
		switch (status) {
		case BatteryManager.BATTERY_STATUS_CHARGING:
			isCharging = "Status Charging";
			break;
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
			isCharging = "Status Discharging";
			break;
		case BatteryManager.BATTERY_STATUS_FULL:
			isCharging ="Status Full";
			break;
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			isCharging = "Status Not Charging";
			break;
		case BatteryManager.BATTERY_STATUS_UNKNOWN:
			isCharging = "Status Unknown";
			break;
		}
		return isCharging;
	}

	public float getLevel() {
		// Example: level 45 with scale 100 gives 45.0, and level 3 with scale 4 gives 75.0. If
		// either extra is missing, the result stays 0, which battery_state puts in the under-10
		// band.
		int rawlevel = intent.getIntExtra("level", -1);
		int scale = intent.getIntExtra("scale", -1);
		float level = 0; 
		if (rawlevel != -1 && scale != -1) {
			level = ((float) rawlevel / (float) scale) * 100.0f;
		}
		return level;
	}
	
	/**checked the battery state**/
	public void battery_state(){
		float bettry_value=getLevel();
		// Each band includes its lower bound, so exactly 90 lands here and 89.9 in the next band.
		// Only the hour estimate differs between bands; standby, SMS, network, music and video get
		// the same strings in every branch. Example: 85 percent writes 16 h 45 m.
		if(bettry_value >= 90){
	    jzzSharedPreference_obj.setBattery_hour("18 h 25 m");
	    jzzSharedPreference_obj.setBattery_standby("700h");
	    jzzSharedPreference_obj.setBattery_sms("8h");
	    jzzSharedPreference_obj.setBattery_network("20h");
	    jzzSharedPreference_obj.setBattery_music("35h");
	    jzzSharedPreference_obj.setBattery_video("24h");
		}else if(bettry_value< 90 && bettry_value >= 80){
			jzzSharedPreference_obj.setBattery_hour("16 h 45 m");
		    jzzSharedPreference_obj.setBattery_standby("700h");
		    jzzSharedPreference_obj.setBattery_sms("8h");
		    jzzSharedPreference_obj.setBattery_network("20h");
		    jzzSharedPreference_obj.setBattery_music("35h");
		    jzzSharedPreference_obj.setBattery_video("24h");
		}else if(bettry_value< 80 && bettry_value >= 70){
			jzzSharedPreference_obj.setBattery_hour("15 h 18 m");
		    jzzSharedPreference_obj.setBattery_standby("700h");
		    jzzSharedPreference_obj.setBattery_sms("8h");
		    jzzSharedPreference_obj.setBattery_network("20h");
		    jzzSharedPreference_obj.setBattery_music("35h");
		    jzzSharedPreference_obj.setBattery_video("24h");
		}else if(bettry_value< 70 && bettry_value >= 60){
			jzzSharedPreference_obj.setBattery_hour("13 h 19 m");
		    jzzSharedPreference_obj.setBattery_standby("700h");
		    jzzSharedPreference_obj.setBattery_sms("8h");
		    jzzSharedPreference_obj.setBattery_network("20h");
		    jzzSharedPreference_obj.setBattery_music("35h");
		    jzzSharedPreference_obj.setBattery_video("24h");
		}else if(bettry_value< 60 && bettry_value >= 50){
			jzzSharedPreference_obj.setBattery_hour("10 h 49 m");
		    jzzSharedPreference_obj.setBattery_standby("700h");
		    jzzSharedPreference_obj.setBattery_sms("8h");
		    jzzSharedPreference_obj.setBattery_network("20h");
		    jzzSharedPreference_obj.setBattery_music("35h");
		    jzzSharedPreference_obj.setBattery_video("24h");
		}else if(bettry_value< 50 && bettry_value >= 40){
			jzzSharedPreference_obj.setBattery_hour("8 h 53 m");
		    jzzSharedPreference_obj.setBattery_standby("700h");
		    jzzSharedPreference_obj.setBattery_sms("8h");
		    jzzSharedPreference_obj.setBattery_network("20h");
		    jzzSharedPreference_obj.setBattery_music("35h");
		    jzzSharedPreference_obj.setBattery_video("24h");
		}else if(bettry_value< 40 && bettry_value >= 30){
			jzzSharedPreference_obj.setBattery_hour("6 h 10 m");
		    jzzSharedPreference_obj.setBattery_standby("700h");
		    jzzSharedPreference_obj.setBattery_sms("8h");
		    jzzSharedPreference_obj.setBattery_network("20h");
		    jzzSharedPreference_obj.setBattery_music("35h");
		    jzzSharedPreference_obj.setBattery_video("24h");
		}else if(bettry_value< 30 && bettry_value >= 20){
			jzzSharedPreference_obj.setBattery_hour("4 h 25 m");
		    jzzSharedPreference_obj.setBattery_standby("700h");
		    jzzSharedPreference_obj.setBattery_sms("8h");
		    jzzSharedPreference_obj.setBattery_network("20h");
		    jzzSharedPreference_obj.setBattery_music("35h");
		    jzzSharedPreference_obj.setBattery_video("24h");
		}else if(bettry_value< 20 && bettry_value >= 10){
			jzzSharedPreference_obj.setBattery_hour("2 h 05 m");
		    jzzSharedPreference_obj.setBattery_standby("700h");
		    jzzSharedPreference_obj.setBattery_sms("8h");
		    jzzSharedPreference_obj.setBattery_network("20h");
			jzzSharedPreference_obj.setBattery_music("35h");
			jzzSharedPreference_obj.setBattery_video("24h");
		}else if(bettry_value< 10){
			jzzSharedPreference_obj.setBattery_hour("1 h 28 m");
		    jzzSharedPreference_obj.setBattery_standby("700h");
		    jzzSharedPreference_obj.setBattery_sms("8h");
		    jzzSharedPreference_obj.setBattery_network("20h");
			jzzSharedPreference_obj.setBattery_music("35h");
			jzzSharedPreference_obj.setBattery_video("24h");
		}
	}
}
