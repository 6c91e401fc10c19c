/*
 * Holds the fixed strings and numbers the rest of the library looks up: the gateway base address,
 * the address of a map page bundled with the app, the preferences file name and its keys, the JSON
 * field names for each gateway result, score period codes and the bounds of the night-driving
 * window. It holds no logic or state, so changing a value here changes every reader at once.
 * Several JSON key strings repeat across groups (VehReg, geoTown, geoStreet, gpsTime), each behind
 * its own constant, so one group can change without touching the others.
 */
package telefonica.tid.insurancetelematics.lib.core;

public class Constants {

	/**
	 * The address ends with a slash, so any path appended to it needs no leading separator.
	 */
	public static final String API_URI = "https://telematics-gateway.example:8080/Mobile.Gateway/masternaut/";
	public static final String MAP_URI = "file:///android_asset/map.html";

	//user object preferences
	public static final String SHARED_PREFERENCES_NAME = "TelematicsPrefsFile";
	/**
	 * Keys inside the preferences file named above; if two keys in that file shared a string, one
	 * stored value would overwrite the other.
	 */
	public static final String AUTH_TOKEN_PREF = "AuthToken";
	public static final String USER_OBJECT_NAME_PREF = "Name";
	public static final String USER_OBJECT_EMAIL_PREF = "Email";
	public static final String USER_OBJECT_PASSWORD_PREF = "Password";
	
	//settings
	public static final String SETTINGS_LANGUAGE = "Language";
	public static final String SETTINGS_UNITS = "Units";
	public static final String SETTINGS_CARS_LIST = "CarsList";

	//JSON Keys for FetchUserObjectResult
	public static final String FETCH_USER_OBJECT_RESULT = "FetchUserObjectResult";
	/**
	 * Same string as USER_OBJECT_NAME_PREF, but one names a JSON field and the other a preferences
	 * key, so they can change independently.
	 */
	public static final String FETCH_USER_OBJECT_RESULT_NAME = "Name";
	public static final String FETCH_USER_OBJECT_RESULT_LAST_PASSWORD_CHANGED_DATE = "LastPasswordChangedDate";
	public static final String FETCH_USER_OBJECT_RESULT_REQUIRE_PASSWORD_CHANGE = "RequirePasswordChange";
	
	//JSON Keys for GetAllVehiclesStatusResult
	public static final String GET_ALL_VEHICLES_STATUS_RESULT = "GetAllVehiclesStatusResult";
	public static final String GET_ALL_VEHICLES_STATUS_RESULT_SYSTEM_SERVICE_ID = "sysServiceId";
	public static final String GET_ALL_VEHICLES_STATUS_RESULT_VEH_REG = "VehReg";
	
	//JSON Keys for GetVehicleStatusResult
	public static final String VEHICLE_STATUS_RESULT = "GetVehicleStatusResult";
	/**
	 * Same string as GET_ALL_VEHICLES_STATUS_RESULT_VEH_REG; kept separate so each result type's
	 * keys can change on their own.
	 */
	public static final String VEHICLE_STATUS_RESULT_VEH_REG = "VehReg";
	public static final String VEHICLE_STATUS_RESULT_VEH_BODY = "VehBody";
	public static final String VEHICLE_STATUS_RESULT_INSTALL_DATE = "InstallDate";
	public static final String VEHICLE_STATUS_RESULT_GPS_LATITUDE = "gpsLatitude";
	public static final String VEHICLE_STATUS_RESULT_GPS_LONGITUDE = "gpsLongitude";
	public static final String VEHICLE_STATUS_RESULT_GPS_TIME = "gpsTime";

	public static final String VEHICLE_STATUS_RESULT_GEO_POSTALCODE = "geoPostcode";
	public static final String VEHICLE_STATUS_RESULT_GEO_STREET = "geoStreet";
	public static final String VEHICLE_STATUS_RESULT_GEO_TOWN = "geoTown";
	public static final String VEHICLE_STATUS_RESULT_GEO_COUNTRY = "geoCountry";
	
	//JSON Keys for GetTelemetryInfoResult
	public static final String TELEMETRY_INFO_RESULT = "GetTelemetryInfoResult";
	public static final String TELEMETRY_INFO_RESULT_SYS_MSG_TYPE = "sysMsgType";
	public static final String TELEMETRY_INFO_RESULT_GPS_POSITION = "gpsPosition";
	public static final String TELEMETRY_INFO_RESULT_GPS_POSITION_LATITUDE = "Latitude";
	public static final String TELEMETRY_INFO_RESULT_GPS_POSITION_LONGITUDE = "Longitude";
	public static final String TELEMETRY_INFO_RESULT_GPS_POSITION_DEGREES = "Degrees";
	public static final String TELEMETRY_INFO_RESULT_GEO_TOWN = "geoTown";
	public static final String TELEMETRY_INFO_RESULT_GEO_STREET = "geoStreet";
	public static final String TELEMETRY_INFO_RESULT_GEO_SPEED_LIMIT_KMS = "geoSpeedLimitKms";
	public static final String TELEMETRY_INFO_RESULT_GPS_SPEED = "gpsSpeed";
	/**
	 * Sits beside GPS_SPEED in this group as the speed unit key.
	 */
	public static final String TELEMETRY_INFO_RESULT_GPS_SPEED_KPH = "KPH";
	public static final String TELEMETRY_INFO_RESULT_GPS_TIME = "gpsTime";
	
