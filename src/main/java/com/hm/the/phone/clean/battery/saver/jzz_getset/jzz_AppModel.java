package com.hm.the.phone.clean.battery.saver.jzz_getset;

import android.graphics.drawable.Drawable;

/**
 * One running app of the RAM list: icon, label, memory use as text and package name.
 */
public class jzz_AppModel {
    Drawable appicon;
    String appname;
    String ramusage;
    String pkgname;

    public jzz_AppModel(Drawable appicon, String appname, String ramusage, String pkgname) {
        this.appicon = appicon;
        this.appname = appname;
        this.ramusage = ramusage;
        this.pkgname = pkgname;
    }

    public Drawable getAppicon() {
        return appicon;
    }

    public String getAppname() {
        return appname;
    }

    public String getRamusage() {
        return ramusage;
    }

    public String getPkgname() {
        return pkgname;
    }
}
