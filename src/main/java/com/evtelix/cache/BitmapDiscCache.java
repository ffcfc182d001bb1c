/*
 * A singleton disc cache of downloaded image bytes, each stored under the MD5 name of its URL. The
 * constructor sets the directory and runs cleanup, so old files are cleared only when the
 * singleton is first created. Even then, cleanup is skipped unless a day has passed since the last
 * run. TileRequestTask reads images through loadBitmap and stores fresh downloads through
 * saveBytes.
 */
package com.evtelix.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evtelix.util.Logger;
import com.evtelix.util.PreferencesHelper;

import java.io.File;

/**
 * Keeps the fetched tile images on the disc, keyed by their URL. Files older than a week are cleared, at most once a day.
 */
public class BitmapDiscCache extends DiscCache
{
	static final long MAX_AGE = 7 * Logger.MILLIS_PER_DAY;

	private static BitmapDiscCache instance;

	/**
	 * The context is used only by the first call, which creates the instance.
	 */
	public static BitmapDiscCache getInstance(Context context)
	{
		if (instance == null)
			instance = new BitmapDiscCache(context);
		return instance;
	}

	private BitmapDiscCache(Context context)
	{
		setStorageDir(PreferencesHelper.getCacheDirPath(context) + "/Bitmaps");
		cleanup(context, System.currentTimeMillis());
	}

	void cleanup(Context context, long now)
	{
		// Worked example: if the last cleanup ran 20 hours ago, 20h < 24h, so nothing is deleted
		// and the saved time is left unchanged.
		if (now - PreferencesHelper.getLastCacheCleanupTime(context) < Logger.MILLIS_PER_DAY)
			return;
		File[] files = new File(storageDir).listFiles();
		// listFiles returns null when the directory does not exist yet.
		if (files != null)
			for (File file : files)
				if (now - file.lastModified() > MAX_AGE)
				{
					Logger.info("BitmapDiscCache removing old file: " + file.getName());
					file.delete();
				}
		PreferencesHelper.saveLastCacheCleanupTime(context, now);
	}

	Bitmap loadBitmap(String url)
	{
		String key = encodeKey(url);
		// Returns null when no file exists or when BitmapFactory cannot decode it.
		return hasFile(key) ? BitmapFactory.decodeFile(new File(storageDir, key).getPath()) : null;
	}

	void saveBytes(String url, byte[] bytes)
	{
		writeBytes(new File(storageDir, encodeKey(url)), bytes);
	}
}
