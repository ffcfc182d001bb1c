/*
 * Opens the tapped favourite through GeneralFragment.openArticle, which also records its id for a
 * favourite-status check on resume.
 */
package com.evtelix.feeds;

import com.evtelix.GeneralItem;
import com.evtelix.generalviews.ItemClickListener;

class FavouritesItemClickListener implements ItemClickListener
{
	final FavouritesFragment fragment;

	FavouritesItemClickListener(FavouritesFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClicked(GeneralItem item)
	{
		fragment.openArticle(item);
	}
}
