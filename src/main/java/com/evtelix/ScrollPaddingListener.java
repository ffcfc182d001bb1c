/*
 * Slides the article header up with negative top padding as content scrolls down, and back as it
 * scrolls up. Nothing happens during an animation or without a web view.
 */
package com.evtelix;

import com.evtelix.views.ScrollChangeListener;

class ScrollPaddingListener implements ScrollChangeListener {
	
	final ArticleActivity activity;

	ScrollPaddingListener(ArticleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (activity.isAnimating || activity.webView == null) {
			return;
		}
		int diff = t - oldt;
		boolean scrollDown = diff > 0;
		int currentPadding = activity.headerView.getPaddingTop();
		if (scrollDown && (-currentPadding < activity.headerHeight)) {
			// Clamped at minus the header height: with a height of 100, padding of -80 and a
			// scroll of 30, the result is -100, not -110.
			int newPadding = (((currentPadding - diff) > -activity.headerHeight) ? (currentPadding - diff) : -activity.headerHeight);
			activity.headerView.setPadding(0, newPadding, 0, 0);
		}
		else if ((!scrollDown) && currentPadding < 0) {
			// diff is negative here, so padding moves toward 0: -50 scrolled up by 20 gives -30.
			int newPadding = (((currentPadding - diff) < 0) ? (currentPadding - diff) : 0);
			activity.headerView.setPadding(0, newPadding, 0, 0);
		}
	}
}
