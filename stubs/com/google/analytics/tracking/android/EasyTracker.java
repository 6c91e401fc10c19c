// Stand-in for the analytics service's EasyTracker (not served): records the hits it is given.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps hits in memory for getHits instead of sending them to Google Analytics.
 */
public class EasyTracker {

	private static EasyTracker instance;
	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null)
			instance = new EasyTracker();
		return instance;
	}

	public void activityStart(Activity activity) {
		send(MapBuilder.createAppView().set("screen", activity.getClass().getName()).build());
	}

	public void activityStop(Activity activity) {
	}

	public synchronized void send(Map<String, String> hit) {
		hits.add(new HashMap<String, String>(hit));
	}

	public synchronized List<Map<String, String>> getHits() {
		return new ArrayList<Map<String, String>>(hits);
	}
}
