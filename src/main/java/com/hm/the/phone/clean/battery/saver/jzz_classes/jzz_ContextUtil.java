/*
 * Resolves string resources through a static context, which must be assigned before getString is
 * called.
 */
package com.hm.the.phone.clean.battery.saver.jzz_classes;

import android.content.Context;

public class jzz_ContextUtil {
	public static Context sApplicationContext;
	
	public static String getString(int id){		
		return sApplicationContext.getResources().getString(id);	
	}
}
