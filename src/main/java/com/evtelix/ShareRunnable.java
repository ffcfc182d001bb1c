/*
 * Opens a share chooser with a plain-text message holding the share URL, preceded by the title
 * when one is known, then records the share click in analytics.
 */
package com.evtelix;

import android.content.Intent;

import com.evtelix.util.ActionType;
import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.CategoryType;
import com.evtelix.util.ScreenName;

class ShareRunnable implements Runnable {
	
	final ArticleActivity activity;

	ShareRunnable(ArticleActivity activity) {
		this.activity = activity;
	}

	
	@Override
	public void run() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		// Example: the title Foo gives Foo, a newline, then the URL; a null title sends the URL
		// alone.
		String shareText = (activity.title == null) ? activity.shareUrl : activity.title + "\n" + activity.shareUrl;
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
		activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getString(R.string.share_dlg_header)));
		AnalyticsTracker.trackEvent(activity, ScreenName.ARTICLE_VIEW, CategoryType.VIEWING_ACTIONS, ActionType.CLICK, 
				activity.getResources().getString(R.string.share_dlg_header));
	}
}
