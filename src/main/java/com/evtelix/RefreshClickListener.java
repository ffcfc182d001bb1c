/*
 * Click listener that refreshes the issues list's current page, and does nothing while no page is
 * set.
 */
package com.evtelix;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

	final IssuesListActivity activity;

	RefreshClickListener(IssuesListActivity owner) {
		this.activity = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.currentPage != null) {
			activity.currentPage.refresh();
		}
	}
}
