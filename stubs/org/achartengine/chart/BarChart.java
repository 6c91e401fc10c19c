// Stand-in for the chart renderer's bar chart types (the renderer is not served).
package org.achartengine.chart;

public class BarChart {

	public enum Type {
		/**
		 * The library also has STACKED.
		 */
		DEFAULT
	}
}
