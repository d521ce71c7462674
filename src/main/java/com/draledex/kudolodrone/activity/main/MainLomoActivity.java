/*
 * Runs the app's home screen. It first checks the Wi-Fi address to see whether the phone is on the
 * drone's network, and then takes one of two paths. On the drone network it runs an RPToolUtil
 * handshake (search, connect, clock sync, media-list request, camera and flight-controller version
 * reads) and ends in RP_TOOL_CONNECTED or RP_TOOL_CONNECT_FAILED. Off it, it loads the user
 * profile, uploads queued flight records one at a time, fetches flight statistics and takes one
 * location fix. Timer threads, RPTool and UDP callbacks and background threads hand UI work to
 * connectHandler as OPT_* messages. The shared state they read and write is rpToolConnectStatus,
 * the two version strings and albumCount, held by the static nested receiver, handlers and
 * listeners through weak references.
 */
package com.draledex.kudolodrone.activity.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.adorkable.iosdialog.ActionSheetDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.album.AlbumActivity;
import com.draledex.kudolodrone.activity.flyControl.FlyControlActivity;
import com.draledex.kudolodrone.activity.loginRegister.LoginActivity;
import com.draledex.kudolodrone.activity.setting.ModifyMyInfoActivity;
import com.draledex.kudolodrone.activity.showPdf.ShowPdfActivity;
import com.draledex.kudolodrone.activity.tutorial.InteractiveTutorialActivity;
import com.draledex.kudolodrone.api.ApiUrlConstant;
import com.draledex.kudolodrone.api.AsyncApi;
import com.draledex.kudolodrone.baiduLocation.LocationService;
import com.draledex.kudolodrone.base.FragmentActivityBaseSimple;
import com.draledex.kudolodrone.bean.local.LocalFlightData;
import com.draledex.kudolodrone.bean.local.LocalTutorialListEntity;
import com.draledex.kudolodrone.bean.local.RankBean;
import com.draledex.kudolodrone.bean.local.RemoteFirmwareEntity;
import com.draledex.kudolodrone.bean.request.FlightInfoRequest;
import com.draledex.kudolodrone.bean.request.ShareReportRequest;
import com.draledex.kudolodrone.bean.response.BaseResponse;
import com.draledex.kudolodrone.bean.response.FlightInfoResponse;
import com.draledex.kudolodrone.bean.response.LoginResponse;
import com.draledex.kudolodrone.bean.response.ShareNumberResponse;
import com.draledex.kudolodrone.bean.response.TutorialFinishCountsResponse;
import com.draledex.kudolodrone.bean.response.UserInfoResponse;
import com.draledex.kudolodrone.communication.UdpConnection;
import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.MessageVersionInfo;
import com.draledex.kudolodrone.constant.Constant;
import com.draledex.kudolodrone.constant.RankConstant;
import com.draledex.kudolodrone.utils.ActivityUtils;
import com.draledex.kudolodrone.utils.CheckUtils;
import com.draledex.kudolodrone.utils.DeviceUtils;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.utils.LogUtils;
import com.draledex.kudolodrone.utils.ShareUtils;
import com.draledex.kudolodrone.utils.Utility;
import com.draledex.kudolodrone.widget.CirclePointLoadingView;
import com.draledex.kudolodrone.widget.MagicTextView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.rp.rptool.model.IOCtrlMessage;
import com.rp.rptool.model.IOCtrlReturnMsg;
import com.rp.rptool.model.RPDevice;
import com.rp.rptool.util.RPIOCtrlDefs;
import com.rp.rptool.util.RPToolUtil;
import com.umeng.socialize.UMShareAPI;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MainLomoActivity extends FragmentActivityBaseSimple {
    /**
     * ButterKnife.bind in onCreate fills these view fields. They are null before that call, so no
     * field initializer or earlier code may touch them.
     */
    @BindView(R.id.rootView)
    View mRootView;
    @BindView(R.id.connectLoadingView)
    CirclePointLoadingView connectLoading;
    @BindView(R.id.freeFlight)
    MagicTextView mFreeFlight;
    @BindView(R.id.freeFlightDisabled)
    MagicTextView mFreeFlightDisabled;
    @BindView(R.id.avatar)
    ImageView mAvatar;
    @BindView(R.id.actionbar_title)
    TextView mActionbarTitle;
    @BindView(R.id.rankName)
    MagicTextView mRankName;
    @BindView(R.id.rankPic)
    ImageView mRankPic;
    @BindView(R.id.nextLevelName)
    TextView mNextLevelName;
    @BindView(R.id.flyTimeTV)
    TextView mFlyTimeTV;
    @BindView(R.id.shareCount)
    TextView mShareCount;
    @BindView(R.id.flyDistance)
    TextView mFlyDistance;
    @BindView(R.id.galleryTV)
    TextView mGalleryTV;
    @BindView(R.id.progressbar)
    ProgressBar mProgressbar;
    @BindView(R.id.totalPoints)
    TextView tvTotalPoints;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * The side drawer, built and attached in onCreate. Both the menu button and
     * onNavigateUpClicked toggle it.
     */
    SlidingMenu menu;
    /**
     * Built on the first share tap and reused afterwards. Its size is therefore taken from
     * mRootView only once, at that first build.
     */
    PopupWindow shareInviteCodePopWindow;
    private static final String TAG = MainLomoActivity.class.getSimpleName();
    private LocationService locationService;
    /**
     * True while the phone's Wi-Fi gateway equals the drone's fixed gateway.
     * hasWifiConnectedToDrone sets it in onCreate, and after that only MainLomoReceiver changes
     * it, when a connectivity broadcast shows a different network type.
     */
    private boolean wifiHasConnectedToDrone = false;
    /**
     * Holds one of the RP_TOOL_* values. The main thread, timer threads and RPTool callbacks all
     * write it. refreshConnectStatusView, onClick, onResume and the refresh listener read it to
     * choose what the flight and gallery buttons do.
     */
    private int rpToolConnectStatus = RP_TOOL_CON_INIT;
    /**
     * The application's queue of flight records waiting for upload. The record being uploaded is
     * always element 0, and it is removed from the store only after the server has answered.
     */
    private List<LocalFlightData> flightDataList = new ArrayList<>();
    /**
     * Keeps a second START from beginning a parallel upload chain. It is cleared when the queue
     * runs empty or when an HTTP upload fails.
     */
    private boolean isUploading = false;
    /**
     * The number on the gallery tile. getLocalAlbumCount resets it to the local file count, and
     * the 40998 media-list branch adds the drone's entries on top of it.
     */
    private int albumCount = 0;
    /**
     * The number of chunks in the drone's media-list reply and the one-based number of the last
     * chunk received. When the two are equal, remoteMediaListBuffer holds the whole list.
     */
    private int remoteMediaListCount = 0;
    private int currentListCount = 0;
    /**
     * Joins the media-list text across chunks. It is emptied when chunk 1 arrives, so text from an
     * earlier request never leaks into a new count.
     */
    private StringBuffer remoteMediaListBuffer = new StringBuffer();
    /**
     * Formats hours and kilometres with one decimal. For example, 2.345 becomes "2.3".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    /**
     * The last location fix, copied to the application as floats and used once for the GPS
     * assistance download.
     */
    private double lngBD = 0.0;
    private double latBD = 0.0;
    /**
     * Set on the first valid fix so the assistance file is requested only once for each activity
     * instance.
     */
    private boolean hasGetGPSAided = false;
    /**
     * Extra key on the LOCAL_BROADCAST intent. Despite its name, it carries an RP_TOOL_* status
     * integer, not a boolean.
     */
    public static final String WIFI_IS_CONNECTED_TO_DRONE = "wifi_is_connected_to_drone";
    public static final String INTENT_ACTION_SHOW_SHARE = "showSharePopupWindow";
    /**
     * A broadcast with this action makes MainLomoReceiver finish this screen.
     */
    public static final String FINISH_MAIN_ACTIVITY = "com.draledex.kudolodrone.FINISH_MAIN_ACTIVITY";
    IntentFilter mFilter;
    public static final String LOCAL_BROADCAST = "com.draledex.flight.connectivity.change.LOCAL_BROADCAST";
    private LocalBroadcastManager localBroadcastManager;
    public static final String NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private UdpConnection udpConnection;
    /**
     * Timers for the flight-control version wait (5 s), the camera version wait (5 s) and the
     * whole search and connect (10 s). A cancelled Timer cannot schedule again, so every wait
     * creates a new one and nulls the field once it is done.
     */
    private Timer getFvFailedTimer;
    private Timer getCvFailedTimer;
    private Timer connectFailedTimer;
    /**
     * Stored when a version reply is missing or invalid. It still splits into three "_" parts, so
     * getCurrentSeriesType and checkFirmwareUpdates can read a series from it.
     */
    public static final String FV_DEFAULT_VERSION = "9611_FV_0.0.0.0";
    public static final String CV_DEFAULT_VERSION = "9611_CV_0.0.0.0";
    /**
     * Null until the version reply arrives or its timer runs out. MainLomoReceiver sets both back
     * to null each time the drone network is joined, so each connection reads fresh versions.
     */
    private String cameraBoardVersionString = null;
    private String flightControlVersionString = null;
    /**
     * Set once fetchRemoteFirmwareEntityList has listed every series folder.
     */
    private boolean hasFetchRemoteFirmware = false;
    /**
     * Holds one entry per series found in remote storage, each with that series' flight-control
     * and camera firmware file names.
     */
    private List<RemoteFirmwareEntity> remoteFirmwareEntityList = new ArrayList<>();
    /**
     * The file names of the newer firmware that checkFirmwareUpdates finds. A name is set only
     * when a newer version is found.
     */
    private String cvNewUpdateName = null;
    private String fvNewUpdateName = null;
    /**
     * The request code that onRequestPermissionsResult matches to recognise this screen's batch
     * request.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    private String permissionInfo;
    /**
     * The flight statistics and user profile currently shown. Both start from the application's
     * cache and are replaced by server replies.
     */
    FlightInfoResponse flightInfo;
    LoginResponse.UserInfoBean myInfo;
    /**
     * Time of the first back press. A second press within MIN_CLICK_DELAY_TIME exits the app.
     */
    private long exitTime = 0;
    /**
     * Time of the last accepted click. onClick drops any click on its views within
     * MIN_CLICK_DELAY_TIME of it.
     */
    private long lastClickTime = 0;
    public static final int MIN_CLICK_DELAY_TIME = 2000;//忽略重复点击时间
    /**
     * Commands for doUploadFlightDataCmd. UPLOAD_FLIGHT_DATA_ERROR is not handled by any case
     * there and falls into the empty default branch.
     */
    public static final int UPLOAD_FLIGHT_DATA_START = 1;//开始上报数据
    public static final int UPLOAD_FLIGHT_DATA_NEXT = 2;//开始下一条数据上报
    public static final int UPLOAD_FLIGHT_DATA_FAILED = 3;//当前数据上报失败，准备上报下一条数据
    public static final int UPLOAD_FLIGHT_DATA_ERROR = 4;//数据上报完成，发生错误
    //handler消息
    public static final int OPT_REFRESH_DEVICE = 0;
    /**
     * msg.what codes handled by MainLomoHandler. Those that need an obj ignore a message sent
     * without one.
     */
    public static final int OPT_TOTAL_EXIT = 1;
    public static final int OPT_SEARCH_DEVICE = 2;
    /**
     * obj must be an Integer RP_TOOL_* status. It is forwarded in an in-process broadcast.
     */
    public static final int OPT_WIFI_STATUS_BROADCAST = 3;
    public static final int OPT_CONNECT_VIEW_REFRESH = 4;
    public static final int OPT_STOP_LOCATION = 5;
    /**
     * obj must be a Boolean. true loads the profile and then the flight data chain; false
     * refreshes only the profile and tutorials.
     */
    public static final int OPT_GET_MY_INFO = 6;
    public static final int OPT_GET_FLIGHT_INFO = 7;
    public static final int OPT_GET_TUTORIAL_FINISH_COUNTS = 8;
    public static final int OPT_ACTION_AFTER_CONNECTED = 9;
    /**
     * These two codes start new threads because listing remote storage blocks on the network.
     */
    public static final int OPT_FETCH_REMOTE_FIRMWARE = 10;
    public static final int OPT_CHECK_UPDATES = 11;
    public static final int OPT_SHOW_UPDATES_DIALOG = 12;
    //RP工具库连接状态
    public static final int RP_TOOL_CON_INIT = 0;
    /**
     * Transitions: INIT becomes CONNECTING in onCreate or on joining the drone network. CONNECTING
     * becomes CONNECTED in refreshDevice, or CONNECT_FAILED on a connect failure or after the 10 s
     * timeout. Leaving the drone network returns the state to INIT.
     */
    public static final int RP_TOOL_CONNECTING = 1;
    public static final int RP_TOOL_CONNECTED = 2;
    public static final int RP_TOOL_CONNECT_FAILED = 3;
    /**
     * Payload values for sendConnectStatusMessage. ON is sent after a successful connect; OFF is
     * sent on logout and on exit.
     */
    public static final int CONNECT_STATUS_OFF = 0;
    public static final int CONNECT_STATUS_ON = 1;
    /**
     * Created together with the activity on the main thread. Both handlers therefore run their
     * messages on the main looper, and each static class keeps only a weak reference to the
     * activity.
     */
    MainLomoReceiver mReceiver = new MainLomoReceiver(this);
    Handler connectHandler = new MainLomoHandler(this);
    RPToolUtil.RPToolCallbackListener connectListener = new ConnectCallbackListener(this);
    private Handler mParentHandler = new ParentHandler(this);
    private BDLocationListener mListener = new MainLocationListener(this);

    /**
     * Replaces the drawer content. commitAllowingStateLoss still commits after the instance state
     * has been saved, where commit would throw; the change is lost if that saved state is restored
     * later.
     */
    public void transMenuFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.menu_frame, fragment);
        ft.commitAllowingStateLoss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_lomo);
        ButterKnife.bind(this);
        // The drawer is attached and given its layout before transMenuFragment, which puts
        // MenuFragment into R.id.menu_frame.
        menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset_2);
        menu.setFadeDegree(0.35f);

        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.fragment_menu_frame);

        transMenuFragment(new MenuFragment());

        // Must run before the branch below, which reads wifiHasConnectedToDrone.
        hasWifiConnectedToDrone();

        // The receiver reacts only to later network changes that flip the flag computed just
        // above.
        initBroadcastReceiver();

        getLocalAlbumCount();

        // Shows the cached profile and flight data at once. Replies from the network overwrite
        // them later.
        bindLocalInfo();

        // The tool is set up and this listener registered before the search message is handled, so
        // the search reply reaches respSearchDevice.
        RPToolUtil.getInstance().initTool();
        RPToolUtil.getInstance().setCallbackListener(connectListener);
        // Drone network: the spinner is started and the search is posted; it is bounded by the 10
        // s timer scheduled in the handler. Profile loading and location are skipped on this path.
        if (wifiHasConnectedToDrone) {
            rpToolConnectStatus = RP_TOOL_CONNECTING;
            refreshConnectStatusView();
            LogUtils.d("------ 主页初始化时，RPTool--开始连接设备");
            connectHandler.sendMessage(connectHandler.obtainMessage(OPT_SEARCH_DEVICE));
        } else {
            // Any other network: the application records that there is no drone link, location
            // starts for the assistance download, and the profile is requested with the full
            // flight data chain (obj true).
            mainApp.setWifiHasConnectedToDrone(false);
            startBDLocation();
            connectHandler.sendMessage(connectHandler.obtainMessage(OPT_GET_MY_INFO, true));
        }


        // Runtime permission requests exist only from API 23 on.
        if(Build.VERSION.SDK_INT>=23){
            getPersimmions();
        }
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh always recounts local files. When connected, it also asks the
                // drone for its media count. Off the drone network, it resets the load type and
                // reloads the profile and flight data.
                mRefreshLayout.setRefreshing(true);
                getLocalAlbumCount();
                if (rpToolConnectStatus == RP_TOOL_CONNECTED) {
                    getRemoteAlbumCount();
                } else if (!wifiHasConnectedToDrone) {
                    mainApp.setMainLoadDataType(Constant.LOAD_INIT);
                    connectHandler.sendMessage(connectHandler.obtainMessage(OPT_GET_MY_INFO, true));
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The first back press shows a toast and stores the time. A second press within 2000
            // ms posts OPT_TOTAL_EXIT, stops the spinner, finishes and calls System.exit(0).
            // Presses at 0 ms and 1500 ms exit; at 0 ms and 2500 ms the second only shows the
            // toast again.
            if (System.currentTimeMillis() - exitTime > MIN_CLICK_DELAY_TIME) {
                showShortToast(getString(R.string.main_press_again_exit));
                exitTime = System.currentTimeMillis();
            } else {
                connectHandler.sendMessage(connectHandler.obtainMessage(OPT_TOTAL_EXIT));
                connectLoading.stop();
                finish();
                System.exit(0);
            }
            processed = true;
        } else {
            // Keys other than a back key-down go to the base class.
            processed = super.onKeyDown(keyCode, event);
        }
        return processed;
    }

    private void bindLocalInfo() {
        // Gson returns null for a null string, and bindFlightInfo skips a null result, so a first
        // launch with nothing cached binds nothing.
        myInfo = mainApp.getMeInfoBean();
        bindMyInfo();
        Gson gson1 = new Gson();
        flightInfo = gson1.fromJson(mainApp.getFlightInfo(), FlightInfoResponse.class);
        bindFlightInfo();
    }

    @OnClick({R.id.actionbar_menu, R.id.actionbar_share, R.id.freeFlight, R.id.freeFlightDisabled, R.id.avatar, R.id.ll_rank_info, R.id.galleryRoot,
            R.id.tutorialRoot, R.id.ll_mustSee})
    public void onClick(View view) {
        // One 2 s debounce is shared by every view in this list. A gallery tap 1.5 s after a menu
        // tap is ignored.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            switch (view.getId()) {
                case R.id.actionbar_menu:
                    menu.toggle();
                    break;
                case R.id.actionbar_share:
                    showShareInviteCodePopupWindow();
                    break;
                case R.id.freeFlight:
                    // The button is disabled only while this synchronous branch runs; it is
                    // re-enabled before the method returns.
                    mFreeFlight.setEnabled(false);
                    if (rpToolConnectStatus == RP_TOOL_CONNECTED) {
                        startActivity(FlyControlActivity.class);
                    } else if (rpToolConnectStatus == RP_TOOL_CONNECTING) {
                        showShortToast(getString(R.string.main_connecting_please_wait));
                    } else {
                        // In INIT or CONNECT_FAILED the user is sent to the system Wi-Fi settings
                        // to join the drone network.
                        gotoWIFIConnection();
                    }
                    mFreeFlight.setEnabled(true);
                    break;
                case R.id.freeFlightDisabled:
                    // This view is visible only in RP_TOOL_CONNECT_FAILED, as set by
                    // refreshConnectStatusView.
                    if (rpToolConnectStatus == RP_TOOL_CONNECT_FAILED) {
                        showShortToast(getString(R.string.main_connecting_failed));
                    }
                    break;
                case R.id.avatar:
                    startActivity(ModifyMyInfoActivity.class);
                    break;
                case R.id.ll_rank_info: //点击等级说明
                    Intent intent = new Intent(MainLomoActivity.this, ShowPdfActivity.class);
                    intent.putExtra("show_asset_pdf_name", 6);
                    startActivity(intent);
                    break;
                case R.id.galleryRoot:
                    // When connected, or when no capture record exists, the album opens directly.
                    // Otherwise showConnectWifiConfirmDialog first offers the Wi-Fi settings or
                    // the album.
                    if (rpToolConnectStatus == RP_TOOL_CONNECTED) {
                        startActivity(AlbumActivity.class);
                    } else {
                        if (mainApp.getHaveCaptureRecord()) {
                            showConnectWifiConfirmDialog();
                        } else {
                            startActivity(AlbumActivity.class);
                        }
                    }
                    break;
                case R.id.tutorialRoot:
                    startActivity(InteractiveTutorialActivity.class);
                    break;
                case R.id.ll_mustSee: //查看必读守则
                    Intent intent2 = new Intent(MainLomoActivity.this, ShowPdfActivity.class);
                    intent2.putExtra("show_asset_pdf_name", 7);
                    startActivity(intent2);
                    break;
            }
        }
    }

    /**
     * Maps the connection state to the two flight buttons and the spinner. The spinner runs only
     * in CONNECTING, and only CONNECT_FAILED swaps in the disabled button. It touches views, so
     * timer and callback paths reach it through OPT_CONNECT_VIEW_REFRESH.
     */
    private void refreshConnectStatusView() {
        switch (rpToolConnectStatus) {
            case RP_TOOL_CON_INIT:
                mFreeFlight.setVisibility(View.VISIBLE);
                mFreeFlightDisabled.setVisibility(View.GONE);
                connectLoading.stop();
                break;
            case RP_TOOL_CONNECTING:
                mFreeFlight.setVisibility(View.VISIBLE);
                mFreeFlightDisabled.setVisibility(View.GONE);
                connectLoading.start();
                break;
            case RP_TOOL_CONNECTED:
                mFreeFlight.setVisibility(View.VISIBLE);
                mFreeFlightDisabled.setVisibility(View.GONE);
                connectLoading.stop();
                break;
            case RP_TOOL_CONNECT_FAILED:
                mFreeFlight.setVisibility(View.GONE);
                mFreeFlightDisabled.setVisibility(View.VISIBLE);
                connectLoading.stop();
                break;
        }
    }

    /**
     * Second-level sheet opened by the Wechat entry of the share popup. Its two items share to
     * friends or to moments through shareInviteCodeURLByPlatform.
     */
    public void showShareInviteCodeDialog_OnlyWechat() {
        new ActionSheetDialog(this).builder().setTitle(getString(R.string.main_share))
                .setCancelable(false).setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.main_sharetype_wechat), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                shareInviteCodeURLByPlatform(Wechat.NAME);
                            }
                        })
                .addSheetItem(getString(R.string.main_sharetype_moment), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                shareInviteCodeURLByPlatform(WechatMoments.NAME);
                            }
                        }).show();
    }

    /**
     * Fetches the profile, caches and binds it, and reconciles tutorial progress. With isLoadAll,
     * pending flight records are uploaded first, because that upload chain ends with a flight info
     * fetch; with no records pending, flight info is fetched at once.
     */
    private void getMeInfo(final boolean isLoadAll) {
        AsyncApi api = new AsyncApi(this, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    try {
                        // Any exception while decoding, parsing or binding is caught and printed,
                        // so the profile already on screen stays.
                        String ret = new String(responseBody, "UTF-8");
                        LogUtils.d("个人数据-->" + ret);
                        UserInfoResponse response = new Gson().fromJson(ret, UserInfoResponse.class);
                        if (response.res.isSuccess) {
                            myInfo = response.userInfo;
                            // The profile is cached in the application so that bindLocalInfo and
                            // onResume can show it without a request.
                            mainApp.setMeInfo(new Gson().toJson(myInfo, LoginResponse.UserInfoBean.class));
                            bindMyInfo();
                            checkLocalTutorialsStatus(myInfo.finishCounts);
                            if (isLoadAll) {
                                // isUploading keeps a profile reload during a running upload from
                                // starting a second chain. In that case neither branch posts
                                // flight info, and the running chain fetches it when it finishes.
                                if (!isUploading && !Utility.isCollectionEmpty(mainApp.getFlightDataList())) {
                                    doUploadFlightDataCmd(UPLOAD_FLIGHT_DATA_START);
                                } else {
                                    connectHandler.sendMessage(connectHandler.obtainMessage(OPT_GET_FLIGHT_INFO));
                                }
                            }
                        } else {
                            if (mRefreshLayout.isRefreshing()) {
                                mRefreshLayout.setRefreshing(false);
                            }
                            // Status "F008" opens the login-required dialog, and confirming it
                            // logs out. Any other failure shows a toast in the system locale: code
                            // 1 uses description, 3 uses descriptionJp, and any other code uses
                            // descriptionEnglish.
                            if (response.res.statusCode.equals("F008")) {
                                showAlertDialog(getString(R.string.main_need_login), getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                logout();
                                            }
                                        });
                            } else {
                                switch (LocaleUtils.getSystemLocale(getApplicationContext())) {
                                    case 1:
                                        showShortToast(response.res.description);
                                        break;
                                    case 3:
                                        showShortToast(response.res.descriptionJp);
                                        break;
                                    default:
                                        showShortToast(response.res.descriptionEnglish);
                                        break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // An HTTP failure only stops the refresh spinner. There is no retry and no
                // message.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
        api.getMeInfo();
    }

    /**
     * Fetches flight statistics, caches them as JSON in the application and binds them. Error
     * handling matches getMeInfo. The spinner is stopped first because this request ends a full
     * reload.
     */
    private void getFlightInfo() {
        AsyncApi api = new AsyncApi(this, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                if (responseBody != null) {
                    try {
                        String ret = new String(responseBody, "UTF-8");
                        LogUtils.d("飞行数据-->" + ret);
                        // flightInfo is overwritten with the reply before isSuccess is checked,
                        // but only a successful reply is cached and bound.
                        flightInfo = new Gson().fromJson(ret, FlightInfoResponse.class);
                        if (flightInfo.res.isSuccess) {
                            mainApp.setFlightInfo(new Gson().toJson(flightInfo, FlightInfoResponse.class));
                            bindFlightInfo();
                        } else {
                            if (flightInfo.res.statusCode.equals("F008")) {
                                showAlertDialog(getString(R.string.main_need_login), getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                logout();
                                            }
                                        });
                            } else {
                                switch (LocaleUtils.getSystemLocale(getApplicationContext())) {
                                    case 1:
                                        showShortToast(flightInfo.res.description);
                                        break;
                                    case 3:
                                        showShortToast(flightInfo.res.descriptionJp);
                                        break;
                                    default:
                                        showShortToast(flightInfo.res.descriptionEnglish);
                                        break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
        api.getFlightInfo();
    }

    public void bindMyInfo() {
        // The isFinishing check skips image loading and view updates once the screen is closing,
        // since replies can arrive after finish.
        if(!isFinishing()) {
            if (myInfo != null) {
                String avatar = myInfo.avatar;
                // A relative avatar path is prefixed with the image host. Absolute, null and empty
                // values go to Glide as they are, and Glide falls back to the placeholder and
                // error drawables.
                if (avatar != null && avatar.length() > 0 && !avatar.startsWith("http")) {
                    avatar = "http://img.example/" + myInfo.avatar;
                }
                Glide.with(MainLomoActivity.this).load(avatar).placeholder(R.drawable.ic_default_avatar_for_setting)
                        .error(R.drawable.ic_default_avatar_for_setting).centerCrop().bitmapTransform(new CropCircleTransformation(MainLomoActivity.this)).into(mAvatar);
                String name = myInfo.name;
                String nick = myInfo.nickname;
                // The nickname takes precedence over the name. When both are empty, the title
                // keeps its previous text.
                if (!TextUtils.isEmpty(nick)) {
                    mActionbarTitle.setText(nick);
                } else if (!TextUtils.isEmpty(name)) {
                    mActionbarTitle.setText(name);
                }
            }
        }
    }

    /**
     * Reconciles tutorial completion with the server. A lower server count makes the local count
     * go up to the server. A higher one marks every local tutorial with id up to it as finished
     * and saves the list. Example: local 2 and server 5 mark ids 1 to 5 and store 5; equal counts
     * change nothing.
     */
    private void checkLocalTutorialsStatus(int remoteFinishCounts) {
        if(!isFinishing()) {
            Gson gson = new Gson();
            LocalTutorialListEntity localTutorialListEntity = gson.fromJson(mainApp.getTutorialListString(), LocalTutorialListEntity.class);
            int localFinishCounts = localTutorialListEntity.getFinishCounts();
            if (remoteFinishCounts != localFinishCounts) {
                if (remoteFinishCounts < localFinishCounts) {
                    //检测完成教程数目是否和本地一致，不一致需要上报本地数据
                    postTutorialFinishCounts(localFinishCounts);
                } else {
                    //根据返回的完成教程的数目，更新本地的教程完成状态
                    List<LocalTutorialListEntity.TutorialListEntity> tutorialListEntityList = localTutorialListEntity.getTutorialList();
                    for (LocalTutorialListEntity.TutorialListEntity tutorialListEntity : tutorialListEntityList) {
                        if (tutorialListEntity.getId() <= remoteFinishCounts) {
                            tutorialListEntity.setIsFinished(1);
                        }
                    }
                    localTutorialListEntity.setFinishCounts(remoteFinishCounts);
                    mainApp.setTutorialListString(gson.toJson(localTutorialListEntity, LocalTutorialListEntity.class));
                }
            }
        }
    }

    public void bindFlightInfo() {
        if(!isFinishing()) {
            // Binding happens only when flightInfo, flyInfo, militaryInfo and flyBasicInfo are all
            // present; otherwise the views keep their previous values.
            if (flightInfo != null && flightInfo.flyInfo != null && flightInfo.flyInfo.militaryInfo != null && flightInfo.flyInfo.flyBasicInfo != null) {
                // The rank name follows the system locale: code 1 uses rankName, 3 uses jRankName,
                // and any other code uses eRandName.
                switch (LocaleUtils.getSystemLocale(getApplicationContext())) {
                    case 1:
                        mRankName.setText(String.format("%s", flightInfo.flyInfo.militaryInfo.rankName));
                        break;
                    case 3:
                        mRankName.setText(String.format("%s", flightInfo.flyInfo.militaryInfo.jRankName));
                        break;
                    default:
                        mRankName.setText(String.format("%s", flightInfo.flyInfo.militaryInfo.eRandName));
                        break;
                }


                //通过数据源的中文rankName，查找RankConstant中对应的RankBean，再获得RankBean的int数据resId,设置资源图片
                RankBean rank = RankConstant.findRankBean(flightInfo.flyInfo.militaryInfo.rankName);
                mRankPic.setImageResource(rank.resId);

                int totalPoints = 0, curPoint = 0,nextAllPoint =0 ,shareNum = 0;
                float flightHours = 0,flightKm = 0;
                // If reading a field throws, the fields after it stay 0 and binding continues with
                // those zeros.
                try {
                    //飞控总分
                    totalPoints = flightInfo.flyInfo.points;
                    //本等级分数
                    curPoint = flightInfo.flyInfo.militaryInfo.hasPoints ;
                    //距离下一等级分数
                    nextAllPoint = flightInfo.flyInfo.militaryInfo.nextRankNeedPoints;
                    //分享数是 从 ShareNum里面取
                    shareNum = flightInfo.flyInfo.shareNum ;
                    // Example: flightTime 90 gives 1.5, and flightDistance 2345 gives 2.345. These
                    // are shown as "1.5" and "2.3".
                    flightHours = flightInfo.flyInfo.flyBasicInfo.flightTime / 60f;
                    flightKm = flightInfo.flyInfo.flyBasicInfo.flightDistance / 1000f;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Progress within the current rank in percent. For example, 30 of 120 points gives
                // 25. With nextAllPoint 0 the double division gives Infinity (or NaN for 0/0),
                // which the int cast turns into Integer.MAX_VALUE (or 0).
                int precent = (int) ((double) curPoint / nextAllPoint * 100);
                mProgressbar.setProgress(precent);
                //分数用当前等级已有分数和升级到下一等级总共所需分数
                mNextLevelName.setText(curPoint + "/" + nextAllPoint);

                tvTotalPoints.setText("(" + totalPoints + ")");

                mShareCount.setText(String.format("%s", shareNum));

                // A zero value shows as "0" rather than "0.0".
                mFlyTimeTV.setText(String.format("%s", flightHours == 0 ? 0 : decimalFormat.format(flightHours)));

                mFlyDistance.setText(String.format("%s", flightKm == 0 ? 0 : decimalFormat.format(flightKm)));
            }
        }
    }

    private void hasWifiConnectedToDrone() {
        String wifiIPAddress = getWifiIpAddress();
        if (wifiIPAddress != null && wifiIPAddress.length() > 0) {
            int lastIndex = wifiIPAddress.lastIndexOf(".");
            String wifiIPPrefix = wifiIPAddress.substring(0, lastIndex);
            String gateWayIP = wifiIPPrefix + ".1";
            if (gateWayIP.equals("192.168.100.1")) {
                wifiHasConnectedToDrone = true;
            }
        }
    }

    /**
     * Registers for connectivity changes and FINISH_MAIN_ACTIVITY; onDestroy unregisters them. The
     * local broadcast manager is what OPT_WIFI_STATUS_BROADCAST uses to publish the connection
     * state inside the app.
     */
    public void initBroadcastReceiver() {
        mFilter = new IntentFilter(NET_CHANGE_ACTION);
        mFilter.addAction(FINISH_MAIN_ACTIVITY);
        registerReceiver(mReceiver, mFilter);
        //初始化本地广播
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
    }


    /**
     * Returns an empty string when Wi-Fi is disabled. Otherwise it returns the dotted form of
     * WifiInfo's integer address.
     */
    private String getWifiIpAddress() {
        String ip = "";
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            ip = intToIp(ipAddress);
        }
        return ip;
    }

    private String intToIp(int address) {
        return (address & 0xFF) + "." +
                ((address >> 8) & 0xFF) + "." +
                ((address >> 16) & 0xFF) + "." +
                (address >> 24 & 0xFF);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void getPersimmions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
	    /***
	     * 定位权限为必须权限，用户如果禁止，则每次进入都会申请
	     */
            // 定位精确位置
            if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if(checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            // 读写权限
            if (addPermission(permissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.READ_EXTERNAL_STORAGE Deny \n";
            }

			if (addPermission(permissions, "android.permission.MOUNT_UNMOUNT_FILESYSTEMS") ) {
                permissionInfo += "Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS Deny \n";
            }

            // 读写权限
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            if (addPermission(permissions, Manifest.permission.ACCESS_NETWORK_STATE)) {
                permissionInfo += "Manifest.permission.ACCESS_NETWORK_STATE Deny \n";
            }

            if (addPermission(permissions, "android.permission.ACCESS_WIFI_STATE")) {
                permissionInfo += "Manifest.permission.ACCESS_WIFI_STATE Deny \n";
            }

            if (addPermission(permissions, "android.permission.CHANGE_WIFI_STATE")) {
                permissionInfo += "Manifest.permission.CHANGE_WIFI_STATE Deny \n";
            }
            if (addPermission(permissions, "android.permission.INTERNET")) {
                permissionInfo += "Manifest.permission.INTERNET Deny \n";
            }

            if (addPermission(permissions, "android.permission.READ_LOGS")) {
                permissionInfo += "Manifest.permission.READ_LOGS Deny \n";
            }

            if (addPermission(permissions, "android.permission.WRITE_SETTINGS")) {
                permissionInfo += "Manifest.permission.WRITE_SETTINGS Deny \n";
            }

            if (addPermission(permissions, "android.permission.BODY_SENSORS")) {
                permissionInfo += "Manifest.permission.BODY_SENSORS \n";
            }
            
            if (addPermission(permissions, "android.permission.VIBRATE")) {
                permissionInfo += "Manifest.permission.VIBRATE \n";
            }

            // Nothing is requested when the list is empty.
            if (permissions.size() > 0) {		 requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);


            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }
    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The result of this screen's request is only logged, so no code here reacts to a denial.
        // Other request codes go to the base class.
        switch (requestCode) {
            case SDK_PERMISSION_REQUEST:
                LogUtils.d(0 + "");
                for(int i = 0 ;i<permissions.length;i++){
                    LogUtils.d( i + " --  " +permissions[i]);
                }
                for(int j = 0 ;j<grantResults.length;j++){
                    LogUtils.d(j + " --  " +grantResults[j]);
                }

                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Drives the one-at-a-time upload of stored flight records. START begins with the first record
     * if no chain is running. NEXT deletes the head from the application's store and sends the new
     * head. FAILED stops the chain and leaves the head in place for a later START. When NEXT
     * empties the queue, the chain ends and flight info is fetched.
     */
    private void doUploadFlightDataCmd(int command) {
        switch (command) {
            case UPLOAD_FLIGHT_DATA_START:
                if (!isUploading) {
                    flightDataList = mainApp.getFlightDataList();
                    if (!Utility.isCollectionEmpty(flightDataList)) {
                        isUploading = true;
                        LocalFlightData localFlightData = flightDataList.get(0);
                        prepareSyncSingleFlightData(localFlightData);
                    }
                }
                break;
            case UPLOAD_FLIGHT_DATA_NEXT:
                // The head is removed only after the server has answered its upload. A record
                // whose HTTP request fails is therefore still first in the store.
                flightDataList = mainApp.deleteFirstInFlightDataListAndReturnNew();
                if (!Utility.isCollectionEmpty(flightDataList)) {
                    LocalFlightData localFlightData = flightDataList.get(0);
                    prepareSyncSingleFlightData(localFlightData);
                } else {
                    isUploading = false;
                    LogUtils.d("没有需要上传的数据了\n");
                    //执行完上传行程数据后调用 获取飞行数据接口
                    connectHandler.sendMessage(connectHandler.obtainMessage(OPT_GET_FLIGHT_INFO));
                }
                break;
            case UPLOAD_FLIGHT_DATA_FAILED:
                isUploading = false;
                break;
            default:
                break;
        }
    }

    /**
     * Records with a flightTime of 0 or less are skipped without a request and dropped through
     * NEXT.
     */
    private void prepareSyncSingleFlightData(LocalFlightData flightData) {
        int flightTime = flightData.flightTime;
        if (flightTime > 0) {
            syncSingleFlightData(flightData);
        } else {
            doUploadFlightDataCmd(UPLOAD_FLIGHT_DATA_NEXT);
        }
    }

    /**
     * Sends one record's time and distance. Any reply body moves on to the next record, even when
     * the server reports failure; only an HTTP failure stops the chain, through FAILED.
     */
    private void syncSingleFlightData(LocalFlightData flightData) {
        FlightInfoRequest request = new FlightInfoRequest(flightData.flightTime, flightData.flightDistance);
        AsyncApi api = new AsyncApi(this, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    if (responseBody != null) {
                        String ret = new String(responseBody, "UTF-8");
                        BaseResponse response = new Gson().fromJson(ret, BaseResponse.class);
                        if (response != null && response.res.isSuccess) {
                            LogUtils.d("上报飞行信息成功回复：" + ret + "\n");
                        } else {
                            LogUtils.d("上报飞行信息失败回复：" + ret + "\n");
                        }
                        doUploadFlightDataCmd(UPLOAD_FLIGHT_DATA_NEXT);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                LogUtils.d("上报飞行信息超时\n");
                doUploadFlightDataCmd(UPLOAD_FLIGHT_DATA_FAILED);
            }
        });
        api.setFlightInfo(request);
    }

    public void onNavigateUpClicked() {
        // Has the same effect as the drawer button.
        menu.toggle();
    }

    /**
     * Resets albumCount to the local file count. A drone count requested afterwards is added on
     * top of this value.
     */
    private void getLocalAlbumCount() {
        albumCount = getAlbumFilesCountFromLocalStorage();
        mGalleryTV.setText(String.valueOf(albumCount));
    }

    /**
     * Asks the connected camera for its media list. The chunks of the reply come back
     * asynchronously in the 40998 branch of ConnectCallbackListener, which adds the entries to
     * albumCount.
     */
    private void getRemoteAlbumCount() {
        IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(),
                40997, null, 0);
        RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    }

    /**
     * Requests the camera board version. The 41007 branch of the callback stores it, or
     * GetCvTimeOutTask stores the default after 5 s.
     */
    private void getCameraBoardVersion() {
        IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(),
                41006, null, 0);
        RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    }

    /**
     * Counts only plain files directly under the app's camera folder on external storage, not
     * subfolders. It returns 0 when the folder is missing or cannot be listed.
     */
    private int getAlbumFilesCountFromLocalStorage() {
        int fileCount = 0;
        File dir = new File(Environment.getExternalStorageDirectory(), "/Kudrone/KUDRONE CAMERA");
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files)
                    if (file.isFile())
                        fileCount += 1;
            }
        }
        return fileCount;
    }

    /**
     * Shows the share sheet at the bottom of the root view. Each platform entry closes the sheet
     * before sharing, the Wechat entry opens a second sheet, and a tap on the shaded area closes
     * it.
     */
    public void showShareInviteCodePopupWindow() {
        if (shareInviteCodePopWindow == null) {
            View localView = getLayoutInflater().inflate(R.layout.view_share, null);
            View qq = localView.findViewById(R.id.share_qq);
            View wechat = localView.findViewById(R.id.share_wechat);
            View fb = localView.findViewById(R.id.share_fb);
            View twitter = localView.findViewById(R.id.share_twitter);

            qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareInviteCodePopWindow.dismiss();
                    shareInviteCodeURLByPlatform(QQ.NAME);
                }
            });
            wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareInviteCodePopWindow.dismiss();
                    showShareInviteCodeDialog_OnlyWechat();
                }
            });
            fb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareInviteCodePopWindow.dismiss();
                    shareInviteCodeURLByPlatform(Facebook.NAME);
                }
            });
            twitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareInviteCodePopWindow.dismiss();
                    shareInviteCodeURLByPlatform(Twitter.NAME);
                }
            });
            View shadowView = localView.findViewById(R.id.shadow_root);
            shadowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shareInviteCodePopWindow != null && shareInviteCodePopWindow.isShowing()) {
                        shareInviteCodePopWindow.dismiss();
                    }
                }
            });
            shareInviteCodePopWindow = new PopupWindow(this);
            shareInviteCodePopWindow.setContentView(localView);
            // Width and height come from mRootView at the first build. Later size changes of the
            // root are not applied to the reused popup.
            shareInviteCodePopWindow.setWidth(mRootView.getWidth());
            // A translucent dark background, so the screen behind shows through the popup.
            ColorDrawable dw = new ColorDrawable(0x70000000);
            shareInviteCodePopWindow.setBackgroundDrawable(dw);
            int height = mRootView.getHeight();
            LogUtils.d("height--->" + height);
            shareInviteCodePopWindow.setHeight(height);
            shareInviteCodePopWindow.setFocusable(true);
            shareInviteCodePopWindow.setTouchable(true);
            shareInviteCodePopWindow.setOutsideTouchable(true);

            shareInviteCodePopWindow.setAnimationStyle(R.style.dialog_anin_rise_style);
        }
        shareInviteCodePopWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
    }

    public void shareInviteCodeURLByPlatform(String platformName) {
        // The invite link comes from the profile. Without a profile, the profile is requested (obj
        // false, so no flight chain) and nothing is shared on this tap.
        if (myInfo == null) {
            connectHandler.sendMessage(connectHandler.obtainMessage(OPT_GET_MY_INFO, false));
        } else {
            // The server's invitecodeUrl replaces this built-in link whenever it is non-empty.
            String shareUrl = "http://www.invite.example/";//默认写死
            if (!TextUtils.isEmpty(myInfo.invitecodeUrl)) {
                shareUrl = myInfo.invitecodeUrl;
            }
            // The report is sent before the share screen opens and does not wait for the share to
            // finish.
            shareReport();//先上报通知后台  再真正分享
            // Facebook and Twitter get the link appended to the text as well as passed as the URL
            // argument. Other platforms get it only as the URL argument.
            if (Facebook.NAME.equals(platformName) || Twitter.NAME.equals(platformName)) {
                ShareUtils.showShare(MainLomoActivity.this, platformName, getString(R.string.invite_friends_title),
                        getString(R.string.invite_friends_content) + shareUrl, shareUrl);
            } else {
                ShareUtils.showShare(MainLomoActivity.this, platformName, getString(R.string.invite_friends_title),
                        getString(R.string.invite_friends_content), shareUrl);
            }
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {
        // Re-registers this screen's listener on the shared RPToolUtil instance, so RPTool replies
        // reach this screen again after it returns to the front.
        RPToolUtil.getInstance().setCallbackListener(connectListener);
        getLocalAlbumCount();
        // mainLoadDataType set elsewhere tells this screen what to reload on return: LOAD_LOCAL_ME rebinds the
        // stored profile, LOAD_REMOTE_FLIGHT fetches flight info; either way it is reset to LOAD_INIT.
        if (!wifiHasConnectedToDrone) {
            switch (mainApp.getMainLoadDataType()) {
                case Constant.LOAD_LOCAL_ME:
                    mainApp.setMainLoadDataType(Constant.LOAD_INIT);
                    myInfo = mainApp.getMeInfoBean();
                    bindMyInfo();
                    break;
                case Constant.LOAD_REMOTE_FLIGHT:
                    mainApp.setMainLoadDataType(Constant.LOAD_INIT);
                    connectHandler.sendMessage(connectHandler.obtainMessage(OPT_GET_FLIGHT_INFO));
                    break;
            }
        } else if (rpToolConnectStatus == RP_TOOL_CONNECTED) {
            getRemoteAlbumCount();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Location stops whenever the screen leaves view. Only onCreate starts it, so returning
        // from the background does not request a new fix.
        stopBDLocation();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The field is nulled so a second onDestroy pass does not unregister again.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        super.onDestroy();
    }


    /**
     * Reports a share to the server. On success it fetches flight info again, since the share
     * count on screen comes from that reply.
     */
    public void shareReport() {
        AsyncApi api = new AsyncApi(this, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    try {
                        String ret = new String(responseBody, "UTF-8");
                        LogUtils.d("分享上报-->" + ret);
                        ShareNumberResponse shareResponse = new Gson().fromJson(ret, ShareNumberResponse.class);
                        if (shareResponse.res.isSuccess) {
                            connectHandler.sendMessage(connectHandler.obtainMessage(OPT_GET_FLIGHT_INFO));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    try {
                        String ret = new String(responseBody, "UTF-8");
                        LogUtils.d("分享上报失败-->" + ret);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        ShareReportRequest reportRequest = new ShareReportRequest();
        // Every share from this screen is reported with the same fixed type.
        reportRequest.shareType = 3;
        api.shareReport(reportRequest);
    }

    /**
     * Clears the stored login and the cached profile and flight data, and revokes the four social
     * platform logins. It then tells the drone the link is off, shuts RPTool down and opens the
     * login screen. finish removes this screen, so back does not return to it.
     */
    public void logout() {
        MyApplication.getInstance().setLoginType("");
        MyApplication.getInstance().setToken("");
        MyApplication.getInstance().setUID("");
        MyApplication.getInstance().setInviteCode("");
        MyApplication.getInstance().setMeInfo("");
        MyApplication.getInstance().setFlightInfo("");
        MyApplication.getInstance().setFlightSafety("");
        removeQQAccount();
        removeWXAccount();
        removeFBAccount();
        removeTwitterAccount();
        sendConnectStatusMessage(CONNECT_STATUS_OFF);
        RPToolUtil.getInstance().sendDisConnectDevice();
        RPToolUtil.getInstance().deinitTool();
        Intent mIntent1 = new Intent(this, LoginActivity.class);
        this.startActivity(mIntent1);
        this.finish();
    }

    public void removeQQAccount() {
        // Each remove*Account method revokes a platform login only when ShareSDK reports a valid
        // authorization for it.
        Platform plat = ShareSDK.getPlatform(QQ.NAME);
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
    }

    public void removeWXAccount() {
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
    }

    public void removeFBAccount() {
        Platform plat = ShareSDK.getPlatform(Facebook.NAME);
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
    }

    public void removeTwitterAccount() {
        Platform plat = ShareSDK.getPlatform(Twitter.NAME);
        if (plat.isAuthValid()) {
            plat.removeAccount(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI, which relies on them to complete its share and login
        // screens.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs after a successful connect. It sends the phone clock, requests the media list and
     * camera version, then opens UDP for the flight-controller version. Each version read is
     * bounded by its own 5 s timer. The flight-control wait, whether it ends by reply or by
     * timeout, leads to refreshDevice.
     */
    private void doActionAfterConnected() {
        // Without a stored device nothing happens, and the state stays CONNECTING until the 10 s
        // timer marks it failed.
        if (RPToolUtil.getInstance().getDevice() != null) {
            syncSystemTimeWithCameraTime();
            getRemoteAlbumCount();
            //等待摄像头回包
            getCameraBoardVersion();

            getCvFailedTimer = new Timer();
            try {
                getCvFailedTimer.schedule(new GetCvTimeOutTask(), 5000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (startUdpConnection()) {
                getFvFailedTimer = new Timer();
                try {
                    getFvFailedTimer.schedule(new GetFvTimeOutTask(), 5000);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // If UDP cannot be opened, refreshDevice is posted at once without the
                // flight-control version. The series then comes from the camera version if it has
                // already arrived, or is null.
                connectHandler.sendMessage(connectHandler.obtainMessage(OPT_REFRESH_DEVICE));
            }
        }
    }

    /**
     * Final step of a connection. It cancels the 10 s timeout so the timeout cannot mark failure
     * later, sets CONNECTED, records the link and the series type in the application, and
     * broadcasts the status. Without a stored device it does nothing.
     */
    private void refreshDevice() {
        if (RPToolUtil.getInstance().getDevice() != null) {
            try {
                if (connectFailedTimer != null) {
                    connectFailedTimer.cancel();
                    connectFailedTimer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            rpToolConnectStatus = RP_TOOL_CONNECTED;
            refreshConnectStatusView();
            mainApp.setWifiHasConnectedToDrone(true);
            mainApp.setCurrentSeriesType(getCurrentSeriesType());
            showShortToast(getString(R.string.main_connected_success));
            connectHandler.sendMessage(connectHandler.obtainMessage(OPT_WIFI_STATUS_BROADCAST, rpToolConnectStatus));
        }
    }

    /**
     * Closes UDP, tells the drone the link is off, releases RPTool, then kills this process.
     */
    private void exitAll() {
        stopUdpConnection();
        sendConnectStatusMessage(CONNECT_STATUS_OFF);
        RPToolUtil.getInstance().sendDisConnectDevice();
        RPToolUtil.getInstance().deinitTool();
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }

    /**
     * Sends command 41022 with the status as its payload. It is called with CONNECT_STATUS_ON
     * after connecting and with OFF on logout and exit.
     */
    private void sendConnectStatusMessage(int status) {
        IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(), 41022, RPIOCtrlDefs.AW_cdr_set_cmd.combindContent(status), RPIOCtrlDefs.AW_cdr_set_cmd.getTotalSize());
        RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    }

    /**
     * Only cancels and clears the camera timer. Nothing waits on it, because refreshDevice is
     * reached through the flight-control path alone.
     */
    private void cancelGetCvTimerAndProceed() {
        try {
            if (getCvFailedTimer != null) {
                getCvFailedTimer.cancel();
                getCvFailedTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the timer's own thread 5 s after the camera version request when no reply has
     * cancelled it. The default it stores keeps the later series and update checks working on
     * three-part strings.
     */
    class GetCvTimeOutTask extends TimerTask {
        @Override
        public void run() {
            cameraBoardVersionString = CV_DEFAULT_VERSION;
            cancelGetCvTimerAndProceed();
            LogUtils.d("V3 Version Timeout ---> " + cameraBoardVersionString);
        }
    }

    /**
     * Handles the search reply. A sid of -1 or less means no answer came in time. Otherwise len
     * divided by the LanSearchInfo size gives the record count, and only record 0 is used; a
     * length of 2.5 records gives 2. Each failure here only logs, so the 10 s timer is what marks
     * the connection failed.
     */
    private void respSearchDevice(IOCtrlReturnMsg rtnMsg) {
        String uid = "";
        String ip = "";
        int num = 0;
        int port = -1;
        int len = rtnMsg.getLen();
        if (rtnMsg.getSid() <= -1) {
            System.err.println("respSearchDevice() overtime!");
        } else {
            num = len / RPIOCtrlDefs.LanSearchInfo.getTotalSize();
            if (num == 0) {
                System.err.println("respSearchDevice() returnMsg to num == 0!");
            } else {
                RPIOCtrlDefs.LanSearchInfo info = new RPIOCtrlDefs.LanSearchInfo(rtnMsg.getData(), 0);
                LogUtils.d("respSearchDevice() info = " + info);
                try {
                    uid = new String(info.UID, "UTF-8").trim();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    System.err.println("respSearchDevice() uid to String error!");
                }
                if (uid == null || "".equals(uid)) {
                    System.err.println("respSearchDevice() uid null error!");
                } else {
                    try {
                        ip = new String(info.IP, "UTF-8").trim();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        System.err.println("respSearchDevice() ip to String error!");
                    }
                    // The device is stored with a fixed password, sid -1 and port -1, and the UID
                    // and password are then used to request the connection.
                    RPDevice device = new RPDevice(uid, "12345", -1, ip, port);
                    RPToolUtil.getInstance().setDevice(device);
                    sendConnectDevice(device.getUid(), device.getPassword());
                }
            }
        }
    }

    private void sendConnectDevice(String uid, String pwd) {
        LogUtils.d("sendConnectDevice()");
        RPToolUtil.getInstance().sendConnectDevice(uid, pwd);
    }

    /**
     * Stores the session id on the stored device, schedules the post-connect steps on the main
     * thread, and reports CONNECT_STATUS_ON to the drone.
     */
    private void respConnectDevSuccess(IOCtrlReturnMsg rtnMsg) {
        LogUtils.d("respConnectDevSuccess() rtnMsg = " + rtnMsg);
        RPToolUtil.getInstance().getDevice().setSid(rtnMsg.getSid());
        connectHandler.sendMessage(connectHandler.obtainMessage(OPT_ACTION_AFTER_CONNECTED));
        sendConnectStatusMessage(CONNECT_STATUS_ON);
    }

    /**
     * Marks failure. The button redraw and the status broadcast go through the handler, and the
     * application is told there is no drone link.
     */
    private void respConnectDevFail(IOCtrlReturnMsg rtnMsg) {
        LogUtils.d("respConnectDevFail() rtnMsg = " + rtnMsg);
        rpToolConnectStatus = RP_TOOL_CONNECT_FAILED;
        connectHandler.sendMessage(connectHandler.obtainMessage(OPT_CONNECT_VIEW_REFRESH));
        connectHandler.sendMessage(connectHandler.obtainMessage(OPT_WIFI_STATUS_BROADCAST, rpToolConnectStatus));
        mainApp.setWifiHasConnectedToDrone(false);
    }

    /**
     * Ends the flight-control wait, whether reached by the reply or by the timeout. It closes the
     * UDP link, then posts refreshDevice to finish the connection on the main thread.
     */
    private void cancelGetFvTimerAndProceed() {
        try {
            if (getFvFailedTimer != null) {
                getFvFailedTimer.cancel();
                getFvFailedTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopUdpConnection();
        connectHandler.sendMessage(connectHandler.obtainMessage(OPT_REFRESH_DEVICE));
    }

    /**
     * Runs on the timer thread 5 s after UDP opened with no version received. It stores the
     * default and completes the connection anyway.
     */
    class GetFvTimeOutTask extends TimerTask {
        @Override
        public void run() {
            flightControlVersionString = FV_DEFAULT_VERSION;
            cancelGetFvTimerAndProceed();
            LogUtils.d("Flight Control Version Timeout ---> " + flightControlVersionString);
        }
    }

    /**
     * Takes the application's shared UdpConnection, points its messages at ParentHandler and opens
     * the socket. It returns false only when connectSocket reports 2 during this first set-up.
     * While udpConnection is already set, it returns true without reconnecting.
     */
    private boolean startUdpConnection() {
        if (udpConnection == null) {
            udpConnection = mainApp.udpConnection;
            udpConnection.setUdpThreadView(mParentHandler);
            udpConnection.setInUpgrading(false);
            if (udpConnection.connectSocket() == 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Closes the socket and drops the reference, so the next startUdpConnection sets the link up
     * again.
     */
    private void stopUdpConnection() {
        if (udpConnection != null) {
            udpConnection.disConnectSocket();
            udpConnection = null;
        }
    }

    private String transVersionInfoToVersionString(MessageVersionInfo messageVersionInfo) {
        String fvVersionString = null;
        int serialType_1 = messageVersionInfo.serialType1;
        int serialType_2 = messageVersionInfo.serialType2;
        int hardwareVersionMain = messageVersionInfo.hardwareMain;
        int hardwareVersionVice = messageVersionInfo.hardwareVice;
        int softwareVersionMain = messageVersionInfo.softwareMain;
        int softwareVersionVice = messageVersionInfo.softwareVice;
        if (serialType_1 != serialType_2) {
            LogUtils.e("Receive Drone serial type with error, two types different.");
            return null;
        }
        if (hardwareVersionMain == -1) {
            hardwareVersionMain = 3;
        }
        if (hardwareVersionVice == -1) {
            hardwareVersionVice = 4;
        }
        StringBuffer versionBuffer = new StringBuffer();
        switch (serialType_1) {
            case 0:
                versionBuffer.append("9611_FV_");
                break;
            case 1:
                versionBuffer.append("9611S_FV_");
                break;
            case 2:
                versionBuffer.append("9611M_FV_");
                break;
            case 3:
                versionBuffer.append("9612_FV_");
                break;
            default:
                versionBuffer.append("9611_FV_");
                break;
        }
        String versionNumber = String.valueOf(hardwareVersionMain) + "." + String.valueOf(hardwareVersionVice)
                + "." + String.valueOf(softwareVersionMain) + "." + String.valueOf(softwareVersionVice);
        versionBuffer.append(versionNumber);
        fvVersionString = versionBuffer.toString();
        return fvVersionString;
    }

    /**
     * Sends the phone's local date and time to the camera as six numeric fields; the milliseconds
     * are only logged. Each field is formatted and parsed on its own, so an hour of "09" becomes
     * 9.
     */
    private void syncSystemTimeWithCameraTime() {
        long currentTimeMillSecond = System.currentTimeMillis();
        Date curDate = new Date(currentTimeMillSecond);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        LogUtils.d("当前系统时间为:" + formatter.format(curDate) + "\n");
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
        SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");
        SimpleDateFormat secondFormat = new SimpleDateFormat("ss");
        IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(), 40977, RPIOCtrlDefs.AW_cdr_set_time.combindContent(Integer.parseInt(yearFormat.format(curDate)),
                Integer.parseInt(monthFormat.format(curDate)), Integer.parseInt(dayFormat.format(curDate)), Integer.parseInt(hourFormat.format(curDate)), Integer.parseInt(minuteFormat.format(curDate)),
                Integer.parseInt(secondFormat.format(curDate))), RPIOCtrlDefs.AW_cdr_set_time.getTotalSize());
        RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    }


    /**
     * Starts the shared location service once. A second call while it runs does nothing.
     * Registration or option failures are logged, and the service starts anyway.
     */
    private void startBDLocation() {
        if (locationService == null) {
            locationService = MyApplication.getInstance().locationService;
            if (!locationService.registerListener(mListener)) {//注册监听
                LogUtils.e("百度经纬度-->Error: Register listener");
            }
            if (!locationService.setLocationOption(locationService.getDefaultLocationClientOption())) {
                LogUtils.e("百度经纬度-->Error: Set location option");
            }
            locationService.start();
        }
    }

    /**
     * Undoes startBDLocation. It runs 2 s after a fix through OPT_STOP_LOCATION and from onStop,
     * and a second call does nothing because the field is null.
     */
    private void stopBDLocation() {
        if (locationService != null) {
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop(); //停止定位服务
            locationService = null;
        }
    }

    /**
     * Downloads GPS assistance data for the given position into a temporary cache file, then
     * copies it over the final file. The final file changes only after a completed download, and a
     * failed download leaves any earlier file in place.
     */
    private void getGPSAidedForDrone(float latitude, float longitude) {
        String requestUrl = MyApplication.getInstance().address("https://online-live1.services.u-blox.com/GetOnlineData.ashx?token=YOUR_UBLOX_TOKEN;format=aid;gnss=gps;datatype=eph;")
                + "lat=" + Float.toString(latitude) + ";" + "lon=" + Float.toString(longitude) + ";" + "pacc=1000;filteronpos";
        LogUtils.d("Get GPS Aided for drone, Current longitude=" + longitude + ",latitude=" + latitude);
        File cacheFileDir = new File(Environment.getExternalStorageDirectory(), "/Kudrone/cache");
        if (!cacheFileDir.exists()) {
            cacheFileDir.mkdirs();
        }
        String filePathTemp = cacheFileDir.getAbsolutePath() + File.separator + "gps_aided_temporarily.ubx";
        final String filePathAideFinal = cacheFileDir.getAbsolutePath() + File.separator + "gps_aided.ubx";

        HttpUtils http = new HttpUtils();
        http.download(requestUrl, filePathTemp, true, new RequestCallBack<File>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // Progress is only logged.
                int percent = (int) (((float) current / total) * 100);
                LogUtils.d("GPS Aided File download - total:" + total + ",current:" + current + ",percent:" + percent);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                File aideTempFile = responseInfo.result;
                if (aideTempFile != null && aideTempFile.exists()) {
                    copyFile(aideTempFile, new File(filePathAideFinal), true);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    //fromFile - 要复制的文件，toFile - 目标文件地址，rewrite - 是否覆盖掉已有文件
    public static void copyFile(File fromFile, File toFile, Boolean rewrite) {

        // Returns without copying when the source is missing, is not a file or cannot be read.
        // FileOutputStream truncates an existing target, so the target is replaced whether or not
        // rewrite is set; rewrite only adds a delete beforehand. The copy runs in 1 KB chunks, and
        // an I/O error stops it where it happened.
        if (!fromFile.exists() || !fromFile.isFile() || !fromFile.canRead()) {
            return;
        }

        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }

        if (toFile.exists() && rewrite) {
            toFile.delete();
        }

        //读写文件
        try {
            FileInputStream fosfrom = new FileInputStream(fromFile);
            FileOutputStream fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[1024];
            int c;
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            //关闭输入、输出流
            fosfrom.close();
            fosto.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown for a gallery tap when not connected but a capture record exists. Confirm opens the
     * Wi-Fi settings, skip opens the album anyway, and close only dismisses.
     */
    public void showConnectWifiConfirmDialog() {
        final Dialog dialog = new Dialog(this, R.style.Dialog);
        View v = getLayoutInflater().inflate(R.layout.dialog_common_use_2, null);
        TextView tvTitle = (TextView) v.findViewById(R.id.title);
        TextView tvContent = (TextView) v.findViewById(R.id.content);
        ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) v.findViewById(R.id.tv_confirm);
        tvTitle.setText(getString(R.string.mission_connect_drone));
        tvContent.setText(getString(R.string.main_connect_to_download));
        tvCancel.setText(getString(R.string.skip));

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(AlbumActivity.class);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                gotoWIFIConnection();
            }
        });
        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * Opens the system Wi-Fi settings. An exception, such as no screen handling the intent, is
     * caught and printed.
     */
    public void gotoWIFIConnection() {
        try {
            Intent i = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the server's tutorial completion count and reconciles it through
     * checkLocalTutorialsStatus. F008 and locale handling match getMeInfo, and HTTP failures are
     * only logged.
     */
    private void getTutorialFinishCounts() {
        AsyncApi api = new AsyncApi(this, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    try {
                        String ret = new String(responseBody, "UTF-8");
                        LogUtils.d("教程完成数--->" + ret);
                        TutorialFinishCountsResponse finishCountsResponse = new Gson().fromJson(ret, TutorialFinishCountsResponse.class);
                        if (finishCountsResponse.res.isSuccess) {
                            checkLocalTutorialsStatus(finishCountsResponse.finishCounts);
                        } else {
                            if (finishCountsResponse.res.statusCode.equals("F008")) {
                                showAlertDialog(getString(R.string.main_need_login), getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                logout();
                                            }
                                        });
                            } else {
                                switch (LocaleUtils.getSystemLocale(getApplicationContext())) {
                                    case 1:
                                        showShortToast(finishCountsResponse.res.description);
                                        break;
                                    case 3:
                                        showShortToast(finishCountsResponse.res.descriptionJp);
                                        break;
                                    default:
                                        showShortToast(finishCountsResponse.res.descriptionEnglish);
                                        break;
                                }
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    try {
                        String ret = new String(responseBody, "UTF-8");
                        LogUtils.d("教程完成数失败--->" + ret);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        api.getTutorialFinishCounts();
    }

    /**
     * Uploads the local completion count when the server count is lower. The reply is only logged,
     * with no retry.
     */
    private void postTutorialFinishCounts(int finishCounts) {
        AsyncApi api = new AsyncApi(this, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    try {
                        String ret = new String(responseBody, "UTF-8");
                        LogUtils.d("教程上报--->" + ret);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    try {
                        String ret = new String(responseBody, "UTF-8");
                        LogUtils.d("教程上报失败--->" + ret);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        api.setTutorialFinishCounts(finishCounts);
    }

    /**
     * Runs on a background thread because each listing blocks. It rebuilds
     * remoteFirmwareEntityList: each flight-control entry that splits into two "_" parts is listed
     * and becomes an entity keyed by the part before "_". Camera lists then join the entity with
     * the same key or create a new one. Folders without files are skipped. At the end
     * OPT_CHECK_UPDATES is posted.
     */
    private void fetchRemoteFirmwareEntityList() {
        if (!Utility.isCollectionEmpty(remoteFirmwareEntityList)) {
            remoteFirmwareEntityList.clear();
        }
        for (String fvSeriesObject : ApiUrlConstant.FV_SERIES_OBJECT_LIST) {
            String[] splitObjectString = fvSeriesObject.split("_");
            if (splitObjectString.length == 2) {
                String fvSeriesObjectPrefix = "devFirmware/flightControlBin/" + fvSeriesObject + "/";
                LogUtils.d("获取此飞控模块目录下的固件：" + fvSeriesObjectPrefix);
                List<String> fvFirmwareList = asyncRemoteObjectItemList(fvSeriesObjectPrefix);
                if (!Utility.isCollectionEmpty(fvFirmwareList)) {
                    String fvSeriesItem = splitObjectString[0];
                    RemoteFirmwareEntity firmwareEntity = new RemoteFirmwareEntity();
                    firmwareEntity.serialType = fvSeriesItem;
                    firmwareEntity.fvNameList = fvFirmwareList;
                    remoteFirmwareEntityList.add(firmwareEntity);
                }
            }
        }
        for (String cvSeriesObject : ApiUrlConstant.CV_SERIES_OBJECT_LIST) {
            String[] splitObjectString = cvSeriesObject.split("_");
            if (splitObjectString.length == 2) {
                String cvSeriesObjectPrefix = "devFirmware/cameraBoardImage/" + cvSeriesObject + "/";
                LogUtils.d("获取此摄像头模块目录下的固件：" + cvSeriesObjectPrefix);
                List<String> cvFirmwareList = asyncRemoteObjectItemList(cvSeriesObjectPrefix);
                if (!Utility.isCollectionEmpty(cvFirmwareList)) {
                    String cvSeriesItem = splitObjectString[0];
                    boolean foundFirmwareEntity = false;
                    if (!Utility.isCollectionEmpty(remoteFirmwareEntityList)) {
                        for (RemoteFirmwareEntity firmwareEntity : remoteFirmwareEntityList) {
                            // Example: flight-control entry "A_x" and camera entry "A_y" share the
                            // key "A", so a single entity holds both name lists.
                            if (cvSeriesItem.equals(firmwareEntity.serialType)) {
                                firmwareEntity.cvNameList = cvFirmwareList;
                                foundFirmwareEntity = true;
                                break;
                            }
                        }
                    }
                    if (!foundFirmwareEntity) {
                        RemoteFirmwareEntity firmwareEntity = new RemoteFirmwareEntity();
                        firmwareEntity.serialType = cvSeriesItem;
                        firmwareEntity.cvNameList = cvFirmwareList;
                        remoteFirmwareEntityList.add(firmwareEntity);
                    }
                }
            }
        }
        hasFetchRemoteFirmware = true;
        connectHandler.sendMessage(connectHandler.obtainMessage(OPT_CHECK_UPDATES));
    }

    /**
     * Lists the file names directly under the prefix in the "drone" bucket. Despite the async
     * call, it blocks in waitUntilFinished, so it must not run on the main thread. Errors are
     * logged and return an empty list.
     */
    private List<String> asyncRemoteObjectItemList(final String remoteObject) {
        final List<String> remoteObjectItemList = new ArrayList<>();
        // 构造列举请求
        ListObjectsRequest listObjectsRequest = new ListObjectsRequest("drone");
        listObjectsRequest.setDelimiter("/");
        listObjectsRequest.setPrefix(remoteObject);
        // 异步获取目录表
        OSSAsyncTask<ListObjectsResult> task = mainApp.getOss().asyncListObjects(listObjectsRequest, new OSSCompletedCallback<ListObjectsRequest, ListObjectsResult>() {
            @Override
            public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
                if (!Utility.isCollectionEmpty(result.getObjectSummaries())) {
                    for (OSSObjectSummary objectSummary : result.getObjectSummaries()) {
                        String objectItem = objectSummary.getKey();
                        // The folder's own key is skipped. A key ending in "/" gives an empty name
                        // and is dropped by the length check.
                        if (!objectItem.equals(remoteObject)) {
                            String itemName = generateFileNameWithExtension(objectItem);
                            if (itemName != null && itemName.length() > 0) {
                                LogUtils.d("获取到固件路径: " + objectItem + ", 目标固件名 = " + itemName);
                                remoteObjectItemList.add(itemName);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(ListObjectsRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常    如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    LogUtils.e("ErrorCode: " + serviceException.getErrorCode());
                    LogUtils.e("RequestId: " + serviceException.getRequestId());
                    LogUtils.e("HostId: " + serviceException.getHostId());
                    LogUtils.e("RawMessage: " + serviceException.getRawMessage());
                }
            }
        });

        task.waitUntilFinished(); // 等待任务完成

        return remoteObjectItemList;
    }

    /**
     * Returns the part after the last "/", or the whole string if there is none: "a/b/c.bin" gives
     * "c.bin". Null or empty input gives null.
     */
    private String generateFileNameWithExtension(String namePath) {
        String fileName = null;
        if (namePath != null && namePath.length() > 0) {
            int startNameIndex = namePath.lastIndexOf("/");
            fileName = namePath.substring(startNameIndex + 1);
        }
        return fileName;
    }

    private String getCurrentSeriesType() {
        String seriesType = null;
        if (flightControlVersionString != null) {
            String[] fvArray = flightControlVersionString.split("_");
            if (fvArray.length == 3) {
                seriesType = fvArray[0];
            }
        } else if (cameraBoardVersionString != null) {
            String[] cvArray = cameraBoardVersionString.split("_");
            if (cvArray.length == 3) {
                seriesType = cvArray[0];
            }
        }
        return seriesType;
    }

    /**
     * Runs on a background thread. It needs both versions and the remote list, and both versions
     * must name the same series. Within that series' entity, it stores the first valid
     * flight-control name and the first valid camera name that DeviceUtils.compareVersion rates
     * above the current version. Any find posts the dialog 1 s later on the main thread.
     */
    private void checkFirmwareUpdates() {
        if (flightControlVersionString != null && cameraBoardVersionString != null &&
                !Utility.isCollectionEmpty(remoteFirmwareEntityList)) {
            String[] fvArray = flightControlVersionString.split("_");
            String[] cvArray = cameraBoardVersionString.split("_");
            if (fvArray.length == 3 && cvArray.length == 3) {
                String fvSerialType = fvArray[0];
                String cvSerialType = cvArray[0];
                if (fvSerialType.equals(cvSerialType)) {
                    boolean fvHaveUpdates = false;
                    boolean cvHaveUpdates = false;
                    for (RemoteFirmwareEntity firmwareEntity : remoteFirmwareEntityList) {
                        if (fvSerialType.equals(firmwareEntity.serialType)) {
                            if (!Utility.isCollectionEmpty(firmwareEntity.fvNameList)) {
                                for (String fvName : firmwareEntity.fvNameList) {
                                    if (CheckUtils.isFirmwareNameValid(fvName)) {
                                        int endNameIndex = fvName.lastIndexOf(".");
                                        String fvVersionString = fvName.substring(0, endNameIndex);
                                        try {
                                            if (DeviceUtils.compareVersion(fvVersionString, flightControlVersionString) > 0) {
                                                LogUtils.d("找到可升级飞控固件版本: " + fvVersionString);
                                                fvHaveUpdates = true;
                                                fvNewUpdateName = fvName;
                                                break;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            if (!Utility.isCollectionEmpty(firmwareEntity.cvNameList)) {
                                for (String cvName : firmwareEntity.cvNameList) {
                                    if (CheckUtils.isFirmwareNameValid(cvName)) {
                                        int endNameIndex = cvName.lastIndexOf(".");
                                        String cvVersionString = cvName.substring(0, endNameIndex);
                                        try {
                                            if (DeviceUtils.compareVersion(cvVersionString, cameraBoardVersionString) > 0) {
                                                LogUtils.d("找到可升级摄像头固件版本: " + cvVersionString);
                                                cvHaveUpdates = true;
                                                cvNewUpdateName = cvName;
                                                break;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            // Only the first entity with a matching series is examined.
                            break;
                        }
                    }
                    if (fvHaveUpdates || cvHaveUpdates) {
                        connectHandler.sendMessageDelayed(connectHandler.obtainMessage(OPT_SHOW_UPDATES_DIALOG), 1000);
                    }
                } else {
                    LogUtils.d("检查可用升级，数据出错。");
                }
            } else {
                LogUtils.d("检查可用升级，所获取的版本号不规范。");
            }
        } else {
            LogUtils.d("检查可用升级，条件不充足，还有值未取得。");
        }
    }

    public void showHaveNewUpdatesDialog() {
        // The notice shows only while this screen is in the foreground, so an update found during
        // another screen is not shown. Both buttons only close it.
        if (ActivityUtils.isForeground(this, MainLomoActivity.class.getName())) {
            final Dialog dialog = new Dialog(this, R.style.Dialog);
            View v = getLayoutInflater().inflate(R.layout.dialog_common_use_3, null);
            TextView tvTitle = (TextView) v.findViewById(R.id.title);
            TextView tvContent = (TextView) v.findViewById(R.id.content);
            ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
            TextView tvConfirm = (TextView) v.findViewById(R.id.tv_confirm);
            StringBuffer contentBuffer = new StringBuffer().append(getString(R.string.main_firmware_updates_contents));
            // The series text comes from the application, where refreshDevice stored it.
            contentBuffer.append(getString(R.string.drone_upgrade_current_series)+ " "+ mainApp.getCurrentSeriesType());
            tvTitle.setText(getString(R.string.main_firmware_updates_title));
            tvContent.setText(contentBuffer.toString());
            tvConfirm.setText(getString(R.string.confirm));

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(v);
            dialog.show();
        }
    }

    static class MainLomoReceiver extends BroadcastReceiver {
        private WeakReference<MainLomoActivity> mActivity;

        public MainLomoReceiver(MainLomoActivity activity) {
            mActivity = new WeakReference<MainLomoActivity>(activity);
        }


        @Override
        public void onReceive(Context context, Intent intent) {
            MainLomoActivity mainLomoActivity = mActivity.get();

            // A finish request closes this screen. The same intent is then also tested against the
            // connectivity action.
            if (FINISH_MAIN_ACTIVITY.equals(intent.getAction())) {
                mainLomoActivity.finish();
            }
            if (NET_CHANGE_ACTION.equals(intent.getAction())) {
                // Repeats the gateway test of hasWifiConnectedToDrone, but only for a connected
                // Wi-Fi network. Mobile data or no network counts as not on the drone.
                boolean isWifi = false;
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI
                        && info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    String wifiIPAddress = mainLomoActivity.getWifiIpAddress();
                    if (wifiIPAddress != null && wifiIPAddress.length() > 0) {
                        int lastIndex = wifiIPAddress.lastIndexOf(".");
                        String wifiIPPrefix = wifiIPAddress.substring(0, lastIndex);
                        String gateWayIP = wifiIPPrefix + ".1";
                        if (gateWayIP.equals("192.168.100.1")) {
                            isWifi = true;
                        }
                    }
                }
                // Acts only when the flag changes, so repeated broadcasts for the same network do
                // nothing. Joining clears both versions and starts the search as onCreate does.
                // Leaving resets the state to INIT, updates the application and reloads the
                // profile with the flight data chain.
                if (mainLomoActivity.wifiHasConnectedToDrone != isWifi) {
                    mainLomoActivity.wifiHasConnectedToDrone = isWifi;
                    if (mainLomoActivity.wifiHasConnectedToDrone) {
                        mainLomoActivity.flightControlVersionString = null;
                        mainLomoActivity.cameraBoardVersionString = null;
                        mainLomoActivity.rpToolConnectStatus = RP_TOOL_CONNECTING;
                        mainLomoActivity.connectHandler.sendMessage(mainLomoActivity.connectHandler.obtainMessage(OPT_WIFI_STATUS_BROADCAST, mainLomoActivity.rpToolConnectStatus));
                        mainLomoActivity.refreshConnectStatusView();
                        LogUtils.d("------ WIFI变化时，RPTool--开始连接设备");
                        RPToolUtil.getInstance().setCallbackListener(mainLomoActivity.connectListener);
                        mainLomoActivity.connectHandler.sendMessage(mainLomoActivity.connectHandler.obtainMessage(OPT_SEARCH_DEVICE));
                    } else {
                        mainLomoActivity.rpToolConnectStatus = RP_TOOL_CON_INIT;
                        mainLomoActivity.connectHandler.sendMessage(mainLomoActivity.connectHandler.obtainMessage(OPT_WIFI_STATUS_BROADCAST, mainLomoActivity.rpToolConnectStatus));
                        mainLomoActivity.refreshConnectStatusView();
                        //断开后，类型重置一下
                        mainLomoActivity.mainApp.setWifiHasConnectedToDrone(mainLomoActivity.wifiHasConnectedToDrone);
                        mainLomoActivity.mainApp.setMainLoadDataType(Constant.LOAD_INIT);
                        mainLomoActivity.connectHandler.sendMessage(mainLomoActivity.connectHandler.obtainMessage(OPT_GET_MY_INFO, true));
                    }
                }
            }
        }
    }

    /**
     * Runs every OPT_* step on the main thread. Timer tasks, RPTool callbacks and worker threads
     * post here instead of touching views or starting requests themselves.
     */
    static class MainLomoHandler extends Handler {

        private WeakReference<MainLomoActivity> mActivity;

        public MainLomoHandler(MainLomoActivity activity) {
            mActivity = new WeakReference<MainLomoActivity>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            final MainLomoActivity mainLomoActivity = mActivity.get();
            switch (msg.what) {
                case OPT_REFRESH_DEVICE:
                    mainLomoActivity.refreshDevice();
                    break;
                case OPT_SEARCH_DEVICE:
                    // Any earlier connect timer is cancelled and replaced, so only the latest
                    // search has a live 10 s timeout, which refreshDevice cancels on success.
                    if (mainLomoActivity.connectFailedTimer != null) {
                        mainLomoActivity.connectFailedTimer.cancel();
                    }
                    mainLomoActivity.connectFailedTimer = new Timer();
                    try {
                        mainLomoActivity.connectFailedTimer.schedule(mainLomoActivity.new ConnectTimeOutTask(), 10000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    RPToolUtil.getInstance().sendSearchDevice();
                    break;
                case OPT_CONNECT_VIEW_REFRESH:
                    mainLomoActivity.refreshConnectStatusView();
                    break;
                case OPT_TOTAL_EXIT:
                    mainLomoActivity.exitAll();
                    break;
                case OPT_WIFI_STATUS_BROADCAST:
                    // Without an Integer obj the message is dropped. Otherwise the status integer
                    // goes out as an in-process broadcast.
                    if (msg.obj != null) {
                        int connectStatus = (Integer) msg.obj;
                        Intent intentSend = new Intent(LOCAL_BROADCAST);
                        intentSend.putExtra(WIFI_IS_CONNECTED_TO_DRONE, connectStatus);
                        mainLomoActivity.localBroadcastManager.sendBroadcast(intentSend);
                    }
                    break;
                case OPT_ACTION_AFTER_CONNECTED:
                    mainLomoActivity.doActionAfterConnected();
                    break;
                case OPT_STOP_LOCATION:
                    mainLomoActivity.stopBDLocation();
                    break;
                case OPT_FETCH_REMOTE_FIRMWARE:
                    // Firmware listing and checking block on network calls, so each runs on a new
                    // thread rather than on this looper.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mainLomoActivity.fetchRemoteFirmwareEntityList();
                        }
                    }).start();
                    break;
                case OPT_CHECK_UPDATES:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mainLomoActivity.checkFirmwareUpdates();
                        }
                    }).start();
                    break;
                case OPT_SHOW_UPDATES_DIALOG:
                    mainLomoActivity.showHaveNewUpdatesDialog();
                    break;
                case OPT_GET_MY_INFO:
                    // Without a Boolean obj no profile request is made.
                    if (msg.obj != null) {
                        boolean downloadParam = (Boolean) msg.obj;
                        mainLomoActivity.getMeInfo(downloadParam);
                    }
                    break;
                case OPT_GET_FLIGHT_INFO:
                    mainLomoActivity.getFlightInfo();
                    break;
                case OPT_GET_TUTORIAL_FINISH_COUNTS:
                    mainLomoActivity.getTutorialFinishCounts();
                    break;
            }
        }
    }

    /**
     * Fires 10 s after a search unless refreshDevice cancelled it first. It runs on the timer
     * thread, so it sets only the state and leaves the redraw and broadcast to the handler.
     */
    class ConnectTimeOutTask extends TimerTask {
        @Override
        public void run() {
            if (connectFailedTimer != null) {
                connectFailedTimer.cancel();
                connectFailedTimer = null;
            }
            rpToolConnectStatus = RP_TOOL_CONNECT_FAILED;
            connectHandler.sendMessage(connectHandler.obtainMessage(OPT_CONNECT_VIEW_REFRESH));
            connectHandler.sendMessage(connectHandler.obtainMessage(OPT_WIFI_STATUS_BROADCAST, rpToolConnectStatus));
        }
    }

    /**
     * Dispatches RPTool replies by IOCTRL type, either to the resp* methods or inline. Types not
     * listed are only logged.
     */
    static class ConnectCallbackListener implements RPToolUtil.RPToolCallbackListener {
        private WeakReference<MainLomoActivity> mActivity;

        public ConnectCallbackListener(MainLomoActivity activity) {
            mActivity = new WeakReference<MainLomoActivity>(activity);
        }

        @Override
        public void handleRPToolCallback(IOCtrlReturnMsg rtnMsg) {
            MainLomoActivity mainLomoActivity = mActivity.get();
            switch (rtnMsg.getIOCTRLType()) {
                case 12289: //连接成功
                    mainLomoActivity.respConnectDevSuccess(rtnMsg);
                    break;
                case 12290: //连接失败
                    mainLomoActivity.respConnectDevFail(rtnMsg);
                    break;
                case 12322: //接收到搜索结果
                    mainLomoActivity.respSearchDevice(rtnMsg);
                    break;
                case 40978:
                    RPIOCtrlDefs.AW_cdr_cmd_resp returnValue = new RPIOCtrlDefs.AW_cdr_cmd_resp(rtnMsg.getData());
                    LogUtils.d("------ 设置时间成功, ret=" + returnValue.value);
                    break;
                case 40998:
                    //指令返回，请求媒体文件列表 得到的返回
                    RPIOCtrlDefs.AW_cdr_get_file_list listReturnValue = new RPIOCtrlDefs.AW_cdr_get_file_list(rtnMsg.getData());
                    // The list arrives in totalCnt chunks, with a zero-based currentIndex.
                    // Example: a local count of 3 and chunks "a;b;" (index 0) and "c;" (index 1)
                    // of 2 build "a;b;c;". Its three non-empty entries bring albumCount to 6.
                    // Empty entries such as those from ";;" are not counted.
                    mainLomoActivity.remoteMediaListCount = listReturnValue.totalCnt;
                    mainLomoActivity.currentListCount = listReturnValue.currentIndex + 1;
                    String listReturnFileList;
                    try {
                        listReturnFileList = new String(listReturnValue.filelist, "UTF-8").trim();
                        if (mainLomoActivity.currentListCount == 1) {
                            mainLomoActivity.remoteMediaListBuffer.setLength(0);
                        }
                        mainLomoActivity.remoteMediaListBuffer.append(listReturnFileList);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (mainLomoActivity.currentListCount == mainLomoActivity.remoteMediaListCount) {
                        String fullListReturnFileList = mainLomoActivity.remoteMediaListBuffer.toString();
                        LogUtils.d("------ 获取媒体文件成功, ret=" + fullListReturnFileList);
                        String[] array = fullListReturnFileList.split(";");
                        if (array.length >= 1) {
                            for (String s : array) {
                                if (s != null && s.length() > 0) {
                                    mainLomoActivity.albumCount++;
                                }
                            }
                        }
                        mainLomoActivity.mGalleryTV.setText(String.valueOf(mainLomoActivity.albumCount));
                    }
                    // The refresh spinner stops after every chunk, not only after the last one.
                    if (mainLomoActivity.mRefreshLayout.isRefreshing())
                        mainLomoActivity.mRefreshLayout.setRefreshing(false);
                    break;
                case 41023:
                    break;
                case 41007:
                    try {
                        String cameraVersionString = new String(rtnMsg.getData(), "UTF-8").trim();

                        // An invalid camera string is replaced by the default. Either way the
                        // camera timer is cancelled, so the timeout cannot overwrite the value.
                        if (CheckUtils.isVersionStringValid(cameraVersionString)) {
                            mainLomoActivity.cameraBoardVersionString = cameraVersionString;
                        } else {
                            mainLomoActivity.cameraBoardVersionString = CV_DEFAULT_VERSION;
                        }
                        LogUtils.d("V3 Version Receive ---> " + mainLomoActivity.cameraBoardVersionString);
                        mainLomoActivity.cancelGetCvTimerAndProceed();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    LogUtils.d("------ rtnMsg = " + rtnMsg);
                    break;
            }
        }
    }

    /**
     * Receives the messages of UdpConnection, which startUdpConnection points at this handler.
     */
    static class ParentHandler extends Handler {
        private WeakReference<MainLomoActivity> mActivity;

        public ParentHandler(MainLomoActivity activity) {
            mActivity = new WeakReference<MainLomoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainLomoActivity mainLomoActivity = mActivity.get();
            int deviceChanel = 0;
            int cmdType = msg.what;
            // A message with a ControlMessage on channel 1 and what 0 is a version reply. A null
            // or invalid result becomes the default, and in both cases the flight-control wait
            // ends. Without obj, what 104 shows the connection-exception toast and other values
            // are logged.
            if (msg.obj != null) {
                ControlMessage controlMessage = (ControlMessage) msg.obj;
                deviceChanel = controlMessage.deviceId;
                // 飞控通道的版本信息
                if (deviceChanel == 1) {
                    switch (cmdType) {
                        case 0:
                            MessageVersionInfo versionMessage = (MessageVersionInfo) controlMessage;
                            LogUtils.d(versionMessage.toString());
                            String tempVersionString = mainLomoActivity.transVersionInfoToVersionString(versionMessage);
                            if (CheckUtils.isVersionStringValid(tempVersionString)) {
                                mainLomoActivity.flightControlVersionString = tempVersionString;
                            } else {
                                mainLomoActivity.flightControlVersionString = FV_DEFAULT_VERSION;
                            }
                            LogUtils.d("Flight Control Version Receive ---> " + mainLomoActivity.flightControlVersionString);
                            mainLomoActivity.cancelGetFvTimerAndProceed();
                            break;
                    }
                }
            } else {
                switch (cmdType) {
                    case 104:
                        mainLomoActivity.showShortToast(mainLomoActivity.getString(R.string.fly_control_connection_exception));
                        break;
                    default:
                        LogUtils.e("UNKNOWN CONNECTION MESSAGE - cmdType = " + cmdType);
                        break;
                }
            }
        }
    }

    static class MainLocationListener implements BDLocationListener {

        private WeakReference<MainLomoActivity> mActivity;

        public MainLocationListener(MainLomoActivity activity) {
            mActivity = new WeakReference<MainLomoActivity>(activity);
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            MainLomoActivity mainLomoActivity = mActivity.get();
            // A null fix or a server-error fix is logged and ignored, so location keeps running
            // until a valid one arrives.
            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                LogUtils.e("百度经纬度-->Error:" + (location != null ? location.getLocationDescribe() : "unknown"));
                return;
            }
            // Each valid fix updates the fields and the application. The assistance download runs
            // only for the first fix, and a stop is scheduled 2 s later.
            mainLomoActivity.latBD = location.getLatitude();
            mainLomoActivity.lngBD = location.getLongitude();
            LogUtils.d("百度经纬度-->" + mainLomoActivity.lngBD + ", " + mainLomoActivity.latBD);
            mainLomoActivity.mainApp.setLat((float) mainLomoActivity.latBD);
            mainLomoActivity.mainApp.setLng((float) mainLomoActivity.lngBD);
	        if(!mainLomoActivity.hasGetGPSAided){
                mainLomoActivity.hasGetGPSAided = true;
                mainLomoActivity.getGPSAidedForDrone((float)mainLomoActivity.latBD, (float)mainLomoActivity.lngBD);
	        }
            mainLomoActivity.connectHandler.sendMessageDelayed(mainLomoActivity.connectHandler.obtainMessage(OPT_STOP_LOCATION), 2000);
        }
    }
}
