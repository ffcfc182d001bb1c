// Stand-in for Google Play services' analytics HitBuilders: each builder makes a hit as a map of fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Hits here use plain keys such as "hitType", "category" and "value", unlike Play services, whose
 * builders use measurement protocol keys such as "&t" and "&ec".
 */
public class HitBuilders {

	public static class AppViewBuilder {

		public Map<String, String> build() {
			return newHit("screenview");
		}
	}

	public static class EventBuilder {

		private final Map<String, String> hit = newHit("event");

		public EventBuilder setCategory(String category) {
			hit.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			hit.put("action", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			hit.put("label", label);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(hit);
		}
	}

	public static class TimingBuilder {

		private final Map<String, String> hit = newHit("timing");

		public TimingBuilder setCategory(String category) {
			hit.put("category", category);
			return this;
		}

		public TimingBuilder setValue(long millis) {
			hit.put("value", String.valueOf(millis));
			return this;
		}

		public TimingBuilder setVariable(String variable) {
			hit.put("variable", variable);
			return this;
		}

		public TimingBuilder setLabel(String label) {
			hit.put("label", label);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(hit);
		}
	}

	private static Map<String, String> newHit(String hitType) {
		Map<String, String> hit = new HashMap<String, String>();
		hit.put("hitType", hitType);
		return hit;
	}
}
