/*
 * Scales and fades pages by position. Positions -0.5 and 0.5 both give scale 0.5, and the centred
 * page gets scale 1 and alpha 1. Pages more than one width away become fully transparent.
 */
package com.hm.the.phone.clean.battery.saver.jzz_classes;

import android.view.View;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;

public class jzz_ZoomInTransformer extends ABaseTransformer {

	@Override
	protected void onTransform(View view, float position) {		
		float scale = position < 0 ? position + 1f : Math.abs(1f - position);
		view.setScaleX(scale);
		view.setScaleY(scale);
		view.setPivotX(view.getWidth() * .5f);
		view.setPivotY(view.getHeight() * .5f);
		view.setAlpha((position < -1f || position > 1f) ? 0f : 1f - (scale - 1f));
		
	}

}
