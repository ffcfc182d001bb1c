// Stand-in for Google Play services' analytics Tracker: it keeps the hits it is sent instead of uploading them.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

	/**
	 * Keeps every sent hit; the real Tracker has no such list.
	 */
	public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	// sent along with every hit
	private final Map<String, String> fields = new HashMap<String, String>();

	Tracker(String trackingId) {
		fields.put("trackingId", trackingId);
	}

	public void enableExceptionReporting(boolean enable) {
		fields.put("exceptionReporting", String.valueOf(enable));
	}

	public void enableAdvertisingIdCollection(boolean enable) {
		fields.put("advertisingIdCollection", String.valueOf(enable));
	}

	public void setAppName(String appName) {
		fields.put("appName", appName);
	}

	public void setScreenName(String screenName) {
		fields.put("screenName", screenName);
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(fields);
		hit.putAll(params);
		hits.add(hit);
	}
}
