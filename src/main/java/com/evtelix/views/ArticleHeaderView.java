/*
 * Finds the title text and the progress view by id once inflation finishes. setTitle and
 * setProgressVisible need onFinishInflate to have run first, because both fields are null before
 * it.
 */
package com.evtelix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtelix.R;

/**
 * The article screen's header: its controls, the title and the page load progress.
 */
public class ArticleHeaderView extends LinearLayout {

	private TextView titleView;
	private View progressView;

	public ArticleHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.article_title);
		progressView = findViewById(R.id.article_progress);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setProgressVisible(boolean visible) {
		// GONE rather than INVISIBLE, so the hidden progress view takes no room in the header.
		progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
