/*
 * Base FrameLayout for list screens that ties together a GeneralItemsAdapter, a FeedParser and a
 * GeneralSwipeRefreshLayout. adapter, parser and errorView are never set here, so a subclass must
 * set them before they are used. Responses arrive through the UpdateListenerImpl from
 * getUpdateListener, which parses them, stores nextPageId, sets the adapter's hasMore and calls
 * loadItems, ending in displayItems. Reaching the list end calls scrollMoreListener through
 * ScrollMoreBridge with the stored nextPageId, and a swipe down calls refreshListener through
 * RefreshBridge.
 */
package com.evtelix.generalviews;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evtelix.GeneralItem;
import com.evtelix.R;
import com.evtelix.net.FeedParser;
import com.evtelix.net.ResponseListener;
import com.evtelix.util.Logger;
import com.evtelix.util.PreferencesHelper;

import java.util.List;

public abstract class GeneralLayoutImpl extends FrameLayout implements GeneralLayout {

    /**
     * Written by UpdateListenerImpl after each parse and read by ScrollMoreBridge; null or empty
     * means the adapter's hasMore was set false.
     */
    public String nextPageId;
    public ScrollMoreListener scrollMoreListener;
    protected SwipeRefreshLayout.OnRefreshListener refreshListener;
    protected GeneralSwipeRefreshLayout swipeRefresh;
    protected GeneralItemsAdapter adapter;
    protected FeedParser parser;
    protected LayoutInflater inflater;
    protected List items;
    protected TextView errorView;
    protected Context context;


    public GeneralLayoutImpl(Context context) {
        super(context);
    }

    public GeneralLayoutImpl(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    public GeneralLayoutImpl(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }


    public void init(Context context) {

        this.context = context;
        // Stored for subclasses; inflater stays null until init runs.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public void setScrollMoreListener(ScrollMoreListener scrollMoreListener) {
        this.scrollMoreListener = scrollMoreListener;
    }


    @Override
    public void setFavsClickListener(ItemFlipListener itemFlipListener) {
        throw new RuntimeException("Not implemented!");
    }


    @Override
    public void setReadLaterClickListener(ReadLaterClickListener readLaterClickListener) {
        throw new RuntimeException("Not implemented!");
    }


    @Override
    public void setOnItemClickedListener(ItemClickListener listener) {
        // The adapter must already be set, since the listener is stored on the adapter rather than
        // on this layout.
        adapter.setItemClickListener(listener);
    }


    @Override
    public View getView() {
        return this;
    }


    /**
     * Setup the views.
     */
    protected void setupViews() {

        // Needs adapter to be set; the bridge reads scrollMoreListener only when triggered, so
        // setScrollMoreListener may be called later.
        adapter.setLoadMoreTrigger(new ScrollMoreBridge(this));

        swipeRefresh = (GeneralSwipeRefreshLayout) findViewById(R.id.swipe_container);
        // Layouts without swipe_container get no pull-to-refresh, and displayItems then skips the
        // indicator.
        if(swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new RefreshBridge(this));
            swipeRefresh.setColorSchemeResources(R.color._corporate_blue_2,
                    R.color._corporate_blue_1,
                    R.color._corporate_blue_3);
            // The indicator spins from the start until a displayItems call without flag 4 stops
            // it.
            swipeRefresh.setRefreshing(true);
        }
    }


    @Override
    public void setOnRefreshRequestListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshListener = listener;
    }


    @Override
    public ResponseListener getUpdateListener() {
        return new UpdateListenerImpl(this);
    }


    /**
     * Update the tiles with the data from the given tiles.
     *
     * @param data
     * @param flags
     */
    protected void loadItems(GeneralItem[] data, int flags) {

        displayItems(data, flags);
    }


    /**
     * Add the data to the tiles list and notify the the tiles adapter about the change.
     *
     * @param data
     * @param flags
     */
    public void displayItems(GeneralItem[] data, int flags) {

        // Flag 2: add to the current items instead of replacing them.
        boolean loadMore = (flags & 2) > 0 ? true : false;
        // Example: flags 6 appends and keeps the indicator spinning; flags 0 replaces the list and
        // stops it.
        items = adapter.addItems(data, loadMore);//Returns the tiles.

        if(items == null || items.size() < 1) {
            // An empty or null list calls refresh() before the adapter is notified.
            refresh();
        }
        adapter.notifyDataSetChanged();

        // Flag 4: keep the refresh indicator running.
        if ((flags & 4) == 0) {
            if(swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }



    /**
     * Show an error message when data parsing failed.
     *
     * @param exception
     * @param result
     */
    protected void showParseError(Exception exception, final String result) {
        Logger.error("Got an exception trying to parse the result: " + exception + "; " + result);
        // Null data with flags 0 empties the list, sets hasMore false so the trailing extra row
        // goes away, and stops the indicator.
        loadItems(null, 0);

        // Debug mode shows the raw exception and response; errorView must have been set by then.
        if(PreferencesHelper.DEBUG_MODE) {//Show the result for debugging.
            errorView.setText("DEBUG: Got an exception trying to parse the result: " + exception + "; " + result);
        } else {
            errorView.setText(R.string.network_error);
        }
    }
}
