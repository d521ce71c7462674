/*
 * Runs the settings screen: the signed-in user's profile, the locally stored photo and video
 * quality, the app cache size and the drone SD card's free/total space. Every row tap goes through
 * one debounced onClick. SD status and formatting use the RPToolUtil IO-control channel, whose
 * replies arrive in rpToolCallbackListener. Calibration uses a UdpConnection whose messages land
 * in mParentHandler, which steps through dialogs tracked in calibrationDialog. Quality choices
 * convert between list positions 0-2 and stored codes in ShootingSettings, and each change saves
 * the whole object as JSON. The IO-control listener is registered only in onActivityCreated and
 * only while the drone Wi-Fi link is up; otherwise the storage text is never refreshed.
 */
package com.draledex.kudolodrone.activity.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.loginRegister.LoginActivity;
import com.draledex.kudolodrone.adapter.CameraQualityRecycleListAdapter;
import com.draledex.kudolodrone.api.ApiUrlConstant;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.bean.local.ShootingSettings;
import com.draledex.kudolodrone.bean.response.LoginResponse;
import com.draledex.kudolodrone.communication.UdpConnection;
import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.GenerateSendPacket;
import com.draledex.kudolodrone.communication.messages.UdpPacket;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessagePrepareInfo;
import com.draledex.kudolodrone.utils.FileUtils;
import com.draledex.kudolodrone.utils.ImageCatchUtils;
import com.draledex.kudolodrone.utils.LogUtils;
import com.draledex.kudolodrone.widget.MagicTextView;
import com.rp.rptool.model.IOCtrlMessage;
import com.rp.rptool.model.IOCtrlReturnMsg;
import com.rp.rptool.util.RPIOCtrlDefs;
import com.rp.rptool.util.RPToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 设置页面
 */
public class SettingActivityFragment extends FragmentBase {

    /**
     * Also used as the page name for the analytics start/end calls in onResume and onPause.
     */
    public static final String TAG = SettingActivityFragment.class.getSimpleName();

    /**
     * Debounce window in milliseconds for onClick. A tap counts only if more than 2000 ms have
     * passed since the last accepted one: with taps at t=0, 1500 and 2001, the 1500 tap is ignored
     * and 2001 runs.
     */
    public static final int MIN_CLICK_DELAY_TIME = 2000;
    /**
     * Message codes for refreshHandler: OPT_GET_SD_STATUS queries the SD status again,
     * OPT_CONNECTION_TIMEOUT shows the calibration connection timeout toast.
     */
    public static final int OPT_GET_SD_STATUS = 1;
    public static final int OPT_CONNECTION_TIMEOUT = 2;

    @BindView(R.id.avatar) ImageView mAvatar;
    @BindView(R.id.nickName) TextView mNickName;
    @BindView(R.id.info) TextView mInfo;
    @BindView(R.id.tv_drone_storage) TextView tvDroneStorage;
    @BindView(R.id.appCacheSize) TextView appCacheSizeTV;
    @BindView(R.id.captureQuality) TextView tvCaptureQuality;
    @BindView(R.id.recordQuality) TextView tvRecordQuality;

    /**
     * Profile taken from the application. When it is null, bindMyInfo leaves the header as the
     * layout set it.
     */
    LoginResponse.UserInfoBean myInfo;
    /**
     * Parsed in bindLocalInfo, then changed in place by setCaptureQuality and setRecordQuality
     * before each save, so it must be loaded before a quality dialog is confirmed.
     */
    ShootingSettings shootingSettings;

    /**
     * Starts at 0, so the first tap always passes the debounce check.
     */
    private long lastClickTime = 0L;

    public static SettingActivityFragment newInstance() {
        return new SettingActivityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Fills the @BindView fields and attaches the @OnClick listeners. It must run before any
        // method touches the views; onActivityCreated relies on that.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retains this instance across activity recreation, so fields such as udpConnection,
        // calibration and the quality positions survive while the view itself is inflated again.
        setRetainInstance(true);
        bindLocalInfo();
        calcAppCache();
        // SD status is asked for only while the phone is on the drone's Wi-Fi. The callback
        // listener is registered first so the reply has a receiver.
        if (mainApp.isWifiHasConnectedToDrone()) {
            RPToolUtil.getInstance().setCallbackListener(rpToolCallbackListener);
            getCameraSdCardStatus();
        }
    }

