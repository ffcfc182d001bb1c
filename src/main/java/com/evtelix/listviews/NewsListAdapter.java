/*
 * Adapter for news cards. initialize reads three colors, every view type inflates news_list_row,
 * and binding fills title, image or content preview, relative date, comment count, icon and the
 * favorite and read-later flippers, with fresh click listeners per bind. A position equal to
 * items.size() becomes a loading row that fires the load-more trigger. On feed screens, meaning
 * any screenType except FAVORITES and READ_LATER, read items are greyed and card taps mark the
 * cached item read.
 */
package com.evtelix.listviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtelix.GeneralItem;
import com.evtelix.R;
import com.evtelix.cache.ReadLaterCache;
import com.evtelix.cache.Tile;
import com.evtelix.generalviews.GeneralItemsAdapter;
import com.evtelix.generalviews.ItemViewHolder;
import com.evtelix.generalviews.LoadMoreTrigger;
import com.evtelix.util.Logger;
import com.evtelix.util.ScreenName;
import com.evtelix.util.ViewUtils;

/**
 * Custom adapter using the View Holder pattern.
 *
 */
public class NewsListAdapter extends GeneralItemsAdapter {
  /**
   * Decides via isFeedScreen whether read styling and marking apply.
   */
  private ScreenName screenType;

  private int primaryTextColor;
  private int secondaryTextColor;
  /**
   * Used as the text color for read titles and previews.
   */
  private int cardBackgroundColor;


  // Constructors
  public NewsListAdapter(Context context, LayoutInflater inflater, ScreenName screenType) {
    super(context, inflater);
    this.screenType = screenType;

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createNewsHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindNewsItem((ItemViewHolder) holder, position);
  }

  @Override
  protected void initialize(Context context) {
    // All three colors come from the inflater's context resources and are cached for every bind.
    primaryTextColor =
        layoutInflater.getContext().getResources().getColor(R.color.primary_text);
    secondaryTextColor =
        layoutInflater.getContext().getResources().getColor(R.color.secondary_text);
    cardBackgroundColor =
        layoutInflater.getContext().getResources().getColor(R.color.card_layout_background);
  }

  @Override
  public void setLoadMoreTrigger(LoadMoreTrigger loadTrigger) {
    loadMoreTrigger = loadTrigger;
  }

