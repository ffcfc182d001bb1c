/*
 * Completes a subscription checkbox toggle. On success it inverts the box, re-enables it and
 * reloads the subscriptions. On error it logs the failure, shows a debug toast and re-enables the
 * box without changing its checked state.
 */
package com.evtelix.feeds;

import android.widget.CheckBox;

import com.evtelix.net.ResponseListener;
import com.evtelix.util.Logger;

class SubscriptionToggleListener implements ResponseListener
{
	final SubscriptionCheckListener checkListener;
	final CheckBox checkBox;

	SubscriptionToggleListener(SubscriptionCheckListener subscriptionCheckListener, CheckBox checkBox)
	{
		this.checkListener = subscriptionCheckListener;
		this.checkBox = checkBox;
	}

	@Override
	public void onSuccess(String result, int flags, String url)
	{
		// Inverts again, reversing the flip SubscriptionCheckListener made before sending the
		// request.
		checkBox.setChecked(!checkBox.isChecked());
		checkBox.setEnabled(true);
		checkListener.fragment.reloadSubscriptions();
	}

	@Override
	public void onError(int responseCode, String exceptionMessage, String url)
	{
		Logger.error("Error occured during subscriptions request: " + exceptionMessage);
		Logger.showDebugToast(checkListener.fragment.getActivity(), "Error occured during subscriptions request: " + exceptionMessage);
		checkBox.setEnabled(true);
	}
}
