/*
 * Draws a rounded progress bar. startDownload starts the stripe clock and turns drawing of the
 * fill on, setProgress sets the filled width, and stopDownloading resets the bar to an empty
 * track. While downloading and below 100%, onDraw asks for a redraw on every frame, and the
 * stripes shift according to the time since startDownload. At 100% the shift is zero and the frame
 * loop stops.
 */
package com.draledex.kudolodrone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress bar with moving diagonal stripes: startDownload() sets the bar going, the
 * filled part follows setProgress (0 to 100), the stripes stop moving at 100, and
 * stopDownloading() stops and empties the bar.
 */
public class StripProgressBarAnimation extends View {

    private static final int MAX = 100;
    /** Stripe movement, in stripe widths per second. */
    private static final float STRIPE_SPEED = 1.5f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path clip = new Path();
    private final Path stripe = new Path();
    private int progress;
    private boolean downloading;
    private long animationStart;
    /**
     * Each stripe has this width, and the stripe period is twice it (a stripe plus a gap).
     */
    private float stripeWidth;
    private int defaultHeight;

    public StripProgressBarAnimation(Context context) {
        super(context);
        init();
    }

    public StripProgressBarAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        stripeWidth = 12 * density;
        // Used only as the desired height in onMeasure; an exact height spec overrides it.
        defaultHeight = (int) (20 * density);
        trackPaint.setColor(0x4DFFFFFF);
        fillPaint.setColor(0xFF2DB7F5);
        stripePaint.setColor(0x40FFFFFF);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    /**
     * @param progress percentage, clamped to 0..100
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void startDownload() {
        downloading = true;
        // Resetting the clock makes the stripes start again from zero shift.
        animationStart = System.currentTimeMillis();
        invalidate();
    }

    public void stopDownloading() {
        downloading = false;
        // Progress is cleared here so the next startDownload begins from an empty bar.
        progress = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(defaultHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Nothing is drawn when padding leaves no content area.
        if (right <= left || bottom <= top) {
            return;
        }
        float height = bottom - top;
        float radius = height / 2f;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);

        if (downloading) {
            float fillRight = left + (right - left) * progress / MAX;
            // The fill is never narrower than its height, so even at 0% the bar starts as a full
            // circle rather than a degenerate round rectangle.
            fillRight = Math.max(fillRight, left + height);
            rect.set(left, top, fillRight, bottom);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);

            // Stripes slanted at 45 degrees, clipped to the filled part, shifted with time.
            clip.reset();
            // Clipping to the same rounded fill shape keeps the stripes out of the empty part and
            // out of the rounded corners.
            clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
            int save = canvas.save();
            canvas.clipPath(clip);
            float period = stripeWidth * 2;
            float shift = 0;
            if (progress < MAX) {
                long elapsed = System.currentTimeMillis() - animationStart;
                // The shift wraps at one period. Example with a 24 px stripe width: the period is
                // 48 px, at 1 s the shift is 36, and at 2 s it is 72 % 48 = 24.
                shift = (elapsed * STRIPE_SPEED * stripeWidth / 1000f) % period;
            }
            // The first stripe starts one height plus one period left of the bar, so its top edge
            // still covers the left end for any shift from 0 up to one period.
            for (float x = left - height - period + shift; x < fillRight; x += period) {
                stripe.reset();
                // Each stripe is a parallelogram whose top is offset right by the bar height,
                // which gives the 45-degree slant.
                stripe.moveTo(x, bottom);
                stripe.lineTo(x + stripeWidth, bottom);
                stripe.lineTo(x + stripeWidth + height, top);
                stripe.lineTo(x + height, top);
                stripe.close();
                canvas.drawPath(stripe, stripePaint);
            }
            canvas.restoreToCount(save);

            // The text size only ever goes down here, capped to 80% of the bar height so the label
            // fits inside the bar.
            textPaint.setTextSize(Math.min(textPaint.getTextSize(), height * 0.8f));
            float baseline = (top + bottom) / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(progress + "%", (left + right) / 2f, baseline, textPaint);

            if (progress < MAX) {
                // The per-frame loop runs only while the bar is filling; at 100% the last frame
                // stays still.
                postInvalidateOnAnimation();
            }
        }
    }
}
