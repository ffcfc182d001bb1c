package com.evtelix.generalviews;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.evtelix.net.ResponseListener;

/**
 * Most general functionality of a layout.
 * Provides small set of methods that should be implemented by each of the separate layouts.
 *
 */
public interface GeneralLayout {


    /**
     * Receives the next page id when the list end is reached.
     */
    public void setScrollMoreListener(ScrollMoreListener scrollMoreListener);


    /**
     * GeneralLayoutImpl throws for this setter and for the read-later setter. A subclass that
     * shows these actions must override both.
     */
    public void setFavsClickListener(ItemFlipListener favsClickListener);


    public void setReadLaterClickListener(ReadLaterClickListener readLaterClickListener);


    /**
     * Passed to the adapter, which must already exist when this is called.
     */
    public void setOnItemClickedListener(ItemClickListener itemClickListener);


    /**
     * To be used when the swipe down to request new list.
     *
     * @param listener
     */
    public void setOnRefreshRequestListener(SwipeRefreshLayout.OnRefreshListener listener);


    /**
     * Called to update the view.
     */
    public void refresh();


    /**
     * Get the listener to get the data from server.
     *
     * @return
     */
    public ResponseListener getUpdateListener();


    /**
     * Get the view.
     *
     * @return
     */
    public View getView();


    /**
     * Updates the state of an item.
     */
    public void updateItem(long itemId, boolean isFavourite, boolean animateRemoveAndRefresh);


    /**
     * Clear resources.
     */
    public void clear();
}
