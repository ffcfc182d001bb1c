/*
 * Parses a JSON feed object into GeneralItem entries: parse stores the "items" array and
 * "nextPageId", then getItems maps each array element, so parse must run first.
 */
package com.evtelix.net;

import com.evtelix.GeneralItem;
import com.evtelix.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionsParser implements FeedParser {

    private JSONArray items;
    private String nextPageId;

    @Override
    public void parse(String result) throws JSONException {

        // A null result keeps whatever an earlier parse stored.
        if(result == null) {
            Logger.error("Null data received by SubscriptionsParser");
            return;
        }

        JSONObject jsonObject = new JSONObject(result);
        items = jsonObject.getJSONArray("items");
        // A missing key yields an empty string, which UpdateListenerImpl treats as no more pages.
        nextPageId = jsonObject.optString("nextPageId");
        Logger.info("Got next pageID: " + nextPageId);
    }

    @Override
    public String getNextPageId() {
        return nextPageId;
    }

    @Override
    public GeneralItem[] getItems() throws JSONException {

        int size = items.length();
        GeneralItem[] array = new GeneralItem[size];

        for (int i = 0; i < size; i++) {
            JSONObject jsonObject = items.getJSONObject(i);
            // Required keys are id, url and either name or title; a missing one throws
            // JSONException, which UpdateListenerImpl turns into showParseError.
            long issueId = jsonObject.getLong("id");
            String issueName = jsonObject.has("name") ? jsonObject.getString("name") : jsonObject.getString("title");
            String link = jsonObject.getString("url");
            String tileImageUrl = jsonObject.optString("imageUrl");
            boolean isSubscribed = GeneralItemParser.parseFlag(jsonObject, "subscribed");
            // Optional numbers default to 0 and optional strings to empty.
            long totalScore = jsonObject.optLong("totalScore");
            long date = jsonObject.optLong("date");//TODO: change param name.
            String companyIcon = jsonObject.optString("icon");
            array[i] = new GeneralItem(issueId, issueName, null, null, link, tileImageUrl, isSubscribed, date, totalScore, companyIcon, false, false, null);
        }

        return array;
    }
}
