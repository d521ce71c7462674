package com.draledex.kudolodrone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is drawn rotated about its centre by a given angle (fuselage attitude,
 * heading). With animation the picture turns towards the new angle at a fixed speed, the short way
 * round.
 */
public class RotateImageView extends ImageView {

    /** Degrees per second when animating. */
    private static final int ANIMATION_SPEED = 270;

    private int currentDegree;
    private int startDegree;
    private int targetDegree;
    private boolean clockwise;
    private long animationStartTime;
    private long animationEndTime;

    public RotateImageView(Context context) {
        super(context);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param degree  clockwise angle; any value, taken modulo 360
     * @param animate turn smoothly instead of jumping
     */
    public void setOrientation(int degree, boolean animate) {
        // Maps any int into 0..359, e.g. -90 to 270 and 450 to 90.
        degree = ((degree % 360) + 360) % 360;
        // With animate, repeating the current target lets the running turn continue. Without
        // animate, the call returns only when the picture already shows that angle.
        if (degree == targetDegree && (animate || degree == currentDegree)) {
            return;
        }
        targetDegree = degree;
        if (animate) {
            startDegree = currentDegree;
            animationStartTime = SystemClock.uptimeMillis();
            int diff = targetDegree - currentDegree;
            // Picks the short way round. From 350 to 10, diff is 20, so it turns clockwise. From
            // 10 to 350, diff is 340, which becomes -20, so it turns anticlockwise.
            diff = ((diff % 360) + 360) % 360;
            if (diff > 180) {
                diff -= 360;
            }
            clockwise = diff >= 0;
            // At 270 degrees per second, a half turn of 180 degrees takes 666 ms.
            animationEndTime = animationStartTime + Math.abs(diff) * 1000 / ANIMATION_SPEED;
        } else {
            currentDegree = targetDegree;
            animationEndTime = 0;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable, the angle does not advance. Once a drawable is set, it resumes from
        // the elapsed time.
        if (getDrawable() == null) {
            return;
        }
        if (currentDegree != targetDegree) {
            long now = SystemClock.uptimeMillis();
            if (now < animationEndTime) {
                // Turned degrees come from elapsed time, not frame count. invalidate keeps frames
                // coming until the end time, and then the angle snaps to the target.
                int turned = (int) (ANIMATION_SPEED * (now - animationStartTime) / 1000);
                int degree = startDegree + (clockwise ? turned : -turned);
                currentDegree = ((degree % 360) + 360) % 360;
                invalidate();
            } else {
                currentDegree = targetDegree;
            }
        }
        // Save and restore keep the rotation from affecting anything drawn after this view.
        int saveCount = canvas.save();
        canvas.rotate(currentDegree, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
