/*
 * Checks the journeys tab: a first page of journeys grouped by month, further pages loaded as the
 * list is scrolled to its end, and no journey repeated where pages meet. It also covers
 * pull-to-refresh restarting from the newest page and the date-range dialog. journeysTab signs in,
 * sets the installation date 90 days back and opens the tab. The journeys helper asks
 * CommunicationManager for a whole range, so its counts can be compared with the fragment's
 * listItems and nextListPosition, which the tests read directly.
 */
package telefonica.tid.insurancetelematics.lib.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import telefonica.tid.insurancetelematics.lib.AppTestSupport;
import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.RealTabHostShadow;
import telefonica.tid.insurancetelematics.lib.RealTabSpecShadow;
import telefonica.tid.insurancetelematics.lib.activities.JourneyDetailsActivity;
import telefonica.tid.insurancetelematics.lib.activities.LoginActivity;
import telefonica.tid.insurancetelematics.lib.activities.TabsFragmentActivity;
import telefonica.tid.insurancetelematics.lib.core.CommunicationManager;
import telefonica.tid.insurancetelematics.lib.core.Model;
import telefonica.tid.insurancetelematics.lib.data.Journey;
import telefonica.tid.insurancetelematics.lib.data.JourneysByMonth;
import telefonica.tid.insurancetelematics.lib.utils.DataUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHostShadow.class, RealTabSpecShadow.class })
public class JourneysFragmentTest extends AppTestSupport {

