/*
 * Mutable holder for one named mode's settings: brightness, feedback, sync, timeout, vibrate,
 * bluetooth and wifi are kept as strings, and the mode is identified by an integer mode_id. Every
 * field is public, so callers can bypass the getters and setters, and nothing validates or
 * converts the stored strings.
 */
package com.hm.the.phone.clean.battery.saver.jzz_getset;

public class jzz_Modevalues {
    public String brightness;
    public String feedback;
    public String name;
    public String sync;
    public String timeout;
    public String vibrate;
    public String bluetooth;
    /**
     * Defaults to 0 until setMode_id is called, while the String fields default to null.
     */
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


    public void setBluetooth(String bluetooth) {
        this.bluetooth = bluetooth;
    }

    public void setBrightness(String brightness) {
        this.brightness = brightness;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setMode_id(int mode_id) {
        this.mode_id = mode_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public void setVibrate(String vibrate) {
        this.vibrate = vibrate;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }
}
