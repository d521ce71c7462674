/*
 * Swipe-back screen for password recovery that sets its layout and leaves all input and server
 * work to ForgotPwdActivityFragment, built through its factory.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.os.Bundle;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;

/**
 * 忘记密码
 */
public class ForgotPwdActivity extends SwipeBackActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pwd);
        transFragment(ForgotPwdActivityFragment.newInstance());
    }
}
