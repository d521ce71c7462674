package com.draledex.kudolodrone.activity.setting;

import android.os.Bundle;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的资料
 * Shows MyInfoFragment first; its edit button pushes ModifyMyInfoFragment on the back stack
 * through the base transFragment(f, tag, true), and that fragment leaves again through the base
 * popFragment().
 */
public class ModifyMyInfoActivity extends SwipeBackActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_my_info);
        // Only the first screen is set here; the edit fragment is pushed later on top of it.
        transFragment(MyInfoFragment.newInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Activity-level session counting; it must stay paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
