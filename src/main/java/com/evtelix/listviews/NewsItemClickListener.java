/*
 * Click handler for a whole news card: it applies read styling and marks the item, then notifies
 * itemClickListener if set.
 */
package com.evtelix.listviews;

import android.view.View;

import com.evtelix.GeneralItem;

class NewsItemClickListener implements View.OnClickListener {
  final NewsViewHolder holder;
  final GeneralItem item;
  final NewsListAdapter adapter;
  final int position;

  NewsItemClickListener(NewsListAdapter adapter, NewsViewHolder holder, int position,
      GeneralItem item) {
    this.adapter = adapter;
    this.holder = holder;
    this.position = position;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    // Runs before the null check, so styling happens even without a listener.
    adapter.setItemRead(true, holder, position);
    if (adapter.itemClickListener != null) {
      adapter.itemClickListener.onItemClicked(item);
    }

  }

}
