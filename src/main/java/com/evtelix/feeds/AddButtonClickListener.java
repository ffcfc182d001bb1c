/*
 * Forwards clicks on the add button to SubscriptionsFragment.showAddUrlDialog, with no state
 * beyond the fragment reference.
 */
package com.evtelix.feeds;

import android.view.View;

class AddButtonClickListener implements View.OnClickListener
{
	final SubscriptionsFragment fragment;

	AddButtonClickListener(SubscriptionsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.showAddUrlDialog();
	}
}
