/*
 * Works the Subscriptions screen of a signed-in activity, which opens there directly because
 * screen index 1 is saved before the activity is built. Every check reads the views of whichever
 * fragment is in the content frame. That is either the feed grid, whose rows carry a name and a
 * subscribe checkbox, or the issues list shown for one feed. Helpers locate rows by their shown
 * name, so the names and order sent by the server decide what waitForGrid expects. Slide
 * animations are advanced with idle, which moves the main looper's clock forward, while network
 * results are polled with Harness.waitFor.
 */
package com.evtelix.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtelix.Harness;
import com.evtelix.IssuesListActivity;
import com.evtelix.R;
import com.evtelix.util.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The feed grid, its subscribe boxes, a feed's items, and adding a feed by its URL. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsJobTest {

	private IssuesListActivity activity;

	@Before
	public void setUp() throws Exception {
		Harness.setUp();
		Harness.signIn(RuntimeEnvironment.getApplication());
		PreferencesHelper.saveLastOpenedScreenIndex(RuntimeEnvironment.getApplication(), 1);
		activity = Robolectric.buildActivity(IssuesListActivity.class).setup().get();
	}

	/** The boxes toggle on the server, a feed's items slide in under its name, back shows the grid. */
	@Test
	public void togglesSubscriptionsAndShowsAFeedsItems() throws Exception {
		// Tech Daily starts subscribed and World Report does not; the grid lists the four feeds in
		// the server's order.
		waitForGrid("Tech Daily", "World Report", "Science Now", "Sports Wire");
		assertTrue(box("Tech Daily").isChecked());
		assertFalse(box("World Report").isChecked());
		box("Tech Daily").performClick();
		box("World Report").performClick();
		// Boxes are disabled while their request runs, so both being enabled means both answers
		// came back.
		Harness.waitFor(() -> box("World Report").isEnabled() && box("Tech Daily").isEnabled());
		assertTrue(box("World Report").isChecked());
		assertFalse(box("Tech Daily").isChecked());

		// Kept so the wait below can tell when drawer row 1 has rebuilt the screen with a new
		// view.
		View oldGrid = page(R.id.subscriptions_gridlayout);
		((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
		Harness.waitFor(() -> page(R.id.subscriptions_gridlayout) != oldGrid);
		waitForGrid("Tech Daily", "World Report", "Science Now", "Sports Wire");
		// The rebuilt grid reads the states from the server, so they must match the clicks made
		// above.
		Harness.waitFor(() -> box("World Report").isChecked() && !box("Tech Daily").isChecked());

		row("World Report").performClick();
		// 400 ms lets the slide finish; after it the title is the feed's name and the grid is
		// gone.
		idle(400);
		assertEquals("World Report", activity.getTitle().toString());
		assertEquals(View.GONE, page(R.id.subscriptions_gridlayout).getVisibility());
		// Only rows attached to the list are read, which is enough for two items.
		Harness.waitFor(() -> titles(R.id.subscriptions_issues, R.id.title_text).equals(Arrays.asList(
				"The old harbour reopens", "The new river bridge opens to walkers")));

		activity.onBackPressed();
		// Back reverses the slide and restores the screen title, hiding the issues.
		idle(600);
		assertEquals("Subscriptions", activity.getTitle().toString());
		assertEquals(View.VISIBLE, page(R.id.subscriptions_gridlayout).getVisibility());
		assertEquals(View.GONE, page(R.id.subscriptions_issues).getVisibility());
		assertEquals("[]", Harness.tokensInClear.toString());
	}

	/** A malformed URL is refused in the open dialog; a feed's URL adds it, shows its items, reloads the grid. */
	@Test
	public void addsAFeedByItsUrl() throws Exception {
		waitForGrid("Tech Daily", "World Report", "Science Now", "Sports Wire");
		AlertDialog dialog = openDialog();
		type(dialog, "not a url");
		// A malformed URL sets an error on the field, and the dialog stays open.
		assertEquals(activity.getString(R.string.dlg_add_url_error), editText(dialog).getError().toString());
		assertTrue(dialog.isShowing());

		type(dialog, "gardennotes.example/feed");
		assertFalse(dialog.isShowing());
		idle(600);
		assertEquals("http://gardennotes.example/feed", activity.getTitle().toString());
		Harness.waitFor(() -> titles(R.id.subscriptions_issues, R.id.title_text).equals(Arrays.asList(
				"Tomatoes in pots on a balcony", "Planting bulbs in autumn")));

		activity.onBackPressed();
		idle(600);
		// The added feed comes back from the server as Garden Notes and joins the grid at the end,
		// already subscribed.
		waitForGrid("Tech Daily", "World Report", "Science Now", "Sports Wire", "Garden Notes");
		assertTrue(box("Garden Notes").isChecked());
		assertEquals("[]", Harness.tokensInClear.toString());
	}

	/** An address that is no feed: the server's {"error":..} answer shows the network error under the URL. */
	@Test
	public void showsAnErrorForAnAddressThatIsNoFeed() throws Exception {
		waitForGrid("Tech Daily", "World Report", "Science Now", "Sports Wire");
		type(openDialog(), "nofeed.example/rss");
		idle(600);
		TextView error = (TextView) page(R.id.subscriptions_issues).findViewById(R.id.loading_text);
		// The loading text takes the network error string and is shown in place of items.
		Harness.waitFor(() -> error.getText().toString().equals(activity.getString(R.string.network_error)));
		assertEquals(View.VISIBLE, error.getVisibility());
	}

	private AlertDialog openDialog() {
		page(R.id.add_new_rss_button).performClick();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Sets the text and then presses the positive button, which runs the dialog's URL check.
	 */
	private static void type(AlertDialog dialog, String url) {
		editText(dialog).setText(url);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static EditText editText(AlertDialog dialog) {
		// R.id.custom is the frame AlertDialog gives a custom view, and the field is its first
		// child.
		return (EditText) ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
	}

	private static void idle(long millis) {
		// Runs every main looper task that falls due within the given time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private View page(int id) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(id);
	}

	private void waitForGrid(String... names) throws InterruptedException {
		Harness.waitFor(() -> titles(R.id.subscriptions_gridlayout, R.id.preview_text).equals(Arrays.asList(names)));
	}

	/**
	 * Returns an empty list while the layout is missing, so the waits keep polling; getChildCount
	 * counts only attached rows, not every adapter item.
	 */
	private List<String> titles(int layoutId, int textId) {
		List<String> titles = new ArrayList<>();
		View layout = page(layoutId);
		if (layout == null) {
			return titles;
		}
		// The grid and the issues list use different list ids inside their layouts.
		RecyclerView list = (RecyclerView) layout.findViewById(layoutId == R.id.subscriptions_gridlayout ? R.id.subscriptions_gridview : R.id.result_list);
		for (int i = 0; i < list.getChildCount(); i++) {
			titles.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
		}
		return titles;
	}

	private View row(String name) {
		RecyclerView grid = (RecyclerView) page(R.id.subscriptions_gridview);
		for (int i = 0; i < grid.getChildCount(); i++) {
			View row = grid.getChildAt(i);
			if (((TextView) row.findViewById(R.id.preview_text)).getText().toString().equals(name)) {
				// Returns the row's subscription_layout, which takes the click that opens the feed
				// and holds the checkbox.
				return row.findViewById(R.id.subscription_layout);
			}
		}
		// Fails with the feed's name here instead of a null pointer later.
		throw new AssertionError("no feed " + name);
	}

	private CheckBox box(String name) {
		return (CheckBox) row(name).findViewById(R.id.subscribed_checkbox);
	}
}
