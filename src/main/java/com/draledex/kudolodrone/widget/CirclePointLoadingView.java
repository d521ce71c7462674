/*
 * Draws a ring of POINT_COUNT dots in which one dot is the head, and the dots behind it get
 * smaller and fainter. start() records the start time and begins drawing. Each onDraw works out
 * the head from the elapsed time and schedules the next frame. stop() or detaching ends the redraw
 * loop, because onDraw then returns before it posts another frame.
 */
package com.draledex.kudolodrone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Busy indicator: points on a circle, a bright one running round with a fading tail. Draws only
 * between start() and stop(), so the view is blank while idle.
 */
public class CirclePointLoadingView extends View {

    /**
     * The dots sit at evenly spaced angles, 360 / 8 = 45 degrees apart.
     */
    private static final int POINT_COUNT = 8;
    /** Time for the bright point to move to the next position. */
    private static final long STEP_MS = 100;

    /**
     * One paint is shared by all dots; onDraw changes its alpha for each dot.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    /**
     * The head position is counted from here, so every start() begins with the head at the top
     * dot.
     */
    private long startTime;

    public CirclePointLoadingView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
    }

    public CirclePointLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void start() {
        if (!running) {
            running = true;
            startTime = System.currentTimeMillis();
            invalidate();
        }
    }

    public void stop() {
        if (running) {
            running = false;
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // No invalidate is needed here; clearing the flag is enough to stop the redraw loop.
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        // The ring fits the smaller side of the padded content area, so it stays round in a
        // non-square view.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float pointRadius = size / 12f;
        // The ring radius leaves room for a full dot, so the outer dot edge lands exactly on the
        // edge of the size square.
        float circleRadius = size / 2f - pointRadius;
        // One step per STEP_MS, wrapped to the ring: after 250 ms the head is 2, and after 820 ms
        // it is 8 % 8 = 0.
        int head = (int) (((System.currentTimeMillis() - startTime) / STEP_MS) % POINT_COUNT);
        for (int i = 0; i < POINT_COUNT; i++) {
            // Distance behind the head: 0 is the head itself, brightest and largest.
            int behind = (head - i + POINT_COUNT) % POINT_COUNT;
            float fraction = 1f - (float) behind / POINT_COUNT;
            // Subtracting a quarter turn puts dot 0 at the top, and with y pointing down the
            // indices run clockwise.
            double angle = 2 * Math.PI * i / POINT_COUNT - Math.PI / 2;
            float x = cx + (float) (circleRadius * Math.cos(angle));
            float y = cy + (float) (circleRadius * Math.sin(angle));
            // Example with head 0 and i 1: behind is 7 and fraction is 0.125, so alpha is 80 and
            // the dot is drawn at 0.5625 of full size.
            paint.setAlpha((int) (55 + 200 * fraction));
            canvas.drawCircle(x, y, pointRadius * (0.5f + 0.5f * fraction), paint);
        }
        // Redrawing at half a step notices each head change within 50 ms.
        postInvalidateDelayed(STEP_MS / 2);
    }
}
