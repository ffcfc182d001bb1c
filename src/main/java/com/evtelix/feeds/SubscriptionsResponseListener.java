/*
 * Handles the reply to a subscriptions-screen request while the fragment still has an activity. On
 * success the result goes to the issues list, the subscription list is re-fetched into the grid,
 * and success or failure is recorded. On error the issues list gets the error and a failure is
 * recorded with the message and URL.
 */
package com.evtelix.feeds;

import com.evtelix.RequestActivity;
import com.evtelix.net.HttpMethod;
import com.evtelix.net.Request;
import com.evtelix.net.ResponseListener;
import com.evtelix.util.ActionType;
import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.CategoryType;

class SubscriptionsResponseListener implements ResponseListener
{
	final SubscriptionsFragment fragment;

	SubscriptionsResponseListener(SubscriptionsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String result, int flags, String url)
	{
		if (fragment.getActivity() != null)
		{
			fragment.issues.getUpdateListener().onSuccess(result, flags, url);
			// Re-fetched after each success so the grid shows the server's current subscriptions.
			Request subscribedRequest = new Request(HttpMethod.GET, "https://secure.api-host.example/api/v1/rss/subscriptions", false, true);
			((RequestActivity) fragment.getActivity()).startRequest(subscribedRequest, fragment.grid.getUpdateListener());
			// A reply with a JSON "error" key still arrives as a success; this text search marks
			// it as failed for analytics only, e.g. {"error":"x"} gives FAILED.
			boolean isSuccess = !result.contains("\"error\":");
			AnalyticsTracker.trackEvent(fragment.getActivity(), fragment.getSectionType(), CategoryType.SUBSCRIPTIONS, isSuccess ? ActionType.SUCCESS : ActionType.FAILED, url);
		}
	}

	@Override
	public void onError(int responseCode, String exceptionMessage, String url)
	{
		if (fragment.getActivity() != null)
		{
			fragment.issues.getUpdateListener().onError(responseCode, exceptionMessage, url);
			AnalyticsTracker.trackEvent(fragment.getActivity(), fragment.getSectionType(), CategoryType.SUBSCRIPTIONS, ActionType.FAILED, "Error: " + exceptionMessage + "; url: " + url);
		}
	}
}
