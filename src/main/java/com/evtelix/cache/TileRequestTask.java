/*
 * Runs on the resolver's thread pool to get one tile's bitmap. It tries the disc cache first and
 * goes to the network only on a miss. On success the listener is called on this worker thread; on
 * failure only a log line is written and the listener is not called.
 */
package com.evtelix.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

import com.evtelix.util.Logger;

import java.io.IOException;

class TileRequestTask implements Runnable
{
	final AsyncImageResolver resolver;
	final Tile tile;
	final TileListener listener;

	TileRequestTask(AsyncImageResolver resolver, Tile tile, TileListener listener)
	{
		this.resolver = resolver;
		this.tile = tile;
		this.listener = listener;
	}

	@Override
	public void run()
	{
		Bitmap bitmap = resolver.discCache.loadBitmap(tile.getUrl());
		if (bitmap == null)
			bitmap = fetchBitmap();
		if (bitmap != null)
			listener.onTileReceived(tile, bitmap);
		else
			Logger.error("AsyncImageResolver could not get the bitmap of: " + tile);
	}

	private Bitmap fetchBitmap()
	{
		// A null activity means a failed request is logged but not tracked.
		Response res = AsyncImageResolver.fetchResponse(null, resolver.httpClient, tile.getUrl());
		if (res == null)
			return null;
		try
		{
			// A non-2xx reply yields no bitmap; the finally block still closes the response.
			if (!res.isSuccessful())
				return null;
			byte[] data = res.body().bytes();
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// Bytes are saved only when they decode, so bodies that are not images are never
			// stored.
			if (bitmap != null)
				resolver.discCache.saveBytes(tile.getUrl(), data);
			return bitmap;
		}
		catch (IOException e)
		{
			Logger.error("AsyncImageResolver got: " + e + " trying to read: " + tile);
			return null;
		}
		finally
		{
			// Closing on every path after a response is received frees its connection.
			res.close();
		}
	}
}
