/*
 * Value holder pairing an app's display name with its icon drawable and, optionally, a package
 * string; it has no setters.
 */
package com.hm.the.phone.clean.battery.saver.jzz_getset;

import android.graphics.drawable.Drawable;

public class jzz_AppList {
    String app_pkg;
    Drawable icon;
    private String name;

    /**
     * Leaves app_pkg null, so getApp_pkg returns null for objects built with this constructor.
     */
    public jzz_AppList(String Name, Drawable Icon) {
        name = Name;
        icon = Icon;
    }

    public jzz_AppList(String Name, Drawable Icon, String app_pkg) {
        name = Name;
        icon = Icon;
        this.app_pkg = app_pkg;
    }

    public String getName() {
        return name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getApp_pkg() {
        return app_pkg;
    }
}
