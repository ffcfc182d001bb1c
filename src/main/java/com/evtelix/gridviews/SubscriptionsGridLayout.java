/*
 * Subscriptions screen: a RecyclerView grid with a column count from ViewUtils.getSpanCount and
 * subscription_view_size, fed by a SubscriptionsAdapter and SubscriptionsParser made in init.
 * Every constructor runs init before setupViews. Taps travel from the adapter through
 * LayoutSubscriptionForwarder to clickListener, with highlightSelected dimming the other cells on
 * the way; resetHighlight restores them using the stored selectedIndex. An adapter observer
 * toggles the empty text.
 */
package com.evtelix.gridviews;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.evtelix.GeneralItem;
import com.evtelix.R;
import com.evtelix.generalviews.GeneralLayoutImpl;
import com.evtelix.net.SubscriptionsParser;
import com.evtelix.util.Logger;
import com.evtelix.util.ViewUtils;

public class SubscriptionsGridLayout extends GeneralLayoutImpl {
  RecyclerView gridView;
  private GridLayoutManager layoutManager;
  OnSubscriptionClickListener clickListener;
  /**
   * Position last passed to highlightSelected; resetHighlight skips it, as it was never dimmed.
   */
  private int selectedIndex;

  public SubscriptionsGridLayout(Context context) {
    super(context);
    init(context);
    setupViews();
  }

  public SubscriptionsGridLayout(Context context, AttributeSet attrs) {
    super(context, attrs, 0);
    init(context);
    setupViews();
  }

  public SubscriptionsGridLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
    setupViews();
  }

  @Override
  protected void loadItems(GeneralItem[] items, int flags) {
    super.loadItems(items, flags);
  }

  @Override
  public void clear() {
    // Only scrolls back to the top; the items stay.
    gridView.scrollToPosition(0);
  }
  
  public void setOnSubscriptionClickListener(OnSubscriptionClickListener onSubsClickListener) {
    // The adapter never gets clickListener directly; the forwarder installed next adds the
    // highlight and delay.
    clickListener = onSubsClickListener;
    ((SubscriptionsAdapter) adapter).setSubscriptionListener(new LayoutSubscriptionForwarder(this));
  }

  public void highlightSelected(int index) {
    selectedIndex = index;
    // Only attached children are animated, so cells scrolled in later show full opacity.
    for (int i = 0; i < gridView.getChildCount(); i++) {
      if (gridView.getChildAdapterPosition(gridView.getChildAt(i)) != index) {
        AlphaAnimation animation = new AlphaAnimation(1, 0.4f);
        animation.setDuration(400);
        // Keeps the cell at 0.4 alpha after the fade ends, until another animation replaces it.
        animation.setFillAfter(true);
        gridView.getChildAt(i).startAnimation(animation);
      }
    }
  }

  public void resetHighlight() {
    for (int i = 0; i < gridView.getChildCount(); i++) {
      // Same cell selection as highlightSelected, so exactly the dimmed cells are restored if the
      // visible set has not changed.
      if (gridView.getChildAdapterPosition(gridView.getChildAt(i)) != selectedIndex) {
        AlphaAnimation animation = new AlphaAnimation(0.4f, 1);
        animation.setDuration(500);
        animation.setFillAfter(true);
        gridView.getChildAt(i).startAnimation(animation);
      }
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
  public void init(Context context) {
    super.init(context);
    parser = new SubscriptionsParser();
    inflater.inflate(R.layout.subscriptions_grid, this);

    adapter = new SubscriptionsAdapter(context, inflater);
    // Registered so later notifyDataSetChanged calls refresh the empty text.
    adapter.registerAdapterDataObserver(new SubscriptionsEmptyObserver(this));
    errorView = (TextView) findViewById(R.id.loading_text);
    gridView = (RecyclerView) findViewById(R.id.subscriptions_gridview);
    gridView.setHasFixedSize(true);
    // The context must be an Activity; the cast throws otherwise.
    layoutManager = new GridLayoutManager(context,
        ViewUtils.getSpanCount((Activity) context, R.dimen.subscription_view_size));
    gridView.setLayoutManager(layoutManager);
    gridView.setAdapter(adapter);
  }

  @Override
  public void updateItem(long itemId, boolean favStatus, boolean animateRemoveAndRefresh) {
    // Only logs; nothing in the grid changes.
    Logger.error("Weird use case: SubscriptionsGridLayout got call to updateFavorites flag");
  }

  @Override
  public void refresh() {
    Logger.error("Subscriptions layout recieved empty data...weird");
  }

}
