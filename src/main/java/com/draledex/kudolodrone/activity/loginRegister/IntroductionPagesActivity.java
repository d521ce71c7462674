package com.draledex.kudolodrone.activity.loginRegister;

import android.os.Bundle;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.loginRegister.slidingIntroductionPages.CustomTutorialSupportFragment;
import com.draledex.kudolodrone.base.FragmentActivityBaseSimple;
import com.umeng.analytics.MobclickAgent;

/**
 * 引导页
 * Not a swipe-back screen: the pages themselves are swiped sideways. The fragment routes on and
 * closes this activity from its skip button.
 */
public class IntroductionPagesActivity extends FragmentActivityBaseSimple {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction_pages);
        // The fragment is tagged with its class name so it can be looked up by tag later.
        transFragmentWithId(new CustomTutorialSupportFragment(), R.id.container,
                CustomTutorialSupportFragment.class.getSimpleName(), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Session counting is done at activity level and must stay paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
