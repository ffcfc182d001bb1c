/*
 * Handles the log-off dialog's positive button. It clears the stored account email, Google token
 * and auth token, tells the activity it is logged off, then records the choice in analytics.
 */
package com.evtelix;

import android.content.DialogInterface;

import com.evtelix.util.ActionType;
import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.CategoryType;
import com.evtelix.util.PreferencesHelper;

class LogOffConfirmListener implements DialogInterface.OnClickListener {
	
	final IssuesListActivity activity;

	LogOffConfirmListener(IssuesListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dlg, int which) {
		PreferencesHelper.saveAuthEmail(activity, null, null);
		PreferencesHelper.saveGoogleToken(activity, null);
		PreferencesHelper.saveAuthToken(activity, null, 0L);
		activity.onLoggedOff();
		// currentPage must be non-null here, because its section type is read without a check.
		AnalyticsTracker.trackEvent(activity, activity.currentPage.getSectionType(), CategoryType.LOG_OFF, ActionType.CLICK, activity.getResources().getString(android.R.string.yes));
	}
}
