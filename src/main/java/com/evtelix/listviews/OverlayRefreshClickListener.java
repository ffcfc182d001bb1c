package com.evtelix.listviews;

import android.view.View;

import com.evtelix.GeneralItem;

class OverlayRefreshClickListener implements View.OnClickListener {
  final NewsListLayout layout;
  final GeneralItem[] items;
  final int flags;

  /**
   * The new items and flags are held until the button is tapped.
   */
  OverlayRefreshClickListener(NewsListLayout newsLayout, GeneralItem[] newItems, int loadFlags) {
    layout = newsLayout;
    items = newItems;
    flags = loadFlags;
  }

  @Override
  public void onClick(View v) {
    // Show the new items from the top of the list and hide the button
    layout.refreshButton.setVisibility(View.GONE);
    layout.displayItems(items, flags);
    layout.clear();
  }

}
