/*
 * Handles the server reply that lists an article's files. The result is parsed as a JSON array of
 * objects with "localPath" and "url" keys. Each file that is not already present under the
 * article's cache path is queued through ReadLaterCache.downloadFileAsync. A failure while parsing
 * or scheduling is logged and sent to the crash reporter, while an error reply is only logged.
 */
package com.evtelix.cache;

import android.app.Activity;

import com.crash.report.CrashReporter;
import com.evtelix.net.ResponseListener;
import com.evtelix.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class ReadLaterDownloadListener implements ResponseListener
{
	final ReadLaterCache cache;
	final long articleId;
	final Activity activity;

	ReadLaterDownloadListener(ReadLaterCache cache, long articleId, Activity activity)
	{
		this.cache = cache;
		this.articleId = articleId;
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result, int flags, String url)
	{
		try
		{
			JSONArray files = new JSONArray(result);
			// Resolved once before the loop because every entry is stored under the same article
			// directory.
			String articlePath = cache.articlePath(articleId);
			for (int i = 0; i < files.length(); ++i)
			{
				JSONObject obj = files.getJSONObject(i);
				String localPath = obj.getString("localPath");
				String src = obj.getString("url");
				Logger.info("ReadLaterCache::downloadImagesIfNeeded() - Checking if we need to download: " + localPath);
				// Files that fileExists reports are skipped, so repeated replies for the same
				// article schedule just the missing ones.
				if (!cache.fileExists(articlePath, localPath))
				{
					cache.downloadFileAsync(activity, src, articlePath, localPath);
					Logger.debug("ReadLaterCache::downloadImagesIfNeeded() - Scheduled to be downloaded!");
				}
			}
		}
		catch (Exception e)
		{
			// A missing key makes getString throw, which stops the loop and leaves the later
			// entries unscheduled.
			Logger.error("ReadLaterCache::downloadImagesIfNeeded() - got crash: " + e);
			CrashReporter.logException(new Exception("HE_ReadLater got crash: ", e));
		}
	}

	@Override
	public void onError(int responseCode, String exceptionMessage, String url)
	{
		Logger.info("Got " + exceptionMessage + " trying to download an article with id: " + articleId + " - we don't support this download");
	}
}
