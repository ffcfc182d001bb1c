/*
 * Forwards a tap on a drawer entry to the issues list activity by position only; the view and the
 * row id are ignored.
 */
package com.evtelix;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	
	final IssuesListActivity activity;

	DrawerItemClickListener(IssuesListActivity owner) {
		this.activity = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.onDrawerItemClick(position);
	}
}
