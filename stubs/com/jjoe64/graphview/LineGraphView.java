// Part of the com.jjoe64.graphview replacement (see GraphView): each series as a line.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class LineGraphView extends GraphView {
	public LineGraphView(Context context, String title) {
		super(context, title);
	}

	@Override
	protected void drawSeries(Canvas canvas, float[] x, float[] y, Paint paint) {
		for (int i = 1; i < x.length; i++)
			canvas.drawLine(x[i - 1], y[i - 1], x[i], y[i], paint);
	}
}
