/*
 * Passes read-later taps on the subscriptions screen to toggleReadLater, which flips the view to
 * progress and sends the request.
 */
package com.evtelix.feeds;

import android.widget.ViewFlipper;

import com.evtelix.GeneralItem;
import com.evtelix.generalviews.ReadLaterClickListener;

class ItemActionListener implements ReadLaterClickListener
{
	final SubscriptionsFragment fragment;

	ItemActionListener(SubscriptionsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onReadLater(GeneralItem item, ViewFlipper flipper)
	{
		fragment.toggleReadLater(item, flipper);
	}
}
