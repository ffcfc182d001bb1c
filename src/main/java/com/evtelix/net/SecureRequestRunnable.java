/*
 * Carries one sign-in attempt onto a worker thread, so that fetchGoogleToken can make its blocking
 * token call away from the main thread.
 */
package com.evtelix.net;

import android.app.Activity;

final class SecureRequestRunnable implements Runnable {
	final Activity activity;
	final String email;
	final Request request;
	final ResponseListener listener;

	SecureRequestRunnable(Activity activity, String email, Request request, ResponseListener listener) {
		this.activity = activity;
		this.email = email;
		this.request = request;
		this.listener = listener;
	}

	@Override
	public void run() {
		SecurityUtils.fetchGoogleToken(activity, email, request, listener);
	}
}
