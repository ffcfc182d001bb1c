/*
 * Marks the article activity as animating for the length of a header animation, which pauses the
 * scroll-driven padding changes. When the animation ends, it restores the header's top padding if
 * a nonzero value was given.
 */
package com.evtelix;

import android.view.animation.Animation;

class PaddingAnimationListener implements Animation.AnimationListener {

	final ArticleActivity activity;
	final int restorePadding;

	PaddingAnimationListener(ArticleActivity activity, int restorePadding) {
		this.activity = activity;
		this.restorePadding = restorePadding;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
		activity.isAnimating = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) { }

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.isAnimating = false;
		// Zero leaves the padding exactly as the animation left it.
		if (restorePadding != 0) {
			activity.headerView.setPadding(0, restorePadding, 0, 0);
		}
	}
}
