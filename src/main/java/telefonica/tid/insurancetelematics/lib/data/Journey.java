/*
 * Holds one recorded journey (start and end addresses, coordinates, start and end calendars,
 * distance, duration, an events string and score strings) and turns them into display text. Most
 * fields are set once by the constructor; only the two dates and the events string have setters.
 * generateJourneyPeriod stores the Context it receives in mContext, and getOneDecimalDistance and
 * getFrom/getTo with isFacebook true read that field, so generateJourneyPeriod must run first.
 * Date order, decimal separator, distance divider and whether Facebook text shows streets all come
 * from the BrandingManager instance for that context.
 */
package telefonica.tid.insurancetelematics.lib.data;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.core.BrandingManager;
import telefonica.tid.insurancetelematics.lib.utils.DataUtils;

public class Journey {

	/**
	 * Set only by generateJourneyPeriod, so it is null until that method has been called.
	 */
	private Context mContext;

	private String startTown;
	private String endTown;
	private String startStreet;
	private String endStreet;
	
	/**
	 * Keys for getTimeUTC's type argument; any other string leaves its calendar null, so callers
	 * must pass one of these two.
	 */
	public final String START_TIME = "startTime";
	public final String END_TIME = "endTime";

	private double startLat;
	private double startLong;
	private double endLat;
	private double endLong;

	private Calendar startDate;
	private Calendar endDate;

	private double distance;
	private int duration;
	private String events;
	
	private String overallScore;

	private String speedingScore;

	private String sportDrivingScore;

	private String nightScore;

	private String urbanScore;

	public Journey(String startStreet, String endStreet, String startTown,
			String endTown, double startLat, double startLong, double endLat,
			double endLong, Calendar startDate, Calendar endDate,
			double distance, int duration, String events, String overallScore,
			String speedingScore, String sportDrivingScore, String nightScore,
			String urbanScore) {
		super();
		this.startStreet = startStreet;
		this.endStreet = endStreet;
		this.startTown = startTown;
		this.endTown = endTown;
		this.startLat = startLat;
		this.startLong = startLong;
		this.endLat = endLat;
		this.endLong = endLong;
		this.startDate = startDate;
		this.endDate = endDate;
		this.distance = distance;
		this.duration = duration;
		this.events = events;
		this.overallScore = overallScore;
		this.speedingScore = speedingScore;
		this.sportDrivingScore = sportDrivingScore;
		this.nightScore = nightScore;
		this.urbanScore = urbanScore;
	}

	/**
	 * Builds a period label from the two calendars, with both times from getTimeUTC shifted for
	 * display and without seconds. A "/" date separator puts the month name first, as in "<month>
	 * 7, <year> 09:05 - 10:30"; any other separator puts the day first, as in "7. <month> <year>
	 * 09:05 - 10:30". Month names come from the monthNames array at the 0-based Calendar.MONTH
	 * index, so the array needs twelve entries starting with January.
	 */
	public String generateJourneyPeriod(Context context) {
		mContext = context;
		String journeyPeriod;
		String fromTime = getTimeUTC(START_TIME, false, true);
		String toTime = getTimeUTC(END_TIME, false, true);
		// A journey that starts and ends on the same date prints only the start date.
		if (startDate.get(Calendar.DAY_OF_YEAR) == endDate.get(Calendar.DAY_OF_YEAR) && startDate.get(Calendar.YEAR) == endDate.get(Calendar.YEAR)) {
			if(BrandingManager.getInstance(context).getDateSeparator().equals("/")) {
				journeyPeriod = context.getResources().getStringArray(R.array.monthNames)[startDate.get(Calendar.MONTH)]
						+ " "
						+ startDate.get(Calendar.DAY_OF_MONTH)
						+ ", "
						+ startDate.get(Calendar.YEAR)
						+ " " 
						+ fromTime
						+ " - " 
						+ toTime;
			}
			else {
				journeyPeriod = startDate.get(Calendar.DAY_OF_MONTH)
						+ ". "
						+ context.getResources().getStringArray(R.array.monthNames)[startDate.get(Calendar.MONTH)]
						+ " "
						+ startDate.get(Calendar.YEAR)
						+ " " 
						+ fromTime
						+ " - " 
						+ toTime;
				
			}
				
		} else {
			// On different dates, the "/" layout writes month, day and year for both ends, while
			// the other layout writes only the start date followed by both times.
			if(BrandingManager.getInstance(context).getDateSeparator().equals("/")) {
				journeyPeriod = context.getResources().getStringArray(R.array.monthNames)[startDate.get(Calendar.MONTH)]
						+ " "
						+ startDate.get(Calendar.DAY_OF_MONTH)
						+ ", "
						+ startDate.get(Calendar.YEAR)
						+ " " 
						+ fromTime
						+ " - " 
						+context.getResources().getStringArray(R.array.monthNames)[endDate.get(Calendar.MONTH)]
						+ " "
						+ endDate.get(Calendar.DAY_OF_MONTH)
						+ ", "
						+ endDate.get(Calendar.YEAR)
						+" "
						+ toTime;
			}
			else {
				journeyPeriod = startDate.get(Calendar.DAY_OF_MONTH)
						+ ". "
						+ context.getResources().getStringArray(R.array.monthNames)[startDate.get(Calendar.MONTH)]
						+ " "
						+ startDate.get(Calendar.YEAR)
						+ " "
						+ fromTime
						+ " - "
						+" "
						+ toTime;
			}
			
		}
		
		return journeyPeriod;
	}

