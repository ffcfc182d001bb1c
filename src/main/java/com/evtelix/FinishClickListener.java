/*
 * Click listener that finishes the article activity, whichever view was clicked.
 */
package com.evtelix;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	
	final ArticleActivity activity;
	
	FinishClickListener(ArticleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
