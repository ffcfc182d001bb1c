package com.evtelix.generalviews;

/**
 * An interface defining the callback for when there is a load more request in the views.
 *
 */
public interface LoadMoreTrigger {
	
	/**
	 * The method to be called when the layout wants to request more tiles from the server.
	 */
	public void trigger();

}
