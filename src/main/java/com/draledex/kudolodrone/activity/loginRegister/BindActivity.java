/*
 * Hosts the email-binding screen: it runs the base activity setup and then sets activity_bind as
 * its content view.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.os.Bundle;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.FragmentActivityBase;

/**
 * 绑定邮箱
 */
@Deprecated
public class BindActivity extends FragmentActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind);
    }
}
