package com.evtelix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evtelix.Harness;
import com.evtelix.IssuesListActivity;
import com.evtelix.R;
import com.evtelix.RequestActivity;
import com.evtelix.util.PreferencesHelper;

import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sign-in chain's branches: which token is fetched when, and what the token listeners do with each answer. */
@RunWith(RobolectricTestRunner.class)
public class SignInChainTest {

	private static final String CHECK = "https://secure.api-host.example/api/v1/private/favs/103/check";

	private final Context context = RuntimeEnvironment.getApplication();
	private final Request request = new Request(HttpMethod.GET, CHECK, false, false);
	private Activity activity;
	private Answer answer;

	@Before
	public void setUp() throws Exception {
		Harness.setUp();
		Harness.signIn(context);
		activity = Robolectric.buildActivity(RequestActivity.class).setup().get();
	}

	/** performSecureRequest fetches only the tokens it lacks, with no account picker while an account is known. */
	@Test
	public void performSecureRequestFetchesOnlyMissingTokens() throws Exception {
		call(listener -> SecurityUtils.performSecureRequest(activity, request, listener));
		assertEquals("google-token-reader", PreferencesHelper.getGoogleToken(context));
		String serverToken = PreferencesHelper.getAuthToken(context);
		assertTrue(serverToken.startsWith("evtelix-"));
		call(listener -> SecurityUtils.performSecureRequest(activity, request, listener));
		assertEquals(serverToken, PreferencesHelper.getAuthToken(context));

		PreferencesHelper.saveGoogleToken(context, null);
		PreferencesHelper.saveAuthToken(context, null, 0L);
		call(listener -> SecurityUtils.performSecureRequest(activity, request, listener));
		assertTrue(PreferencesHelper.getGoogleToken(context).startsWith("google-token-reader@example.com"));
		assertNotEquals(serverToken, PreferencesHelper.getAuthToken(context));
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	/** The token listeners pass answers on with the request's URL, keep a server token, fail on an answer without one, and renew on its 403. */
	@Test
	public void tokenListenersPassAnswersOnOrRenewTokens() throws Exception {
		answer = new Answer();
		new GoogleTokenListener(answer, request, activity).onSuccess("{}", 1, "http://other.example/");
		assertEquals(CHECK, answer.url);
		new GoogleTokenListener(answer, request, activity).onError(404, "Not found", CHECK);
		assertEquals(404, answer.code);
		new ServerTokenListener(activity, request, answer).onError(500, "Server error", CHECK);
		assertEquals(500, answer.code);
		new ServerTokenListener(activity, request, answer).onSuccess("{}", 1, CHECK);
		assertEquals(-1, answer.code);

		call(listener -> SecurityUtils.performSecureRequest(activity, request, listener));
		String serverToken = PreferencesHelper.getAuthToken(context);
		PreferencesHelper.saveAuthToken(context, null, 0L);
		String json = "{\"authToken\":\"" + serverToken + "\",\"expirationTimestamp\":123}";
		call(listener -> new ServerTokenListener(activity, request, listener).onSuccess(json, 1, CHECK));
		assertEquals(serverToken, PreferencesHelper.getAuthToken(context));
		assertEquals(123, PreferencesHelper.getAuthTokenExpiry(context));

		call(listener -> new ServerTokenListener(activity, request, listener).onError(403, "Forbidden", CHECK));
		assertTrue(PreferencesHelper.getGoogleToken(context).startsWith("google-token-reader@example.com"));
	}

	/** saveAuthToken rebuilds the drawer menu (with its log-off entry) only when the user was not signed in. */
	@Test
	public void saveAuthTokenRefreshesTheMenuOnlyOnSignIn() throws Exception {
		IssuesListActivity main = Robolectric.buildActivity(IssuesListActivity.class).setup().get();
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		assertEquals(4, drawer.getAdapter().getCount());
		PreferencesHelper.saveAuthToken(main, "evtelix-first", 0L);
		ListAdapter signedIn = drawer.getAdapter();
		assertEquals(5, signedIn.getCount());
		PreferencesHelper.saveAuthToken(main, "evtelix-second", 0L);
		assertSame(signedIn, drawer.getAdapter());
	}

	/** Starts the favourite check with a fresh answer and waits for it to come back from the server. */
	private void call(Consumer<ResponseListener> start) throws Exception {
		answer = new Answer();
		start.accept(answer);
		Harness.waitFor(() -> answer.code != 0);
		assertEquals(200, answer.code);
		assertEquals("{\"itemId\":103,\"inFavorites\":false}", answer.body);
	}

	/** What the chain hands to the caller's listener. */
	private static final class Answer implements ResponseListener {
		int code;
		String body;
		String url;

		@Override
		public void onSuccess(String response, int flags, String url) {
			this.code = 200;
			this.body = response;
			this.url = url;
		}

		@Override
		public void onError(int errorCode, String error, String url) {
			this.code = errorCode;
		}
	}
}
