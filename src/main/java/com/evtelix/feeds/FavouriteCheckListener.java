/*
 * Handles the reply to a favourite-status check. The JSON body supplies an "inFavorites" flag and
 * an "itemId". A positive id is passed to GeneralFragment.onItemStateChanged with isUpdated set to
 * true. Replies that arrive after the activity is gone are dropped, and error replies are ignored.
 */
package com.evtelix.feeds;

import org.json.JSONException;
import org.json.JSONObject;

import com.evtelix.net.GeneralItemParser;
import com.evtelix.net.ResponseListener;
import com.evtelix.util.Logger;

class FavouriteCheckListener implements ResponseListener
{
	final GeneralFragment fragment;

	FavouriteCheckListener(GeneralFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String result, int flags, String url)
	{
		// Nothing is done once the activity is gone
		if (fragment.getActivity() == null || fragment.getActivity().isFinishing())
		{
			Logger.warn("GeneralFragment::onResultReady() Activity was already lost");
			return;
		}

		// With these defaults a parse failure leaves itemId at -1, which the check below turns
		// into a log message instead of a state change.
		boolean isFavourite = false;
		int itemId = -1;
		try
		{
			JSONObject json = new JSONObject(result);
			isFavourite = GeneralItemParser.parseFlag(json, "inFavorites");
			itemId = json.getInt("itemId");
		}
		catch (JSONException e)
		{
			Logger.error("GeneralFragment crashed trying to mae json from: " + result);
		}

		if (itemId > 0)
			fragment.onItemStateChanged(itemId, isFavourite, true);
		else
		    Logger.error("Got strange -1 id from: " + result);
	}

	@Override
	public void onError(int responseCode, String exceptionMessage, String url)
	{
		// No need to do anything here
	}
}
