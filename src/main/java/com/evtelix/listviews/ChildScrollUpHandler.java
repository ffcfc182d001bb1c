/*
 * Tells a ChildScrollUpListener caller whether the news list can still scroll toward its top;
 * direction -1 means up.
 */
package com.evtelix.listviews;

import com.evtelix.generalviews.ChildScrollUpListener;

class ChildScrollUpHandler implements ChildScrollUpListener {
  final NewsListLayout layout;

  ChildScrollUpHandler(NewsListLayout newsLayout) {
    layout = newsLayout;
  }

  @Override
  public boolean canScrollUp() {
    return layout.recyclerView.canScrollVertically(-1);
  }

}
