/*
 * Keeps session state in one shared object for the whole process: the auth token, service and car
 * ids, policy and installation dates, a reference score, score and journey date ranges, journeys
 * grouped by month and the journey picked on the dashboard. getInstance creates the object on
 * first call and returns the same one afterwards, while isInitialized reports whether that has
 * happened without creating it. Date ranges are stored as strings and the year, month and day
 * getters parse them on each call, so the matching setter must have stored a year-month-day string
 * first.
 */
package telefonica.tid.insurancetelematics.lib.core;

import java.util.ArrayList;
import java.util.Calendar;

import telefonica.tid.insurancetelematics.lib.data.Journey;
import telefonica.tid.insurancetelematics.lib.data.JourneysByMonth;

public class Model {

	/**
	 * Stays null until the first getInstance call.
	 */
	private static Model instance;
	private String mAuthenticationToken;
	private String mServiceId;
	private String mCarId;
	private Calendar mCoverStartDate;
	private Calendar mInstallationDate;
	private Double mReferenceScore;
	private String mScoresFromDate;
	private String mScoresToDate;
	private String mJourneysFromDate;
	private String mJourneysToDate;
	/**
	 * Public as well as settable, so callers can replace the list directly without the setter.
	 */
	public ArrayList<JourneysByMonth> mJourneysByMonth;
	private Journey mDashboardSelectedJourney;

	public static Model getInstance() {
		if (instance == null)
			instance = new Model();
		return instance;
	}

	/**
	 * Unlike getInstance, never creates the instance, so it can tell whether any state has been
	 * set up yet.
	 */
	public static Boolean isInitialized() {
		return instance != null;
	}

	public void setAuthenticationToken(String authenticationToken) {
		this.mAuthenticationToken = authenticationToken;
	}

	public String getAuthenticationToken() {
		return this.mAuthenticationToken;
	}

	public void setServiceId(String serviceId) {
		this.mServiceId = serviceId;
	}

	public String getServiceId() {
		return this.mServiceId;
	}

	public void setCarId(String carId) {
		this.mCarId = carId;
	}

	public String getCarId() {
		return mCarId;
	}

	public void setCoverStartDate(Calendar coverStartDate) {
		this.mCoverStartDate = coverStartDate;
	}

	public Calendar getCoverStartDate() {
		return this.mCoverStartDate;
	}

	public void setInstallationDate(Calendar installationDate) {
		// Sets the hour on the caller's own Calendar to the minimum hour of day (0) and then
		// stores that same object; minutes and seconds stay as given, so 14:35 becomes 00:35. A
		// null argument throws NullPointerException.
		installationDate.set(Calendar.HOUR_OF_DAY, Calendar.getInstance()
				.getActualMinimum(Calendar.HOUR_OF_DAY));
		this.mInstallationDate = installationDate;
	}

	public Calendar getInstallationDate() {
		return this.mInstallationDate;
	}

	public void setReferenceScore(Double refScore) {
		this.mReferenceScore = refScore;
	}

	public Double getReferenceScore() {
		return this.mReferenceScore;
	}

	public void setJourneysFromDate(String from) {
		this.mJourneysFromDate = from;
	}

	public String getJourneysFromDate() {
		return this.mJourneysFromDate;
	}

	public int getYearJourneysFromDate() {
		// The time part is dropped first, then the first dash-separated field is parsed; a null
		// range string, a missing field or a non-numeric field throws.
		return Integer.parseInt(cleanDateString(mJourneysFromDate).split(
				"-")[0]);
	}

	public int getMonthJourneysFromDate() {
		// Parses the second field as written, so "03" gives 3; this is 1-based, unlike
		// Calendar.MONTH, which counts from 0.
		return Integer.parseInt(cleanDateString(mJourneysFromDate).split(
				"-")[1]);
	}

	public int getDayJourneysFromDate() {
		return Integer.parseInt(cleanDateString(mJourneysFromDate).split(
				"-")[2]);
	}

	public void setJourneysToDate(String to) {
		this.mJourneysToDate = to;
	}

	public String getJourneysToDate() {
		return this.mJourneysToDate;
	}

	public int getYearJourneysToDate() {
		// Same parsing as the from-date getters, applied to the journeys end string.
		return Integer.parseInt(cleanDateString(mJourneysToDate).split("-")[0]);
	}

	public int getMonthJourneysToDate() {
		return Integer.parseInt(cleanDateString(mJourneysToDate).split("-")[1]);
	}

	public int getDayJourneysToDate() {
		return Integer.parseInt(cleanDateString(mJourneysToDate).split("-")[2]);
	}
	
	public ArrayList<JourneysByMonth> getJourneysByMonth(){
		return mJourneysByMonth;
	}

	public void setJourneysByMonth(ArrayList<JourneysByMonth> mJourneysByMonth) {
		this.mJourneysByMonth = mJourneysByMonth;
	}
	
	public void setScoresFromDate(String from) {
		this.mScoresFromDate = from;
	}

	public String getScoresFromDate() {
		return this.mScoresFromDate;
	}

	public int getYearScoresFromDate() {
		// Same parsing as the journey getters, applied to the scores range strings.
		return Integer.parseInt(cleanDateString(mScoresFromDate).split("-")[0]);
	}

	public int getMonthScoresFromDate() {
		return Integer.parseInt(cleanDateString(mScoresFromDate).split("-")[1]);
	}

	public int getDayScoresFromDate() {
		return Integer.parseInt(cleanDateString(mScoresFromDate).split("-")[2]);
	}
	
	public void setScoresToDate(String to) {
		this.mScoresToDate = to;
	}

	public String getScoresToDate() {
		return this.mScoresToDate;
	}

	public int getYearScoresToDate() {
		return Integer.parseInt(cleanDateString(mScoresToDate).split("-")[0]);
	}

	public int getMonthScoresToDate() {
		return Integer.parseInt(cleanDateString(mScoresToDate).split("-")[1]);
	}

	public int getDayScoresToDate() {
		return Integer.parseInt(cleanDateString(mScoresToDate).split("-")[2]);
	}

	public void setDashboardSelectedJourney(Journey selectedJourney) {
		this.mDashboardSelectedJourney = selectedJourney;
	}

	public Journey getDashboardSelectedJourney() {
		return mDashboardSelectedJourney;
	}
	
	// Drops the time part of a "yyyy-MM-dd hh:mm" style string
	private String cleanDateString(String date){
		// Splits at the first space only when one exists; a string with no space comes back
		// unchanged, and null throws NullPointerException.
		if (date.contains(" ")){
			date = date.split(" ")[0];
		}
		return date;
	}
	
}
