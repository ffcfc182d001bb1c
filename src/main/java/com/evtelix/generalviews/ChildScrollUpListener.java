package com.evtelix.generalviews;

/**
 * An interface definition for checking whether the child view can scroll up.
 *
 */
public interface ChildScrollUpListener {
	
	/**
	 * Returns whether the child view can scroll up.
	 */
	public boolean canScrollUp();
}
