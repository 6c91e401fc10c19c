/*
 * Checks that the journeys adapter groups journeys into one group per calendar month that holds a
 * journey, newest month first, across a range spanning three years.
 */
package telefonica.tid.insurancetelematics.lib.adapters;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import telefonica.tid.insurancetelematics.lib.AppTestSupport;
import telefonica.tid.insurancetelematics.lib.core.Model;
import telefonica.tid.insurancetelematics.lib.data.Journey;
import telefonica.tid.insurancetelematics.lib.data.JourneysByMonth;

@RunWith(RobolectricTestRunner.class)
public class JourneysExpandableListAdapterTest extends AppTestSupport {

	@Test
	public void groupsEveryMonthOfARangeOverSeveralYearsNewestFirst() {
		Model.getInstance().setJourneysFromDate("2023-11-1");
		Model.getInstance().setJourneysToDate("2025-2-10");
		List<Journey> journeys = new ArrayList<Journey>();
		journeys.add(journey(2025, Calendar.FEBRUARY));
		journeys.add(journey(2024, Calendar.DECEMBER));
		journeys.add(journey(2024, Calendar.JUNE));
		journeys.add(journey(2024, Calendar.JANUARY));
		journeys.add(journey(2023, Calendar.NOVEMBER));
		JourneysExpandableListAdapter adapter = new JourneysExpandableListAdapter(context(), journeys);
		// Months here are 1-based while Calendar constants are 0-based, so Calendar.FEBRUARY gives
		// month 2. The range covers sixteen months, but only the five with a journey become
		// groups, each with one child.
		int[][] expected = { { 2, 2025 }, { 12, 2024 }, { 6, 2024 }, { 1, 2024 }, { 11, 2023 } };
		assertEquals(expected.length, adapter.getGroupCount());
		for (int i = 0; i < expected.length; i++) {
			JourneysByMonth group = (JourneysByMonth) adapter.getGroup(i);
			assertEquals(expected[i][0], group.getMonth());
			assertEquals(expected[i][1], group.getYear());
			assertEquals(1, adapter.getChildrenCount(i));
		}
	}

	private static Journey journey(int year, int month) {
		// Every journey starts on the 15th at 09:00 and lasts thirty minutes, so month and year
		// are the only things that differ between them.
		Calendar start = new GregorianCalendar(year, month, 15, 9, 0);
		Calendar end = new GregorianCalendar(year, month, 15, 9, 30);
		return new Journey("", "", "Berlin", "Potsdam", 52.5, 13.4, 52.4, 13.1, start, end, 1000, 1800, "?", "80", "80", "80", "80", "80");
	}
}
