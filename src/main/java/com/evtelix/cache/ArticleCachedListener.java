package com.evtelix.cache;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ViewFlipper;

import com.evtelix.util.ViewUtils;

/**
 * Shows the cached state on the read later flipper once the article page is written.
 */
class ArticleCachedListener implements SwipeRefreshLayout.OnRefreshListener, Runnable
{
	final Activity activity;
	final ViewFlipper flipper;

	ArticleCachedListener(Activity activity, ViewFlipper flipper)
	{
		this.activity = activity;
		this.flipper = flipper;
	}

	@Override
	public void onRefresh()
	{
		// onRefresh comes from the writing thread, so the flip is posted to the UI thread.
		activity.runOnUiThread(this);
	}

	@Override
	public void run()
	{
		// 3 is the cached offline state of the read later flipper.
		ViewUtils.flipToPosition(flipper, 3);
	}
}
