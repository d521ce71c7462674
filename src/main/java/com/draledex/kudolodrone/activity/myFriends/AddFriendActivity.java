/*
 * Shows the add-friend screen: it inflates the activity layout, then passes a new
 * AddFriendActivityFragment to the base class's transFragment on every creation.
 */
package com.draledex.kudolodrone.activity.myFriends;

import android.os.Bundle;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;

/**
 * 添加好友页面
 *
 */
@Deprecated
public class AddFriendActivity extends SwipeBackActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        transFragment(AddFriendActivityFragment.newInstance());
    }
}
