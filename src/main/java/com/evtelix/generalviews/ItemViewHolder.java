/*
 * Row holder used by GeneralItemsAdapter: loadImageInto puts main images in primaryImage and icons
 * in secondaryImage, and ImageLoadCallback compares position to detect reuse.
 */
package com.evtelix.generalviews;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ImageView primaryImage, secondaryImage;
    public int position;
    public ProgressBar progressBar;

    final GeneralItemsAdapter adapter;


    public ItemViewHolder(GeneralItemsAdapter adapter, View viewItem) {
        super(viewItem);
        this.adapter = adapter;
    }
}
