/*
 * Turns a swipe-to-refresh gesture into a reload of the owning ReadLaterFragment, passing true so
 * it loads silently.
 */
package com.evtelix.feeds;

import android.support.v4.widget.SwipeRefreshLayout;

class ReadLaterRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  
  final ReadLaterFragment fragment;

  ReadLaterRefreshListener(ReadLaterFragment fragment){
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    fragment.reload(true);
  }
}
