/*
 * Draws the drawable, turned into a bitmap, through a BitmapShader whose matrix scales and centres
 * it to fill the padded circle, then strokes a white ring over it. Both constructors call init so
 * the border width and ring paint are set before any draw. onDraw rebuilds the shader on each
 * pass, so a new drawable or size is picked up on the next draw.
 */
package com.draledex.kudolodrone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture center-cropped into a circle with a thin white ring (the
 * capture-review thumbnail on the fly screen).
 */
public class CircleImageView extends ImageView {

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    private float borderWidth;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Two density-independent pixels, e.g. 6px at density 3.
        borderWidth = 2 * getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = toBitmap(getDrawable());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the smaller padded side, while the centre is the whole view's centre,
        // so uneven padding does not shift the circle.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // With no room inside the padding nothing is drawn, not even the ring.
        if (radius <= 0) {
            return;
        }
        if (bitmap != null) {
            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            float diameter = radius * 2;
            // The larger ratio makes the bitmap cover the circle and crops the overflow, e.g. a
            // 200x100 bitmap in a 100px diameter gets max(0.5, 1.0) = 1.0 and, once centred, loses
            // 50px on each side.
            float scale = Math.max(diameter / bitmap.getWidth(), diameter / bitmap.getHeight());
            shaderMatrix.setScale(scale, scale);
            shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
            shader.setLocalMatrix(shaderMatrix);
            bitmapPaint.setShader(shader);
            canvas.drawCircle(cx, cy, radius, bitmapPaint);
        }
        // Inset by half the stroke, which is centred on the path, so the ring's outer edge sits on
        // the circle's edge and is not cut off.
        canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
    }

    /**
     * Other drawables are rendered at their intrinsic size into a new bitmap; those without one,
     * such as a ColorDrawable reporting -1, give null and only the ring is drawn.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
