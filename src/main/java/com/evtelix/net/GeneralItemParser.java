/*
 * Turns one JSON object from a feed response into a GeneralItem. The fields id, title, preview,
 * previewUrl and url are required, and a missing one throws JSONException. The other fields fall
 * back to empty strings, zero or false.
 */
package com.evtelix.net;

import android.webkit.URLUtil;

import com.evtelix.GeneralItem;
import com.evtelix.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralItemParser {

	public static final GeneralItem fromJsonString(String jsonString) throws JSONException {
		return fromJson(new JSONObject(jsonString));
	}

	/**
	 * A null object returns null instead of throwing.
	 */
	public static final GeneralItem fromJson(JSONObject object) throws JSONException {
		GeneralItem item = null;
		if (null != object) {
			final int id = object.getInt("id");
			final String title = object.getString("title");
			final String content = object.getString("preview");
			final String previewUrl = object.getString("previewUrl");
			final String url = object.getString("url");
			// optString gives an empty string for a missing key, so an absent image stays empty
			// and only a non-empty value that fails the URL check becomes null.
			String image = object.optString("imageUrl");
			if (null != image && image.length() > 0) {
				if (!URLUtil.isValidUrl(image)) {
					Logger.error("Wrong image url: " + image);
					image = null;
				}
			}

			// Missing or non-numeric score and date both come back as 0.
			final long totalScore = object.optLong("totalScore");
			final long date = object.optLong("date");

			final String feedIcon = object.optString("feedIcon");
			final boolean isFavorite = parseFlag(object, "inFavorites");
			final boolean isRead = parseFlag(object, "isRead");
			final boolean inToReadList = parseFlag(object, "inToReadList");

			final String shareUrl = object.optString("shareUrl");

			item = new GeneralItem(id, title, content, previewUrl, url, image, isFavorite, date,
					totalScore, feedIcon, isRead, inToReadList, shareUrl);
		}
		return item;
	}

	/**
	 * optString turns a JSON boolean true into "true", so both true and a string such as "TRUE"
	 * count as set; anything else, including a missing key, is false.
	 */
	public static boolean parseFlag(JSONObject object, String name) {
		final String favorite = object.optString(name);
		return null != favorite && favorite.equalsIgnoreCase("true");
	}
}
