/*
 * Once a Google API client is connected, tells the App Indexing API that the article, identified
 * by the activity's title and this URI, has started or stopped being viewed. The status comes back
 * later through AppIndexResultCallback, which only logs it. The constructor flag fixes which of
 * the two calls is sent.
 */
package com.evtelix;

import android.net.Uri;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

class AppIndexingAction implements ApiClientCallback {
	
	final ArticleActivity activity;
	final Uri uri;
	final boolean startIndexing;

	AppIndexingAction (ArticleActivity activity, Uri uri, boolean startIndexing) {
		this.activity = activity;
		this.uri = uri;
		this.startIndexing = startIndexing;
	}
	
	@Override
	public void onApiClientConnected(GoogleApiClient client) {
		// Construct an Action object to indicate a view of the content.
		Action action = Action.newAction("http://schema.org/ViewAction", activity.title, uri);
		// The title is read from the activity at connection time, not at construction.
		PendingResult<Status> pendingResult;
		if (startIndexing) {
			// Call the AppIndexApi method.
			pendingResult = AppIndex.AppIndexApi.start(client, action);
		}
		else {
			pendingResult = AppIndex.AppIndexApi.end(client, action);
		}
		// The result arrives asynchronously, so nothing here waits for it.
		pendingResult.setResultCallback(new AppIndexResultCallback(this));
	}
}
