/*
 * Puts an asynchronously fetched bitmap into a list item and caches it; postBitmap in
 * GeneralItemsAdapter posts it to the adapter's Handler, so run() executes on that Handler's
 * thread.
 */
package com.evtelix.generalviews;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evtelix.cache.Tile;
import com.evtelix.util.Logger;

class BitmapSetter implements Runnable {

    final GeneralItemsAdapter adapter;
    final ImageView imageView;
    final Tile tile;
    final Bitmap bitmap;
    final ProgressBar progressBar;


    BitmapSetter(GeneralItemsAdapter adapter, ImageView imageView, Tile tile, Bitmap bitmap, ProgressBar progressBar) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.tile = tile;
        this.bitmap = bitmap;
        this.progressBar = progressBar;
    }


    @Override
    public void run() {
        // Undoes the INVISIBLE state that loadImageInto set while fetching.
        imageView.setVisibility(View.VISIBLE);

        Logger.info("Setting bitmap for position: " + tile.getPosition() + "; tile: " + tile);
        imageView.setImageBitmap(bitmap);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        // Caches by kind, matching the cache loadImageInto reads first, so the next bind of this
        // tile skips the fetch.
        if (!tile.isIcon()) {
            adapter.imageCache.putTile(tile, bitmap);
        } else {
            adapter.iconCache.putTile(tile, bitmap);
        }
    }
}
