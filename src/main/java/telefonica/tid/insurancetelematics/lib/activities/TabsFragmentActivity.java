/*
 * Builds a four-tab main screen where the TabHost draws only the tab strip and fragments do the
 * real work. onCreate registers each tab with empty placeholder content and records its fragment
 * class by tag. onTabChanged then swaps fragments inside the android.R.id.tabcontent frame in one
 * transaction. mCurrentTag carries state between calls: it names the fragment to detach on the
 * next switch, and it is null until the first call.
 */
package telefonica.tid.insurancetelematics.lib.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.HashMap;

import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.activities.easytrackerextension.TrackedFragmentActivity;
import telefonica.tid.insurancetelematics.lib.fragments.DashboardFragment;
import telefonica.tid.insurancetelematics.lib.fragments.EmergencyFragment;
import telefonica.tid.insurancetelematics.lib.fragments.FindCarFragment;
import telefonica.tid.insurancetelematics.lib.fragments.JourneysFragment;
import telefonica.tid.insurancetelematics.lib.utils.UIUtils;

/**
 * The main screen: four tabs (dashboard, journeys, find car, emergency), each showing its fragment
 * in the tab content frame. Its menu opens My Account and the notifications.
 */
public class TabsFragmentActivity extends TrackedFragmentActivity implements TabHost.OnTabChangeListener {

	private TabHost mTabHost;
	private final HashMap<String, Class<? extends Fragment>> mTabFragments = new HashMap<String, Class<? extends Fragment>>();
	private String mCurrentTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_layout);
		UIUtils.setTabsFragmentActivity(this);

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must run before addTab when the TabHost comes from findViewById, or adding tabs
		// fails.
		mTabHost.setup();
		addTab("dashboard", R.string.dashboard_tab, R.drawable.tab_dashboard_image_selector, DashboardFragment.class);
		addTab("journeys", R.string.journeys_tab, R.drawable.tab_journeys_image_selector, JourneysFragment.class);
		addTab("findCar", R.string.find_car_tab, R.drawable.tab_findcar_image_selector, FindCarFragment.class);
		addTab("emergency", R.string.emergency_tab, R.drawable.tab_emergency_image_selector, EmergencyFragment.class);
		mTabHost.setOnTabChangedListener(this);
		// The tabs are added before the listener is set, so the first tab becomes current without
		// any callback; this call shows its fragment.
		onTabChanged(mTabHost.getCurrentTabTag());
	}

	private void addTab(String tag, int label, int image, Class<? extends Fragment> fragment) {
		View indicator = getLayoutInflater().inflate(R.layout.tab, null);
		((TextView) indicator.findViewById(R.id.tabTextView)).setText(label);
		((ImageView) indicator.findViewById(R.id.tabImageView)).setImageResource(image);
		// The TabHost needs a content view for each tab; an empty View satisfies it while the
		// fragment fills the tabcontent frame.
		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(indicator).setContent(new TabHost.TabContentFactory() {
			public View createTabContent(String tag) {
				return new View(TabsFragmentActivity.this);
			}
		}));
		// This map is how onTabChanged finds which class to instantiate the first time a tag is
		// shown.
		mTabFragments.put(tag, fragment);
	}

	/**
	 * Detaches the fragment of the previous tab and shows the one of the selected tab.
	 */
	public void onTabChanged(String tag) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		if (mCurrentTag != null)
			transaction.detach(manager.findFragmentByTag(mCurrentTag));
		// A fragment the manager already holds under this tag, detached by an earlier switch, is
		// reattached with its state instead of being created again.
		Fragment fragment = manager.findFragmentByTag(tag);
		if (fragment == null)
			transaction.add(android.R.id.tabcontent, Fragment.instantiate(this, mTabFragments.get(tag).getName()), tag);
		else
			transaction.attach(fragment);
		transaction.commit();
		// commit only schedules the transaction; running it now lets findFragmentByTag see the new
		// fragment as soon as this method returns.
		manager.executePendingTransactions();
		mCurrentTag = tag;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.action_bar_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both known items return true to mark the click handled; any other item goes to the
		// superclass.
		if (item.getItemId() == R.id.action_bar_my_account) {
			startActivity(new Intent(this, MyAccountActivity.class));
			return true;
		} else if (item.getItemId() == R.id.action_bar_notifications) {
			startActivity(new Intent(this, NotificationsRemindersActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
