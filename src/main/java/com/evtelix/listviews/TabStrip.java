package com.evtelix.listviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.evtelix.R;

/**
 * The row of tabs of a {@link SlidingTabLayout}: draws the indicator under the selected tab, moving
 * with the pager's scroll, and the dividers between the tabs.
 */
class TabStrip extends LinearLayout {
  private final int indicatorThickness;
  private final Paint paint = new Paint();
  private int[] indicatorColors;
  private int[] dividerColors = {0x20000000};
  private TabColorizer tabColorizer;
  private int selectedPosition;
  private float selectionOffset;

  TabStrip(Context context) {
    super(context);
    // LinearLayout skips onDraw unless this is cleared, so no indicator or dividers would be
    // drawn.
    setWillNotDraw(false);
    // This is 3dp in pixels, so at density 2.0 the indicator is 6px thick.
    indicatorThickness = (int) (3 * getResources().getDisplayMetrics().density);
    indicatorColors = new int[] {getResources().getColor(R.color._corporate_blue_1)};
  }

  void setTabColorizer(TabColorizer colorizer) {
    tabColorizer = colorizer;
    invalidate();
  }

  void setSelectedIndicatorColors(int... colors) {
    // Make sure that the colorizer is not used
    tabColorizer = null;
    indicatorColors = colors;
    invalidate();
  }

  void setDividerColors(int... colors) {
    // This also drops the colorizer for the indicator, which then takes its colors from
    // indicatorColors.
    tabColorizer = null;
    dividerColors = colors;
    invalidate();
  }

  void onViewPagerPageChanged(int position, float positionOffset) {
    selectedPosition = position;
    selectionOffset = positionOffset;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    final int height = getHeight();
    final int childCount = getChildCount();

    // Thick colored underline below the current selection
    if (childCount > 0) {
      View selectedTitle = getChildAt(selectedPosition);
      float left = selectedTitle.getLeft();
      float right = selectedTitle.getRight();
      // Colors repeat over the tabs: with two colors, tab 2 takes the first again.
      int color = tabColorizer != null ? tabColorizer.getIndicatorColor(selectedPosition)
          : indicatorColors[selectedPosition % indicatorColors.length];

      // The last tab has no next tab to slide toward, so its indicator stays in place.
      if (selectionOffset > 0f && selectedPosition < childCount - 1) {
        // Draw the selection partway between the tabs
        View nextTitle = getChildAt(selectedPosition + 1);
        // At offset 0.25, with left 0 and the next tab's left at 100, the indicator starts at 25.
        left += selectionOffset * (nextTitle.getLeft() - left);
        right += selectionOffset * (nextTitle.getRight() - right);
      }
      paint.setColor(color);
      canvas.drawRect(left, height - indicatorThickness, right, height, paint);
    }

    // Vertical separators between the titles
    for (int i = 0; i < childCount - 1; i++) {
      int x = getChildAt(i).getRight();
      paint.setColor(tabColorizer != null ? tabColorizer.getDividerColor(i)
          : dividerColors[i % dividerColors.length]);
      // Dividers span the middle half of the height: from 12 to 36 on a 48px strip.
      canvas.drawLine(x, height / 4, x, height * 3 / 4, paint);
    }
  }

}
