/*
 * Asks the layout's scrollMoreListener for the page after nextPageId; does nothing if no listener
 * is set.
 */
package com.evtelix.listviews;

import com.evtelix.generalviews.LoadMoreTrigger;

class NewsLoadMoreTrigger implements LoadMoreTrigger {
  final NewsListLayout layout;

  NewsLoadMoreTrigger(NewsListLayout newsLayout) {
    layout = newsLayout;
  }

  @Override
  public void trigger() {
    if (layout.scrollMoreListener != null) {
      layout.scrollMoreListener.onScrollMore(layout.nextPageId);
    }
  }

}
