/*
 * Marks animationRunning when the refresh button's slide starts and starts the fade when the slide
 * ends. The flag stays set through both the slide and the fade, and FadeInListener clears it when
 * the fade ends.
 */
package com.evtelix.listviews;

import android.view.animation.Animation;

class SlideRefreshListener implements Animation.AnimationListener {
  final NewsListLayout layout;

  SlideRefreshListener(NewsListLayout newsLayout) {
    layout = newsLayout;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    layout.animationRunning = true;
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Slid into place: now draw the eye to it
    layout.fadeInRefreshButton();
  }

}
