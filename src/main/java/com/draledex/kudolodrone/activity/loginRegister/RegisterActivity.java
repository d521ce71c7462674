/*
 * Shows the registration layout inside a swipe-back activity; this class adds nothing beyond
 * setting that layout.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.os.Bundle;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;

/**
 * 注册
 */

public class RegisterActivity extends SwipeBackActivityBase {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

    }

}
