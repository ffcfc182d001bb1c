package com.evtelix.feeds;

import android.support.v4.widget.ci;

class FavouritesRefreshListener implements ci
{
	final FavouritesFragment fragment;

	FavouritesRefreshListener(FavouritesFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void a() // Refresh requested
	{
		FavouritesFragment.access$100(fragment, true);
	}
}