	@Test
	public void listsJourneysByMonthPagingBackwards() throws Exception {
		TabsFragmentActivity tabs = journeysTab();
		View root = tabs.getSupportFragmentManager().findFragmentByTag("journeys").getView();
		ExpandableListView list = ((PullToRefreshExpandableListView) root.findViewById(R.id.journeysExpandableList)).getRefreshableView();
		JSONArray all = journeys(Model.getInstance().getJourneysFromDate(), Model.getInstance().getJourneysToDate());
		int loaded = count(list.getExpandableListAdapter());
		// At least 15 but fewer than all the journeys in range are shown at first, which shows the
		// list loads in pages.
		assertTrue(loaded >= 15 && loaded < all.length());

		JourneysByMonth newest = Model.getInstance().getJourneysByMonth().get(0);
		Calendar today = Calendar.getInstance();
		assertEquals(today.get(Calendar.MONTH) + 1, newest.getMonth());
		// getGroupView is called directly to get the header of the newest group; idle lets
		// anything it posted finish before its text is read.
		View group = list.getExpandableListAdapter().getGroupView(0, true, null, list);
		idle();
		assertEquals(tabs.getResources().getStringArray(R.array.monthNames)[today.get(Calendar.MONTH)] + " " + today.get(Calendar.YEAR),
				((TextView) group.findViewById(R.id.journeyGroupMonth)).getText().toString());
		// The current month's journeys are fetched from its first day to the range end so their
		// count and distance can be summed.
		JSONArray month = journeys(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-1", Model.getInstance().getJourneysToDate());
		double metres = 0;
		for (int i = 0; i < month.length(); i++)
			metres += month.getJSONObject(i).getDouble("Distance");
		// The header reads count, label, a bar and kilometres: the summed metres are divided by
		// 1000 and passed through DataUtils.formatNumber, so three journeys of 2000 m show the
		// formatted 6 with the distance unit.
		assertEquals(month.length() + " " + tabs.getString(R.string.journeys_title_group_list) + " | " + DataUtils.formatNumber(tabs, metres / 1000) + " "
				+ tabs.getString(R.string.distanceUnit), ((TextView) group.findViewById(R.id.journeyGroupDetails)).getText().toString());
		Journey newestJourney = newest.getJourneys().get(0);
		// The newest journey shown at the top must match the last entry the backend returns for
		// the range.
		assertEquals(all.getJSONObject(all.length() - 1).getString("OverallScore"), newestJourney.getOverallScore());

		// Laying out before and after selecting the last row lets the list see that it reached its
		// end and ask for the next page.
		layout(list);
		list.setSelection(list.getCount() - 1);
		layout(list);
		idle();
		assertTrue(count(list.getExpandableListAdapter()) > loaded);

		// Flat position 1 is the first child of the expanded group 0, since position 0 is the
		// group header.
		list.performItemClick(list.getChildAt(0), 1, 0);
		Intent details = shadowOf(tabs).getNextStartedActivity();
		assertEquals(JourneyDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(0, details.getIntExtra("groupPosition", -1));
		assertEquals(0, details.getIntExtra("childPosition", -1));
	}

	@Test
	public void aJourneyOnAPageBoundaryIsListedOnce() throws Exception {
		TabsFragmentActivity tabs = journeysTab();
		JourneysFragment fragment = (JourneysFragment) tabs.getSupportFragmentManager().findFragmentByTag("journeys");
		ExpandableListView list = ((PullToRefreshExpandableListView) fragment.getView().findViewById(R.id.journeysExpandableList)).getRefreshableView();
		int loaded;
		// Keeps scrolling to the end until a pass adds nothing, at which point every page has
		// loaded.
		do {
			loaded = fragment.listItems.size();
			layout(list);
			list.setSelection(list.getCount() - 1);
			layout(list);
			idle();
		} while (fragment.listItems.size() > loaded);
		Set<Long> starts = new HashSet<Long>();
		for (Journey journey : fragment.listItems)
			starts.add(journey.getStartDate().getTimeInMillis());
		int inRange = journeys(Model.getInstance().getJourneysFromDate(), Model.getInstance().getJourneysToDate()).length();
		// Equal counts of distinct start times, of listed items and of journeys in range show that
		// no journey repeats where two pages meet.
		assertEquals(inRange, starts.size());
		assertEquals(inRange, fragment.listItems.size());
	}

	@Test
	public void pullToRefreshReloadsFromTheNewestPage() throws Exception {
		TabsFragmentActivity tabs = journeysTab();
		JourneysFragment fragment = (JourneysFragment) tabs.getSupportFragmentManager().findFragmentByTag("journeys");
		PullToRefreshExpandableListView pull = (PullToRefreshExpandableListView) fragment.getView().findViewById(R.id.journeysExpandableList);
		// Layout gives the view a size so the touch events below land inside it.
		layout(pull);
		// Clearing the list first means any items found afterwards come from the refresh.
		fragment.listItems.clear();
		long now = SystemClock.uptimeMillis();
		// A drag from y=100 down to 700 in 60 moves of 10 pixels, then a release, pulls the list
		// far enough to trigger a refresh.
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 110; y <= 700; y += 10)
			pull.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 800, MotionEvent.ACTION_UP, 100, 700, 0));
		idle();
		assertTrue(fragment.listItems.size() >= 15);
		// nextListPosition back at 0 shows the refresh restarted from the newest page.
		assertEquals(0, fragment.nextListPosition);
	}

	@Test
	public void theSearchDialogSetsTheRange() throws Exception {
		TabsFragmentActivity tabs = journeysTab();
		JourneysFragment fragment = (JourneysFragment) tabs.getSupportFragmentManager().findFragmentByTag("journeys");
		fragment.getView().findViewById(R.id.journeysCalendarButton).performClick();
		idle();
		Dialog search = ((JourneysSearchDialog) tabs.getSupportFragmentManager().findFragmentByTag("SearchDialog")).getDialog();
		Calendar from = Calendar.getInstance();
		// Twenty days back keeps the new start within the 90 days that journeysTab set up.
		from.add(Calendar.DATE, -20);
		search.findViewById(R.id.journeysSearchFrom).performClick();
		// Tapping the From field reveals the date picker layout.
		assertEquals(View.VISIBLE, search.findViewById(R.id.journeysSearchDatePickerLayout).getVisibility());
		((DatePicker) search.findViewById(R.id.journeysSearchDatePicker)).updateDate(from.get(Calendar.YEAR), from.get(Calendar.MONTH),
				from.get(Calendar.DAY_OF_MONTH));
		search.findViewById(R.id.journeysSearchDatePickerSetButton).performClick();
		// The model stores the date unpadded: the fourth day of the third month gives "YYYY-3-4".
		String fromDate = from.get(Calendar.YEAR) + "-" + (from.get(Calendar.MONTH) + 1) + "-" + from.get(Calendar.DAY_OF_MONTH);
		assertEquals(fromDate, Model.getInstance().getJourneysFromDate());
		assertEquals(from.get(Calendar.DAY_OF_MONTH) + " " + tabs.getResources().getStringArray(R.array.monthNames)[from.get(Calendar.MONTH)] + " "
				+ from.get(Calendar.YEAR), ((TextView) search.findViewById(R.id.journeysSearchFrom)).getText().toString());
		search.findViewById(R.id.journeysSearchApplyButton).performClick();
		idle();
		// Applying reloads the list, which then holds every journey from the new start onward.
		assertEquals(journeys(fromDate, Model.getInstance().getJourneysToDate()).length(), fragment.listItems.size());

		// With the model reset, the calendar button sends the user to LoginActivity.
		resetModel();
		fragment.getView().findViewById(R.id.journeysCalendarButton).performClick();
		idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}

	private TabsFragmentActivity journeysTab() throws Exception {
		signedInAsAnna();
		Model.getInstance().setInstallationDate(Calendar.getInstance());
		Model.getInstance().getInstallationDate().add(Calendar.DATE, -90);
		TabsFragmentActivity tabs = Robolectric.buildActivity(TabsFragmentActivity.class).setup().get();
		((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		idle();
		return tabs;
	}

	private static JSONArray journeys(String from, String to) throws Exception {
		// Covers whole days: the range starts at midnight on from and ends at 23:59:59 on to.
		return CommunicationManager.getInstance().journeyInfo("1001", from + "T00:00:00", to + "T23:59:59").getResponseResult()
				.getJSONArray("GetJourneyInfoResult");
	}

	private static int count(ExpandableListAdapter adapter) {
		// Sums the children of every group; an adapter with no groups gives 0.
		int journeys = 0;
		for (int i = 0; i < adapter.getGroupCount(); i++)
			journeys += adapter.getChildrenCount(i);
		return journeys;
	}

	private static void layout(View view) {
		// A fixed exact size of 480 by 800 makes the list lay out its rows the same way on every
		// call.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}
}
