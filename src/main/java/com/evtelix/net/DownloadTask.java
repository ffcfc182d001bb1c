/*
 * Runs one Request on a background thread through the shared OkHttp client, packs the status code
 * and body into a ResponseResult, and reports it to a ResponseListener on the main thread. A
 * successful cacheable response is saved to the fetcher's cache, and its elapsed time is sent to
 * analytics.
 */
package com.evtelix.net;

import android.app.Activity;
import android.os.AsyncTask;

import okhttp3.Response;

import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.CategoryType;
import com.evtelix.util.Logger;
import com.evtelix.util.ScreenName;
import com.evtelix.util.TimingType;

import java.io.IOException;
import java.net.HttpURLConnection;

class DownloadTask extends AsyncTask<Void, Void, ResponseResult> {

	final RequestFetcher fetcher;

	private Request mRequest;
	private ResponseListener mListener;
	private long mStartTime;
	private Activity mActivity;

	public DownloadTask(RequestFetcher fetcher, Activity activity, Request request, ResponseListener listener) {
		this.fetcher = fetcher;
		mRequest = request;
		mListener = listener;
		mActivity = activity;
		// The start time is taken when the task is built, so the timing reported in onPostExecute
		// also includes any time spent waiting in the AsyncTask queue.
		mStartTime = System.currentTimeMillis();
	}

	@Override
	protected ResponseResult doInBackground(Void... unused) {
		okhttp3.Request request = mRequest.buildRequest();
		Response response;
		try {
			// Blocking call, allowed here because doInBackground runs off the main thread; a
			// network IOException becomes a null result, which is reported as error -1.
			response = fetcher.client.newCall(request).execute();
		} catch (IOException e) {
			Logger.error("DownloadTask got exception: " + e + " for url: " + mRequest.getUrl());
			return null;
		}

		final int code = response.code();
		String content = null;
		try {
			// When the body fails to read on a non-200 status, content stays null and the status
			// code is still returned, so the listener gets onError with the real code.
			content = response.body().string();
		} catch (Exception e) {
			Logger.error("onPostExecute got ex: " + e);
			// a body that could not be read is no success: onPostExecute reports the null result as an error
			if (code == HttpURLConnection.HTTP_OK) {
				return null;
			}
		}
		return new ResponseResult(fetcher, code, content);
	}

	@Override
	protected void onPostExecute(ResponseResult result) {
		// Without a listener the result is dropped, including the cache save and timing, because
		// those steps sit inside this check.
		if (mListener != null) {

			if (null == result) {
				Logger.error("Got null response!");
				mListener.onError(-1, "Got null result", mRequest.getUrl());
				return;
			}
			if (result.statusCode == HttpURLConnection.HTTP_OK) {

				String responseBody = result.body;
				Logger.info("Request succeeded! Url: " + mRequest.getUrl() + " mListener: " + mListener + " responseBody: " + responseBody);

				// Bit 1 marks a network response on top of the request's own flags, so request
				// flags 0 yield 1 and request flags 4 yield 5.
				int flags = mRequest == null ? 0 : mRequest.getFlags();
				// flag 1: response fetched from network
				flags |= 1;
				mListener.onSuccess(responseBody, flags, mRequest.getUrl());
				if (mRequest != null && responseBody != null) {

					// Only a non-null body from a cacheable request is stored;
					// RequestFetcher.fetch reads this cache before the next network call.
					if (mRequest.isCacheable()) {
						fetcher.cache.saveRequestResponse(mRequest, responseBody);
					}

					long endTime = System.currentTimeMillis();
					long requestTimeMs = endTime - mStartTime;
					AnalyticsTracker.trackTiming(mActivity, ScreenName.REQUEST_FETCHER, CategoryType.NETWORK_REQUEST, requestTimeMs, TimingType.RESPONSE_TIME, mRequest.describe());
				}
				else {
					Logger.error("onPostExecute() for request: " + mRequest + "; got response: " + responseBody);
				}
			}
			else {
				Logger.error("Request failed with status: " + result.statusCode + "; body: " + result.body);
				mListener.onError(result.statusCode, "Some error", mRequest.getUrl());
			}
		}
	}
}
