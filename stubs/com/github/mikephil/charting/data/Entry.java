/*
 * Stand-in for MPAndroidChart 2.x, which no registry reached here serves: only the members that
 * MainActivity calls, written from those calls.
 */
package com.github.mikephil.charting.data;

/** One value of a chart, and the index of its label among the chart's x values. */
public class Entry {

	private float val;
	private int xIndex;

	public Entry(float val, int xIndex) {
		this.val = val;
		this.xIndex = xIndex;
	}

	public float getVal() {
		return val;
	}

	public int getXIndex() {
		return xIndex;
	}
}
