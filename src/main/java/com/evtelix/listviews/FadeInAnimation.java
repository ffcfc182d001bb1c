/*
 * Fades in the layout's refresh button by setting its alpha to the interpolated time, from 0
 * (transparent) to 1 (opaque).
 */
package com.evtelix.listviews;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class FadeInAnimation extends Animation {
  final NewsListLayout layout;

  FadeInAnimation(NewsListLayout newsLayout) {
    layout = newsLayout;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    layout.refreshButton.setAlpha(interpolatedTime);
  }

}
