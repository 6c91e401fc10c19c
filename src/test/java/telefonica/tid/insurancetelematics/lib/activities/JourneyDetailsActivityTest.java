/*
 * Robolectric tests for the journey details screen. The first test signs in and shows tab 1 of the
 * tabs activity. It then picks a journey from the first month whose telemetry holds an event with
 * sysMsgType 13 and opens the details screen at that group and child position. From there it
 * checks the text fields, drives the map page through its JavaScript bridge, steps through the
 * event panel and checks the tips and share intents. The second test opens a journey that has no
 * telemetry through the dashboard route and checks that no map calls follow the page load.
 */
package telefonica.tid.insurancetelematics.lib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import telefonica.tid.insurancetelematics.lib.AppTestSupport;
import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.RealTabHostShadow;
import telefonica.tid.insurancetelematics.lib.RealTabSpecShadow;
import telefonica.tid.insurancetelematics.lib.RecordingWebViewShadow;
import telefonica.tid.insurancetelematics.lib.activities.myaccount.ShareSocialActivity;
import telefonica.tid.insurancetelematics.lib.core.CommunicationManager;
import telefonica.tid.insurancetelematics.lib.core.Model;
import telefonica.tid.insurancetelematics.lib.data.Journey;
import telefonica.tid.insurancetelematics.lib.data.JourneyTest;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHostShadow.class, RealTabSpecShadow.class, RecordingWebViewShadow.class })
public class JourneyDetailsActivityTest extends AppTestSupport {

	@Test
	public void showsTheJourneyAndItsEventsOnTheMap() throws Exception {
		signedInAsAnna();
		// The model's journeys are read only after tab 1 is shown and the looper has idled, so
		// whatever that tab loads is in place first.
		Robolectric.buildActivity(TabsFragmentActivity.class).setup().get();
		((android.widget.TabHost) UIUtils.getTabsFragmentActivity().findViewById(android.R.id.tabhost)).setCurrentTab(1);
		idle();
		// child stays -1 until a match is found, and the loop condition stops at the first match.
		// events keeps that journey's telemetry array, which the marker count uses later.
		int child = -1;
		JSONArray events = null;
		List<Journey> journeys = Model.getInstance().getJourneysByMonth().get(0).getJourneys();
		for (int i = 0; i < journeys.size() && child < 0; i++) {
			events = telemetry(journeys.get(i));
			// This matches on the JSON text. A journey qualifies when any telemetry entry carries
			// sysMsgType 13.
			if (events.toString().contains("\"sysMsgType\":13"))
				child = i;
		}
		// Fails when none of the first month's journeys has such an event.
		assertTrue(child >= 0);
		Journey journey = journeys.get(child);
		// groupPosition 0 and childPosition child index the same month list read above, so the
		// screen shows the journey held in journey.
		Intent intent = new Intent(context(), JourneyDetailsActivity.class).putExtra("groupPosition", 0).putExtra("childPosition", child);
		JourneyDetailsActivity details = Robolectric.buildActivity(JourneyDetailsActivity.class, intent).setup().get();
		idle();

		assertEquals(journey.generateJourneyPeriod(details), text(details, R.id.journeyDetailsTitle));
		assertEquals(journey.getOverallScore(), text(details, R.id.journeyDetailsJourneyScore));
		assertEquals(journey.getSpeedingScore(), text(details, R.id.journeyDetailsSpeedScore));
		// The expected distance text ends in a comma after the unit string.
		assertEquals(journey.getOneDecimalDistance() + " " + details.getString(R.string.distanceUnit) + ",", text(details, R.id.journeyDetailsDistance));
		// The duration is in seconds, split into hours and remaining minutes. For example, 5430
		// gives 5430/3600 = 1 hour, and 5430%3600 = 1830, /60 = 30 minutes.
		assertEquals(journey.getDuration() / 3600 + " " + details.getString(R.string.hours) + " " + journey.getDuration() % 3600 / 60 + " "
				+ details.getString(R.string.minutes), text(details, R.id.journeyDetailsDuration));

		WebView map = (WebView) details.findViewById(R.id.journeyDetailsMap);
		// Before the bridge callback runs, the only URL loaded is the local map page.
		assertEquals("file:///android_asset/map.html", shadowOf(map).getLastLoadedUrl());
		// The page reaches the activity through the object registered under the name "Android".
		JourneyDetailsActivity.JavaScriptInterface page = (JourneyDetailsActivity.JavaScriptInterface) shadowOf(map).getJavascriptInterface("Android");
		// handleMapLoaded runs on its own thread, as a page callback would. join waits for it to
		// finish, and idle then runs anything it posted to the main looper.
		Thread bridge = new Thread(page::handleMapLoaded);
		bridge.start();
		bridge.join();
		idle();
		List<String> calls = RecordingWebViewShadow.loaded(map);
		int markers = 0;
		for (String call : calls)
			if (call.startsWith("javascript:setMapLocationWithEventMarker("))
				markers++;
		// Expects two fewer marker calls than telemetry entries. For example, 7 entries give 5
		// setMapLocationWithEventMarker calls.
		assertEquals(events.length() - 2, markers);
		assertTrue(calls.contains("javascript:drawRoute()"));

		// Event index "0" is shown as "1/" in the counter, so the counter is 1-based.
		page.showEventDetails("0", "pin_speed.png");
		idle();
		assertEquals(View.VISIBLE, details.findViewById(R.id.journeyDetailsMapEventPanel).getVisibility());
		assertEquals(View.GONE, details.findViewById(R.id.journeyDetailsDetailsPanel).getVisibility());
		assertTrue(text(details, R.id.journeyDetailsMapEventNumber).startsWith("1/"));
		// Next followed by previous must return to the first event.
		details.findViewById(R.id.journeyDetailsNextEvent).performClick();
		details.findViewById(R.id.journeyDetailsPreviousEvent).performClick();
		assertTrue(text(details, R.id.journeyDetailsMapEventNumber).startsWith("1/"));
		details.findViewById(R.id.journeyDetailsMapGetBetterButton).performClick();
		// getNextStartedActivity removes the recorded intent, so the share check below sees only
		// the share start.
		Intent tips = shadowOf(details).getNextStartedActivity();
		assertEquals(GetBetterTipsActivity.class.getName(), tips.getComponent().getClassName());
		assertNotNull(tips.getExtras().get("eventType"));

		// Back hides the event panel and brings the details panel back.
		details.findViewById(R.id.journeyDetailBackButton).performClick();
		assertEquals(View.VISIBLE, details.findViewById(R.id.journeyDetailsDetailsPanel).getVisibility());
		details.findViewById(R.id.journeyDetailsShare).performClick();
		Intent share = shadowOf(details).getNextStartedActivity();
		assertEquals(ShareSocialActivity.class.getName(), share.getComponent().getClassName());
		// Both share texts must carry journey figures: the score for Twitter and the distance for
		// Facebook.
		assertTrue(share.getStringExtra("twitterMessage").contains(journey.getOverallScore()));
		assertTrue(share.getStringExtra("facebookMessage").contains(journey.getOneDecimalDistance()));
	}

