/*
 * Base fragment for the feed screens, holding the network actions they share. fetchRequest sets or
 * clears the page query and flags, then sends the request through the host activity or
 * RequestFetcher. The favourite and read-later toggles flip the item view to progress, send DELETE
 * or POST depending on the current state, and log an analytics event. openArticle remembers the
 * opened item so onResume can check its favourite status when the user returns authenticated. The
 * host activity must be a RequestActivity, since it is cast to one.
 */
package com.evtelix.feeds;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ViewFlipper;

import com.evtelix.ArticleActivity;
import com.evtelix.GeneralItem;
import com.evtelix.R;
import com.evtelix.RequestActivity;
import com.evtelix.net.HttpMethod;
import com.evtelix.net.Request;
import com.evtelix.net.RequestFetcher;
import com.evtelix.net.ResponseListener;
import com.evtelix.util.ActionType;
import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.CategoryType;
import com.evtelix.util.Logger;
import com.evtelix.util.PreferencesHelper;
import com.evtelix.util.ScreenName;
import com.evtelix.util.ViewUtils;

public abstract class GeneralFragment extends Fragment
{
	/**
	 * -1 means no article is waiting for a status check; a positive id set by openArticle triggers
	 * one in onResume.
	 */
	private long lastOpenedItemId = -1;

	protected abstract void onItemStateChanged(long itemId, boolean isFavourite, boolean isUpdated);

	/**
	 * The base version only logs and returns false; subclasses may override it.
	 */
	public boolean onBackPressed()
	{
		Logger.info("General Fragment got onBackPressed() action");
		return false;
	}

	protected void fetchRequest(Request request, ResponseListener listener, String pageId, boolean needsAuth)
	{
		// A page id makes the request uncacheable, appends the id after "?pageId=" and adds flag
		// 2. Without a page id the extra query is cleared and flag 0 is added.
		if (pageId != null)
		{
			request.setExtraGetString("?pageId=", pageId);
			request.setCacheable(false);
			request.addFlags(2);
		}
		else
		{
			request.clearExtraGetString();
			request.addFlags(0);
		}

		// A request goes through RequestFetcher only when it needs auth and the user is not
		// authenticated; every other request goes through the activity.
		if (!needsAuth || PreferencesHelper.isAuthenticated(getActivity()))
			((RequestActivity) getActivity()).startRequest(request, listener);
		else
			RequestFetcher.getInstance(getActivity()).fetch(getActivity(), request, listener);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// While the user is unauthenticated the id is kept, so the check is retried on a later
		// resume.
		if (lastOpenedItemId > 0)
		{
			if (PreferencesHelper.isAuthenticated(getActivity()))
			{
				checkFavouriteStatus(lastOpenedItemId);
				lastOpenedItemId = -1;
			}
		}
	}

	protected void openArticle(GeneralItem item)
	{
		Intent intent = ArticleActivity.createIntent(getActivity(), item);
		getActivity().startActivity(intent);
		// Set after startActivity so the next onResume, after returning from the article,
		// refreshes this item's favourite state.
		lastOpenedItemId = item.getId();
	}

	public void checkFavouriteStatus(long id)
	{
		// FavouriteCheckListener parses the reply and reports the returned id through
		// onItemStateChanged.
		String url = "https://secure.api-host.example/api/v1/private/favs/" + id + "/check";
		Request request = new Request(HttpMethod.GET, url, false, false);
		((RequestActivity) getActivity()).startRequest(request, new FavouriteCheckListener(this));
	}

	protected void toggleFavourite(boolean isFavourite, GeneralItem item, ViewFlipper flipper)
	{
		// The flipper stays on its progress view until FavouriteToggleListener handles the reply.
		ViewUtils.flipToProgress(flipper);

		Request request = new Request(isFavourite ? HttpMethod.DELETE : HttpMethod.POST, "https://secure.api-host.example/api/v1/private/favs/" + item.getId(), false, false);
		((RequestActivity) getActivity()).startRequest(request, new FavouriteToggleListener(this, item, isFavourite, flipper));

		// The label names the action being taken: removal when isFavourite is true, addition
		// otherwise.
		String label = isFavourite ? getActivity().getString(R.string.deleted_from_favourites) : getActivity().getString(R.string.added_to_favourites);
		AnalyticsTracker.trackEvent(getActivity(), getSectionType(), CategoryType.VIEWING_ACTIONS, ActionType.CLICK, label);
	}

	protected void toggleReadLater(GeneralItem item, ViewFlipper flipper)
	{
		ViewUtils.flipToProgress(flipper);

		// item.isReadLater() at call time picks DELETE or POST, and ReadLaterResultCallback
		// receives the reply.
		Request request = new Request(item.isReadLater() ? HttpMethod.DELETE : HttpMethod.POST, "https://secure.api-host.example/api/v1/private/toRead/" + item.getId(), false, false);
		((RequestActivity) getActivity()).startRequest(request, new ReadLaterResultCallback(this, item, flipper));

		// The label follows the same isReadLater state that chose the request method.
		String label = item.isReadLater() ? getActivity().getString(R.string.read_later_deleted) : getActivity().getString(R.string.read_later_added);
		AnalyticsTracker.trackEvent(getActivity(), getSectionType(), CategoryType.VIEWING_ACTIONS, ActionType.CLICK, label);
	}

	public abstract void refresh();
	public abstract ScreenName getSectionType();
}
