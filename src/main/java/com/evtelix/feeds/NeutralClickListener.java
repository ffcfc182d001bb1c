/*
 * Dialog button handler with an empty onClick, so pressing this button causes no action here
 * beyond what the dialog itself does.
 */
package com.evtelix.feeds;

import android.content.DialogInterface;

class NeutralClickListener implements DialogInterface.OnClickListener
{
	final SubscriptionsFragment fragment;

	NeutralClickListener(SubscriptionsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{

	}
}
