package com.evtelix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evtelix.feeds.TopNewsFragment;
import com.evtelix.generalviews.GeneralItemsAdapter;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (mvn -B test -Dtest=Start): launches the app's launcher activity under Robolectric against the
 * stand-in server, prints the titles of the first page's list and saves the screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Harness.setUp();
		IssuesListActivity activity = Robolectric.buildActivity(IssuesListActivity.class).setup().get();
		Harness.waitFor(() -> activity.currentPage.getView() != null);
		// Top news keeps its list in an inner layout; the other pages keep it in their root view.
		View page = activity.currentPage instanceof TopNewsFragment
				? ((TopNewsFragment) activity.currentPage).getCurrentLayout() : activity.currentPage.getView();
		RecyclerView list = (RecyclerView) page.findViewById(R.id.result_list);
		Harness.waitFor(() -> list.getAdapter().getItemCount() > 0);
		// One more round of the main looper: the tile images are posted to it
		Harness.waitFor(() -> true);

		System.out.println(activity.getTitle());
		for (Object item : ((GeneralItemsAdapter) list.getAdapter()).getItems()) {
			System.out.println("  " + ((GeneralItem) item).getTitle());
		}
		View screen = activity.getWindow().getDecorView();
		// The decor view's laid-out size sets the bitmap's size. NATIVE graphics make the drawing
		// produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream creates no folders, so target/ must already exist.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved as target/start.png");
	}
}
