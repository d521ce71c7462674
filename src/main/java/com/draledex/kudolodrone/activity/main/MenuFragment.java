/*
 * Shows the app's menu screen and turns taps on its entries into navigation. onCreateView inflates
 * fragment_menu and binds the seven entries' clicks to onClick through ButterKnife. onResume and
 * onPause report page start and end to the analytics agent under the class's simple name. onClick
 * drops taps that come within two seconds of the last accepted one, then opens a PDF viewer,
 * settings, upgrade or about screen, or asks the host activity for its share popup.
 */
package com.draledex.kudolodrone.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.aboutUs.AboutUsActivity;
import com.draledex.kudolodrone.activity.setting.SettingActivity;
import com.draledex.kudolodrone.activity.showPdf.ShowPdfActivity;
import com.draledex.kudolodrone.activity.upgrade.UpgradeAndUpdateActivity;
import com.draledex.kudolodrone.base.FragmentBase;
import com.umeng.analytics.MobclickAgent;

public class MenuFragment extends FragmentBase {
    View fragView;
    /**
     * Starts at 0, so the first tap always passes the delay check.
     */
    private long lastClickTime = 0;
    /**
     * Measured in milliseconds, the same unit as the System.currentTimeMillis differences it is
     * compared with.
     */
    public static final int MIN_CLICK_DELAY_TIME = 2000;// 忽略间隔内的重复点击

    public MenuFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragView = inflater.inflate(R.layout.fragment_menu, container, false);
        // Must run after inflation, since the binder looks up the entry ids inside fragView.
        ButterKnife.bind(this, fragView);

        return fragView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is reported as one page view.
        MobclickAgent.onPageStart(MenuFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(MenuFragment.class.getSimpleName());
    }

    @OnClick({ R.id.guide, R.id.safetyWarning, R.id.specialFlightStatus, R.id.setting,  R.id.upgrade, R.id.invite, R.id.aboutUs })
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // The comparison is strict. With lastClickTime at 10000, a tap at 12000 gives a difference
        // of 2000 and is ignored, while a tap at 12001 passes. Ignored taps do not update
        // lastClickTime, so the window counts from the last accepted tap.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            switch (view.getId()) {
                case R.id.guide://引导手册
                    Intent quickStartGuideIntent = new Intent(getActivity(), ShowPdfActivity.class);
                    // ShowPdfActivity receives this int extra. The three PDF entries differ only
                    // in its value: 1, 2 or 3.
                    quickStartGuideIntent.putExtra("show_asset_pdf_name", 1);
                    startActivity(quickStartGuideIntent);
                    break;

                case R.id.safetyWarning://安全须知
                    Intent safetyWarningIntent = new Intent(getActivity(), ShowPdfActivity.class);
                    safetyWarningIntent.putExtra("show_asset_pdf_name", 2);
                    startActivity(safetyWarningIntent);
                    break;

                case R.id.specialFlightStatus: //特殊情况处理
                    Intent emergencyHandling = new Intent(getActivity(), ShowPdfActivity.class);
                    emergencyHandling.putExtra("show_asset_pdf_name", 3);
                    startActivity(emergencyHandling);
                    break;

                case R.id.setting://设置
                    startActivity(SettingActivity.class);
                    break;

                case R.id.upgrade://升级
                    startActivity(UpgradeAndUpdateActivity.class);
                    break;

                case R.id.invite://分享
                    showShare();
                    break;

                case R.id.aboutUs://关于我们
                    startActivity(AboutUsActivity.class);
                    break;
            }
        }
    }

    public void showShare() {
        // A null activity after detach also fails instanceof, so the tap then does nothing instead
        // of throwing.
        if (getActivity() instanceof MainLomoActivity) {
            ((MainLomoActivity) getActivity()).showShareInviteCodePopupWindow();
        }
    }

}
