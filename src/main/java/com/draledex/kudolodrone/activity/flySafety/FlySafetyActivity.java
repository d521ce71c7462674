package com.draledex.kudolodrone.activity.flySafety;

import android.os.Bundle;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;

/**
 * 飞行安全设置
 * The optional int extra "taskID" names the mission that opened this screen; without it the
 * fragment gets -1, its "no task" value, and only saves the settings.
 */
@Deprecated
public class FlySafetyActivity extends SwipeBackActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fly_safety);
        // The default -1 is used when the extra is absent. Any other value is passed through
        // unchecked.
        int taskID = getIntent().getIntExtra("taskID", -1);
        // The fragment gets the task id only through newInstance, including the -1 default.
        transFragment(FlySafetyActivityFragment2.newInstance(taskID));
    }
}
