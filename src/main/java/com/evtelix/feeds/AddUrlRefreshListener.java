package com.evtelix.feeds;

import android.support.v4.widget.ci;

class AddUrlRefreshListener implements ci
{
	final AddUrlClickListener clickListener;
	final String url;

	AddUrlRefreshListener(AddUrlClickListener clickListener, String url)
	{
		this.clickListener = clickListener;
		this.url = url;
	}

	@Override
	public void a()
	{
		SubscriptionsFragment.access$300(clickListener.fragment, url, false);
	}
}