  public NewsViewHolder createNewsHolder(ViewGroup viewGroup, int viewType) {
    View rowView =
        LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.news_list_row, viewGroup,
            false);
    return new NewsViewHolder(this, rowView);
  }

  public void bindNewsItem(ItemViewHolder holder, int position) {
    final NewsViewHolder viewHolder = (NewsViewHolder) holder;
    Logger.debug("onBindViewHolder(); " + position + "; holder: " + viewHolder);
    // Loading row: everything but the spinner is hidden; readLaterFlipper is INVISIBLE, keeping
    // its space, while the favorite flipper is GONE.
    if (position == items.size()) {
      viewHolder.secondaryImage.setVisibility(View.GONE);
      viewHolder.titleText.setVisibility(View.GONE);
      viewHolder.previewText.setVisibility(View.GONE);
      viewHolder.primaryImage.setVisibility(View.GONE);
      viewHolder.progressBar.setVisibility(View.VISIBLE);
      viewHolder.dateText.setVisibility(View.GONE);
      viewHolder.countText.setVisibility(View.GONE);
      viewHolder.flipper.setVisibility(View.GONE);
      viewHolder.readLaterFlipper.setVisibility(View.INVISIBLE);
      if (loadMoreTrigger != null) {
        loadMoreTrigger.trigger();
      }
      // Resets the background, since a recycled holder may still carry list_bg_read.
      ViewUtils.setBackgroundPreservingPadding(viewHolder.cardLayout, R.drawable.card_background);
    } else {
      final GeneralItem item = (GeneralItem) items.get(position);

      if (item == null) {
        // Logged only; the holder keeps its previous content.
        Logger.error("getView got null data for position: " + position);
      } else {
        // Associate OnClickListener
        viewHolder.cardLayout.setOnClickListener(new NewsItemClickListener(this, viewHolder,
            position, item));

        // Show the info
        viewHolder.position = position;
        viewHolder.titleText.setVisibility(View.VISIBLE);
        viewHolder.titleText.setText(item.getTitle());
        viewHolder.progressBar.setVisibility(View.GONE);


        // Image items hide the preview. Without an image, content over 60 characters is shown as a
        // preview: 61 characters shows it, 60 hides it. getContent must be non-null here.
        if (item.getImageUrl() != null && item.getImageUrl().length() > 0) {
          viewHolder.primaryImage.setVisibility(View.VISIBLE);
          loadImage(viewHolder, new Tile(item.getImageUrl(), position));

          viewHolder.previewText.setVisibility(View.GONE);
        } else {
          // Hide the imageView and its container
          viewHolder.primaryImage.setVisibility(View.GONE);
          // Post content?
          if (item.getContent().length() > 60) {
            viewHolder.previewText.setVisibility(View.VISIBLE);
            viewHolder.previewText.setText(item.getContent());
          } else {
            viewHolder.previewText.setVisibility(View.GONE);
          }
        }

        // Both branches of applyReadStyle set every property they touch, so a recycled holder's
        // old styling is overwritten.
        applyReadStyle(item.isRead(), viewHolder);
        // Set date and comments count etc
        viewHolder.dateText.setVisibility(View.VISIBLE);
        // Items under one day old are described relative to now; older ones fall back to a numeric
        // date.
        String prettyDate =
            DateUtils.getRelativeDateTimeString(layoutInflater.getContext(), item.getDate(),
                15 * DateUtils.MINUTE_IN_MILLIS, DateUtils.DAY_IN_MILLIS,
                DateUtils.FORMAT_NUMERIC_DATE)
                .toString();
        viewHolder.dateText.setText(prettyDate);

        viewHolder.countText.setVisibility(View.VISIBLE);
        viewHolder.countText.setText(String.valueOf(item.getCommentCount()));


        viewHolder.secondaryImage.setVisibility(View.VISIBLE);

        loadIcon(viewHolder, new Tile(item.getIconUrl(), position));

        // Show the favorite and readLater states on their flippers (0: none, 2: set, 3: cached)
        viewHolder.flipper.setVisibility(View.VISIBLE);
        int status = item.isFavorite() ? 2 : 0;
        ViewUtils.setFlipperState(viewHolder.flipper, status);

        viewHolder.flipper.setOnClickListener(new FavoriteClickListener(this, item, viewHolder));

        viewHolder.readLaterFlipper.setVisibility(View.VISIBLE);
        // Starts at 2 or 0 from the read-later flag; the cache lookup below needs an Activity
        // context or its cast throws.
        status = item.isReadLater() ? 2 : 0;
        // ReadLater flipper shows the offline state if the article is cached
        boolean isArticleCached =
            ReadLaterCache.getInstance(layoutInflater.getContext()).isArticleCached(item.getId(),
                (Activity) layoutInflater.getContext());
        // A cached article shows state 3 even when not marked read later.
        if (isArticleCached) {
          status = 3;
        }
        ViewUtils.setFlipperState(viewHolder.readLaterFlipper, status);

        // Each bind replaces the flipper listeners too, so clicks report the current item.
        viewHolder.readLaterFlipper.setOnClickListener(new ReadLaterClickListener(this, item,
            viewHolder));

      }
    }
  }

  /* Greys out read items on feed screens */
  private void applyReadStyle(boolean isItemRead, NewsViewHolder holder) {
    // Zero saturation turns the icon, the image and the flipper's third child grayscale; the title
    // is also disabled.
    if (isFeedScreen() && isItemRead) {
      ColorMatrix matrix = new ColorMatrix();
      matrix.setSaturation(0);
      ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
      holder.secondaryImage.setColorFilter(filter);
      holder.primaryImage.setColorFilter(filter);
      ((ImageView) holder.flipper.getChildAt(2)).setColorFilter(filter);
      holder.titleText.setEnabled(false);
      holder.titleText.setTextColor(cardBackgroundColor);
      holder.previewText.setTextColor(cardBackgroundColor);
      ViewUtils.setBackgroundPreservingPadding(holder.cardLayout, R.drawable.list_bg_read);
    } else {
      // Clearing filters and restoring colors undoes any earlier read styling on a reused holder.
      holder.secondaryImage.setColorFilter(null);
      holder.primaryImage.setColorFilter(null);
      ((ImageView) holder.flipper.getChildAt(2)).setColorFilter(null);
      holder.titleText.setEnabled(true);
      holder.titleText.setTextColor(primaryTextColor);
      holder.previewText.setTextColor(secondaryTextColor);
      ViewUtils.setBackgroundPreservingPadding(holder.cardLayout, R.drawable.card_background);
    }
  }

  /**
   * The view is styled first; the item at pos is marked only when pos is inside the list and the
   * screen is a feed. Passing false never unmarks it, as only markRead is called.
   */
  public void setItemRead(boolean isItemRead, NewsViewHolder viewHolder, int pos) {
    // Update view
    applyReadStyle(isItemRead, viewHolder);
    // Update cache
    if (items != null && items.size() > pos && isFeedScreen()) {
      ((GeneralItem) items.get(pos)).markRead();
    }
  }

  private boolean isFeedScreen() {
    // Any other screen, including TOP_TODAY, counts as a feed.
    return screenType != ScreenName.FAVORITES && screenType != ScreenName.READ_LATER;
  }


}
