package com.draledex.kudolodrone.base;

import android.os.Bundle;

import com.jude.swipbackhelper.SwipeBackHelper;

/**
 * Base of the secondary screens: swiping from the left edge closes the page. Subclasses set their
 * own layout after super.onCreate and may turn swiping off with
 * SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false).
 */
public class SwipeBackActivityBase extends FragmentActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The helper is set up after super.onCreate; subclasses set their layout after this
        // method.
        super.onCreate(savedInstanceState);
        // Same settings as SwipeBackActivityBaseSimple: swipe from the leftmost 20% of the width,
        // sensitivity 0.5, and the previous page moves along.
        SwipeBackHelper.onCreate(this);
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(true)
                .setSwipeEdgePercent(0.2f)
                .setSwipeSensitivity(0.5f)
                .setSwipeRelateEnable(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // SwipeBackHelper also needs this hook after super.onPostCreate.
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the helper's hold on this page once the activity is destroyed.
        SwipeBackHelper.onDestroy(this);
    }
}
