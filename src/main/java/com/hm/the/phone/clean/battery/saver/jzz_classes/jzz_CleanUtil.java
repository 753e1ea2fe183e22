package com.hm.the.phone.clean.battery.saver.jzz_classes;

import android.app.ActivityManager;
import android.content.Context;

public class jzz_CleanUtil {

	/**
	 * Asks the ActivityManager to kill the package's background processes. jzz_ContextUtil must
	 * hold the application context first.
	 */
	public static void killAppProcesses(String packageName) {
		ActivityManager am = (ActivityManager) jzz_ContextUtil.sApplicationContext.getSystemService(Context.ACTIVITY_SERVICE);
		am.killBackgroundProcesses(packageName);
	}
}
