/*
 * Pairs a top-news tab's request with its list layout and owning fragment so listeners can find
 * both by tab position.
 */
package com.evtelix.feeds;

import com.evtelix.generalviews.GeneralLayout;
import com.evtelix.net.Request;

class TopNewsTabHolder {
	
	final TopNewsFragment fragment;
	Request request;
	GeneralLayout listView;
	
	public TopNewsTabHolder(TopNewsFragment fragment, Request request,
			GeneralLayout listView) {
	  this.fragment = fragment;
		this.request = request;
		this.listView = listView;
	}
}
