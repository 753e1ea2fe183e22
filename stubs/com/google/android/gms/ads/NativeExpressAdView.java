// Stand-in for the ad service's native ad view (not served): an empty view in which no ad ever
// loads, so onAdLoaded never comes and the ad area stays hidden.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class NativeExpressAdView extends View {

    private AdListener adListener;

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
