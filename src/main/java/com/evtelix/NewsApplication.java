/*
 * Application object that lazily builds one shared analytics tracker with exception reporting
 * turned on. The tracker's app name reflects debug or release mode, plus the installed version and
 * package when the lookup succeeds.
 */
package com.evtelix;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evtelix.util.Logger;
import com.evtelix.util.PreferencesHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class NewsApplication extends Application {

	private Tracker tracker;
	
	/**
	 * Synchronized so that concurrent first calls create only one tracker.
	 */
	synchronized public Tracker getTracker() {
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-1");
			tracker.enableExceptionReporting(true);
			String strAppId = (PreferencesHelper.DEBUG_MODE ? "Newsapp_debug" : "Newsapp"); 
			if (getPackageManager() != null) {
				try {
					PackageInfo pi = getPackageManager().getPackageInfo("com.evtelix", 0);
					if (pi != null) {
						// Example: a release build gets Newsapp, an underscore, the version name,
						// an underscore, then com.evtelix; if the lookup fails, the name stays
						// plain Newsapp.
						strAppId += "_" + pi.versionName + "_" + pi.packageName; 
					}
				}
				catch (PackageManager.NameNotFoundException ex) {
					Logger.error("Got exception in Application: " + ex);
				}
			}
			tracker.setAppName(strAppId);
		}
		return tracker;
	}
}
