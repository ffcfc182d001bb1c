/*
 * Turns swipe-to-refresh in a top-news tab into a refresh of whichever tab the pager currently
 * shows.
 */
package com.evtelix.feeds;

import android.support.v4.widget.SwipeRefreshLayout;

class TopNewsRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  
  final TopNewsPagerAdapter adapter;

  TopNewsRefreshListener(TopNewsPagerAdapter adapter){
    this.adapter = adapter;
  }

  @Override
  public void onRefresh() {
    adapter.fragment.refreshCurrent();
  }
}
