/*
 * Shows the friends list. It sets this activity's layout, then passes a new
 * MyFriendsListActivityFragment to the inherited transFragment method.
 */
package com.draledex.kudolodrone.activity.myFriends;

import android.os.Bundle;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;

@Deprecated
public class MyFriendsListActivity extends SwipeBackActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friends_list);

        transFragment(MyFriendsListActivityFragment.newInstance());
    }
}
