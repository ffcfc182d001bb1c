/*
 * Sends screen, event and timing hits to the Tracker held by NewsApplication, so every Activity
 * passed in must belong to that application. Event actions and timing variables get an underscore
 * and the app versionName appended, so CLICK becomes CLICK_ followed by the version.
 */
package com.evtelix.util;

import android.app.Activity;

import com.evtelix.NewsApplication;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

public class AnalyticsTracker {

    public static void trackScreen(Activity ac, ScreenName screen) {
        sendHit(ac, screen.toString(), new HitBuilders.AppViewBuilder().build());
    }

    public static void trackEvent(Activity ac, ScreenName screen, CategoryType category, ActionType action, String label) {
        Map<String, String> hitParams = new HitBuilders.EventBuilder()
                .setCategory(category.toString())
                .setAction(appendAppVersion(ac, action.toString()))
                .setLabel(label)
                .build();

        sendHit(ac, screen.toString(), hitParams);
    }

    public static void trackTiming(Activity ac, ScreenName screen, CategoryType category, long millis,
                                   TimingType countType, String source) {


        Map<String, String> hitParams = new HitBuilders.TimingBuilder()
                .setCategory(category.toString())
                .setValue(millis)
                .setVariable(appendAppVersion(ac, countType.toString()))
                .setLabel(source)
                .build();

        sendHit(ac, screen.toString(), hitParams);
    }

    /**
     * Synchronized because the screen name is set on the shared Tracker before sending; two hits
     * in parallel could otherwise go out under each other's screen name.
     */
    private synchronized static void sendHit(Activity ac, String screenName, Map<String, String> hitParams) {

        Tracker tracker = ((NewsApplication) ac.getApplication()).getTracker();
        if(screenName != null) {
            tracker.setScreenName(screenName);
        }
        // Advertising ID collection is enabled again on every hit.
        tracker.enableAdvertisingIdCollection(true);
        tracker.send(hitParams);
    }

    private static String appendAppVersion(Activity ac, String name) {

        try {
            // If the package lookup fails, the name is returned without the version suffix.
            String appVersion = ac.getPackageManager().getPackageInfo("com.evtelix", 0).versionName;
            name = (name + "_" + appVersion);
        } catch (Exception e) {
            Logger.error("Got exception trying to parse app version: " + e);
        }

        return name;
    }
}
