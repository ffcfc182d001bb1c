/*
 * Click handler for a whole subscription cell, relaying the item's id, title and bind-time
 * position to the adapter's listener if one is set.
 */
package com.evtelix.gridviews;

import android.view.View;

import com.evtelix.GeneralItem;

class SubscriptionClickListener implements View.OnClickListener {
  final GeneralItem item;
  /**
   * Fixed at bind time; each rebind installs a fresh listener.
   */
  final int position;
  final SubscriptionsAdapter adapter;
  
  SubscriptionClickListener(SubscriptionsAdapter adapter, GeneralItem item, int position) {
    this.adapter = adapter;
    this.item = item;
    this.position = position;
  }
  
  @Override
  public void onClick(View v) {
    if (adapter.subscriptionListener != null) {
      adapter.subscriptionListener.onSubscriptionClick(item.getId(), position, item.getTitle());
    }
  }
  
}
