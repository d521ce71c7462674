package com.draledex.kudolodrone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that never scrolls: it measures every row so it can sit inside a scrolling list (the
 * album's per-day grids inside the RecyclerView).
 */
public class CannotSliderGridView extends GridView {

    public CannotSliderGridView(Context context) {
        super(context);
    }

    public CannotSliderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CannotSliderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size an AT_MOST spec can carry makes the grid as tall as all of its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The width stays as the parent gave it; only the height is unbounded.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
