/*
 * Checks the article screen's header, which slides by a negative top padding as the WebView
 * scrolls, and the star's failure path. openLink loads item 103 from a link. scrollTo scrolls the
 * WebView and reads the header's padding. release sets a padding, sends a touch-up to the WebView
 * and reads the padding at once. The tests set isAnimating by hand to show that an animation in
 * progress blocks both the sliding and the snapping.
 */
package com.evtelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.evtelix.net.GeneralItemParser;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules of the article screen: the header sliding with the scroll and the star's error path. */
@RunWith(RobolectricTestRunner.class)
public class ArticleRulesTest {

	private ArticleActivity article;

	@Before
	public void setUp() throws Exception {
		Harness.setUp();
	}

	private void openLink() throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.newsreader.example/item/103"));
		article = Robolectric.buildActivity(ArticleActivity.class, link).setup().get();
		// The title field is filled only once the item has loaded, so the header height and the
		// views are ready after this wait.
		Harness.waitFor(() -> article.title != null);
	}

	/**
	 * Returns the header's top padding after the scroll; 0 means fully shown and -headerHeight
	 * fully hidden.
	 */
	private int scrollTo(int y) {
		article.webView.scrollTo(0, y);
		return article.headerView.getPaddingTop();
	}

	private int release(int padding) {
		article.headerView.setPadding(0, padding, 0, 0);
		article.webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		return article.headerView.getPaddingTop();
	}

	@Test
	public void scrollingSlidesTheHeaderWithinItsHeight() throws Exception {
		openLink();
		int height = article.headerHeight;
		assertTrue(height > 40);
		// The padding follows the scroll delta within 0 and -height. Scrolling to 20 gives -20,
		// and 200 and 400 stay at -height. Going back from 400 to 390 gives -height+10, so the
		// change comes from the delta, not the position. Going back from 390 to 100 stops at 0.
		// With isAnimating set, scrolling from 100 to 130 leaves the padding at 0.
		assertEquals(-20, scrollTo(20));
		assertEquals(-height, scrollTo(200));
		assertEquals(-height, scrollTo(400));
		assertEquals(-height + 10, scrollTo(390));
		assertEquals(0, scrollTo(100));
		article.isAnimating = true;
		assertEquals(0, scrollTo(130));
	}

	@Test
	public void releasingSnapsTheHeaderInOrOut() throws Exception {
		openLink();
		int height = article.headerHeight;
		// Released at -10, the padding reads 0 at once and an animation is attached. After a
		// second of looper time the padding is still 0 and isAnimating is cleared again.
		assertEquals(0, release(-10));
		assertTrue(article.headerView.getAnimation() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, article.headerView.getPaddingTop());
		assertFalse(article.isAnimating);

		// Released at -40, the padding stays -40 until the animation runs, and the animation ends
		// with the header hidden at -height.
		assertEquals(-40, release(-40));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(-height, article.headerView.getPaddingTop());
		assertFalse(article.isAnimating);

		// Released already at -height, no animation is started. With isAnimating set, a release at
		// -30 leaves the padding as it is and attaches nothing.
		article.headerView.clearAnimation();
		assertEquals(-height, release(-height));
		assertNull(article.headerView.getAnimation());
		article.isAnimating = true;
		assertEquals(-30, release(-30));
		assertNull(article.headerView.getAnimation());
	}

	@Test
	public void failedStarRequestRestoresTheStar() throws Exception {
		Harness.signIn(RuntimeEnvironment.getApplication());
		String json;
		try (Scanner in = new Scanner(new URL("http://api.newsreader.example/api/v1/rss/items/103").openStream(), "UTF-8")) {
			// The delimiter "\\A" matches only at the input's start, so next() returns the whole
			// body. The id is changed to one the server does not know, so the star request for it
			// fails.
			json = in.useDelimiter("\\A").next().replace("\"id\":103", "\"id\":999");
		}
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		Intent intent = ArticleActivity.createIntent(from, GeneralItemParser.fromJsonString(json));
		article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();

		article.favouriteSwitcher.performClick();
		// Right after the click, the switcher shows child 1 while the request is out.
		assertEquals(1, article.favouriteSwitcher.getDisplayedChild());
		// When the failure comes back, the star returns, isFavourite stays false, the empty star
		// is shown and no toast appears.
		Harness.waitFor(() -> article.favouriteSwitcher.getDisplayedChild() == 0);
		assertFalse(article.isFavourite);
		ImageView star = (ImageView) article.favouriteSwitcher.getChildAt(0);
		assertEquals(R.drawable.ic_action_rating_not_important, shadowOf(star.getDrawable()).getCreatedFromResId());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
