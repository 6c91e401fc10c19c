// Stand-in for the analytics service's MapBuilder (not served): builds the hit's fields.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> fields = new HashMap<String, String>();

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		return new MapBuilder().set("hitType", "event").set("eventCategory", category).set("eventAction", action)
				.set("eventLabel", label).set("eventValue", value == null ? null : value.toString());
	}

	/**
	 * Package-private here, while the library's createAppView is public.
	 */
	static MapBuilder createAppView() {
		return new MapBuilder().set("hitType", "appview");
	}

	public MapBuilder set(String name, String value) {
		fields.put(name, value);
		return this;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(fields);
	}
}
