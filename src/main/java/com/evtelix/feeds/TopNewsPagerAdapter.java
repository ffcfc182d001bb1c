/*
 * Builds one NewsListLayout per top-news tab, wires its listeners back through this adapter to the
 * fragment, starts its first fetch and records it in the fragment's pages.
 */
package com.evtelix.feeds;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.evtelix.generalviews.GeneralLayout;
import com.evtelix.listviews.NewsListLayout;
import com.evtelix.net.HttpMethod;
import com.evtelix.net.Request;
import com.evtelix.util.Logger;

class TopNewsPagerAdapter extends PagerAdapter {

	final TopNewsFragment fragment;

  TopNewsPagerAdapter(TopNewsFragment fragment){
    this.fragment = fragment;
  }

  @Override
  public int getCount() {
    // The tab count follows the title array, so tabTitles must be set before the pager asks for
    // it.
    return fragment.tabTitles.length;
  }

  @Override
  public boolean isViewFromObject(View view, Object key) {
    return (key == view);
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return fragment.tabTitles[position];
  }

  @Override
  public Object instantiateItem(ViewGroup container, final int position) {

    GeneralLayout listView = new NewsListLayout(fragment.getActivity());
    
    listView.setScrollMoreListener(new TopNewsScrollListener(this, position));
    listView.setFavsClickListener(new TopNewsFavsListener(this));
    listView.setReadLaterClickListener(new TopNewsReadLaterListener(this));
    listView.setOnItemClickedListener(new TopNewsItemClickListener(this));
    listView.setOnRefreshRequestListener(new TopNewsRefreshListener(this));
    
    // The position tag lets TopNewsFragment.getCurrentLayout find this tab's view.
    listView.getView().setTag(position);

    // Each tab gets its own request for the URL at its position in topItemUrls.
    TopNewsTabHolder holder = new TopNewsTabHolder(fragment, new Request(HttpMethod.GET, TopNewsFragment.
            topItemUrls[position], true, true), listView);
    
    fragment.fetchRequest(holder.request, holder.listView.getUpdateListener(), null, true);

    // Re-instantiating a tab overwrites its earlier holder; destroyItem leaves the entry in place.
    fragment.pages.put(position, holder);
    container.addView(listView.getView());
    Logger.debug("instantiateItem() [position: "+position+"]");
    return listView;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
    Logger.debug("destroyItem() [position: "+position+"]");
  }
}
