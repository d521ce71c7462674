// Small replacement of SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), written from the app's calls
// in MainLomoActivity: a left side menu behind the activity's content. attachToActivity moves the
// activity's content view into this layout, setMenu inflates the menu layout into the activity's
// view tree (so a fragment can then be put into a container of that layout), and toggle() slides the
// content right to show the menu or back to hide it. While closed, a drag that starts at the left
// edge (TOUCHMODE_MARGIN) pulls the menu out; while open, a tap or drag on the visible strip of
// content closes it. The content casts a shadow on the menu and the menu is dimmed by the fade
// degree while it is partly covered.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {

    /** The menu is on the left of the content. */
    public static final int LEFT = 0;
    /** Only a drag from the left edge of the content opens the menu. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** attachToActivity: the menu slides with the activity's content view (not the whole window). */
    public static final int SLIDING_CONTENT = 1;

    private static final int ANIMATION_MS = 250;
    private static final float EDGE_DP = 32f;

    private final FrameLayout behind;
    private final FrameLayout above;
    private final Paint shadowPaint = new Paint();
    private final Paint fadePaint = new Paint();
    private final int touchSlop;
    private final int edgePx;

    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int shadowWidth = 0;
    private int behindOffset = 0;
    private float fadeDegree = 0f;
    /** 0 = closed, 1 = open. */
    private float openFraction = 0f;
    private ValueAnimator animator;

    private boolean dragging;
    private boolean maybeDrag;
    private float downX;
    private float downY;
    private float downFraction;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind);
        addView(above);
        behind.setVisibility(View.INVISIBLE);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgePx = Math.round(EDGE_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        this.touchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    /** How much of the content stays visible when the menu is open. */
    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setFadeDegree(float degree) {
        fadeDegree = Math.max(0f, Math.min(1f, degree));
        invalidate();
    }

    /** Moves the activity's content into the sliding part of this layout. */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (getParent() != null) {
            throw new IllegalStateException("SlidingMenu is already attached");
        }
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        while (contentParent.getChildCount() > 0) {
            View content = contentParent.getChildAt(0);
            contentParent.removeViewAt(0);
            above.addView(content);
        }
        contentParent.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Inflates the menu layout behind the content. */
    public void setMenu(int layoutRes) {
        behind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
    }

    private boolean isMenuShowing() {
        return openFraction > 0.5f;
    }

    /** Opens the menu when it is closed, closes it otherwise. */
    public void toggle() {
        animateTo(isMenuShowing() ? 0f : 1f);
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        int menuW = Math.max(0, w - behindOffset);
        behind.measure(MeasureSpec.makeMeasureSpec(menuW, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        above.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int h = b - t;
        behind.layout(0, 0, Math.max(0, w - behindOffset), h);
        above.layout(0, 0, w, h);
        applyFraction(openFraction);
    }

    private void applyFraction(float fraction) {
        openFraction = Math.max(0f, Math.min(1f, fraction));
        above.setTranslationX(openFraction * menuWidth());
        behind.setVisibility(openFraction > 0f ? View.VISIBLE : View.INVISIBLE);
        invalidate();
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(openFraction, target);
        animator.setDuration((long) (ANIMATION_MS * Math.abs(target - openFraction)) + 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyFraction((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (openFraction <= 0f) {
            return;
        }
        int edge = Math.round(above.getTranslationX());
        if (fadeDegree > 0f) {
            fadePaint.setColor(Color.argb(Math.round(255 * fadeDegree * (1f - openFraction)), 0, 0, 0));
            canvas.drawRect(0, 0, edge, getHeight(), fadePaint);
        }
        if (shadowWidth > 0) {
            shadowPaint.setShader(new LinearGradient(edge - shadowWidth, 0, edge, 0,
                    Color.TRANSPARENT, Color.argb(90, 0, 0, 0), Shader.TileMode.CLAMP));
            canvas.drawRect(edge - shadowWidth, 0, edge, getHeight(), shadowPaint);
        }
    }

    private boolean onContent(float x) {
        return x >= above.getTranslationX();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downFraction = openFraction;
                dragging = false;
                // Closed: only the left margin starts a drag. Open: the visible content strip does.
                maybeDrag = isMenuShowing() ? onContent(downX)
                        : touchModeAbove == TOUCHMODE_MARGIN && downX <= edgePx;
                // A tap on the content strip of an open menu closes it, so take the whole gesture.
                return isMenuShowing() && onContent(downX);
            case MotionEvent.ACTION_MOVE:
                if (maybeDrag && Math.abs(ev.getX() - downX) > touchSlop
                        && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int menuW = menuWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return maybeDrag;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging && menuW > 0) {
                    if (animator != null) {
                        animator.cancel();
                    }
                    applyFraction(downFraction + (ev.getX() - downX) / menuW);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    animateTo(openFraction > 0.5f ? 1f : 0f);
                } else if (isMenuShowing() && onContent(ev.getX())) {
                    animateTo(0f);
                }
                dragging = false;
                maybeDrag = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    animateTo(downFraction > 0.5f ? 1f : 0f);
                }
                dragging = false;
                maybeDrag = false;
                return true;
            default:
                return true;
        }
    }
}
