/*
 * Drives the article screen under Robolectric against the server that Harness starts. Articles are
 * opened from a Top news card or from an item link, and the tests check the shown title, the
 * loaded page URL, the read state left on the card, the star, sharing, opening the original and
 * the app-indexing start and end. Each test begins from Harness.setUp and empty indexing lists.
 * Tests that open a card must call clickFirstCard before firstItem, because that call fills the
 * list field.
 */
package com.evtelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtelix.feeds.TopNewsFragment;
import com.evtelix.generalviews.GeneralItemsAdapter;
import com.google.android.gms.appindexing.AppIndex;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The article screen opened from a card or a link, and its actions. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobTest {

	private ActivityController<IssuesListActivity> launcher;
	private RecyclerView list;

	@Before
	public void setUp() throws Exception {
		Harness.setUp();
		// The indexing lists are static, so they are emptied here; the tests assert exact counts
		// such as one start and one end per article.
		AppIndex.AppIndexApi.started.clear();
		AppIndex.AppIndexApi.ended.clear();
	}

	/** Opens the launcher's Top news list and clicks its first card; returns the intent it started. */
	private Intent clickFirstCard() throws Exception {
		launcher = Robolectric.buildActivity(IssuesListActivity.class).setup();
		// The list lives in the page's view and its cards arrive later, so both waits are needed
		// before a click. At least two cards are required because the first test checks that the
		// second card stays unread.
		Harness.waitFor(() -> launcher.get().currentPage.getView() != null);
		list = (RecyclerView) ((TopNewsFragment) launcher.get().currentPage).getCurrentLayout().findViewById(R.id.result_list);
		Harness.waitFor(() -> list.getChildCount() > 1);
		list.getChildAt(0).performClick();
		// Robolectric's getNextStartedActivity removes the intent it returns, so each intent can
		// be read only once.
		return shadowOf(launcher.get()).getNextStartedActivity();
	}

	private static GeneralItem firstItem(RecyclerView list) {
		// Item 0 of the adapter is the card clicked at child 0, because the list has just been
		// shown from its top.
		return (GeneralItem) ((GeneralItemsAdapter) list.getAdapter()).getItems().get(0);
	}

	private static String title(ArticleActivity activity) {
		return ((TextView) activity.findViewById(R.id.article_title)).getText().toString();
	}

	private static String loadedUrl(ArticleActivity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.article_web_view)).getLastLoadedUrl();
	}

	private static int starIcon(ArticleActivity activity) {
		// Child 0 of the switcher holds the star, and the resource it was created from tells the
		// filled star from the empty one.
		return shadowOf(((ImageView) activity.favouriteSwitcher.getChildAt(0)).getDrawable()).getCreatedFromResId();
	}

	private static String serverItem(long id) throws Exception {
		return Harness.call("GET", "/api/v1/rss/items/" + id, null, null);
	}

	@Test
	public void opensArticleFromCardAndMarksTheCardRead() throws Exception {
		Intent intent = clickFirstCard();
		GeneralItem item = firstItem(list);
		assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
		// The launcher is paused and stopped as if the article had covered it; restarting it later
		// makes it show the read state.
		launcher.pause().stop();

		ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
		assertEquals(item.getTitle(), title(article));
		assertEquals("http://api.newsreader.example/articles/" + item.getId() + ".html", loadedUrl(article));
		article.findViewById(R.id.article_close).performClick();
		assertTrue(article.isFinishing());

		launcher.restart().start().resume();
		// Rebinding the cards makes the clicked card pick up its read state. The wait lets the
		// layout finish before the children are read.
		list.getAdapter().notifyDataSetChanged();
		Harness.waitFor(() -> !list.isLayoutRequested());
		View card = list.getChildAt(0);
		assertFalse(card.findViewById(R.id.title_text).isEnabled());
		assertEquals(R.drawable.list_bg_read, shadowOf(card.getBackground()).getCreatedFromResId());
		// The second card is still enabled, which shows that only the opened card was marked read.
		assertTrue(list.getChildAt(1).findViewById(R.id.title_text).isEnabled());
	}

	@Test
	public void articleActionsStarShareOpenOriginalAndIndexing() throws Exception {
		// The star talks to the server only with an account, so one is saved first.
		Harness.signIn(RuntimeEnvironment.getApplication());
		Intent intent = clickFirstCard();
		GeneralItem item = firstItem(list);
		ActivityController<ArticleActivity> controller = Robolectric.buildActivity(ArticleActivity.class, intent).setup();
		ArticleActivity article = controller.get();
		// Showing the article starts exactly one indexing entry, named after the item's title.
		assertEquals(1, AppIndex.AppIndexApi.started.size());
		assertEquals(item.getTitle(), AppIndex.AppIndexApi.started.get(0).name);

		article.favouriteSwitcher.performClick();
		// The star request runs in the background, so the test waits for its toast and then reads
		// the server's copy of the item to see the stored flag.
		Harness.waitFor(() -> "Added to favourites".equals(ShadowToast.getTextOfLatestToast()));
		// Child 0 is the star again; ArticleRulesTest shows child 1 while the request runs.
		assertEquals(0, article.favouriteSwitcher.getDisplayedChild());
		assertEquals(R.drawable.ic_action_rating_important, starIcon(article));
		assertTrue(serverItem(item.getId()).contains("\"inFavorites\":true"));
		article.favouriteSwitcher.performClick();
		Harness.waitFor(() -> "Removed from favourites".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.ic_action_rating_not_important, starIcon(article));
		assertTrue(serverItem(item.getId()).contains("\"inFavorites\":false"));

		article.findViewById(R.id.article_share).performClick();
		// Share opens a chooser, and the real share intent travels inside it as EXTRA_INTENT, with
		// text made of the title, a newline and the share URL.
		Intent chooser = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(item.getTitle() + "\n" + item.getShareUrl(), share.getStringExtra(Intent.EXTRA_TEXT));
		article.findViewById(R.id.article_open_original).performClick();
		Intent original = shadowOf(article).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, original.getAction());
		assertEquals(Uri.parse(item.getOriginalUrl()), original.getData());

		// Stopping the article ends the one indexing entry, with the same URI it started with.
		controller.pause().stop();
		assertEquals(1, AppIndex.AppIndexApi.ended.size());
		assertEquals(AppIndex.AppIndexApi.started.get(0).uri, AppIndex.AppIndexApi.ended.get(0).uri);
	}

	@Test
	public void opensArticleFromLinkOrClosesOnUnknownOne() throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.newsreader.example/item/103"));
		// The package manager resolves the item link to ArticleActivity, so the manifest routes
		// such links there.
		assertEquals(ArticleActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
		ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, link).setup().get();
		// From a link only the id is known; the title appears after the item is loaded from the
		// server.
		Harness.waitFor(() -> "A comet's tail seen from three continents".equals(title(article)));
		assertEquals("http://api.newsreader.example/articles/103.html", loadedUrl(article));
		assertEquals(1, AppIndex.AppIndexApi.started.size());

		// For an id the server does not know, the activity finishes by itself and shows the
		// share_article_error toast.
		Intent unknown = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.newsreader.example/item/999"));
		ArticleActivity failed = Robolectric.buildActivity(ArticleActivity.class, unknown).setup().get();
		Harness.waitFor(failed::isFinishing);
		assertEquals(failed.getString(R.string.share_article_error), ShadowToast.getTextOfLatestToast());
	}
}
