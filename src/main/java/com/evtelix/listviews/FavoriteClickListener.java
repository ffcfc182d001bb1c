/*
 * Click handler for a news card's favorite flipper, handing the item's current favorite flag, the
 * item and the flipper to itemFlipListener when set.
 */
package com.evtelix.listviews;

import android.view.View;

import com.evtelix.GeneralItem;

class FavoriteClickListener implements View.OnClickListener {
  final NewsListAdapter adapter;
  final NewsViewHolder holder;
  final GeneralItem item;



  FavoriteClickListener(NewsListAdapter newsAdapter, GeneralItem item, NewsViewHolder newsHolder) {
    adapter = newsAdapter;
    this.item = item;
    holder = newsHolder;
  }

  @Override
  public void onClick(View v) {
    if (adapter.itemFlipListener != null) {
      adapter.itemFlipListener.onFlip(item.isFavorite(), item, holder.flipper);
    }
  }

}