	/**
	 * Divides the raw distance by the branding's distance divider and formats it through DataUtils
	 * with mContext. It then cuts the text one digit after the branding's decimal separator.
	 */
	public String getOneDecimalDistance() {
		String d = DataUtils.formatNumber(mContext, distance/BrandingManager.getInstance(mContext).getDistanceDivider());
		// Truncates the value after one decimal digit rather than rounding it, so "12,38" becomes
		// "12,3". A whole number is formatted without a separator, so one is added: "15" becomes
		// "15,0".
		if (!d.contains(BrandingManager.getInstance(mContext).getDecimalSeparator()))
			d = d + BrandingManager.getInstance(mContext).getDecimalSeparator() + "0";
		return d.substring(0, d.indexOf(BrandingManager.getInstance(mContext).getDecimalSeparator()) + 2);
	}

	/**
	 * Calendar.MONTH is 0-based, hence the +1; no part is zero-padded, so month index 2, day 7
	 * yields "<year>-3-7".
	 */
	public String getStartDateString() {
		return (startDate.get(Calendar.YEAR) + "-"
				+ (startDate.get(Calendar.MONTH) + 1) + "-" + (startDate
				.get(Calendar.DAY_OF_MONTH)));
	}
	/**
	 * Pads only the minutes, so 9 h 5 min gives "9:05", not "09:05".
	 */
	public String getStartTime() {
		return (startDate.get(Calendar.HOUR_OF_DAY) + ":" + ((startDate
				.get(Calendar.MINUTE) < 10) ? "0"
				+ startDate.get(Calendar.MINUTE) : startDate.get(Calendar.MINUTE)));
	}
	public String getEndDateString() {
		return (endDate.get(Calendar.YEAR) + "-"
				+ (endDate.get(Calendar.MONTH) + 1) + "-" + (endDate
				.get(Calendar.DAY_OF_MONTH)));
	}

