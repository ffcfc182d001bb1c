// Stand-in for Google Play services' GoogleAuthUtil: makes a Google token for the account, with no Google servers.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public class GoogleAuthUtil {

	private static int tokenCount;

	// A new token on each call, made from the account name and a counter.
	public static synchronized String getToken(Context context, String accountName, String scope)
			throws IOException, GoogleAuthException {
		// The scope is ignored here, unlike the real token call.
		tokenCount++;
		return "google-token-" + accountName + "-" + tokenCount;
	}
}
