/*
 * Feeds the charging dialog's pager. getCount takes the page count from titles. instantiateItem
 * inflates each page on demand with the title and detail at its position and adds it to the
 * container the pager passes in. destroyItem removes that same view again.
 */
package com.hm.the.phone.clean.battery.saver.jzz_adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hm.the.phone.clean.battery.saver.R;

/**
 * Pages of the charging dialog: 0 fast charge, 1 full charge, 2 trickle charge.
 */
public class jzz_ChargingDialogPagerAdapter extends PagerAdapter {

    /**
     * titles and details are read with the same position, so both arrays must keep the same length
     * and order; getCount looks at titles alone.
     */
    static final String[] titles = {"Fast Charge", "Full Charge", "Trickle Charge"};
    static final String[] details = {
            "Charges quickly at full current up to 80% of the battery.",
            "Charges from 80% to 100% at a lower current, so the battery fills completely.",
            "Keeps a full battery topped up with a small current while it stays plugged in."};

    Context context;
    int pos;

    public jzz_ChargingDialogPagerAdapter(Context context, int pos) {
        this.context = context;
        this.pos = pos;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false so the page is attached once, by the addView below; the returned
        // view is the key isViewFromObject compares against.
        View page = LayoutInflater.from(context).inflate(R.layout.jzz_charging_page, container, false);
        ((TextView) page.findViewById(R.id.txt_charging_title)).setText(titles[position]);
        ((TextView) page.findViewById(R.id.txt_charging_detail)).setText(details[position]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
