package com.evtelix.generalviews;

import android.widget.ViewFlipper;

import com.evtelix.GeneralItem;

/**
 * Receives the item and the flipper that holds its row views.
 */
public interface ReadLaterClickListener {

    /**
     * The method to be called when the read later action of an item is clicked.
     *
     * @param item
     * @param parent
     */
    public void onReadLater(GeneralItem item, ViewFlipper parent);
}
