/*
 * Checks the dashboard tab of TabsFragmentActivity: the scores it shows, the screens its buttons
 * and tip pages open, and that a failing or abandoned load leaves nothing blocking. The first test
 * does not hard-code expected figures. It asks CommunicationManager for the same daily scores,
 * previous-month summary and policy the dashboard shows, then derives each expected text from
 * them. The later tests drive clicks and captured background tasks.
 */
package telefonica.tid.insurancetelematics.lib.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import telefonica.tid.insurancetelematics.lib.AppTestSupport;
import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.RealTabHostShadow;
import telefonica.tid.insurancetelematics.lib.RealTabSpecShadow;
import telefonica.tid.insurancetelematics.lib.activities.DashboardDetailActivity;
import telefonica.tid.insurancetelematics.lib.activities.MyAccountActivity;
import telefonica.tid.insurancetelematics.lib.activities.TabsFragmentActivity;
import telefonica.tid.insurancetelematics.lib.activities.TipsActivity;
import telefonica.tid.insurancetelematics.lib.core.CommunicationManager;
import telefonica.tid.insurancetelematics.lib.core.Model;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHostShadow.class, RealTabSpecShadow.class })
public class DashboardFragmentTest extends AppTestSupport {

	@Test
	public void showsTheCarsScoresAndOpensTheDetail() throws Exception {
		signedInAsAnna();
		TabsFragmentActivity tabs = Robolectric.buildActivity(TabsFragmentActivity.class).setup().get();
		idle();
		// The fragment is found by its tag, which needs setup and idle to have built the tab
		// first.
		View dashboard = tabs.getSupportFragmentManager().findFragmentByTag("dashboard").getView();

		Calendar today = Calendar.getInstance();
		// Months are written unpadded and 1-based, so the fourth month gives "YYYY-4-"; the range
		// runs from the first at midnight to today at 23:59:59.
		String month = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-";
		JSONArray daily = CommunicationManager.getInstance()
				.scoreByServiceList("1001", "0", month + "1T00:00:00", month + today.get(Calendar.DAY_OF_MONTH) + "T23:59:59").getResponseResult()
				.getJSONArray("GetScoreByServiceListResult");
		// The last entry of the daily list is the one the dashboard shows as the current score.
		JSONObject last = daily.getJSONObject(daily.length() - 1);
		// Calendar.add keeps the day of month and clamps it to a shorter month, so the
		// previous-month range ends on the same day number; on the 31st, after a 30-day month, it
		// ends on the 30th.
		Calendar previous = Calendar.getInstance();
		previous.add(Calendar.MONTH, -1);
		String previousMonth = previous.get(Calendar.YEAR) + "-" + (previous.get(Calendar.MONTH) + 1) + "-";
		JSONObject summary = CommunicationManager.getInstance()
				.scoreByServiceList("1001", "2", previousMonth + "1T00:00:00", previousMonth + previous.get(Calendar.DAY_OF_MONTH) + "T23:59:59")
				.getResponseResult().getJSONArray("GetScoreByServiceListResult").getJSONObject(0);
		JSONObject policy = CommunicationManager.getInstance().policyInformationByServiceId("1001").getResponseResult()
				.getJSONObject("GetPolicyInformationByServiceIdResult");

		int score = last.getInt("OverallScore");
		// The arrow and the shown difference both come from this value: 80 against a starting 78
		// shows "2" with the up arrow, 75 shows "3" with the down arrow, and zero counts as up.
		int difference = score - policy.getInt("starting_score");
		assertEquals(tabs.getString(R.string.welcome) + " Anna Example", text(dashboard, R.id.dashboardWelcomeText));
		assertEquals(String.valueOf(score), text(dashboard, R.id.overallScoreDashboardTextView));
		assertEquals(String.valueOf(summary.getInt("OverallScore")), text(dashboard, R.id.previousOverallScoreTextView));
		assertEquals(String.valueOf(Math.abs(difference)), text(dashboard, R.id.differenceWithReferenceOverallScoreTextView));
		assertEquals(String.valueOf(last.getInt("OverallScorePrimaryCumulative")), text(dashboard, R.id.totalScoreOfYear));
		// Kilometres are rounded to a whole number and grouped the German way, so 12345.6 shows as
		// "12.346".
		assertEquals(NumberFormat.getInstance(Locale.GERMANY).format(Math.round(policy.getDouble("TotalKm"))), text(dashboard, R.id.totalKmTextView));
		assertTrue(text(dashboard, R.id.scoreSumUpTextView).length() > 0);
		assertEquals(difference >= 0 ? R.drawable.arrow_slim_up : R.drawable.arrow_slim_down,
				shadowOf(((ImageView) dashboard.findViewById(R.id.dashboardArrowImageView)).getDrawable()).getCreatedFromResId());
		assertEquals(78d, Model.getInstance().getReferenceScore(), 0);

		dashboard.findViewById(R.id.showDashboardDetailButton).performClick();
		// The detail screen receives the same daily list, wrapped in a JSON object under
		// GetScoreByServiceListResult and passed as a string extra.
		Intent detail = shadowOf(tabs).getNextStartedActivity();
		assertEquals(DashboardDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(daily.toString(), new JSONObject(detail.getStringExtra("scoreByServiceList")).getJSONArray("GetScoreByServiceListResult").toString());
	}

	@Test
	public void myAccountButtonAndTipsPagerOpenTheirScreens() throws Exception {
		signedInAsAnna();
		TabsFragmentActivity tabs = Robolectric.buildActivity(TabsFragmentActivity.class).setup().get();
		idle();
		View dashboard = tabs.getSupportFragmentManager().findFragmentByTag("dashboard").getView();
		dashboard.findViewById(R.id.dashboardMyAccountButton).performClick();
		// The started intent is resolved through the package manager and its targetActivity
		// compared, so the check holds when the intent names an alias of MyAccountActivity.
		ResolveInfo account = tabs.getPackageManager().resolveActivity(shadowOf(tabs).getNextStartedActivity(), 0);
		assertEquals(MyAccountActivity.class.getName(), account.activityInfo.targetActivity);

		ViewPager tips = (ViewPager) dashboard.findViewById(R.id.swipeableLayout);
		assertEquals(4, tips.getAdapter().getCount());
		// Measuring and laying out the pager makes it create its page views; without this,
		// getChildAt(0) would have no page to read.
		tips.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		tips.layout(0, 0, 480, 200);
		assertEquals(tabs.getString(R.string.tip_one), text(tips.getChildAt(0), R.id.tipTextView));
		tips.getChildAt(0).findViewById(R.id.getBetterButton).performClick();
		assertEquals(TipsActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFailedLoadOrALeftScreenNeitherBlocksNorCrashes() throws Exception {
		// A different sign-in is used for the first half; once the loads settle, the latest dialog
		// must be closed rather than left over the screen.
		signedIn("anna@example.com", "secret1", "Anna Example", "1001:B-AB 123", "2001");
		Robolectric.buildActivity(TabsFragmentActivity.class).setup();
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		signedInAsAnna();
		java.util.List<Runnable> requests = new java.util.ArrayList<Runnable>();
		// Background tasks are captured instead of run, so the activity can be destroyed while
		// they are still pending.
		ShadowPausedAsyncTask.overrideExecutor(requests::add);
		Robolectric.buildActivity(TabsFragmentActivity.class).setup().pause().stop().destroy();
		// Tasks run only after the screen is gone; size is re-read on each pass, so tasks queued
		// while earlier ones run are run too. The test passes if none of this throws.
		for (int i = 0; i < requests.size(); i++) {
			requests.get(i).run();
			idle();
		}
	}

	// A missing id gives a NullPointerException and a view that is not a TextView a
	// ClassCastException.
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
