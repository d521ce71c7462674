/*
 * Shows numbered step circles joined by lines. setViewPager works out the step count from the
 * pager's adapter and registers a page listener. Each page selection passes through
 * setCurrentStep, which clamps the step and requests a redraw. onDraw lays the circles out evenly
 * across the padded width and styles each one by comparing its index with currentStep. A step
 * index equal to stepCount, which is reached on a trailing "done" page, marks every step as done.
 */
package com.draledex.kudolodrone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Row of numbered step circles joined by lines, following a ViewPager: steps before the current
 * page are done (filled, with a tick), the current one is outlined and highlighted, later ones are
 * grey.
 */
public class StepperIndicator extends View {

    /**
     * The colour for finished steps, the lines between them, and the outline and number of the
     * current step.
     */
    private static final int DONE_COLOR = 0xFF2DB7F5;
    /**
     * A translucent white for steps and lines not reached yet.
     */
    private static final int TODO_COLOR = 0x66FFFFFF;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A path reused for every tick; drawTick resets it before each use.
     */
    private final Path tick = new Path();
    private final float density;

    /**
     * Never below 1, so the layout in onDraw always has at least one circle.
     */
    private int stepCount = 1;
    /**
     * Ranges from 0 to stepCount inclusive; stepCount itself means every step is finished.
     */
    private int currentStep;
    private ViewPager pager;

    /**
     * Kept in a field so the same instance can be removed when another pager is attached.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setCurrentStep(position);
        }
    };

    public StepperIndicator(Context context) {
        this(context, null);
    }

    public StepperIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(2 * density);
        circlePaint.setStrokeWidth(2 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
        textPaint.setColor(Color.WHITE);
    }

    /**
     * Follows the pager from now on; one step per page.
     *
     * @param lastPageIsDone when true the last page is not a step of its own but the "all done"
     *                       page: there is one step fewer, and on that page every step shows done
     */
    public void setViewPager(ViewPager viewPager, boolean lastPageIsDone) {
        if (pager != null) {
            // Detaches from the previous pager so that it no longer moves this indicator.
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        // The pager's adapter must already be set; without one a single step is shown.
        PagerAdapter adapter = viewPager.getAdapter();
        int pages = adapter == null ? 1 : adapter.getCount();
        // Example: 4 pages with lastPageIsDone gives 3 steps. A single page with lastPageIsDone
        // would give 0, which is raised to 1.
        stepCount = Math.max(1, pages - (lastPageIsDone ? 1 : 0));
        viewPager.addOnPageChangeListener(pageListener);
        // Syncs with the page that is already showing, because no page-selected event fires for
        // it.
        setCurrentStep(viewPager.getCurrentItem());
        // A new layout is requested as well as a redraw, since the pager has changed.
        requestLayout();
    }

    private void setCurrentStep(int step) {
        // The upper bound is stepCount, not stepCount - 1. With 3 steps, the done page (position
        // 3) sets currentStep to 3, and all circles then draw as done.
        currentStep = Math.max(0, Math.min(stepCount, step));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The desired height is a 28 dp row plus padding. Width takes whatever the parent allows.
        int desiredHeight = (int) (28 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        // The radius is half the content height, at most 12 dp.
        float radius = Math.min((bottom - top) / 2f, 12 * density);
        if (radius <= 0 || right <= left) {
            return;
        }
        float cy = (top + bottom) / 2f;
        float first = left + radius + circlePaint.getStrokeWidth();
        // The first and last centres are inset by radius plus stroke width so the outer circles
        // are drawn fully.
        float last = right - radius - circlePaint.getStrokeWidth();
        // Example: 3 steps with first at 20 and last at 220 gives a spacing of 100, so the centres
        // are at 20, 120 and 220.
        float spacing = stepCount > 1 ? (last - first) / (stepCount - 1) : 0;
        textPaint.setTextSize(Math.min(12 * density, radius));

        for (int i = 0; i < stepCount - 1; i++) {
            float x1 = first + spacing * i + radius;
            // Each line runs between the facing edges of two neighbouring circles, not between
            // their centres.
            float x2 = first + spacing * (i + 1) - radius;
            // The line after step i is coloured done once step i is done.
            linePaint.setColor(i < currentStep ? DONE_COLOR : TODO_COLOR);
            canvas.drawLine(x1, cy, x2, cy, linePaint);
        }
        for (int i = 0; i < stepCount; i++) {
            // A single step has no spacing, so it is centred in the content area.
            float cx = stepCount > 1 ? first + spacing * i : (left + right) / 2f;
            if (i < currentStep) {
                circlePaint.setStyle(Paint.Style.FILL);
                circlePaint.setColor(DONE_COLOR);
                canvas.drawCircle(cx, cy, radius, circlePaint);
                drawTick(canvas, cx, cy, radius);
            } else if (i == currentStep) {
                circlePaint.setStyle(Paint.Style.STROKE);
                circlePaint.setColor(DONE_COLOR);
                canvas.drawCircle(cx, cy, radius, circlePaint);
                drawNumber(canvas, i + 1, cx, cy, DONE_COLOR);
            } else {
                circlePaint.setStyle(Paint.Style.STROKE);
                circlePaint.setColor(TODO_COLOR);
                canvas.drawCircle(cx, cy, radius, circlePaint);
                drawNumber(canvas, i + 1, cx, cy, TODO_COLOR);
            }
        }
    }

    private void drawNumber(Canvas canvas, int number, float cx, float cy, int color) {
        textPaint.setColor(color);
        // Shifting by half of ascent plus descent centres the digit vertically in the circle.
        float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(number), cx, baseline, textPaint);
    }

    private void drawTick(Canvas canvas, float cx, float cy, float radius) {
        tick.reset();
        // The tick is made of two strokes sized relative to the radius, so it scales with the
        // circle.
        tick.moveTo(cx - radius * 0.45f, cy);
        tick.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
        tick.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
        linePaint.setColor(Color.WHITE);
        // The stroke style is forced for the path and then restored, so the line paint is
        // unchanged for other drawing.
        Paint.Style style = linePaint.getStyle();
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(tick, linePaint);
        linePaint.setStyle(style);
    }
}
