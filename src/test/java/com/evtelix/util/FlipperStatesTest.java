package com.evtelix.util;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card flippers' states: 0 none, 1 progress, 2 set, 3 cached. */
@RunWith(RobolectricTestRunner.class)
public class FlipperStatesTest {

	@Test
	public void flipsFromEveryStateToEveryState() {
		ViewFlipper flipper = new ViewFlipper(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 4; i++) {
			flipper.addView(new View(RuntimeEnvironment.getApplication()));
		}
		for (int from = 0; from < 4; from++) {
			for (int to = 0; to < 4; to++) {
				ViewUtils.setFlipperState(flipper, from);
				ViewUtils.flipToPosition(flipper, to);
				assertEquals("from " + from, to, flipper.getDisplayedChild());
			}
			ViewUtils.setFlipperState(flipper, from);
			ViewUtils.flipToProgress(flipper);
			assertEquals("progress from " + from, 1, flipper.getDisplayedChild());
		}
	}
}
