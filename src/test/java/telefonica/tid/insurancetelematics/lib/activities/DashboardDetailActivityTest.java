/*
 * Checks the dashboard detail screen against the local gateway. Each test signs in, opens the tabs
 * screen, taps the dashboard's detail button and captures the intent that tap starts. Expected
 * values are fetched through CommunicationManager for the same service id and month range the
 * screen uses, running from the first of the month to today or to the month's last day.
 */
package telefonica.tid.insurancetelematics.lib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

import org.achartengine.GraphicalView;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import telefonica.tid.insurancetelematics.lib.AppTestSupport;
import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.RealTabHostShadow;
import telefonica.tid.insurancetelematics.lib.RealTabSpecShadow;
import telefonica.tid.insurancetelematics.lib.core.CommunicationManager;
import telefonica.tid.insurancetelematics.lib.core.Model;
import telefonica.tid.insurancetelematics.lib.utils.DataUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHostShadow.class, RealTabSpecShadow.class })
public class DashboardDetailActivityTest extends AppTestSupport {

	@Test
	public void showsTheMonthAndMovesToOtherMonths() throws Exception {
		DashboardDetailActivity detail = openDetail();
		Calendar month = Calendar.getInstance();
		// The expected daily scores for the current month; the last entry is the newest day.
		JSONArray daily = scores(month, "0");
		// The journey count shown must equal the number of journeys the gateway returns for the
		// month.
		assertEquals(String.valueOf(journeys(month)), text(detail, R.id.numberOfJourneysTextView));
		assertTrue(((android.view.ViewGroup) detail.findViewById(R.id.detailDashboardChartLayout)).getChildAt(0) instanceof GraphicalView);
		assertEquals(String.valueOf(daily.getJSONObject(daily.length() - 1).getInt("OverallScore")), text(detail, R.id.dashboardDetailLastScoreTextView));

		JSONObject lastDay = daily.getJSONObject(daily.length() - 1);
		// The seek bar position is the day of the month, so moving it to the last score's day
		// selects that score.
		int day = DataUtils.generateCalendarFromUTC(lastDay.getString("StartDate")).get(Calendar.DAY_OF_MONTH);
		((SeekBar) detail.findViewById(R.id.detailDashboardScoreChartSeekBar)).setProgress(day);
		assertEquals(String.valueOf(lastDay.getInt("OverallScore")), text(detail, R.id.dashboardDetailChartSelectedScoreText));
		// The selected-date label is the upper-cased short month name followed by the day.
		assertEquals(detail.getResources().getStringArray(R.array.monthShortNames)[month.get(Calendar.MONTH)].toUpperCase() + " " + day,
				text(detail, R.id.dashboardDetailChartSelectedDateText));

		Spinner scoreTypes = (Spinner) detail.findViewById(R.id.dashboardDetailScoreSelectionSpinner);
		// Position 1 switches the screen to the speeding score; the looper is idled after each
		// selection so that posted selection callbacks run before the check.
		scoreTypes.setSelection(1);
		idle();
		scoreTypes.setSelection(1);
		idle();
		assertEquals(String.valueOf(daily.getJSONObject(daily.length() - 1).getInt("SpeedingScore")), text(detail, R.id.dashboardDetailLastScoreTextView));

		View journeysChart = detail.findViewById(R.id.detailDashboardJourneysChartLayout);
		// A rightward swipe over the journeys chart, from x 50 to x 400, moves back one month.
		swipe(journeysChart, 50, 400);
		month.add(Calendar.MONTH, -1);
		assertEquals(String.valueOf(journeys(month)), text(detail, R.id.numberOfJourneysTextView));
		// Unlike the selected-date label, the month label keeps the name's case and adds the year.
		assertEquals(detail.getResources().getStringArray(R.array.monthShortNames)[month.get(Calendar.MONTH)] + " " + month.get(Calendar.YEAR),
				text(detail, R.id.dashboardDetailChartMonthYearText));

		detail.findViewById(R.id.monthDashboardButton).performClick();
		idle();
		DashboardDetailActivity.DatePickerFragment picker = (DashboardDetailActivity.DatePickerFragment) detail.getSupportFragmentManager()
				.findFragmentByTag("monthPicker");
		month.add(Calendar.MONTH, -1);
		// Day 3 is passed, yet the range must start on the 1st. Months are 0-based here and
		// 1-based in the model, so month index 4 becomes 5 in the expected text.
		picker.onDateSet(null, month.get(Calendar.YEAR), month.get(Calendar.MONTH), 3);
		idle();
		assertEquals(month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1) + "-1", Model.getInstance().getScoresFromDate());
		assertEquals(String.valueOf(journeys(month)), text(detail, R.id.numberOfJourneysTextView));
	}

	@Test
	public void aTapOnTheJourneysChartOpensThatJourney() throws Exception {
		DashboardDetailActivity detail = openDetail();
		ViewGroup journeysChart = (ViewGroup) detail.findViewById(R.id.detailDashboardJourneysChartLayout);
		GraphicalView chart = (GraphicalView) journeysChart.getChildAt(0);
		// The chart needs a size before touches can be mapped to points, so it is measured and
		// laid out at 480 by 200.
		journeysChart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		journeysChart.layout(0, 0, 480, 200);
		float x = 0;
		// Presses along y 150 in 2-pixel steps until the chart reports the first point under the
		// finger.
		while (x < 480 && (chart.getCurrentSeriesAndPoint() == null || chart.getCurrentSeriesAndPoint().getPointIndex() != 0)) {
			x += 2;
			chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 150, 0));
		}
		// A down and an up at the same x make a tap, which opens the journey instead of changing
		// the month.
		swipe(journeysChart, x, x);
		Intent journey = shadowOf(detail).getNextStartedActivity();
		assertEquals(JourneyDetailsActivity.class.getName(), journey.getComponent().getClassName());
		assertEquals("dashboard", journey.getStringExtra("fromActivity"));
		Calendar month = Calendar.getInstance();
		JSONObject first = CommunicationManager.getInstance().journeyInfo("1001", range(month) + "1T00:00:00", range(month) + lastDay(month) + "T23:59:59")
				.getResponseResult().getJSONArray("GetJourneyInfoResult").getJSONObject(0);
		assertEquals(first.getString("OverallScore"), Model.getInstance().getDashboardSelectedJourney().getOverallScore());
		// The selected journey's start must match the gateway's StartDateLong to the millisecond.
		assertEquals(first.getLong("StartDateLong"), Model.getInstance().getDashboardSelectedJourney().getStartDate().getTimeInMillis());
		JourneyDetailsActivity details = Robolectric.buildActivity(JourneyDetailsActivity.class, journey).setup().get();
		assertEquals(first.getString("OverallScore"), text(details, R.id.journeyDetailsJourneyScore));
	}

	@Test
	public void thePickerOutlivesARotationAndDaysBeforeTheCoverHaveNoScore() throws Exception {
		signedIn("ben@example.com", "secret2", "Ben Example", "2001:P-EF 789", "2001");
		Intent intent = detailIntent();
		ActivityController<DashboardDetailActivity> detail = Robolectric.buildActivity(DashboardDetailActivity.class, intent).setup();
		idle();
		detail.get().findViewById(R.id.monthDashboardButton).performClick();
		idle();
		// recreate rebuilds the activity as a rotation would; the picker must come back from the
		// fragment manager under the same tag.
		detail.recreate();
		idle();
		Calendar month = Calendar.getInstance();
		// Going 38 days back always lands in an earlier month, one or two months before the
		// current one.
		month.add(Calendar.DATE, -38);
		((DashboardDetailActivity.DatePickerFragment) detail.get().getSupportFragmentManager().findFragmentByTag("monthPicker"))
				.onDateSet(null, month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
		idle();
		SeekBar days = (SeekBar) detail.get().findViewById(R.id.detailDashboardScoreChartSeekBar);
		days.setProgress(1);
		// SeekBar reports only changes, so passing through 1 makes sure the move to 0 fires;
		// position 0 lies before day 1 and must show a dash.
		days.setProgress(0);
		assertEquals("-", text(detail.get(), R.id.dashboardDetailChartSelectedScoreText));

		// A fresh detail screen must reset the model's end date to today, whatever month was
		// picked before.
		Robolectric.buildActivity(DashboardDetailActivity.class, intent).setup();
		Calendar today = Calendar.getInstance();
		assertEquals(range(today) + today.get(Calendar.DAY_OF_MONTH), Model.getInstance().getScoresToDate());
	}

	static DashboardDetailActivity openDetail() throws Exception {
		signedInAsAnna();
		DashboardDetailActivity detail = Robolectric.buildActivity(DashboardDetailActivity.class, detailIntent()).setup().get();
		idle();
		return detail;
	}

	static Intent detailIntent() throws Exception {
		// findFragmentByTag works straight after setup because the tabs screen runs its fragment
		// transaction immediately.
		TabsFragmentActivity tabs = Robolectric.buildActivity(TabsFragmentActivity.class).setup().get();
		idle();
		tabs.getSupportFragmentManager().findFragmentByTag("dashboard").getView().findViewById(R.id.showDashboardDetailButton).performClick();
		// The started intent is only recorded, not launched, so the caller builds the activity
		// itself.
		return shadowOf(tabs).getNextStartedActivity();
	}

	static void swipe(View view, float fromX, float toX) {
		long now = SystemClock.uptimeMillis();
		// The down and the up are 100 ms apart at y 20; the two x values passed in make the
		// gesture either a swipe or a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 20, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 20, 0));
		idle();
	}

	private static String range(Calendar month) {
		// Calendar months are 0-based, hence the +1; numbers are not zero-padded, so month index 0
		// gives the year followed by -1-.
		return month.get(Calendar.YEAR) + "-" + (month.get(Calendar.MONTH) + 1) + "-";
	}

	private static int lastDay(Calendar month) {
		Calendar today = Calendar.getInstance();
		// The current month ends today; other months end on their real last day, from 28 to 31.
		return month.get(Calendar.MONTH) == today.get(Calendar.MONTH) ? today.get(Calendar.DAY_OF_MONTH) : month.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	private static JSONArray scores(Calendar month, String type) throws Exception {
		return CommunicationManager.getInstance().scoreByServiceList("1001", type, range(month) + "1T00:00:00", range(month) + lastDay(month) + "T23:59:59")
				.getResponseResult().getJSONArray("GetScoreByServiceListResult");
	}

	private static int journeys(Calendar month) throws Exception {
		return CommunicationManager.getInstance().journeyInfo("1001", range(month) + "1T00:00:00", range(month) + lastDay(month) + "T23:59:59")
				.getResponseResult().getJSONArray("GetJourneyInfoResult").length();
	}

	private static String text(android.app.Activity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}
}
