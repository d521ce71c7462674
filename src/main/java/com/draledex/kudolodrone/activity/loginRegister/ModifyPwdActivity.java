/*
 * Hosts the password-reset screen: reads the "email" and "code" extras from the launching intent
 * and hands both to a ModifyPwdActivityFragment, which does all input and network work.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.os.Bundle;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;

public class ModifyPwdActivity extends SwipeBackActivityBase {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);

        String email = getIntent().getStringExtra("email");
        String code = getIntent().getStringExtra("code");

        transFragment(ModifyPwdActivityFragment.newInstance(email, code));
    }
}
