package com.evtelix.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps the latest tile bitmaps in memory, keyed by their URL: one instance for the icons, one for the images.
 */
public class RamCache
{
	private static RamCache instance;
	private static RamCache secondaryInstance;

	/**
	 * Counts entries, not bytes, since sizeOf is not overridden.
	 */
	private final LruCache<String, Bitmap> cache;

	public static RamCache getInstance()
	{
		if (instance == null)
			instance = new RamCache(100);
		return instance;
	}

	public static RamCache getSecondaryInstance()
	{
		if (secondaryInstance == null)
			secondaryInstance = new RamCache(30);
		return secondaryInstance;
	}

	private RamCache(int maxCount)
	{
		cache = new LruCache<String, Bitmap>(maxCount);
	}

	public Bitmap getTile(Tile tile)
	{
		// Tiles with the same URL share one entry, whatever their position.
		return cache.get(tile.getUrl());
	}

	public void putTile(Tile tile, Bitmap bitmap)
	{
		cache.put(tile.getUrl(), bitmap);
	}
}
