/*
 * Runs the sign-in chain for authenticated requests. performSecureRequest needs a Google token and
 * a server token from preferences. Without the Google token it goes to updateGoogleToken, which
 * checks Play services and starts a worker thread for fetchGoogleToken. That step stores a Google
 * token and calls updateServerToken, which POSTs it to the auth endpoint; ServerTokenListener
 * stores the server token and calls performSecureRequest again. Request codes 1 and 2 link the
 * activity results back through handleActivityResult.
 */
package com.evtelix.net;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.evtelix.ArticleActivity;
import com.evtelix.IssuesListActivity;
import com.evtelix.R;
import com.evtelix.util.ActionType;
import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.CategoryType;
import com.evtelix.util.Logger;
import com.evtelix.util.PreferencesHelper;
import com.evtelix.util.ScreenName;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class SecurityUtils {

	private static String scope = null;

	/**
	 * The calling activity forwards its results here; false means the code is not 1 or 2, so the
	 * activity should handle it itself.
	 */
	public static boolean handleActivityResult(int requestCode, final int resultCode, final Intent data, final Activity activity, final Request request, final ResponseListener listener) {
		boolean isHandled = true;
		// 1: account picker result
		if (requestCode == 1) {
			// On cancel the pending request is dropped, and the caller's listener is never called.
			if (resultCode == Activity.RESULT_CANCELED) {
				Logger.info("User cancelled the request :(");
				AnalyticsTracker.trackEvent(activity, ScreenName.SECURITY_UTILS, CategoryType.GOOGLE_AUTHENTICATION, ActionType.FAILED, "User cancelled the request :(");
			}
			else {
				String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
				String accountType = data.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
				PreferencesHelper.saveAuthEmail(activity, accountName, accountType);
				Logger.info("Got a result from accounts dialog!\n Email: " + accountName);
				// With the chosen account now stored, the chain restarts and gets past the
				// missing-email branch.
				updateGoogleToken(activity, request, listener);
			}
		}
		// 2: recovery from a Google auth / Play services error
		else if (requestCode == 2) {
			// Code 2 only records the event; the request waiting behind the recovery screen is not
			// resumed.
			Logger.error("Need to handle authorize result here!...but then we need to save old request?");
			AnalyticsTracker.trackEvent(activity, ScreenName.SECURITY_UTILS, CategoryType.GOOGLE_AUTHENTICATION, ActionType.FAILED, "REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR");
		}
		else {
			isHandled = false;
		}
		return isHandled;
	}

	/**
	 * Also the retry path for a 403 from either listener. The token work runs on a new thread,
	 * because the Google token call in fetchGoogleToken blocks.
	 */
	public static void updateGoogleToken(final Activity activity, final Request request, final ResponseListener listener) {

		final int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		// When Play services is not usable, a dialog with request code 2 is shown and no thread is
		// started.
		if (errorCode == ConnectionResult.SUCCESS) {
			final String email = PreferencesHelper.getAuthEmail(activity);
			// With no stored account, the user is prompted, but the worker thread below still
			// starts; fetchGoogleToken then opens the account picker because the email is null.
			if (null == email) {
				Toast.makeText(activity, R.string.msg_sign_into_google, Toast.LENGTH_LONG).show();
				AnalyticsTracker.trackEvent(activity, ScreenName.SECURITY_UTILS, CategoryType.GOOGLE_AUTHENTICATION, ActionType.SUCCESS, activity.getResources().getString(R.string.msg_sign_into_google));

				if (activity instanceof IssuesListActivity) {
					((IssuesListActivity) activity).requestGoogleSignIn();
				}
				else if (!(activity instanceof ArticleActivity)) {
					AnalyticsTracker.trackEvent(activity, ScreenName.SECURITY_UTILS, CategoryType.HANDLED_EXCEPTION, ActionType.FAILED, "updateGoogleToken() context has weird instanceof: " + activity);
				}
			}
			else {
				AnalyticsTracker.trackEvent(activity, ScreenName.SECURITY_UTILS, CategoryType.GOOGLE_AUTHENTICATION, ActionType.SUCCESS, "Got Google token for [user email]");
			}

			new Thread(new SecureRequestRunnable(activity, email, request, listener)).start();
		}
		else {
			// The error dialog uses request code 2, the same code AuthErrorDisplay uses, so
			// handleActivityResult treats both alike.
			GooglePlayServicesUtil.showErrorDialogFragment(errorCode, activity, 2);
			AnalyticsTracker.trackEvent(activity, ScreenName.SECURITY_UTILS, CategoryType.GOOGLE_AUTHENTICATION, ActionType.FAILED, activity.getResources().getString(R.string.no_google_service_msg, errorCode));
		}
	}

	/**
	 * Checks the Google token first, then the server token, and fetches only once both are stored;
	 * each missing token starts a step that later calls this method again.
	 */
	public static void performSecureRequest(final Activity activity, final Request request, final ResponseListener listener) {

		String googleToken = PreferencesHelper.getGoogleToken(activity);
		if (googleToken == null) {
			updateGoogleToken(activity, request, listener);
			return;
		}

		final String authToken = PreferencesHelper.getAuthToken(activity);
		if (authToken == null) {
			updateServerToken(activity, request, listener);
		}
		else if (authToken != null) {
			// Token is here - we can fetch the request
			request.addHeader("x-reader-auth-token", authToken);
			// GoogleTokenListener lets a 403 on this request restart the chain instead of reaching
			// the caller.
			RequestFetcher.getInstance(activity).fetch(activity, request, new GoogleTokenListener(listener, request, activity));
		}
	}

	private static void updateServerToken(final Activity activity, final Request request, final ResponseListener listener) {
		String googleToken = PreferencesHelper.getGoogleToken(activity);

		Logger.info("While updating ServerToken... google token was retrieved: " + (googleToken != null) + "; request: " + request);

		if (googleToken != null) {

			// Not cacheable, so each server token exchange goes to the network; it is
			// authenticated, so its URL still gets the locale query.
			final Request tokenRequest = new Request(HttpMethod.POST, "https://secure.api-host.example/api/v1/auth/google", false, true);
			tokenRequest.addHeader("Accept", "application/json");
			// The token is placed between quotes without escaping, so the JSON body is only well
			// formed if the token has no quote or backslash.
			tokenRequest.setBody("{\"token\":\"" + googleToken + "\"}");

			RequestFetcher.getInstance(activity).fetch(activity, tokenRequest, new ServerTokenListener(activity, request, listener));
		}
		else {
			// try again...
			updateGoogleToken(activity, request, listener);
			Logger.error("Something went very wierd: No Google Token is saved!");
		}
	}

	/**
	 * Runs on the worker thread started in updateGoogleToken.
	 */
	static void fetchGoogleToken(final Activity activity, String email, Request request, final ResponseListener listener) {
		if (email == null) {
			Logger.debug("Got null email - retrieving it from user...");
			// Opens the account picker for Google accounts only; its result comes back with
			// request code 1 to handleActivityResult.
			Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
			activity.startActivityForResult(intent, 1);
			return;
		}
		try {
			Logger.debug("Updating Google token for email: " + email);
			// Blocking token call, so it has to stay on the worker thread; on success the server
			// exchange starts from this same thread.
			String googleToken = GoogleAuthUtil.getToken(activity, email, getScope());
			PreferencesHelper.saveGoogleToken(activity, googleToken);
			updateServerToken(activity, request, listener);
		} catch (Exception e) {
			Logger.error("performSecureRequest got ex: " + e);
			// Any failure is shown on the main thread, because AuthErrorDisplay opens dialogs,
			// activities or toasts.
			activity.runOnUiThread(new AuthErrorDisplay(e, activity));
		}
	}

	/**
	 * Builds the scope once and keeps it in a static field for later calls.
	 */
	private static String getScope() {
		if (scope == null) {

			final String scopeEnc = "bwgmjtjf<viw|ls<fpnkuualh?8893:9=9=18<1rw8df9yw88383pf>";
			final String scopeConst = scopeEnc + ":k64sh9<jjgyn|kk0dtuy5hqrkqk|tgugtt{fpw2hut";
			final StringBuffer sb = new StringBuffer();
			for (int j = 0; j < scopeConst.length(); j++) {
				final char c = scopeConst.charAt(j);
				// Each character is lowered by 1 plus its index modulo 7, so index 0 drops by 1,
				// index 6 by 7 and index 7 by 1 again.
				char c2 = (char) ((int) c - (1 + j % 7));
				sb.append(c2);
			}
			scope = sb.toString();
			Logger.info("SecurityUtils::Got restored scope: " + scope);
		}
		return scope;
	}

}
