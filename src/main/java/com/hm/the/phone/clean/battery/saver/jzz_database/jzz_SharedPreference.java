/*
 * Wraps one private SharedPreferences file with a typed getter and setter per key. Getters pass
 * their default straight to the store, and every setter goes through one of three private helpers
 * that opens an editor and commits it. So a read after a set returns the new value.
 */
package com.hm.the.phone.clean.battery.saver.jzz_database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and stored battery estimates, kept in one SharedPreferences file. Strings
 * default to "", booleans to false and ints to 0, except Charge_service_status, which defaults to
 * true because the home screen starts the charging overlay service on every launch.
 */
public class jzz_SharedPreference {

    /**
     * Every instance opens this same file name, so all of them share one store; a different name
     * would start from empty defaults.
     */
    static final String PREFS_NAME = "jzz_battery_saver";
    private final SharedPreferences preferences;

    public jzz_SharedPreference(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * commit() writes synchronously on the calling thread, so each setter blocks until the file is
     * written; every call opens a fresh editor, so setting several keys means several separate
     * writes.
     */
    private void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    private void putInt(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    /**
     * The Battery_ strings hold ready-made display text, such as "8 h 53 m" in the tests, not
     * numbers; a key never set reads as "".
     */
    public String getBattery_hour() {
        return preferences.getString("Battery_hour", "");
    }

    public void setBattery_hour(String value) {
        putString("Battery_hour", value);
    }

    public String getBattery_standby() {
        return preferences.getString("Battery_standby", "");
    }

    public void setBattery_standby(String value) {
        putString("Battery_standby", value);
    }

    public String getBattery_sms() {
        return preferences.getString("Battery_sms", "");
    }

    public void setBattery_sms(String value) {
        putString("Battery_sms", value);
    }

    public String getBattery_network() {
        return preferences.getString("Battery_network", "");
    }

    public void setBattery_network(String value) {
        putString("Battery_network", value);
    }

    public String getBattery_music() {
        return preferences.getString("Battery_music", "");
    }

    public void setBattery_music(String value) {
        putString("Battery_music", value);
    }

    public String getBattery_video() {
        return preferences.getString("Battery_video", "");
    }

    public void setBattery_video(String value) {
        putString("Battery_video", value);
    }

    public String getApp_noti_name() {
        return preferences.getString("App_noti_name", "");
    }

    public void setApp_noti_name(String value) {
        putString("App_noti_name", value);
    }

    /**
     * The Mode_ values are all stored as text whatever they describe, so a caller parsing one must
     * also handle a key that was never set and reads as "".
     */
    public String getMode_add_edit() {
        return preferences.getString("Mode_add_edit", "");
    }

    public void setMode_add_edit(String value) {
        putString("Mode_add_edit", value);
    }

    public String getMode_name() {
        return preferences.getString("Mode_name", "");
    }

    public void setMode_name(String value) {
        putString("Mode_name", value);
    }

    public String getMode_bright() {
        return preferences.getString("Mode_bright", "");
    }

    public void setMode_bright(String value) {
        putString("Mode_bright", value);
    }

    public String getMode_timeout() {
        return preferences.getString("Mode_timeout", "");
    }

    public void setMode_timeout(String value) {
        putString("Mode_timeout", value);
    }

    public String getMode_wifi() {
        return preferences.getString("Mode_wifi", "");
    }

    public void setMode_wifi(String value) {
        putString("Mode_wifi", value);
    }

    public String getMode_vibrate() {
        return preferences.getString("Mode_vibrate", "");
    }

    public void setMode_vibrate(String value) {
        putString("Mode_vibrate", value);
    }

    public String getMode_sync() {
        return preferences.getString("Mode_sync", "");
    }

    public void setMode_sync(String value) {
        putString("Mode_sync", value);
    }

    public String getMode_feedback() {
        return preferences.getString("Mode_feedback", "");
    }

    public void setMode_feedback(String value) {
        putString("Mode_feedback", value);
    }

    public String getMode_bluetooth() {
        return preferences.getString("Mode_bluetooth", "");
    }

    public void setMode_bluetooth(String value) {
        putString("Mode_bluetooth", value);
    }

    /**
     * Reads false until set; the home screen tests expect jzz_AppNotification to start only after
     * this is set to true.
     */
    public boolean getApp_noti_status() {
        return preferences.getBoolean("App_noti_status", false);
    }

    public void setApp_noti_status(boolean value) {
        putBoolean("App_noti_status", value);
    }

    /**
     * The overlay service's screen-off receiver needs this and Charge_noti_status both true, so
     * with a fresh file it is Charge_noti_status (default false) that keeps the lock screen off.
     */
    public boolean getCharge_service_status() {
        return preferences.getBoolean("Charge_service_status", true);
    }

    public void setCharge_service_status(boolean value) {
        putBoolean("Charge_service_status", value);
    }

    public boolean getApp_noti_in() {
        return preferences.getBoolean("App_noti_in", false);
    }

    public void setApp_noti_in(boolean value) {
        putBoolean("App_noti_in", value);
    }

    public boolean getMonitor_activity_inapp() {
        return preferences.getBoolean("Monitor_activity_inapp", false);
    }

    public void setMonitor_activity_inapp(boolean value) {
        putBoolean("Monitor_activity_inapp", value);
    }

    public boolean getCharge_noti_status() {
        return preferences.getBoolean("Charge_noti_status", false);
    }

    public void setCharge_noti_status(boolean value) {
        putBoolean("Charge_noti_status", value);
    }

    /**
     * The three int keys read 0 when never set, so a stored 0 cannot be told apart from no value.
     */
    public int getApp_package() {
        return preferences.getInt("App_package", 0);
    }

    public void setApp_package(int value) {
        putInt("App_package", value);
    }

    public int getMode_id() {
        return preferences.getInt("Mode_id", 0);
    }

    public void setMode_id(int value) {
        putInt("Mode_id", value);
    }

    public int getMode_selected() {
        return preferences.getInt("Mode_selected", 0);
    }

    public void setMode_selected(int value) {
        putInt("Mode_selected", value);
    }
}
