/*
 * Groups journeys under one month and year, kept in the order they were added.
 */
package telefonica.tid.insurancetelematics.lib.data;

import java.util.ArrayList;

/**
 * The journeys of one calendar month; month runs from 1 to 12.
 */
public class JourneysByMonth {

	private int month;
	private int year;
	private ArrayList<Journey> journeys = new ArrayList<Journey>();

	public JourneysByMonth(int month, int year) {
		this.month = month;
		this.year = year;
	}

	public void addJourney(Journey journey) {
		journeys.add(journey);
	}

	/**
	 * Returns the list itself, so changes made through it also change this object.
	 */
	public ArrayList<Journey> getJourneys() {
		return journeys;
	}

	public int getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}
}
