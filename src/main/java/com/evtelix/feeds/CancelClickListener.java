/*
 * Dialog button handler with an empty onClick, so pressing the button causes no action here beyond
 * what the dialog itself does.
 */
package com.evtelix.feeds;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
	final SubscriptionsFragment fragment;

	CancelClickListener(SubscriptionsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{

	}
}
