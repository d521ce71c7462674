package com.draledex.kudolodrone.widget.recyclerViewCards;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView with damped flings, so a swipe through the card gallery moves a card or two instead
 * of racing to the end.
 */
public class SpeedRecyclerView extends RecyclerView {

    /** Share of the fling velocity kept. */
    private static final float FLING_SCALE = 0.5f;
    /** Upper bound of the kept velocity, in dp per second. */
    private static final int MAX_FLING_DP = 4000;

    private final int maxVelocity;

    public SpeedRecyclerView(Context context) {
        this(context, null);
    }

    public SpeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // For example, density 3 gives a cap of 12000 px/s.
        maxVelocity = (int) (MAX_FLING_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        return super.fling(damp(velocityX), damp(velocityY));
    }

    private int damp(int velocity) {
        // Halves, truncating toward zero, then clamps to ±maxVelocity. At density 3, 30000 becomes
        // 15000 and then 12000.
        int scaled = (int) (velocity * FLING_SCALE);
        return Math.max(-maxVelocity, Math.min(maxVelocity, scaled));
    }
}
