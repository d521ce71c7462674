/*
 * Swipe-back screen that sets the choose-position layout and hands its content to a new
 * ChoosePositionActivityFragment; it reads no intent extras and reports no analytics.
 */
package com.draledex.kudolodrone.activity.teamMode;

import android.os.Bundle;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;

/**
 * 选择位置
 */
@Deprecated
public class ChoosePositionActivity extends SwipeBackActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_position);
        // The fragment has no newInstance and takes no arguments.
        transFragment(new ChoosePositionActivityFragment());
    }
}
