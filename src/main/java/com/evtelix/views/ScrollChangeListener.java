/*
 * Callback given a view's new and previous scroll positions.
 */
package com.evtelix.views;

public interface ScrollChangeListener {
	public void onScrollChanged(int l, int t, int oldl, int oldt);
}
