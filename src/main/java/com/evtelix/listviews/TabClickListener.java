package com.evtelix.listviews;

import android.view.View;

/**
 * A tab's page is its index among the strip's children, so tabs must be added in page order.
 */
class TabClickListener implements View.OnClickListener {
  final SlidingTabLayout layout;

  TabClickListener(SlidingTabLayout tabLayout) {
    layout = tabLayout;
  }

  @Override
  public void onClick(View v) {
    // Select the page of the clicked tab
    layout.viewPager.setCurrentItem(layout.tabStrip.indexOfChild(v));
  }

}
