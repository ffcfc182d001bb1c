/*
 * Adapter for the subscriptions grid. Every view type inflates the same subscriptions_grid_row
 * into a SubscriptionViewHolder, and binding fills it from the inherited items list. A position
 * equal to items.size() is drawn as a loading row that shows only the spinner and fires the
 * load-more trigger. Bound cells get fresh click listeners that call subscriptionListener.
 */
package com.evtelix.gridviews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtelix.GeneralItem;
import com.evtelix.R;
import com.evtelix.cache.Tile;
import com.evtelix.generalviews.GeneralItemsAdapter;
import com.evtelix.generalviews.ItemViewHolder;
import com.evtelix.generalviews.LoadMoreTrigger;
import com.evtelix.util.Logger;

public class SubscriptionsAdapter extends GeneralItemsAdapter {
  /**
   * Null until setSubscriptionListener runs; both cell click listeners check for null before
   * calling it.
   */
  OnSubscriptionClickListener subscriptionListener;


  public SubscriptionsAdapter(Context context, LayoutInflater layoutInflater) {
    super(context, layoutInflater);
  }


  @Override
  protected void initialize(Context context) {


  }


  @Override
  public void setLoadMoreTrigger(LoadMoreTrigger loadTrigger) {
    loadMoreTrigger = loadTrigger;
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createRowHolder(parent, viewType);
  }


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindSubscription((ItemViewHolder) holder, position);
  }
  
  public SubscriptionViewHolder createRowHolder(ViewGroup parent, int viewType) {
    // Inflated against the parent for its layout params but not attached, since RecyclerView
    // attaches rows itself.
    View rowView =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.subscriptions_grid_row, parent,
            false);
    return new SubscriptionViewHolder(this, rowView);
  }
  
  public void bindSubscription(final ItemViewHolder holder, final int position) {
    final SubscriptionViewHolder viewHolder = (SubscriptionViewHolder) holder;
    // Trailing loading row; each time it is bound, the trigger fires again.
    if (position == items.size()) {
      viewHolder.titleText.setVisibility(View.GONE);
      viewHolder.previewText.setVisibility(View.GONE);
      viewHolder.primaryImage.setVisibility(View.GONE);
      viewHolder.progressBar.setVisibility(View.VISIBLE);
      if (loadMoreTrigger != null) {
        loadMoreTrigger.trigger();
      }
    } else {
      
      final GeneralItem item = (GeneralItem) items.get(position);
      if (item == null) {
        // A null item is only logged, so the recycled holder keeps whatever it showed before.
        Logger.error("getView got null data for position: " + position);
      } else {
        viewHolder.position = position;
        // Show the info
        viewHolder.progressBar.setVisibility(View.GONE);
        viewHolder.subscribedCheckBox.setChecked(item.isFavorite());
        // New listeners on every bind tie the recycled views to this item and position, not a
        // previous one.
        viewHolder.subscribedCheckBox.setOnClickListener(new SubscriptionCheckListener(this, item, viewHolder));
        viewHolder.subscriptionLayout.setOnClickListener(new SubscriptionClickListener(this, item, position));
        // With an image URL, the image, icon and the title in previewText show; a null or empty
        // URL shows only titleText.
        if (item.getImageUrl() != null && item.getImageUrl().length() > 0) {
          viewHolder.primaryImage.setVisibility(View.VISIBLE);
          loadImage(viewHolder, new Tile(item.getImageUrl(), position));
          loadIcon(viewHolder, new Tile(item.getIconUrl(), position));
          viewHolder.previewText.setVisibility(View.VISIBLE);
          viewHolder.previewText.setText(item.getTitle());
          viewHolder.titleText.setVisibility(View.GONE);
        } else {
          viewHolder.primaryImage.setVisibility(View.GONE);
          viewHolder.previewText.setVisibility(View.GONE);
          viewHolder.titleText.setVisibility(View.VISIBLE);
          viewHolder.titleText.setText(item.getTitle());
        }
      }
    }
  }
  
  public void setSubscriptionListener(OnSubscriptionClickListener onSubsClickListener) {
    subscriptionListener = onSubsClickListener;
  }
}
