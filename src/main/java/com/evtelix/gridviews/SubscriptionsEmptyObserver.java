/*
 * Re-runs the grid layout's empty-text check after each whole-data-set change notice from the
 * adapter.
 */
package com.evtelix.gridviews;

import android.support.v7.widget.RecyclerView;

class SubscriptionsEmptyObserver extends RecyclerView.AdapterDataObserver {
  final SubscriptionsGridLayout layout;
  
  SubscriptionsEmptyObserver(SubscriptionsGridLayout layout) {
    this.layout = layout;
    
  }

  @Override
  public void onChanged() {
    super.onChanged();
    layout.updateEmptyView();
  }

}
