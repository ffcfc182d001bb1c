package com.evtelix.listviews;

import android.view.View;

import com.evtelix.GeneralItem;

class NewsItemClickListener implements View.OnClickListener {
  final NewsViewHolder holder;
  final GeneralItem item;
  final NewsListAdapter adapter;
  final int position;

  NewsItemClickListener(NewsListAdapter newsAdapter, NewsViewHolder holdTemp, int pos,
      GeneralItem genItem) {
    adapter = newsAdapter;
    holder = holdTemp;
    position = pos;
    item = genItem;
  }

  @Override
  public void onClick(View v) {
    adapter.setItemRead(true, holder, position);
    if (adapter.itemClickListener != null) {
      adapter.itemClickListener.onItemClicked(item);
    }

  }

}
