/*
 * Draws a ring progress indicator on a dark disc, with the percentage as text in its centre.
 * setProgress clamps the value and requests a redraw, and onDraw draws the disc, then the faint
 * full track, then the white arc from the top, then the text. The three paints and the arc
 * rectangle are set up once and reused on every draw.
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
 * Ring progress (0 to 100) with the percentage in the middle, drawn over album thumbnails while a
 * file downloads or uploads.
 */
public class CircleProgressBar extends View {

    private static final int MAX = 100;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int progress;

    public CircleProgressBar(Context context) {
        super(context);
        init();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(0x66000000);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(3 * density);
        trackPaint.setColor(0x55FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * density);
    }

    /**
     * @param progress percentage, clamped to 0..100
     */
    public void setProgress(int progress) {
        // Out-of-range input is clamped, not rejected: -5 shows 0% and 130 shows 100%.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = progressPaint.getStrokeWidth();
        // The stroke is taken off the radius so the stroke and the disc stay inside the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        // Returns when the view is too small for the ring.
        if (radius <= 0) {
            return;
        }
        // The disc reaches half a stroke past the ring radius, which is the outer edge of the
        // stroke, so the ring sits fully on the dark background.
        canvas.drawCircle(cx, cy, radius + stroke / 2f, backgroundPaint);
        canvas.drawCircle(cx, cy, radius, trackPaint);
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The sweep starts at the top (-90 degrees) and runs clockwise: 25 gives 90 degrees and
        // 100 gives a full circle.
        canvas.drawArc(arcBounds, -90, 360f * progress / MAX, false, progressPaint);
        // The text is capped at 80% of the ring radius so it fits inside the ring.
        textPaint.setTextSize(Math.min(textPaint.getTextSize(), radius * 0.8f));
        // Shifting by half of ascent plus descent centres the glyphs vertically on cy.
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + "%", cx, baseline, textPaint);
    }
}
