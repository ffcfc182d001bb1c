/*
 * Click handler for one bound cell's subscribe checkbox, reporting the item's id and title plus
 * the holder's checkbox.
 */
package com.evtelix.gridviews;

import android.view.View;

import com.evtelix.GeneralItem;

class SubscriptionCheckListener implements View.OnClickListener {
  final SubscriptionViewHolder holder;
  final GeneralItem item;
  final SubscriptionsAdapter adapter;
  
  SubscriptionCheckListener(SubscriptionsAdapter adapter, GeneralItem item,
      SubscriptionViewHolder holder) {
    this.adapter = adapter;
    this.item = item;
    this.holder = holder;
  }
  
  @Override
  public void onClick(View v) {
    // The listener is read at click time; with none set the click does nothing.
    if (adapter.subscriptionListener != null) {
      adapter.subscriptionListener.onSubscriptionCheckChanged(item.getId(), holder.subscribedCheckBox,
          item.getTitle());
    }
  }
  
}
