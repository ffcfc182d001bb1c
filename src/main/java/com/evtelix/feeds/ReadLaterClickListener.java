package com.evtelix.feeds;

import android.widget.ViewFlipper;

import com.evtelix.GeneralItem;
import com.evtelix.generalviews.ReadLaterBtnClickListener;

class ReadLaterClickListener implements ReadLaterBtnClickListener {

	final ReadLaterFragment fragment;

	ReadLaterClickListener(ReadLaterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReadLater(GeneralItem item, ViewFlipper flipper) {
		fragment.toggleReadLater(item, flipper);
	}
}
