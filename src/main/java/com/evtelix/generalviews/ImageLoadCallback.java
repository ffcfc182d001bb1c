/*
 * Receives one tile fetched by AsyncImageResolver for loadImageInto and hands it to the adapter to
 * be shown, unless the view holder has since been rebound to another row.
 */
package com.evtelix.generalviews;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evtelix.cache.Tile;
import com.evtelix.cache.TileListener;
import com.evtelix.util.Logger;

class ImageLoadCallback implements TileListener {

    final GeneralItemsAdapter adapter;
    final Tile tile;
    final ItemViewHolder holder;
    final ImageView imageView;
    final ProgressBar progressBar;


    ImageLoadCallback(GeneralItemsAdapter adapter, Tile tile, ItemViewHolder holder, ImageView imageView, ProgressBar progressBar) {
        this.adapter = adapter;
        this.tile = tile;
        this.holder = holder;
        this.imageView = imageView;
        this.progressBar = progressBar;
    }


    @Override
    public void onTileReceived(Tile receivedTile, Bitmap loadedImage) {

        // Holders are recycled, so holder.position is compared with the tile's position: a request
        // for row 5 that arrives after the holder shows row 12 is dropped. Icons skip this check
        // and are always posted.
        if(!tile.isIcon() && holder.position != receivedTile.getPosition()) {//This holder has been reused - the request is no longer needed.
            try {
                Logger.warn("Position was: " + receivedTile.getPosition() + "; position now: " + holder.position);
            } catch (Throwable e) {
                Logger.error("Exception got: " + e);
            }

        } else {//All's fine - set the bitmap.

            adapter.postBitmap(receivedTile, loadedImage, imageView, progressBar);
        }
    }
}
