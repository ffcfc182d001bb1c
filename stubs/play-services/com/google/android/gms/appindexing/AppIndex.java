// Stand-in for Google Play services' AppIndex: the app indexing API and its entry point.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {

	public static final Api API = new Api();

	public static final AppIndexApi AppIndexApi = new AppIndexApi();
}
