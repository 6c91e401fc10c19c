// Stand-in for the chart renderer's selected point (the renderer is not served).
package org.achartengine.model;

/**
 * Lacks the library's series index and value.
 */
public class SeriesSelection {

	private final int mPointIndex;
	private final double mXValue;

	public SeriesSelection(int pointIndex, double xValue) {
		mPointIndex = pointIndex;
		mXValue = xValue;
	}

	public int getPointIndex() {
		return mPointIndex;
	}

	public double getXValue() {
		return mXValue;
	}
}
