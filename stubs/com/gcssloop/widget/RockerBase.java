// Small replacement of GcsSloop's rocker joystick (com.gcssloop.widget), written from the app's calls in
// FlyControlActivityFragment: the touch handling and drawing shared by RockerView and RockerViewRight.
//
// The view draws a round area (radius = half the shorter side) and a knob (a third of that). Each
// touch is reported as callback(eventType, currentAngle, rockerRadius, areaRadius, distance,
// offsetX, offsetY), all in pixels and whole degrees:
//   eventType 1 = finger down, 2 = finger moved, 3 = finger up or gesture cancelled;
//   offsetX/offsetY = view centre minus finger position (so -offset is where the finger is,
//     which the app uses on event 1 to move the stick under the finger; for event 2 offsetY is
//     positive when pushing up and offsetX positive when pushing left);
//   distance = centre-to-finger distance; currentAngle = direction of the push, 1..360 counter-
//     clockwise from "right" (90 = up, 180 = left, 270 = down), 0 when the knob is centred.
// For event 2 the push is capped at areaRadius (distance and offsets scaled down together);
// event 3 reports 0 for angle, distance and offsets.
package com.gcssloop.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

abstract class RockerBase extends View {

    static final int EVENT_DOWN = 1;
    static final int EVENT_MOVE = 2;
    static final int EVENT_UP = 3;

    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float knobDx;
    private float knobDy;

    RockerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        areaPaint.setColor(Color.argb(60, 255, 255, 255));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(Math.max(1f, 2 * density));
        ringPaint.setColor(Color.argb(160, 255, 255, 255));
        knobPaint.setColor(Color.argb(200, 255, 255, 255));
    }

    /** Hands one event to the subclass's listener. */
    abstract void dispatch(int eventType, int currentAngle, int rockerRadius, int areaRadius,
                           int distance, int offsetX, int offsetY);

    int areaRadius() {
        return Math.max(1, Math.min(getWidth(), getHeight()) / 2);
    }

    int rockerRadius() {
        return Math.max(1, areaRadius() / 3);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float dx = event.getX() - cx;
        float dy = event.getY() - cy;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                setKnob(0, 0);
                report(EVENT_DOWN, dx, dy);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dist = (float) Math.hypot(dx, dy);
                int area = areaRadius();
                if (dist > area) {
                    dx = dx * area / dist;
                    dy = dy * area / dist;
                }
                float room = area - rockerRadius();
                float knobScale = dist > room && dist > 0 ? room / Math.min(dist, area) : 1f;
                setKnob(dx * knobScale, dy * knobScale);
                report(EVENT_MOVE, dx, dy);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setKnob(0, 0);
                report(EVENT_UP, 0, 0);
                return true;
            default:
                return true;
        }
    }

    private void report(int eventType, float dx, float dy) {
        int offsetX = Math.round(-dx);
        int offsetY = Math.round(-dy);
        int distance = (int) Math.round(Math.hypot(dx, dy));
        int angle = 0;
        if (distance > 0) {
            angle = (int) Math.round(Math.toDegrees(Math.atan2(-dy, dx)));
            if (angle <= 0) {
                angle += 360;
            }
        }
        dispatch(eventType, angle, rockerRadius(), areaRadius(), distance, offsetX, offsetY);
    }

    private void setKnob(float dx, float dy) {
        knobDx = dx;
        knobDy = dy;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float area = areaRadius() - ringPaint.getStrokeWidth();
        canvas.drawCircle(cx, cy, area, areaPaint);
        canvas.drawCircle(cx, cy, area, ringPaint);
        canvas.drawCircle(cx + knobDx, cy + knobDy, rockerRadius(), knobPaint);
    }
}