	//JSON Keys for GetScoreByServiceListResult
	public static final String GET_SCORE_INFO_RESULT = "GetScoreByServiceListResult";
	/**
	 * The constant's name and its string differ, so search for the string when tracing this field
	 * in a response.
	 */
	public static final String GET_SCORE_INFO_RESULT_OVERALL_CURRENT_YEAR_SCORE = "OverallScorePrimaryCumulative";
	
	//JSON Keys for GetPolicyInformationByServiceIdResult
	public static final String GET_POLICY_INFORMATION_RESULT = "GetPolicyInformationByServiceIdResult";
	public static final String GET_POLICY_INFORMATION_RESULT_COVER_START_DATE = "CoverStartDate";
	public static final String GET_POLICY_INFORMATION_RESULT_TOTAL_KM_SINCE_BEGINING_OF_POLICY = "TotalKm";
	public static final String GET_POLICY_INFORMATION_RESULT_STARTING_SCORE = "starting_score";
	
	//Score result types
	//Daily
	public static final String SCORE_DAILY_RESULT_TYPE = "0";

	//Weekly
	public static final String SCORE_WEEKLY_RESULT_TYPE = "1";

	//Monthly
	public static final String SCORE_MONTHLY_RESULT_TYPE = "2";
	
	//JSON Keys for Journeys results
	//Journeys
	public static final String GET_JOURNEY_INFO_RESULT = "GetJourneyInfoResult";
	/**
	 * Each journey end has a Long-suffixed key, a plain key and a time zone key, all with separate
	 * constants.
	 */
	public static final String GET_JOURNEY_INFO_RESULT_START_DATE_LONG = "StartDateLong";
	public static final String GET_JOURNEY_INFO_RESULT_END_DATE_LONG = "EndDateLong";
	public static final String GET_JOURNEY_INFO_RESULT_START_DATE = "StartDate";
	public static final String GET_JOURNEY_INFO_RESULT_END_DATE = "EndDate";
	public static final String GET_JOURNEY_INFO_RESULT_START_TIME_ZONE = "StartTimeZone";
	public static final String GET_JOURNEY_INFO_RESULT_END_TIME_ZONE = "EndTimeZone";
	public static final String GET_JOURNEY_INFO_RESULT_DURATION = "Duration";
	public static final String GET_JOURNEY_INFO_RESULT_START_STREET = "StartStreet";
	public static final String GET_JOURNEY_INFO_RESULT_START_TOWN = "StartTown";
	public static final String GET_JOURNEY_INFO_RESULT_START_LAT = "StartLat";
	public static final String GET_JOURNEY_INFO_RESULT_START_LONG = "StartLong";
	public static final String GET_JOURNEY_INFO_RESULT_END_STREET = "EndStreet";
	public static final String GET_JOURNEY_INFO_RESULT_END_TOWN = "EndTown";
	public static final String GET_JOURNEY_INFO_RESULT_END_LAT = "EndLat";
	public static final String GET_JOURNEY_INFO_RESULT_END_LONG = "EndLong";
	public static final String GET_JOURNEY_INFO_RESULT_URBAN_SCORE = "UrbanScore";
	public static final String GET_JOURNEY_INFO_RESULT_SPEEDING_SCORE = "SpeedingScore";
	public static final String GET_JOURNEY_INFO_RESULT_NIGHT_SCORE = "NightScore";
	/**
	 * The constant name says sport driving but the JSON key is AggressionScore; search by the
	 * string when matching response fields.
	 */
	public static final String GET_JOURNEY_INFO_RESULT_SPORT_DRIVING_SCORE = "AggressionScore";
	public static final String GET_JOURNEY_INFO_RESULT_OVERALL_SCORE = "OverallScore";

	//Night driving criteria
	public static final int GENERALI_NIGHT_DRIVING_START_HOUR = 23;
	public static final int GENERALI_NIGHT_DRIVING_START_MINUTE = 0;
	/**
	 * The end hour is lower than the start hour, so the window crosses midnight: a check of start
	 * <= t < end finds no time at all, while 02:30 (after 06:00 is false, after 23:00 is false)
	 * still falls inside the window when tested as t >= 23:00 or t < 06:00.
	 */
	public static final int GENERALI_NIGHT_DRIVING_END_HOUR = 6;
	public static final int GENERALI_NIGHT_DRIVING_END_MINUTE = 0; 
	
}
