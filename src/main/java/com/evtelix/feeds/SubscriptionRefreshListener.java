package com.evtelix.feeds;

import android.support.v4.widget.ci;

class SubscriptionRefreshListener implements ci
{
	final SubscriptionCheckListener checkListener;
	final long id;

	SubscriptionRefreshListener(SubscriptionCheckListener checkListener, long id)
	{
		this.checkListener = checkListener;
		this.id = id;
	}

	@Override
	public void a()
	{
		checkListener.fragment.loadSubscription(id);
	}
}
