/*
 * Opens the article's original URL with an ACTION_VIEW intent, leaving the system to pick the app,
 * then records the click under viewing actions.
 */
package com.evtelix;

import android.content.Intent;
import android.net.Uri;

import com.evtelix.util.ActionType;
import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.CategoryType;
import com.evtelix.util.ScreenName;

class OpenOriginalRunnable implements Runnable {
	
	final ArticleActivity activity;

	OpenOriginalRunnable(ArticleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// originalUrl is the value copied from the loaded item, so this runs correctly only after
		// the article has loaded.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.originalUrl)));
		AnalyticsTracker.trackEvent(activity, ScreenName.ARTICLE_VIEW, CategoryType.VIEWING_ACTIONS, ActionType.CLICK, 
				activity.getResources().getString(R.string.open_original_header));
	}
}
