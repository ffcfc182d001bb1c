/*
 * Checks favourites end to end against the server Harness talks to: the star on a top news card,
 * the server's own check endpoint, and the Favourites page after drawer navigation, paging and
 * refresh. The controller field keeps the activity's lifecycle in the test's hands, so
 * backFromArticle can leave the activity, change a favourite on the server meanwhile and resume
 * it. The small helpers find the current fragment, list, items and cards again on every call,
 * because the shown fragment and its views change as the test navigates. They return null or -1
 * until views exist, and the waits rely on that.
 */
package com.evtelix.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.evtelix.ArticleActivity;
import com.evtelix.GeneralItem;
import com.evtelix.Harness;
import com.evtelix.IssuesListActivity;
import com.evtelix.R;
import com.evtelix.generalviews.GeneralItemsAdapter;
import com.evtelix.util.PreferencesHelper;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A card's star adds and removes a favourite; the Favourites page lists, pages, refreshes and checks again. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobTest {

	private ActivityController<IssuesListActivity> controller;
	private IssuesListActivity activity;

	@Before
	public void setUp() throws Exception {
		Harness.setUp();
	}

	/** Stars a top news card on and off, then checks it after its article; lists, pages and refreshes Favourites. */
	@Test
	public void starsCardsAndKeepsTheFavouritesPageInLine() throws Exception {
		Harness.signIn(RuntimeEnvironment.getApplication());
		controller = Robolectric.buildActivity(IssuesListActivity.class).setup();
		activity = controller.get();
		// The first top news item is starred throughout; its id is reused for server calls and for
		// the later paging check.
		long id = item(0).getId();
		card(0).findViewById(R.id.favourite_flipper).performClick();
		// Child 1 is shown while the request runs; the wait ends on the result, which is 2 for
		// starred and 0 for not.
		Harness.waitFor(() -> star(0) != 1);
		assertEquals(2, star(0));
		assertEquals(activity.getString(R.string.added_to_favourites), ShadowToast.getTextOfLatestToast());
		// The server's check endpoint confirms that the toggle reached it.
		assertTrue(call("GET", "/" + id + "/check").contains("\"inFavorites\":true"));
		card(0).findViewById(R.id.favourite_flipper).performClick();
		Harness.waitFor(() -> star(0) != 1);
		assertEquals(0, star(0));
		assertEquals(activity.getString(R.string.deleted_from_favourites), ShadowToast.getTextOfLatestToast());
		assertTrue(call("GET", "/" + id + "/check").contains("\"inFavorites\":false"));

		// The item is starred on the server while the article is open, and after resume the card
		// shows it, so the state is read again on return.
		backFromArticle("POST", id);
		Harness.waitFor(() -> star(0) == 2);

		// Stars every other id from 101 to 107, giving the seven favourites the paging check
		// expects.
		for (long other = 101; other <= 107; other++) {
			if (other != id) {
				call("POST", "/" + other);
			}
		}
		((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
		// Drawer row 2 opens Favourites, whose first page holds five items, newest first, so 107
		// leads.
		Harness.waitFor(() -> page() instanceof FavouritesFragment && items() != null && items().size() == 5);
		assertEquals(107, item(0).getId());
		// Scrolling to position 5 loads the next page, and the first item starred ends the list.
		list().scrollToPosition(5);
		Harness.waitFor(() -> items().size() == 7 && list().getAdapter().getItemCount() == 7);
		assertEquals(id, item(6).getId());

		call("POST", "/108");
		list().scrollToPosition(0);
		// After the refresh the list holds only the new first page of five, led by 108.
		pullToRefresh();
		Harness.waitFor(() -> ((GeneralItem) items().get(0)).getId() == 108);
		assertEquals(5, items().size());

		backFromArticle("DELETE", 108);
		// The count drops to four rather than showing a reloaded page of five, so 108 is taken out
		// of the shown list on return.
		Harness.waitFor(() -> items().size() == 4);
		assertEquals(107, item(0).getId());
		assertEquals("[]", Harness.tokensInClear.toString());
	}

	/** Opens the card's article, changes the item's favourite state on the server meanwhile and comes back. */
	private void backFromArticle(String method, long id) throws Exception {
		card(0).findViewById(R.id.card_layout).performClick();
		assertEquals(ArticleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// pause and stop stand for leaving to the article; restart, start and resume stand for
		// coming back.
		controller.pause().stop();
		call(method, "/" + id);
		controller.restart().start().resume();
	}

	/** Robolectric draws nothing, so a pull never ends its spinner animation: call the listener the pull ends in. */
	private void pullToRefresh() throws Exception {
		// mListener is the support library's private field that holds the refresh listener.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(page().getView().findViewById(R.id.swipe_container))).onRefresh();
	}

	private Fragment page() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private RecyclerView list() {
		// TopNewsFragment keeps a list per tab behind getCurrentLayout; other pages hold the list
		// in their own view, which is null before it is created.
		View view = page() instanceof TopNewsFragment ? ((TopNewsFragment) page()).getCurrentLayout() : page().getView();
		return view == null ? null : (RecyclerView) view.findViewById(R.id.result_list);
	}

	private List<?> items() {
		return list() == null ? null : ((GeneralItemsAdapter) list().getAdapter()).getItems();
	}

	/**
	 * Waits until the adapter holds the position, so a caller never indexes past the loaded items.
	 */
	private GeneralItem item(int position) throws InterruptedException {
		Harness.waitFor(() -> items() != null && items().size() > position);
		return (GeneralItem) items().get(position);
	}

	private View card(int position) throws InterruptedException {
		item(position);
		// A card can only be found once the layout manager has laid its row out.
		Harness.waitFor(() -> list().getLayoutManager().findViewByPosition(position) != null);
		return list().getLayoutManager().findViewByPosition(position);
	}

	private int star(int position) {
		View card = list().getLayoutManager().findViewByPosition(position);
		// -1 means the card is off screen or not yet laid out.
		return card == null ? -1 : ((ViewFlipper) card.findViewById(R.id.favourite_flipper)).getDisplayedChild();
	}

	/** A plain call to the server's favourites with the app's server token. */
	private String call(String method, String path) throws Exception {
		// path is appended to the favourites base, for example "/102/check" or "/108", and sent
		// with the token the app saved.
		return Harness.call(method, "/api/v1/private/favs" + path, null, PreferencesHelper.getAuthToken(activity));
	}
}
