/*
 * Logs the outcome of an app-indexing call: a debug line on success, or an error line that carries
 * the status text on failure.
 */
package com.evtelix;

import com.evtelix.util.Logger;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

class AppIndexResultCallback implements ResultCallback {
	
	final AppIndexingAction owner;

	AppIndexResultCallback(AppIndexingAction owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResult(Result result) {
		// The cast relies on the result being a Status, which is what AppIndexingAction's pending
		// result yields.
		handleStatus((Status)result);
	}
	
	public void handleStatus(Status status) {
		if (status.isSuccess()) {
			Logger.debugWithTag("AppIndexing", "Recorded view successfully.");
		} else {
			Logger.errorWithTag("AppIndexing", "There was an error recording view: "
					+ status.toString());
		}
	}
}
