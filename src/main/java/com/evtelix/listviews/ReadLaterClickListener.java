/*
 * Click handler for a news card's read-later flipper, passing the item and flipper to
 * readLaterListener when one is set; the listener is read at click time.
 */
package com.evtelix.listviews;

import android.view.View;

import com.evtelix.GeneralItem;

class ReadLaterClickListener implements View.OnClickListener {
  final NewsViewHolder holder;
  final GeneralItem item;
  final NewsListAdapter adapter;



  ReadLaterClickListener(NewsListAdapter newsAdapter, GeneralItem currentItem,
      NewsViewHolder currentHolder) {
    adapter = newsAdapter;
    item = currentItem;
    holder = currentHolder;
  }

  @Override
  public void onClick(View v) {
    if (adapter.readLaterListener != null) {
      adapter.readLaterListener.onReadLater(item, holder.readLaterFlipper);
    }
  }

}
