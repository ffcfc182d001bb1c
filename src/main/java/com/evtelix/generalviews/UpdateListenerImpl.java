package com.evtelix.generalviews;

import org.json.JSONException;

import com.evtelix.net.ResponseListener;
import com.evtelix.util.Logger;

class UpdateListenerImpl implements ResponseListener {

    final GeneralLayoutImpl layout;

    UpdateListenerImpl(GeneralLayoutImpl layout) {
        this.layout = layout;
    }


    @Override
    public void onSuccess(String result, int flags, String url) {

        // Flag 4 marks a cached response. A count above 1 means real items are shown: one item
        // plus the load-more row already counts 2.
        try {

            // If this is from the cache (flag 4), and there is data in the current tiles list, don't use this data:
            if((flags & 4) != 0 && layout.adapter.getItemCount() > 1) {//Don't want to load cache each time after the first - use the acquired data and wait for new...
                Logger.info("Missing refresh/loadMore from cache - we'd better use old data and wait for new...");
                return;
            }

            Logger.info("GOT parser: " + layout.parser + " RESULT: " + result + "; for url: " + url);
            layout.parser.parse(result);
            layout.nextPageId = layout.parser.getNextPageId();
            // A missing or empty next page id ends paging and removes the trailing row.
            layout.adapter.setHasMore((layout.nextPageId == null || layout.nextPageId.length() <= 0) ? false : true);
            layout.loadItems(layout.parser.getItems(), flags);

        } catch (JSONException exception) {

            layout.showParseError(exception, result);
        }
    }


    @Override
    public void onError(int resultCode, String result, String url) {
        // Only logged. The list and the refresh indicator are left as they are.
        Logger.error("GeneralLayoutImpl onError: " + result + "; url: " + url);
    }
}
