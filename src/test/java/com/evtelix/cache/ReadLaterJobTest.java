/*
 * Drives one signed-in session end to end. The second top news card is kept, dropped and kept
 * again through its flipper, then the Read later page is opened and its single row is opened as an
 * article. The files under the cache's storageDir are the state every step checks: 102.html and
 * the folder 102 appear when the card is kept and vanish when it is dropped. Before the page
 * opens, a stray 113.html is added and one image is removed, so the page's sync has to delete the
 * one and fetch the other again.
 */
package com.evtelix.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.evtelix.ArticleActivity;
import com.evtelix.GeneralItem;
import com.evtelix.Harness;
import com.evtelix.IssuesListActivity;
import com.evtelix.R;
import com.evtelix.feeds.ReadLaterFragment;
import com.evtelix.feeds.TopNewsFragment;
import com.evtelix.generalviews.GeneralItemsAdapter;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A card keeps an article for later with an offline copy, the Read later page syncs the copies, a copy opens from its file. */
@RunWith(RobolectricTestRunner.class)
public class ReadLaterJobTest {

	@Before
	public void setUp() throws Exception {
		Harness.setUp();
	}

	@Test
	public void keepsSyncsAndOpensOfflineCopies() throws Exception {
		Harness.signIn(RuntimeEnvironment.getApplication());
		// setup() runs create, start and resume, so the top news fragment can be read from the
		// content frame at once.
		IssuesListActivity activity = Robolectric.buildActivity(IssuesListActivity.class).setup().get();
		Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		RecyclerView topList = list(((TopNewsFragment) top).getCurrentLayout());
		// Position 1 must be bound before flipper() can reach its view holder, which would
		// otherwise be null.
		Harness.waitFor(() -> topList.getAdapter().getItemCount() > 5 && topList.findViewHolderForAdapterPosition(1) != null);
		assertEquals(102, ((GeneralItem) ((GeneralItemsAdapter) topList.getAdapter()).getItems().get(1)).getId());
		ViewFlipper flipper = flipper(topList, 1);
		File dir = new File(ReadLaterCache.getInstance(activity).storageDir);
		File page = new File(dir, "102.html");
		File image = new File(dir, "102/ships.png");

		flipper.performClick();
		// Child 3 is the shown state once both images of 102 have bytes on disc.
		Harness.waitFor(() -> flipper.getDisplayedChild() == 3 && new File(dir, "102/harbour.png").length() > 0 && image.length() > 0);
		assertEquals(activity.getString(R.string.read_later_added), ShadowToast.getTextOfLatestToast());
		flipper.performClick();
		Harness.waitFor(() -> activity.getString(R.string.read_later_deleted).equals(ShadowToast.getTextOfLatestToast()));
		// Dropping the copy removes both the page and its image folder, and the flipper goes back
		// to child 0.
		assertFalse(page.exists() || new File(dir, "102").exists());
		assertEquals(0, flipper.getDisplayedChild());
		flipper.performClick();
		Harness.waitFor(() -> flipper.getDisplayedChild() == 3 && image.length() > 0);

		File stale = new File(dir, "113.html");
		// createNewFile returns false if 113.html already exists, so this also checks that the
		// stray page is new.
		assertTrue(stale.createNewFile() && image.delete());
		((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 3, 3);
		// Drawer row 3 swaps ReadLaterFragment into the content frame, and the wait covers the
		// swap.
		Harness.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ReadLaterFragment);
		RecyclerView laterList = list(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView());
		Harness.waitFor(() -> laterList.findViewHolderForAdapterPosition(0) != null && !stale.exists() && image.length() > 0);
		assertEquals(1, ((GeneralItemsAdapter) laterList.getAdapter()).getItems().size());
		assertEquals(3, flipper(laterList, 0).getDisplayedChild());

		// Robolectric records the started intent instead of launching the activity, so the article
		// activity is built by hand from that intent.
		laterList.findViewHolderForAdapterPosition(0).itemView.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
		WebView web = (WebView) article.findViewById(R.id.article_web_view);
		// The web view loads the kept file through a file URL, not from the network.
		assertEquals("file://" + page.getAbsolutePath(), shadowOf(web).getLastLoadedUrl());
		assertEquals("[]", Harness.tokensInClear.toString());
	}

	private static RecyclerView list(View page) {
		return (RecyclerView) page.findViewById(R.id.result_list);
	}

	/**
	 * Throws NullPointerException if the row at that position is not laid out, hence the waits
	 * before each call.
	 */
	private static ViewFlipper flipper(RecyclerView list, int position) {
		return (ViewFlipper) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.read_later_flipper);
	}
}
