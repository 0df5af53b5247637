/*
 * Stand-in for MPAndroidChart 2.x, which no registry reached here serves: only the members that
 * MainActivity calls, written from those calls.
 */
package com.github.mikephil.charting.components;

/** Where a chart draws the labels of its slices, each beside a square of its colour. */
public class Legend {

	public enum LegendPosition {
		/**
		 * MPAndroidChart also offers positions below the chart.
		 */
		RIGHT_OF_CHART
	}

	private LegendPosition position;

	public void setPosition(LegendPosition position) {
		this.position = position;
	}

	public LegendPosition getPosition() {
		return position;
	}
}
