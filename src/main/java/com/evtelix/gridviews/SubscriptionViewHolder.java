/*
 * Caches the child views of one subscription grid row, found once by id when the holder is built
 * so binding can use them directly. It also fills primaryImage, progressBar and secondaryImage,
 * which it does not declare and so come from ItemViewHolder.
 */
package com.evtelix.gridviews;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtelix.R;
import com.evtelix.generalviews.ItemViewHolder;

class SubscriptionViewHolder extends ItemViewHolder {
  final SubscriptionsAdapter subscriptionsAdapter;
  public TextView titleText;
  public TextView previewText;
  CheckBox subscribedCheckBox;
  View subscriptionLayout;

  public SubscriptionViewHolder(SubscriptionsAdapter adapter, View rowView) {
    super(adapter, rowView);
    subscriptionsAdapter = adapter;
    titleText = (TextView) rowView.findViewById(R.id.title_text);
    previewText = (TextView) rowView.findViewById(R.id.preview_text);
    primaryImage = (ImageView) rowView.findViewById(R.id.title_image);
    progressBar = (ProgressBar) rowView.findViewById(R.id.progress_bar);
    subscribedCheckBox = (CheckBox) rowView.findViewById(R.id.subscribed_checkbox);
    subscriptionLayout = rowView.findViewById(R.id.subscription_layout);
    secondaryImage = (ImageView) rowView.findViewById(R.id.icon);
  }

  @Override
  public String toString() {
    // Labels the holder by identity hash, so each instance prints differently regardless of what
    // it shows.
    return "ViewHolder@" + System.identityHashCode(this);
  }

}
