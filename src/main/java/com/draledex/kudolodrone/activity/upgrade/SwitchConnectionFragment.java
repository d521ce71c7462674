/*
 * Page of a firmware upgrade flow that lists local firmware files for one series and keeps a
 * connect row and a Next button in step with the drone Wi-Fi connection. setFragmentArguments
 * scans an external-storage folder, keeps only file names that match the series, picks a
 * preselected entry, and posts a delayed message to uiHandler. uiHandler then fills the list
 * adapter, or reports that no firmware exists, and draws the connect state from mainApp. After
 * that, mReceiver redraws the state whenever a local broadcast carries a changed status. Next
 * hands the selected path to FirmwareUpgradeActivity. The delayed messages touch bound views, so
 * onCreateView must have run before they fire; onDestroy removes any message still pending.
 */
package com.draledex.kudolodrone.activity.upgrade;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.adapter.FirmwareRecycleListAdapter;
import com.draledex.kudolodrone.api.ApiUrlConstant;
import com.draledex.kudolodrone.base.PageFragment;
import com.draledex.kudolodrone.utils.CheckUtils;
import com.draledex.kudolodrone.utils.LogUtils;
import com.draledex.kudolodrone.utils.Utility;
import com.draledex.kudolodrone.widget.CirclePointLoadingView;
import com.draledex.kudolodrone.widget.NoScrollViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SwitchConnectionFragment extends PageFragment {

    @BindView(R.id.tv_connection_notice)
    TextView tvConnectionNotice;
    @BindView(R.id.rl_connection)
    RelativeLayout rlConnection;
    @BindView(R.id.tv_connect_drone)
    TextView tvConnectDrone;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.connectLoadingView)
    CirclePointLoadingView connectLoadingView;
    @BindView(R.id.rl_firmware)
    RelativeLayout rlFirmware;
    @BindView(R.id.lv_firmware_list)
    ListView lvFirmwareList;
    @BindView(R.id.ll_action_bar)
    LinearLayout llActionBar;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.pb_load_list)
    ProgressBar pbLoadList;
    private LocalBroadcastManager localBroadcastManager;//局部广播作用域小只在app内，IntentFilter筛选器
    private IntentFilter mFilter;

    //用于保存上个页面传过来的参数
    private String seriesType = null;
    /**
     * Value 1 selects the "fc" folder and any other value selects "ca"; it is also passed on to
     * the next page under "select_operation".
     */
    private int currentOperation = 0;
    /**
     * Last status taken from a broadcast; it starts at 0, so a first broadcast that also reports 0
     * does not redraw anything.
     */
    private int connectionStatus = 0;
    //用于保存上个页面传递过来的默认固件名称参数
    private String firmwarePath = null;
    /**
     * Absolute paths kept index-aligned with firmwareNameList, so one selectFirmwarePosition
     * addresses both lists.
     */
    private List<String> firmwarePathList = new ArrayList<>();
    private List<String> firmwareNameList = new ArrayList<>();
    private FirmwareRecycleListAdapter localFirmwareListAdapter;//本地固件列表选择
    private int selectFirmwarePosition = 0;//当前选中的固件位置
    /**
     * Message codes handled by uiHandler.
     */
    public static final int OPT_REFRESH_ADAPTER = 1;
    public static final int OPT_LOAD_LIST_ERROR = 2;
    /**
     * @param  seriesType 当前选中的系列版本
     */
    public static SwitchConnectionFragment newInstance(String seriesType){
        // The series is stored under "series_type_selected"; setFragmentArguments reads it back
        // through getArguments().
        SwitchConnectionFragment fragment = new SwitchConnectionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("series_type_selected",seriesType);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * If the scan finds no path, the error message fires after 500 ms. Otherwise each path adds
     * its bare file name, and the refresh message fires after 1000 ms.
     */
    @Override
    public void setFragmentArguments(Bundle arguments){
    if (arguments != null){
        currentOperation = arguments.getInt("select_operation",0);
        firmwarePath = arguments.getString("download_firmware_path","");
        // When the key is absent, the first entry of ApiUrlConstant.SERIES_LIST is used as the
        // series.
        seriesType = getArguments().getString("series_type_selected", ApiUrlConstant.SERIES_LIST.get(0));
        firmwarePathList = getLocalFirmwareList(currentOperation);
        if (Utility.isCollectionEmpty(firmwarePathList)){
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(OPT_LOAD_LIST_ERROR),500);
        }else{//有本地固件
            // With operation 0 or no path passed in, the first entry is preselected. Otherwise the
            // entry whose full path equals firmwarePath is chosen; for example, a match at the
            // third path gives position 2. If no path matches, the position keeps its previous
            // value, which starts at 0.
            if (currentOperation == 0||firmwarePath ==null||firmwarePath.length()==0){
                selectFirmwarePosition = 0;
                for (int i =0;i < firmwarePathList.size();i++){
                    firmwareNameList.add(generateFileNameWithExtension(firmwarePathList.get(i)));
                }
            }else{
                for (int i =0;i < firmwarePathList.size();i++){
                    firmwareNameList.add(generateFileNameWithExtension(firmwarePathList.get(i)));
                    if (firmwarePathList.get(i).equals(firmwarePath)){
                        selectFirmwarePosition = i;
                    }
                }
            }
            if (!Utility.isCollectionEmpty(firmwareNameList)){
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(OPT_REFRESH_ADAPTER),1000);
            }else{
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(OPT_LOAD_LIST_ERROR),500);
            }
        }
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen before the listeners and adapter below are attached, because they
        // use the bound fields.
        View fragmentView = inflater.inflate(R.layout.fragment_switch_connection,container,false);
        ButterKnife.bind(this,fragmentView);
        rlConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the system Wi-Fi settings so the user can join the drone network; any
                    // exception, such as no activity handling the action, is only printed.
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Even when the button is clickable, an empty path list only shows a toast.
               if (firmwarePathList.size()>0){
                   doForward(FirmwareUpgradeActivity.PAGE_INSTALL);
               }else{
                   showShortToast(getResources().getString(R.string.settings_upgrade_firmware_not_exist));
               }
            }
        });
        // The adapter is given the same firmwareNameList instance that setFragmentArguments fills,
        // and it is refreshed later through setFirmwareList.
        localFirmwareListAdapter = new FirmwareRecycleListAdapter(getActivity(),firmwareNameList);
        lvFirmwareList.setAdapter(localFirmwareListAdapter);
        lvFirmwareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the field and the adapter highlight in step; doForward later reads this
                // index into firmwarePathList.
                selectFirmwarePosition = position;
                localFirmwareListAdapter.setSelectPosition(position);
            }
        });
        return fragmentView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置保留保存实例--横竖屏切换的时候内存映射不被回收
        setRetainInstance(true);
        //获得LocalBroadcastManager实例并注册广播
        initLocalBroadcastReceiver();
    }

    /**
     * @brief 注册连接状态变化的局部广播
     *
     */
    public void initLocalBroadcastReceiver(){
        // The receiver registered here is unregistered in onDestroy; both sides must use the same
        // manager and receiver instance.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        mFilter = new IntentFilter();//内容过滤器
        //给过滤器添加一个element
        mFilter.addAction("com.draledex.flight.connectivity.change.LOCAL_BROADCAST");
      localBroadcastManager.registerReceiver(mReceiver,mFilter);

    }
    /**
     * @brief 跳转到下一个页面 --> 选择需要下载或导入的固件
     */
    private void doForward(final int forwardPageIndex) {
        // The cast fails with ClassCastException unless the host activity is a
        // FirmwareUpgradeActivity.
        final FirmwareUpgradeActivity upgradeActivity = (FirmwareUpgradeActivity) this.getActivity();
        // The callback is deferred, so the selected path is read when gotoFragment runs rather
        // than when Next was tapped. PAGE_INSTALL is treated as one-based: one is subtracted for
        // both the argument slot and the pager item.
        upgradeActivity.setFragmentForward(new FirmwareUpgradeActivity.FragmentToFragment() {
            @Override
            public void gotoFragment(NoScrollViewPager viewPager) {
                Bundle arguments = new Bundle();
                arguments.putInt("select_operation",currentOperation);
                arguments.putString("upgrade_firmware_path",firmwarePathList.get(selectFirmwarePosition));
                upgradeActivity.setFragmentArguments(forwardPageIndex-1,arguments);
                viewPager.setCurrentItem(forwardPageIndex -1);
            }
        });
        upgradeActivity.forSkip();
    }

    /**
     * @param currentOperation 当前操作行为 系统 or CA
     * @brief 获取当前操作类型下的本地固件
     */
    private List<String> getLocalFirmwareList(int currentOperation){
        List<String> localPathList = new ArrayList<>();
        File localFileDir;
        if (currentOperation == 1){
            localFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                    "/Kudrone/upgrade/fc");
        }else{
            localFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                    "/Kudrone/upgrade/ca");
        }
        if (localFileDir.exists()){
            File[] allFiles = localFileDir.listFiles();//列表数组
            if (allFiles != null && allFiles.length >0){
                for (File file : allFiles){
                    if (isFirmwareBelongsSeriesType(file.getName())){
                        localPathList.add(file.getAbsolutePath());
                    }
                }
            }
        }
        return localPathList;
    }

    /**
     * @param firmwareName 固件文件名
     * @brief 判断当前固件名是否属于系列的版本
     */
    private boolean isFirmwareBelongsSeriesType(String firmwareName){
        boolean belongsSeries = false;
        String[] splitArray ;
        if (CheckUtils.isFirmwareNameValid(firmwareName)){//先检验固件名称格式是否合法
            //FIREFLY_0.0.1_20170831.bin
            splitArray = firmwareName.split("_");
            if (splitArray.length==3 && splitArray[0].equals(seriesType)){//必须是三节，并且第一段必须是当前系列版本
                LogUtils.d("获取到有效固件名称：" + firmwareName);
                belongsSeries = true;
            }
        }
        return belongsSeries;
    }

    /**
     * @brief 获取不含路径名称
     */
    private String generateFileNameWithExtension(String namePath){
        String fileName = null;
        if (namePath != null && namePath.length()>0){
            int startNameIndex = namePath.lastIndexOf("/");
            fileName = namePath.substring(startNameIndex+1);
        }
        return fileName;
    }
    /**
     * @brief 改变连接按钮的状态
     */
    private void changeConnectButtonStatus(int status){
        switch (status){
            case 0:
                rlConnection.setClickable(true);
                tvConnectDrone.setText(getResources().getString(R.string.settings_upgrade_go_connect));
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_next));
                connectLoadingView.stop();
                changeNextButtonStatus(false);
                break;
            case 1:
                rlConnection.setClickable(false);
                tvConnectDrone.setText(getResources().getString(R.string.settings_upgrade_connecting));
                ivStatus.setVisibility(View.INVISIBLE);
                connectLoadingView.start();
                changeNextButtonStatus(false);
                break;
            case 2:
                rlConnection.setClickable(false);
                tvConnectDrone.setText(getResources().getString(R.string.settings_upgrade_connected));
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_done_white_alpha));
                connectLoadingView.stop();
               // Next turns on only when the app's current series equals this page's series and at
               // least one firmware was found. A different or null current series shows the
               // mismatch dialog instead.
               String currentSeriesType = mainApp.getCurrentSeriesType();
                if (currentSeriesType != null && currentSeriesType.equals(seriesType)){
                    if (firmwarePathList.size()>0){
                        changeNextButtonStatus(true);
                    }else{
                        changeNextButtonStatus(false);
                    }
                }else{
                    changeNextButtonStatus(false);
                    showHaveNewUpdatesDialog();
                }
                break;
            case 3:
                rlConnection.setClickable(true);
                tvConnectDrone.setText(getResources().getString(R.string.main_connecting_failed));
                ivStatus.setVisibility(View.VISIBLE);
                ivStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_next));
                connectLoadingView.stop();
                changeNextButtonStatus(false);
                break;
        }
    }
    /**
     * @brief 开启或者关闭下一步按钮
     *
     */
    private void changeNextButtonStatus(boolean status){
        // Color and clickability always change together, so a grey Next never accepts taps.
        if (status){
            tvNext.setTextColor(getResources().getColor(R.color.green_a100));
            tvNext.setClickable(true);
        }else{
            tvNext.setTextColor(getResources().getColor(R.color.stpi_default_circle_color));
            tvNext.setClickable(false);
        }
    }

    /**
     * @brief 展示加载列表过程中发生了错误
     *
     */
    private void loadFirmwareListError(){
         // Hides the list spinner; the adapter is left empty.
         pbLoadList.setVisibility(View.GONE);
        showShortToast(getResources().getString(R.string.settings_upgrade_firmware_not_exist));
    }
    /**
     * @brief 如果本地固件和当前连接的不是一个系列的话，也不能直接升级固件
     *
     */
    public void showHaveNewUpdatesDialog() {
        // The message joins the error text, a label, and the series reported by mainApp. Closing
        // only dismisses the dialog, while confirming also leaves the page through exit(). Touches
        // outside the dialog do not close it.
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);//获取dialog实例
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_common_use_3,null);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        TextView tvContent = (TextView) dialogView.findViewById(R.id.content);
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView tvConfirm = (TextView) dialogView.findViewById(R.id.tv_confirm);

        tvTitle.setText(getString(R.string.drone_upgrade_series_error_title));
        String content = getString(R.string.drone_upgrade_series_error_content) + getString(R.string.drone_upgrade_current_series)+mainApp.getCurrentSeriesType();
        tvContent.setText(content);

        tvConfirm.setText(getString(R.string.confirm));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                exit();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(dialogView);
        dialog.show();
    }
    private void exit(){
        this.finish();
    }
    @Override
    public void onDestroy() {
        // Nulling mReceiver after unregistering keeps a repeated onDestroy from unregistering it
        // twice.
        if (mReceiver != null){
            localBroadcastManager.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // Drops any delayed refresh or error message, so none of them reaches views after the
        // fragment is destroyed.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {//收到广播自动执行处理  判断广播类型
            String action = intent.getAction();
            if ("com.draledex.flight.connectivity.change.LOCAL_BROADCAST".equals(action)) { // app connection state
                // An intent without the extra is read as 3, which draws the failed state.
                int receiveStatus = intent.getIntExtra("wifi_is_connected_to_drone", 3);
               if (connectionStatus != receiveStatus){
                   connectionStatus = receiveStatus;//连接状态变化时更新连接按钮
                   changeConnectButtonStatus(receiveStatus);
               }
            }
        }
    };
    /**
     * The no-argument Handler runs its messages on the Looper of the thread that created the
     * fragment.
     */
    Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Both cases draw state 2 or 0 straight from mainApp and do not store the result
                // in connectionStatus.
                case OPT_REFRESH_ADAPTER://从本地从所有本地固件中加载本系列的固件完成
                    pbLoadList.setVisibility(View.GONE);
                    localFirmwareListAdapter.setFirmwareList(firmwareNameList);
                    localFirmwareListAdapter.setSelectPosition(selectFirmwarePosition);
                    if (mainApp.isWifiHasConnectedToDrone()){
                        changeConnectButtonStatus(2);
                    }else{
                        changeConnectButtonStatus(0);
                    }
                    break;
                case OPT_LOAD_LIST_ERROR:
                    if (mainApp.isWifiHasConnectedToDrone()){
                        changeConnectButtonStatus(2);
                    }else{
                        changeConnectButtonStatus(0);
                    }
                    // Next is forced off even if the connected branch above would have decided
                    // otherwise.
                    changeNextButtonStatus(false);
                    loadFirmwareListError();
                    break;
            }
        }
    };
}
