/*
 * Shows the ranking for a single task, using the task id that the launching Intent carries.
 */
package com.draledex.kudolodrone.activity.myFriends;

import android.os.Bundle;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;

@Deprecated
public class RankListByTaskIDActivity extends SwipeBackActivityBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_list_by_task_id);
        // getStringExtra returns null when the "taskID" extra is absent, and that value is passed
        // to the fragment unchanged.
        String taskID = getIntent().getStringExtra("taskID");
        transFragment(RankListByTaskIDActivityFragment.newInstance(taskID));
    }

}
