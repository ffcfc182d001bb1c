/*
 * Refresh handler for a feed added by URL: each pull-to-refresh calls addFeed again with the
 * stored URL and false, reaching the fragment through the click listener that created it.
 */
package com.evtelix.feeds;

import android.support.v4.widget.SwipeRefreshLayout;

class AddUrlRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
	final AddUrlClickListener clickListener;
	final String url;

	AddUrlRefreshListener(AddUrlClickListener clickListener, String url)
	{
		this.clickListener = clickListener;
		this.url = url;
	}

	@Override
	public void onRefresh()
	{
		clickListener.fragment.addFeed(url, false);
	}
}
