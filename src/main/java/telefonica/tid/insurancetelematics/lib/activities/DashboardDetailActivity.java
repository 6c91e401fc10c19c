/*
 * Shows one month of daily driving scores as a line chart with a draggable day marker. It also
 * shows a pie chart of the score categories and a bar chart with totals for the month's journeys.
 * onCreate parses the first score response from the launching Intent, resets the shared Model date
 * range to the current month and draws the score chart, which also starts JourneysAsyncTask.
 * Swiping the journeys chart or picking a month in DatePickerFragment writes a new from/to range
 * into the Model; refreshData then runs ScoreMonthlyAsyncTask, whose result redraws both charts
 * and fetches journeys again. The day of the month is the x value everywhere: seekbar progress,
 * mScoresSeries keys and mScoreSeriesHashMap keys, with day 0 holding a virtual reference entry.
 */
package telefonica.tid.insurancetelematics.lib.activities;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.easytrackerextension.TrackedFragmentActivity;
import telefonica.tid.insurancetelematics.lib.core.BrandingManager;
import telefonica.tid.insurancetelematics.lib.core.CommunicationManager;
import telefonica.tid.insurancetelematics.lib.core.Constants;
import telefonica.tid.insurancetelematics.lib.core.Model;
import telefonica.tid.insurancetelematics.lib.core.ServerResponse;
import telefonica.tid.insurancetelematics.lib.data.Journey;
import telefonica.tid.insurancetelematics.lib.utils.DataUtils;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

/**
 * The listeners, both AsyncTask result handlers and the date picker fragment all read and write
 * the instance fields below, and all of them run on the UI thread.
 */
public class DashboardDetailActivity extends TrackedFragmentActivity {

	private TextView mSelectedDateTextView;
	private TextView mSelectedScoreTextView;
	private TextView mLastScoreTextView;
	private LinearLayout mGraphLayout;
	private LinearLayout mJourneysGraphLayout;
	private LinearLayout mSelectedScoreLayout;
	private Spinner mScoreSelectionSpinner;
	/**
	 * Pixel height that maps a 0 to 100 score onto a top margin. It is recomputed from
	 * mGraphLayout before each use and falls back to a fixed value while the layout still reports
	 * no height.
	 */
	private int mGraphLayoutHeight;
	private GraphicalView mChartView;
	private GraphicalView mJourneysChartView;
	private ImageButton monthSelectionButton;
	/**
	 * Last score response, an object whose "GetScoreByServiceListResult" array holds one entry per
	 * day. refreshData sets it to null, and only a successful response with a non-empty list sets
	 * it again.
	 */
	private JSONObject mCurrentJSONRawData;
	private SeekBar mScoreChartSeekBar;
	private ScrollView mMainScrollView;
	/**
	 * Kept in a field so the listener can unregister itself after its first call.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
	private TextView mPieChartScoreTypeTextView;
	private TextView mPieChartScoreValueTextView;
	private TextView mPieChartScoreWeightTextView;
	private GraphicalView mPieChartView;
	private GraphicalView mSecondaryPieChartView;
	/**
	 * Horizontal distance in pixels between the down and up positions above which a touch on the
	 * journeys chart counts as a month swipe. A shorter movement is handled as a tap on a journey
	 * bar.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private float downX;
	private float upX;
	/**
	 * Driving time in seconds, as the hour, minute and second split in JourneysAsyncTask shows; it
	 * and the distance total are reset at the start of each successful journeys response.
	 */
	private int mTotalDrivingTime = 0;
	private Double mTotalDistance = 0.0;
	/**
	 * Makes the spinner listener ignore its first selection callback, because onCreate already
	 * draws the overall chart itself.
	 */
	private Boolean mScoreSelectionSpinnerInitialized = false;
	/**
	 * Maps a bar's x position in the journeys chart, counted from 1, to the Journey drawn there;
	 * it is rebuilt on each journeys response.
	 */
	private HashMap<Integer, Journey> mJourneysShown = new HashMap<Integer, Journey>();
	/**
	 * Score field key that the line chart plots and the pie chart highlights by default; the
	 * spinner changes it and ScoreMonthlyAsyncTask redraws with it.
	 */
	private String mLastSelectedScoreKey = BrandingManager.getInstance(this).getOverallScoreField();
	/**
	 * These four category scores come from the last entry plotted by drawKeyGraph and are shown
	 * when a pie slice is tapped.
	 */
	private int mLastNightScore = 0;
	private int mLastUrbanScore = 0;
	private int mLastSpeedScore = 0;
	private int mLastSportScore = 0;
	private ArrayList<Journey> mListItems;
	/**
	 * Plotted score line keyed by day; Double.MAX_VALUE stands for a day without a score, which
	 * lies far above the 0 to 100 y range.
	 */
	private XYSeries mScoresSeries;
	/**
	 * Day to score for the seekbar marker. It holds null for days without a score when they come
	 * from the results, and Double.MAX_VALUE when they come from the gap filling; both show as
	 * "-".
	 */
	private HashMap<Integer, Double> mScoreSeriesHashMap;
	/**
	 * Day that gets the virtual score of 100 before the first scored day, or -1 when there is
	 * none; the one-shot layout listener reads it to place the seekbar.
	 */
	int mLastDayWithNullValue = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UIUtils.handleHardReset(this, this);
		setContentView(R.layout.activity_dashboard_detail);

		try {
			// If the extra does not parse, the exception is only printed and the field keeps its
			// current value.
			mCurrentJSONRawData = new JSONObject(getIntent().getStringExtra("scoreByServiceList"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Without score dates in the model there is nothing to show
		try {
			Model.getInstance().getDayScoresFromDate();
		}catch (NullPointerException e) {
			e.printStackTrace();
			// Returning here leaves the inflated layout with no listeners, no charts and no data
			// request.
			return;
		}

		((TextView) findViewById(R.id.scoreDateRangeTextView)).setText(getTitleDate());

		((TextView) findViewById(R.id.dashboardDetailChartMonthYearText)).setText(this.getResources().getStringArray(R.array.monthShortNames)[Model.getInstance().getMonthScoresFromDate() - 1] + " " + Model.getInstance().getYearScoresFromDate());
		// The month label above uses the Model's dates as they stand before resetDatesToToday
		// rewrites them further down, which sets both labels again.
		this.setLastMonthDayLabelText();

		mMainScrollView = (ScrollView) findViewById(R.id.dashboardDetailScrollView);

		((ImageButton) findViewById(R.id.dashboardDetailsBackButton)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DashboardDetailActivity.this.finish();
			}

		});

		mSelectedScoreLayout = (LinearLayout) findViewById(R.id.dashboardDetailChartSelectedScore);
		mSelectedScoreTextView = (TextView) findViewById(R.id.dashboardDetailChartSelectedScoreText);
		mSelectedDateTextView = (TextView) findViewById(R.id.dashboardDetailChartSelectedDateText);
		mLastScoreTextView = (TextView) findViewById(R.id.dashboardDetailLastScoreTextView);

		mScoreSelectionSpinner = (Spinner) findViewById(R.id.dashboardDetailScoreSelectionSpinner);
		int spinnerItemResId = android.R.layout.simple_spinner_item;
		int spinnerDropDownItemResId = android.R.layout.simple_spinner_dropdown_item;
		// From API 14 on, the custom item layouts replace the platform spinner layouts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			spinnerItemResId = R.layout.custom_spinner_item;
			spinnerDropDownItemResId = R.layout.custom_spinner_dropdown_item;
		}

