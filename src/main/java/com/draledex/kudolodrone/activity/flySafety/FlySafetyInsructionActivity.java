/*
 * Swipe-back screen for the flight safety instructions: it sets its layout and hands all of its
 * content to a plain FlySafetyInsructionActivityFragment, reading nothing from the intent and
 * reporting no analytics.
 */
package com.draledex.kudolodrone.activity.flySafety;

import android.os.Bundle;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;

/**
 * 飞行安全须知
 */
@Deprecated
public class FlySafetyInsructionActivity extends SwipeBackActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly_safety_insruction);
        // The fragment has no newInstance and takes no arguments.
        transFragment(new FlySafetyInsructionActivityFragment());
    }
}
