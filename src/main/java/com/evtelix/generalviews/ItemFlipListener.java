package com.evtelix.generalviews;

import android.widget.ViewFlipper;

import com.evtelix.GeneralItem;

public interface ItemFlipListener {

    /**
     * The method to be called when the layout must be flipped.
     *
     * @param isFlippingToRear
     * @param issue
     * @param parent
     */
    public void onFlip(boolean isFlippingToRear, GeneralItem issue, ViewFlipper parent);
}
