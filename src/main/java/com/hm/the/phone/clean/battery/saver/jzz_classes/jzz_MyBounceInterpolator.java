/*
 * Turns animation time into a damped bounce progress.
 */
package com.hm.the.phone.clean.battery.saver.jzz_classes;

import android.view.animation.Interpolator;

/**
 * A damped bounce: 1 - e^(-t / amplitude) * cos(frequency * t).
 */
public class jzz_MyBounceInterpolator implements Interpolator {

	private double mAmplitude = 1;
	private double mFrequency = 10;

	public jzz_MyBounceInterpolator(double amplitude, double frequency) {
		mAmplitude = amplitude;
		mFrequency = frequency;
	}

	@Override
	public float getInterpolation(float time) {
		// At time 0 this gives 1 - 1 * cos 0 = 0; the cosine term then swings around 1 and fades
		// as the exponential decays, more slowly for a larger amplitude.
		return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) * Math.cos(mFrequency * time) + 1);
	}
}
