/*
 * Holds the views of one news card, looked up once when the holder is made so binding can skip
 * findViewById. primaryImage, secondaryImage and progressBar belong to ItemViewHolder and are
 * filled here as well. Any id missing from the row layout leaves its field null.
 */
package com.evtelix.listviews;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evtelix.R;
import com.evtelix.generalviews.ItemViewHolder;

class NewsViewHolder extends ItemViewHolder {
  TextView titleText;
  TextView previewText;
  TextView dateText;
  TextView countText;
  // Favourite: 0 not starred, 1 progress, 2 starred
  ViewFlipper flipper;
  // Read later: 0 none, 1 progress, 2 set, 3 cached offline
  ViewFlipper readLaterFlipper;
  View cardLayout;

  NewsViewHolder(NewsListAdapter adapter, View rowView) {
    super(adapter, rowView);
    titleText = (TextView) rowView.findViewById(R.id.title_text);
    previewText = (TextView) rowView.findViewById(R.id.preview_text);
    dateText = (TextView) rowView.findViewById(R.id.date_text);
    countText = (TextView) rowView.findViewById(R.id.count_text);
    // The title image is the primary image and the feed icon is the secondary image.
    primaryImage = (ImageView) rowView.findViewById(R.id.title_image);
    secondaryImage = (ImageView) rowView.findViewById(R.id.icon);
    progressBar = (ProgressBar) rowView.findViewById(R.id.progress_bar);
    flipper = (ViewFlipper) rowView.findViewById(R.id.favourite_flipper);
    readLaterFlipper = (ViewFlipper) rowView.findViewById(R.id.read_later_flipper);
    cardLayout = rowView.findViewById(R.id.card_layout);
  }

}
