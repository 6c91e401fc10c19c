/*
 * Tests for the main tabs screen and its neighbours. They check that the four tabs fit on screen
 * and that the options menu opens My Account and notifications. The emergency button dials or
 * calls depending on the CALL_PHONE permission. Screens opened without a session finish and return
 * to login. The tips screens open at the category or tip chosen by the eventType extra. Most tests
 * sign in first, and results are read from started intents.
 */
package telefonica.tid.insurancetelematics.lib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import telefonica.tid.insurancetelematics.lib.AppTestSupport;
import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.RealTabHostShadow;
import telefonica.tid.insurancetelematics.lib.RealTabSpecShadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHostShadow.class, RealTabSpecShadow.class })
public class TabsFragmentActivityTest extends AppTestSupport {

	@Test
	public void theMenuOpensMyAccountAndNotifications() throws Exception {
		signedInAsAnna();
		TabsFragmentActivity tabs = Robolectric.buildActivity(TabsFragmentActivity.class).setup().get();
		idle();
		TabWidget tabWidget = ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget();
		assertEquals(4, tabWidget.getTabCount());
		// Each tab must have a positive width and a right edge within the screen width.
		for (int i = 0; i < 4; i++)
			assertTrue(tabWidget.getChildTabViewAt(i).getWidth() > 0 && tabWidget.getChildTabViewAt(i).getRight() <= tabs.getResources().getDisplayMetrics().widthPixels);
		RoboMenu menu = new RoboMenu(tabs);
		// Fills the fake menu as the real menu would be filled, so its items can be looked up.
		tabs.onCreateOptionsMenu(menu);
		assertEquals(tabs.getString(R.string.my_account), menu.findItem(R.id.action_bar_my_account).getTitle().toString());
		tabs.onOptionsItemSelected(new RoboMenuItem(R.id.action_bar_my_account));
		assertEquals(MyAccountActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		tabs.onOptionsItemSelected(new RoboMenuItem(R.id.action_bar_notifications));
		assertEquals(NotificationsRemindersActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theEmergencyButtonCallsTheEmergencyNumber() throws Exception {
		signedInAsAnna();
		TabsFragmentActivity tabs = Robolectric.buildActivity(TabsFragmentActivity.class).setup().get();
		((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		idle();
		// Discards any intent started by the tab switch, so the next read is the button's.
		shadowOf(tabs).getNextStartedActivity();
		tabs.getSupportFragmentManager().findFragmentByTag("emergency").getView().findViewById(R.id.emergency_button).performClick();
		Intent call = shadowOf(tabs).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:" + tabs.getString(R.string.contact_emergency_phone), call.getDataString());
		// With CALL_PHONE denied, the same button falls back to a dial intent.
		shadowOf(tabs.getApplication()).denyPermissions(android.Manifest.permission.CALL_PHONE);
		tabs.getSupportFragmentManager().findFragmentByTag("emergency").getView().findViewById(R.id.emergency_button).performClick();
		assertEquals(Intent.ACTION_DIAL, shadowOf(tabs).getNextStartedActivity().getAction());
	}

	@Test
	public void aScreenOpenedWithoutASessionReturnsToLogin() throws Exception {
		// With no sign-in, the account screen finishes at once and starts login.
		MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
		assertTrue(account.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		// Clears the model so the tabs screen also finds no session.
		resetModel();
		TabsFragmentActivity tabs = Robolectric.buildActivity(TabsFragmentActivity.class).setup().get();
		assertTrue(tabs.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tipsOpenAtTheEventsCategory() throws Exception {
		signedInAsAnna();
		// eventType 13 opens the tips list with group 5, the last of 6, expanded.
		TipsActivity tips = Robolectric.buildActivity(TipsActivity.class, new Intent(context(), TipsActivity.class).putExtra("eventType", 13)).setup().get();
		android.widget.ExpandableListView categories = (android.widget.ExpandableListView) tips.findViewById(R.id.tipsExpandableListView);
		assertEquals(6, categories.getExpandableListAdapter().getGroupCount());
		assertTrue(categories.isGroupExpanded(5));
		// eventType 666 selects the night tip.
		GetBetterTipsActivity night = Robolectric.buildActivity(GetBetterTipsActivity.class,
				new Intent(context(), GetBetterTipsActivity.class).putExtra("eventType", 666)).setup().get();
		assertEquals(tips.getString(R.string.get_better_night_tip_title),
				((android.widget.TextView) night.findViewById(R.id.getBetterTipTitle)).getText().toString());
	}
}
