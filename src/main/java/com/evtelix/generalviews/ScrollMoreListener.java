package com.evtelix.generalviews;

/**
 * An interface definition for when the view is required to load more items.
 *
 */
public interface ScrollMoreListener {
	
	/**
	 * The method to be called when the layout wants to request more tiles from the server.
     * @param pageId
	 */
	public void onScrollMore(String pageId);
}
