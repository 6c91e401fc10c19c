// Stand-in for the chart renderer's line stroke (the renderer is not served).
package org.achartengine.renderer;

import android.graphics.Paint;

public class BasicStroke {

	private final Paint.Cap mCap;
	private final Paint.Join mJoin;

	/**
	 * Miter, intervals and phase are dropped.
	 */
	public BasicStroke(Paint.Cap cap, Paint.Join join, float miter, float[] intervals, float phase) {
		mCap = cap;
		mJoin = join;
	}
}
