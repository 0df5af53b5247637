/*
 * Stand-in for MPAndroidChart 2.x, which no registry reached here serves: only the members that
 * MainActivity calls, written from those calls.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/** The slices of a pie chart and how they are drawn. */
public class PieDataSet {

	private List<Entry> yVals;
	/**
	 * Empty until setColors, so getColor throws on i % 0, where MPAndroidChart starts each set
	 * with one default colour.
	 */
	private List<Integer> colors = new ArrayList<Integer>();
	private float sliceSpace;
	private float selectionShift;

	/** A pie's legend names the slices, not the set, so the label is not drawn. */
	public PieDataSet(List<Entry> yVals, String label) {
		this.yVals = yVals;
	}

	public List<Entry> getYVals() {
		return yVals;
	}

	public float getYValueSum() {
		float sum = 0;
		for (Entry e : yVals)
			sum += e.getVal();
		return sum;
	}

	/** Degrees left empty between two slices. */
	public void setSliceSpace(float degrees) {
		sliceSpace = degrees;
	}

	public float getSliceSpace() {
		return sliceSpace;
	}

	/** How far, in dp, a highlighted slice stands out of the pie. */
	public void setSelectionShift(float shift) {
		selectionShift = shift;
	}

	public float getSelectionShift() {
		return selectionShift;
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	/** The colour of slice i; the colours repeat when there are more slices than colours. */
	public int getColor(int i) {
		return colors.get(i % colors.size());
	}
}
