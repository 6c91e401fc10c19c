/*
 * Checks how a Journey formats its distance, its UTC start time and its displayed period,
 * including the shift between summer and winter time in Berlin.
 */
package telefonica.tid.insurancetelematics.lib.data;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import telefonica.tid.insurancetelematics.lib.AppTestSupport;
import telefonica.tid.insurancetelematics.lib.utils.DataUtils;

@RunWith(RobolectricTestRunner.class)
public class JourneyTest extends AppTestSupport {

	@Test
	public void distanceShowsOneDecimalWithTheBrandsSeparator() {
		Journey whole = journey(15000, new GregorianCalendar(2026, Calendar.MARCH, 5, 10, 0));
		whole.generateJourneyPeriod(context());
		// 15000 gives "15,0" and 12380 gives "12,3", not "12,4": the distance is divided by 1000
		// and cut to one decimal rather than rounded, with a comma as separator.
		assertEquals("15,0", whole.getOneDecimalDistance());
		Journey fraction = journey(12380, new GregorianCalendar(2026, Calendar.MARCH, 5, 10, 0));
		fraction.generateJourneyPeriod(context());
		assertEquals("12,3", fraction.getOneDecimalDistance());
	}

	@Test
	public void utcTimeCountsSummerTime() {
		TimeZone berlin = TimeZone.getTimeZone("Europe/Berlin");
		GregorianCalendar summer = new GregorianCalendar(berlin);
		// clear wipes the current time, milliseconds included, so the only time set is 10:15:30
		// local.
		summer.clear();
		summer.set(2026, Calendar.JULY, 5, 10, 15, 30);
		Journey journey = journey(1000, summer);
		// 10:15:30 in Berlin in July is UTC+2, so UTC is 08:15:30; in January it is UTC+1, giving
		// 09:15:30.
		assertEquals("08:15:30", journey.getTimeUTC(journey.START_TIME, true, false));
		GregorianCalendar winter = new GregorianCalendar(berlin);
		winter.clear();
		winter.set(2026, Calendar.JANUARY, 5, 10, 15, 30);
		assertEquals("09:15:30", journey(1000, winter).getTimeUTC(journey.START_TIME, true, false));
	}

	@Test
	public void summerJourneyPeriodShowsLocalTimes() {
		Calendar start = DataUtils.generateCalendarFromUTC("/Date(1753869600000+0000)/");
		start.setTimeZone(TimeZone.getTimeZone("Europe/Berlin"));
		assertEquals("30. July 2025 12:00 - 12:30", journey(1000, start).generateJourneyPeriod(context()));
		// The same millisecond count with a -0300 suffix yields the same instant, so
		// generateCalendarFromUTC takes the count as it is and does not shift it by the offset.
		assertEquals(start.getTimeInMillis(), DataUtils.generateCalendarFromUTC("/Date(1753869600000-0300)/").getTimeInMillis());
	}

	public static Journey journey(double distance, Calendar start) {
		// The end is a clone shifted by thirty minutes, so moving it leaves start untouched.
		Calendar end = (Calendar) start.clone();
		end.add(Calendar.MINUTE, 30);
		return new Journey("A Street 1", "B Street 2", "Berlin", "Potsdam", 52.5, 13.4, 52.4, 13.1, start, end, distance, 1800, "?", "80", "80",
				"80", "80", "80");
	}
}
