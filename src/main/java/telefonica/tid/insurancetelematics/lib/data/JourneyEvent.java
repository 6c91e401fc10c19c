/*
 * Represents one point reported during a journey: position, type code, geocoded street and town,
 * GPS time, speed and speed limit, and the journey's time zone. The int constants are the type
 * codes, and isUsefulEvent, getIcon, isGpsEvent and getInfoMessage each map a code to a filter
 * result, a map pin file name or a localized message. The night flags are set from outside and
 * take priority over the type in getInfoMessage. isByNight tests the GPS time against a night
 * window whose end hour comes from BrandingManager.
 */
package telefonica.tid.insurancetelematics.lib.data;

import android.content.Context;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.core.BrandingManager;

public class JourneyEvent {

	public static final int TIMED_EVENT = 1;
	public static final int JOURNEY_START_EVENT = 3;
	public static final int JOURNEY_END_EVENT = 4;
	public static final int OVERSPEED_EVENT = 13;

	public static final int HEARTBEAT_EVENT = 25;
	public static final int IDLE_END_EVENT = 27;
	public static final int RPM_THRESHOLD_EXCEEDED = 50;

	public static final int ACCEL_THRESHOLD_EXCEEDED = 51;
	public static final int DECEL_THRESHOLD_EXCEEDED = 52;
	public static final int NIGHT_EVENT = 666;
	private final String JOURNEY_ICON = "icon_route.png";
	private final String SPEED_ICON = "pin_speed.png";
	private final String SPORT_DRIVING_ICON = "pin_sport.png";
	private final String URBAN_ICON = "pin_urban.png";
	public final String NIGHT_ICON = "pin_night.png";

	private double latDegrees;
	private double longDegrees;

	private int sysMsgType;
	private String geoStreet;
	private String geoTown;
	private String geoCountry;
	private Calendar gpsTime;
	//km per hour
	private double geoSpeedLimitKms;
	private double gpsSpeedKPH;

	private TimeZone journeyTimeZone;
	
	/**
	 * Default false; only setNightStart and setNightEnd change them, and either one replaces the
	 * type-based message.
	 */
	private boolean isNightStart = false;
	private boolean isNightEnd = false;

	public JourneyEvent() {
	}
	
	public JourneyEvent(double latitude, double longitude, int type,
			String geoStreet, String geoTown, Calendar gpsTime, double geoSpeedLimitKms, double gpsSpeedKPH, TimeZone timeZone) {
		this.latDegrees = latitude;
		this.longDegrees = longitude;
		this.sysMsgType = type;
		this.geoStreet = geoStreet;
		this.geoTown = geoTown;
		this.gpsTime = gpsTime;
		this.geoSpeedLimitKms = geoSpeedLimitKms;
		this.gpsSpeedKPH = gpsSpeedKPH;
		this.journeyTimeZone = timeZone;
	}

	/**
	 * True for codes 1, 3, 4, 13, 25, 51 and 52; IDLE_END_EVENT, RPM_THRESHOLD_EXCEEDED,
	 * NIGHT_EVENT and any undeclared code give false.
	 */
	public static boolean isUsefulEvent(int eventType) {
		return (eventType == TIMED_EVENT || eventType == JOURNEY_START_EVENT
				|| eventType == JOURNEY_END_EVENT || eventType == JourneyEvent.OVERSPEED_EVENT
				|| eventType == HEARTBEAT_EVENT
				|| eventType == ACCEL_THRESHOLD_EXCEEDED
				|| eventType == DECEL_THRESHOLD_EXCEEDED);
	}

	/**
	 * Overspeed gets the speed pin and both acceleration and deceleration get the sport pin; every
	 * other code, night included, falls back to the route icon.
	 */
	public String getIcon() {
		String icon;
		switch (sysMsgType) {
		case OVERSPEED_EVENT:
			icon = SPEED_ICON;
			break;
		case ACCEL_THRESHOLD_EXCEEDED:
			icon = SPORT_DRIVING_ICON;
			break;
		case DECEL_THRESHOLD_EXCEEDED:
			icon = SPORT_DRIVING_ICON;
			break;
		default:
			icon = JOURNEY_ICON;
			break;
		}
		return icon;
	}
	
