/*
 * Describes one HTTP call: method, base URL, an optional extra query string, headers, a JSON body
 * and flags. getUrl builds the full address, adding the locale query for authenticated calls.
 * buildRequest turns this into an OkHttp request, and the cacheable flag and the URL are also used
 * by the fetcher and the cache.
 */
package com.evtelix.net;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.evtelix.util.PreferencesHelper;

import java.util.HashMap;

public class Request {

	public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
	/**
	 * Shared empty JSON body, because OkHttp requires a non-null body for POST and PUT.
	 */
	private static final RequestBody EMPTY_BODY = RequestBody.create(JSON_MEDIA_TYPE, "");
	private final HttpMethod mMethod;
	private String mUrl;
	private String mExtraGetString;
	private HashMap<String, String> mHeaders;
	private String mBody;
	private int mFlags;
	private boolean mCacheable;
	private boolean mAuthRequired;

	public Request(HttpMethod method, String url, boolean cacheable, boolean isAuthRequired) {
		mHeaders = new HashMap<>();
		mMethod = method;
		mUrl = url;
		mCacheable = cacheable;
		mAuthRequired = isAuthRequired;
	}

	public String getUrl() {
		String fullUrl = mUrl;
		// Authenticated URLs always get the locale query: built with false when the extra string
		// comes before it, and with true when it stands alone. Unauthenticated URLs get only the
		// extra string.
		if (mAuthRequired) {
			if (mExtraGetString != null) {
				fullUrl += mExtraGetString + PreferencesHelper.getLocaleQuery(false);
			}
			else {
				fullUrl += PreferencesHelper.getLocaleQuery(true);
			}
		}
		else if (mExtraGetString != null) {
			fullUrl += mExtraGetString;
		}

		return fullUrl;
	}

	public okhttp3.Request buildRequest() {

		RequestBody body = null;
		if (mBody != null){
			body = RequestBody.create(JSON_MEDIA_TYPE, mBody);
		}

		final okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(getUrl());

		switch (mMethod) {
			// Any method without its own case, including GET and DEPRECATED_GET_OR_POST, is sent
			// as GET.
			default:
				builder.get();
				break;

			case POST:
				builder.post(body == null ? EMPTY_BODY : body);
				break;

			case PUT:
				builder.put(body == null ? EMPTY_BODY : body);
				break;

			case DELETE:
				// DELETE takes the body as it is, so with no body set it passes null, unlike POST
				// and PUT.
				builder.delete(body);
				break;
		}

		if (mHeaders.size() > 0) {
			// Headers.of builds the whole header set from the map, so a second addHeader with the
			// same name replaces the first value.
			builder.headers(Headers.of(mHeaders));
		}

		return builder.build();
	}

	/**
	 * The name and value are joined without a separator, so the name has to carry any "&" or "="
	 * needed.
	 */
	public void setExtraGetString(String name, String value) {
		mExtraGetString = name + value;
	}

	public void clearExtraGetString() {
		mExtraGetString = null;
	}

	public void resetFlags() {
		mFlags = 0;
	}

	public void addFlags(int flags) {
		mFlags |= flags;
	}

	public int getFlags() {
		return mFlags;
	}

	public void addHeader(String name, String value) {
		mHeaders.put(name, value);
	}

	public void setBody(String body) {
		mBody = body;
	}

	public void setCacheable(boolean flag) {
		mCacheable = flag;
	}

	public boolean isCacheable() {
		return mCacheable;
	}

	@Override
	public String toString() {
		return "Request [mMethod=" + mMethod + ", mUrl=" + mUrl + ", mExtraGetString=" + mExtraGetString + "]";
	}

	public String describe() {
		// A non-empty extra query string is reported as a scroll-more request in analytics.
		boolean isScrollMore = mExtraGetString != null && mExtraGetString.length() > 0;
		return "Request [Method=" + mMethod + ", Url=" + mUrl + ", ScrollMore=" + isScrollMore + "]";
	}
}
