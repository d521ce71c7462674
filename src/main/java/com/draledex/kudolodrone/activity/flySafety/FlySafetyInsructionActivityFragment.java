/*
 * Shows flight-safety instruction text that contains links, with two actions. Back calls finish;
 * agree starts FlySafetyActivity and then calls finish. Page start and end go to the analytics
 * library as the fragment resumes and pauses.
 */
package com.draledex.kudolodrone.activity.flySafety;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.FragmentBase;
import com.umeng.analytics.MobclickAgent;

@Deprecated
public class FlySafetyInsructionActivityFragment extends FragmentBase{


    @BindView(R.id.text)
    TextView mText;

    public FlySafetyInsructionActivityFragment() {
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fly_safety_insruction, container, false);
        ButterKnife.bind(this, view);
        // LinkMovementMethod makes links inside the text respond to taps; without it they would
        // display but do nothing.
        mText.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    @OnClick({R.id.actionbar_back, R.id.agree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            case R.id.agree:
                startActivity(FlySafetyActivity.class);
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page name as onPause, so the analytics library can pair the two calls.
        MobclickAgent.onPageStart(FlySafetyInsructionActivityFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(FlySafetyInsructionActivityFragment.class.getSimpleName());
    }

}
