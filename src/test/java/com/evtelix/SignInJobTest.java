/*
 * Covers signing in and logging off under Robolectric against the server that Harness starts. The
 * first test opens Favourites with no account: it answers the account picker's result, waits for
 * the Google and server tokens, and then replaces the server token with an unknown one to make the
 * app renew both. The second test starts signed in on Favourites and uses the drawer's log-off
 * dialog. drawer and favourites read the activity's views, and favourites returns null until a
 * Favourites page with a view is current, so waitFor conditions can poll it.
 */
package com.evtelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.evtelix.feeds.FavouritesFragment;
import com.evtelix.feeds.TopNewsFragment;
import com.evtelix.generalviews.GeneralItemsAdapter;
import com.evtelix.util.PreferencesHelper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Signing in through the account picker and both tokens, renewing them on a 403, logging off. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private IssuesListActivity activity;

	@Before
	public void setUp() throws Exception {
		Harness.setUp();
	}

	/** Favourites with no account: picker, Google token, server token, the list; an unknown server token is renewed. */
	@Test
	public void signsInThroughThePickerAndRenewsTokensOnA403() throws Exception {
		// A server token is taken directly for another Google token, and item 103 is favourited
		// through it; the regex keeps only the authToken value from the reply.
		String serverToken = Harness.call("POST", "/api/v1/auth/google", "{\"token\":\"other\"}", null).replaceAll(".*\"authToken\":\"([^\"]+)\".*", "$1");
		Harness.call("POST", "/api/v1/private/favs/103", null, serverToken);
		activity = Robolectric.buildActivity(IssuesListActivity.class).setup().get();
		// Drawer position 2 is Favourites. Without an account it starts the account picker for a
		// result and shows the sign_into_google toast.
		drawer().performItemClick(null, 2, 2);
		Harness.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		assertEquals(activity.getString(R.string.msg_sign_into_google), ShadowToast.getTextOfLatestToast());
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The result carries the account name and type extras that the app reads.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra("authAccount", "reader@example.com").putExtra("accountType", "com.google"));
		Harness.waitFor(() -> favourites() != null && favourites().size() == 1);
		assertEquals(103, ((GeneralItem) favourites().get(0)).getId());
		assertEquals("reader@example.com", PreferencesHelper.getAuthEmail(context));
		assertTrue(PreferencesHelper.getGoogleToken(context).startsWith("google-token-reader@example.com"));
		assertTrue(PreferencesHelper.getAuthToken(context).startsWith("evtelix-"));
		// Signed in, the drawer has five entries; after a confirmed log-off it has four.
		assertEquals(5, drawer().getAdapter().getCount());

		String googleToken = PreferencesHelper.getGoogleToken(context);
		// An unknown server token, saved with expiry 0, makes the next Favourites load fail. The
		// list still reaches two items, and both stored tokens differ afterwards, which shows that
		// the app renewed them and retried.
		PreferencesHelper.saveAuthToken(context, "evtelix-unknown", 0L);
		Harness.call("POST", "/api/v1/private/favs/105", null, serverToken);
		drawer().performItemClick(null, 2, 2);
		Harness.waitFor(() -> favourites() != null && favourites().size() == 2);
		assertNotEquals(googleToken, PreferencesHelper.getGoogleToken(context));
		assertNotEquals("evtelix-unknown", PreferencesHelper.getAuthToken(context));
	}

	/** The drawer's log-off entry asks first: cancelling keeps the account, confirming clears it and leaves the page. */
	@Test
	public void logOffClearsTheAccountOnlyWhenConfirmed() throws Exception {
		Harness.signIn(context);
		// Saved index 2 makes the launcher open straight on Favourites.
		PreferencesHelper.saveLastOpenedScreenIndex(context, 2);
		activity = Robolectric.buildActivity(IssuesListActivity.class).setup().get();
		Harness.waitFor(() -> favourites() != null && PreferencesHelper.isAuthenticated(context));
		assertEquals(5, drawer().getAdapter().getCount());

		// Cancelling leaves the email, the Google token, the signed-in state and all five drawer
		// entries unchanged.
		logOff(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("reader@example.com", PreferencesHelper.getAuthEmail(context));
		assertEquals("google-token-reader", PreferencesHelper.getGoogleToken(context));
		assertTrue(PreferencesHelper.isAuthenticated(context));
		assertEquals(5, drawer().getAdapter().getCount());

		// Confirming clears all three stored values, drops the drawer to four entries and replaces
		// the page with Top news.
		logOff(DialogInterface.BUTTON_POSITIVE);
		assertNull(PreferencesHelper.getAuthEmail(context));
		assertNull(PreferencesHelper.getGoogleToken(context));
		assertNull(PreferencesHelper.getAuthToken(context));
		assertEquals(4, drawer().getAdapter().getCount());
		assertTrue(activity.currentPage instanceof TopNewsFragment);
	}

	/**
	 * Drawer entry 4 opens the confirmation dialog. After the button click the main looper is
	 * idled, so the work the click posts has run before the caller asserts.
	 */
	private void logOff(int button) {
		drawer().performItemClick(null, 4, 4);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((AlertDialog) dialog).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ListView drawer() {
		return (ListView) activity.findViewById(R.id.left_drawer);
	}

	private List<?> favourites() {
		if (!(activity.currentPage instanceof FavouritesFragment) || activity.currentPage.getView() == null) {
			return null;
		}
		RecyclerView list = (RecyclerView) activity.currentPage.getView().findViewById(R.id.result_list);
		return ((GeneralItemsAdapter) list.getAdapter()).getItems();
	}
}
