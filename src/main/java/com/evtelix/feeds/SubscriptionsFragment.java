/*
 * Shows two stacked panels: a grid of the user's RSS subscriptions and, once one is chosen, a list
 * of that feed's issues. The grid loads through the activity when the user is signed in and
 * through RequestFetcher otherwise. loadSubscription and addFeed both replace mainRequest, which
 * refreshIssues reuses for paging while issues are showing. animatePanels slides the grid and
 * issues vertically in opposite directions and the add button sideways; back presses close the
 * issues panel. New feed addresses are typed into a dialog and sent through addFeed, either as a
 * check or as a real add.
 */
package com.evtelix.feeds;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.evtelix.R;
import com.evtelix.RequestActivity;
import com.evtelix.generalviews.GeneralLayoutImpl;
import com.evtelix.gridviews.SubscriptionsGridLayout;
import com.evtelix.listviews.NewsListLayout;
import com.evtelix.net.HttpMethod;
import com.evtelix.net.Request;
import com.evtelix.net.RequestFetcher;
import com.evtelix.util.AnalyticsTracker;
import com.evtelix.util.Logger;
import com.evtelix.util.PreferencesHelper;
import com.evtelix.util.ScreenName;

public class SubscriptionsFragment extends GeneralFragment {

  SubscriptionsGridLayout grid;
  GeneralLayoutImpl issues;
  /**
   * Built once in onCreateView and reused for reloads and for paging the grid.
   */
  private Request feedRequest;
  /**
   * Replaced by both loadSubscription and addFeed; refreshIssues reuses whichever was set last
   * while the issues panel is shown.
   */
  private Request mainRequest;
  View addButton;

  String sectionName = ScreenName.SUBSCRIPTIONS.toString();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    View layout = inflater.inflate(R.layout.subscriptions_fragment, container, false);
    Context c = inflater.getContext();
    grid = (SubscriptionsGridLayout) layout.findViewById(R.id.subscriptions_gridlayout);
    addButton = layout.findViewById(R.id.add_new_rss_button);
    addButton.setOnClickListener(new AddButtonClickListener(this));
    feedRequest = new Request(HttpMethod.GET, "https://secure.api-host.example/api/v1/rss/subscriptions", true, true);
    feedRequest.addFlags(8);
    // Signed-in users go through the activity's request path, others fetch directly via
    // RequestFetcher; both deliver into the grid's update listener.
    if (PreferencesHelper.isAuthenticated(c)) {
      ((RequestActivity) getActivity()).startRequest(feedRequest, grid.getUpdateListener());
    } else {
      RequestFetcher.getInstance(getActivity()).fetch(getActivity(), feedRequest, grid.getUpdateListener());
    }
    grid.setScrollMoreListener(new SubscriptionsScrollListener(this));
    grid.setOnItemClickedListener(new SubscriptionItemClickListener(this));
    grid.setOnSubscriptionClickListener(new SubscriptionCheckListener(this));

    issues = (NewsListLayout) layout.findViewById(R.id.subscriptions_issues);
    issues.setScrollMoreListener(new SubscriptionsMoreListener(this));
    issues.setOnItemClickedListener(new SubscriptionItemListener(this));
    issues.setFavsClickListener(new SubscriptionFlipListener(this));
    issues.setReadLaterClickListener(new ItemActionListener(this));

