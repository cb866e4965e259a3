// Replacement for the old com.jjoe64.graphview charting library, which Maven Central serves only
// as 4.x with another API: just the members ShowChartActivity calls, written from that caller.
// It draws the title, each series scaled to the view, the horizontal labels and the legend.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Every series is scaled against one x and y range taken over all points of all series, and a
 * subclass supplies drawSeries to draw each scaled series; adding a series, setting labels or
 * toggling the legend redraws the view.
 */
public abstract class GraphView extends View {
	static final float BORDER = 20;

	public static class GraphViewData {
		public final double valueX, valueY;

		public GraphViewData(double valueX, double valueY) {
			this.valueX = valueX;
			this.valueY = valueY;
		}
	}

	public static class GraphViewSeries {
		public final String description;
		public final int color;
		public final GraphViewData[] values;

		public GraphViewSeries(String description, int color, GraphViewData[] values) {
			this.description = description;
			this.color = color;
			this.values = values;
		}
	}

	public final String title;
	public final List<GraphViewSeries> series = new ArrayList<GraphViewSeries>();
	public String[] horizontalLabels = new String[0];
	public boolean scalable, showLegend;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphView(Context context, String title) {
		super(context);
		this.title = title;
		paint.setTextSize(BORDER * 0.8f);
	}

	public void addSeries(GraphViewSeries s) {
		series.add(s);
		invalidate();
	}

	public void setHorizontalLabels(String[] labels) {
		horizontalLabels = labels;
		invalidate();
	}

	public void setScalable(boolean scalable) {
		// The flag is only stored here and nothing reads it, so no zooming or scrolling follows,
		// unlike the library, where setScalable(true) turns on pinch zoom and scrolling.
		this.scalable = scalable;
	}

	public void setShowLegend(boolean showLegend) {
		this.showLegend = showLegend;
		invalidate();
	}

	/** Draws one series through the points already scaled to the view. */
	protected abstract void drawSeries(Canvas canvas, float[] x, float[] y, Paint paint);

	@Override
	protected void onDraw(Canvas canvas) {
		float left = BORDER, top = 2 * BORDER, right = getWidth() - BORDER, bottom = getHeight() - 2 * BORDER;
		paint.setColor(Color.BLACK);
		canvas.drawText(title, left, BORDER, paint);
		for (int i = 0; i < horizontalLabels.length; i++) {
			float x = left + (right - left) * i / Math.max(1, horizontalLabels.length - 1);
			canvas.drawText(horizontalLabels[i] == null ? "" : horizontalLabels[i], x, getHeight() - BORDER, paint);
		}
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (GraphViewSeries s : series)
			for (GraphViewData d : s.values) {
				minX = Math.min(minX, d.valueX);
				maxX = Math.max(maxX, d.valueX);
				minY = Math.min(minY, d.valueY);
				maxY = Math.max(maxY, d.valueY);
			}
		double spanX = maxX > minX ? maxX - minX : 1, spanY = maxY > minY ? maxY - minY : 1;
		float legendY = top;
		for (GraphViewSeries s : series) {
			float[] x = new float[s.values.length], y = new float[s.values.length];
			for (int i = 0; i < x.length; i++) {
				x[i] = (float) (left + (right - left) * (s.values[i].valueX - minX) / spanX);
				y[i] = (float) (bottom - (bottom - top) * (s.values[i].valueY - minY) / spanY);
			}
			paint.setColor(s.color);
			drawSeries(canvas, x, y, paint);
			if (showLegend) {
				canvas.drawText(s.description, right - paint.measureText(s.description), legendY, paint);
				legendY += BORDER;
			}
		}
	}
}
