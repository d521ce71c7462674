/*
 * Hosts the mission list screen: onCreate inflates the layout, binds views and passes a new
 * MissionListActivityFragment to transFragment. The integer constants are task ids that the
 * fragment imports statically. It uses them to decide which downloaded tasks to hide and which
 * earlier task must be finished before a task can be opened. The analytics calls are paired with
 * the lifecycle in onResume and onPause.
 */
package com.draledex.kudolodrone.activity.mission;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;
import com.umeng.analytics.MobclickAgent;

/**
 * 任务列表
 */
@Deprecated
public class MissionListActivity extends SwipeBackActivityBase {
    /**
     * Each id is compared with TopicsListEntity.taskId from the downloaded list, and the
     * fragment's filter drops 3, 5, 6, 7 and 13 from this run.
     */
    public static final int TASK_ID_INIT = 0;
    public static final int TASK_ID_TAKE_OFF_LAND = 1;
    public static final int TASK_ID_DIRECTION = 2;
    public static final int TASK_ID_CAMERA_ANGLE = 3;
    public static final int TASK_ID_TAKE_PHOTO = 4;
    public static final int TASK_ID_GRAB_DEVICE = 5;
    public static final int TASK_ID_FENCING = 6;
    public static final int TASK_ID_ANTI_COLLISION = 7;
    public static final int TASK_ID_SHARE = 8;
    public static final int TASK_ID_AUTO_RETURN = 9;
    public static final int TASK_ID_FLY_HOURS = 10;
    public static final int TASK_ID_FLY_CITY = 11;
    public static final int TASK_ID_SHARE_COUNT = 12;
    public static final int TASK_ID_LED = 13;
    public static final int TASK_ID_FLY_DAYS = 14;
    public static final int TASK_ID_INVITE = 15;

    /**
     * Of ids 16 to 24, only 16, 17 and 18 pass the fragment's filter, and checkLockStatus has no
     * branch for them, so it reports them locked.
     */
    public static final int TASK_ID_FLY_CIRCLE = 16;
    public static final int TASK_ID_FLY_EIGHT = 17;
    public static final int TASK_ID_FLY_FENCE = 18;
    public static final int TASK_ID_FLY_EXPOSURE = 19;
    public static final int TASK_ID_LED_MATRIX = 20;
    public static final int TASK_ID_USE_GRAB = 21;
    public static final int TASK_ID_FIREFLY_PERFORM = 22;
    public static final int TASK_ID_FLY_FLEET = 23;
    public static final int TASK_ID_INDIVIDUAL_SHELL = 24;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_list);
        ButterKnife.bind(this);
        transFragment(MissionListActivityFragment.newInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so Umeng can time each period the activity is in
        // the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
