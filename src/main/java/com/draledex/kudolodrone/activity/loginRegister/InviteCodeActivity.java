/*
 * Shows the invite-code screen; it runs the swipe-back base setup and sets activity_invite_code as
 * its content, with no other logic.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.os.Bundle;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;

/**
 * 邀请码
 */
@Deprecated
public class InviteCodeActivity extends SwipeBackActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);
    }
}
