package com.evtelix.gridviews;

import android.view.View;

import com.evtelix.GeneralItem;

class SubscriptionClickListener implements View.OnClickListener {
  final GeneralItem item;
  final int position;
  final SubscriptionsAdapter adapter;
  
  SubscriptionClickListener(SubscriptionsAdapter subsAdapter, GeneralItem genItem, int posTemp) {
    adapter = subsAdapter;
    item = genItem;
    position = posTemp;
  }
  
  @Override
  public void onClick(View v) {
    if (adapter.subscriptionListener != null) {
      adapter.subscriptionListener.onSubscriptionClick(item.getId(), position, item.getTitle());
    }
  }
  
}
