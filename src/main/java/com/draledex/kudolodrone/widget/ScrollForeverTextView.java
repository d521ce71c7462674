package com.draledex.kudolodrone.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Single-line TextView whose too-long text scrolls (marquee) endlessly, focused or not.
 */
public class ScrollForeverTextView extends TextView {

    public ScrollForeverTextView(Context context) {
        super(context);
        init();
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 means the marquee repeats without limit.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
        // Selection is also a condition for the marquee to run.
        setSelected(true);
    }

    /**
     * A marquee only runs in a focused (or selected) view; reporting focus keeps it running in
     * list rows that never get focus.
     */
    @Override
    public boolean isFocused() {
        // Every caller sees true, including code that draws or acts differently for focused views.
        return true;
    }
}