	/**
	 * Clones the chosen calendar so the shifts below never change startDate or endDate. The output
	 * is "HH:mm", with ":ss" added when withSeconds is set, and every part is zero-padded, so
	 * 9:05:03 gives "09:05:03".
	 */
	public String getTimeUTC(String type, boolean withSeconds, boolean timeForVisualization) {
		Calendar auxDate = null;
		if (type.equals(START_TIME)) {
			auxDate = (Calendar) startDate.clone();
		}
		if (type.equals(END_TIME)) {
			auxDate = (Calendar) endDate.clone();
		}
		// shifting the stored time for display
		if (timeForVisualization) {
			// Both values are ZONE_OFFSET of the same time zone, one at the current moment and one
			// at the journey's date, truncated to whole hours. When the zone's standard offset is
			// the same at both moments, the shift is zero.
			Calendar now = new GregorianCalendar(auxDate.getTimeZone());
			int nowZone = (int) TimeUnit.HOURS
					.convert(now.get(Calendar.ZONE_OFFSET),
							TimeUnit.MILLISECONDS);
			int journeyDateZone = (int) TimeUnit.HOURS.convert(auxDate.get(Calendar.ZONE_OFFSET),
					TimeUnit.MILLISECONDS);
			
			// The calendar's wall time already holds the event's summer time, so none is added.
			// Current timezone offset compared to event timezone offset
			auxDate.add(Calendar.HOUR, (nowZone - journeyDateZone));
		}
		else {
			// Converts the stored wall time to UTC by subtracting the whole-hour zone offset,
			// summer time included. A half-hour offset is truncated, so +5:30 subtracts only 5
			// hours.
			auxDate.add(Calendar.HOUR_OF_DAY, -((auxDate.get(Calendar.ZONE_OFFSET) + auxDate
					.get(Calendar.DST_OFFSET)) / (60 * 60 * 1000)));
		}
		String time = ((auxDate.get(Calendar.HOUR_OF_DAY) < 10) ? "0"
				+ auxDate.get(Calendar.HOUR_OF_DAY) : auxDate
				.get(Calendar.HOUR_OF_DAY)) + ":"
				+ ((auxDate.get(Calendar.MINUTE) < 10) ? "0"
						+ auxDate.get(Calendar.MINUTE) : auxDate
						.get(Calendar.MINUTE));

		if (withSeconds)
			time += ":"
					+ ((auxDate.get(Calendar.SECOND) < 10) ? "0"
							+ auxDate.get(Calendar.SECOND) : auxDate
							.get(Calendar.SECOND));
		return time;
	}

	
	/**
	 * With isFacebook false, returns "street, town" when the street is non-empty and the town
	 * alone otherwise, without touching mContext. With isFacebook true, the branding's Facebook
	 * street flag chooses between "street, town" and the town, which reads mContext.
	 */
	public String getFrom(boolean isFacebook) {
		return startStreet.length() > 0 && !isFacebook? startStreet + ", " + startTown : 
			   isFacebook && BrandingManager.getInstance(mContext).getFacebookStreet()?  startStreet + ", " + startTown : startTown;
	}

	/**
	 * Applies the same rules as getFrom to the end street and town.
	 */
	public String getTo(boolean isFacebook) {
		return endStreet.length() > 0 && !isFacebook? endStreet + ", " + endTown : 
			isFacebook && BrandingManager.getInstance(mContext).getFacebookStreet()?  endStreet + ", " + endTown : endTown;
	}
	
	public String getStartTown() {
		return startTown;
	}

	public String getEndTown() {
		return endTown;
	}

	public String getStartStreet() {
		return startStreet;
	}

	public String getEndStreet() {
		return endStreet;
	}

	public double getStartLat() {
		return startLat;
	}

	public double getStartLong() {
		return startLong;
	}

	public double getEndLat() {
		return endLat;
	}

	public double getEndLong() {
		return endLong;
	}

	public Calendar getStartDate() {
		return startDate;
	}

	public void setStartDate(Calendar startDate) {
		this.startDate = startDate;
	}

	public Calendar getEndDate() {
		return endDate;
	}

	public void setEndDate(Calendar endDate) {
		this.endDate = endDate;
	}

	public double getDistance() {
		return distance;
	}

	public int getDuration() {
		return duration;
	}

	public String getEvents() {
		return events;
	}

	public void setEvents(String events) {
		this.events = events;
	}

	public String getOverallScore() {
		return overallScore;
	}
	
	public String getSpeedingScore() {
		return speedingScore;
	}

	public String getSportDrivingScore() {
		return sportDrivingScore;
	}
	
	public String getNightScore() {
		return nightScore;
	}
	
	public String getUrbanScore() {
		return urbanScore;
	}
	
}
