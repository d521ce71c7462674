package com.draledex.kudolodrone.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that can outline its text: setStroke draws the glyphs once as an outline in the stroke
 * colour, then normally on top.
 */
public class MagicTextView extends TextView {

    private float strokeWidth;
    private int strokeColor;
    /** Set while onDraw swaps colours, so the swap does not schedule another draw. */
    private boolean frozen;

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param width outline width in pixels; 0 removes the outline
     * @param color outline colour (ARGB)
     */
    public void setStroke(float width, int color) {
        strokeWidth = width;
        strokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A width of zero or less gives a plain TextView draw, with no swaps.
        if (strokeWidth <= 0) {
            super.onDraw(canvas);
            return;
        }
        // setTextColor invalidates, and may request layout, on each swap. Without this flag every
        // frame would schedule another draw.
        frozen = true;
        // Keeps the whole ColorStateList, not just the current colour, so state-dependent colours
        // survive the swap.
        ColorStateList textColors = getTextColors();
        TextPaint paint = getPaint();
        Paint.Style style = paint.getStyle();
        float width = paint.getStrokeWidth();
        Paint.Join join = paint.getStrokeJoin();

        // The outline pass uses round joins so corners are not spiky. The stroke straddles the
        // glyph edge, and the fill pass drawn afterwards covers its inner half.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        setTextColor(strokeColor);
        super.onDraw(canvas);

        // Paint and colour must be restored before the second pass, or the text would be drawn as
        // outline only.
        paint.setStyle(style);
        paint.setStrokeWidth(width);
        paint.setStrokeJoin(join);
        setTextColor(textColors);
        super.onDraw(canvas);
        frozen = false;
    }

    @Override
    public void invalidate() {
        if (!frozen) {
            super.invalidate();
        }
    }

    @Override
    public void requestLayout() {
        if (!frozen) {
            super.requestLayout();
        }
    }
}
