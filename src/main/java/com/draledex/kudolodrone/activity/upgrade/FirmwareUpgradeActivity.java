/*
 * Hosts the five-step firmware upgrade in a pager whose pages are built for the chosen series,
 * with a stepper indicator following the pager. A page moves forward by registering a
 * FragmentToFragment through setFragmentForward and then calling forSkip, which runs it with the
 * pager. setFragmentArguments passes a Bundle to the page at a zero-based index, while the PAGE_
 * constants are one-based, so callers subtract one.
 */
package com.draledex.kudolodrone.activity.upgrade;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.api.ApiUrlConstant;
import com.draledex.kudolodrone.base.PageFragment;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;
import com.draledex.kudolodrone.widget.NoScrollViewPager;
import com.draledex.kudolodrone.widget.StepperIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FirmwareUpgradeActivity extends SwipeBackActivityBase {

    public static final String SERIES_TYPE_SELECTED_KEY = "series_type_selected";
    public static final String SELECT_OPERATION_KEY = "select_operation";
    public static final String REMOTE_FIRMWARE_NAME_KEY = "remote_firmware_name";
    public static final String UPGRADE_FIRMWARE_PATH_KEY = "upgrade_firmware_path";
    public static final String DOWNLOAD_FIRMWARE_PATH_KEY = "download_firmware_path";
    public static final String DONE_FIRMWARE_NAME_KEY = "done_upgrade_firmware_name";

    /**
     * One-based page numbers; the pager index is the value minus one.
     */
    public static final int PAGE_CHECK = 1;
    public static final int PAGE_DOWNLOAD = 2;
    public static final int PAGE_CONN = 3;
    public static final int PAGE_INSTALL = 4;
    public static final int PAGE_DONE = 5;

    @BindView(R.id.actionbar_back)
    ImageView actionbarBack;
    @BindView(R.id.actionbar_title)
    TextView actionbarTitle;
    @BindView(R.id.ll_titleView)
    LinearLayout llTitleView;

    @BindView(R.id.stepper_indicator)
    StepperIndicator stepperIndicator;

    @BindView(R.id.no_scroll_viewpager)
    NoScrollViewPager noScrollViewpager;

    PageFragment mFragment1Check;
    PageFragment mFragment2Download;
    PageFragment mFragment3Connection;
    PageFragment mFragment4Install;
    PageFragment mFragment5Done;

    /**
     * List order is pager order, and the adapter serves pages straight from this list.
     */
    List<PageFragment> allFragments = new ArrayList<PageFragment>();

    public interface FragmentToFragment{
        void gotoFragment(NoScrollViewPager pager);
    }

    /**
     * Only the most recent callback is kept, and it is not cleared after forSkip runs it.
     */
    private FragmentToFragment fragmentForward;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firmware_upgrade);
        ButterKnife.bind(this);

        String seriesTypeSelected = getIntent().getStringExtra(SERIES_TYPE_SELECTED_KEY);
        // A missing or empty extra falls back to the first SERIES_LIST entry.
        if (seriesTypeSelected == null || seriesTypeSelected.length() < 1) {
            seriesTypeSelected = ApiUrlConstant.SERIES_LIST.get(0);
        }
        // 根据不同类型,加载不同 Fragment 设置
        initFragments(seriesTypeSelected);

        noScrollViewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return allFragments.get(position);
            }

            @Override
            public int getCount() {
                return allFragments.size();
            }
        });
        stepperIndicator.setViewPager(noScrollViewpager, true);
    }

    @OnClick(R.id.actionbar_back)
    public void backOnClicked(){ // 返回按钮监听
        finish();
    }

    // 初始化所有Fragment页面
    private void initFragments(String seriesSelected){

        // After re-creation the fragment manager may already hold pages under the pager's tags;
        // reusing them keeps the list on the instances actually shown, and the new instances are
        // then discarded.
        mFragment1Check = restoredOr(0, CheckUpdatesFragment.newInstance(seriesSelected));
        mFragment2Download = restoredOr(1, DownloadFirmwareFragment.newInstance(seriesSelected));
        mFragment3Connection = restoredOr(2, SwitchConnectionFragment.newInstance(seriesSelected));
        mFragment4Install = restoredOr(3, InstallFirmwareFragment.newInstance(seriesSelected));
        mFragment5Done = restoredOr(4, UpgradeDoneFragment.newInstance(seriesSelected));

        if (allFragments == null){
            allFragments = new ArrayList<PageFragment>();
        }else{
            // Clearing keeps the list at exactly five entries if this runs again.
            allFragments.clear();
        }

        allFragments.add(mFragment1Check); // 0 - 检查更新
        allFragments.add(mFragment2Download); // 1- 下载固件
        allFragments.add(mFragment3Connection); // 2 - 连接设备
        allFragments.add(mFragment4Install); // 3 - 安装固件
        allFragments.add(mFragment5Done); // 4 - 完成升级
    }

    private PageFragment restoredOr(int position, PageFragment created) {
        Fragment f = getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + noScrollViewpager.getId() + ":" + position);
        // A missing fragment, or one that is not a PageFragment, falls back to the newly created
        // page.
        return f instanceof PageFragment ? (PageFragment) f : created;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen's resume to the analytics agent, paired with the pause call in
        // onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void setFragmentForward(FragmentToFragment fragmentDest){
        fragmentForward = fragmentDest;
    }

    public void forSkip(){
        // Without a registered callback, forSkip does nothing.
        if(fragmentForward != null){
            fragmentForward.gotoFragment(noScrollViewpager);
        }
    }

    public void setFragmentArguments(int index, Bundle bundle){
        // index is zero-based (0–4); anything else throws IndexOutOfBoundsException.
        allFragments.get(index).setFragmentArguments(bundle);
    }
}