    /**
     * 绑定本地保存的用户信息和相机设置
     */
    private void bindLocalInfo() {
        // Shows the profile first, then reads the stored camera settings from their JSON form.
        myInfo = mainApp.getMeInfoBean();
        bindMyInfo();

        // 读取本地相机设置
        shootingSettings = new Gson().fromJson(mainApp.getShootingSettings(), ShootingSettings.class);

        // Inverse of setCaptureQuality. Code 4 gives position 0 (13M) and code 1 gives position 2
        // (5M). Any other code, including the 2 that setCaptureQuality writes for 8M, gives
        // position 1 (8M).
        if (shootingSettings.captureQuality == 4) {
            capturePosition = 0;
            tvCaptureQuality.setText("13M");
        } else if (shootingSettings.captureQuality == 1) {
            capturePosition = 2;
            tvCaptureQuality.setText("5M");
        } else {
            capturePosition = 1;
            tvCaptureQuality.setText("8M");
        }
        // Inverse of setRecordQuality. Code 0 gives position 0 (4K) and code 5 gives position 2
        // (720P). Anything else, including the 3 written for 1080P, gives position 1.
        if (shootingSettings.recordQuality == 0) {
            recordPosition = 0;
            tvRecordQuality.setText("4K");
        } else if (shootingSettings.recordQuality == 5) {
            recordPosition = 2;
            tvRecordQuality.setText("720P");
        } else {
            recordPosition = 1;
            tvRecordQuality.setText("1080P");
        }
    }

    @OnClick({R.id.actionbar_back, R.id.userInfoRoot, R.id.captureRoot, R.id.recordRoot,
            R.id.calibrationRoot, R.id.clearDroneCacheRoot, R.id.clearAppCacheRoot, R.id.logout })
    public void onClick(final View view) {
        // The debounce check runs before the switch, so a tap inside the window does nothing for
        // any row, back included.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            switch (view.getId()) {
                case R.id.actionbar_back:
                    finish();
                    break;
                case R.id.userInfoRoot:
                    startActivity(ModifyMyInfoActivity.class);
                    break;
                case R.id.captureRoot:
                    showCaptureSettingDialog();
                    break;
                case R.id.recordRoot:
                    showRecordSettingDialog();
                    break;
                case R.id.calibrationRoot:
                    // Calibration needs the drone Wi-Fi link and a known series. The series at
                    // index 1 of SERIES_LIST is refused with a toast. The start dialog opens only
                    // if startUdpConnection succeeds; on failure that method has already queued
                    // the timeout toast.
                    if (mainApp.isWifiHasConnectedToDrone()) {
                        String currentSeriesType = mainApp.getCurrentSeriesType();
                        if (currentSeriesType != null) {
                            if (currentSeriesType.equals(ApiUrlConstant.SERIES_LIST.get(1))) {
                                showLongToast(getString(R.string.settings_current_series_not_support));
                            } else {
                                boolean udpSuccess = startUdpConnection();
                                if (udpSuccess) {
                                    showDroneCalibrationDialog(1);
                                }
                            }
                        } else {
                            showShortToast(getString(R.string.settings_current_series_none));
                        }
                    } else {
                        showShortToast(getString(R.string.need_connection_before_calibration));
                    }
                    break;
                case R.id.clearDroneCacheRoot:
                    // Formatting is confirmed first. The link and needInsertSDCard are checked
                    // only when the user confirms, so the decision uses the state at that moment.
                    // needInsertSDCard comes from the most recent SD status reply.
                    showAlertDialog(getString(R.string.erase_sd_card_tip), getString(R.string.erase_sd_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            if (mainApp.isWifiHasConnectedToDrone()) {
                                if (needInsertSDCard) {
                                    showShortToast(getString(R.string.fly_control_sdcard_needed));
                                } else {
                                    droneSdCardFormat();
                                }
                            } else {
                                showShortToast(getString(R.string.erase_sd_condition));
                            }
                        }
                    }, getString(R.string.erase_sd_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    break;
                case R.id.clearAppCacheRoot:
                    // Clears the cache right away, without a confirmation dialog.
                    clearAppCache();
                    break;
                case R.id.logout:
                    // Logout asks for confirmation and only then calls temporarilyLogout.
                    showAlertDialog(getString(R.string.settings_log_off_tip), getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            temporarilyLogout();
                        }
                    }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    // 需要插入SDCard
    private boolean needInsertSDCard = false;

    /**
     * 格式化无人机SD卡
     */
    private void droneSdCardFormat() {
        // Sends the format command with no payload. The result arrives later in the 40992 case of
        // rpToolCallbackListener, which also schedules a status refresh.
        IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(),
                40991, null, 0);
        RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    }

