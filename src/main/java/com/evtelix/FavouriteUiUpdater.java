/*
 * Runs on the UI thread after a successful toggle. It advances the view switcher, sets the first
 * child's icon from the already flipped flag, and shows a toast naming the new state.
 */
package com.evtelix;

import android.widget.ImageView;
import android.widget.Toast;

class FavouriteUiUpdater implements Runnable {
	
	final FavouriteRequestCallback parent;

	FavouriteUiUpdater(FavouriteRequestCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void run() {
		parent.parent.activity.favouriteSwitcher.showNext();
		((ImageView)parent.parent.activity.favouriteSwitcher.getChildAt(0)).setImageResource(parent.parent.activity.isFavourite ? R.drawable.ic_action_rating_important : R.drawable.ic_action_rating_not_important);
		Toast.makeText(parent.parent.activity, (parent.parent.activity.isFavourite ? R.string.added_to_favourites : R.string.deleted_from_favourites), Toast.LENGTH_SHORT).show();
	}
}
