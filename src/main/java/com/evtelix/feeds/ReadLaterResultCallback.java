/*
 * Handles the server's reply to a read-later toggle for one item and its flipper. On success it
 * inverts the item's local flag, shows a toast, moves the flipper, re-requests the read-later list
 * and updates ReadLaterCache; errors are only logged.
 */
package com.evtelix.feeds;

import android.widget.Toast;
import android.widget.ViewFlipper;

import com.evtelix.GeneralItem;
import com.evtelix.R;
import com.evtelix.RequestActivity;
import com.evtelix.cache.ReadLaterCache;
import com.evtelix.net.HttpMethod;
import com.evtelix.net.Request;
import com.evtelix.net.ResponseListener;
import com.evtelix.util.Logger;
import com.evtelix.util.ViewUtils;

class ReadLaterResultCallback implements ResponseListener {


	final GeneralFragment fragment;
	final GeneralItem item;
	final ViewFlipper flipper;

	ReadLaterResultCallback(GeneralFragment fragment, GeneralItem item, ViewFlipper flipper) {
		this.fragment = fragment;
		this.item = item;
		this.flipper = flipper;
	}


	@Override
	public void onSuccess(String response, int flags, String requestUrl) {
		// Nothing runs once the activity is gone or finishing, since the toast, the request and
		// the cache all need it.
		if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
			// The flag is inverted only after the server replies, so every step below reads the
			// new state.
			item.setReadLater(!item.isReadLater());
			Toast.makeText(fragment.getActivity(),
					(item.isReadLater() ? R.string.read_later_added :
					R.string.read_later_deleted)
					, Toast.LENGTH_SHORT).show();

			// Child 2 is shown for a now-saved item and child 0 for a removed one.
			ViewUtils.flipToPosition(flipper, (item.isReadLater() ? 2 : 0));

			Request req = new Request(HttpMethod.GET, "https://secure.api-host.example/api/v1/private/toRead", true, false);
			((RequestActivity) fragment.getActivity()).startRequest(req, null);

			// A removed item is deleted from the cache; a saved one is fetched into it through
			// openArticle with the same flipper.
			if (!item.isReadLater()) {
				Logger.info("Deleting from later got result: " + response);
				ReadLaterCache.getInstance(fragment.getActivity()).deleteArticle(item.getId());
			} else {
				Logger.info("Saving for later got result: " + response);
				ReadLaterCache.getInstance(fragment.getActivity()).openArticle(fragment.getActivity(), item.getId(), flipper);
			}
		} else {
			Logger.warn("GeneralFragment::onResultReady() Activity was already lost");
		}
	}

	@Override
	public void onError(int last_response_code, String last_response_msg, String fetchedUrl) {
		Logger.error("Got error: " + last_response_msg);
	}
}
