/*
 * News list screen: a vertical StaggeredGridLayoutManager grid with a column count from
 * news_item_width, backed by NewsListAdapter and NewsParser, with load-more, favorite and
 * read-later handling wired through the adapter. When new items arrive, none of flags 8, 4 or 2 is
 * set and more than one row is showing, they wait behind an overlay refresh button that slides in
 * rather than replace the list. updateItem changes or removes one item by id after a favorite
 * change, and refresh shows a screen-specific empty message. Every constructor runs init then
 * setupViews.
 */
package com.evtelix.listviews;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtelix.GeneralItem;
import com.evtelix.R;
import com.evtelix.generalviews.GeneralLayoutImpl;
import com.evtelix.generalviews.ItemFlipListener;
import com.evtelix.generalviews.ReadLaterClickListener;
import com.evtelix.net.NewsParser;
import com.evtelix.util.Logger;
import com.evtelix.util.ScreenName;
import com.evtelix.util.ViewUtils;

import java.util.List;

public class NewsListLayout extends GeneralLayoutImpl {

  /**
   * Default for the constructors without a screen type; the screenType constructor assigns before
   * init, since init hands it to the adapter.
   */
  private ScreenName screenType = ScreenName.TOP_TODAY;
  RecyclerView recyclerView;
  StaggeredGridLayoutManager layoutManager;
  ImageView refreshButton;
  /**
   * While true, slideRefreshButton starts no new slide.
   */
  boolean animationRunning;

  public NewsListLayout(Context context) {
    super(context);
    init(context);
    setupViews();
  }

  public NewsListLayout(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    init(context);
    setupViews();
  }

