// Stand-in for the chart renderer's XY series (the renderer is not served): points kept in x order, one per x.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.TreeMap;

public class XYSeries {

	private final String mTitle;
	private final TreeMap<Double, Double> mPoints = new TreeMap<Double, Double>();

	public XYSeries(String title) {
		mTitle = title;
	}

	/**
	 * Adds the point, replacing the y of an x already present.
	 */
	public void add(double x, double y) {
		mPoints.put(x, y);
	}

	public int getItemCount() {
		return mPoints.size();
	}

	/**
	 * The index of x in x order, or a negative number when x is absent.
	 */
	public int getIndexForKey(double x) {
		if (!mPoints.containsKey(x))
			return -1;
		return mPoints.headMap(x).size();
	}

	public double getX(int index) {
		return new ArrayList<Double>(mPoints.keySet()).get(index);
	}

	public double getY(int index) {
		return new ArrayList<Double>(mPoints.values()).get(index);
	}

	public double getMaxX() {
		return mPoints.isEmpty() ? -Double.MAX_VALUE : mPoints.lastKey();
	}

	public double getMinX() {
		return mPoints.isEmpty() ? Double.MAX_VALUE : mPoints.firstKey();
	}
}
