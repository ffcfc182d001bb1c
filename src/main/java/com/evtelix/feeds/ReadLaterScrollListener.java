/*
 * Loads the next read-later page when the list is scrolled to its end, then records a scroll-more
 * analytics event under the fragment's section type.
 */
package com.evtelix.feeds;

import com.evtelix.generalviews.ScrollMoreListener;
import com.evtelix.util.ActionType;
import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.CategoryType;
import com.evtelix.util.ScreenName;

class ReadLaterScrollListener implements ScrollMoreListener {

  final ReadLaterFragment fragment;

  ReadLaterScrollListener(ReadLaterFragment fragment){
    this.fragment = fragment;
  }

  @Override
  public void onScrollMore(String pageId) {
    // Scrolling always loads silently, so flag 8 is set on the shared request.
    fragment.loadPage(pageId, true);
    AnalyticsTracker.trackEvent(fragment.getActivity(),
        fragment.getSectionType(), CategoryType.UI_NAVIGATION,
        ActionType.SCROLL_MORE,
        ScreenName.FAVORITES.toString());
  }
}
