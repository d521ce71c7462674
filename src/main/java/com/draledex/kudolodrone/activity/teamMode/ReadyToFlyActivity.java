/*
 * Swipe-back screen that sets the ready-to-fly layout and hands its content to a new
 * ReadyToFlyActivityFragment; it reads no intent extras and reports no analytics.
 */
package com.draledex.kudolodrone.activity.teamMode;

import android.os.Bundle;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;

/**
 * 准备起飞
 */
@Deprecated
public class ReadyToFlyActivity extends SwipeBackActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ready_to_fly);
        // The fragment has no newInstance and takes no arguments.
        transFragment(new ReadyToFlyActivityFragment());
    }
}
