/*
 * A serializable value holder that pairs a package name with a process id and a CPU value, all
 * read and written through plain getters and setters.
 */
package com.hm.the.phone.clean.battery.saver.jzz_accessibility_service;

import java.io.Serializable;

public class jzz_AppOptimizeModel implements Serializable {

    String packageName;
    int appPid;

    public String getAppcpu() {
        return appcpu;
    }

    public void setAppcpu(String appcpu) {
        this.appcpu = appcpu;
    }

    /**
     * The CPU value is kept as text, so any formatting or parsing is left to the callers.
     */
    String appcpu;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getAppPid() {
        return appPid;
    }

    public void setAppPid(int appPid) {
        this.appPid = appPid;
    }

}
