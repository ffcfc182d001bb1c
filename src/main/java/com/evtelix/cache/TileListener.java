package com.evtelix.cache;

import android.graphics.Bitmap;

/**
 * Hears the bitmap of a requested tile; may be called off the main thread.
 */
public interface TileListener
{
	/**
	 * TileRequestTask calls this only with a non-null bitmap.
	 */
	void onTileReceived(Tile tile, Bitmap bitmap);
}
