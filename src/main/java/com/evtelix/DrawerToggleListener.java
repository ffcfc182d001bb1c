/*
 * Drawer toggle that refreshes the options menu whenever the drawer opens or closes. It applies a
 * section choice that was deferred while the drawer was open, once the drawer has fully closed.
 */
package com.evtelix;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

class DrawerToggleListener extends ActionBarDrawerToggle {
	
	final IssuesListActivity activity;

	DrawerToggleListener(IssuesListActivity owner, Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.activity = owner;
	}
	
	@Override
	public void onDrawerClosed(View view) {
		super.onDrawerClosed(view);
		activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
		// A pendingPosition of -1 means nothing is queued; resetting it after selecting ensures
		// the choice is applied only once.
		if (activity.pendingPosition >= 0) {
			activity.selectItem(activity.pendingPosition);
			activity.pendingPosition = -1;
		}
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		super.onDrawerOpened(drawerView);
		activity.invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
	}
}
