/*
 * Passes favourite flips on subscription items to GeneralFragment.toggleFavourite, which sends
 * DELETE when isFavourite is true and POST otherwise.
 */
package com.evtelix.feeds;

import android.widget.ViewFlipper;

import com.evtelix.GeneralItem;
import com.evtelix.generalviews.ItemFlipListener;

class SubscriptionFlipListener implements ItemFlipListener
{
	final SubscriptionsFragment fragment;

	SubscriptionFlipListener(SubscriptionsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onFlip(boolean isFavourite, GeneralItem item, ViewFlipper flipper)
	{
		fragment.toggleFavourite(isFavourite, item, flipper);
	}
}
