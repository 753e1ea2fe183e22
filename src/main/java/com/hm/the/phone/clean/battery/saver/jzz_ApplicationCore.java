package com.hm.the.phone.clean.battery.saver;

import android.app.ActivityManager;
import android.content.Context;

public class jzz_ApplicationCore {

    /**
     * True when the ActivityManager lists a running service with the given class name.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
