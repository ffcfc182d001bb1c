package com.evtelix.generalviews;

import com.evtelix.GeneralItem;

/**
 * Receives the clicked item. It is set through the adapter.
 */
public interface ItemClickListener {

    /**
     * The method to be called when an item is clicked.
     *
     * @param issue
     */
    public void onItemClicked(GeneralItem issue);
}
