/*
 * Hosts the profile-completion fragment and passes it the isNeedModifyEmail flag from the
 * launching intent, which is false when the extra is absent. The fragment is added under its
 * simple class name as tag. onActivityResult uses that same tag to find the fragment again and
 * forward each result to it, so the tag must match in both places.
 */
package com.draledex.kudolodrone.activity.loginRegister;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.FragmentActivityBase;

/**
 * 填写资料
 */
public class CompleteInfoActivity extends FragmentActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_complete_info);

        boolean isNeedModifyEmail = getIntent().getBooleanExtra("isNeedModifyEmail", false);

        transFragment(CompleteInfoActivityFragment.newInstance(isNeedModifyEmail), CompleteInfoActivityFragment.class.getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager manager = getSupportFragmentManager();
        // The lookup returns null when no fragment carries that tag, and in that case the result
        // is not forwarded.
        CompleteInfoActivityFragment completeLragment = (CompleteInfoActivityFragment) manager
                .findFragmentByTag(CompleteInfoActivityFragment.class
                        .getSimpleName());
        if (completeLragment != null) {
            completeLragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
