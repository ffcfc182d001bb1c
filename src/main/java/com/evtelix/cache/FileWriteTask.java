/*
 * Writes bytes to a file and calls the listener's onRefresh only if the write succeeded; the
 * listener may be null.
 */
package com.evtelix.cache;

import android.support.v4.widget.SwipeRefreshLayout;

import java.io.File;

class FileWriteTask implements Runnable
{
	final File file;
	final byte[] bytes;
	final SwipeRefreshLayout.OnRefreshListener listener;

	FileWriteTask(File file, byte[] bytes, SwipeRefreshLayout.OnRefreshListener listener)
	{
		this.file = file;
		this.bytes = bytes;
		this.listener = listener;
	}

	@Override
	public void run()
	{
		// Runs on the writer's thread, so a listener that touches views must move to the UI thread
		// itself, as ArticleCachedListener does.
		if (DiscCache.writeBytes(file, bytes) && listener != null)
			listener.onRefresh();
	}
}
