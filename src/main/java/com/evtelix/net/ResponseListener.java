package com.evtelix.net;

public interface ResponseListener {

	void onSuccess(String response, int action, String url);
	void onError(int errorCode, String error, String extraInfo);

}
