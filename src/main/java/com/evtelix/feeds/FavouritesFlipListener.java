/*
 * Passes favourite flips in the favourites list to GeneralFragment.toggleFavourite, where a true
 * isFavourite sends DELETE and false sends POST.
 */
package com.evtelix.feeds;

import android.widget.ViewFlipper;

import com.evtelix.GeneralItem;
import com.evtelix.generalviews.ItemFlipListener;

class FavouritesFlipListener implements ItemFlipListener
{
	final FavouritesFragment fragment;

	FavouritesFlipListener(FavouritesFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onFlip(boolean isFavourite, GeneralItem item, ViewFlipper flipper)
	{
		fragment.toggleFavourite(isFavourite, item, flipper);
	}
}
