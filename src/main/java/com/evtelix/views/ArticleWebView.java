/*
 * Hands each scroll change of this WebView to the listener after the WebView's own handling; with
 * no listener set, scrolling works as in a plain WebView.
 */
package com.evtelix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that reports its scrolling to a ScrollChangeListener.
 */
public class ArticleWebView extends WebView {

	private ScrollChangeListener scrollChangeListener;

	public ArticleWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollChangeListener(ScrollChangeListener listener) {
		scrollChangeListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollChangeListener != null) {
			scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
