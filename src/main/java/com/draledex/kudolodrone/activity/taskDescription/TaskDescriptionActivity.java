/*
 * Shows the static activity_task_description layout inside the swipe-back activity base and does
 * nothing else.
 */
package com.draledex.kudolodrone.activity.taskDescription;

import android.os.Bundle;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;

@Deprecated
public class TaskDescriptionActivity extends SwipeBackActivityBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_description);
    }
}
