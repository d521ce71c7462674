/*
 * Hosts the tutorial list screen. On creation it inflates its layout, binds views and hands a
 * fresh list fragment to the base class's transFragment. Resume and pause are reported to Umeng
 * analytics so that the screen's session time is recorded.
 */
package com.draledex.kudolodrone.activity.tutorial;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;
import com.umeng.analytics.MobclickAgent;

public class InteractiveTutorialActivity extends SwipeBackActivityBase {

    /**
     * Public IDs that number the tutorial tasks from 0 through 7, in tutorial order.
     */
    public static final int TASK_ID_INIT = 0;
    public static final int TASK_ID_FAMILIAR = 1;
    public static final int TASK_ID_PREPARE = 2;
    public static final int TASK_ID_CONNECTION = 3;
    public static final int TASK_ID_TAKE_OFF_LAND = 4;
    public static final int TASK_ID_DIRECTION = 5;
    public static final int TASK_ID_SENSOR = 6;
    public static final int TASK_ID_CAPTURE = 7;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interactive_tutorial);
        ButterKnife.bind(this);
        transFragment(InteractiveTutorialActivityFragment.newInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng expects onResume and onPause to be called in pairs for each activity, so removing
        // one of the two calls skews session timing.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
