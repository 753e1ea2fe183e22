package com.hm.the.phone.clean.battery.saver.jzz_classes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.text.DecimalFormat;

public class jzz_Detail {

	/**
	 * Keeps at most one decimal and drops a trailing zero: 1.56 gives "1.6" and 2.0 gives "2".
	 */
	public static String floatForm (double d)
	{
	   return new DecimalFormat("#.#").format(d);
	}

	public static String integerForm (double d)
	{
	   return new DecimalFormat("#").format(d);
	}
	
	/** CONVERTS A SIZE IN BYTES TO A READABLE TEXT ( BYTE / KB / MB / GB / TB / PB / EB ) **/
	public static String bytesToHuman (long size)
	{
	    // KB and MB are shown as whole numbers, and GB and above with one decimal. For example,
	    // 1600 bytes gives "2 KB" and 1610612736 gives "1.5 GB".
	    long Kb = 1  * 1024;
	    long Mb = Kb * 1024;
	    long Gb = Mb * 1024;
	    long Tb = Gb * 1024;
	    long Pb = Tb * 1024;
	    // Eb is 2^60, which still fits in a long, so no step overflows.
	    long Eb = Pb * 1024;

	    if (size <  Kb)                 return floatForm(        size     ) + " byte";
	    if (size >= Kb && size < Mb)    return integerForm((double)size / Kb) + " KB";
	    if (size >= Mb && size < Gb)    return integerForm((double)size / Mb) + " MB";
	    if (size >= Gb && size < Tb)    return floatForm((double)size / Gb) + " GB";
	    if (size >= Tb && size < Pb)    return floatForm((double)size / Tb) + " TB";
	    if (size >= Pb && size < Eb)    return floatForm((double)size / Pb) + " PB";
	    if (size >= Eb)                 return floatForm((double)size / Eb) + " EB";

	    return "???";
	}

	/** DRAWS AN APP ICON OF ANY KIND ( BITMAP / ADAPTIVE / VECTOR ) INTO A BITMAP OF ITS OWN SIZE **/
	public static Bitmap drawableToBitmap (Drawable drawable)
	{
	    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap);
	    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	    drawable.draw(canvas);
	    return bitmap;
	}
}
