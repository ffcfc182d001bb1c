/*
 * A singleton cache of offline read-later articles under the cache directory's ReadLater folder.
 * openArticle queues the page download on a pool of two threads and asks the server for the
 * article's file list, whose reply goes to ReadLaterDownloadListener. refresh runs
 * ReadLaterSyncTask on the UI thread. requestReadLaterList sends the private list request, whose
 * reply goes to ReadLaterSyncListener.
 */
package com.evtelix.cache;

import android.app.Activity;
import android.content.Context;
import android.widget.ViewFlipper;

import okhttp3.OkHttpClient;

import com.evtelix.RequestActivity;
import com.evtelix.net.HttpMethod;
import com.evtelix.net.Request;
import com.evtelix.net.RequestFetcher;
import com.evtelix.util.PreferencesHelper;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps offline copies of the read later articles: the page storageDir/{id}.html and its files in storageDir/{id}.
 */
public class ReadLaterCache extends DiscCache
{
	private static ReadLaterCache instance;

	final OkHttpClient httpClient = new OkHttpClient();
	/**
	 * At most two downloads run at once; the others wait in the queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	public static ReadLaterCache getInstance(Context context)
	{
		if (instance == null)
			instance = new ReadLaterCache(context);
		return instance;
	}

	private ReadLaterCache(Context context)
	{
		setStorageDir(PreferencesHelper.getCacheDirPath(context) + "/ReadLater");
	}

	static String articleFileName(long id)
	{
		// Worked example: id 42 gives "42.html", the same file ArticleActivity opens as
		// articlePath(42) + ".html".
		return id + ".html";
	}

	public String articlePath(long id)
	{
		// The folder for the article's own files; it sits next to the page file in the same
		// storage directory.
		return storageDir + "/" + id;
	}

	boolean fileExists(String path, String localPath)
	{
		return new File(path, localPath).exists();
	}

	void downloadFileAsync(Activity activity, String url, String articlePath, String localPath)
	{
		// No listener is passed, so saving a single file changes nothing on screen.
		executor.execute(new ArticleDownloadTask(this, activity, url, new File(articlePath, localPath), null));
	}

	/**
	 * Writes the article page (then flips the flipper, if any, to its cached state) and asks for its files.
	 */
	public void openArticle(Activity activity, long id, ViewFlipper flipper)
	{
		File page = new File(storageDir, articleFileName(id));
		// The flipper is optional; without one the page is saved with no visible change.
		ArticleCachedListener listener = flipper == null ? null : new ArticleCachedListener(activity, flipper);
		executor.execute(new ArticleDownloadTask(this, activity, "http://api.newsreader.example/articles/" + id + ".html", page, listener));
		Request request = new Request(HttpMethod.GET, "http://api.newsreader.example/api/v1/rss/items/" + id + "/files", false, false);
		RequestFetcher.getInstance(activity).fetch(activity, request, new ReadLaterDownloadListener(this, id, activity));
	}

	public void deleteArticle(long id)
	{
		// The page and the folder are removed separately; a missing one is passed over without
		// error.
		new File(storageDir, articleFileName(id)).delete();
		delete(new File(articlePath(id)));
	}

	public boolean isArticleCached(long id, Activity activity)
	{
		// Only the page file is checked, not the folder of its files.
		return hasFile(articleFileName(id));
	}

	/**
	 * Brings the offline copies in line with the read later list of the server.
	 */
	public void refresh(RequestActivity activity)
	{
		// runOnUiThread runs the task at once when already on the UI thread; otherwise it posts
		// it.
		activity.runOnUiThread(new ReadLaterSyncTask(this, activity));
	}

	void requestReadLaterList(RequestActivity activity)
	{
		Request request = new Request(HttpMethod.GET, "https://secure.api-host.example/api/v1/private/toRead", false, false);
		activity.startRequest(request, new ReadLaterSyncListener(this, activity));
	}

	/**
	 * Depth first: children go before their folder, because File.delete fails on a non-empty
	 * directory. A plain file has no children, since listFiles returns null for it.
	 */
	private static void delete(File file)
	{
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}
}
