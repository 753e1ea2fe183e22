/*
 * Header view for the RAM list: it inflates the RAM header layout into this RelativeLayout and
 * publishes its four text labels and circular progress bar through static fields so other code can
 * update them directly. The layout is inflated against the list's parent for its layout parameters
 * but not attached there, then added as this view's child. Each new instance overwrites the static
 * references, so they always point at the most recently built header.
 */
package com.hm.the.phone.clean.battery.saver.jzz_activites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hm.the.phone.clean.battery.saver.R;
import com.natasa.progressviews.CircleProgressBar;

public class jzz_ListHeaderRam extends RelativeLayout {

    private Context mContext;
    public TextView mSize;
    public TextView mProgress;
    public static TextView txtUsedRam;
    public static TextView txtFreeRam;
    public static TextView txtTotalRam;
    public static TextView txtTotalApps;
    public static CircleProgressBar ramProgressBar;
    public jzz_ListHeaderRam(Context context, ViewGroup listview) {
        super(context);
        this.mContext = context;
        View views = LayoutInflater.from(mContext).inflate(R.layout.jzz_ram_header, listview, false);
        addView(views);
        txtUsedRam = (TextView)findViewById(R.id.txtsysapps);
        txtFreeRam = (TextView)findViewById(R.id.txtfreeram);
        txtTotalRam = (TextView)findViewById(R.id.txttotalram);
        txtTotalApps= (TextView) findViewById(R.id.totalapps);
        ramProgressBar = (CircleProgressBar)findViewById(R.id.ram_progress);
    }
}
