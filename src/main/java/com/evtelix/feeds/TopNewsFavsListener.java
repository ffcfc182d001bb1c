/*
 * Sends favourite flips from any top-news tab to the fragment reached through the pager adapter,
 * with the requested state, the item and its flipper.
 */
package com.evtelix.feeds;

import android.widget.ViewFlipper;

import com.evtelix.GeneralItem;
import com.evtelix.generalviews.ItemFlipListener;

class TopNewsFavsListener implements ItemFlipListener {

  final TopNewsPagerAdapter adapter;

  TopNewsFavsListener(TopNewsPagerAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onFlip(boolean isFavourite, GeneralItem item, ViewFlipper flipper) {
    adapter.fragment.toggleFavourite(isFavourite, item, flipper);
  }
}
