package com.evtelix.generalviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evtelix.GeneralItem;
import com.evtelix.R;
import com.evtelix.cache.AsyncImageResolver;
import com.evtelix.cache.BitmapDiscCache;
import com.evtelix.cache.RamCache;
import com.evtelix.cache.Tile;
import com.evtelix.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for a list that ends in one extra row while more pages can be loaded. Subclasses
 * supply initialize and the view binding.
 */
public abstract class GeneralItemsAdapter extends RecyclerView.Adapter {

    private boolean hasMore = true;
    /**
     * Built without a looper argument, so it posts to the looper of the thread that creates the
     * adapter. Bitmaps from postBitmap are applied there.
     */
    private Handler handler = new Handler();

    protected LoadMoreTrigger loadMoreTrigger;
    public ItemClickListener itemClickListener;
    public ItemFlipListener itemFlipListener;
    public ReadLaterClickListener readLaterListener;
    protected List items;
    private BitmapDiscCache bitmapDiscCache;
    /**
     * Main images use the secondary RamCache and icons the primary one. BitmapSetter writes to the
     * same pair.
     */
    RamCache imageCache = RamCache.getSecondaryInstance();
    RamCache iconCache = RamCache.getInstance();
    private Bitmap errorBitmap;
    private AsyncImageResolver imageFetcher;
    protected LayoutInflater layoutInflater;


    public GeneralItemsAdapter(Context context, LayoutInflater layoutInflater) {

        this.layoutInflater = layoutInflater;
        bitmapDiscCache = BitmapDiscCache.getInstance(context);

        // The field is per adapter, so the error bitmap is decoded once for each adapter instance.
        if(errorBitmap == null) {

            errorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.tile_error);
        }

        imageFetcher = AsyncImageResolver.getInstance(context, bitmapDiscCache);

        // Runs last, after the caches and fetcher exist. Subclass field initializers have not run
        // yet at this point.
        initialize(context);
    }

    abstract protected void initialize(Context context);


    /**
     * Set the listener to be triggered when end of the list is reached
     *
     * @param loadMoreTrigger
     */
    public void setLoadMoreTrigger(LoadMoreTrigger loadMoreTrigger) {
        this.loadMoreTrigger = loadMoreTrigger;
    }


    /**
     * Set the listener to be triggered when an item is clicked.
     *
     * @param itemClickListener
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Set the listener to be triggered when an item should be flipped.
     *
     * @param itemFlipListener
     */
    public void setItemFlipListener(ItemFlipListener itemFlipListener) {
        this.itemFlipListener = itemFlipListener;
    }


    /**
     * Set the listener to be triggered when the read later action of an item is clicked.
     *
     * @param readLaterListener
     */
    public void setReadLaterListener(ReadLaterClickListener readLaterListener) {
        this.readLaterListener = readLaterListener;
    }


    /**
     * Add items to the list.
     *
     * @param newItems
     * @param update
     */
    public List addItems(GeneralItem[] newItems, boolean update) {

        // Without update the list is replaced, even if newItems then turns out empty. A failed
        // first load therefore leaves an empty list, not null.
        if(!update) {
            items = new ArrayList<GeneralItem>();
        }

        // Null or empty input also turns off the trailing load-more row.
        if (newItems == null || newItems.length < 1) {

            setHasMore(false);
            Logger.error("Got empty data: " + newItems + " loadMore: " + update);//TODO: log with context?
            return items;
        }

        for(int ii=0; ii < newItems.length; ii++) {

            items.add(newItems[ii]);
        }

        return items;
    }


    /**
     * Returns the items.
     */
    public List getItems() {
        return items;
    }


    /**
     * Set whether there are more tiles waiting to be loaded.
     *
     * @param hasMore
     */
    public void setHasMore(boolean hasMore) {


        // Only changes the count that getItemCount reports. The caller must notify the adapter
        // itself.
        this.hasMore = hasMore;
    }


	/**
	 * Get the count of tiles to use by recycler view.
     * @return
	 */
    @Override
    public int getItemCount() {

        // +1 for the extra item at the end of the list while more items can be loaded
        return items == null ? 0 : (hasMore ? items.size()+1 : items.size());
	}


	/**
	 * Ids are positions, so an item's id changes when the items before it change.
	 */
	@Override
    public long getItemId(int position) {
        return position;
	}


	/**
	 * Loads the tile image, showing the holder's progress bar while loading.
	 *
     * @param holder
     * @param tile
     */
	protected void loadImage(ItemViewHolder holder, Tile tile) {

		loadImageInto(holder, tile, holder.progressBar);
	}


    /**
     * Loads the tile image as an icon, without a progress bar.
     *
     * @param holder
     * @param tile
     */
    protected void loadIcon(ItemViewHolder holder, Tile tile) {

        tile.setIcon(true);
        loadImageInto(holder, tile, null);
    }


	/**
	 * Loads the icon or the main image of the tile from the cache,
	 * otherwise requests it async.
     *
     * @param holder
     * @param tile
     * @param progressBar
     */
    private void loadImageInto(ItemViewHolder holder, Tile tile, ProgressBar progressBar) {

        // isIcon picks both the target view and the cache. loadIcon therefore sets the flag before
        // calling here.
        ImageView imageView = tile.isIcon() ? holder.secondaryImage : holder.primaryImage;
        Bitmap bitmap = tile.isIcon() ? iconCache.getTile(tile) : imageCache.getTile(tile);

		if(bitmap == null) {

            // INVISIBLE keeps the image's layout space while loading. BitmapSetter makes it
            // visible again.
            imageView.setVisibility(View.INVISIBLE);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }

            // The callback keeps this holder so it can tell whether the holder was rebound before
            // the image arrived.
            imageFetcher.requestTile(tile, new ImageLoadCallback(this, tile, holder, imageView, progressBar));

		} else {//Load from cache.

            imageView.setImageBitmap(bitmap);
		}
	}


    /**
     * Safe to call from a worker thread, because the view update itself is posted to the handler.
     */
    final void postBitmap(Tile tile, Bitmap loadedImage, ImageView imageView, ProgressBar progressBar) {
        handler.post(new BitmapSetter(this, imageView, tile, loadedImage, progressBar));
    }



}
