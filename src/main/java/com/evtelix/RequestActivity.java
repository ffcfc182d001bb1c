/*
 * Base activity that sends requests through SecurityUtils and keeps the latest request and
 * listener, so that SecurityUtils can continue them when an activity result arrives. Results that
 * SecurityUtils does not claim fall through to the default handling.
 */
package com.evtelix;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.evtelix.net.Request;
import com.evtelix.net.ResponseListener;
import com.evtelix.net.SecurityUtils;

public class RequestActivity extends AppCompatActivity {
	
	private Request request;
	private ResponseListener callback;

	public void startRequest(Request request, ResponseListener callback) {
		// A finishing activity starts nothing and keeps its earlier fields.
		if (isFinishing()) {
			return;
		}
		this.request = request;
		this.callback = callback;
		SecurityUtils.performSecureRequest(this, this.request, this.callback);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!SecurityUtils.handleActivityResult(requestCode, resultCode, data, this, request, callback))
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
