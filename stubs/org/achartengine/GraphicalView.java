// Stand-in for the chart renderer's view (the renderer is not served): draws its data plainly and tells which point or slice was touched.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Draws only plain lines, bars or pie slices, with none of the axes, labels or legend that the
 * AChartEngine view draws.
 */
public class GraphicalView extends View {

	private static final float TOUCH_DISTANCE = 30;
	private final XYMultipleSeriesDataset mDataset;
	private final DefaultRenderer mRenderer;
	private final CategorySeries mCategories;
	boolean mBars;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mTouchX = -1;
	private float mTouchY = -1;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, DefaultRenderer renderer, CategorySeries categories) {
		super(context);
		mDataset = dataset;
		mRenderer = renderer;
		mCategories = categories;
	}

	/**
	 * Remembers where the touch went down; clicks still reach the view's own listeners.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Unlike in AChartEngine, a touch here never pans or zooms the chart.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mTouchX = event.getX();
			mTouchY = event.getY();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The point (XY charts) or slice (pie charts) under the last touch, or null.
	 */
	public SeriesSelection getCurrentSeriesAndPoint() {
		if (mTouchX < 0)
			return null;
		if (mCategories != null) {
			RectF oval = pieBounds();
			float dx = mTouchX - oval.centerX();
			float dy = mTouchY - oval.centerY();
			if (dx * dx + dy * dy > oval.width() * oval.width() / 4)
				return null;
			double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
			double total = pieTotal();
			double start = 0;
			for (int i = 0; i < mCategories.getItemCount(); i++) {
				double sweep = 360 * mCategories.getValue(i) / total;
				if (angle < start + sweep)
					return new SeriesSelection(i, i);
				start += sweep;
			}
			return null;
		}
		SeriesSelection nearest = null;
		double best = TOUCH_DISTANCE * TOUCH_DISTANCE;
		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				double dx = toScreenX(series.getX(i)) - mTouchX;
				double dy = mBars ? 0 : toScreenY(series.getY(i)) - mTouchY;
				if (dx * dx + dy * dy <= best) {
					best = dx * dx + dy * dy;
					nearest = new SeriesSelection(i, series.getX(i));
				}
			}
		}
		return nearest;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mRenderer.isApplyBackgroundColor())
			canvas.drawColor(mRenderer.getBackgroundColor());
		if (mCategories != null) {
			RectF oval = pieBounds();
			double total = pieTotal();
			float start = 0;
			for (int i = 0; i < mCategories.getItemCount(); i++) {
				float sweep = (float) (360 * mCategories.getValue(i) / total);
				mPaint.setColor(mRenderer.getSeriesRendererAt(i % mRenderer.getSeriesRendererCount()).getColor());
				canvas.drawArc(oval, start, sweep, true, mPaint);
				start += sweep;
			}
			return;
		}
		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			Object renderer = mRenderer.getSeriesRendererAt(s % mRenderer.getSeriesRendererCount());
			mPaint.setColor(((org.achartengine.renderer.SimpleSeriesRenderer) renderer).getColor());
			mPaint.setStrokeWidth(renderer instanceof XYSeriesRenderer ? ((XYSeriesRenderer) renderer).getLineWidth() : 1);
			// Bars are a fixed 30 pixels wide, where AChartEngine sizes them from the spacing of
			// the points.
			for (int i = 0; mBars && i < series.getItemCount(); i++)
				canvas.drawRect(toScreenX(series.getX(i)) - TOUCH_DISTANCE / 2, toScreenY(series.getY(i)), toScreenX(series.getX(i)) + TOUCH_DISTANCE / 2,
						toScreenY(0), mPaint);
			for (int i = 1; !mBars && i < series.getItemCount(); i++) {
				if (series.getY(i - 1) != Double.MAX_VALUE && series.getY(i) != Double.MAX_VALUE)
					canvas.drawLine(toScreenX(series.getX(i - 1)), toScreenY(series.getY(i - 1)), toScreenX(series.getX(i)),
							toScreenY(series.getY(i)), mPaint);
			}
		}
	}

	private RectF pieBounds() {
		int[] m = mRenderer.getMargins();
		float width = getWidth() - m[1] - m[3];
		float height = getHeight() - m[0] - m[2];
		float radius = Math.min(width, height) / 2 * mRenderer.getScale();
		float cx = m[1] + width / 2;
		float cy = m[0] + height / 2;
		return new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
	}

	private double pieTotal() {
		double total = 0;
		for (int i = 0; i < mCategories.getItemCount(); i++)
			total += mCategories.getValue(i);
		return total;
	}

	private double[] xRange() {
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			min = Math.min(min, mDataset.getSeriesAt(s).getMinX());
			max = Math.max(max, mDataset.getSeriesAt(s).getMaxX());
		}
		XYMultipleSeriesRenderer renderer = (XYMultipleSeriesRenderer) mRenderer;
		if (renderer.getXAxisMin() != -Double.MAX_VALUE)
			min = renderer.getXAxisMin();
		if (renderer.getXAxisMax() != Double.MAX_VALUE)
			max = renderer.getXAxisMax();
		return new double[] { min, max > min ? max : min + 1 };
	}

	private float toScreenX(double x) {
		int[] m = mRenderer.getMargins();
		double[] range = xRange();
		return (float) (m[1] + (x - range[0]) / (range[1] - range[0]) * (getWidth() - m[1] - m[3]));
	}

	private float toScreenY(double y) {
		int[] m = mRenderer.getMargins();
		XYMultipleSeriesRenderer renderer = (XYMultipleSeriesRenderer) mRenderer;
		double min = renderer.getYAxisMin() == -Double.MAX_VALUE ? 0 : renderer.getYAxisMin();
		// With no y range set, the axis runs from 0 to 100, where AChartEngine fits the range to
		// the data.
		double max = renderer.getYAxisMax() == Double.MAX_VALUE ? 100 : renderer.getYAxisMax();
		return (float) (getHeight() - m[2] - (y - min) / (max - min) * (getHeight() - m[0] - m[2]));
	}
}