    AnalyticsTracker.trackScreen(getActivity(), getSectionType());
    return layout;
  } 


  /**
   * Passes a null listener and does nothing once detached, since it casts the activity to
   * RequestActivity.
   */
  final void reloadSubscriptions() {
    if (getActivity() != null) 
      ((RequestActivity) getActivity()).startRequest(feedRequest, null);
  }

  /**
   * Builds a fresh issues request for one feed by appending the feed id and /main to the
   * subscriptions path, then loads it into the issues list.
   */
  final void loadSubscription(long feedId) {
    String url = "https://secure.api-host.example/api/v1/rss/subscriptions/" + feedId + "/main";

    mainRequest = new Request(HttpMethod.GET, url, true, true);
    mainRequest.addFlags(8);
    fetchRequest(mainRequest, issues.getUpdateListener(), null, true);
  }

  /**
   * Pages whichever panel is visible: the grid uses feedRequest, the issues list uses the current
   * mainRequest, with pageId passed through unchanged.
   */
  void refreshIssues(String pageId) {
    if (!isIssuesShown()) {
      fetchRequest(feedRequest, grid.getUpdateListener(), pageId, true);
    } else {
      fetchRequest(mainRequest, issues.getUpdateListener(), pageId, true);
    }
  }

  @Override
  protected void onItemStateChanged(long itemId, boolean isFavourite, boolean isUpdated) {
    // Only logs; neither panel is updated.
    Logger.error("updateIsInFavoritesField was called for SubscriptionsFragment - nothing to do!");
  }

  @Override
  public boolean onBackPressed() {
    // if issues are shown, back pressed just once should hide them.
    boolean isConsumed = super.onBackPressed();
    // When issues are visible the press is consumed and the grid slides back under the
    // subscriptions title, even if the base class did not consume it.
    if (isIssuesShown()) {
      animatePanels(false, getSubscriptionsTitle(getActivity()));
      isConsumed = true;
    }
    return isConsumed;
  }

  /**
   * Takes the entry at index 1 of the left_menu string array, so that array must keep the
   * subscriptions title in that slot.
   */
  public static String getSubscriptionsTitle(Context c) {
    return c.getResources().getStringArray(R.array.left_menu)[1];
  }

  public boolean isIssuesShown() {
    // Returns false before onCreateView has assigned the issues view.
    return (issues == null)? false : issues.isShown();
  }

  /**
   * Slides both panels by the grid's current height over 500 ms. With show true the grid moves
   * from 0 to minus its height while issues move from plus that height to 0; with show false both
   * run in reverse. For a 600-pixel grid, showing moves the issues list from offset 600 to 0.
   */
  public void animatePanels(boolean show, final String nextTitle) {

    // Read at call time, so the grid must already be laid out; a zero height gives no visible
    // motion.
    int heightDiff = grid.getHeight();

    TranslateAnimation gridAnimation;
    if (show) {

      gridAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0,
          TranslateAnimation.ABSOLUTE, 0,
          TranslateAnimation.ABSOLUTE, 0,
          TranslateAnimation.ABSOLUTE, -heightDiff);
    } else {

      gridAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0,
          TranslateAnimation.ABSOLUTE, 0,
          TranslateAnimation.ABSOLUTE, -heightDiff,
          TranslateAnimation.ABSOLUTE, 0);
    }
    TranslateAnimation issuesAnimation;
    if (show) {
      issuesAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0,
          TranslateAnimation.ABSOLUTE, 0,
          TranslateAnimation.ABSOLUTE, heightDiff,
          TranslateAnimation.ABSOLUTE, 0);
    } else {
      issuesAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0,
          TranslateAnimation.ABSOLUTE, 0,
          TranslateAnimation.ABSOLUTE, 0,
          TranslateAnimation.ABSOLUTE, heightDiff);
    }

    gridAnimation.setDuration(500);
    gridAnimation.setInterpolator(new AccelerateDecelerateInterpolator()); 
    issuesAnimation.setInterpolator(new AccelerateDecelerateInterpolator()); 
    issuesAnimation.setDuration(500);
    // Only the grid animation carries this listener, which receives the show flag and nextTitle,
    // so end-of-slide handling runs once for both panels.
    gridAnimation.setAnimationListener(new FlipperAnimationListener(this, show, nextTitle));
    grid.startAnimation(gridAnimation);
    issues.startAnimation(issuesAnimation);

    // Do the same for the add-button, only horizontally:
    int  widthDiff  =  addButton.getLeft(); 
    // The add button moves along x by its own left offset: showing slides it from 0 to that
    // offset, hiding slides it from that offset back to 0.
    TranslateAnimation addButtonAnimation;
    if (show) {
      addButtonAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0,
          TranslateAnimation.ABSOLUTE, widthDiff,
          TranslateAnimation.ABSOLUTE, 0,
          TranslateAnimation.ABSOLUTE, 0);
    } else {
      addButtonAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, widthDiff,
          TranslateAnimation.ABSOLUTE, 0,
          TranslateAnimation.ABSOLUTE, 0,
          TranslateAnimation.ABSOLUTE, 0);
    } 
    addButtonAnimation.setDuration(500);
    addButtonAnimation.setInterpolator(new AccelerateDecelerateInterpolator()); 
    // The listener gets the show flag to act on the button when its slide ends.
    addButtonAnimation.setAnimationListener(new AddButtonAnimationListener(this, show));
    addButton.startAnimation(addButtonAnimation);
  }

  @Override
  public void refresh() {
    // Clears only one panel, preferring the issues list when it is visible, else the grid; nothing
    // is cleared if neither is visible.
    if (issues != null && issues.getVisibility() == View.VISIBLE) {
        issues.clear();
    } else if (grid != null && grid.getVisibility() == View.VISIBLE) {
        grid.clear();
    }
  }

  @Override
  public ScreenName getSectionType() {
    return ScreenName.SUBSCRIPTIONS;
  }

  /**
   * Shows a non-cancelable dialog with a text field for a feed address and keeps the soft keyboard
   * open.
   */
  final void showAddUrlDialog() {
    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());

    EditText editText = new EditText(getActivity());
    editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    editText.setHint("e.g.: www.producthunt.com/feed.atom");
    editText.setTextSize(16);
    builder.setTitle(R.string.dlg_add_url_header);
    builder.setView(editText);
    builder.setPositiveButton(R.string.dlg_add_url,  new NeutralClickListener(this));
    builder.setNegativeButton(R.string.dlg_cancel, new CancelClickListener(this));
    builder.setCancelable(false);
    android.support.v7.app.AlertDialog dialog = builder.show();
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    // Setting the listener on the shown dialog's button replaces the builder's handler, so a tap
    // runs AddUrlClickListener and the dialog is not dismissed automatically; getButton returns
    // the button only after show.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).
    setOnClickListener(new AddUrlClickListener(this, editText, dialog));
    // The cast relies on the dialog having placed the EditText inside a FrameLayout, which holds
    // only once the dialog is shown.
    int margin = (int) getActivity().getResources().getDimension(R.dimen.dialog_edittext_margin);
    ((FrameLayout.LayoutParams) editText.getLayoutParams()).setMargins(margin, 0, margin, 0);
  }

  /**
   * With isReallyAdding false this sends a GET to the feed check path; with true it sends a PUT to
   * the feed path, both with url appended as the url query value. The reply goes to
   * SubscriptionsResponseListener rather than to a panel.
   */
  void addFeed(String url, boolean isReallyAdding) {
    String requestedUrl = "https://secure.api-host.example/api/v1/rss/feed"
        + (isReallyAdding? "?url=" : "/check?url=") + url;

    mainRequest = new Request(isReallyAdding ? HttpMethod.PUT : HttpMethod.GET,
        requestedUrl, false, false);

    mainRequest.addFlags(8);
    fetchRequest(mainRequest, new SubscriptionsResponseListener(this), null, 
        false);
  }
}
