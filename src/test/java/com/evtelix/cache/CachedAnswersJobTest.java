/*
 * Checks the caches behind the app's requests and tile images. Requests go through RequestFetcher
 * and RequestsCache; tiles go through RamCache and BitmapDiscCache. Each test starts from
 * Harness.setUp and new RAM caches, and recorder writes every answer into answers as flags and
 * body, or as an error code. The tests cover cached-then-network answers, per-page cache keys,
 * requests that skip the cache, the tile kept in memory and on disc, and the daily removal of tile
 * files older than a week.
 */
package com.evtelix.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evtelix.Harness;
import com.evtelix.IssuesListActivity;
import com.evtelix.R;
import com.evtelix.net.HttpMethod;
import com.evtelix.net.Request;
import com.evtelix.net.RequestFetcher;
import com.evtelix.net.ResponseListener;
import com.evtelix.util.Logger;
import com.evtelix.util.PreferencesHelper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A cacheable list is answered from the cache, then from the network; a tile image is fetched once, then cached. */
@RunWith(RobolectricTestRunner.class)
public class CachedAnswersJobTest {

	private static final String WEEK = "https://secure.api-host.example/api/v1/rss/topItems/week";

	/**
	 * Each entry is "flags body" from onSuccess or "error code" from onError, in the order the
	 * answers arrive.
	 */
	private final List<String> answers = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		Harness.setUp();
		// RamCache's static instances outlive a test, so they are cleared as well, or one test's
		// bitmaps would be seen by the next.
		resetRamCaches();
	}

	@Test
	public void listIsAnsweredFromTheCacheThenFromTheNetwork() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Request request = new Request(HttpMethod.GET, WEEK, true, true);
		RequestsCache.getInstance(activity).saveRequestResponse(request, "cached week");
		RequestFetcher.getInstance(activity).fetch(activity, request, recorder());
		// The cached answer arrives inside the fetch call, before any waiting, with flags 5.
		assertEquals(Arrays.asList("5 cached week"), answers);
		Harness.waitFor(() -> answers.size() == 2);
		// The network answer follows with flags 1, and its body, without the "1 " prefix, replaces
		// the cached one.
		assertTrue(answers.get(1).startsWith("1 {\"items\":[{\"id\":107,"));
		assertEquals(answers.get(1).substring(2), RequestsCache.getInstance(activity).loadRequestResponse(request));
	}

	/** The fetched tile is kept: a new list shows the same bitmap from memory, and with memory lost the disc's copy. */
	@Test
	public void tileImageIsFetchedOnceThenComesFromMemoryOrDisc() throws Exception {
		String url = "http://api.newsreader.example/images/bridge.png";
		IssuesListActivity activity = Robolectric.buildActivity(IssuesListActivity.class).setup().get();
		Bitmap fetched = shownTileImage(activity);
		assertEquals(96, fetched.getWidth());
		// The shown bitmap is the very object that the secondary RAM cache holds under Tile(url,
		// 0).
		assertSame(fetched, RamCache.getSecondaryInstance().getTile(new Tile(url, 0)));
		File file = new File(BitmapDiscCache.getInstance(activity).storageDir, DiscCache.encodeKey(url));
		assertTrue(file.exists());
		// The disc copy is overwritten with a 10 by 10 image, so a bitmap read from disc is known
		// by width 10 against the fetched 96.
		ImageIO.write(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB), "png", file);

		// A new list gets the same object from memory. With memory cleared, it gets the 10-wide
		// disc copy, so the image is not fetched again.
		assertSame(fetched, shownTileImage(Robolectric.buildActivity(IssuesListActivity.class).setup().get()));
		resetRamCaches();
		assertEquals(10, shownTileImage(Robolectric.buildActivity(IssuesListActivity.class).setup().get()).getWidth());
	}

	/** A page has its own file-safe cache key; a paged (not cacheable) request neither reads nor writes the cache. */
	@Test
	public void pagesHaveTheirOwnKeysAndPagedRequestsSkipTheCache() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Request request = new Request(HttpMethod.GET, WEEK, true, true);
		// The key changes when the page parameter is added, and it is always 32 lowercase hex
		// characters, so it can be used as a file name.
		String firstPage = RequestsCache.cacheKey(request);
		request.setExtraGetString("?pageId=", "5");
		assertNotEquals(firstPage, RequestsCache.cacheKey(request));
		assertTrue(RequestsCache.cacheKey(request).matches("[0-9a-f]{32}"));

		RequestsCache.getInstance(activity).saveRequestResponse(request, "cached page");
		// With cacheable turned off, only one answer arrives, from the network with flags 1 and
		// item 103 first. The "cached page" saved under the same key is still there afterwards.
		request.setCacheable(false);
		RequestFetcher.getInstance(activity).fetch(activity, request, recorder());
		Harness.waitFor(() -> answers.size() == 1);
		assertTrue(answers.get(0).startsWith("1 {\"items\":[{\"id\":103,"));
		assertEquals("cached page", RequestsCache.getInstance(activity).loadRequestResponse(request));
	}

	/** Tile files older than a week are cleared when the cache is made, at most once a day. */
	@Test
	public void bitmapCacheClearsOldFilesOnceADay() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		long before = System.currentTimeMillis();
		// Creating the cache runs a cleanup and records a time no earlier than before, which is
		// the base for the file ages below.
		BitmapDiscCache cache = BitmapDiscCache.getInstance(context);
		long cleaned = PreferencesHelper.getLastCacheCleanupTime(context);
		assertTrue(cleaned >= before);
		File old = new File(cache.storageDir, "old");
		File recent = new File(cache.storageDir, "recent");
		DiscCache.writeBytes(old, new byte[1]);
		DiscCache.writeBytes(recent, new byte[1]);
		old.setLastModified(cleaned - 8 * Logger.MILLIS_PER_DAY);
		recent.setLastModified(cleaned - Logger.MILLIS_PER_DAY);

		// One hour after the last cleanup nothing is removed, because less than a day has passed.
		cache.cleanup(context, cleaned + Logger.MILLIS_PER_HOUR);
		assertTrue(old.exists());
		// A day and an hour later the 8-day-old file is removed, the 1-day-old file stays and the
		// new time is recorded.
		cache.cleanup(context, cleaned + Logger.MILLIS_PER_DAY + Logger.MILLIS_PER_HOUR);
		assertFalse(old.exists());
		assertTrue(recent.exists());
		assertEquals(cleaned + Logger.MILLIS_PER_DAY + Logger.MILLIS_PER_HOUR, PreferencesHelper.getLastCacheCleanupTime(context));
	}

	private ResponseListener recorder() {
		return new ResponseListener() {
			@Override
			public void onSuccess(String response, int flags, String url) {
				answers.add(flags + " " + response);
			}

			@Override
			public void onError(int errorCode, String error, String url) {
				answers.add("error " + errorCode);
			}
		};
	}

	/** The image of the week tab's first card (the bridge, on no other card of the first two tabs) once shown. */
	private static Bitmap shownTileImage(IssuesListActivity activity) throws Exception {
		// The pager's page tagged 1 is the week tab, whose first card shows the bridge image.
		RecyclerView list = (RecyclerView) activity.findViewById(R.id.viewpager).findViewWithTag(1).findViewById(R.id.result_list);
		Harness.waitFor(() -> image(list) != null);
		return image(list);
	}

	/**
	 * Returns null until position 0 has a holder with a visible ImageView that holds a
	 * BitmapDrawable, so waitFor can poll it.
	 */
	private static Bitmap image(RecyclerView list) {
		RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
		ImageView view = holder == null ? null : (ImageView) holder.itemView.findViewById(R.id.title_image);
		return view != null && view.getVisibility() == View.VISIBLE && view.getDrawable() instanceof BitmapDrawable
				? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	/**
	 * Both static fields are set to null by reflection, so the next getInstance or
	 * getSecondaryInstance call builds an empty cache.
	 */
	private static void resetRamCaches() throws Exception {
		for (String name : new String[] {"instance", "secondaryInstance"}) {
			Field field = RamCache.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
	}
}
