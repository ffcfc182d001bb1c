/*
 * Downloads one read-later resource as a Runnable. It fetches the URL through AsyncImageResolver
 * with the cache's shared HTTP client. A successful response has its whole body handed to
 * DiscCache, which writes it under the target file's parent directory and name. Failures are
 * logged, and the refresh listener is passed on only along the success path.
 */
package com.evtelix.cache;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;

import okhttp3.Response;

import com.evtelix.util.Logger;

import java.io.File;
import java.io.IOException;

class ArticleDownloadTask implements Runnable
{
	final ReadLaterCache cache;
	final Activity activity;
	final String url;
	final File file;
	final SwipeRefreshLayout.OnRefreshListener listener;

	ArticleDownloadTask(ReadLaterCache cache, Activity activity, String url, File file, SwipeRefreshLayout.OnRefreshListener listener)
	{
		this.cache = cache;
		this.activity = activity;
		this.url = url;
		this.file = file;
		this.listener = listener;
	}

	@Override
	public void run()
	{
		// A null response and a non-2xx response both go to the else branch.
		Response res = AsyncImageResolver.fetchResponse(activity, cache.httpClient, url);
		if (res != null && res.isSuccessful())
		{
			try
			{
				// Reads the entire body into memory; an IOException here skips the disk write and
				// is only logged.
				byte[] data = res.body().bytes();
				DiscCache.writeBytesAsync(file.getParent(), file.getName(), data, listener);
			}
			catch (IOException e)
			{
				Logger.error("ReadLaterCache::downloadFileAsync() got: " + e + " trying to download: " + url);
			}
		}
		else
		{
			// An unsuccessful response still holds an open body, so it is closed here before
			// logging.
			if (res != null)
				res.close();
			Logger.error("ReadLaterCache::downloadFileAsync() got unsuccessful response trying to download: " + url);
		}
	}
}
