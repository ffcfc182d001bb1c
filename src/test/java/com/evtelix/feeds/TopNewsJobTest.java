/*
 * Covers NewsListLayout both inside the running app and on its own. The first test seeds
 * RequestsCache with a cached answer for the first tab's URL and starts the activity. It then
 * follows one list from that cached page to the fresh answer, the next page and a refresh, and
 * then visits the other three tabs. The second test feeds answers straight into a layout's update
 * listener with chosen flag values and watches the items, the overlay button and the swipe
 * spinner. Both tests read ids back through the adapter with ids().
 */
package com.evtelix.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evtelix.GeneralItem;
import com.evtelix.Harness;
import com.evtelix.IssuesListActivity;
import com.evtelix.R;
import com.evtelix.cache.RequestsCache;
import com.evtelix.generalviews.GeneralItemsAdapter;
import com.evtelix.listviews.NewsListLayout;
import com.evtelix.net.HttpMethod;
import com.evtelix.net.Request;
import com.evtelix.net.ResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each tab loads its own list, new items wait behind the overlay button, the end of a list loads the next page. */
@RunWith(RobolectricTestRunner.class)
public class TopNewsJobTest {

	@Before
	public void setUp() throws Exception {
		Harness.setUp();
	}

	@Test
	public void tabsLoadTheirListsNewItemsWaitForTheButtonAndTheEndLoadsMore() throws Exception {
		// The cached page of 901 and 902 is what the first tab shows before any network answer.
		RequestsCache.getInstance(RuntimeEnvironment.getApplication())
				.saveRequestResponse(new Request(HttpMethod.GET, TopNewsFragment.topItemUrls[0], true, true), page("", 901, 902));
		IssuesListActivity activity = Robolectric.buildActivity(IssuesListActivity.class).setup().get();
		TopNewsFragment page = (TopNewsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		NewsListLayout today = page.getCurrentLayout();
		assertEquals(Arrays.asList(901L, 902L), ids(today));

		View button = today.findViewById(R.id.overlay_refresh_button);
		// The server's answer arrives but waits behind the button, so the shown list stays the
		// cached one.
		Harness.waitFor(() -> button.getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList(901L, 902L), ids(today));
		button.performClick();
		assertEquals(View.GONE, button.getVisibility());
		// The click hides the button and swaps in the five fresh items.
		assertEquals(Arrays.asList(104L, 102L, 106L, 101L, 103L), ids(today));

		RecyclerView list = (RecyclerView) today.findViewById(R.id.result_list);
		// Reaching the last row asks for the next page, which adds 105.
		list.scrollToPosition(list.getAdapter().getItemCount() - 1);
		Harness.waitFor(() -> ids(today).size() == 6);
		assertEquals(Arrays.asList(104L, 102L, 106L, 101L, 103L, 105L), ids(today));
		assertEquals(6, list.getAdapter().getItemCount());
		List<?> paged = adapter(today).getItems();
		page.refreshCurrent();
		// Waits until the adapter holds a new list object or the old one changed size; either way
		// the refresh has landed.
		Harness.waitFor(() -> adapter(today).getItems() != paged || paged.size() != 6);
		assertEquals(Arrays.asList(104L, 102L, 106L, 101L, 103L), ids(today).subList(0, 5));
		// No id appears twice after the refresh.
		assertEquals(ids(today).size(), new HashSet<>(ids(today)).size());

		// The tab strip's first child holds one view per tab, and tabs 1 to 3 are clicked in turn.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.sliding_tabs)).getChildAt(0);
		List<List<Long>> firstPages = Arrays.asList(Arrays.asList(107L, 104L, 102L, 106L, 101L),
				Arrays.asList(107L, 104L, 111L, 102L, 106L), Arrays.asList(113L, 107L, 104L, 111L, 102L));
		for (int tab = 1; tab < 4; tab++) {
			tabs.getChildAt(tab).performClick();
			NewsListLayout layout = page.getCurrentLayout();
			// getCurrentLayout is read after each click, so each tab's own list is checked.
			Harness.waitFor(() -> ids(layout).size() >= 5);
			assertEquals(firstPages.get(tab - 1), ids(layout).subList(0, 5));
		}
	}

	/** A list answer drops a cached answer once items are shown, waits behind the button unless flagged 8, 4 or 2. */
	@Test
	public void listAnswersFollowTheirFlags() throws Exception {
		NewsListLayout layout = new NewsListLayout(Robolectric.buildActivity(Activity.class).setup().get());
		ResponseListener listener = layout.getUpdateListener();
		View button = layout.findViewById(R.id.overlay_refresh_button);
		SwipeRefreshLayout swipe = (SwipeRefreshLayout) layout.findViewById(R.id.swipe_container);
		listener.onSuccess(page("", 1, 2), 5, "");
		// With flags 5 the first answer fills the list, a second answer with flags 5 is dropped,
		// and the spinner keeps running.
		listener.onSuccess(page("", 3, 4), 5, "");
		assertEquals(Arrays.asList(1L, 2L), ids(layout));
		assertTrue(swipe.isRefreshing());

		// Flags 1 waits behind the button; the click shows 3 and 4 and stops the spinner.
		listener.onSuccess(page("5", 3, 4), 1, "");
		assertEquals(Arrays.asList(1L, 2L), ids(layout));
		button.performClick();
		assertEquals(Arrays.asList(3L, 4L), ids(layout));
		assertFalse(swipe.isRefreshing());
		// Flags 3 appends to the shown list, giving 3, 4 and 5.
		listener.onSuccess(page("", 5), 3, "");
		assertEquals(Arrays.asList(3L, 4L, 5L), ids(layout));
		// Flags 9 replaces the list outright.
		listener.onSuccess(page("", 6, 7), 9, "");
		assertEquals(Arrays.asList(6L, 7L), ids(layout));
		// Flags 1 with the same items as shown leaves the button hidden and the list as it is.
		listener.onSuccess(page("", 6, 7), 1, "");
		assertEquals(View.GONE, button.getVisibility());
		assertEquals(Arrays.asList(6L, 7L), ids(layout));
	}

	/**
	 * The comma is left out for any id equal to the first one, so ids must be distinct.
	 */
	private static String page(String nextPageId, long... ids) {
		StringBuilder json = new StringBuilder("{\"items\":[");
		for (long id : ids) {
			json.append(id == ids[0] ? "" : ",").append("{\"id\":").append(id)
					.append(",\"title\":\"\",\"preview\":\"\",\"previewUrl\":\"\",\"url\":\"\"}");
		}
		return json.append("],\"nextPageId\":\"").append(nextPageId).append("\"}").toString();
	}

	private static GeneralItemsAdapter adapter(NewsListLayout layout) {
		return (GeneralItemsAdapter) ((RecyclerView) layout.findViewById(R.id.result_list)).getAdapter();
	}

	private static List<Long> ids(NewsListLayout layout) {
		List<Long> ids = new ArrayList<>();
		List<?> items = adapter(layout).getItems();
		// A null item list reads as empty, so the waits can poll before the adapter is filled.
		for (Object item : items == null ? new ArrayList<>() : items) {
			ids.add(((GeneralItem) item).getId());
		}
		return ids;
	}
}
