package com.evtelix.listviews;

import android.view.animation.Animation;

/**
 * Clears animationRunning when the fade ends.
 */
class FadeInListener implements Animation.AnimationListener {
  final NewsListLayout layout;

  FadeInListener(NewsListLayout newsLayout) {
    layout = newsLayout;
  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // The slide and the fade are over: the button may slide in again
    layout.animationRunning = false;
  }

}
