/*
 * Wraps a call to ReadLaterCache.requestReadLaterList for one activity so it can be run later as a
 * Runnable.
 */
package com.evtelix.cache;

import com.evtelix.RequestActivity;

class ReadLaterSyncTask implements Runnable
{
	final ReadLaterCache cache;
	final RequestActivity activity;

	ReadLaterSyncTask(ReadLaterCache cache, RequestActivity activity)
	{
		this.cache = cache;
		this.activity = activity;
	}

	@Override
	public void run()
	{
		cache.requestReadLaterList(activity);
	}
}
