package com.evtelix.listviews;

/**
 * Allows complete control over the colors drawn in the tab layout. Set with
 * {@link SlidingTabLayout#setCustomTabColorizer(TabColorizer)}.
 */
public interface TabColorizer {

  /**
   * Returns the color of the indicator drawn under the tab at {@code position} when selected.
   */
  int getIndicatorColor(int position);

  /**
   * Returns the color of the divider drawn to the right of the tab at {@code position}.
   */
  int getDividerColor(int position);

}
