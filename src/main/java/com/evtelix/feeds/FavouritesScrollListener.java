/*
 * Loads the next favourites page when the list asks for more, passing the page id with forceUpdate
 * true. It also records a scroll-more analytics event labelled with the favourites screen name.
 */
package com.evtelix.feeds;

import com.evtelix.generalviews.ScrollMoreListener;
import com.evtelix.util.ActionType;
import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.CategoryType;
import com.evtelix.util.ScreenName;

class FavouritesScrollListener implements ScrollMoreListener
{
	final FavouritesFragment fragment;

	FavouritesScrollListener(FavouritesFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onScrollMore(String pageId)
	{
		fragment.loadItems(pageId, true);
		AnalyticsTracker.trackEvent(fragment.getActivity(), fragment.getSectionType(), CategoryType.UI_NAVIGATION, ActionType.SCROLL_MORE, ScreenName.FAVORITES.toString());
	}
}
