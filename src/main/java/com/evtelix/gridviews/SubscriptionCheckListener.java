package com.evtelix.gridviews;

import android.view.View;

import com.evtelix.GeneralItem;

class SubscriptionCheckListener implements View.OnClickListener {
  final SubscriptionViewHolder holder;
  final GeneralItem item;
  final SubscriptionsAdapter adapter;
  
  SubscriptionCheckListener(SubscriptionsAdapter subsAdapter, GeneralItem genItem,
      SubscriptionViewHolder viewHold) {
    adapter = subsAdapter;
    item = genItem;
    holder = viewHold;
  }
  
  @Override
  public void onClick(View v) {
    if (adapter.subscriptionListener != null) {
      adapter.subscriptionListener.onSubscriptionCheckChanged(item.getId(), holder.subscribedCheckBox,
          item.getTitle());
    }
  }
  
}
