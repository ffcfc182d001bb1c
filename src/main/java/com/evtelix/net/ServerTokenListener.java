/*
 * Handles the server's reply to the Google-token exchange. On success it stores the server auth
 * token and its expiry, then calls performSecureRequest again for the request that was waiting. A
 * 403 sends the flow back to a Google token refresh, and other errors reach the caller's listener.
 */
package com.evtelix.net;

import android.app.Activity;

import com.evtelix.util.ActionType;
import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.CategoryType;
import com.evtelix.util.Logger;
import com.evtelix.util.PreferencesHelper;
import com.evtelix.util.ScreenName;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

final class ServerTokenListener implements ResponseListener {
	final Activity activity;
	final Request request;
	final ResponseListener listener;

	ServerTokenListener(Activity activity, Request request, ResponseListener listener) {
		this.activity = activity;
		this.request = request;
		this.listener = listener;
	}

	@Override
	public void onSuccess(String response, int flags, String url) {
		String token = null;
		long expirationTimestamp = 0;
		// Both authToken and expirationTimestamp must be present; if either is missing, getString
		// or getLong throws and the response counts as an error.
		try {
			final JSONObject jsonObject = new JSONObject(response);
			Logger.info("Got response from Morgan server: " + jsonObject);
			token = jsonObject.getString("authToken");
			expirationTimestamp = jsonObject.getLong("expirationTimestamp");
			AnalyticsTracker.trackEvent(activity, ScreenName.SECURITY_UTILS, CategoryType.EVTELIX_AUTHENTICATION, ActionType.SUCCESS, "Got our server token");
		} catch (JSONException e) {
			Logger.error("performSecureRequest onError: " + e);
			final String message = "Exception:" + e;
			AnalyticsTracker.trackEvent(activity, ScreenName.SECURITY_UTILS, CategoryType.EVTELIX_AUTHENTICATION, ActionType.FAILED, message);
			// The error goes out as code -1 with the url of the token request, not the caller's
			// request.
			if (listener != null) {
				listener.onError(-1, message, url);
			}
			return;
		}

		// The token has to be saved before the retry, because performSecureRequest reads it back
		// from preferences.
		PreferencesHelper.saveAuthToken(activity, token, expirationTimestamp);
		Logger.showDebugToast(activity, "Got new token from tonek server: " + (token != null) + "; now continue to user request");
		Logger.info("continue? " + request + "; list: " + listener);
		// Without both a request and a listener, the token is still stored, but nothing is
		// retried.
		if (null != request && null != listener) {
			SecurityUtils.performSecureRequest(activity, request, listener);
		}
	}

	@Override
	public void onError(int errorCode, String error, String url) {
		// A 403 here means the Google token was rejected, so the caller's listener is not told and
		// the chain is retried instead.
		if (errorCode == HttpURLConnection.HTTP_FORBIDDEN) {
			Logger.showDebugToast(activity, "While retrieving server token got 403 - updating Google token");
			SecurityUtils.updateGoogleToken(activity, request, listener);
			AnalyticsTracker.trackEvent(activity, ScreenName.SECURITY_UTILS, CategoryType.EVTELIX_AUTHENTICATION, ActionType.FAILED, "403-updating Google token");
		}
		else if (listener != null) {
			listener.onError(errorCode, error, url);
			AnalyticsTracker.trackEvent(activity, ScreenName.SECURITY_UTILS, CategoryType.EVTELIX_AUTHENTICATION, ActionType.FAILED, "ServerError:" + error);
		}
		else {
			Logger.error("SecurityUtils::onError() got null listener!!");
			AnalyticsTracker.trackEvent(activity, ScreenName.SECURITY_UTILS, CategoryType.EVTELIX_AUTHENTICATION, ActionType.FAILED, "NULL listener!!");
		}
	}

}
