/*
 * Stand-in for MPAndroidChart 2.x, which no registry reached here serves: only the members that
 * MainActivity calls, written from those calls.
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

	/** Easing curves for a chart's animation. */
	public enum EasingOption implements TimeInterpolator {
		/** Speeds up through the first half, slows down through the second. */
		EaseInOutQuad;

		@Override
		public float getInterpolation(float t) {
			return t < 0.5f ? 2 * t * t : -1 + (4 - 2 * t) * t;
		}
	}
}
