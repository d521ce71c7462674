/*
 * Shows two tip texts that tell the players to take off together. onCreateView inflates the
 * layout, binds the two text views and renders each string through Html.fromHtml. onResume and
 * onPause report the start and end of this page to the analytics agent under the class's simple
 * name.
 */
package com.draledex.kudolodrone.activity.teamMode;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.FragmentBase;
import com.umeng.analytics.MobclickAgent;

/**
 * 准备起飞
 */
@Deprecated
public class ReadyToFlyActivityFragment extends FragmentBase {


    String tipTop = "干的漂亮，既然选好了位置我们就准备起飞吧。三!二!一!<font color='#f6ab00'>与小伙伴一起按下起飞完成飞行吧</font>";
    /**
     * Holds no markup, but it goes through Html.fromHtml like tipTop, so both views are filled the
     * same way.
     */
    String tipBottom = "温馨提示:与小伙伴喊三!二!一!后同时按下\"起飞\"效果更好哦";

    @BindView(R.id.topTip)
    TextView mTopTip;
    @BindView(R.id.bottomTip)
    TextView mBottomTip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ready_to_fly, container, false);
        ButterKnife.bind(this, rootView);
        // The views are bound on the line before, so both text fields are set by the time they are
        // used here.
        mTopTip.setText(Html.fromHtml(tipTop));
        mBottomTip.setText(Html.fromHtml(tipBottom));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(ReadyToFlyActivityFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ReadyToFlyActivityFragment.class.getSimpleName());
    }
}
