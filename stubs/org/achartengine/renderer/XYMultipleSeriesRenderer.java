// Stand-in for the chart renderer's XY chart settings (the renderer is not served).
package org.achartengine.renderer;

import android.graphics.Color;

/**
 * Axes, grid, margin color and point size are never drawn, and pan and zoom fold x and y into one
 * flag, unlike AChartEngine.
 */
public class XYMultipleSeriesRenderer extends DefaultRenderer {

	private boolean mShowAxes = true;
	private boolean mShowGridX;
	private boolean mShowGridY;
	private int mMarginsColor = Color.TRANSPARENT;
	private double mYAxisMin = -Double.MAX_VALUE;
	private double mYAxisMax = Double.MAX_VALUE;
	private double mXAxisMin = -Double.MAX_VALUE;
	private double mXAxisMax = Double.MAX_VALUE;
	private float mPointSize = 3;

	public void setShowAxes(boolean show) {
		mShowAxes = show;
	}

	public void setShowGridX(boolean show) {
		mShowGridX = show;
	}

	public void setShowGridY(boolean show) {
		mShowGridY = show;
	}

	public void setPanEnabled(boolean x, boolean y) {
		setPanEnabled(x || y);
	}

	public void setZoomEnabled(boolean x, boolean y) {
		setZoomEnabled(x || y);
	}

	public void setMarginsColor(int color) {
		mMarginsColor = color;
	}

	public void setYAxisMin(double min) {
		mYAxisMin = min;
	}

	public double getYAxisMin() {
		return mYAxisMin;
	}

	public void setYAxisMax(double max) {
		mYAxisMax = max;
	}

	public double getYAxisMax() {
		return mYAxisMax;
	}

	public void setXAxisMin(double min) {
		mXAxisMin = min;
	}

	public double getXAxisMin() {
		return mXAxisMin;
	}

	public void setXAxisMax(double max) {
		mXAxisMax = max;
	}

	public double getXAxisMax() {
		return mXAxisMax;
	}

	public void setPointSize(float size) {
		mPointSize = size;
	}
}
