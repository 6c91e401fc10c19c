// Stand-in for the chart renderer's point styles (the renderer is not served).
package org.achartengine.chart;

public enum PointStyle {
	/**
	 * Only one of the library's styles.
	 */
	CIRCLE
}
