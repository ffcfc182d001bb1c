/*
 * Keeps each link the page follows inside this same WebView.
 */
package com.evtelix;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class ArticleWebViewClient extends WebViewClient {
	
	final ArticleActivity activity;

	ArticleWebViewClient(ArticleActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	view.loadUrl(url);
    	// True tells WebView the load was handled here.
    	return true;
    }
}