    /**
     * 获取无人机SD卡状态
     */
    private void getCameraSdCardStatus() {
        // The reply is handled in the 41003 case of rpToolCallbackListener, which updates
        // needInsertSDCard and tvDroneStorage.
        IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(),
                41002, null, 0);
        RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period of this screen is reported
        // under TAG.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onDestroy() {
        // Closes the UDP link and any step or success dialog before super.onDestroy.
        stopUdpConnection();
        if (calibrationDialog != null) {
            calibrationDialog.dismiss();
            calibrationDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Drops queued refresh and timeout messages so they do not fire after the fragment has
        // left its activity.
        releaseHandler();
        super.onDetach();
    }

    public void releaseHandler() {
        // The handler itself is kept, so a later format reply or UDP timeout can still post to it.
        if (refreshHandler != null) {
            refreshHandler.removeMessages(OPT_GET_SD_STATUS);
            refreshHandler.removeMessages(OPT_CONNECTION_TIMEOUT);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * handleMessage runs there. It is used both for the delayed SD refresh after a format and for
     * the UDP timeout toast.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OPT_GET_SD_STATUS:
                    getCameraSdCardStatus();
                    break;
                case OPT_CONNECTION_TIMEOUT:
                    showShortToast(getString(R.string.calibration_connection_timeout));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 临时登出
     */
    public void temporarilyLogout() {
        // Order matters. The temporary-logout flag is set and the drone link torn down first. A
        // broadcast then asks the main activity to finish, the login screen opens, and this host
        // finishes last.
        MyApplication.getInstance().setTempLogout(true);
        exitAll();
        Intent mIntent = new Intent("com.draledex.kudolodrone.FINISH_MAIN_ACTIVITY");
        getActivity().sendBroadcast(mIntent);
        Intent mIntent1 = new Intent(getActivity(), LoginActivity.class);
        startActivity(mIntent1);
        finish();
    }

    private void exitAll() {
        // Sends connection status 0 while the session is still up, then disconnects and
        // de-initialises the tool.
        sendConnectStatusMessage(0);
        RPToolUtil.getInstance().sendDisConnectDevice();
        RPToolUtil.getInstance().deinitTool();
    }

    // 发送连接状态
    private void sendConnectStatusMessage(int connectStatus) {
        // The payload comes from combindContent and its length from getTotalSize of the same
        // definition, so content and declared size stay in step.
        IOCtrlMessage msg = new IOCtrlMessage(
                RPToolUtil.getInstance().getDeviceSid(),
                41022,
                RPIOCtrlDefs.AW_cdr_set_cmd.combindContent(connectStatus),
                RPIOCtrlDefs.AW_cdr_set_cmd.getTotalSize());
        // 发送Ctrl指令
        RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    }

    /**
     * 绑定我的信息
     */
    public void bindMyInfo() {
        // An avatar that does not start with "http" is treated as a relative path and gets the
        // media host prefix; an absolute URL is used as is. A null or empty avatar goes to Glide
        // unchanged.
        if (myInfo != null) {
            String avatar = myInfo.avatar;
            if (avatar != null && avatar.length() > 0) {
                if (!avatar.startsWith("http")) {
                    avatar = "http://media.example/" + myInfo.avatar;
                }
            }
            Glide.with(this).load(avatar)
                    .placeholder(R.drawable.ic_default_avatar_for_setting)
                    .error(R.drawable.ic_default_avatar_for_setting)
                    .centerCrop()
                    .bitmapTransform(new CropCircleTransformation(getContext()))
                    .into(mAvatar);
            String name = myInfo.name;
            String nick = myInfo.nickname;
            // The nickname wins over the name. If both are empty, the text view keeps whatever it
            // showed before.
            if (!TextUtils.isEmpty(nick)) {
                mNickName.setText(nick);
            } else if (!TextUtils.isEmpty(name)) {
                mNickName.setText(name);
            }
            // The id is shown after a fixed prefix, whatever its value.
            mInfo.setText("KUDRONE ID:" + myInfo.id);
        }
    }

    /**
     * Non-null only while this fragment holds the application's shared connection.
     * startUdpConnection reuses it and stopUdpConnection disconnects and clears it.
     */
    private UdpConnection udpConnection; // UDP连接

    /**
     * 开启UDP连接
     * @return true代表成功,false代表失败
     */
    private boolean startUdpConnection() {
        // Connects once and reports whether calibration can go on. If connectSocket returns 2, the
        // field is reset so the next tap tries again, and the timeout toast is queued. Any other
        // status, or a connection already held, returns true.
        boolean result = false;
        if (udpConnection == null) {
            udpConnection = mainApp.udpConnection;
            // Messages are routed to mParentHandler before connecting, so replies from the first
            // exchange reach the calibration logic.
            udpConnection.setUdpThreadView(mParentHandler);
            udpConnection.setInUpgrading(false);
            int connectionStatus = udpConnection.connectSocket();
            if (connectionStatus == 2) {
                udpConnection = null;
                refreshHandler.sendEmptyMessage(OPT_CONNECTION_TIMEOUT);
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 停止UDP连接
     */
    private void stopUdpConnection() {
        if (udpConnection != null) {
            udpConnection.disConnectSocket();
            udpConnection = null;
        }
    }

    /**
     * Last calibration state reported by the drone, starting at 1. mParentHandler acts only when a
     * reported value differs from it, so repeated identical reports do not reopen dialogs.
     */
    private int calibration = 1;

    private Handler mParentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Drives the dialog chain from state changes. For example, 1 to 2 opens step one; 2 to
            // 3 dismisses it and opens step two; 3 to 1 dismisses that and shows the success
            // dialog. A change to 0 while a tracked dialog is open replaces it with the start
            // dialog.
            int cmdType = msg.what;
            if (msg.obj != null) {
                ControlMessage message = (ControlMessage) msg.obj;
                int deviceId = message.deviceId;
                // Only device id 1 with cmdType 1 is examined, and the cast to MessagePrepareInfo
                // relies on that pairing.
                if (deviceId == 1) {
                    if (cmdType == 1) {
                        MessagePrepareInfo prepareInfo = (MessagePrepareInfo) message;
                        int newCalibration = prepareInfo.calibration;
                        if (newCalibration != calibration) {
                            calibration = newCalibration;
                            if (calibration == 0
                                    && calibrationDialog != null) {
                                calibrationDialog.dismiss();
                                calibrationDialog = null;
                                showDroneCalibrationDialog(1);
                            }
                            if (calibration == 1
                                    && calibrationDialog != null) {
                                calibrationDialog.dismiss();
                                calibrationDialog = null;
                                showDroneCalibrationDialog(4);
                            }
                            if (calibration == 2) {
                                showDroneCalibrationDialog(2);
                            } else if (calibration == 3) {
                                if (calibrationDialog != null) {
                                    calibrationDialog.dismiss();
                                    calibrationDialog = null;
                                }
                                showDroneCalibrationDialog(3);
                            }
                        }
                    }
                }
            } else {
                // A message without obj carries a connection event: 104 shows the exception toast,
                // and any other code is logged.
                switch (cmdType){
                    case 104:
                        showShortToast(getString(R.string.fly_control_connection_exception));
                        break;
                    default:
                        LogUtils.e("UNKNOWN CONNECTION MESSAGE - cmdType = " + cmdType);
                        break;
                }
            }
        }
    };

    /**
     * Packets are dropped silently when no connection is held.
     */
    private void sendUdpPacket(UdpPacket packet) {
        if (udpConnection != null) {
            udpConnection.putPacketIntoSendQueue(packet);
        }
    }

    /**
     * Tracks the step-one, step-two or success dialog so the next state change or onDestroy can
     * dismiss it. The start dialog is not stored here.
     */
    Dialog calibrationDialog = null;

    /**
     * step 1 asks to start, 2 and 3 show the two calibration steps, 4 shows success, and any other
     * value only dismisses the tracked dialog.
     */
    public void showDroneCalibrationDialog(int step) {
        switch (step) {
            // 开始校验
            case 1:
                final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
                View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_start_calibration, null);
                ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                MagicTextView tvConfirm = (MagicTextView) v.findViewById(R.id.tv_confirm);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the start packet and closes the dialog without waiting. Later
                        // progress comes only through mParentHandler.
                        UdpPacket calibrationPacket = GenerateSendPacket.
                                generateStartCalibrationPacket(1);
                        sendUdpPacket(calibrationPacket);
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(v);
                dialog.show();
                break;
            // 开始第一步
            case 2:
                final Dialog dialog2 = new Dialog(getActivity(), R.style.Dialog);
                View v2 = getActivity().getLayoutInflater().inflate(R.layout.dialog_in_calibration, null);
                ImageView ivClose2 = (ImageView) v2.findViewById(R.id.iv_close);
                TextView tvTitle2 = (TextView) v2.findViewById(R.id.title);
                TextView tvTip2 = (TextView) v2.findViewById(R.id.desc);
                ImageView ivStepImage = (ImageView) v2.findViewById(R.id.iv_step_image);
                // Stored so the next state change can replace it. Touches outside do not cancel
                // it, and only the close icon dismisses it.
                calibrationDialog = dialog2;
                tvTitle2.setText(getString(R.string.fly_control_calibration_step_one));
                tvTip2.setText(getString(R.string.fly_control_calibration_step_one_info));
                ivStepImage.setImageResource(R.drawable.image_calibration_step_1);
                ivClose2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog2.dismiss();
                    }
                });
                dialog2.setCanceledOnTouchOutside(false);
                dialog2.setContentView(v2);
                dialog2.show();
                break;
            // 开始第二步
            case 3:
                final Dialog dialog3 = new Dialog(getActivity(), R.style.Dialog);
                View v3 = getActivity().getLayoutInflater().inflate(R.layout.dialog_in_calibration, null);
                ImageView ivClose3 = (ImageView) v3.findViewById(R.id.iv_close);
                TextView tvTitle3 = (TextView) v3.findViewById(R.id.title);
                TextView tvTip3 = (TextView) v3.findViewById(R.id.desc);
                ImageView ivStepImage3 = (ImageView) v3.findViewById(R.id.iv_step_image);
                // Same layout as step one with the second step's texts and image; stored so the
                // success state can dismiss it.
                calibrationDialog = dialog3;
                tvTitle3.setText(getString(R.string.fly_control_calibration_step_two));
                tvTip3.setText(getString(R.string.fly_control_calibration_step_two_info));
                ivStepImage3.setImageResource(R.drawable.image_calibration_step_2);
                ivClose3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog3.dismiss();
                    }
                });
                dialog3.setCanceledOnTouchOutside(false);
                dialog3.setContentView(v3);
                dialog3.show();
                break;
            // 校验成功
            case 4:
                final Dialog dialog4 = new Dialog(getActivity(), R.style.Dialog);
                View v4 = getActivity().getLayoutInflater().inflate(R.layout.dialog_common_use_3, null);
                ImageView ivClose4 = (ImageView) v4.findViewById(R.id.iv_close);
                TextView tvTitle4 = (TextView) v4.findViewById(R.id.title);
                TextView tvTip4 = (TextView) v4.findViewById(R.id.content);
                TextView tvConfirm4 = (TextView) v4.findViewById(R.id.tv_confirm);
                // The success dialog is tracked too, so a later change to 0 or onDestroy can close
                // it.
                calibrationDialog = dialog4;
                tvTitle4.setText(getString(R.string.fly_control_calibration));
                tvTip4.setText(getString(R.string.calibration_success_tip));
                ivClose4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog4.dismiss();
                    }
                });
                tvConfirm4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog4.dismiss();
                    }
                });
                dialog4.setCanceledOnTouchOutside(false);
                dialog4.setContentView(v4);
                dialog4.show();
                break;
            default:
                // Any step outside 1 to 4 only closes the tracked dialog.
                if (calibrationDialog != null) {
                    calibrationDialog.dismiss();
                    calibrationDialog = null;
                }
                break;
        }
    }

    /**
     * 设备IOCtrl回调监听
     */
    RPToolUtil.RPToolCallbackListener rpToolCallbackListener = new RPToolUtil.RPToolCallbackListener() {
        @Override
        public void handleRPToolCallback(IOCtrlReturnMsg rtnMsg) {
            // Dispatches replies from the IO-control channel by type. Only the SD capacity and
            // format-result replies change state here.
            switch (rtnMsg.getIOCTRLType()) {
                // 返回SD卡容量
                case 41003:
                    RPIOCtrlDefs.AW_cdr_tf_capacity tfCapacity = new RPIOCtrlDefs.AW_cdr_tf_capacity(rtnMsg.getData());
                    LogUtils.d("------ 获取SD卡状态成功, ret: total=" + tfCapacity.total
                            + ", remain=" + tfCapacity.remain);
                    // Both capacities are divided by 1024 for display with a G suffix. For
                    // example, total 30720 and remain 15360 show "15.0/30.0G". A zero value prints
                    // as "0", and a zero total also marks the card as missing.
                    float totalSize = tfCapacity.total / 1024.0f;
                    float freeSize = tfCapacity.remain / 1024.0f;
                    // 刷新SD卡状态
                    if (totalSize == 0) {
                        needInsertSDCard = true;
                    } else {
                        needInsertSDCard = false;
                    }
                    // 展示容量
                    DecimalFormat decimalFormat = new DecimalFormat("0.0");
                    tvDroneStorage.setText((freeSize == 0 ? 0 : decimalFormat.format(freeSize)) + "/" +
                            (totalSize == 0 ? 0 : decimalFormat.format(totalSize)) + "G");
                    break;
                    // 返回SD卡格式化结果
                case 40992:
                    RPIOCtrlDefs.AW_cdr_cmd_resp returnValue = new RPIOCtrlDefs.AW_cdr_cmd_resp(rtnMsg.getData());
                    LogUtils.d("------ 格式化SD卡成功, ret=" + returnValue.value);
                    // Value 0 means success. The status is queried again after 5000 ms so the
                    // cleared space shows, and the application's capture-record flag is reset. Any
                    // other value shows the failure toast.
                    if (returnValue.value == 0) {
                        refreshHandler.sendEmptyMessageDelayed(OPT_GET_SD_STATUS, 5000);
                        showShortToast(getString(R.string.erase_sd_success));
                        mainApp.setHaveCaptureRecord(false);
                    } else {
                        showShortToast(getString(R.string.erase_sd_failed));
                    }
                    break;
                // 以下消息不做处理
                case 12289:
                case 12290:
                case 12322:
                    break;
                // 其他返回消息,这里固定放入log
                default:
                    LogUtils.d("------ rtnMsg = " + rtnMsg);
                    break;
            }
        }
    };

    /**
     * app缓存大小
     */
    public void calcAppCache() {
        // Adds up the sizes of the image cache, download cache and upload media directories, then
        // shows the total as formatted text.
        File imgCache = new File(MyApplication.getInstance().getImageCachePath());
        long imgCacheSize = FileUtils.getFileSizes(imgCache);

        File imgDownloadCache = new File(MyApplication.getInstance().getDownloadCachePath());
        long imgDownloadCacheSize = FileUtils.getFileSizes(imgDownloadCache);

        File mediaUploadCache = new File(MyApplication.getInstance().getUploadMediaPath());
        long mediaUploadCacheSize = FileUtils.getFileSizes(mediaUploadCache);

        long allSize = imgCacheSize + imgDownloadCacheSize + mediaUploadCacheSize;
        String cacheSize = FileUtils.FormetFileSize(allSize);
        appCacheSizeTV.setText(cacheSize);
    }

    /**
     * 清理APP缓存
     */
    public void clearAppCache() {
        // Deletes the same three directories that calcAppCache measures plus the image loader
        // cache, then measures again so the label shows what is left.
        FileUtils.delete(new File(MyApplication.getInstance().getDownloadCachePath()));
        FileUtils.delete(new File(MyApplication.getInstance().getImageCachePath()));
        FileUtils.delete(new File(MyApplication.getInstance().getUploadMediaPath()));
        ImageCatchUtils.getInstance().clearImageAllCache();
        calcAppCache();
        showShortToast(getString(R.string.settings_clear_app_cache_success));
    }

    // 镜头质量设置
    private int capturePosition, recordPosition;
    // 拍照质量选择弹框
    public void showCaptureSettingDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_camera_quality, null);
        TextView tvTitle = (TextView) v.findViewById(R.id.title);
        ListView lvQualityList = (ListView) v.findViewById(R.id.lv_quality_list);
        ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) v.findViewById(R.id.tv_confirm);
        tvTitle.setText(getString(R.string.fly_control_capture_setting));

        // The order must match the positions used by bindLocalInfo and setCaptureQuality: 0 is
        // 13M, 1 is 8M, 2 is 5M.
        List<String> qualityList = Arrays.asList("13M", "8M", "5M");
        CameraQualityRecycleListAdapter cameraQualityRecycleListAdapter = new CameraQualityRecycleListAdapter(getActivity(), qualityList, capturePosition);
        lvQualityList.setAdapter(cameraQualityRecycleListAdapter);

        lvQualityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap only moves the adapter's highlight. Nothing is saved until confirm.
                cameraQualityRecycleListAdapter.setSelectPosition(i);
            }
        });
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
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves only when the selection changed. Close and cancel throw the choice away.
                int selectPosition = cameraQualityRecycleListAdapter.getSelectPosition();
                if (selectPosition != capturePosition) {
                    capturePosition = selectPosition;
                    setCaptureQuality(capturePosition);
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(v);
        dialog.show();
    }


    // 录像质量选择弹框
    public void showRecordSettingDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_camera_quality, null);
        TextView tvTitle = (TextView) v.findViewById(R.id.title);
        ListView lvQualityList = (ListView) v.findViewById(R.id.lv_quality_list);
        ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) v.findViewById(R.id.tv_confirm);
        tvTitle.setText(getString(R.string.fly_control_record_setting));
        // The order must match bindLocalInfo and setRecordQuality: 0 is 4K, 1 is 1080P, 2 is 720P.
        List<String> qualityList = Arrays.asList("4K", "1080P", "720P");
        CameraQualityRecycleListAdapter cameraQualityRecycleListAdapter = new CameraQualityRecycleListAdapter(getActivity(), qualityList, recordPosition);
        lvQualityList.setAdapter(cameraQualityRecycleListAdapter);

        lvQualityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                cameraQualityRecycleListAdapter.setSelectPosition(i);
            }
        });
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
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the capture dialog, only a changed selection is stored and saved.
                int selectPosition = cameraQualityRecycleListAdapter.getSelectPosition();
                if (selectPosition != recordPosition) {
                    recordPosition = selectPosition;
                    setRecordQuality(recordPosition);
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(v);
        dialog.show();
    }


    /**
     * 设置拍照质量
     */
    private void setCaptureQuality(int capturePosition) {
        // Maps the list position to a stored code: 0 gives 4, 1 gives 2, and anything else gives
        // 1. It also resets timeWatermark to 0 and saves the whole settings object as JSON.
        if (capturePosition == 0) {
            shootingSettings.captureQuality = 4;
            tvCaptureQuality.setText("13M");
        } else if (capturePosition == 1) {
            shootingSettings.captureQuality = 2;
            tvCaptureQuality.setText("8M");
        } else {
            shootingSettings.captureQuality = 1;
            tvCaptureQuality.setText("5M");
        }
        shootingSettings.timeWatermark = 0;
        mainApp.setShootingSettings(new Gson().toJson(shootingSettings, ShootingSettings.class));
    }

    /**
     * 设置视频质量
     */
    private void setRecordQuality(int recordPosition) {
        // Maps the list position to a stored code: 0 gives 0, 1 gives 3, and anything else gives
        // 5. Then it resets timeWatermark and saves, as setCaptureQuality does.
        if (recordPosition == 0) {
            shootingSettings.recordQuality = 0;
            tvRecordQuality.setText("4K");
        } else if (recordPosition == 1) {
            shootingSettings.recordQuality = 3;
            tvRecordQuality.setText("1080P");
        } else {
            shootingSettings.recordQuality = 5;
            tvRecordQuality.setText("720P");
        }
        shootingSettings.timeWatermark = 0;
        mainApp.setShootingSettings(new Gson().toJson(shootingSettings, ShootingSettings.class));
    }
}
