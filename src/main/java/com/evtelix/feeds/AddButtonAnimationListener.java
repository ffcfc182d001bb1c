/*
 * Sets the add button's visibility when its animation ends: GONE when showIssues is true, VISIBLE
 * otherwise. Start and repeat do nothing, so the button keeps its old visibility while it
 * animates.
 */
package com.evtelix.feeds;

import android.view.View;
import android.view.animation.Animation;

class AddButtonAnimationListener implements Animation.AnimationListener
{
	final SubscriptionsFragment fragment;
	final boolean showIssues;

	AddButtonAnimationListener(SubscriptionsFragment fragment, boolean showIssues)
	{
		this.fragment = fragment;
		this.showIssues = showIssues;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{

	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// The add button stays away while a feed's items are shown
		fragment.addButton.setVisibility(showIssues ? View.GONE : View.VISIBLE);
	}
}
