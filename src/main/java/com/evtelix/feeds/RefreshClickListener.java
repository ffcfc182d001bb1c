package com.evtelix.feeds;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
	final SubscriptionsFragment fragment;

	RefreshClickListener(SubscriptionsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.showAddUrlDialog();
	}
}
