/*
 * The main screen: a navigation drawer of pages from the left_menu array, plus a log-off row when
 * the user is signed in. selectItem puts the chosen fragment in the content frame, checks its row,
 * sets the title and saves the index, which the next onCreate restores. A row clicked while the
 * drawer is open is kept in pendingPosition until DrawerToggleListener sees the drawer close. Back
 * presses go to the current page first.
 */
package com.evtelix;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evtelix.feeds.FavouritesFragment;
import com.evtelix.feeds.GeneralFragment;
import com.evtelix.feeds.ReadLaterFragment;
import com.evtelix.feeds.SubscriptionsFragment;
import com.evtelix.feeds.TopNewsFragment;
import com.evtelix.util.PreferencesHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IssuesListActivity extends RequestActivity {

	/**
	 * The fragment last shown by selectItem; onBackPressed and onLoggedOff consult it.
	 */
	GeneralFragment currentPage;
	/**
	 * -1 means no page is waiting for the drawer to close.
	 */
	int pendingPosition = -1;
	private String[] pageTitles;
	private DrawerLayout drawerLayout;
	private ListView drawerList;
	private DrawerToggleListener drawerToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_issues_list);
		pageTitles = getResources().getStringArray(R.array.left_menu);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
		refreshLeftMenu();

		drawerToggle = new DrawerToggleListener(this, this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
		drawerLayout.setDrawerListener(drawerToggle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		findViewById(R.id.refresh_button).setOnClickListener(new RefreshClickListener(this));

		selectItem(PreferencesHelper.getLastOpenedScreenIndex(this));
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Called after the restored state is applied, so the toggle icon matches whether the
		// drawer is open.
		drawerToggle.syncState();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle handles the home button by opening or closing the drawer; other items fall
		// through to the default.
		return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// A page returns true when it has handled back itself; otherwise the activity's default
		// runs.
		if (currentPage == null || !currentPage.onBackPressed()) {
			super.onBackPressed();
		}
	}

	void onDrawerItemClick(int position) {
		// Positions past the page titles can only be the log-off row that refreshLeftMenu appends,
		// and that row exists only when signed in.
		if (position >= pageTitles.length) {
			drawerLayout.closeDrawer(drawerList);
			new AlertDialog.Builder(this)
					.setMessage(getString(R.string.log_off_question, PreferencesHelper.getAuthEmail(this)))
					.setPositiveButton(android.R.string.yes, new LogOffConfirmListener(this))
					.setNegativeButton(android.R.string.no, new LogOffCancelListener(this))
					.show();
		}
		else if (drawerLayout.isDrawerOpen(drawerList)) {
			// The page is shown once the drawer has closed (DrawerToggleListener)
			pendingPosition = position;
			drawerLayout.closeDrawer(drawerList);
		}
		else {
			selectItem(position);
		}
	}

	void selectItem(int position) {
		GeneralFragment page;
		// Positions 1 to 3 map to their pages. Any other value, such as a stale saved index or -1,
		// falls back to top news.
		switch (position) {
		case 1:
			page = new SubscriptionsFragment();
			break;
		case 2:
			page = new FavouritesFragment();
			break;
		case 3:
			page = new ReadLaterFragment();
			break;
		default:
			// Reset so that the checked row, the title and the saved index all match the page
			// actually shown.
			position = 0;
			page = new TopNewsFragment();
			break;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, page).commit();
		currentPage = page;
		drawerList.setItemChecked(position, true);
		setTitle(pageTitles[position]);
		// Read back by onCreate, so the app reopens on this page.
		PreferencesHelper.saveLastOpenedScreenIndex(this, position);
	}

	public void refreshLeftMenu() {
		// Copied into an ArrayList because the list from Arrays.asList has a fixed size and add
		// would throw.
		List<String> items = new ArrayList<String>(Arrays.asList(pageTitles));
		if (PreferencesHelper.isAuthenticated(this)) {
			items.add(getString(R.string.log_off));
		}
		drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, items));
	}

	void onLoggedOff() {
		// Rebuilding the menu removes the log-off row, since the user is no longer signed in.
		refreshLeftMenu();
		// Favourites and Read later are private pages
		if (currentPage instanceof FavouritesFragment || currentPage instanceof ReadLaterFragment) {
			selectItem(0);
		}
	}

	public void requestGoogleSignIn() {
		// The account picker comes up next: leave the page in sight
		drawerLayout.closeDrawer(drawerList);
	}
}
