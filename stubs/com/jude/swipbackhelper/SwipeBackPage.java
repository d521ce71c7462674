// Stand-in for SwipeBackHelper's page settings (com.jude.swipbackhelper), written from the app's
// chained calls; the values are only kept.
package com.jude.swipbackhelper;

public class SwipeBackPage {

    private boolean swipeBackEnable = true;
    private float swipeEdgePercent;
    private float swipeSensitivity;
    private boolean swipeRelateEnable;

    SwipeBackPage() {
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeEdgePercent(float percent) {
        swipeEdgePercent = percent;
        return this;
    }

    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        swipeSensitivity = sensitivity;
        return this;
    }

    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        swipeRelateEnable = enable;
        return this;
    }

    @Override
    public String toString() {
        return "SwipeBackPage{enable=" + swipeBackEnable + ", edge=" + swipeEdgePercent
                + ", sensitivity=" + swipeSensitivity + ", relate=" + swipeRelateEnable + "}";
    }
}
