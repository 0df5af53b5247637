/*
 * Stand-in for MPAndroidChart 2.x, which no registry reached here serves: only the members that
 * MainActivity calls, written from those calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/** The labels of a pie chart's slices and their data set. */
public class PieData {

	private List<String> xVals;
	private PieDataSet dataSet;
	private float valueTextSize = 10f;
	/**
	 * Stays 0, transparent, until set, so values are invisible; MPAndroidChart defaults to black.
	 */
	private int valueTextColor;

	public PieData(List<String> xVals, PieDataSet dataSet) {
		this.xVals = xVals;
		this.dataSet = dataSet;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public PieDataSet getDataSet() {
		return dataSet;
	}

	/** Text size, in dp, of the values drawn on the slices and of the legend. */
	public void setValueTextSize(float size) {
		valueTextSize = size;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	public void setValueTextColor(int color) {
		valueTextColor = color;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}
}
