/*
 * Handles the server reply for an article opened from a deep link. The JSON is parsed into a
 * GeneralItem, and its original URL, title, favourite flag and, when none was set yet, its content
 * URL are copied onto the activity. The header is refreshed and success is recorded in analytics.
 * A parse failure or a network error shows a toast, finishes the activity and records a failed
 * event with the URL and the cause.
 */
package com.evtelix;

import android.widget.ImageView;
import android.widget.Toast;

import com.evtelix.net.GeneralItemParser;
import com.evtelix.net.ResponseListener;
import com.evtelix.util.ActionType;
import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.CategoryType;
import com.evtelix.util.ScreenName;

import org.json.JSONException;

class ArticleLoadCallback implements ResponseListener {
	
	final ArticleActivity activity;

	ArticleLoadCallback(ArticleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(String responseString, int flags, String url) {
		try {
			GeneralItem item = GeneralItemParser.fromJsonString(responseString);
			activity.originalUrl = item.getOriginalUrl();
			activity.title = item.getTitle();
			// Runs after the title is assigned, so the header can show the parsed title.
			activity.updateHeader();
			activity.isFavourite = item.isFavorite();
			// Only the favourite case changes the first child's icon; a non-favourite keeps the
			// icon it already had.
			if (activity.isFavourite) {
				((ImageView)activity.favouriteSwitcher.getChildAt(0)).setImageResource(R.drawable.ic_action_rating_important);
			}
			// Content is loaded here only when no content URL existed yet, so a URL that was
			// already supplied is neither replaced nor loaded twice.
			if (activity.contentUrl == null) {
				activity.contentUrl = item.getContentUrl();
				activity.loadContent();
			}
			AnalyticsTracker.trackEvent(activity, ScreenName.ARTICLE_VIEW, CategoryType.DEEPLINK_OPEN, 
					ActionType.SUCCESS, url);
			// Called last, after every field above has been set.
			activity.onArticleLoaded();
		} catch (JSONException e) {
			Toast.makeText(activity, R.string.share_article_error, Toast.LENGTH_SHORT).show();
			activity.finish();
			AnalyticsTracker.trackEvent(activity, ScreenName.ARTICLE_VIEW, CategoryType.DEEPLINK_OPEN, 
					ActionType.FAILED, "Url: " + url + " got JsonException: " + e);
		}
	}

	@Override
	public void onError(int errCode, String errMsg, String url) {
		Toast.makeText(activity, R.string.share_article_error, Toast.LENGTH_SHORT).show();
		activity.finish();
		AnalyticsTracker.trackEvent(activity, ScreenName.ARTICLE_VIEW, CategoryType.DEEPLINK_OPEN, 
				ActionType.FAILED, "Got error: " + errMsg + " url: " + url);
	}
}
