/*
 * Forwards ViewPager page events to a SlidingTabLayout's tab strip and row, then passes each one
 * on to the layout's pageChangeListener if it is set. Scroll progress moves the indicator and the
 * row together. The scroll state kept from onPageScrollStateChanged lets onPageSelected tell an
 * idle selection, which jumps at once, from one reached by swiping.
 */
package com.evtelix.listviews;

import android.support.v4.view.ViewPager;
import android.view.View;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
  final SlidingTabLayout layout;
  private int scrollState;

  TabPageChangeListener(SlidingTabLayout tabLayout) {
    layout = tabLayout;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    int tabStripChildCount = layout.tabStrip.getChildCount();
    // Positions outside the strip's children are dropped, so getChildAt below never gets an index
    // it has no view for.
    if (position < 0 || position >= tabStripChildCount) {
      return;
    }

    layout.tabStrip.onViewPagerPageChanged(position, positionOffset);

    View selectedTitle = layout.tabStrip.getChildAt(position);
    // The extra scroll is the part of the current tab's width already passed; for example, offset
    // 0.5 on a 200 px tab gives 100.
    layout.scrollToTab(position, (int) (positionOffset * selectedTitle.getWidth()));

    if (layout.pageChangeListener != null) {
      layout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {
    scrollState = state;

    if (layout.pageChangeListener != null) {
      layout.pageChangeListener.onPageScrollStateChanged(state);
    }
  }

  @Override
  public void onPageSelected(int position) {
    // A selection without a scroll (e.g. a tab click) moves the indicator at once
    if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
      layout.tabStrip.onViewPagerPageChanged(position, 0f);
      layout.scrollToTab(position, 0);
    }

    if (layout.pageChangeListener != null) {
      layout.pageChangeListener.onPageSelected(position);
    }
  }

}
