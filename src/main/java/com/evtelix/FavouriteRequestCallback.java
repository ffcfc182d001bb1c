/*
 * Finishes a favourite toggle. On success it flips the activity's flag and posts
 * FavouriteUiUpdater to the UI thread. On error the flag is left unchanged: the switcher advances
 * to its next child, the icon is reset to match the flag, and the failure is logged and shown in a
 * debug toast.
 */
package com.evtelix;

import android.widget.ImageView;

import com.evtelix.net.ResponseListener;
import com.evtelix.util.Logger;

class FavouriteRequestCallback implements ResponseListener {
	
	final FavouriteToggleRunnable parent;

	FavouriteRequestCallback(FavouriteToggleRunnable parent) {
		this.parent = parent;
	}
	
	@Override
	public void onSuccess(String data, int flags, String url) {
		// The flag is flipped on the calling thread, before the posted runnable reads it.
		parent.activity.isFavourite = !parent.activity.isFavourite; 
		parent.activity.runOnUiThread(new FavouriteUiUpdater(this));
	}

	@Override
	public void onError(int errCode, String errMsg, String url) {
		parent.activity.favouriteSwitcher.showNext();
		((ImageView)parent.activity.favouriteSwitcher.getChildAt(0)).setImageResource(parent.activity.isFavourite ? R.drawable.ic_action_rating_important : R.drawable.ic_action_rating_not_important);
		Logger.error("fillActionbar got error: " + errMsg);
		Logger.showDebugToast(parent.activity, "Got error adding to favourites: " + errCode);
	}
}
