/*
 * Handles pull-to-refresh on the favourites list by reloading the first page with forceUpdate
 * true.
 */
package com.evtelix.feeds;

import android.support.v4.widget.SwipeRefreshLayout;

class FavouritesRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
	final FavouritesFragment fragment;

	FavouritesRefreshListener(FavouritesFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() // Refresh requested
	{
		fragment.refreshItems(true);
	}
}
