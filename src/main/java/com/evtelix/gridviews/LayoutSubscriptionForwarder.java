/*
 * Adapter-facing listener that adds the dimming animation to a grid cell tap before relaying it to
 * the layout's own listener; checkbox changes pass through unchanged and at once.
 */
package com.evtelix.gridviews;

import android.widget.CheckBox;

class LayoutSubscriptionForwarder implements OnSubscriptionClickListener {
  final SubscriptionsGridLayout layout;
  
  LayoutSubscriptionForwarder(SubscriptionsGridLayout layout) {
    this.layout = layout;
    
  }

  @Override
  public void onSubscriptionClick(long subscriptionId, int position, String subscriptionString) {
    // The 400 ms post delay below matches the 400 ms fade in highlightSelected.
    layout.highlightSelected(position);
    // Give time for the animation to be visible
    layout.gridView.postDelayed(new DelayedSubscriptionCallback(this, subscriptionId, position,
        subscriptionString), 400);
  }

  @Override
  public void onSubscriptionCheckChanged(long subscriptionId, CheckBox currentCheckBox,
      String subscriptionString) {
    layout.clickListener.onSubscriptionCheckChanged(subscriptionId, currentCheckBox,
        subscriptionString);
  }
}
