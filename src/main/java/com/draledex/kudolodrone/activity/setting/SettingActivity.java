/*
 * Swipe-back settings screen that sets its layout, shows SettingActivityFragment, and reports each
 * resume and pause of the activity to Umeng analytics.
 */
package com.draledex.kudolodrone.activity.setting;

import android.os.Bundle;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置
 */
public class SettingActivity extends SwipeBackActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        transFragment(SettingActivityFragment.newInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        // This call is paired with the one in onPause, so each visible session is opened and
        // closed once.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
