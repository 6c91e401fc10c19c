// Stand-in for the chart renderer's per-series settings (the renderer is not served).
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Only the color is read; value-text and stroke settings are never drawn.
 */
public class SimpleSeriesRenderer {

	private int mColor = Color.BLUE;
	private boolean mDisplayChartValues;
	private float mChartValuesTextSize = 10;
	private Paint.Align mChartValuesTextAlign = Paint.Align.CENTER;
	private BasicStroke mStroke;

	public void setColor(int color) {
		mColor = color;
	}

	public int getColor() {
		return mColor;
	}

	public void setDisplayChartValues(boolean display) {
		mDisplayChartValues = display;
	}

	public void setChartValuesTextSize(float size) {
		mChartValuesTextSize = size;
	}

	public void setChartValuesTextAlign(Paint.Align align) {
		mChartValuesTextAlign = align;
	}

	public void setStroke(BasicStroke stroke) {
		mStroke = stroke;
	}
}
