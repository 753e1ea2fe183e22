package com.hm.the.phone.clean.battery.saver.jzz_getset;

/**
 * Plain holder for one mode's settings. Every setting is kept as a String; mode_id stays 0 and the
 * others null until their setters are called.
 */
public class jzz_Modevalues {
    public String brightness;
    public String feedback;
    public String name;
    public String sync;
    public String timeout;
    public String vibrate;
    public String bluetooth;
    public int mode_id;
    public String wifi;

    public  String getBrightness() {
        return brightness;
    }

    public String getFeedback() {
        return feedback;
    }

    public int getMode_id() {
        return mode_id;
    }

    public String getName() {
        return name;
    }

    public String getSync() {
        return sync;
    }

    public String getTimeout() {
        return timeout;
    }

    public String getVibrate() {
        return vibrate;
    }

    public String getBluetooth() {
        return bluetooth;
    }

    public String getWifi() {
        return wifi;
    }


    /**
     * Setters store the value as given, with no parsing or range check.
     */
    public void setBluetooth(String str) {
        this.bluetooth = str;
    }

    public void setBrightness(String str) {
        this.brightness = str;
    }

    public void setFeedback(String str) {
        this.feedback = str;
    }

    public void setMode_id(int num) {
        this.mode_id = num;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setSync(String str) {
        this.sync = str;
    }

    public void setTimeout(String str) {
        this.timeout = str;
    }

    public void setVibrate(String str) {
        this.vibrate = str;
    }

    public void setWifi(String str) {
        this.wifi = str;
    }
}
