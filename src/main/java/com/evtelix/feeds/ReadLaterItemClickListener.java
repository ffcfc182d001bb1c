/*
 * Opens a tapped read-later item by handing it straight to the owning ReadLaterFragment's
 * openArticle.
 */
package com.evtelix.feeds;

import com.evtelix.GeneralItem;
import com.evtelix.generalviews.ItemClickListener;

class ReadLaterItemClickListener implements ItemClickListener {

  final ReadLaterFragment fragment;

  ReadLaterItemClickListener(ReadLaterFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClicked(GeneralItem item) {
    fragment.openArticle(item);
  }
}
