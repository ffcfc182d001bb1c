/*
 * Tells the article activity when a touch ends, without consuming the event, so the view still
 * scrolls and clicks normally.
 */
package com.evtelix;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class ArticleTouchListener implements View.OnTouchListener {
	
	final ArticleActivity activity;

	ArticleTouchListener(ArticleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		// Only finger-up is forwarded; every other action is ignored.
		case (MotionEvent.ACTION_UP) :
			activity.onTouchReleased();
			break;
		default:
			break;
		}
		return false; // then event is not consumed and passed further
	}
}
