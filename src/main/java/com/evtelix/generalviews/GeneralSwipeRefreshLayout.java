/*
 * SwipeRefreshLayout whose canChildScrollUp answer comes from a ChildScrollUpListener; the base
 * class uses that answer to decide whether a downward drag scrolls the content or starts a
 * refresh.
 */
package com.evtelix.generalviews;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.evtelix.util.Logger;

public class GeneralSwipeRefreshLayout extends SwipeRefreshLayout {

    private ChildScrollUpListener mScrollUpListener;

    public GeneralSwipeRefreshLayout(Context context) {
        super(context);
    }

    public GeneralSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChildScrollUpListener(ChildScrollUpListener scrollUpListener) {
        mScrollUpListener = scrollUpListener;
    }

    @Override
    public boolean canChildScrollUp() {
        if(mScrollUpListener == null) {
            Logger.error("mScrollListenerNeeded is not defined!");
        }
        // With no listener it answers false, so a downward drag is treated as if the content were
        // at its top.
        return mScrollUpListener == null ? false : mScrollUpListener.canScrollUp();
    }
}
