/*
 * Stateless static helpers used across the app. They check usernames under one of three rules,
 * turn two timestamp string formats into Calendars, count whole days between dates, hash
 * passwords, and read and write string values in one private SharedPreferences file. They also
 * join JSON arrays and format numbers and address strings for display. The only shared value is
 * the preferences file name, which is used by every preferences helper.
 */
package telefonica.tid.insurancetelematics.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.Patterns;

import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

import telefonica.tid.insurancetelematics.lib.core.BrandingManager;
import telefonica.tid.insurancetelematics.lib.core.Constants;

public class DataUtils 
{
	/**
	 * 24 × 60 × 60 × 1000.
	 */
	private static final int MILLISECONDS_IN_DAY = 86400000;
	
	/**
	 * Values accepted for usernameOption. Any other value makes validUsername return false.
	 */
	public static final int USERNAME_EMAIL_BASED          = 0;
	public static final int USERNAME_7DIGITS_ID_BASED     = 1;	
	public static final int USERNAME_NO_RULES_BASED       = 2;	
	
	public static boolean validUsername(String username, int usernameOption)
	{
		boolean result = false;
		
		switch (usernameOption)
		{
		case USERNAME_EMAIL_BASED:
			{
				Pattern emailPattern = Patterns.EMAIL_ADDRESS;
				result = emailPattern.matcher(username).matches();
			}
			break;
					
		case USERNAME_7DIGITS_ID_BASED:
			{
				// "0012345" is valid because it has 7 characters and parses to 12345. "-123456" is
				// rejected because it parses to a negative number, "0000000" because it parses to
				// 0, and "12a4567" because parsing fails and leaves 0.
				boolean sevenDigits = false;				
				boolean anyNumber = false;
				if (username.length() == 7)
					sevenDigits = true;
				
				int numberValue = 0;				
				try	{
					numberValue = Integer.parseInt(username);
					anyNumber = true;
				}
				catch (NumberFormatException e) { }
				
				boolean numberBigger0 = false;
				if (numberValue > 0)
					numberBigger0 = true;

				// Apply rules and give result
				if (sevenDigits && anyNumber && numberBigger0)
					result = true;
				else
					result = false;
			}
			break;
			
		case USERNAME_NO_RULES_BASED:
			{
				result = true;
			}
			break;
		}
		
		return result;
	}
	
	public static Calendar generateCalendarFromUTC(String timestampUTC)
	{
		String millisecondsTimestamp;
		
		try {
			// Takes the digits between "(" and the offset's sign or ")", e.g.
			// "/Date(1400000000000-0200)/" gives 1400000000000; the offset is dropped.
			millisecondsTimestamp = timestampUTC.split("\\(")[1].split("(?<=\\d)[+-]|\\)")[0];
		}
		catch (Exception e)	{
			Log.e("BAD TIMESTAMP: ", timestampUTC);		
			// This fallback reads as 0, so a bad timestamp becomes the epoch instead of throwing.
			millisecondsTimestamp = "0000000000000";
		}
	    // Calendar
		Calendar cal = new GregorianCalendar();
		cal.setTimeInMillis(Long.parseLong(millisecondsTimestamp));
		
		return cal;
	}
	
	/**
	 * Expects "year-month-day" with a 1-based month, for example "2014-3-5" for 5 March 2014. A
	 * missing part or a non-numeric part throws, because nothing here catches it.
	 */
	public static Calendar generateCalendarFromYYMMDD(String dateYYMMDD)
	{
		int year = Integer.parseInt(dateYYMMDD.split("-")[0]);
		int month = Integer.parseInt(dateYYMMDD.split("-")[1]);
		int day = Integer.parseInt(dateYYMMDD.split("-")[2]);
	    // Calendar
		return new GregorianCalendar(year, month - 1, day);		
	}
	
