/*
 * Forwards read-later taps on a list item to the owning ReadLaterFragment, which toggles the
 * item's saved state and updates its flipper.
 */
package com.evtelix.feeds;

import android.widget.ViewFlipper;

import com.evtelix.GeneralItem;

class ReadLaterClickListener implements com.evtelix.generalviews.ReadLaterClickListener {

	final ReadLaterFragment fragment;

	ReadLaterClickListener(ReadLaterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReadLater(GeneralItem item, ViewFlipper flipper) {
		fragment.toggleReadLater(item, flipper);
	}
}
