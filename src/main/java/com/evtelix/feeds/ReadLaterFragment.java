/*
 * Shows the user's read-later list in a NewsListLayout backed by one reusable GET request.
 * Creating the view wires scroll, favourite, read-later, refresh and click listeners back into
 * this fragment, then loads the first page. Each page goes through loadPage, which resets the
 * request's flags on every call; reload also refreshes ReadLaterCache when the user is signed in.
 */
package com.evtelix.feeds;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtelix.RequestActivity;
import com.evtelix.cache.ReadLaterCache;
import com.evtelix.generalviews.GeneralLayout;
import com.evtelix.listviews.NewsListLayout;
import com.evtelix.net.HttpMethod;
import com.evtelix.net.Request;
import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.PreferencesHelper;
import com.evtelix.util.ScreenName;

public class ReadLaterFragment extends GeneralFragment {

	private GeneralLayout listView;
	private Request request;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new NewsListLayout(inflater.getContext(), getSectionType());
		// This single request object is reused for every page load, so its flags must be reset per
		// load.
		request = new Request(HttpMethod.GET, "https://secure.api-host.example/api/v1/private/toRead", true, false);
		listView.setScrollMoreListener(new ReadLaterScrollListener(this));
		listView.setFavsClickListener(new ReadLaterFavsListener(this));
		listView.setReadLaterClickListener(new ReadLaterClickListener(this));
		listView.setOnRefreshRequestListener(new ReadLaterRefreshListener(this));
		listView.setOnItemClickedListener(new ReadLaterItemClickListener(this));
		reload(false);
		AnalyticsTracker.trackScreen(getActivity(), getSectionType());
		return listView.getView();
	}
	
	void loadPage(String pageId, boolean isSilent){
		// Clearing first stops flag 8 from an earlier silent load carrying into a later non-silent
		// one.
		request.resetFlags();
		if (isSilent) {
			request.addFlags(8);
		}
		fetchRequest(request, listView.getUpdateListener(), pageId, false);
	}


	void reload(boolean isRefreshRequest) {
		// Reload passes a null page id and uses isRefreshRequest as the silent flag, so only
		// pull-to-refresh reloads add flag 8.
		loadPage(null, isRefreshRequest);
		if (PreferencesHelper.isAuthenticated(getActivity()))
			ReadLaterCache.getInstance(getActivity()).refresh((RequestActivity) getActivity());
	}


	@Override
	protected void onItemStateChanged(long itemId, boolean isFavourite, boolean isUpdated) {
		// Only items reported as updated are redrawn.
		if (isUpdated) {
			listView.updateItem(itemId, isFavourite, false);
		}
	}
	
	@Override
	public void refresh() {
	 if (listView != null){
		 listView.clear();
	 }
	}

	@Override
	public ScreenName getSectionType() {
		return ScreenName.READ_LATER;
	}
}