		// The listener below matches items by comparing their text with the overall, speed, urban,
		// sport and night strings, so an entry of scoreTypes that equals none of them is ignored
		// when selected.
		ArrayAdapter<CharSequence> scoreTypesAdapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.scoreTypes, spinnerItemResId);
		scoreTypesAdapter.setDropDownViewResource(spinnerDropDownItemResId);
		mScoreSelectionSpinner.setAdapter(scoreTypesAdapter);
		mScoreSelectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

				if (!mScoreSelectionSpinnerInitialized) {
					mScoreSelectionSpinnerInitialized = true;
				} else {

					// Each branch stores the chosen field as mLastSelectedScoreKey, redraws the
					// line chart for it without fetching journeys again, and redraws the pie chart
					// with that key.
					String selectedScore = (String) parent.getItemAtPosition(pos);

					if (selectedScore.equals(getString(R.string.overall))) {
						mLastSelectedScoreKey = BrandingManager.getInstance(getApplicationContext()).getOverallScoreField();

						try {
							drawKeyGraph(mCurrentJSONRawData, BrandingManager.getInstance(getApplicationContext()).getOverallScoreField());
							drawScoresPieChart(mCurrentJSONRawData);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (selectedScore.equals(getString(R.string.speed))) {
						mLastSelectedScoreKey = BrandingManager.getInstance(getApplicationContext()).getSpeedingScoreField();
						try {
							drawKeyGraph(mCurrentJSONRawData, BrandingManager.getInstance(getApplicationContext()).getSpeedingScoreField());
							drawScoresPieChart(mCurrentJSONRawData);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (selectedScore.equals(getString(R.string.urban_driving))) {
						mLastSelectedScoreKey = BrandingManager.getInstance(getApplicationContext()).getUrbanScoreField();
						try {
							drawKeyGraph(mCurrentJSONRawData, BrandingManager.getInstance(getApplicationContext()).getUrbanScoreField());
							drawScoresPieChart(mCurrentJSONRawData);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (selectedScore.equals(getString(R.string.sport_driving))) {
						mLastSelectedScoreKey = BrandingManager.getInstance(getApplicationContext()).getAggressionScoreField();
						try {
							drawKeyGraph(mCurrentJSONRawData, BrandingManager.getInstance(getApplicationContext()).getAggressionScoreField());
							drawScoresPieChart(mCurrentJSONRawData);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (selectedScore.equals(getString(R.string.night_driving))) {
						mLastSelectedScoreKey = BrandingManager.getInstance(getApplicationContext()).getNightScoreField();
						try {
							drawKeyGraph(mCurrentJSONRawData, BrandingManager.getInstance(getApplicationContext()).getNightScoreField());
							drawScoresPieChart(mCurrentJSONRawData);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		mGraphLayout = (LinearLayout) findViewById(R.id.detailDashboardChartLayout);
		mJourneysGraphLayout = (LinearLayout) findViewById(R.id.detailDashboardJourneysChartLayout);

		mScoreChartSeekBar = (SeekBar) findViewById(R.id.detailDashboardScoreChartSeekBar);

		// The seekbar only accepts drags after the score marker has been touched, which enables
		// it; it is disabled again when the drag ends.
		mScoreChartSeekBar.setEnabled(false);

		mScoreChartSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// The marker shrinks back and the seekbar is disabled until the marker is pressed
				// again.
				collapseScoreMarker(mSelectedScoreLayout);
				mScoreChartSeekBar.setEnabled(false);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Each progress change moves the marker to that day and shows the day's score.
				onScoreSeekbarChangeHandler(seekBar, progress);
			}
		});

		monthSelectionButton = (ImageButton) findViewById(R.id.monthDashboardButton);

		monthSelectionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The fragment reaches back into this activity through getActivity to update the
				// Model range and reload.
				DialogFragment newFragment = new DatePickerFragment();
				newFragment.show(getSupportFragmentManager(), "monthPicker");
			}
		});

		// Attached to the journeys chart layout: a long horizontal drag changes the month, and any
		// shorter drag or tap opens the journey under the finger.
		View.OnTouchListener swipeListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {
					// Save the X position on ACTION_DOWN to measure the swipe on ACTION_UP
					downX = event.getX();
					return true;
				}
				case MotionEvent.ACTION_UP: {

					upX = event.getX();
					// A positive delta means the finger moved left, which moves to the next month.
					// For example, down at 400 and up at 250 gives 150, which is above 120, so the
					// next month loads; down at 250 and up at 300 gives -50, which is treated as a
					// tap.
					float deltaX = downX - upX;

					if (Math.abs(deltaX) > SWIPE_MIN_DISTANCE) {

						Calendar cal = Calendar.getInstance();
						// The calendar starts on day 1 of the selected month; the Model month is
						// 1-based and Calendar months are 0-based, hence the -1.
						cal.set(Model.getInstance().getYearScoresFromDate(), Model.getInstance().getMonthScoresFromDate() - 1, 1);
						String from = Model.getInstance().getScoresFromDate();
						if (deltaX > 0) {				
							cal.add(Calendar.MONTH, 1);
							// The month is written without zero padding, as year-month-1, the same
							// format that resetDatesToToday and DatePickerFragment use.
							from = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + "1";
						} else if (deltaX < 0) {
							cal.add(Calendar.MONTH, -1);
							from = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + "1";
						}
						
						// The end day here is always the month's last day, whereas
						// DatePickerFragment and resetDatesToToday stop at today for the current
						// month.
						String to = cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.getActualMaximum(Calendar.DAY_OF_MONTH);							
						
						Model.getInstance().setScoresFromDate(from);
						Model.getInstance().setScoresToDate(to);
						
						((TextView) findViewById(R.id.scoreDateRangeTextView)).setText(getTitleDate());

						((TextView) findViewById(R.id.dashboardDetailChartMonthYearText)).setText(getResources().getStringArray(R.array.monthShortNames)[Model.getInstance().getMonthScoresFromDate() - 1] + " " + Model.getInstance().getYearScoresFromDate());
						DashboardDetailActivity.this.setLastMonthDayLabelText();

						// The new range is stored in the Model before refreshData, because both
						// tasks read their dates from the Model.
						refreshData();						
						return true;
					}

					if (mJourneysChartView != null) {
						// The bar chart reports the series point under the last touch, if any, and
						// its x value keys into mJourneysShown, which holds keys 1 through the
						// number of journeys.
						SeriesSelection seriesSelection = mJourneysChartView.getCurrentSeriesAndPoint();
						if (seriesSelection != null) {
							Double xValue = seriesSelection.getXValue();
							Model.getInstance().setDashboardSelectedJourney(mJourneysShown.get(xValue.intValue()));

							Intent i = new Intent(DashboardDetailActivity.this, JourneyDetailsActivity.class);
							// The "dashboard" extra tells JourneyDetailsActivity where it was
							// opened from; the journey itself travels through the Model.
							i.putExtra("fromActivity", "dashboard");
							DashboardDetailActivity.this.startActivity(i);
						}
					}

					// A tap that is not on a bar falls through here.
					return false;
				}
				default:
					// Returning true for moves and other actions keeps this listener receiving the
					// gesture until ACTION_UP.
					return true;
				}
			}
		};

		// Returning false lets the scroll view scroll normally while the marker is not being
		// dragged.
		final View.OnTouchListener scrollViewOnTouchListenerWhileNotDraggingSeekBar = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		};

		// Installed while the marker is dragged; it consumes every touch so the scroll view does
		// not scroll, and on ACTION_UP it collapses the marker, restores the normal listener and
		// disables the seekbar.
		final View.OnTouchListener scrollViewOnTouchListenerWhileDraggingSeekBar = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP) {

					collapseScoreMarker(mSelectedScoreLayout);
					mMainScrollView.setOnTouchListener(scrollViewOnTouchListenerWhileNotDraggingSeekBar);
					mScoreChartSeekBar.setEnabled(false);

				}

				return true;
			}
		};

		mSelectedScoreLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					// The expand animation and the listener swap happen only on the first press,
					// while the seekbar is still disabled, so repeated presses do not restart
					// them.
					if (!mScoreChartSeekBar.isEnabled()) {
						expandScoreMarker(mSelectedScoreLayout);
						mMainScrollView.setOnTouchListener(scrollViewOnTouchListenerWhileDraggingSeekBar);
					}

					mScoreChartSeekBar.setEnabled(true);

				}

				// Returning false leaves the event unconsumed by this listener.
				return false;
			}
		});

		// This is the same view as mJourneysGraphLayout.
		LinearLayout journeysChartLayout = (LinearLayout) findViewById(R.id.detailDashboardJourneysChartLayout);
		journeysChartLayout.setOnTouchListener(swipeListener);

		// The range is reset before the first draw, because JourneysAsyncTask, started by that
		// draw, reads its dates from the Model.
		resetDatesToToday();

		try {
			// Only this first draw and ScoreMonthlyAsyncTask pass true, which also fetches the
			// month's journeys.
			drawKeyGraph(mCurrentJSONRawData, BrandingManager.getInstance(getApplicationContext()).getOverallScoreField(), true);
			drawScoresPieChart(mCurrentJSONRawData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void onScoreSeekbarChangeHandler(SeekBar seekBar, int progress) {

		// mScoresSeries is created in drawKeyGraph, and nothing is moved while the series has no
		// points.
		if (mScoresSeries.getItemCount() > 0) {

			// The chart's inner height is measured here; before the first layout it is 0, so the
			// fixed 185 below is used.
			if (mGraphLayout != null)
				mGraphLayoutHeight = mGraphLayout.getHeight() - mGraphLayout.getPaddingBottom() - mGraphLayout.getPaddingTop();

			if (mGraphLayoutHeight <= 0) {
				mGraphLayoutHeight = 185;
			}

			// Progress equals the day of the month, since the seekbar maximum is set to the
			// largest day in the series.
			Double currentScore = mScoreSeriesHashMap.get(progress);

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSelectedScoreLayout.getLayoutParams();
			RelativeLayout.LayoutParams seekbarLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			seekbarLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);

			lp.leftMargin = 0;

			if (seekBar.getMax() > 0) {
				// Moves the marker horizontally in proportion to progress. For example, a seekbar
				// width of 600, a marker width of 60, a max of 30 and progress 15 give (600 - 60)
				// * 15 / 30 = 270 pixels.
				lp.leftMargin = (seekBar.getMeasuredWidth() - mSelectedScoreLayout.getWidth()) * progress / seekBar.getMax();
			}

			if (currentScore == null || currentScore == Double.MAX_VALUE) {
				// No score for this day: the marker goes to the bottom of the chart
				lp.topMargin = mGraphLayoutHeight;
				// The seekbar moves vertically with the marker, so its thumb stays on the marker's
				// row.
				seekbarLp.topMargin = mGraphLayoutHeight;
				mSelectedScoreLayout.setLayoutParams(lp);
				mScoreChartSeekBar.setLayoutParams(seekbarLp);
				mSelectedScoreTextView.setText("-");
			} else {
				// Higher scores sit higher. With a height of 200, a score of 75 gives (100 - 75) *
				// 200 / 100 = 50 pixels from the top, and 100 gives 0.
				lp.topMargin = (100 - currentScore.intValue()) * mGraphLayoutHeight / 100;
				seekbarLp.topMargin = (100 - currentScore.intValue()) * mGraphLayoutHeight / 100;
				mSelectedScoreLayout.setLayoutParams(lp);
				mSelectedScoreLayout.requestLayout();
				mScoreChartSeekBar.setLayoutParams(seekbarLp);
				mSelectedScoreTextView.setText(String.valueOf(currentScore.intValue()));
				((LinearLayout) findViewById(R.id.dashboardScoreMarker)).setBackgroundDrawable(getScoreMarkerDrawableByScore(currentScore));
			}

			if (progress >= 1) {
				// Days 1 and up are shown as the upper-case short month name and the day, using
				// the 1-based Model month as the array index; day 0 is the virtual reference entry
				// and shows the "ref" string.
				mSelectedDateTextView.setText(getResources().getStringArray(R.array.monthShortNames)[Model.getInstance().getMonthScoresFromDate() - 1].toUpperCase() + " " + progress);
			} else {
				mSelectedDateTextView.setText(getResources().getString(R.string.ref));
			}
		}
		
	}

	public void refreshData() {

		((TextView) findViewById(R.id.numberOfJourneysTextView)).setText(getString(R.string.loading_simple));
		((TextView) findViewById(R.id.drivingTimeTextView)).setText(getString(R.string.loading_simple));
		((TextView) findViewById(R.id.distanceTextView)).setText(getString(R.string.loading_simple));
		((TextView) findViewById(R.id.milleageJourneyTextView)).setText(getString(R.string.loading_simple));
		((TextView) findViewById(R.id.sumUpMonthlyScore)).setText(getString(R.string.loading_simple));

		// The journeys task resets its totals when its response arrives.
		mCurrentJSONRawData = null;
		// Placeholders stay in the summary fields until JourneysAsyncTask fills them, which
		// happens only when the score list is not empty.
		new ScoreMonthlyAsyncTask().execute();
	}

	private void drawKeyGraph(JSONObject rawJSON, String key) throws JSONException {
		// Redraws the score line without fetching journeys; the spinner uses this overload.
		drawKeyGraph(rawJSON, key, false);
	}
	
	private void drawKeyGraph(JSONObject rawJSON, String key, Boolean refreshJourneys) throws JSONException {

		mGraphLayout.removeAllViews();

		// Prepend a virtual first-day entry with every score set to 100
		JSONArray incompleteScoreResultsJSONArray = (JSONArray) rawJSON.get("GetScoreByServiceListResult");
		// The copy is made through a toString round trip, so setting its scores to 100 leaves the
		// response's own first entry untouched. The copy keeps that entry's StartDate.
		JSONArray firstVirtualResultJSONArray = new JSONArray();
		JSONObject firstScore;

		if (incompleteScoreResultsJSONArray.length() > 0) {
			firstScore = (JSONObject) incompleteScoreResultsJSONArray.get(0);
			JSONObject firstScoreCopy = new JSONObject(firstScore.toString());
			firstScoreCopy.put(BrandingManager.getInstance(getApplicationContext()).getOverallScoreField(), 100);
			firstScoreCopy.put(BrandingManager.getInstance(getApplicationContext()).getNightScoreField(), 100);
			firstScoreCopy.put(BrandingManager.getInstance(getApplicationContext()).getSpeedingScoreField(), 100);
			firstScoreCopy.put(BrandingManager.getInstance(getApplicationContext()).getAggressionScoreField(), 100);
			firstScoreCopy.put(BrandingManager.getInstance(getApplicationContext()).getUrbanScoreField(), 100);
			firstVirtualResultJSONArray.put(firstScoreCopy);
		}

		// The loop below treats the entry at index 0 as the virtual one.
		JSONArray scoreResultsJSONArray = DataUtils.concatArray(firstVirtualResultJSONArray, incompleteScoreResultsJSONArray);

		// This is false only when the response list itself is empty, since one virtual entry is
		// added for any non-empty list.
		if (scoreResultsJSONArray.length() > 0) {

			mScoreChartSeekBar.setVisibility(View.VISIBLE);
			mSelectedScoreLayout.setVisibility(View.VISIBLE);
			mScoreSelectionSpinner.setEnabled(true);
			findViewById(R.id.dashboardDetailGraphNoScoresText).setVisibility(View.GONE);

			// The chart is bare, with no axes, grid, labels, legend, zoom or pan, and a fixed y
			// range of 0 to 100; the marker, the seekbar and the last-score label are laid over
			// it.
			XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
			renderer.setApplyBackgroundColor(true);
			renderer.setBackgroundColor(getResources().getColor(R.color.graph_background_grey));

			renderer.setShowAxes(false);
			renderer.setShowGridY(false);
			renderer.setShowGridX(false);
			renderer.setPanEnabled(false, false);
			renderer.setZoomEnabled(false, false);
			renderer.setShowLegend(false);
			renderer.setShowLabels(false);
			renderer.setMargins(new int[] { 20, 20, 5, 20 });
			// An alpha of 0 makes the chart margins transparent.
			renderer.setMarginsColor(Color.argb(0x00, 0x01, 0x01, 0x01));

			renderer.setYAxisMin(0);
			renderer.setYAxisMax(100);

			renderer.setPointSize(0);
			renderer.setInScroll(true);

			// Renderer for the score line itself, drawn thick with rounded caps and joins.
			XYSeriesRenderer xyrenderer = new XYSeriesRenderer();
			xyrenderer.setColor(getResources().getColor(R.color.chart_main_color));
			xyrenderer.setFillPoints(false);
			xyrenderer.setPointStyle(PointStyle.CIRCLE);
			xyrenderer.setLineWidth(16f);
			xyrenderer.setStroke(new BasicStroke(Paint.Cap.ROUND, Paint.Join.ROUND, 4.0f, null, 0.0f));
			
			// Each of the six band renderers colors one horizontal guide line, drawn at the score
			// level named by its variable.
			XYSeriesRenderer hundredRenderer = new XYSeriesRenderer();
			hundredRenderer.setColor(getResources().getColor(R.color.score90_100));
			hundredRenderer.setDisplayChartValues(true);
			hundredRenderer.setChartValuesTextSize(20);
			hundredRenderer.setChartValuesTextAlign(Paint.Align.LEFT);
			
			XYSeriesRenderer eightyRenderer = new XYSeriesRenderer();
			eightyRenderer.setColor(getResources().getColor(R.color.score80_89));
			eightyRenderer.setDisplayChartValues(true);
			eightyRenderer.setChartValuesTextSize(20);
			eightyRenderer.setChartValuesTextAlign(Paint.Align.LEFT);

			XYSeriesRenderer sixtyRenderer = new XYSeriesRenderer();
			sixtyRenderer.setColor(getResources().getColor(R.color.score60_69));
			sixtyRenderer.setDisplayChartValues(true);
			sixtyRenderer.setChartValuesTextSize(20);
			sixtyRenderer.setChartValuesTextAlign(Paint.Align.LEFT);

			XYSeriesRenderer fortyRenderer = new XYSeriesRenderer();
			fortyRenderer.setColor(getResources().getColor(R.color.score30_39));
			fortyRenderer.setDisplayChartValues(true);
			fortyRenderer.setChartValuesTextSize(20);
			fortyRenderer.setChartValuesTextAlign(Paint.Align.LEFT);

			XYSeriesRenderer twentyRenderer = new XYSeriesRenderer();
			twentyRenderer.setColor(getResources().getColor(R.color.score10_19));
			twentyRenderer.setDisplayChartValues(true);
			twentyRenderer.setChartValuesTextSize(20);
			twentyRenderer.setChartValuesTextAlign(Paint.Align.LEFT);

			XYSeriesRenderer zeroRenderer = new XYSeriesRenderer();
			zeroRenderer.setColor(getResources().getColor(R.color.score0_9));
			zeroRenderer.setDisplayChartValues(true);
			zeroRenderer.setChartValuesTextSize(20);
			zeroRenderer.setChartValuesTextAlign(Paint.Align.LEFT);

			// Renderer order must match the series order in the dataset, because the chart pairs
			// them by index: the six guide lines first and the score line last, at index 6.
			renderer.addSeriesRenderer(hundredRenderer); // 0
			renderer.addSeriesRenderer(eightyRenderer); // 1
			renderer.addSeriesRenderer(sixtyRenderer); // 2
			renderer.addSeriesRenderer(fortyRenderer); // 3
			renderer.addSeriesRenderer(twentyRenderer); // 4
			renderer.addSeriesRenderer(zeroRenderer); // 5
			renderer.addSeriesRenderer(xyrenderer); // 6

			XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
			
			// The title stays "Overall Score" whichever key is plotted; the legend that would show
			// it is hidden.
			mScoresSeries = new XYSeries("Overall Score");
			mScoreSeriesHashMap = new HashMap<Integer, Double>();
			for (int i = 1; i <= scoreResultsJSONArray.length(); i++) {

				JSONObject result = (JSONObject) scoreResultsJSONArray.get(i - 1);

				int currentDataDay = 0;
				Calendar startDate = DataUtils.generateCalendarFromUTC(result.getString("StartDate"));

				// Real entries are placed at their day of the month. The virtual entry stays at
				// day 0, and its date is moved to the month's first day for the checks below.
				if (i > 1) {
					currentDataDay = startDate.get(Calendar.DAY_OF_MONTH);
				} else {
					startDate.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().getActualMinimum(Calendar.DAY_OF_MONTH));
				}

				// One month after the installation date
				Calendar oneMonthAfterBBInstallation = (Calendar) Model.getInstance().getInstallationDate().clone();
				oneMonthAfterBBInstallation.add(Calendar.MONTH, 1);

				// Move the cover start date back by years until it is not after oneMonthAfterBBInstallation
				Calendar initialCoverStartDate = (Calendar) Model.getInstance().getCoverStartDate().clone();
				// Steps the cover start back one year at a time until it is not after that point.
				// For example, a cover start 14 months later steps back to 2 months later, which
				// is still after, and then to 10 months earlier.
				while (initialCoverStartDate.after(oneMonthAfterBBInstallation)) {
					initialCoverStartDate.add(Calendar.YEAR, -1);
				}

				// Only entries dated within the first month after installation can be marked as
				// unscored; every later entry plots its own value.
				if (startDate.before(oneMonthAfterBBInstallation)) {

					// Days before the cover start date have no score
					if (startDate.before(initialCoverStartDate)) {
						mScoresSeries.add(currentDataDay, Double.MAX_VALUE);
						mScoreSeriesHashMap.put(currentDataDay, null);
						continue;
					} 

					// Days before the installation get the reference score, if used
					else if (startDate.before(Model.getInstance().getInstallationDate())) {
						if (BrandingManager.getInstance(this).getUsesReferenceScore()) {
							mScoresSeries.add(currentDataDay, Model.getInstance().getReferenceScore());
							mScoreSeriesHashMap.put(currentDataDay, Model.getInstance().getReferenceScore());
						} else {
							mScoresSeries.add(currentDataDay, Double.MAX_VALUE);
							mScoreSeriesHashMap.put(currentDataDay, null);
						}
						continue;
					} 
				}					

				// The category scores come from the last entry, for the pie chart taps. If that
				// entry is skipped by one of the continue statements above, the previous values
				// remain.
				if (i == scoreResultsJSONArray.length()) {
					mLastNightScore = result.getInt(BrandingManager.getInstance(getApplicationContext()).getNightScoreField());
					mLastUrbanScore = result.getInt(BrandingManager.getInstance(getApplicationContext()).getUrbanScoreField());
					mLastSpeedScore = result.getInt(BrandingManager.getInstance(getApplicationContext()).getSpeedingScoreField());
					mLastSportScore = result.getInt(BrandingManager.getInstance(getApplicationContext()).getAggressionScoreField());
				}
				// A missing key makes getDouble throw, and the JSONException leaves this method
				// before the chart is built.
				mScoresSeries.add(currentDataDay, result.getDouble(key));
				mScoreSeriesHashMap.put(currentDataDay,  result.getDouble(key));
			}
			
			// Days with no entry take the most recent earlier score. Before the first scored day
			// they take the reference score when the branding uses one, and Double.MAX_VALUE,
			// meaning no score, otherwise.
			double lastProcessedScoreValue = Double.MAX_VALUE;
			
			// Fill the missing days, up to the end of the month (or today in the current month), with the last known score
			if (BrandingManager.getInstance(this).getUsesReferenceScore()) {
				lastProcessedScoreValue = Model.getInstance().getReferenceScore();
			}

			HashMap<Integer, Double> tempScoresMap = new HashMap<Integer, Double>();
			
			// Covers day 0 through today in the current month, or through the last day of a past
			// month. For example, days 0, 1 and 2 scored 100, 80 and 85 with days 3 and 4 missing
			// give 85 for both.
			for (int i = 0; i <= getSelectedDateMaxAvailableDayNumber(); i++) {
				
				if (mScoresSeries.getIndexForKey(i) < 0) { // If value does not exist
					tempScoresMap.put(i, lastProcessedScoreValue);
				} else {
					lastProcessedScoreValue = mScoresSeries.getY(mScoresSeries.getIndexForKey(i)); 
				}
			}
			
			Iterator<Map.Entry<Integer, Double>> it = tempScoresMap.entrySet().iterator();
		    while (it.hasNext()) {
		        Map.Entry<Integer, Double> pairs = it.next();
		        // The gathered gaps are added only after the scan above, so every day from 0 to
		        // the maximum now has a key in both the series and the map.
		        mScoresSeries.add(pairs.getKey(), pairs.getValue()); 
				mScoreSeriesHashMap.put(pairs.getKey(), pairs.getValue());
		    }
			
			// Find the last day without a score before the first day with one, and give it a virtual score of 100
			if (BrandingManager.getInstance(this).getAddVirtualScoreBeforeFirstDay()) {

				mLastDayWithNullValue = -1;
				
				Iterator<Map.Entry<Integer, Double>> fullIterator = mScoreSeriesHashMap.entrySet()
						.iterator();

				// Walks the map in its iteration order, remembering each unscored day and stopping
				// at the first scored entry seen after one. If the walk meets days 0 through 4
				// unscored and then day 5 scored at 80, day 4 gets 100.
				while (fullIterator.hasNext()) {
					Map.Entry<Integer, Double> pairs = fullIterator.next();
					
					if (pairs.getValue() == null
							|| pairs.getValue() == Double.MAX_VALUE) {
						mLastDayWithNullValue = pairs.getKey();
					} else if (mLastDayWithNullValue != -1) {
						break;
					}
				}
				
				if (mLastDayWithNullValue != -1) {

					mScoresSeries.add(mLastDayWithNullValue, 100.0);
					mScoreSeriesHashMap.put(mLastDayWithNullValue, 100.0);
					
					// The progress is set after the next layout pass, because setMax is called
					// only further down in this method and the marker position uses measured
					// widths.
					ViewTreeObserver vto = mScoreChartSeekBar.getViewTreeObserver();
					mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
					    @Override
					    public void onGlobalLayout() {
							mScoreChartSeekBar.setProgress(mLastDayWithNullValue);
					        // Remove the listener so it only fires once
							if (mOnGlobalLayoutListener != null) {
						        // Before API 16 only the older removeGlobalOnLayoutListener name
						        // exists; removeOnGlobalLayoutListener was added in Jelly Bean.
						        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						        	mScoreChartSeekBar.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
						        } else {
						            mScoreChartSeekBar.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
						        } 
							}
					    }
					};
					vto.addOnGlobalLayoutListener(mOnGlobalLayoutListener);
				}
			}

			Double lastScore = 0.0;
			
			// The fill loop gives keys 0 through the last available day, so size minus 1 is that
			// last day. For example, days 0 to 12 give a size of 13 and the key 12.
			if (mScoreSeriesHashMap.size() > 1) {
				lastScore = mScoreSeriesHashMap.get((mScoreSeriesHashMap.size() - 1));
			} else {
				lastScore = mScoreSeriesHashMap.get(1);
			}
			
			// A last day without a score shows as 0 and places the label at the bottom.
			if (lastScore == Double.MAX_VALUE) {
				lastScore = 0.0;
			}
		
			Integer lastScoreInt = lastScore.intValue();
			mLastScoreTextView.setText(Integer.toString(lastScoreInt));
			((TextView) findViewById(R.id.sumUpMonthlyScore)).setText(Integer.toString(lastScoreInt));

			// The last-score label sits at the chart's right edge, at the height of the last
			// score. For example, 60 with a height of 256 gives (100 - 60) * 256 / 100 = 102
			// pixels.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			// This height subtracts the marker and seekbar heights, whereas the seekbar handler
			// subtracts the padding; the fallback of 256 applies only to exactly 0.
			if (mGraphLayout != null)
				mGraphLayoutHeight = mGraphLayout.getHeight() - mSelectedScoreLayout.getHeight() - mScoreChartSeekBar.getHeight();
			if (mGraphLayoutHeight == 0) {
				mGraphLayoutHeight = 256;
			}
			lp.rightMargin = 0;
			lp.topMargin = (100 - lastScore.intValue()) * mGraphLayoutHeight / 100;

			mLastScoreTextView.setLayoutParams(lp);

			// The chart layout is cleared again so that only the chart built below is added.
			mGraphLayout.removeAllViews();

			Double maxX = mScoresSeries.getMaxX();
			// The seekbar range becomes 0 to the largest day, so each progress step is one day.
			mScoreChartSeekBar.setMax(maxX.intValue() > 0 ? maxX.intValue() : 0);

			// Each guide line runs from x 0 to 10 past the largest day, beyond the x axis maximum
			// set below, so it reaches the chart's right edge.
			XYSeries hundredSeries = new XYSeries("");
			hundredSeries.add(0, 100);
			hundredSeries.add(mScoresSeries.getMaxX() + 10, 100);
			XYSeries eightySeries = new XYSeries("");
			eightySeries.add(0, 80);
			eightySeries.add(mScoresSeries.getMaxX() + 10, 80);
			XYSeries sixtySeries = new XYSeries("");
			sixtySeries.add(0, 60);
			sixtySeries.add(mScoresSeries.getMaxX() + 10, 60);
			XYSeries fortySeries = new XYSeries("");
			fortySeries.add(0, 40);
			fortySeries.add(mScoresSeries.getMaxX() + 10, 40);
			XYSeries twentySeries = new XYSeries("");
			twentySeries.add(0, 20);
			twentySeries.add(mScoresSeries.getMaxX() + 10, 20);
			XYSeries zeroSeries = new XYSeries("");
			zeroSeries.add(0, 0);
			zeroSeries.add(mScoresSeries.getMaxX() + 10, 0);

			dataset.addSeries(hundredSeries); // 0
			dataset.addSeries(eightySeries); // 1
			dataset.addSeries(sixtySeries); // 2
			dataset.addSeries(fortySeries); // 3
			dataset.addSeries(twentySeries); // 4
			dataset.addSeries(zeroSeries); // 5
			dataset.addSeries(mScoresSeries); // 6

			renderer.setXAxisMax(mScoresSeries.getMaxX());
			mChartView = ChartFactory.getLineChartView(getApplicationContext(), dataset, renderer);
			mGraphLayout.addView(mChartView);
			
			// Places the marker for the current progress against the new data.
			onScoreSeekbarChangeHandler(mScoreChartSeekBar, mScoreChartSeekBar.getProgress());

			if (refreshJourneys) {
				new JourneysAsyncTask().execute();
			}
			
		} else {
			// With no entries, only the no-scores text is shown; the other views keep their
			// earlier state.
			findViewById(R.id.dashboardDetailGraphNoScoresText).setVisibility(View.VISIBLE);
		}

	}

	private void drawScoresPieChart(JSONObject rawJSON) throws JSONException {
		// Redraws with the category chosen in the spinner; a tap outside the slices also uses this
		// overload.
		drawScoresPieChart(rawJSON, mLastSelectedScoreKey);
	}

	private void drawScoresPieChart(JSONObject rawJSON, String selectedScoreKey) throws JSONException {

		// Builds two pies over the same four category weights. The base pie shows every category
		// in color, and the overlay, scaled up and on a transparent background, keeps color only
		// for the selected category or for all four when the overall field is selected.
		int speedPortionColor = getResources().getColor(R.color.speed);
		int sportPortionColor = getResources().getColor(R.color.sport_driving);
		int nightPortionColor = getResources().getColor(R.color.night_driving);
		int urbanPortionColor = getResources().getColor(R.color.urban_driving);

		// These colors are copied into the array before the checks below can make any of them
		// transparent, so the base pie always keeps all four colors.
		int[] graphColors = new int[] { nightPortionColor, sportPortionColor, speedPortionColor, urbanPortionColor };

		if (selectedScoreKey != BrandingManager.getInstance(getApplicationContext()).getSpeedingScoreField() && selectedScoreKey != BrandingManager.getInstance(getApplicationContext()).getOverallScoreField())
			speedPortionColor = getResources().getColor(android.R.color.transparent);
		if (selectedScoreKey != BrandingManager.getInstance(getApplicationContext()).getAggressionScoreField() && selectedScoreKey != BrandingManager.getInstance(getApplicationContext()).getOverallScoreField())
			sportPortionColor = getResources().getColor(android.R.color.transparent);
		if (selectedScoreKey != BrandingManager.getInstance(getApplicationContext()).getNightScoreField() && selectedScoreKey != BrandingManager.getInstance(getApplicationContext()).getOverallScoreField())
			nightPortionColor = getResources().getColor(android.R.color.transparent);
		if (selectedScoreKey != BrandingManager.getInstance(getApplicationContext()).getUrbanScoreField() && selectedScoreKey != BrandingManager.getInstance(getApplicationContext()).getOverallScoreField())
			urbanPortionColor = getResources().getColor(android.R.color.transparent);

		// The order must match the slices added below: night, sport, speed, urban.
		int[] selectedCategoryGraphColors = new int[] { nightPortionColor, sportPortionColor, speedPortionColor, urbanPortionColor };

		DefaultRenderer renderer = new DefaultRenderer();

		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(getResources().getColor(R.color.lightGrey));

		renderer.setShowLegend(false);
		renderer.setShowLabels(false);
		renderer.setExternalZoomEnabled(false);
		renderer.setZoomEnabled(false);
		renderer.setInScroll(true);
		renderer.setPanEnabled(false);

		renderer.setMargins(new int[] { 10, 20, 10, 20 });

		DefaultRenderer selectedRenderer = new DefaultRenderer();

		selectedRenderer.setApplyBackgroundColor(true);
		selectedRenderer.setBackgroundColor(getResources().getColor(android.R.color.transparent));

		selectedRenderer.setShowLegend(false);
		selectedRenderer.setShowLabels(false);
		selectedRenderer.setExternalZoomEnabled(false);
		selectedRenderer.setZoomEnabled(false);
		selectedRenderer.setInScroll(true);
		selectedRenderer.setPanEnabled(false);

		selectedRenderer.setMargins(new int[] { 0, 5, 0, 5 });
		// Draws the overlay pie 1.15 times larger than the base pie.
		selectedRenderer.setScale(1.15f);

		for (int color : graphColors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}

		for (int color : selectedCategoryGraphColors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			selectedRenderer.addSeriesRenderer(r);
		}

		// Slice sizes are the branding weights of each category, not the driver's scores.
		CategorySeries categorySeries = new CategorySeries("Scores Chart");
		categorySeries.add(getResources().getString(R.string.night_driving), BrandingManager.getInstance(this).getWeightNightDriving());
		categorySeries.add(getResources().getString(R.string.sport_driving), BrandingManager.getInstance(this).getWeightSportDriving());
		categorySeries.add(getResources().getString(R.string.speed), BrandingManager.getInstance(this).getWeightSpeeding());
		categorySeries.add(getResources().getString(R.string.urban_driving), BrandingManager.getInstance(this).getWeightUrbanDriving());

		CategorySeries selectedCategorySeries = new CategorySeries("Selected Score Type Chart");
		selectedCategorySeries.add(getResources().getString(R.string.night_driving), BrandingManager.getInstance(this).getWeightNightDriving());
		selectedCategorySeries.add(getResources().getString(R.string.sport_driving), BrandingManager.getInstance(this).getWeightSportDriving());
		selectedCategorySeries.add(getResources().getString(R.string.speed), BrandingManager.getInstance(this).getWeightSpeeding());
		selectedCategorySeries.add(getResources().getString(R.string.urban_driving), BrandingManager.getInstance(this).getWeightUrbanDriving());

		mPieChartView = ChartFactory.getPieChartView(getApplicationContext(), categorySeries, renderer);
		mSecondaryPieChartView = ChartFactory.getPieChartView(getApplicationContext(), selectedCategorySeries, selectedRenderer);

		mPieChartView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				// Returning false leaves the touch to the click listener below.
				return false;
			}
		});

		mPieChartView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SeriesSelection seriesSelection = mPieChartView.getCurrentSeriesAndPoint();
				if (seriesSelection != null) {

					Double xValue = seriesSelection.getXValue();
					DataUtils.doubleToIntegerText(xValue);

					try {
						// Point indexes follow the slice order. A tap shows that category's
						// last-day score in its color and redraws with that category highlighted,
						// without changing mLastSelectedScoreKey.
						if (seriesSelection.getPointIndex() == 0) {
							mPieChartScoreValueTextView.setText(String.valueOf(mLastNightScore));
							mPieChartScoreValueTextView.setTextColor(getResources().getColor(R.color.night_driving));
							mPieChartScoreTypeTextView.setText(getString(R.string.night));
							drawScoresPieChart(mCurrentJSONRawData, BrandingManager.getInstance(getApplicationContext()).getNightScoreField());
						} else if (seriesSelection.getPointIndex() == 1) {
							mPieChartScoreValueTextView.setText(String.valueOf(mLastSportScore));
							mPieChartScoreValueTextView.setTextColor(getResources().getColor(R.color.sport_driving));
							mPieChartScoreTypeTextView.setText(getString(R.string.sport));
							drawScoresPieChart(mCurrentJSONRawData, BrandingManager.getInstance(getApplicationContext()).getAggressionScoreField());
						} else if (seriesSelection.getPointIndex() == 2) {
							mPieChartScoreValueTextView.setText(String.valueOf(mLastSpeedScore));
							mPieChartScoreValueTextView.setTextColor(getResources().getColor(R.color.speed));
							mPieChartScoreTypeTextView.setText(getString(R.string.speed));
							drawScoresPieChart(mCurrentJSONRawData, BrandingManager.getInstance(getApplicationContext()).getSpeedingScoreField());
						} else if (seriesSelection.getPointIndex() == 3) {
							mPieChartScoreValueTextView.setText(String.valueOf(mLastUrbanScore));
							mPieChartScoreValueTextView.setTextColor(getResources().getColor(R.color.urban_driving));
							mPieChartScoreTypeTextView.setText(getString(R.string.urbana));
							drawScoresPieChart(mCurrentJSONRawData, BrandingManager.getInstance(getApplicationContext()).getUrbanScoreField());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					try {
						// A tap outside any slice restores the highlight of the spinner's
						// category.
						drawScoresPieChart(mCurrentJSONRawData);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	private void setLastMonthDayLabelText() {

		Calendar today = Calendar.getInstance();

		// The label under the chart's right end reads "today" when the selected month is the
		// current one, and shows the Model's end day otherwise; Calendar months are 0-based, hence
		// the +1.
		if (today.get(Calendar.MONTH) + 1 == Model.getInstance().getMonthScoresFromDate() && today.get(Calendar.YEAR) == Model.getInstance().getYearScoresFromDate()) {
			((TextView) findViewById(R.id.dashboardDetailChartLasMonthDayText)).setText(getResources().getString(R.string.today));
		} else {
			((TextView) findViewById(R.id.dashboardDetailChartLasMonthDayText)).setText(String.valueOf(Model.getInstance().getDayScoresToDate()));
		}

	}

	// Last day with data in the selected month: today in the current month, otherwise the month's last day
	private int getSelectedDateMaxAvailableDayNumber() {

		Calendar today = Calendar.getInstance();
		Calendar cal = Calendar.getInstance();

		// Day 1 of the selected month, compared with today by month and year. For example, the
		// current month on its 12th day gives 12, and a past 30-day month gives 30.
		cal.set(Model.getInstance().getYearScoresFromDate(), Model.getInstance().getMonthScoresFromDate() - 1, 1);

		if (today.get(Calendar.MONTH) != cal.get(Calendar.MONTH) || today.get(Calendar.YEAR) != cal.get(Calendar.YEAR)) {
			return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		} else {
			return today.get(Calendar.DAY_OF_MONTH);
		}

	}

	/**
	 * Fetches the journeys in the Model's date range, then fills the summary fields and the bar
	 * chart. doInBackground runs off the UI thread and only reads the Model; onPostExecute updates
	 * the views.
	 */
	private class JourneysAsyncTask extends AsyncTask<String, Void, ServerResponse> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected ServerResponse doInBackground(String... params) {
			// The range covers whole days, from the start of the first day to the last second of
			// the end day.
			String from = Model.getInstance().getScoresFromDate() + "T00:00:00";
			String to = Model.getInstance().getScoresToDate() + "T23:59:59";

			return CommunicationManager.getInstance().journeyInfo(Model.getInstance().getServiceId(), from, to);
		}

		@Override
		protected void onPostExecute(ServerResponse response) {
			if (response.getResponseCode() == 200) {
				// A fresh list is built for each response, so journeys from an earlier response
				// are dropped.
				mListItems = new ArrayList<Journey>();
				// Only this response's journeys count, even when an earlier request ends late.
				mTotalDistance = 0.0;
				mTotalDrivingTime = 0;
				try {

					// If parsing fails partway, the journeys read so far stay in the list and
					// totals, and the summary below is still shown.
					JSONArray jsonArray = response.getResponseResult().getJSONArray("GetJourneyInfoResult");

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject o = jsonArray.getJSONObject(i);

						String startStreet = o.getString("StartStreet");
						String endStreet = o.getString("EndStreet");
						String startTown = o.getString("StartTown");
						String endTown = o.getString("EndTown");

						String rawStartDate = o.getString("StartDate");
						Calendar start = DataUtils.generateCalendarFromUTC(rawStartDate);

						String rawEndDate = o.getString("EndDate");
						Calendar end = DataUtils.generateCalendarFromUTC(rawEndDate);

						double startLat = Double.parseDouble(o.getString("StartLat"));
						double startLong = Double.parseDouble(o.getString("StartLong"));
						double endLat = Double.parseDouble(o.getString("EndLat"));
						double endLong = Double.parseDouble(o.getString("EndLong"));
						// Only the distance field name comes from the branding; every other field
						// name is fixed.
						String distance = o.getString(BrandingManager.getInstance(getApplicationContext()).getDistanceField());
						String overallScore = o.getString("OverallScore");
						String speedingScore = o.getString("SpeedingScore");
						String sportDrivingScore = o.getString("AggressionScore");
						String nightScore = o.getString("NightScore");
						String urbanScore = o.getString("UrbanScore");
						String duration = o.getString("Duration");
						String events = "?";

						Journey j = new Journey(startStreet, endStreet, startTown, endTown, startLat, startLong, endLat, endLong, start, end, Double.parseDouble(distance), Integer.parseInt(duration),
								events, overallScore, speedingScore, sportDrivingScore, nightScore, urbanScore);

						mTotalDrivingTime += j.getDuration();
						mTotalDistance += j.getDistance();

						mListItems.add(j);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				int totalJourneys = mListItems.size();
				// Splits the total seconds for display. For example, 7384 gives 2 h, a remainder
				// of 184, then 3 m and 4 s.
				int hours = mTotalDrivingTime / 3600;
				int remainder = mTotalDrivingTime % 3600;
				int minutes = remainder / 60;
				int seconds = remainder % 60;

				// The raw distance total is divided by the branding divider; for example, a
				// divider of 1000 turns 25500 into 25.5.
				Double kilometers = mTotalDistance / BrandingManager.getInstance(DashboardDetailActivity.this).getDistanceDivider();
				// Average distance per journey. For example, 25.5 over 3 journeys gives 8.5, and
				// no distance with no journeys gives 0.0.
				Double kilometersPerJourney = (mTotalDistance > 0) || (totalJourneys > 0) ? ((mTotalDistance / BrandingManager.getInstance(DashboardDetailActivity.this).getDistanceDivider()) / totalJourneys) : 0.0;

				String km;
				String kmPerJourney;

				// The branding locale formats with at most two fraction digits, so 8.5 shows as
				// 8.5 with the locale's separator; the fixed pattern always shows two, as 8.50.
				if (BrandingManager.getInstance(getApplicationContext()).getFormatKilometers()) {
					NumberFormat nf = NumberFormat.getInstance(BrandingManager.getInstance(getApplicationContext()).getFormatKilometersLocale());
					nf.setMaximumFractionDigits(2);
					km = nf.format(kilometers);
					kmPerJourney = nf.format(kilometersPerJourney);
				} else {
					DecimalFormat df = new DecimalFormat("#0.00");
					km = df.format(kilometers);
					kmPerJourney = df.format(kilometersPerJourney);
				}

				((TextView) findViewById(R.id.numberOfJourneysTextView)).setText(String.valueOf(totalJourneys));

				((TextView) findViewById(R.id.drivingTimeTextView)).setText(String.valueOf(hours) + " h " + String.valueOf(minutes) + " m " + String.valueOf(seconds) + " s");

				((TextView) findViewById(R.id.distanceTextView)).setText(km);
				((TextView) findViewById(R.id.milleageJourneyTextView)).setText(kmPerJourney);

				// One bar per journey with its overall score; mJourneysShown tells which journey each
				// x is, for the tap handled by the swipe listener
				XYSeries journeysSeries = new XYSeries("Journeys");
				mJourneysShown.clear();
				// Bars sit at x values 1 through n with the journey's overall score, the same
				// numbering that mJourneysShown uses for taps.
				for (int i = 0; i < totalJourneys; i++) {
					journeysSeries.add(i + 1, Double.parseDouble(mListItems.get(i).getOverallScore()));
					mJourneysShown.put(i + 1, mListItems.get(i));
				}
				XYMultipleSeriesDataset journeysDataset = new XYMultipleSeriesDataset();
				journeysDataset.addSeries(journeysSeries);
				XYMultipleSeriesRenderer journeysRenderer = new XYMultipleSeriesRenderer();
				XYSeriesRenderer barRenderer = new XYSeriesRenderer();
				barRenderer.setColor(getResources().getColor(R.color.chart_main_color));
				journeysRenderer.addSeriesRenderer(barRenderer);
				journeysRenderer.setYAxisMin(0);
				journeysRenderer.setYAxisMax(100);
				journeysRenderer.setXAxisMin(0);
				// The x range from 0 to n + 1 leaves half a step of space around the first and
				// last bars.
				journeysRenderer.setXAxisMax(totalJourneys + 1);
				mJourneysChartView = ChartFactory.getBarChartView(getApplicationContext(), journeysDataset, journeysRenderer, BarChart.Type.DEFAULT);
				// The previous bar chart is replaced so that only the current month's journeys
				// remain.
				mJourneysGraphLayout.removeAllViews();
				mJourneysGraphLayout.addView(mJourneysChartView);

			} else {
				Log.e("ObtainDataTaskError", "ResponseCode != 200");
				// On an error, the previous bar chart and the summary text stay as they were.
				UIUtils.showDialogToUser(getString(R.string.server_error), DashboardDetailActivity.this);
			}
		}
	}

	/**
	 * Fetches the daily scores for the Model's date range behind a progress dialog and redraws
	 * everything from the result.
	 */
	private class ScoreMonthlyAsyncTask extends AsyncTask<String, Void, ServerResponse> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialog.show(DashboardDetailActivity.this, getString(R.string.loading), getString(R.string.loading));
		}

		@Override
		protected ServerResponse doInBackground(String... params) {
			// Constants.SCORE_DAILY_RESULT_TYPE asks for daily entries, which drawKeyGraph plots
			// one per day.
			return CommunicationManager.getInstance().scoreByServiceList(Model.getInstance().getServiceId(), Constants.SCORE_DAILY_RESULT_TYPE, Model.getInstance().getScoresFromDate() + "T00:00:00",
					Model.getInstance().getScoresToDate() + "T23:59:59");
		}

		@Override
		protected void onPostExecute(ServerResponse response) {
			// The progress dialog is dismissed before the response is checked, so it goes away on
			// success and on error.
			progressDialog.dismiss();
			if (response.getResponseCode() == 200) {
				try {

					JSONArray scoreResultsJSONArray = (JSONArray) response.getResponseResult().get("GetScoreByServiceListResult");

					// A non-empty list restores the chart controls, redraws the line with the
					// spinner's key, fetches journeys and redraws the pie.
					if (scoreResultsJSONArray.length() > 0) {

						// The response is stored only here, so after an empty or failed response
						// mCurrentJSONRawData stays null from refreshData.
						mCurrentJSONRawData = response.getResponseResult();
						
						mScoreChartSeekBar.setVisibility(View.VISIBLE);
						mSelectedScoreLayout.setVisibility(View.VISIBLE);
						mScoreSelectionSpinner.setEnabled(true);
						findViewById(R.id.dashboardDetailGraphNoScoresText).setVisibility(View.GONE);

						drawKeyGraph(mCurrentJSONRawData, mLastSelectedScoreKey, true);
						drawScoresPieChart(mCurrentJSONRawData);

					} else {
						// With an empty list no journeys are fetched, so the summary fields keep
						// the loading text that refreshData set.
						mGraphLayout.removeAllViews();
						mJourneysGraphLayout.removeAllViews();

						mScoreChartSeekBar.setVisibility(View.INVISIBLE);
						mSelectedScoreLayout.setVisibility(View.INVISIBLE);
						mScoreSelectionSpinner.setEnabled(false);
						findViewById(R.id.dashboardDetailGraphNoScoresText).setVisibility(View.VISIBLE);

					}

				} catch (JSONException e) {
					// A parse error is only logged, and the views stay as they were.
					Log.e("ObtainDataTaskError", e.getMessage());
				}

			} else {

				// On a non-200 response the charts are cleared and hidden as for an empty list,
				// and the error dialog is also shown.
				mGraphLayout.removeAllViews();
				mJourneysGraphLayout.removeAllViews();

				mScoreChartSeekBar.setVisibility(View.INVISIBLE);
				mSelectedScoreLayout.setVisibility(View.INVISIBLE);
				mScoreSelectionSpinner.setEnabled(false);
				findViewById(R.id.dashboardDetailGraphNoScoresText).setVisibility(View.VISIBLE);

				Log.e("ObtainDataTaskError", "ResponseCode != 200");

				UIUtils.showDialogToUser(getString(R.string.server_error), DashboardDetailActivity.this);

			}
		}
	}

	/**
	 * A public static nested class, so the framework can recreate the fragment; it reaches the
	 * activity only through getActivity.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

		/**
		 * Makes this fragment instance act on onDateSet only once; later calls are ignored.
		 */
		boolean fired = false;

		@Override
		@SuppressLint("NewApi")
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			int year = Model.getInstance().getYearScoresFromDate();
			int month = Model.getInstance().getMonthScoresFromDate();
			int day = Model.getInstance().getDayScoresFromDate();

			// The Model month is 1-based and DatePickerDialog months are 0-based.
			DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month - 1, day);

			// getDatePicker, setMinDate and setMaxDate need API 11 or later; any exception from
			// them is swallowed, so the dialog still opens without the limits.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

				try {
					// No calendar view on the date picker dialog
					datePickerDialog.getDatePicker().setCalendarViewShown(false);

					// No dates in the future
					datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
					// No dates before the installation
					datePickerDialog.getDatePicker().setMinDate(Model.getInstance().getInstallationDate().getTimeInMillis());
				} catch (Exception e) {
				}
			}

			return datePickerDialog;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {

			if (!fired) {
				fired = true;

				Calendar today = Calendar.getInstance();
				Calendar cal = Calendar.getInstance();
				// Only the year and month of the pick are used; the chosen day is ignored.
				cal.set(year, month, 1);
				
				String from = year + "-" + (month + 1) + "-" + "1";
				String to = null;
				
				// The current month ends at today; any other month ends on its last day.
				if (today.get(Calendar.MONTH) == month && today.get(Calendar.YEAR) == year) {
					to = year + "-" + (month + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);	
				} else {
					to = year + "-" + (month + 1) + "-" + cal.getActualMaximum(Calendar.DAY_OF_MONTH);	
				}
				
				// Picking a day in the month already shown gives the same from and to strings, so
				// nothing reloads.
				if (!from.equals(Model.getInstance().getScoresFromDate()) || !to.equals(Model.getInstance().getScoresToDate())) {
					
					Model.getInstance().setScoresFromDate(from);
					Model.getInstance().setScoresToDate(to);
					
					// The cast relies on the fragment being shown from this activity, as the month
					// button does.
					DashboardDetailActivity activity = (DashboardDetailActivity) getActivity();
					((TextView) activity.findViewById(R.id.scoreDateRangeTextView)).setText(activity.getTitleDate());
					
					((TextView) activity.findViewById(R.id.dashboardDetailChartMonthYearText)).setText(getResources().getStringArray(R.array.monthShortNames)[Model.getInstance().getMonthScoresFromDate() - 1] + " " + Model.getInstance().getYearScoresFromDate());

					activity.setLastMonthDayLabelText();
					
					activity.refreshData();
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	public void resetDatesToToday() {

		Calendar today = Calendar.getInstance();

		// Sets the range to day 1 of the current month through today, in the same unpadded
		// year-month-day format as the other range setters.
		String from = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + "1";
		String to = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH);

		Model.getInstance().setScoresFromDate(from);
		Model.getInstance().setScoresToDate(to);
		
		((TextView) findViewById(R.id.scoreDateRangeTextView)).setText(getTitleDate());

		((TextView) findViewById(R.id.dashboardDetailChartMonthYearText)).setText(getResources().getStringArray(R.array.monthShortNames)[Model.getInstance().getMonthScoresFromDate() - 1] + " " + Model.getInstance().getYearScoresFromDate());

		setLastMonthDayLabelText();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private String getTitleDate() {

		int fromMonth = Model.getInstance().getMonthScoresFromDate();
		int fromDay = Model.getInstance().getDayScoresFromDate();
		int toMonth = Model.getInstance().getMonthScoresToDate();

		// Last day of the "to" month
		Calendar cal = Calendar.getInstance();
		// The end of the title is the last day of the "to" month, not the stored end day.
		cal.set(Model.getInstance().getYearScoresToDate(), toMonth - 1, Model.getInstance().getDayScoresToDate());
		int toDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		// The start day and both months are zero-padded; the end day is not, but it is always at
		// least 28.
		String fDay = fromDay < 10 ? ("0" + fromDay) : ("" + fromDay);
		String fMonth = fromMonth < 10 ? ("0" + fromMonth) : ("" + fromMonth);
		String tMonth = toMonth < 10 ? ("0" + toMonth) : (("" + toMonth));

		String dateSeparator = BrandingManager.getInstance(this).getDateSeparator();

		// For example, day 1 of month 3 to the end of a 31-day month 3 gives "01/03 - 31/03" with
		// "/", and "01.03. - 31.03." with ".".
		if (dateSeparator.equals("/")) {
			return fDay + dateSeparator + fMonth + " - " + toDay + dateSeparator + tMonth;
		} else {
			return fDay + dateSeparator + fMonth + dateSeparator + " - " + toDay + dateSeparator + tMonth + dateSeparator;
		}
	}

	/**
	 * Animates the marker's top padding from its current value down to 3 pixels over 100 ms. For
	 * example, starting at 30, halfway there it is 30 - (int)(27 * 0.5) = 17.
	 */
	private static void expandScoreMarker(final View v) {

		v.measure(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		final int initialPadding = v.getPaddingTop();
		final int padding = 3;

		v.setVisibility(View.VISIBLE);
		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				int growth = (int) ((initialPadding - padding) * interpolatedTime);
				v.setPadding(v.getPaddingLeft(), initialPadding - growth, v.getPaddingRight(), v.getPaddingBottom());
				v.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				// Returning true tells the animation system that the view's bounds change while
				// the padding moves.
				return true;
			}
		};

		a.setDuration(100);
		v.startAnimation(a);
	}

	/**
	 * Animates the top padding from its current value to 30 pixels over 100 ms, so starting at 3
	 * it grows by 27 * t; starting above 30, it shrinks to 30.
	 */
	private static void collapseScoreMarker(final View v) {

		final int initialPadding = v.getPaddingTop();
		final int collapseTargetPadding = 30;

		Animation a = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				int decrease = (int) ((collapseTargetPadding - initialPadding) * interpolatedTime);
				v.setPadding(v.getPaddingLeft(), initialPadding + decrease, v.getPaddingRight(), v.getPaddingBottom());
				v.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		a.setDuration(100);
		v.startAnimation(a);
	}

	private Drawable getScoreMarkerDrawableByScore(Double score) {

		// Picks a marker image by bands of 10, with lower bounds inclusive: 10.0 gives the 10 to
		// 19 image, and 90 or more, including 100, gives the top image.
		if (score < 10.0) {
			return getResources().getDrawable(R.drawable.graphic_dayselected_0_9);
		} else if (score < 20.0) {
			return getResources().getDrawable(R.drawable.graphic_dayselected_10_19);
		} else if (score < 30.0) {
			return getResources().getDrawable(R.drawable.graphic_dayselected_20_29);
		} else if (score < 40.0) {
			return getResources().getDrawable(R.drawable.graphic_dayselected_30_39);
		} else if (score < 50.0) {
			return getResources().getDrawable(R.drawable.graphic_dayselected_40_49);
		} else if (score < 60.0) {
			return getResources().getDrawable(R.drawable.graphic_dayselected_50_59);
		} else if (score < 70.0) {
			return getResources().getDrawable(R.drawable.graphic_dayselected_60_69);
		} else if (score < 80.0) {
			return getResources().getDrawable(R.drawable.graphic_dayselected_70_79);
		} else if (score < 90.0) {
			return getResources().getDrawable(R.drawable.graphic_dayselected_80_89);
		} else {
			return getResources().getDrawable(R.drawable.graphic_dayselected_90_100);
		}
	}
}
