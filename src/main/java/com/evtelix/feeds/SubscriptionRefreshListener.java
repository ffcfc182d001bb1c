/*
 * Pull-to-refresh handler for one subscription's issues: it reloads the stored id, reaching the
 * fragment through the check listener that installed it.
 */
package com.evtelix.feeds;

import android.support.v4.widget.SwipeRefreshLayout;

class SubscriptionRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
	final SubscriptionCheckListener checkListener;
	final long id;

	SubscriptionRefreshListener(SubscriptionCheckListener checkListener, long id)
	{
		this.checkListener = checkListener;
		this.id = id;
	}

	@Override
	public void onRefresh()
	{
		checkListener.fragment.loadSubscription(id);
	}
}
