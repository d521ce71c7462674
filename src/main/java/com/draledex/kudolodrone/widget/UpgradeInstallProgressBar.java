/*
 * Draws a static rounded install bar. setProgress clamps the value and requests a redraw, and
 * onMeasure asks for a 20 dp default height. onDraw draws the full track, then the filled part
 * sized by progress, then the percentage text centred over the whole bar. Nothing animates; each
 * change is shown on the next redraw.
 */
package com.draledex.kudolodrone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Firmware install progress: a rounded horizontal bar filling from the left, with the percentage
 * written in the middle of the bar.
 */
public class UpgradeInstallProgressBar extends View {

    private static final int MAX = 100;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    /**
     * Computed from the display density in init, and used only as the desired height in onMeasure.
     */
    private int defaultHeight;

    public UpgradeInstallProgressBar(Context context) {
        super(context);
        init();
    }

    public UpgradeInstallProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        defaultHeight = (int) (20 * density);
        trackPaint.setColor(0x4DFFFFFF);
        fillPaint.setColor(0xFF2DB7F5);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    /**
     * @param progress percentage, clamped to 0..100
     */
    public void setProgress(int progress) {
        // Example: -3 shows 0% and 150 shows 100%, each with one redraw.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // resolveSize keeps 20 dp unless the parent's spec forces or limits the height.
        int height = resolveSize(defaultHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Returns when padding leaves no content area.
        if (right <= left || bottom <= top) {
            return;
        }
        // The corner radius is half the height, so both ends of the bar are semicircles.
        float radius = (bottom - top) / 2f;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // At 0 no fill is drawn, so only the track shows.
        if (progress > 0) {
            float fillRight = left + (right - left) * progress / MAX;
            // The fill is widened to at least one full height so it stays round. Example: 300 px
            // wide and 20 px high at 1% gives a fill of 3 px, which is raised to 20.
            rect.set(left, top, Math.max(fillRight, left + 2 * radius), bottom);
            canvas.drawRoundRect(rect, radius, radius, fillPaint);
        }
        // The text size is capped to 80% of the bar height and can only go down.
        textPaint.setTextSize(Math.min(textPaint.getTextSize(), (bottom - top) * 0.8f));
        float baseline = (top + bottom) / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        // The percentage is drawn at every value, including 0%, centred across the whole track
        // rather than the fill.
        canvas.drawText(progress + "%", (left + right) / 2f, baseline, textPaint);
    }
}
