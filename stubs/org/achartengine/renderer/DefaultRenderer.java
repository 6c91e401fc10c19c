// Stand-in for the chart renderer's chart settings (the renderer is not served).
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Most settings here are only stored: the stub view reads just the background color, margins,
 * scale and series renderers, so legend, labels, zoom, pan and scroll change nothing, unlike in
 * AChartEngine.
 */
public class DefaultRenderer {

	private boolean mApplyBackgroundColor;
	private int mBackgroundColor = Color.BLACK;
	private boolean mShowLegend = true;
	private boolean mShowLabels = true;
	private boolean mExternalZoomEnabled;
	private boolean mZoomEnabled = true;
	private boolean mInScroll;
	private boolean mPanEnabled = true;
	private int[] mMargins = new int[] { 20, 30, 10, 20 };
	private float mScale = 1;
	private final List<SimpleSeriesRenderer> mRenderers = new ArrayList<SimpleSeriesRenderer>();

	public void setApplyBackgroundColor(boolean apply) {
		mApplyBackgroundColor = apply;
	}

	public boolean isApplyBackgroundColor() {
		return mApplyBackgroundColor;
	}

	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	public int getBackgroundColor() {
		return mBackgroundColor;
	}

	public void setShowLegend(boolean show) {
		mShowLegend = show;
	}

	public void setShowLabels(boolean show) {
		mShowLabels = show;
	}

	public void setExternalZoomEnabled(boolean enabled) {
		mExternalZoomEnabled = enabled;
	}

	public void setZoomEnabled(boolean enabled) {
		mZoomEnabled = enabled;
	}

	public void setInScroll(boolean inScroll) {
		mInScroll = inScroll;
	}

	public void setPanEnabled(boolean enabled) {
		mPanEnabled = enabled;
	}

	/**
	 * Top, left, bottom and right margins, in pixels.
	 */
	public void setMargins(int[] margins) {
		mMargins = margins;
	}

	public int[] getMargins() {
		return mMargins;
	}

	public void setScale(float scale) {
		mScale = scale;
	}

	public float getScale() {
		return mScale;
	}

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return mRenderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}
}
