/*
 * Accepts a TLS peer for the OkHttp client built in RequestFetcher only when the hostname equals
 * the API host, ignoring case; any other name is rejected, and the SSL session is not inspected.
 */
package com.evtelix.net;

import com.evtelix.util.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

class ApiHostnameVerifier implements HostnameVerifier {
	final RequestFetcher fetcher;

	ApiHostnameVerifier(RequestFetcher fetcher) {
		this.fetcher = fetcher;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		Logger.info("Hostname verifier: " + hostname);
		boolean verified = false;
		if ("secure.api-host.example".equalsIgnoreCase(hostname)) {
			verified = true;
			Logger.info("Hostname verified!!");
		}
		return verified;
	}
}
