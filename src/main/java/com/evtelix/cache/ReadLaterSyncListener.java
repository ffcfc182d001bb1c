/*
 * Brings the disc cache in line with the read-later list returned by the server. The result is
 * parsed with NewsParser, and each listed item is opened through ReadLaterCache.openArticle while
 * its articleFileName is collected. Any top-level file in the storage directory whose name is not
 * in that set is then deleted. A parse failure or an error reply is only logged and leaves the
 * directory as it was.
 */
package com.evtelix.cache;

import com.evtelix.GeneralItem;
import com.evtelix.RequestActivity;

import com.evtelix.net.NewsParser;
import com.evtelix.net.ResponseListener;
import com.evtelix.util.Logger;

import java.io.File;
import java.util.HashSet;

import org.json.JSONException;

class ReadLaterSyncListener implements ResponseListener
{
	final ReadLaterCache cache;
	final RequestActivity activity;

	ReadLaterSyncListener(ReadLaterCache cache, RequestActivity activity)
	{
		this.cache = cache;
		this.activity = activity;
	}

	/**
	 * Caches each article from the result and removes cached files that are no longer listed.
	 */
	@Override
	public void onSuccess(String result, int flags, String url)
	{
		NewsParser parser = new NewsParser();
		try
		{
			parser.parse(result);
			// Holds articleFileName output rather than raw ids, so the cleanup below compares file
			// names in the same form.
			HashSet<String> items = new HashSet<String>();
			// When the item list is null the cleanup is skipped too, so a bad parse deletes
			// nothing.
			if (parser.getItems() == null)
				Logger.error("ReadLaterCache got null getIssues()");
			else
			{
				for (GeneralItem item : parser.getItems())
				{
					cache.openArticle(activity, item.getId(), null);
					items.add(ReadLaterCache.articleFileName(item.getId()));
				}
				// Proceed to cleanup
				File folder = new File(cache.storageDir);
				// listFiles gives null for a missing or unreadable directory, hence the check.
				// Subdirectories are not touched. For example, if the list holds ids 3 and 7,
				// every file other than articleFileName(3) and articleFileName(7) is deleted.
				File[] articlesPaths = folder.listFiles();
				if (articlesPaths != null)
					for (File file : articlesPaths)
						if (file.isFile())
							if (!items.contains(file.getName()))
							{
								Logger.info("ReadLater command doesn't contain " + file.getName() + " and this file will be removed from disc cache");
								file.delete();
							}
			}
		}
		catch (JSONException e)
		{
			Logger.error("ReadLaterCache got exception trying to parse the result: " + e);
		}
	}

	@Override
	public void onError(int responseCode, String exceptionMessage, String url)
	{
		Logger.error("ReadLaterCache got error: " + exceptionMessage);
	}
}
