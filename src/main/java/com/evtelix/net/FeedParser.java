package com.evtelix.net;

import com.evtelix.GeneralItem;

import org.json.JSONException;

/**
 * Parses one feed page; getNextPageId is the id of the page after it.
 */
public interface FeedParser {
	void parse(String response) throws JSONException;

	String getNextPageId();

	// Null when nothing has been parsed yet
	GeneralItem[] getItems() throws JSONException;
}
