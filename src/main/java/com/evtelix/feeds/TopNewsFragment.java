/*
 * Shows top news in a ViewPager with sliding tabs, one NewsListLayout per tab title. The pager
 * adapter builds each tab's list and request and stores them in pages keyed by tab position;
 * refreshing, paging and favourite updates look tabs up there. The current tab's view is found
 * through the pager by its position tag.
 */
package com.evtelix.feeds;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtelix.R;
import com.evtelix.listviews.NewsListLayout;
import com.evtelix.listviews.SlidingTabLayout;
import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.Logger;
import com.evtelix.util.ScreenName;

public class TopNewsFragment extends GeneralFragment {

	/**
	 * Indexed by tab position, so it needs at least as many entries as the news_tabs_titles array
	 * the adapter counts.
	 */
	final static String[] topItemUrls = new String[]{
	    "https://secure.api-host.example/api/v1/rss/topItems/today",
	    "https://secure.api-host.example/api/v1/rss/topItems/week",
	    "https://secure.api-host.example/api/v1/rss/topItems/month",
	    "https://secure.api-host.example/api/v1/rss/topItems"
	};

	private ViewPager pager;

	private SlidingTabLayout tabs;
	String[] tabTitles = null;
	/**
	 * Keyed by tab position; an entry is written each time the adapter instantiates that tab.
	 */
	SparseArray<TopNewsTabHolder> pages = new SparseArray<TopNewsTabHolder>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Titles are loaded before the view is returned, since the adapter set up in onViewCreated
		// reads them for its count.
		tabTitles = getResources().getStringArray(R.array.news_tabs_titles);
		AnalyticsTracker.trackScreen(getActivity(), ScreenName.TOP_TODAY);
		return inflater.inflate(R.layout.viewpager_with_sliding_tabs, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
	  pager = (ViewPager) view.findViewById(R.id.viewpager);
	  pager.setAdapter(new TopNewsPagerAdapter(this));
	  tabs = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
	  tabs.setViewPager(pager);
	}


	/**
	 * Runs only when the current tab's view is found; its stored request then gets its flags reset
	 * and flag 8 added before it is fetched again with no page id.
	 */
	public void refreshCurrent(){
	  int activeTabPosition = pager.getCurrentItem();		
	  NewsListLayout listView = getCurrentLayout();
	  
	  if (listView != null) {
	    Logger.info("GOT view to send refresh request: " + listView + " id: " + pager.getCurrentItem());
	    pages.get(activeTabPosition).request.resetFlags();
	    pages.get(activeTabPosition).request.addFlags(8);
	    fetchRequest(pages.get(activeTabPosition).request,
	                 pages.get(activeTabPosition).listView.getUpdateListener(), null, true);
	  }
	}

	public NewsListLayout getCurrentLayout(){

	  // Finds the current tab's view by the position tag the adapter set on it; null before
	  // onViewCreated.
	  return  (pager == null)? null :
	    (NewsListLayout) pager.findViewWithTag(pager.getCurrentItem());
	}

	@Override
	protected void onItemStateChanged(long itemId, boolean isFavourite, boolean isUpdated) {
		for (int i=0; i < pages.size(); i++) {
			pages.get(i).listView.updateItem(itemId, isFavourite, false);
		}
	}

	@Override
	public void refresh() {
	  NewsListLayout listView = getCurrentLayout();
	  if (listView != null) {
	    listView.clear();
	  }
	}

	@Override
	public ScreenName getSectionType() {
		// The pager position doubles as a ScreenName ordinal: position 1 gives
		// ScreenName.values()[1] when 1 is below UNKNOWN_NEWS_LIST's ordinal; otherwise, or before
		// the pager exists, UNKNOWN_NEWS_LIST is returned.
		int currentPage = ScreenName.UNKNOWN_NEWS_LIST.ordinal();
		if (pager != null) {
		  currentPage = pager.getCurrentItem();
				if (currentPage < ScreenName.UNKNOWN_NEWS_LIST.ordinal()) {
				    return ScreenName.values()[currentPage];
				}
		}
		return ScreenName.UNKNOWN_NEWS_LIST;
	}
}
