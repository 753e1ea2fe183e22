package com.hm.the.phone.clean.battery.saver.jzz_activites;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;

import com.hm.the.phone.clean.battery.saver.R;
import com.hm.the.phone.clean.battery.saver.jzz_classes.jzz_ZoomInTransformer;
import com.hm.the.phone.clean.battery.saver.jzz_fragments.jzz_Details_fragment_one;
import com.hm.the.phone.clean.battery.saver.jzz_fragments.jzz_Details_fragment_second;

/**
 * Two pages of battery details: the live values first, then the stored estimates. Both pages are
 * in the activity at once, so each fragment finds its views through the activity.
 */
public class jzz_DetailsActivity extends FragmentActivity {

    /**
     * The instance the fragments' back buttons finish.
     */
    public static jzz_DetailsActivity jzzDetailsActivity_obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.jzz_activity_details);
        jzzDetailsActivity_obj = this;

        ViewPager pager = (ViewPager) findViewById(R.id.details_pager);
        pager.setPageTransformer(true, new jzz_ZoomInTransformer());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new jzz_Details_fragment_one() : new jzz_Details_fragment_second();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }

    public static jzz_DetailsActivity getJzzDetailsActivity_obj() {
        return jzzDetailsActivity_obj;
    }
}
