/*
 * On an item click, shows a debug toast naming the item through Logger.showDebugToast; unlike
 * SubscriptionItemListener, it does not open the item.
 */
package com.evtelix.feeds;

import com.evtelix.GeneralItem;
import com.evtelix.generalviews.ItemClickListener;
import com.evtelix.util.Logger;

class SubscriptionItemClickListener implements ItemClickListener
{
	final SubscriptionsFragment fragment;

	SubscriptionItemClickListener(SubscriptionsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClicked(GeneralItem item)
	{
		Logger.showDebugToast(fragment.getActivity(), "clicked subscription: " + item);
	}
}
