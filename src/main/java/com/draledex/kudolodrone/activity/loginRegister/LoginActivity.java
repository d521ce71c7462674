package com.draledex.kudolodrone.activity.loginRegister;

import android.os.Bundle;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.FragmentActivityBase;
import com.umeng.analytics.MobclickAgent;

/**
 * 登录
 */
public class LoginActivity extends FragmentActivityBase {

    /**
     * The running login screen, so that screens opened from it (RegisterActivityFragment,
     * WelcomeActivity) can close it once the user is in. It is not cleared in onDestroy: finish()
     * on a stale instance is harmless, while a null here would crash RegisterActivityFragment.
     */
    public static LoginActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the fragment is added, so every screen the fragment opens already sees this
        // instance.
        instance = this;
        setContentView(R.layout.activity_login);
        // The fragment is tagged with its class name so it can be found again by tag.
        transFragment(LoginActivityFragment.newInstance(), LoginActivityFragment.class.getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
