package com.evtelix.cache;

import android.app.Activity;
import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.evtelix.util.ActionType;
import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.CategoryType;
import com.evtelix.util.Logger;
import com.evtelix.util.ScreenName;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Gets the tile images off the main thread: from the disc cache, else from the network (then kept on the disc).
 */
public class AsyncImageResolver
{
	private static AsyncImageResolver instance;

	final OkHttpClient httpClient = new OkHttpClient();
	final BitmapDiscCache discCache;
	/**
	 * At most three tiles load at once; further requests queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	/**
	 * Only the first call creates the instance. Later calls return it and ignore their arguments.
	 */
	public static AsyncImageResolver getInstance(Context context, BitmapDiscCache discCache)
	{
		if (instance == null)
			instance = new AsyncImageResolver(discCache);
		return instance;
	}

	private AsyncImageResolver(BitmapDiscCache discCache)
	{
		this.discCache = discCache;
	}

	public void requestTile(Tile tile, TileListener listener)
	{
		executor.execute(new TileRequestTask(this, tile, listener));
	}

	public static String addHttpScheme(String url)
	{
		return url.contains("://") ? url : "http://" + url;
	}

	/**
	 * Returns the executed GET response for the url, or null on failure (tracked when an activity is given).
	 */
	public static Response fetchResponse(Activity activity, OkHttpClient client, String url)
	{
		try
		{
			// The caller must close the returned response, including an unsuccessful one.
			return client.newCall(new Request.Builder().url(url).build()).execute();
		}
		catch (Exception e)
		{
			Logger.error("AsyncImageResolver got: " + e + " trying to fetch: " + url);
			// Failures are tracked only when an activity is given; TileRequestTask passes null.
			if (activity != null)
				AnalyticsTracker.trackEvent(activity, ScreenName.ASYNC_IMAGE_RESOLVER, CategoryType.BITMAP_REQUEST, ActionType.FAILED, url);
			return null;
		}
	}
}
