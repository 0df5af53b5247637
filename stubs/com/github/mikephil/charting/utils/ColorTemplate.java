/*
 * Stand-in for MPAndroidChart 2.x, which no registry reached here serves: only the members that
 * MainActivity calls, written from those calls.
 */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

	/** Five pastel colours, each readable under white text. */
	public static final int[] VORDIPLOM_COLORS = { Color.rgb(120, 170, 90),
			Color.rgb(230, 160, 60), Color.rgb(90, 150, 200),
			Color.rgb(200, 100, 120), Color.rgb(150, 120, 190) };

	public static int getHoloBlue() {
		return Color.rgb(51, 181, 229);
	}
}
