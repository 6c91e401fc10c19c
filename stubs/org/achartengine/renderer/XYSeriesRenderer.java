// Stand-in for the chart renderer's XY series settings (the renderer is not served).
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {

	private boolean mFillPoints;
	private PointStyle mPointStyle;
	private float mLineWidth = 1;

	/**
	 * Points are never drawn here.
	 */
	public void setFillPoints(boolean fill) {
		mFillPoints = fill;
	}

	public void setPointStyle(PointStyle style) {
		mPointStyle = style;
	}

	public void setLineWidth(float width) {
		mLineWidth = width;
	}

	public float getLineWidth() {
		return mLineWidth;
	}
}
