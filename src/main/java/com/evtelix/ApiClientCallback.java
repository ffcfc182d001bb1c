/*
 * Callback contract handed a Google API client once it has connected.
 */
package com.evtelix;

import com.google.android.gms.common.api.GoogleApiClient;

public interface ApiClientCallback {
	public void onApiClientConnected(GoogleApiClient client);
}
