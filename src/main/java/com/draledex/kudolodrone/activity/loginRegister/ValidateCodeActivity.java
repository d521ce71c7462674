/*
 * Hosts the validation-code screen: reads the "email" extra from the launching intent and places a
 * ValidateCodeActivityFragment built from it via transFragment.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.os.Bundle;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;

public class ValidateCodeActivity extends SwipeBackActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_code);
        String email=getIntent().getStringExtra("email");
        transFragment(ValidateCodeActivityFragment.newInstance(email));
    }
}
