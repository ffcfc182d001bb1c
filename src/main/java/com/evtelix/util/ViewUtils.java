/*
 * Static view helpers: a tablet check, background changes that keep padding, screen width and grid
 * column count, and moves among the four children (0 to 3) of item ViewFlippers. flipToPosition
 * walks one showNext or showPrevious at a time and ignores indexes outside 0 to 3, while
 * setFlipperState jumps straight to a child.
 */
package com.evtelix.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ViewFlipper;

public class ViewUtils {

    public static boolean isTablet(Context context) {
        // Large and xlarge size classes both count, since the masked size values are ordered.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void setBackgroundPreservingPadding(View view, int backgroundResId) {
        // setBackgroundResource can replace padding with the new drawable's own padding, such as a
        // nine-patch's, so the old values are restored after it.
        int pL = view.getPaddingLeft();
        int pR = view.getPaddingRight();
        int pT = view.getPaddingTop();
        int pB = view.getPaddingBottom();
        view.setBackgroundResource(backgroundResId);
        // setPadding takes left, top, right, bottom, unlike the read order above.
        view.setPadding(pL, pT, pR, pB);
    }

    public static float getScreenWidth(Activity mActivity) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Width in pixels for the current orientation.
        float width = displaymetrics.widthPixels;
        Logger.info("Device screen width: " + width);
        return width;
    }

    public static int getSpanCount(Activity mActivity, int desiredColumnWidth) {
        float tileWidth = mActivity.getResources().getDimension(desiredColumnWidth);
        // getDimension returns pixels, so a 1080 px screen and a 300 px column give floor(3.6) =
        // 3; a column wider than the screen gives 0.
        double spans = Math.floor(ViewUtils.getScreenWidth(mActivity) / tileWidth);
        Logger.info("getSpanCount() desiredColumnWidth: " + tileWidth + "; spanCount: " + spans);
        return (int) spans;
    }


    public static void flipToPosition(ViewFlipper viewFlipper, int toPosition) {

        // Each case walks from the displayed child to toPosition by single steps, so 3 to 0 is
        // three showPrevious calls; when already there, nothing is called.
        switch(toPosition) {

            case 0:

                if (viewFlipper.getDisplayedChild() == 3) {
                    viewFlipper.showPrevious();
                    viewFlipper.showPrevious();
                    viewFlipper.showPrevious();
                } else if (viewFlipper.getDisplayedChild() == 2) {
                    viewFlipper.showPrevious();
                    viewFlipper.showPrevious();
                } else if (viewFlipper.getDisplayedChild() == 1) {
                    viewFlipper.showPrevious();
                }
                break;

            case 1:

                if(viewFlipper.getDisplayedChild() == 0) {
                    viewFlipper.showNext();
                } else if(viewFlipper.getDisplayedChild() == 2) {
                    viewFlipper.showPrevious();
                } else if(viewFlipper.getDisplayedChild() == 3) {
                    viewFlipper.showPrevious();
                    viewFlipper.showPrevious();
                }
                break;

            case 2:

                if (viewFlipper.getDisplayedChild() == 0) {
                    viewFlipper.showNext();
                    viewFlipper.showNext();
                } else if(viewFlipper.getDisplayedChild() == 1) {
                    viewFlipper.showNext();
                } else if(viewFlipper.getDisplayedChild() == 3) {
                    viewFlipper.showPrevious();
                }
                break;

            case 3:

                if (viewFlipper.getDisplayedChild() == 0) {
                    viewFlipper.showNext();
                    viewFlipper.showNext();
                    viewFlipper.showNext();
                } else if(viewFlipper.getDisplayedChild() == 1) {
                    viewFlipper.showNext();
                    viewFlipper.showNext();
                } else if(viewFlipper.getDisplayedChild() == 2) {
                    viewFlipper.showNext();
                }
                break;
        }
    }


    /**
     * Shows the given child of the flipper at once.
     *
     * @param viewFlipper
     * @param state
     */
    public static void setFlipperState(ViewFlipper viewFlipper, int state) {
        // Skips the call when that child is already shown.
        if (viewFlipper.getDisplayedChild() != state) {
            viewFlipper.setDisplayedChild(state);
        }
    }


    /**
     * Flips the given flipper to its second child.
     *
     * @param viewFlipper
     */
    public static void flipToProgress(ViewFlipper viewFlipper) {
        // Moves to child 1 from 0, 2 or 3; at 1 or any other index nothing changes.
        switch (viewFlipper.getDisplayedChild()) {//TODO: enum?

            case 0:
                viewFlipper.showNext();
                break;

            case 2:
                viewFlipper.showPrevious();
                break;

            case 3:
                viewFlipper.showPrevious();
                viewFlipper.showPrevious();
                break;

            default:
                break;
        }
    }
}
