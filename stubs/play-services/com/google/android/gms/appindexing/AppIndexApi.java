// Stand-in for Google Play services' AppIndexApi: records the indexing calls, each of which succeeds.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Each call only records the action and at once reports success, unlike Play services, which sends
 * it to Google's index.
 */
public class AppIndexApi {

	public final List<Action> started = new ArrayList<Action>();
	public final List<Action> ended = new ArrayList<Action>();

	AppIndexApi() {
	}

	public PendingResult<Status> start(GoogleApiClient client, Action action) {
		started.add(action);
		return new PendingResult<Status>(new Status(ConnectionResult.SUCCESS));
	}

	public PendingResult<Status> end(GoogleApiClient client, Action action) {
		ended.add(action);
		return new PendingResult<Status>(new Status(ConnectionResult.SUCCESS));
	}
}
