package com.evtelix.net;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Toast;

import com.evtelix.R;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * Shows an auth failure on the UI thread: a Play services dialog, the recovery activity, or a
 * toast.
 */
final class AuthErrorDisplay implements Runnable {
	final Exception exception;
	final Activity activity;

	AuthErrorDisplay(Exception exception, Activity activity) {
		this.exception = exception;
		this.activity = activity;
	}

	@Override
	public void run() {
		if (exception instanceof GooglePlayServicesAvailabilityException) {
			// The Google Play services APK is old, disabled, or not present.
			// Show a dialog created by Google Play services that allows
			// the user to update the APK
			int statusCode = ((GooglePlayServicesAvailabilityException) exception)
					.getConnectionStatusCode();
			// Request code 2 returns to SecurityUtils.handleActivityResult, in its recovery
			// branch.
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(statusCode, activity,
					2);
			dialog.show();
		} else if (exception instanceof UserRecoverableAuthException) {
			// Unable to authenticate, such as when the user has not yet granted
			// the app access to the account, but the user can fix this.
			// Forward the user to an activity in Google Play services.
			Intent intent = ((UserRecoverableAuthException) exception).getIntent();
			// Same request code 2 as the Play services dialog, so both land in one branch.
			activity.startActivityForResult(intent, 2);
		}
		else {
			// Any other exception is shown through its toString, appended to the message.
			String message = activity.getResources().getString(R.string.error_sign_into_google) + exception;
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
		}
	}
}
