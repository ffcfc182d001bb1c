package com.evtelix.generalviews;

import android.widget.ViewFlipper;

import com.evtelix.GeneralItem;

/**
 * Receives the item, its favourite state and the flipper of its row.
 */
public interface ItemFlipListener {

    /**
     * The method to be called when the layout must be flipped.
     *
     * @param isFavourite
     * @param item
     * @param flipper
     */
    public void onFlip(boolean isFavourite, GeneralItem item, ViewFlipper flipper);
}