	@Test
	public void aJourneyWithoutTelemetryShowsTheMapWithoutMarkers() throws Exception {
		signedInAsAnna();
		// The start date is three years back, paired with a journey that has no telemetry.
		Calendar start = Calendar.getInstance();
		start.add(Calendar.YEAR, -3);
		Model.getInstance().setDashboardSelectedJourney(JourneyTest.journey(1000, start));
		// "dashboard" makes the screen use the journey set on the model just above, not list
		// positions.
		Intent intent = new Intent(context(), JourneyDetailsActivity.class).putExtra("fromActivity", "dashboard");
		JourneyDetailsActivity details = Robolectric.buildActivity(JourneyDetailsActivity.class, intent).setup().get();
		idle();
		WebView map = (WebView) details.findViewById(R.id.journeyDetailsMap);
		((JourneyDetailsActivity.JavaScriptInterface) shadowOf(map).getJavascriptInterface("Android")).handleMapLoaded();
		// Only the map page load is recorded, so no marker or route script is sent.
		assertEquals(1, RecordingWebViewShadow.loaded(map).size());
	}

	// Asks the communication manager for service "1001" telemetry between the journey's start and
	// end. Each time gets a "T" prefix, and the array is read from the GetTelemetryInfoResult key.
	private static JSONArray telemetry(Journey journey) throws Exception {
		return CommunicationManager.getInstance().telemetryInfo("1001", journey.getStartDateString(), "T" + journey.getTimeUTC(journey.START_TIME, true, false),
				journey.getEndDateString(), "T" + journey.getTimeUTC(journey.END_TIME, true, false)).getResponseResult().getJSONArray("GetTelemetryInfoResult");
	}

	private static String text(JourneyDetailsActivity details, int id) {
		return ((TextView) details.findViewById(id)).getText().toString();
	}
}
