/*
 * Passes read-later taps from any top-news tab to the fragment reached through the pager adapter,
 * which toggles the item's saved state and flipper.
 */
package com.evtelix.feeds;

import android.widget.ViewFlipper;

import com.evtelix.GeneralItem;
import com.evtelix.generalviews.ReadLaterClickListener;

class TopNewsReadLaterListener implements ReadLaterClickListener {

  final TopNewsPagerAdapter adapter;

  TopNewsReadLaterListener(TopNewsPagerAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onReadLater(GeneralItem item, ViewFlipper flipper) {
    adapter.fragment.toggleReadLater(item, flipper);
  }
}
