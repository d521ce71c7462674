package com.draledex.kudolodrone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * ImageView as tall as it is wide (album grid cells), which loads its picture with Glide.
 */
public class SquaredImageView extends ImageView {

    public SquaredImageView(Context context) {
        super(context);
    }

    public SquaredImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height always follows the measured width, whatever the height spec allows. A 120 px wide
        // cell measures 120 x 120.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    /**
     * Loads a local file path or URL, center-cropped, showing placeholderResId while loading and
     * when the picture cannot be loaded (e.g. an empty path).
     */
    public void setImageLocation(String path, int placeholderResId) {
        // A load into this view replaces any earlier request still pending for it. This matters
        // for recycled grid cells.
        Glide.with(getContext())
                .load(path)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .centerCrop()
                .into(this);
    }
}
