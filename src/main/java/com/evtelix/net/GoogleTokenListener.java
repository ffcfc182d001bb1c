/*
 * Wraps the caller's listener for an authenticated request. A 403 refreshes the Google token
 * through SecurityUtils, which restarts the whole sign-in chain and later retries the same
 * request. Other errors are passed on and sent to analytics.
 */
package com.evtelix.net;

import android.app.Activity;

import com.evtelix.util.ActionType;
import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.CategoryType;
import com.evtelix.util.Logger;
import com.evtelix.util.ScreenName;

import java.net.HttpURLConnection;

final class GoogleTokenListener implements ResponseListener {
	final ResponseListener listener;
	final Request request;
	final Activity activity;

	GoogleTokenListener(ResponseListener listener, Request request, Activity activity) {
		this.listener = listener;
		this.request = request;
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response, int flags, String url) {
		if (listener != null) {
			// Reports the request's own URL rather than the url argument, so the caller sees the
			// address it asked for.
			listener.onSuccess(response, flags, request.getUrl());
		}
	}

	@Override
	public void onError(int errorCode, String error, String url) {
		// A 403 means the server token was rejected; the caller's listener is not told, because
		// the retry will eventually call it.
		if (errorCode == HttpURLConnection.HTTP_FORBIDDEN) {
			Logger.showDebugToast(activity, "While performing request got 403 - updating all tokens");
			SecurityUtils.updateGoogleToken(activity, request, listener);
		}
		else if (listener != null) {
			listener.onError(errorCode, error, url);
			AnalyticsTracker.trackEvent(activity, ScreenName.SECURITY_UTILS, CategoryType.GOOGLE_AUTHENTICATION, ActionType.FAILED, "Got error: " + error + "; code: " + errorCode);
		}
		else {
			Logger.error("SecurityUtils::onError() got null listener!");
			AnalyticsTracker.trackEvent(activity, ScreenName.SECURITY_UTILS, CategoryType.GOOGLE_AUTHENTICATION, ActionType.FAILED, "NULL listener!");
		}
	}

}
