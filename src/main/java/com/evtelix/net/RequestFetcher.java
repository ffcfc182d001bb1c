/*
 * Process-wide entry point for network requests. It builds one OkHttp client whose TLS trust comes
 * from a single certificate bundled as a raw resource, and whose hostname check is
 * ApiHostnameVerifier. fetch first answers from RequestsCache when it can, then always starts a
 * DownloadTask, which uses this fetcher's client and cache.
 */
package com.evtelix.net;

import android.app.Activity;
import android.content.Context;

import okhttp3.OkHttpClient;

import com.evtelix.R;
import com.evtelix.cache.RequestsCache;
import com.evtelix.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class RequestFetcher {

	public static final String TAG = RequestFetcher.class.getSimpleName();

	private static RequestFetcher instance;

	/**
	 * The first caller's context builds the instance; later calls reuse it and ignore their
	 * context.
	 */
	public static final RequestFetcher getInstance(Context context) {
		if (instance == null) {
			instance = new RequestFetcher(context);
		}
		return instance;
	}

	OkHttpClient client;

	RequestsCache cache;

	private RequestFetcher(Context context) {
		initClient(context);
		cache = RequestsCache.getInstance(context);
	}

	/**
	 * A cacheable request can get two onSuccess calls: the cached body right away with flags 5,
	 * then the network body from DownloadTask with the request's flags plus 1.
	 */
	public void fetch(Activity activity, Request request, ResponseListener listener) {

		if (null == listener) {
			Logger.error("RequestFetcher got null listener for request: " + request);
			return;
		}

		if (request.isCacheable()) {
			if (cache.containsRequest(request)) {
				final String response = cache.loadRequestResponse(request);
				final String url = request.getUrl();
				// flags 5: response served from cache
				listener.onSuccess(response, 5, url);
			}
		}

		// The network call runs even after a cache hit, so cached data is followed by the fresh
		// response.
		new DownloadTask(this, activity, request, listener).execute();
	}

	private void initClient(Context context) {
		CertificateFactory cf = null;
		try {
			cf = CertificateFactory.getInstance("X.509");
		} catch (CertificateException e) {
			e.printStackTrace();
		}

		// The bundled certificate is the only trust anchor put into the keystore below.
		InputStream caInput = context.getResources().openRawResource(R.raw.elk_cert);
		Certificate ca = null;
		try {
			ca = cf.generateCertificate(caInput);
		} catch (CertificateException e) {
			Logger.error("Exception trying to generate certificate: " + e);
		} finally {
			try {
				caInput.close();
			} catch (IOException e) {
				Logger.error("Exception trying to close cert: " + e);
			}
		}

		// Create a KeyStore containing our trusted CAs
		String keyStoreType = KeyStore.getDefaultType();
		KeyStore keyStore = null;
		try {
			keyStore = KeyStore.getInstance(keyStoreType);

			// Loading with null sets up an empty keystore, which must happen before
			// setCertificateEntry can add the certificate.
			keyStore.load(null, null);
			keyStore.setCertificateEntry("ca", ca);
		} catch (KeyStoreException e) {
			Logger.error("Exception trying to create keystore: " + e);
		} catch (Exception e) {
			Logger.error("Exception trying set certificate: " + e);
		}

		// Create a TrustManager that trusts the CAs in our KeyStore
		String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
		TrustManagerFactory tmf = null;
		try {
			tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
			// The trust manager is built from that one-entry keystore, not the system store, so
			// peers must chain to the bundled certificate.
			tmf.init(keyStore);
		} catch (NoSuchAlgorithmException e) {
			Logger.error("Exception trying get trust manager: " + e);
		} catch (KeyStoreException e) {
			Logger.error("Exception trying init keystore: " + e);
		}

		// Create an SSLContext that uses our TrustManager
		SSLContext sslContext = null;
		try {
			sslContext = SSLContext.getInstance("TLS");
		} catch (NoSuchAlgorithmException e) {
			Logger.error("Exception trying get SSL context instance: " + e);
		}
		try {
			sslContext.init(null, tmf.getTrustManagers(), null);
		} catch (KeyManagementException e) {
			Logger.error("Exception trying to init SSL context: " + e);
		}

		final SSLSocketFactory socketFactory = sslContext.getSocketFactory();
		final OkHttpClient.Builder builder = new OkHttpClient.Builder().sslSocketFactory(socketFactory);
		// The verifier only accepts the API host, so this client cannot complete TLS with any
		// other host.
		builder.hostnameVerifier(new ApiHostnameVerifier(this));
		client = builder.build();
	}

}
