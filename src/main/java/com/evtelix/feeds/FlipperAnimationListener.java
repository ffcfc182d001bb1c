/*
 * Finishes a panel switch in SubscriptionsFragment once its animation ends. Showing issues clears
 * the issues list, while returning to the grid refreshes it and resets its highlight. One of the
 * two panels is then made visible and the other hidden. The title is applied both to the activity
 * and to sectionName.
 */
package com.evtelix.feeds;

import android.view.View;
import android.view.animation.Animation;

class FlipperAnimationListener implements Animation.AnimationListener
{
	final SubscriptionsFragment fragment;
	final boolean showIssues;
	final String title;

	FlipperAnimationListener(SubscriptionsFragment fragment, boolean showIssues, String title)
	{
		this.fragment = fragment;
		this.showIssues = showIssues;
		this.title = title;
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
		if (showIssues)
			fragment.issues.clear();
		else
		{
			fragment.grid.refresh();
			fragment.grid.resetHighlight();
		}

		fragment.grid.setVisibility(showIssues ? View.GONE : View.VISIBLE);
		fragment.issues.setVisibility(showIssues ? View.VISIBLE : View.GONE);
		fragment.getActivity().setTitle(title);
		// sectionName is the label SubscriptionsMoreListener sends with its scroll-more events.
		fragment.sectionName = title;
	}
}
