/*
 * Callback pair for a finished request: onSuccess gets the body and flags, and onError gets a
 * status code or -1 with a message.
 */
package com.evtelix.net;

public interface ResponseListener {

	void onSuccess(String response, int flags, String url);
	void onError(int errorCode, String error, String url);

}
