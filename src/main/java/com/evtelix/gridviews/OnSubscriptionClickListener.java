/*
 * Callbacks for a subscription grid: a cell tap with its position, and a subscribe checkbox tap
 * with the checkbox.
 */
package com.evtelix.gridviews;

import android.widget.CheckBox;

public interface OnSubscriptionClickListener {
  public void onSubscriptionClick(long subscriptionId, int position, String subscriptionTitle);

  public void onSubscriptionCheckChanged(long subscriptionId, CheckBox currentCheckBox,
      String subscriptionTitle);
}
