/*
 * Holds one brand's fixed settings as getters that return constants, behind a lazily created
 * single instance. Callers read formats, score field names, social sharing values and score
 * weights from it instead of hard-coding them.
 */
package telefonica.tid.insurancetelematics.lib.core;

import android.content.Context;

import java.util.Locale;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.utils.DataUtils;

/**
 * The brand's settings. getInstance is called from field initialisers before onCreate, so it never
 * touches the context. The score field names are constants: callers compare them by reference.
 */
public class BrandingManager {

	private static BrandingManager instance;

	public static BrandingManager getInstance(Context context) {
		// The context argument is ignored; the first call creates the instance and every later
		// call returns it.
		if (instance == null)
			instance = new BrandingManager();
		return instance;
	}

	public String getDateSeparator() {
		return ".";
	}

	public String getDecimalSeparator() {
		return ",";
	}

	/**
	 * Journey distances are read from this field, in metres.
	 */
	public String getDistanceField() {
		return "Distance";
	}

	public double getDistanceDivider() {
		// 1000 is the number of metres in a kilometre: 2500 metres divided by it gives 2.5.
		return 1000;
	}

	public boolean getFacebookStreet() {
		return false;
	}

	public int getNightDrivingEndHour() {
		return Constants.GENERALI_NIGHT_DRIVING_END_HOUR;
	}

	public int getWrongTextColor() {
		// This is a colour resource id, not a colour value; callers must resolve it through the
		// resources before drawing with it.
		return R.color.backgroundRed;
	}

	public int getUsernameType() {
		return DataUtils.USERNAME_EMAIL_BASED;
	}

	public boolean getForgottenPasswordSingleLine() {
		return false;
	}

	public boolean getFAQSectionTitle() {
		return true;
	}

	public String getFacebookAppId() {
		return "100000000000001";
	}

	public String getFacebookDialogName() {
		return "Telematics insurance";
	}

	public String getFacebookDialogUrl() {
		return "http://www.example.com/telematics";
	}

	public String getTwitterConsumerKey() {
		return "telematicsConsumerKey";
	}

	public String getTwitterConsumerSecret() {
		return "telematicsConsumerSecret";
	}

	public String getTwitterHashtag() {
		return "#SafeDriving";
	}

	public boolean getShowPostalCode() {
		return true;
	}

	public String getOverallScoreField() {
		// String literals are interned, so every call returns the identical object that reference
		// comparisons depend on.
		return "OverallScore";
	}

	public String getSpeedingScoreField() {
		return "SpeedingScore";
	}

	public String getUrbanScoreField() {
		return "UrbanScore";
	}

	public String getAggressionScoreField() {
		return "AggressionScore";
	}

	public String getNightScoreField() {
		return "NightScore";
	}

	public boolean getShowDashboardTabs() {
		return false;
	}

	public boolean getUsesReferenceScore() {
		return true;
	}

	public boolean getUseDashboardDynamicFeedbackMessages() {
		return true;
	}

	public boolean getFormatKilometers() {
		return true;
	}

	public Locale getFormatKilometersLocale() {
		// German formatting groups thousands with a dot and uses a comma for decimals, matching
		// getDecimalSeparator: 1234.5 prints as 1.234,5.
		return Locale.GERMANY;
	}

	public boolean getAddVirtualScoreBeforeFirstDay() {
		return true;
	}

	public int getWeightNightDriving() {
		// The four weights, 10, 30, 40 and 20, add up to 100.
		return 10;
	}

	public int getWeightSportDriving() {
		return 30;
	}

	public int getWeightSpeeding() {
		return 40;
	}

	public int getWeightUrbanDriving() {
		return 20;
	}
}
