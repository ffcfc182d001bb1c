package com.evtelix.listviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.evtelix.R;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as to
 * the user's scroll progress.
 * <p>
 * To use the component, simply add it to your view hierarchy. Then in your
 * {@link android.app.Activity} or {@link android.support.v4.app.Fragment} call
 * {@link #setViewPager(ViewPager)} providing it the ViewPager this layout is being used for.
 * <p>
 * The colors can be customized in two ways. The first and simplest is to provide an array of colors
 * via {@link #setSelectedIndicatorColors(int...)} and {@link #setDividerColors(int...)}. The
 * alternative is via the {@link TabColorizer} interface which provides you complete control over
 * which color is used for any individual position.
 */
public class SlidingTabLayout extends HorizontalScrollView {
  private int tabScrollOffset;
  private int tabTextViewId;
  private int tabLayoutResId;
  final TabStrip tabStrip;
  ViewPager.OnPageChangeListener pageChangeListener;
  ViewPager viewPager;

  public SlidingTabLayout(Context context) {
    this(context, null);
  }

  public SlidingTabLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // Disable the Scroll Bar
    setHorizontalScrollBarEnabled(false);
    // Make sure that the Tab Strips fills this View
    setFillViewport(true);

    // 24 dp in pixels; at density 2.0 this is 48 px. scrollToTab subtracts it so the selected tab
    // does not sit flush against the left edge.
    tabScrollOffset = (int) (24 * getResources().getDisplayMetrics().density);

    tabStrip = new TabStrip(context);

    // The strip is the only child the scroll view holds, and every tab is added to it.
    addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
  }

  /**
   * Set the custom {@link TabColorizer} to be used.
   * <p>
   * If you only require simple custmisation then you can use
   * {@link #setSelectedIndicatorColors(int...)} and {@link #setDividerColors(int...)} to achieve
   * similar effects.
   */
  public void setCustomTabColorizer(TabColorizer tabColorizer) {
    tabStrip.setTabColorizer(tabColorizer);
  }

  /**
   * Sets the colors to be used for indicating the selected tab. These colors are treated as a
   * circular array. Providing one color will mean that all tabs are indicated with the same color.
   */
  public void setSelectedIndicatorColors(int... colors) {
    tabStrip.setSelectedIndicatorColors(colors);
  }

  /**
   * Sets the colors to be used for tab dividers. These colors are treated as a circular array.
   * Providing one color will mean that all tabs are indicated with the same color.
   */
  public void setDividerColors(int... colors) {
    tabStrip.setDividerColors(colors);
  }

  /**
   * Set the {@link android.support.v4.view.ViewPager.OnPageChangeListener}. When using
   * {@link SlidingTabLayout} you are required to set any
   * {@link android.support.v4.view.ViewPager.OnPageChangeListener} through this method. This is so
   * that the layout can update it's scroll position correctly.
   *
   * @see android.support.v4.view.ViewPager#setOnPageChangeListener(android.support.v4.view.ViewPager.OnPageChangeListener)
   */
  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    pageChangeListener = listener;
  }

  /**
   * Sets the associated view pager. Note that the assumption here is that the pager content (number
   * of tabs and tab titles) does not change after this call has been made.
   */
  public void setViewPager(ViewPager viewPager) {
    // Old tabs are removed even when viewPager is null, which leaves an empty strip.
    tabStrip.removeAllViews();

    this.viewPager = viewPager;
    if (viewPager != null) {
      // Replaces any listener already on the pager. Other page listeners must be given through
      // setOnPageChangeListener.
      viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
      // The pager must already have its adapter, since populateTabs reads the count and titles
      // from it.
      populateTabs();
    }
  }

  /**
   * Create a default view to be used for tabs.
   */
  @SuppressLint("NewApi")
  protected TextView createDefaultTabView(Context context) {
    TextView textView = new TextView(context);
    textView.setGravity(Gravity.CENTER);

    textView.setTextColor(context.getResources().getColor(R.color.android_primary_text));

    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      // If we're running on Honeycomb or newer, then we can use the Theme's
      // selectableItemBackground to ensure that the View has a pressed state
      TypedValue outValue = new TypedValue();
      getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue,
          true);
      textView.setBackgroundResource(outValue.resourceId);
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      // If we're running on ICS or newer, enable all-caps to match the Action Bar tab style
      textView.setAllCaps(true);
    }

    // 12 dp on every side; at density 1.5 this is 18 px.
    int padding = (int) (12 * getResources().getDisplayMetrics().density);
    textView.setPadding(padding, padding, padding, padding);

    return textView;
  }

  private void populateTabs() {
    final PagerAdapter adapter = viewPager.getAdapter();
    // One listener instance is shared by every tab.
    final TabClickListener tabClickListener = new TabClickListener(this);

    for (int i = 0; i < adapter.getCount(); i++) {
      View tabView = null;
      TextView tabTitleView = null;

      if (tabLayoutResId != 0) {
        // If there is a custom tab view layout id set, try and inflate it
        tabView = LayoutInflater.from(getContext()).inflate(tabLayoutResId, tabStrip, false);
        tabTitleView = (TextView) tabView.findViewById(tabTextViewId);
      }

      if (tabView == null) {
        tabView = createDefaultTabView(getContext());
      }

      // A custom layout whose text id matches nothing works only when its root view is itself a
      // TextView.
      if (tabTitleView == null && TextView.class.isInstance(tabView)) {
        tabTitleView = (TextView) tabView;
      }

      tabTitleView.setText(adapter.getPageTitle(i));
      tabView.setOnClickListener(tabClickListener);

      tabStrip.addView(tabView);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    if (viewPager != null) {
      // Scrolls on attach so the current tab is visible from the start.
      scrollToTab(viewPager.getCurrentItem(), 0);
    }
  }

  /**
   * Scroll the tab strip to the given position
   *
   * @param tabIndex tab to scroll to
   * @param positionOffset offset from {@code tabIndex}
   */
  final void scrollToTab(int tabIndex, int positionOffset) {
    final int tabStripChildCount = tabStrip.getChildCount();
    // An empty strip or an out-of-range index is ignored.
    if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
      return;
    }

    View selectedChild = tabStrip.getChildAt(tabIndex);
    if (selectedChild != null) {
      // positionOffset is in pixels. A tab at left 300 with offset 40 and density 2.0 scrolls to
      // 300 + 40 - 48 = 292. Tab 0 at rest scrolls exactly to its left edge.
      int targetScrollX = selectedChild.getLeft() + positionOffset;

      if (tabIndex > 0 || positionOffset > 0) {
        // If we're not at the first child and are mid-scroll, make sure we obey the offset
        targetScrollX -= tabScrollOffset;
      }

      scrollTo(targetScrollX, 0);
    }
  }


}
