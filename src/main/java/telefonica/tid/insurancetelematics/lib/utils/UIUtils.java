/*
 * Static UI helpers. They show modal dialogs with one Ok button and keep static references to the
 * tab activity and the journeys fragment, so other screens, such as the search dialog, can reach
 * them. They also switch the app language, send the user to login when Model is not initialized,
 * map a 0 to 100 score to a colour resource, and name the screen density bucket. The getters
 * return null until the matching setter has run, and each reference is kept until it is replaced.
 */
package telefonica.tid.insurancetelematics.lib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import java.util.Locale;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.LoginActivity;
import telefonica.tid.insurancetelematics.lib.core.Model;
import telefonica.tid.insurancetelematics.lib.fragments.JourneysFragment;

public class UIUtils 
{
	/**
	 * These are held statically, so they outlive any single screen until a setter overwrites them.
	 */
	private static FragmentActivity mTabsFragmentActivity;
	private static JourneysFragment mJourneysFragment;

	public static void showDialogToUser(String title, String message, Context context)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// setCancelable(false) stops the back key from closing the dialog, so only the Ok button,
		// whose label is not translated, dismisses it.
		builder.setMessage(message)
			   .setTitle(title)
		       .setCancelable(false)
		       .setNeutralButton("Ok", new DialogInterface.OnClickListener() 
		       {
		           public void onClick(DialogInterface dialog, int id) 
		           {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public static void showDialogToUser(String message, Context context)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message)
		       .setCancelable(false)
		       .setNeutralButton("Ok", new DialogInterface.OnClickListener() 
		       {
		           public void onClick(DialogInterface dialog, int id) 
		           {
		                dialog.cancel();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public static void setTabsFragmentActivity(FragmentActivity tfa)
	{
		mTabsFragmentActivity = tfa;
	}
	
	public static FragmentActivity getTabsFragmentActivity()
	{
		return mTabsFragmentActivity;
	}
	
	public static void setJourneysFragment(JourneysFragment jf)
	{
		mJourneysFragment = jf;
	}
	
	public static JourneysFragment getJourneysFragment()
	{
		return mJourneysFragment;
	}
	
	/**
	 * Change the current language
	 * 
	 * @param context The context
	 * @param language Identifier for the selected language
	 */
	public static void setLanguage(Context context, String language) {
		// Locale.setDefault changes the default for the whole process. The new Configuration
		// carries only the locale, and it is applied to this context's resources.
		Locale locale = new Locale(language); 
		Locale.setDefault(locale); 
		Configuration config = new Configuration(); 
		config.locale = locale; 
		context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics()); 
	}
	
	/**
	 * This method check if the Model is initialized. False case means a Hard Reset was triggered and it will navigate to the LoginActivity.
	 * 
	 * @param context Context from where to navigate (can be an Activity)
	 * @param activity Activity to finish
	 */
	public static void handleHardReset(Context context, Activity activity) {
		if (!Model.isInitialized())
		{
			Intent loginIntent = new Intent(context, LoginActivity.class);
			// With CLEAR_TOP, if LoginActivity is already in the task, the activities above it are
			// closed instead of a second copy being stacked.
			loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			context.startActivity(loginIntent);
			// The given activity is finished as well, so it is not left behind the login screen.
			activity.finish();
		}
	}

	public static int getColorByScore(Context context, Double score)
	{		
		// -1 is returned when no band matches, which is any score above 100 or NaN. For example,
		// 45.5 maps to score40_49 and exactly 100 maps to score90_100.
		int color = -1;
		
		if (score < 10)
			color = context.getResources().getColor(R.color.score0_9);
		else if (score >= 10 && score < 20)
			color = context.getResources().getColor(R.color.score10_19);
		else if (score >= 20 && score < 30)
			color = context.getResources().getColor(R.color.score20_29);
		else if (score >= 30 && score < 40)
			color = context.getResources().getColor(R.color.score30_39);
		else if (score >= 40 && score < 50)
			color = context.getResources().getColor(R.color.score40_49);
		else if (score >= 50 && score < 60)
			color = context.getResources().getColor(R.color.score50_59);
		else if (score >= 60 && score < 70)
			color = context.getResources().getColor(R.color.score60_69);
		else if (score >= 70 && score < 80)
			color = context.getResources().getColor(R.color.score70_79);
		else if (score >= 80 && score < 90)
			color = context.getResources().getColor(R.color.score80_89);
		else if (score >= 90 && score <= 100)
			color = context.getResources().getColor(R.color.score90_100);
		
		return color;
	}
	
	/**
	 * This method returns the current screen density
	 * 
	 * @return  The current screen density
	 */
	public static String getScreenDensity(Activity context){

		DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		String result = null;
				
		// Only medium, high and extra-high densities are matched. Every other density, including
		// low and higher buckets, is reported as "mdpi".
		switch(metrics.densityDpi){
			case DisplayMetrics.DENSITY_MEDIUM : result = "mdpi";  break;
			case DisplayMetrics.DENSITY_HIGH   : result = "hdpi";  break;
			case DisplayMetrics.DENSITY_XHIGH  : result = "xhdpi"; break;
			default 						   : result = "mdpi";  
		}			
				
		return result;
	}
}
