/*
 * Parses one page of a feed response into its item array and the id of the next page. getItems
 * then converts each stored JSON entry into a GeneralItem through GeneralItemParser.
 */
package com.evtelix.net;

import com.evtelix.GeneralItem;
import com.evtelix.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsParser implements FeedParser {

	private JSONArray items;

	private String nextPageId;

	@Override
	public void parse(String response) throws JSONException {
		// A null response leaves the items and next page id from any earlier parse in place.
		if (null == response) {
			Logger.error("Null data recieved by NewsParser");
			return;
		}
		final JSONObject jsonObject = new JSONObject(response);
		// Items sit under "subscription" when that key is present, and at the top level otherwise.
		if (jsonObject.has("subscription")) {
			items = jsonObject.getJSONObject("subscription").getJSONArray("items");
		}
		else {
			items = jsonObject.getJSONArray("items");
		}

		// An absent next page id is stored as an empty string, not null.
		nextPageId = jsonObject.optString("nextPageId");
		Logger.info("Got next pageID: " + nextPageId);
	}

	@Override
	public String getNextPageId() {
		return nextPageId;
	}

	@Override
	public GeneralItem[] getItems() throws JSONException {
		// Returns null before the first successful parse; each call builds new GeneralItem objects
		// from the stored JSON array.
		if (null == items) {
			return null;
		}
		final int length = items.length();
		final GeneralItem[] retVal = new GeneralItem[length];
		for (int i = 0; i < length; i++) {
			final JSONObject object = items.getJSONObject(i);
			retVal[i] = GeneralItemParser.fromJson(object);
		}
		return retVal;
	}
}