	/**
	 * Equal dates give 0. Any part day is dropped by integer division, so 36 hours gives 1.
	 */
	public static long countDaysBetween(Calendar start, Calendar end)
	{
		if (end.before(start)) {
			throw new IllegalArgumentException("The end date must be later than the start date");
		}
		//Get the represented date in milliseconds
		long startTime = start.getTimeInMillis();
		long endTime = end.getTimeInMillis();
		
		//Return the time difference between the 2 dates
		return (endTime - startTime) / MILLISECONDS_IN_DAY;
	}
	
	/**
	 * SHA-256 of a password in hex, so that the password itself is never stored.
	 */
	public static String hashPassword(String password)
	{
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8")))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			// Any failure gives null, so callers must check for it.
			return null;
		}
	}
	
	public static void saveInSharedPreferences(Context context, String sharedPrefKey, String value)
	{
		// Each preferences helper here opens the same file under
		// Constants.SHARED_PREFERENCES_NAME, so their keys share one namespace.
		SharedPreferences settings = context.getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
        editor.putString(sharedPrefKey, value);
        // commit writes synchronously and blocks the caller until the value is stored.
        editor.commit();
	}
	
	public static String getFromSharedPreferences(Context context, String sharedPrefKey)
	{
		SharedPreferences settings = context.getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		return settings.getString(sharedPrefKey, null);
	}
	
	public static void deleteFromSharedPreferences(Context context, String sharedPrefKey)
	{
		SharedPreferences settings = context.getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        // In SharedPreferences, storing a null string is the same as removing the key, so later
        // reads return null.
        editor.putString(sharedPrefKey, null);
        editor.commit();
	}
	
	public static void clearSharedPreferences(Context context)
	{
		SharedPreferences settings = context.getSharedPreferences(Constants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
        // This removes every key in the file, including keys written by code outside this class.
        editor.clear();
        editor.commit();
	}
	
	/**
	 * Builds a new array holding all of arr1's items, then all of arr2's, and leaves both inputs
	 * unchanged.
	 */
	public static JSONArray concatArray(JSONArray arr1, JSONArray arr2) throws JSONException 
	{
	    JSONArray result = new JSONArray();
	    for (int i = 0; i < arr1.length(); i++)
	        result.put(arr1.get(i));
	    
	    for (int i = 0; i < arr2.length(); i++)
	        result.put(arr2.get(i));
	    
	    return result;
	}
	
	public static String doubleToIntegerText(double value)
	{
		// Keeps the text before the decimal point, so 12.9 gives "12" and -2.7 gives "-2".
		String[] parts = String.valueOf(value).split("\\.");
        return parts[0];
	}
	
	public static String addressStringFilter(String originalString)
	{
		// Longer prefixes come before shorter ones. "Calle De Alcalá 5" matches "Calle De " first
		// and gives "Alcalá 5", where "Calle " would have left "De Alcalá 5". Only the first match
		// is stripped.
		String[] filterValues = {"Calle De ", "Calle ", "Avenida De ", "Avenida "};
		String[] temp;
		
		for (int i = 0; i < filterValues.length; i++)
		{
			if (originalString.contains(filterValues[i]))
			{
				temp = originalString.split(filterValues[i]);
				originalString = temp[1];
				break;
			}				
		}
		return originalString;
	}
	
	/**
	 * Formats a number depending on the decimal separator required per each branding
	 * @param context context to obtain the BrandingManager
	 * @param value number to be formatted
	 * @return the formatted number
	 */
	public static  String formatNumber(Context context, double value) {
		// Format value
		String stringValue = "";
		String decimalSeparator = BrandingManager.getInstance(context)
				.getDecimalSeparator();
		// With "." the value uses Double's own text, so 1234.5 gives "1234.5". Otherwise German
		// grouping and decimal comma give "1.234,5".
		if (decimalSeparator.equals(".")) 
			stringValue = value  + ""; // Standard format
		else{
			// German format
			stringValue = NumberFormat.getNumberInstance(Locale.GERMAN).format(value);
		}
		
		return stringValue;
	}
}
