/*
 * Adapter load-more trigger that passes the layout's current nextPageId to scrollMoreListener,
 * doing nothing when no listener is set.
 */
package com.evtelix.generalviews;

class ScrollMoreBridge implements LoadMoreTrigger {
    final GeneralLayoutImpl layout;


    ScrollMoreBridge(GeneralLayoutImpl layout) {
        this.layout = layout;
    }


    @Override
    public void trigger() {

        if(layout.scrollMoreListener != null) {
            layout.scrollMoreListener.onScrollMore(this.layout.nextPageId);
        }
    }
}
