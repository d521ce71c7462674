/*
 * A swipe-back screen that only sets its layout and has no behaviour of its own.
 */
package com.draledex.kudolodrone.activity.safetyWarning;

import android.os.Bundle;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;

/**
 * @deprecated 安全告警
 */
@Deprecated
public class SafetyWarningActivity extends SwipeBackActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_warning);
    }


}
