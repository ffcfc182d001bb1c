/*
 * Opens the clicked subscription item through GeneralFragment.openArticle, which also sets up a
 * favourite-status check for the next resume.
 */
package com.evtelix.feeds;

import com.evtelix.GeneralItem;
import com.evtelix.generalviews.ItemClickListener;

class SubscriptionItemListener implements ItemClickListener
{
	final SubscriptionsFragment fragment;

	SubscriptionItemListener(SubscriptionsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClicked(GeneralItem item)
	{
		fragment.openArticle(item);
	}
}
