/*
 * Runs on the UI thread after a favourite toggle succeeds: it moves the item's flipper and shows a
 * toast, choosing both from the listener's wasFavourite.
 */
package com.evtelix.feeds;

import android.widget.Toast;

import com.evtelix.R;
import com.evtelix.util.ViewUtils;

class FavouriteToastTask implements Runnable
{
	final FavouriteToggleListener listener;

	FavouriteToastTask(FavouriteToggleListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run() {
		// Child 0 is shown after a removal and child 2 after an add.
		ViewUtils.flipToPosition(listener.flipper, listener.wasFavourite ? 0 : 2);
		Toast.makeText(listener.fragment.getActivity(), listener.wasFavourite ? R.string.deleted_from_favourites : R.string.added_to_favourites, Toast.LENGTH_SHORT).show();
	}
}
