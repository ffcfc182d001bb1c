/*
 * Forwards a swipe-to-refresh from the layout's GeneralSwipeRefreshLayout to its refreshListener,
 * read at gesture time so it can be set after setupViews; with none set it only logs.
 */
package com.evtelix.generalviews;

import android.support.v4.widget.SwipeRefreshLayout;

import com.evtelix.util.Logger;

class RefreshBridge implements SwipeRefreshLayout.OnRefreshListener {

    final GeneralLayoutImpl layout;

    RefreshBridge(GeneralLayoutImpl layout) {
        this.layout = layout;
    }


    @Override
    public void onRefresh() {

        if(layout.refreshListener != null) {

            layout.refreshListener.onRefresh();

        } else {

            Logger.error("mLayoutRefreshRequestListener is null");
        }
    }
}
