/*
 * Activity that hosts a simple container layout with swipe-back support and drops touch-downs that
 * come too quickly. SwipeBackHelper is wired into onCreate, onPostCreate and onDestroy in step
 * with the activity lifecycle. A one-shot flag lets callers exempt the next touch event from the
 * fast-click filter.
 */
package com.draledex.kudolodrone.base;

import android.os.Bundle;
import android.view.MotionEvent;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.utils.CommonUtils;

public class SwipeBackActivityBaseSimple extends FragmentActivityBaseSimple {

    /**
     * Reset to true after each dispatched event, so disabling it lasts for only one event.
     */
    boolean enableFastDoubleClick = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_container);
        // SwipeBackHelper.onCreate must run before getCurrentPage so that a page exists for this
        // activity to configure.
        SwipeBackHelper.onCreate(this);
        // Turns swipe-back on with edge percent 0.2 and sensitivity 0.5, and enables relate.
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(true)
                .setSwipeEdgePercent(0.2f)
                .setSwipeSensitivity(0.5f)
                .setSwipeRelateEnable(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        SwipeBackHelper.onPostCreate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SwipeBackHelper.onDestroy(this);
    }

    @Override
    public void disableFastDoubleClickFunction(){
        // Applies only to the next dispatchTouchEvent call, which sets the flag back to true.
        enableFastDoubleClick = false;
    }

    //  禁止快速点击
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. When CommonUtils reports a fast repeat, the event is
        // consumed without reaching any view.
        if (enableFastDoubleClick && ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (CommonUtils.isFastDoubleClick()) {
                return true;
            }
        }
        // Restores the filter so that one disable call exempts a single event.
        enableFastDoubleClick = true;
        return super.dispatchTouchEvent(ev);
    }
}
