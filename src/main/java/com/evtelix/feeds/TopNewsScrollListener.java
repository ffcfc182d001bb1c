/*
 * Loads the next page for one fixed tab when its list is scrolled to the end, then records a
 * scroll-more analytics event.
 */
package com.evtelix.feeds;

import com.evtelix.generalviews.ScrollMoreListener;
import com.evtelix.util.ActionType;
import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.CategoryType;

class TopNewsScrollListener implements ScrollMoreListener {

	final TopNewsPagerAdapter adapter;
	/**
	 * Fixed at creation, so the page always goes to this tab's stored request and list, not to the
	 * pager's current tab.
	 */
	final int position;

	TopNewsScrollListener(TopNewsPagerAdapter adapter, int position) {
	  this.adapter = adapter;
	  this.position = position;
	}

	@Override
	public void onScrollMore(String pageId) {
	  adapter.fragment.fetchRequest(adapter.fragment.pages.get(position).request,
				adapter.fragment.pages.get(position).listView.getUpdateListener(), pageId, true);
	  // The event is labelled with the section type, which follows the pager's current position.
	  AnalyticsTracker.trackEvent(adapter.fragment.getActivity(), adapter.fragment.getSectionType(), 
	      CategoryType.UI_NAVIGATION,
	      ActionType.SCROLL_MORE,
	      adapter.fragment.getSectionType().toString());
	}
}