  public NewsListLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
    setupViews();
  }

  public NewsListLayout(Context context, ScreenName screenType) {
    super(context);
    this.screenType = screenType;
    init(context);
    setupViews();
  }

  @Override
  protected void loadItems(GeneralItem[] newItems, int flags) {
    // Unless one of the flags 8, 4 or 2 is set, new items are offered through the overlay
    // refresh button instead of replacing the shown list
    if ((flags & 8) == 0 && (flags & 4) == 0 && (flags & 2) == 0 && hasNewItems(newItems)
        && adapter != null && adapter.getItemCount() > 1) {
      refreshButton.setVisibility(View.VISIBLE);
      slideRefreshButton();
      // Each new batch replaces the listener, so a click applies the newest batch with its flags.
      refreshButton.setOnClickListener(new OverlayRefreshClickListener(this, newItems, flags));
    } else {
      super.loadItems(newItems, flags);
    }

  }

  final void updateEmptyView() {
    if (adapter.getItemCount() == 0) {
      errorView.setVisibility(View.VISIBLE);
    } else {
      errorView.setVisibility(View.GONE);
    }
  }

  @Override
  public void setFavsClickListener(ItemFlipListener itemFlipListener) {
    adapter.setItemFlipListener(itemFlipListener);
  }

  @Override
  public void setReadLaterClickListener(ReadLaterClickListener readLaterListener) {
    adapter.setReadLaterListener(readLaterListener);
  }

  @Override
  public void init(Context context) {
    super.init(context);
    parser = new NewsParser();
    inflater.inflate(R.layout.news_list, this);

    adapter = new NewsListAdapter(context, inflater, screenType);
    // NewsLoadMoreTrigger holds this layout; the adapter fires it when binding its loading row.
    adapter.setLoadMoreTrigger(new NewsLoadMoreTrigger(this));

    errorView = (TextView) findViewById(R.id.loading_text);
    recyclerView = (RecyclerView) findViewById(R.id.result_list);
    recyclerView.setHasFixedSize(true);
    layoutManager =
        new StaggeredGridLayoutManager(ViewUtils.getSpanCount((Activity) context,
            R.dimen.news_item_width), StaggeredGridLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
    // Sets the empty text's visibility once from the adapter count; no data observer is registered
    // here, unlike the subscriptions grid.
    updateEmptyView();

    refreshButton = (ImageView) findViewById(R.id.overlay_refresh_button);
  }

  @Override
  protected void setupViews() {
    super.setupViews();
    swipeRefresh.setOnChildScrollUpListener(new ChildScrollUpHandler(this));
  }

  @Override
  public void refresh() {
    Logger.info("NewsList layout received empty data...screenName: " + screenType);
    if (errorView != null) {
      errorView.setText(getEmptyScreenResourceId());
    } else {
      Logger.error("Weird use case: null mEmtyText...");
    }
  }

  @Override
  public void updateItem(long itemId, boolean favStatus, boolean animateRemoveAndRefresh) {
    if (items == null) {
      Logger.error("IssuesList got null issues :(");
      return;
    }
    // Stays -1 when no item has itemId.
    int updatedIndex = -1;
    for (int i = 0; i < items.size(); i++) {
      GeneralItem item = (GeneralItem) items.get(i);

      if (item.getId() == itemId) {
        // Removal needs both animation and an unfavorite; animating with favStatus true changes
        // nothing but still records the index.
        if (animateRemoveAndRefresh && !favStatus) { // Remove the item and refresh the list
          items.remove(i);
          // An emptied list shows the empty-screen message via refresh.
          if (items.size() < 1) {
            refresh();
          }
          adapter.notifyDataSetChanged();
          recyclerView.startLayoutAnimation();
          Logger.info("Removed item from list!");
          updatedIndex = i;
        } else {
          // Without animation the flag is set in place.
          if (!animateRemoveAndRefresh) {
            // just mark the item as unfav
            item.setFavorite(favStatus); // Update item
            Logger.info("Updated item with new value: " + favStatus);
          }
          updatedIndex = i;
        }
      }
    }

    // A second notify happens only if the updated position currently has a laid-out view.
    if (adapter != null && updatedIndex > -1
        && layoutManager.findViewByPosition(updatedIndex) != null) {
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public void clear() {
    Logger.error("scrollTop");
    recyclerView.scrollToPosition(0);
  }

  private boolean hasNewItems(GeneralItem[] theNextItems) {
    boolean hasNewItems = false;
    List<GeneralItem> currentItems = adapter.getItems();
    if (theNextItems != null) {
      for (int i = 0; i < theNextItems.length; i++) {
        // A next list longer than the current one counts as new at the first extra index.
        if (currentItems == null || currentItems.size() < i + 1) {
          hasNewItems = true;
          break;
        }
        // Otherwise ids are compared index by index; e.g. current 1,2,3 against next 1,2 is not
        // new, while 1,4 is.
        if (theNextItems[i].getId() != (currentItems.get(i).getId())) {
          hasNewItems = true;
          break;
        }
      }

    } else {
      // A null next list is new only when items are currently shown.
      if (currentItems != null && currentItems.size() > 0) {
        hasNewItems = true;
      }
    }
    return hasNewItems;
  }

  private void slideRefreshButton() {
    if (!animationRunning) {
      // Read at call time; before layout it is 0 and the slide covers no distance.
      int height = refreshButton.getHeight();

      // Starts one and a half heights above its resting spot, e.g. -60 px for a 40 px button, and
      // ends at 0.
      Animation animation =
          new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0,
              TranslateAnimation.ABSOLUTE, -1.5f * height, TranslateAnimation.ABSOLUTE, 0);
      animation.setDuration(500);
      animation.setInterpolator(new AccelerateDecelerateInterpolator());
      animation.setAnimationListener(new SlideRefreshListener(this));
      refreshButton.startAnimation(animation);
    }
  }

  final void fadeInRefreshButton() {
    Animation animation = new FadeInAnimation(this);
    animation.setInterpolator(new AccelerateDecelerateInterpolator());
    animation.setDuration(900);
    animation.setAnimationListener(new FadeInListener(this));
    refreshButton.startAnimation(animation);
  }

  private int getEmptyScreenResourceId() {
    // Every screen but FAVORITES and READ_LATER shows the loading text.
    int alertMessageId = R.string.loading_content;
    switch (screenType) {
      case FAVORITES:
        alertMessageId = R.string.favourites_add_to_hint;
        break;
      case READ_LATER:
        alertMessageId = R.string.read_later_add_to_hint;
        break;
      default:
        break;
    }
    return alertMessageId;
  }

}
