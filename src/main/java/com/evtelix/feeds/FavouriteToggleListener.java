/*
 * Receives the reply to adding or removing a favourite. On success, while the activity still
 * exists, the item's flag is set to the opposite of wasFavourite. The flipper and toast update is
 * then posted to the UI thread through FavouriteToastTask. On error the flipper steps one view
 * forward or back, and the failure is logged and shown as a debug toast.
 */
package com.evtelix.feeds;

import android.widget.ViewFlipper;

import com.evtelix.GeneralItem;
import com.evtelix.net.ResponseListener;
import com.evtelix.util.Logger;

class FavouriteToggleListener implements ResponseListener
{
	final GeneralFragment fragment;
	final GeneralItem item;
	final boolean wasFavourite;
	final ViewFlipper flipper;

	FavouriteToggleListener(GeneralFragment fragment, GeneralItem item, boolean wasFavourite, ViewFlipper flipper)
	{
		this.fragment = fragment;
		this.item = item;
		this.wasFavourite = wasFavourite;
		this.flipper = flipper;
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
		// Update the item state right away
		item.setFavorite(!wasFavourite);
		// Toast
		fragment.getActivity().runOnUiThread(new FavouriteToastTask(this));
	}

	@Override
	public void onError(int responseCode, String exceptionMessage, String url)
	{
		// The direction depends on the state before the toggle, so a failed removal and a failed
		// add move the flipper opposite ways.
		if (wasFavourite)
			flipper.showNext();
		else
			flipper.showPrevious();
		Logger.error("fillActionbar got error: " + exceptionMessage);
		Logger.showDebugToast(fragment.getActivity(), "Got error adding to favourites: " + responseCode);
	}
}
