package com.draledex.kudolodrone.widget.renderer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;

import com.cleveroad.slidingtutorial.Renderer;

/**
 * Page indicator element for the sliding tutorial drawn with oval drawables: the selected page is
 * a filled dot, the others are rings, both in the colour the indicator passes in its paint.
 */
public class DrawableRenderer implements Renderer {

    private final GradientDrawable selectedDrawable = new GradientDrawable();
    private final GradientDrawable normalDrawable = new GradientDrawable();
    private final int ringWidth;

    private DrawableRenderer(Context context) {
        // Rounds 1.5 dp but never below 1 px. Density 1 gives 2 px and density 0.75 gives 1 px.
        ringWidth = Math.max(1, Math.round(1.5f * context.getResources().getDisplayMetrics().density));
        selectedDrawable.setShape(GradientDrawable.OVAL);
        normalDrawable.setShape(GradientDrawable.OVAL);
        // A transparent fill means only the stroke shows, giving the ring.
        normalDrawable.setColor(0x00000000);
    }

    public static Renderer create(Context context) {
        return new DrawableRenderer(context);
    }

    @Override
    public void draw(Canvas canvas, RectF elementBounds, Paint paint, boolean isActive) {
        GradientDrawable drawable;
        if (isActive) {
            drawable = selectedDrawable;
            // The colour is set on each draw from the indicator's paint, so colour changes are
            // picked up.
            drawable.setColor(paint.getColor());
        } else {
            drawable = normalDrawable;
            drawable.setStroke(ringWidth, paint.getColor());
        }
        // Drawable bounds are integers, so the float element bounds are rounded.
        drawable.setBounds(Math.round(elementBounds.left), Math.round(elementBounds.top),
                Math.round(elementBounds.right), Math.round(elementBounds.bottom));
        drawable.draw(canvas);
    }
}
