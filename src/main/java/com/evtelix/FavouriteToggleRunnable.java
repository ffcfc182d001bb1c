/*
 * Sends a request that adds the article to favourites or removes it, with FavouriteRequestCallback
 * handling the reply, and then records the click in analytics.
 */
package com.evtelix;

import com.evtelix.net.HttpMethod;
import com.evtelix.net.Request;
import com.evtelix.util.ActionType;
import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.CategoryType;
import com.evtelix.util.ScreenName;

class FavouriteToggleRunnable implements Runnable {

	final ArticleActivity activity;

	FavouriteToggleRunnable(ArticleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// A current favourite gets DELETE, otherwise POST; the flag itself changes only in the
		// success callback.
		Request request = new Request(
				(activity.isFavourite ? HttpMethod.DELETE : HttpMethod.POST), 
				"https://secure.api-host.example/api/v1/private/favs/" + activity.articleId, false, false);
		activity.startRequest(request, new FavouriteRequestCallback(this));
		
		// The label follows the same flag as the method: a favourite is labelled as deleted,
		// anything else as added.
		String favouriteAction = activity.isFavourite ? 
				activity.getResources().getString(R.string.deleted_from_favourites) :
					activity.getResources().getString(R.string.added_to_favourites);
		AnalyticsTracker.trackEvent(activity, ScreenName.ARTICLE_VIEW, CategoryType.VIEWING_ACTIONS, 
				ActionType.CLICK, favouriteAction);
	}
}
