/*
 * Checks the find-car tab: its map page is loaded, and the page's JavaScript interface triggers
 * fetching the car's last position. That fetch fills the title and calls setMapCarLocation in the
 * page, and a refresh repeats it. The info icon opens the matching FAQ, and a position request is
 * finished only after the screen is destroyed.
 */
package telefonica.tid.insurancetelematics.lib.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import telefonica.tid.insurancetelematics.lib.AppTestSupport;
import telefonica.tid.insurancetelematics.lib.R;
import telefonica.tid.insurancetelematics.lib.RealTabHostShadow;
import telefonica.tid.insurancetelematics.lib.RealTabSpecShadow;
import telefonica.tid.insurancetelematics.lib.RecordingWebViewShadow;
import telefonica.tid.insurancetelematics.lib.activities.TabsFragmentActivity;
import telefonica.tid.insurancetelematics.lib.activities.myaccount.FaqsDetailActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHostShadow.class, RealTabSpecShadow.class, RecordingWebViewShadow.class })
public class FindCarFragmentTest extends AppTestSupport {

	@Test
	public void showsTheCarsLastPositionAndExplainsBadLocations() throws Exception {
		signedInAsAnna();
		ActivityController<TabsFragmentActivity> screen = Robolectric.buildActivity(TabsFragmentActivity.class).setup();
		TabsFragmentActivity tabs = screen.get();
		((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		idle();
		View root = tabs.getSupportFragmentManager().findFragmentByTag("findCar").getView();
		WebView map = (WebView) root.findViewById(R.id.findCarWebView);
		assertEquals("file:///android_asset/map.html", shadowOf(map).getLastLoadedUrl());
		// The fragment registers this interface under the name Android; the test calls its methods
		// the way the page would.
		FindCarFragment.JavaScriptInterface page = (FindCarFragment.JavaScriptInterface) shadowOf(map).getJavascriptInterface("Android");

		page.handleMapLoaded();
		idle();
		assertEquals("Alexanderplatz 1, 10178, Berlin", ((TextView) root.findViewById(R.id.findCarTitle)).getText().toString());
		String marker = shadowOf(map).getLastLoadedUrl();
		assertTrue(marker, marker.startsWith("javascript:setMapCarLocation(52.5219,13.4132,'Blue hatchback','B-AB 123','"));
		// The marker call also carries how long ago the position was taken.
		assertTrue(marker, marker.contains("55 minutes ago"));
		root.findViewById(R.id.findCarRefresh).performClick();
		idle();
		List<String> calls = RecordingWebViewShadow.loaded(map);
		assertTrue(calls.get(calls.size() - 1).startsWith("javascript:setMapCarLocation("));
		// Three loads in all: map.html, the first marker and the refreshed marker.
		assertEquals(3, calls.size());

		page.showIconInfo();
		Intent faq = shadowOf(tabs).getNextStartedActivity();
		assertEquals(FaqsDetailActivity.class.getName(), faq.getComponent().getClassName());
		FaqsDetailActivity answers = Robolectric.buildActivity(FaqsDetailActivity.class, faq).setup().get();
		// The FAQ group to open is a number kept as a string resource, parsed here and expected to
		// be expanded.
		int question = Integer.parseInt(answers.getString(R.string.info_button_faq_question));
		assertTrue(((ExpandableListView) answers.findViewById(R.id.faqsExpandableListView)).isGroupExpanded(question));
		// A second tap on the icon starts no further activity.
		page.showIconInfo();
		assertEquals(null, shadowOf(tabs).getNextStartedActivity());

		List<Runnable> requests = new java.util.ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(requests::add);
		page.handleMapLoaded();
		idle();
		screen.pause().stop().destroy();
		// The first captured request runs only after pause, stop and destroy; the test passes if
		// that does not throw.
		requests.get(0).run();
		idle();
	}
}
