/*
 * Checks the launcher's page handling under Robolectric. The launcher opens on the saved page
 * index, and a drawer click switches the page, closes the drawer, sets the title and saves the new
 * index. The refresh button brings a scrolled Top news list back to its first card. The steps run
 * in order on one activity, each waiting on the main looper through Harness.waitFor.
 */
package com.evtelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.evtelix.feeds.SubscriptionsFragment;
import com.evtelix.feeds.TopNewsFragment;
import com.evtelix.util.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher opens on the last opened page, the drawer shows pages, refresh goes to the top. */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {

	@Before
	public void setUp() throws Exception {
		Harness.setUp();
	}

	@Test
	public void opensLastPageAndSwitchesPagesFromTheDrawer() throws Exception {
		// Index 1 is Subscriptions, which the activity title also shows.
		PreferencesHelper.saveLastOpenedScreenIndex(RuntimeEnvironment.getApplication(), 1);
		IssuesListActivity activity = Robolectric.buildActivity(IssuesListActivity.class).setup().get();
		assertTrue(activity.currentPage instanceof SubscriptionsFragment);
		assertEquals("Subscriptions", activity.getTitle().toString());

		DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
		ListView drawer = (ListView) activity.findViewById(R.id.left_drawer);
		drawerLayout.openDrawer(drawer);
		// The host draws no frames: computeScroll moves the drawer as drawing would
		Harness.waitFor(() -> { drawerLayout.computeScroll(); return drawerLayout.isDrawerOpen(drawer); });
		// Entry 0 is Top news. The wait also calls computeScroll so the drawer can finish closing,
		// and the new index 0 is saved.
		drawer.performItemClick(null, 0, 0);
		Harness.waitFor(() -> { drawerLayout.computeScroll(); return activity.currentPage instanceof TopNewsFragment; });
		Harness.waitFor(() -> activity.currentPage.getView() != null);
		assertFalse(drawerLayout.isDrawerOpen(drawer));
		assertEquals("Top news", activity.getTitle().toString());
		assertEquals(0, PreferencesHelper.getLastOpenedScreenIndex(activity));

		RecyclerView list = (RecyclerView) ((TopNewsFragment) activity.currentPage).getCurrentLayout().findViewById(R.id.result_list);
		// More than five cards are needed so that scrolling to position 4 really moves the first
		// visible card off position 0.
		Harness.waitFor(() -> list.getAdapter().getItemCount() > 5);
		list.scrollToPosition(4);
		Harness.waitFor(() -> list.getChildAdapterPosition(list.getChildAt(0)) > 0);
		// After the click the first child's adapter position must return to 0, which shows that
		// refresh scrolled the list to its top.
		activity.findViewById(R.id.refresh_button).performClick();
		Harness.waitFor(() -> list.getChildAdapterPosition(list.getChildAt(0)) == 0);
	}
}
