/*
 * Drives the header's progress indicator from WebView load progress. When progress reaches 100, it
 * reports the load time to analytics, labelled by whether the content URL is a local file.
 */
package com.evtelix;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.CategoryType;
import com.evtelix.util.ScreenName;
import com.evtelix.util.TimingType;

class ArticleWebChromeClient extends WebChromeClient {
	
	final ArticleActivity activity;

	ArticleWebChromeClient(ArticleActivity activity) {
		this.activity = activity;
	}
	
    @Override
	public void onProgressChanged(WebView view, int newProgress) {
    	activity.headerView.setProgressVisible(newProgress < 100);
    	super.onProgressChanged(view, newProgress);
		// A positive loadStartTime marks a timed load; resetting it to -1 stops a repeated 100
		// from being reported again. Example: a start at 1000 and a finish at 1450 report 450 ms.
		if (newProgress == 100 && (activity.loadStartTime > 0)) {
			long timeMillis = System.currentTimeMillis() - activity.loadStartTime;
			boolean isFromCache = activity.contentUrl.contains("file:///");
			AnalyticsTracker.trackTiming(activity, ScreenName.ARTICLE_VIEW, CategoryType.NETWORK_REQUEST, 
					timeMillis, TimingType.LOAD_TIME, (isFromCache ? "From Cache" : "From Network"));
			activity.loadStartTime = -1;
		}
    }
}
