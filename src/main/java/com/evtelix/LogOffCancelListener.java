/*
 * Handles the log-off dialog's negative button by recording an analytics event, labelled with the
 * platform "no" string under the current page's section. No other state changes.
 */
package com.evtelix;

import android.content.DialogInterface;

import com.evtelix.util.ActionType;
import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.CategoryType;

class LogOffCancelListener implements DialogInterface.OnClickListener {
	
	final IssuesListActivity activity;

	LogOffCancelListener(IssuesListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dlg, int which) {
		AnalyticsTracker.trackEvent(activity, activity.currentPage.getSectionType(), CategoryType.LOG_OFF, ActionType.CLICK, activity.getResources().getString(android.R.string.no));
	}
}
