/*
 * Click listener that closes the article screen by finishing its activity, whichever view was
 * clicked.
 */
package com.evtelix;

import android.view.View;

class ArticleCloseListener implements View.OnClickListener {
	
	final ArticleActivity activity;

	ArticleCloseListener(ArticleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
