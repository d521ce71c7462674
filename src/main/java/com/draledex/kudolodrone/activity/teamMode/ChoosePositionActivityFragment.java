/*
 * Shows a tip text with HTML markup and lets the user pick one of three plane positions, A, B or
 * C, before moving on to ReadyToFlyActivity. onCreateView inflates the layout, binds the views and
 * renders the tip. onClick handles the back control and all three check boxes by view id. onResume
 * and onPause report the start and end of this page to the analytics agent.
 */
package com.draledex.kudolodrone.activity.teamMode;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.FragmentBase;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择位置
 */
@Deprecated
public class ChoosePositionActivityFragment extends FragmentBase {


    @BindView(R.id.planeA)
    CheckBox mPlaneA;
    @BindView(R.id.planeB)
    CheckBox mPlaneB;
    @BindView(R.id.planeC)
    CheckBox mPlaneC;
    @BindView(R.id.topTip)
    TextView mTopTip;

    /**
     * Carries HTML markup: when rendered through Html.fromHtml, the font tag colours the second
     * sentence.
     */
    String tipTop = "士兵，听好了！接下来你和你的小伙伴将一起合作完成一个团队飞行的任务，场面将异常壮观。<font color='#f6ab00'>接下来与你的小伙伴商量之后选择你要担任的位置。</font>";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_choose_position, container, false);
        // Must run before the next line, which uses mTopTip; the field is null until it is bound.
        ButterKnife.bind(this, rootView);
        mTopTip.setText(Html.fromHtml(tipTop));
        return rootView;
    }

    @OnClick({R.id.actionbar_back, R.id.planeA, R.id.planeB, R.id.planeC})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionbar_back:
                finish();
                break;
            // Each plane case checks its own box and unchecks the other two, so exactly one box
            // ends up checked. It then calls startActivity with ReadyToFlyActivity, and the chosen
            // position is not passed along.
            case R.id.planeA:
                mPlaneA.setChecked(true);
                mPlaneB.setChecked(false);
                mPlaneC.setChecked(false);
                startActivity(ReadyToFlyActivity.class);
                break;
            case R.id.planeB:
                mPlaneA.setChecked(false);
                mPlaneB.setChecked(true);
                mPlaneC.setChecked(false);
                startActivity(ReadyToFlyActivity.class);
                break;
            case R.id.planeC:
                mPlaneA.setChecked(false);
                mPlaneB.setChecked(false);
                mPlaneC.setChecked(true);
                startActivity(ReadyToFlyActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the class's simple name, and the onPageEnd call in onPause uses the
        // same string so the two calls pair up.
        MobclickAgent.onPageStart(ChoosePositionActivityFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ChoosePositionActivityFragment.class.getSimpleName());
    }
}