	/**
	 * False for the overspeed, acceleration, deceleration and night codes; true for any other
	 * code, including ones not declared here.
	 */
	public Boolean isGpsEvent() {
		return (sysMsgType == OVERSPEED_EVENT 
				|| sysMsgType == ACCEL_THRESHOLD_EXCEEDED
				|| sysMsgType == DECEL_THRESHOLD_EXCEEDED
				|| sysMsgType == NIGHT_EVENT)? false : true;
	}

	/**
	 * isNightStart is checked before isNightEnd, and both are checked before the type. The
	 * overspeed text rounds speed and limit with Math.round, so 87.6 shows as 88. Every code other
	 * than the three listed gets the one-minute message.
	 */
	public String getInfoMessage(Context context) {
		String message = "";
		if(isNightStart) {
			message = context.getString(R.string.feedback_night_start_event);
		}
		else if(isNightEnd) {
			message = context.getString(R.string.feedback_night_end_event);
		}
		else {
		switch (sysMsgType) {
		case OVERSPEED_EVENT:
			message = context.getString(R.string.feedback_speed_event) + "\n" +
					  context.getString(R.string.speed_journey_event) +": "+String.valueOf(Math.round(gpsSpeedKPH))+" "+context.getString(R.string.speed_units)+
					  " "+context.getString(R.string.limit)+": "+String.valueOf(Math.round(geoSpeedLimitKms))+" "+
					  context.getString(R.string.limit_units)+".";
			break;
		case JourneyEvent.ACCEL_THRESHOLD_EXCEEDED:
			message = context.getString(R.string.feedback_acceleration_event);
			break;
		case JourneyEvent.DECEL_THRESHOLD_EXCEEDED:
			message = context.getString(R.string.feedback_breaking_event);
			break;
		default:
			message = context.getString(R.string.feedback_one_minute_event);
		}
		
		}
		return message;
	}
	
	/**
	 * True when gpsTime is after 23:00 or before the end hour, with both limits built from
	 * gpsTime's own year, month and day. With an end hour of 6, 02:30 and 23:15 count as night and
	 * 14:00 does not; exactly 23:00 is not after the limit, so it counts as day.
	 */
	public boolean isByNight(Context context) {
		// night runs from 23:00 until the branding's night driving end hour
		Calendar nightEventLimitStart = new GregorianCalendar(this.gpsTime.get(Calendar.YEAR), this.gpsTime.get(Calendar.MONTH), this.gpsTime.get(Calendar.DAY_OF_MONTH), 23, 0);
		nightEventLimitStart.setTimeZone(this.journeyTimeZone);
		
			
		Calendar nightEventLimitEnd = new GregorianCalendar(this.gpsTime.get(Calendar.YEAR), this.gpsTime.get(Calendar.MONTH), this.gpsTime.get(Calendar.DAY_OF_MONTH),
				BrandingManager.getInstance(context).getNightDrivingEndHour(), 0);
		nightEventLimitEnd.setTimeZone(this.journeyTimeZone);

		return (this.gpsTime.after(nightEventLimitStart) || this.gpsTime.before(nightEventLimitEnd));
	}
	
	public double getLatDegrees() {
		return latDegrees;
	}

	public double getLongDegrees() {
		return longDegrees;
	}
	
	public void setSysMsgType(int sysMsgType) {
		this.sysMsgType = sysMsgType;
	}

	public int getSysMsgType() {
		return sysMsgType;
	}

	public String getGeoStreet() {
		return geoStreet;
	}

	public String getGeoTown() {
		return geoTown;
	}

	public String getGeoCountry() {
		return geoCountry;
	}

	public Calendar getGpsTime() {
		return gpsTime;
	}

	public void setNightStart(boolean isNightStart) {
		this.isNightStart = isNightStart;
	}
	
	public void setNightEnd(boolean isNightEnd) {
		this.isNightEnd = isNightEnd;
	}
	
	public double getGpsSpeedKPH() {
		return gpsSpeedKPH;
	}

	public double getGeoSpeedLimitKms() {
		return geoSpeedLimitKms;
	}	
}
