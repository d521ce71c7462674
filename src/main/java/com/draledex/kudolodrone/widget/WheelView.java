/*
 * Draws a vertical picker of text items. Touch input moves a pixel offset through scrollBy, which
 * steps the selected index each time the offset passes half an item, clamps drag past the ends,
 * and reports selecting. On release, settleTo animates the offset through the same scrollBy to a
 * target item and then calls finishSettle, which zeroes the offset and reports endSelect.
 * Together, selected and offset define the scroll position. The settle animator must be cancelled
 * before any new touch or data change.
 */
package com.draledex.kudolodrone.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: the selected text sits in the middle between two lines, neighbours above and
 * below grow fainter and smaller. Drag or fling to change; the wheel always settles on an item.
 * selecting() reports each item passing the middle while moving, endSelect() the item it settles
 * on. setData and setDefault do not call the listener.
 */
public class WheelView extends View {

    /**
     * The id passed to both callbacks is the item's index in the data list.
     */
    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    /** Items shown: the selected one and two on each side. */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * A private copy, so later changes to the caller's list do not affect the wheel.
     */
    private final List<String> data = new ArrayList<>();
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private final float selectedTextSize;
    private final float normalTextSize;

    /**
     * Always a valid index while data is non-empty; 0 when it is empty.
     */
    private int selected;
    /** Scroll offset from the selected item, in pixels; positive when content moved down. */
    private float offset;
    /**
     * The previous touch y, so each MOVE scrolls only by its own delta.
     */
    private float lastY;
    /**
     * The last index sent to selecting; -1 after a settle so it is reset on the next touch down.
     */
    private int lastReported = -1;
    /**
     * Obtained lazily on the first event of a gesture and recycled on UP or CANCEL.
     */
    private VelocityTracker velocityTracker;
    /**
     * Non-null only while a settle animation runs.
     */
    private ValueAnimator settleAnimator;
    private OnSelectListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        selectedTextSize = 18 * density;
        normalTextSize = 15 * density;
        // One item row is 40 dp, and the desired height holds VISIBLE_ITEMS rows.
        itemHeight = 40 * density;
        selectedPaint.setColor(0xFF333333);
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(selectedTextSize);
        normalPaint.setColor(0xFF999999);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(density);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the items (the list is copied). The selection is kept when still in range,
     * otherwise moved to the last item.
     */
    public void setData(ArrayList<String> list) {
        cancelSettle();
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        // Clamping against the new list keeps the selection valid. For an empty list it becomes 0.
        selected = clamp(selected);
        offset = 0;
        invalidate();
    }

    /**
     * Selects the item at index without animation; out-of-range indices are clamped.
     */
    public void setDefault(int index) {
        cancelSettle();
        selected = clamp(index);
        offset = 0;
        invalidate();
    }

    public int getSelected() {
        return selected;
    }

    /**
     * @return the selected text, or "" when there are no items
     */
    public String getSelectedText() {
        // Guarded because data.get would throw on an empty list.
        return data.isEmpty() ? "" : data.get(selected);
    }

