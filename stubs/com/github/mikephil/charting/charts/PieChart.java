/*
 * Stand-in for MPAndroidChart 2.x, which no registry reached here serves: only the members that
 * MainActivity calls, written from those calls.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.Arrays;
import java.util.List;

/**
 * Draws one slice per entry of its data, each slice's angle its share of the total, with a hole,
 * a centre text and a legend of the labels in their colours.
 */
public class PieChart extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Legend legend = new Legend();
	private PieData data;
	private List<Entry> highlighted = Arrays.asList();
	private boolean usePercentValues;
	private String description = "";
	private boolean drawHole = true;
	private boolean holeTransparent;
	private int transparentCircleColor = Color.WHITE;
	private float holeRadius = 50f;
	private float transparentCircleRadius = 55f;
	private boolean drawCenterText = true;
	private String centerText;
	private float rotationAngle;
	private boolean rotationEnabled = true;
	private float phaseY = 1f;
	private float centerX, centerY, touchAngle;

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(PieData data) {
		this.data = data;
		invalidate();
	}

	public PieData getData() {
		return data;
	}

	/** Draws each slice's percentage of the total instead of its value. */
	public void setUsePercentValues(boolean enabled) {
		usePercentValues = enabled;
	}

	/** A text drawn in the lower right corner; empty draws none. */
	public void setDescription(String description) {
		this.description = description;
	}

	/** This chart does not fling after a drag, so the coefficient has nothing to slow. */
	public void setDragDecelerationFrictionCoef(float coef) {
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHole = enabled;
	}

	/** A transparent hole shows the background; otherwise it is white. */
	public void setHoleColorTransparent(boolean transparent) {
		holeTransparent = transparent;
	}

	/** Colour of the translucent ring drawn around the hole. */
	public void setTransparentCircleColor(int color) {
		transparentCircleColor = color;
	}

	/** Radius of the hole, in percent of the pie's radius. */
	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	/** Outer radius of the ring around the hole, in percent of the pie's radius. */
	public void setTransparentCircleRadius(float percent) {
		transparentCircleRadius = percent;
	}

	public void setDrawCenterText(boolean enabled) {
		drawCenterText = enabled;
	}

	public void setCenterText(String text) {
		centerText = text;
	}

	/** Where the first slice starts, in degrees clockwise from the right. */
	public void setRotationAngle(float angle) {
		rotationAngle = angle;
	}

	/** Lets a drag around the centre turn the pie. */
	public void setRotationEnabled(boolean enabled) {
		rotationEnabled = enabled;
	}

	public Legend getLegend() {
		return legend;
	}

	/** Grows the slices from nothing to their full angles over the given time. */
	public void animateY(int durationMillis, Easing.EasingOption easing) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(durationMillis);
		animator.setInterpolator(easing);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				phaseY = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	/** Pushes the slices of these entries out of the pie; null highlights none. */
	public void highlightValues(Entry[] entries) {
		highlighted = Arrays.asList(entries == null ? new Entry[0] : entries);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!rotationEnabled)
			return super.onTouchEvent(event);
		// Every touch here only turns the pie; MPAndroidChart also highlights the slice under a
		// tap.
		float angle = (float) Math.toDegrees(Math.atan2(event.getY() - centerY,
				event.getX() - centerX));
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			rotationAngle += angle - touchAngle;
			invalidate();
		}
		touchAngle = angle;
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no data this stub draws nothing, where MPAndroidChart writes its no-data text.
		if (data == null)
			return;
		PieDataSet dataSet = data.getDataSet();
		List<Entry> entries = dataSet.getYVals();
		float density = getResources().getDisplayMetrics().density;
		float textSize = data.getValueTextSize() * density;
		float line = textSize * 1.5f;
		paint.setTextSize(textSize);

		// The legend stands right of the pie, or below it.
		float legendWidth = 0;
		for (String label : data.getXVals())
			legendWidth = Math.max(legendWidth, paint.measureText(label) + line * 2);
		boolean right = legend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART;
		float chartWidth = right ? getWidth() - legendWidth : getWidth();
		float chartHeight = right ? getHeight() : getHeight() - line * entries.size();
		float legendX = right ? chartWidth + line / 2 : line / 2;
		float legendY = right ? (getHeight() - line * entries.size()) / 2 : chartHeight;
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.LEFT);
		for (int i = 0; i < entries.size(); i++) {
			float top = legendY + i * line;
			paint.setColor(dataSet.getColor(i));
			canvas.drawRect(legendX, top, legendX + textSize, top + textSize, paint);
			paint.setColor(Color.GRAY);
			canvas.drawText(data.getXVals().get(entries.get(i).getXIndex()),
					legendX + line, top + textSize, paint);
		}

		float shiftMax = dataSet.getSelectionShift() * density;
		float radius = Math.min(chartWidth, chartHeight) / 2 - shiftMax;
		float inner = drawHole ? radius * holeRadius / 100 : 0;
		centerX = chartWidth / 2;
		centerY = chartHeight / 2;
		float total = dataSet.getYValueSum();
		float space = dataSet.getSliceSpace();
		float angle = rotationAngle;
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < entries.size(); i++) {
			Entry e = entries.get(i);
			float sweep = total > 0 ? e.getVal() / total * 360 * phaseY : 0;
			double mid = Math.toRadians(angle + sweep / 2);
			float shift = highlighted.contains(e) ? shiftMax : 0;
			float x = centerX + (float) Math.cos(mid) * shift;
			float y = centerY + (float) Math.sin(mid) * shift;
			float drawn = Math.max(sweep - space, 0);
			Path path = new Path();
			path.arcTo(new RectF(x - radius, y - radius, x + radius, y + radius),
					angle + space / 2, drawn);
			if (inner > 0)
				path.arcTo(new RectF(x - inner, y - inner, x + inner, y + inner),
						angle + space / 2 + drawn, -drawn);
			else
				path.lineTo(x, y);
			path.close();
			paint.setColor(dataSet.getColor(i));
			canvas.drawPath(path, paint);

			// Only the value is written on a slice here; MPAndroidChart by default also writes the
			// slice's x label.
			if (sweep > 0) {
				String value = usePercentValues ? String.format("%.1f %%",
						e.getVal() / total * 100) : String.format("%.1f", e.getVal());
				float r = (radius + inner) / 2;
				paint.setColor(data.getValueTextColor());
				canvas.drawText(value, x + (float) Math.cos(mid) * r,
						y + (float) Math.sin(mid) * r + textSize / 2, paint);
			}
			angle += sweep;
		}

		if (drawHole) {
			paint.setColor(transparentCircleColor);
			paint.setAlpha(100);
			paint.setStyle(Paint.Style.STROKE);
			float ring = radius * transparentCircleRadius / 100 - inner;
			paint.setStrokeWidth(ring);
			canvas.drawCircle(centerX, centerY, inner + ring / 2, paint);
			paint.setStyle(Paint.Style.FILL);
			if (!holeTransparent) {
				paint.setColor(Color.WHITE);
				canvas.drawCircle(centerX, centerY, inner, paint);
			}
		}
		paint.setColor(Color.GRAY);
		if (drawCenterText && centerText != null)
			canvas.drawText(centerText, centerX, centerY + textSize / 2, paint);
		if (description.length() > 0) {
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, getWidth() - line, getHeight() - textSize / 2, paint);
		}
	}
}
