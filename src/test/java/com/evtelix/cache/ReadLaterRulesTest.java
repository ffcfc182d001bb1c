/*
 * Drives ReadLaterCache and its listeners directly, without the UI, against files the test writes
 * into the cache's storageDir. Each test seeds files holding the single byte "x" and feeds a
 * listener a raw server answer through onSuccess. It then checks which files remain and what they
 * hold.
 */
package com.evtelix.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;

import com.evtelix.Harness;
import com.evtelix.RequestActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules of the offline copies: the sync's clean-up, deleting a copy, downloading only what is missing, writing files. */
@RunWith(RobolectricTestRunner.class)
public class ReadLaterRulesTest {

	private RequestActivity activity;
	private ReadLaterCache cache;

	@Before
	public void setUp() throws Exception {
		Harness.setUp();
		// create() runs only onCreate; the activity serves as the Context that the cache and the
		// listeners take.
		activity = Robolectric.buildActivity(RequestActivity.class).create().get();
		cache = ReadLaterCache.getInstance(activity);
	}

	/** A bad list deletes nothing; a good one keeps the listed pages and deletes the others; deleteArticle removes page and folder. */
	@Test
	public void cleansUpCopies() throws Exception {
		File listed = file("901.html");
		File stale = file("903.html");
		File image = file("901/1.png");
		ReadLaterSyncListener sync = new ReadLaterSyncListener(cache, activity);
		// An answer that is not the JSON list must leave every copy in place, so 903.html
		// survives.
		sync.onSuccess("<html>", 200, null);
		assertTrue(stale.exists());
		String item = "{\"id\":%d,\"title\":\"t\",\"preview\":\"p\",\"previewUrl\":\"u\",\"url\":\"u\"}";
		// 901 is listed and keeps its page and folder; 903 is not listed and is deleted; 902 is
		// listed but has no file, and the sync goes on regardless.
		sync.onSuccess("{\"items\":[" + String.format(item, 901) + "," + String.format(item, 902) + "],\"nextPageId\":\"\"}", 200, null);
		assertTrue(listed.exists() && image.exists());
		assertFalse(stale.exists());

		assertTrue(cache.isArticleCached(901, activity));
		// deleteArticle removes the page, the 901 folder and the cached state that isArticleCached
		// reports.
		cache.deleteArticle(901);
		assertFalse(listed.exists() || image.getParentFile().exists() || cache.isArticleCached(901, activity));
	}

	/** The files list only downloads the files not yet on disc; writeBytesAsync makes the folder and calls back once written. */
	@Test
	public void downloadsMissingFilesAndCallsBackWhenWritten() throws Exception {
		File kept = file("102/a.png");
		File missing = new File(cache.articlePath(102), "b.png");
		String url = "http://api.newsreader.example/articles/102/ships.png";
		// Both entries share one URL; a.png already exists, so only b.png is fetched.
		new ReadLaterDownloadListener(cache, 102, activity).onSuccess("[{\"localPath\":\"a.png\",\"url\":\"" + url
				+ "\"},{\"localPath\":\"b.png\",\"url\":\"" + url + "\"}]", 200, null);
		Harness.waitFor(() -> missing.length() > 1);
		// a.png still holds its one-byte placeholder, so it was not written over.
		assertEquals("x", new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));

		byte[] bytes = new byte[100000];
		// The folder new does not exist yet, so writeBytesAsync has to create it.
		File written = new File(cache.storageDir, "new/page.html");
		AtomicReference<byte[]> seen = new AtomicReference<>();
		// The callback reads the file back at once, so the test only passes if the write is
		// complete when the callback runs.
		DiscCache.writeBytesAsync(written.getParent(), written.getName(), bytes, new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					seen.set(Files.readAllBytes(written.toPath()));
				} catch (Exception e) {
					// A failed read stores an empty array, which ends the wait and makes the
					// comparison fail instead of leaving the wait to run on.
					seen.set(new byte[0]);
				}
			}
		});
		Harness.waitFor(() -> seen.get() != null);
		assertArrayEquals(bytes, seen.get());
	}

	/**
	 * Makes the parent folders and writes the one-byte placeholder "x", overwriting any file
	 * already there.
	 */
	private File file(String name) throws Exception {
		File file = new File(cache.storageDir, name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "x".getBytes(StandardCharsets.UTF_8));
		return file;
	}
}