    private int clamp(int index) {
        if (data.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(data.size() - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int desired = (int) (itemHeight * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(desired, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The two divider lines are one item height apart, centred on the content's middle, and
        // span the full view width including padding.
        canvas.drawLine(0, cy - itemHeight / 2f, getWidth(), cy - itemHeight / 2f, linePaint);
        canvas.drawLine(0, cy + itemHeight / 2f, getWidth(), cy + itemHeight / 2f, linePaint);
        if (data.isEmpty()) {
            return;
        }
        // One item more than the visible half is drawn on each side, so items sliding in at the
        // edges appear before they reach view.
        int range = VISIBLE_ITEMS / 2 + 1;
        for (int i = -range; i <= range; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float y = cy + i * itemHeight + offset;
            // The distance from the middle is normalised by 2.5 item heights and capped at 1. It
            // drives both the size and the fade.
            float distance = Math.min(1f, Math.abs(y - cy) / (itemHeight * (VISIBLE_ITEMS / 2f)));
            Paint paint;
            // Whichever item lies within half a row of the middle uses the bold selected style.
            if (Math.abs(y - cy) < itemHeight / 2f) {
                paint = selectedPaint;
            } else {
                paint = normalPaint;
                paint.setTextSize(normalTextSize - (normalTextSize * 0.2f) * distance);
                // Example: two rows away, distance is 0.8, so the text is 87% of normal size and
                // alpha is 112.
                paint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            }
            float baseline = y - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(data.get(index), cx, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            // With no items, touches are not consumed.
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelSettle();
                lastY = event.getY();
                // Reports during a drag are measured from the item selected when the drag begins.
                lastReported = selected;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                // The velocity is read before recycling, since the tracker cannot be used
                // afterwards.
                velocityTracker.recycle();
                velocityTracker = null;
                // A fling carries on for about a quarter of a second's worth of its speed.
                int extra = event.getActionMasked() == MotionEvent.ACTION_UP
                        ? Math.round(velocity * 0.25f / itemHeight) : 0;
                // Example with an 80 px item: an upward fling at -1600 px/s gives extra =
                // round(-400 / 80) = -5, so the target is selected + 5. CANCEL adds nothing and
                // only snaps to the nearest item.
                settleTo(selected - extra);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Moves the content by dy pixels; whenever an item crosses the middle it becomes selected.
     */
    private void scrollBy(float dy) {
        offset += dy;
        // Each whole crossing of half a row moves the selection by one and keeps the offset within
        // half a row, so the same row stays under the middle.
        while (offset > itemHeight / 2f && selected > 0) {
            offset -= itemHeight;
            selected--;
        }
        while (offset < -itemHeight / 2f && selected < data.size() - 1) {
            offset += itemHeight;
            selected++;
        }
        // Past either end the content only follows the finger halfway.
        float limit = itemHeight / 2f;
        // At the first or last item the offset is held to half a row, so the wheel cannot be
        // dragged far past its ends.
        if (selected == 0 && offset > limit) {
            offset = limit;
        }
        if (selected == data.size() - 1 && offset < -limit) {
            offset = -limit;
        }
        // A selecting report is sent only when the index changes, not on every move.
        if (selected != lastReported) {
            lastReported = selected;
            if (listener != null) {
                listener.selecting(selected, data.get(selected));
            }
        }
        invalidate();
    }

    /**
     * Animates from the current position to the item at index, then reports endSelect.
     */
    private void settleTo(int index) {
        final int target = clamp(index);
        // The pixels still to travel: whole rows to the target plus the current offset. For
        // example, selected 3 with offset 10 and target 3 gives 10, which snaps back by 10 px.
        float distance = (target - selected) * itemHeight + offset;
        if (Math.abs(distance) < 0.5f) {
            finishSettle();
            return;
        }
        // The duration is 150 ms plus 60 ms per row, capped at 600 ms: five rows take 450 ms.
        long duration = Math.min(600, 150 + (long) (Math.abs(distance) / itemHeight * 60));
        // The animated value is the total offset change, and the update listener feeds only its
        // deltas into scrollBy, so selection changes and selecting reports happen as during a
        // drag.
        settleAnimator = ValueAnimator.ofFloat(0, -distance);
        settleAnimator.setDuration(duration);
        settleAnimator.setInterpolator(new DecelerateInterpolator());
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // The amount already passed to scrollBy, per animation, so each frame applies only its
            // own increment.
            private float applied;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                scrollBy(value - applied);
                applied = value;
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also runs after cancel, and this flag keeps a cancelled settle from
            // taking over the selection or reporting endSelect.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                settleAnimator = null;
                if (!cancelled) {
                    // Setting the target directly absorbs any floating-point drift in the summed
                    // deltas.
                    selected = target;
                    finishSettle();
                }
            }
        });
        settleAnimator.start();
    }

    private void finishSettle() {
        offset = 0;
        // Reset so the next drag's first move past an item is reported again.
        lastReported = -1;
        invalidate();
        if (listener != null && !data.isEmpty()) {
            listener.endSelect(selected, data.get(selected));
        }
    }

    private void cancelSettle() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before detaching so no update can reach a view that has left its window.
        cancelSettle();
        super.onDetachedFromWindow();
    }
}
