/*
 * Drives the real login flow step by step. It waits for the form, fills it in and submits it, then
 * polls until the login screen starts another activity, choosing the first car whenever a car
 * picker dialog is showing. The started intent is then built as a real activity and given time to
 * load, and its visible texts are printed depth-first.
 */
package telefonica.tid.insurancetelematics.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import telefonica.tid.insurancetelematics.lib.activities.LoginActivity;

/**
 * The app's start, the way its host runs it: launches LoginActivity against the running gateway
 * stand-in (system property telematics.gateway), signs in by typing into the form, lets the tasks
 * finish and prints the texts that the main tabs screen shows. Not a test; run it with
 * mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHostShadow.class, RealTabSpecShadow.class })
public class AppStart {

	@Test
	public void start() throws Exception {
		// An address given on the command line wins; otherwise a local default is used.
		System.setProperty("telematics.gateway", System.getProperty("telematics.gateway", "http://127.0.0.1:8080/Mobile.Gateway/masternaut/"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The form may appear only after earlier screens finish, so the looper keeps running until
		// the username field exists.
		while (login.findViewById(R.id.loginUsername) == null)
			runFor(100);
		((EditText) login.findViewById(R.id.loginUsername)).setText(System.getProperty("user", "ben@example.com"));
		((EditText) login.findViewById(R.id.loginPassword)).setText(System.getProperty("password", "secret2"));
		login.findViewById(R.id.loginSingInButton).performClick();
		Intent next = null;
		// Up to 100 rounds of at least 100 ms each, so about ten seconds pass before giving up.
		for (int i = 0; i < 100 && next == null; i++) {
			runFor(100);
			next = shadowOf(login).getNextStartedActivity();
			Dialog picker = ShadowDialog.getLatestDialog();
			if (next == null && picker != null && picker.isShowing() && picker.findViewById(R.id.carsList) != null) {
				ListView cars = (ListView) picker.findViewById(R.id.carsList);
				// A ListView creates no child rows until it is measured and laid out, so without
				// these two calls getChildAt(0) would be null.
				cars.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
				cars.layout(0, 0, 480, cars.getMeasuredHeight());
				System.out.println("Car picker: choosing " + cars.getItemAtPosition(0));
				cars.performItemClick(cars.getChildAt(0), 0, 0);
				picker.findViewById(R.id.selectCarOkButton).performClick();
			}
		}
		if (next == null) {
			System.out.println("Sign-in did not finish: check the gateway address and the user.");
			return;
		}
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
				.setup().get();
		// Gives the new screen's background loading five seconds of real time.
		runFor(5000);
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	private static void runFor(long millis) throws InterruptedException {
		// A do-while loop, so the looper is idled at least once even for zero milliseconds; the
		// short sleeps let background threads deliver their results.
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	private static void print(View view) {
		// A hidden view hides its whole subtree, so nothing beneath it is printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
