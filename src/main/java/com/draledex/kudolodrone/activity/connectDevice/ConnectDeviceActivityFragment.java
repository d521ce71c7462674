/*
 * Shows a two-step connect screen inside one layout. The next-step button hides the first step
 * panel and shows the second. Back returns to the first panel, or finishes when the first panel is
 * already showing. The page's start and end are reported to Umeng analytics around resume and
 * pause.
 */
package com.draledex.kudolodrone.activity.connectDevice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.FragmentBase;
import com.umeng.analytics.MobclickAgent;

/**
 * 连接Drone页面
 */
@Deprecated
public class ConnectDeviceActivityFragment extends FragmentBase {

    @BindView(R.id.connectWifiPlaceHolder)
    ImageView mConnectWifiPlaceHolder;
    @BindView(R.id.nextStep)
    Button mNextStep;
    @BindView(R.id.step1Root)
    LinearLayout mStep1Root;
    @BindView(R.id.step2Root)
    LinearLayout mStep2Root;

    public ConnectDeviceActivityFragment() {

    }

    public static ConnectDeviceActivityFragment newInstance() {
        ConnectDeviceActivityFragment fragment = new ConnectDeviceActivityFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_connect_device,
                container, false);
        // Binding must come after inflation, because the fields are looked up inside root.
        ButterKnife.bind(this, root);
        return root;
    }

    @OnClick({R.id.actionbar_back, R.id.nextStep})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_back:
                // isShown is true only when the panel and all its ancestors are visible and
                // attached; for example, on step 2 the first back press restores step 1 and the
                // second one finishes.
                if (mStep1Root.isShown()) {
                    finish();
                } else {
                    mStep1Root.setVisibility(View.VISIBLE);
                    mStep2Root.setVisibility(View.GONE);
                }
                break;
            case R.id.nextStep:
                mStep1Root.setVisibility(View.GONE);
                mStep2Root.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause ends this record using the same class-name key, so the two calls must stay
        // paired.
        MobclickAgent.onPageStart(ConnectDeviceActivityFragment.class.getSimpleName()); // 统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ConnectDeviceActivityFragment.class.getSimpleName());
    }
}
