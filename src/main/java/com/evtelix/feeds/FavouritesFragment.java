/*
 * Shows the user's favourite articles in a news list. onCreateView builds the layout and one GET
 * request for favourites. It attaches listeners that call back into this fragment for paging,
 * refresh, toggles and item clicks, then starts the first load. Each load goes through loadItems,
 * which resets the shared request's flags and adds flag 8 when forceUpdate is true. It then
 * fetches through GeneralFragment.fetchRequest into the layout's update listener.
 */
package com.evtelix.feeds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtelix.generalviews.GeneralLayout;
import com.evtelix.listviews.NewsListLayout;
import com.evtelix.net.HttpMethod;
import com.evtelix.net.Request;
import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.ScreenName;

public class FavouritesFragment extends GeneralFragment {
    private GeneralLayout newsListLayout;
    /**
     * Reused for every page and refresh; fetchRequest sets or clears its page query on each call.
     */
    private Request favsRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Layout setup
        newsListLayout = new NewsListLayout(inflater.getContext(), getSectionType());

        // Request setup
        favsRequest = new Request(HttpMethod.GET, "https://secure.api-host.example/api/v1/private/favs", true, false);

        // Listeners
		newsListLayout.setScrollMoreListener(new FavouritesScrollListener(this));
		newsListLayout.setFavsClickListener(new FavouritesFlipListener(this));
		newsListLayout.setReadLaterClickListener(new FavouritesActionListener(this));
        newsListLayout.setOnRefreshRequestListener(new FavouritesRefreshListener(this));
		newsListLayout.setOnItemClickedListener(new FavouritesItemClickListener(this));

        // The first load passes false, while pull-to-refresh and paging both pass true.
        refreshItems(false);

        AnalyticsTracker.trackScreen(getActivity(), getSectionType());
        return newsListLayout.getView();
    }

    void loadItems(String pageId, boolean forceUpdate)
    {
		// Clearing first keeps flags from an earlier page or refresh from carrying into this
		// fetch.
		favsRequest.resetFlags();
		if (forceUpdate)
			favsRequest.addFlags(8);
		// needsAuth is false, so fetchRequest sends this through the activity's startRequest.
		fetchRequest(favsRequest, newsListLayout.getUpdateListener(), pageId, false);
    }

    void refreshItems(boolean forceUpdate)
    {
		loadItems(null, forceUpdate);
    }

    @Override
    protected void onItemStateChanged(long itemId, boolean isFavourite, boolean isUpdated)
    {
        // Only updated states reach the layout; other notifications are ignored.
        if (isUpdated)
            newsListLayout.updateItem(itemId, isFavourite, true);
    }

    /**
     * Clears the list without starting a new load; data comes back only through refreshItems or
     * paging.
     */
    @Override
    public void refresh()
    {
        // Refresh view
        if (newsListLayout != null)
            newsListLayout.clear();
    }

    @Override
    public ScreenName getSectionType()
    {
        return ScreenName.FAVORITES;
    }
}
