/*
 * Holds the last reported position of a vehicle (identifiers, coordinates, address parts, report
 * time and postal code) and turns the age of that report into a localized phrase. country is not a
 * constructor argument, so it stays null until setCountry is called.
 */
package telefonica.tid.insurancetelematics.lib.data;

import android.content.Context;

import java.util.Calendar;

import telefonica.tid.insurancetelematics.lib.R;

public class VehicleStatus {

	private String vehBody; 
	private String vehReg; 
	private double latitude;
	private double longitude;
	private String street; 
	private String town; 
	private String country; 

	private Calendar time;
	private String postalCode;

	public VehicleStatus(String vehBody, String vehReg, double latitude,
			double longitude, String street, String town,  
			Calendar time, String postalCode) {
		this.vehBody = vehBody;
		this.vehReg = vehReg;
		this.latitude = latitude;
		this.longitude = longitude;
		this.street = street;
		this.town = town;
		this.time = time;
		this.postalCode = postalCode;
	}

	/**
	 * Measures elapsed milliseconds from time to now and returns the plural string for the largest
	 * unit whose count is non-zero, using 365-day years and 30-day months. For a 45-day gap, year
	 * is 0 and months is 1, so the months string is used with count 1; a gap under a minute
	 * reaches the minutes string with 0.
	 */
	public String getTimeAgo(Context context, Calendar now) {
		long nowL = now.getTimeInMillis();
		long timeL = time.getTimeInMillis();
		long diff = nowL - timeL;
		System.out.println("DIFFFFF " + diff);

		// The double divisor makes this a floating division, which the int cast truncates; the
		// other units use long division.
		int year = (int) (diff / (1000d * 60 * 60 * 24 * 365));
		int months = (int) (diff / (1000l * 60 * 60 * 24 * 30));
		int days = (int) (diff / (1000l * 60 * 60 * 24));
		int hours = (int) (diff / (1000l * 60 * 60));
		int minutes = (int) (diff / (1000l * 60));

		if (year > 0) {
			return context.getResources().getQuantityString(
					R.plurals.time_ago_year, year, year);
		} 
		else if (months > 0) {
			return context.getResources().getQuantityString(
					R.plurals.time_ago_months, months, months);
		} 
		else if (days > 0) {
			return context.getResources().getQuantityString(
					R.plurals.time_ago_days, days, days);
		} else {
			// A report time later than now gives a negative diff, so every count is zero or
			// negative and the minutes string is used.
			if (hours > 0) {
				return context.getResources().getQuantityString(
						R.plurals.time_ago_hours, hours, hours);
			}
			return context.getResources().getQuantityString(
					R.plurals.time_ago_minutes, minutes, minutes);
		}
	}
	
	public String getVehBody() {
		return vehBody;
	}

	public void setVehBody(String vehBody) {
		this.vehBody = vehBody;
	}

	public String getVehReg() {
		return vehReg;
	}

	public void setVehReg(String vehReg) {
		this.vehReg = vehReg;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public Calendar getTime() {
		return time;
	}

	public String getPostalCode() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

}
