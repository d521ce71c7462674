/*
 * Sets the activity_rank_detail_list layout and passes a new RankDetailListFragment to
 * transFragment.
 */
package com.draledex.kudolodrone.activity.myFriends;

import android.os.Bundle;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;

@Deprecated
public class RankDetailListActivity extends SwipeBackActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_detail_list);
        transFragment(RankDetailListFragment.newInstance());
    }
}
