/*
 * Loads the next page of issues through refreshIssues when the list asks for more. It records a
 * scroll-more event labelled with the fixed subscriptions screen name instead of the current
 * sectionName.
 */
package com.evtelix.feeds;

import com.evtelix.generalviews.ScrollMoreListener;
import com.evtelix.util.ActionType;
import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.CategoryType;
import com.evtelix.util.ScreenName;

class SubscriptionsScrollListener implements ScrollMoreListener
{
	final SubscriptionsFragment fragment;

	SubscriptionsScrollListener(SubscriptionsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onScrollMore(String pageId)
	{
		fragment.refreshIssues(pageId);
		AnalyticsTracker.trackEvent(fragment.getActivity(), fragment.getSectionType(), CategoryType.UI_NAVIGATION, ActionType.SCROLL_MORE, ScreenName.SUBSCRIPTIONS.toString());
	}
}
