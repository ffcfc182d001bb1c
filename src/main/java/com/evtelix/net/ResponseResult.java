/*
 * Carries the HTTP status and body from DownloadTask's background step to onPostExecute. The body
 * is null when it could not be read.
 */
package com.evtelix.net;

class ResponseResult {

	final RequestFetcher fetcher;

	public ResponseResult(RequestFetcher fetcher, int statusCode, String body) {
		this.fetcher = fetcher;
		this.statusCode = statusCode;
		this.body = body;
	}

	int statusCode;
	String body;

	@Override
	public String toString() {
		return "ResponseResult [status=" + statusCode + ", body=" + body + "]";
	}
}
