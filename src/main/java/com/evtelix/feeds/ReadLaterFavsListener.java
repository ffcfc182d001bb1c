package com.evtelix.feeds;

import android.widget.ViewFlipper;

import com.evtelix.GeneralItem;
import com.evtelix.generalviews.ItemFlipListener;

class ReadLaterFavsListener implements ItemFlipListener {

  final ReadLaterFragment fragment;

  ReadLaterFavsListener(ReadLaterFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onFlip(boolean mustOpen, GeneralItem item, ViewFlipper flipper) {
    fragment.toggleFavourite(mustOpen, item, flipper);
  }
}
