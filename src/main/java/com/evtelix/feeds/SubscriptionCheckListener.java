/*
 * Reacts to the subscriptions grid. Toggling a checkbox sends a subscribe or unsubscribe request
 * and disables the box until SubscriptionToggleListener handles the reply. Tapping a subscription
 * opens its issues panel, installs a refresh listener for that id, loads it and records the click.
 */
package com.evtelix.feeds;

import android.widget.CheckBox;

import com.evtelix.RequestActivity;
import com.evtelix.gridviews.OnSubscriptionClickListener;
import com.evtelix.net.HttpMethod;
import com.evtelix.net.Request;
import com.evtelix.util.ActionType;
import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.CategoryType;

class SubscriptionCheckListener implements OnSubscriptionClickListener
{
	final SubscriptionsFragment fragment;

	SubscriptionCheckListener(SubscriptionsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSubscriptionCheckChanged(long id, CheckBox checkBox, String rssSource)
	{
        // The state is inverted before it is read, so wasChecked is the opposite of what isChecked
        // returned on entry. For example, a box reporting false on entry gives wasChecked true and
        // sends a DELETE.
        checkBox.setChecked(!checkBox.isChecked());
        // Disabled to block repeat taps while the request is pending; the reply handler re-enables
        // it on both success and error.
        checkBox.setEnabled(false);
        boolean wasChecked = checkBox.isChecked();
        Request subscriptionRequest = new Request(wasChecked ? HttpMethod.DELETE : HttpMethod.POST, "https://secure.api-host.example/api/v1/rss/subscriptions/" + id, false, false);
        ((RequestActivity) fragment.getActivity()).startRequest(subscriptionRequest, new SubscriptionToggleListener(this, checkBox));
        AnalyticsTracker.trackEvent(fragment.getActivity(), fragment.getSectionType(), CategoryType.SUBSCRIPTIONS, wasChecked ? ActionType.CHECKBOX_OFF : ActionType.CHECKBOX_ON, rssSource);
	}

	/**
	 * The refresh listener captures this id, so later pulls reload the same subscription.
	 */
	@Override
	public void onSubscriptionClick(long id, int position, String rssSource)
	{
		fragment.animatePanels(true, rssSource);
		fragment.issues.setOnRefreshRequestListener(new SubscriptionRefreshListener(this, id));
		fragment.loadSubscription(id);
		AnalyticsTracker.trackEvent(fragment.getActivity(), fragment.getSectionType(), CategoryType.SUBSCRIPTIONS, ActionType.CLICK, rssSource);
	}
}
