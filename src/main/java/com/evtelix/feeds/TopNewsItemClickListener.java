/*
 * Opens an article tapped in any top-news tab through the fragment the pager adapter belongs to.
 */
package com.evtelix.feeds;

import com.evtelix.GeneralItem;
import com.evtelix.generalviews.ItemClickListener;

class TopNewsItemClickListener implements ItemClickListener {

  final TopNewsPagerAdapter adapter;

  TopNewsItemClickListener(TopNewsPagerAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onItemClicked(GeneralItem item) {
    adapter.fragment.openArticle(item);
  }
}
