/*
 * Hosts the card-list fragment and turns off swipe-back for this page. It reads the task list and
 * starting position from the launching intent's "list" and "pos" extras, with the position
 * defaulting to 0, and passes both through newInstance.
 */
package com.draledex.kudolodrone.activity.mission;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;
import com.draledex.kudolodrone.bean.response.TaskListResponse;

import java.util.List;

@Deprecated
public class MissionViewPagerActivity extends SwipeBackActivityBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission_view_pager);
        ButterKnife.bind(this);
        SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
        // This extra must be present, because the fragment reads the list's size as soon as its
        // view is created.
        List<TaskListResponse.TopicsListEntity> list = (List<TaskListResponse.TopicsListEntity>) getIntent().getSerializableExtra("list");
        int currentPos = getIntent().getIntExtra("pos", 0);
        transFragment(MissionRecyclerViewCardActivityFragment.newInstance(currentPos, list));
    }
}
