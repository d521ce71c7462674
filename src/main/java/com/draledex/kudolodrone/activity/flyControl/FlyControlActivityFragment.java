package com.draledex.kudolodrone.activity.flyControl;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gcssloop.widget.RockerView;
import com.gcssloop.widget.RockerViewRight;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.BackHandledFragment;
import com.draledex.kudolodrone.bean.local.AlbumFile;
import com.draledex.kudolodrone.bean.local.LocalFlightData;
import com.draledex.kudolodrone.bean.local.LocalTutorialListEntity;
import com.draledex.kudolodrone.communication.UdpConnection;
import com.draledex.kudolodrone.communication.messages.GenerateSendPacket;
import com.draledex.kudolodrone.communication.messages.UdpPacket;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.UpgradePayload;
import com.draledex.kudolodrone.gpsLocation.GPSLocationManager;
import com.draledex.kudolodrone.utils.LogUtils;
import com.draledex.kudolodrone.widget.CircleImageView;
import com.draledex.kudolodrone.widget.MagicTextView;
import com.draledex.kudolodrone.widget.RotateImageView;
import com.draledex.kudolodrone.widget.ScrollForeverTextView;
import com.rp.rptool.model.IOCtrlReturnMsg;
import com.rp.rptool.util.RPIOCtrlDefs;
import com.rp.rptool.util.RPToolUtil;
import com.rp.rptool.util.RPVideoViewHelper;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class FlyControlActivityFragment extends BackHandledFragment {

    private static final String TAG = FlyControlActivityFragment.class.getSimpleName();

    /**
     * Progress states for setAttitudeStatus.
     */
    public static final int SET_AT_INIT = 0;
    public static final int SET_AT_DOING = 1;
    public static final int SET_AT_FINISH = 2;

    public static final int TASK_ID_INIT = 0;
    public static final int T_STEP_INIT = 0;
    public static final int T_STEP_TAKEOFF = 1;
    public static final int T_STEP_LAND = 2;

    /**
     * These identify which warning dialog is showing, and are stored in currentShowDialogType.
     */
    public static final int DIALOG_INIT = 0;
    public static final int DIALOG_LOW_POWER = 1;
    public static final int DIALOG_LOW_WIFI = 2;
    public static final int DIALOG_LOW_GPS = 3;
    public static final int DIALOG_CALIBRATION = 4;
    public static final int DIALOG_TEMPERATURE = 5;
    public static final int DIALOG_CONNECTION_EXCEPTION = 6;
    public static final int DIALOG_MISSION = 7;
    public static final int DIALOG_ANY = 8;

    private int maskLayoutID;
    private int mVideoHeight;
    private int mVideoWidth;
    private int screenWidth, screenHeight;
    private UdpConnection udpConnection;
    private RPVideoViewHelper videoHelper;
    private String screenshotDir;
    private MyUNVideoViewListener videoViewListener;
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter mFilter;
    private int automaticShootingMode = 0; // 0, 无批量拍照, 1, 自动时间间隔拍照模式

    private boolean takeOffToast = false;
    private boolean modeFlightToast = false;

    private boolean takePhotoToast = false;
    private boolean takeVideoToast = false;

    private DecimalFormat decimalFormat = new DecimalFormat("0.0");
    public static final int THREAD_HANDLER_GPS_AIDED_PAYLOAD = 1;

    /**
     * These are message codes for uiHandler. CAPTURE_PICTURE drives the burst loop in the capture
     * callback.
     */
    public static final int CAPTURE_PICTURE = 3;
    public static final int START_RETURN_HOME = 4;
    public static final int STOP_RETURN_HOME = 5;
    public static final int EMERGENCY_STOP = 6;

    public static final int FLICK_DURATION_L = 1000;
    public static final int FLICK_DURATION_M = 500;
    public static final int FLICK_DURATION_S = 300;

    public static final int VIBRATE_TIME_L = 200;
    public static final int VIBRATE_TIME_M = 100;
    public static final int VIBRATE_TIME_S = 80;

    /**
     * These are the values of currentFlightMode. SendingRotatePacketThread keeps running only
     * while the mode is ROTATE_MODE.
     */
    public static final int INIT_MODE = 0; // 默认无飞行模式
    public static final int FOLLOW_MODE = 1; // 跟随模式
    public static final int ROTATE_MODE = 2;
    public static final int ORBIT_MODE = 3;

    public static final int REFRESH_CAPTURE_REVIEW = 1;

    public static final int FILE_TYPE_THUMBNAIL = 1;
    public static final int FILE_TYPE_VIDEO = 2;
    public static final int FILE_TYPE_PHOTO = 3;
    public static final int FILE_TYPE_SCREENSHOT = 4;


    /**
     * These are the values of currentFlyStatus. The packet threads stop once it equals DRONE_LAND.
     */
    private static final int DRONE_TAKE_OFF = 1;
    private static final int DRONE_LAND = 2;
    private static final int DRONE_HOVER = 3;
    private static final int DRONE_GO_DOWN = 4;
    private static final int DRONE_RISE = 5;


    /**
     * This is posted after the last burst shot in place of CAPTURE_PICTURE.
     */
    public static final int AUTOMATIC_ACTION_DONE = 2;

    /**
     * These are tutorial step codes compared against currentStep. Each one advances only when its
     * matching action is confirmed.
     */
    public static final int T_STEP_UP = 11;
    public static final int T_STEP_DOWN = 12;
    public static final int T_STEP_LEFT = 13;
    public static final int T_STEP_RIGHT = 14;
    public static final int T_STEP_FORWARD = 15;
    public static final int T_STEP_BACKWARD = 16;
    public static final int T_STEP_LEFTWARD = 17;
    public static final int T_STEP_RIGHTWARD = 18;
    public static final int T_STEP_SENSOR_ON = 21;
    public static final int T_STEP_SENSOR_OFF = 22;
    public static final int T_STEP_CAPTURE = 31;
    public static final int T_STEP_RECORD_ON = 32;
    public static final int T_STEP_RECORD_OFF = 33;


    private UpgradePayload dataPayload;
    private FollowMeThread followMeThread;
    private OptimizedControlThread optimizedControlThread;
    private SendPayloadThread sendPayloadThread;
    private SendingAttitudeSetPacketThread sendingAttitudeSetPacketThread;
    private SendingRotatePacketThread sendingRotatePacketThread;
    private TakeoffLandThread takeoffLandThread;
    private LocalTutorialListEntity.TutorialListEntity tutorialEntity;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_capture_review)
    CircleImageView ivCaptureReview;
    @BindView(R.id.iv_drone_power_status)
    ImageView ivDronePowerStatus;
    @BindView(R.id.iv_emergency)
    ImageView ivEmergency;
    @BindView(R.id.iv_follow_me)
    ImageView ivFollowMe;
    @BindView(R.id.iv_func_flick)
    ImageView ivFuncFlick;
    @BindView(R.id.iv_function)
    ImageView ivFunction;
    @BindView(R.id.iv_gps_signal_status)
    ImageView ivGPSSignalStatus;
    @BindView(R.id.iv_return_home)
    ImageView ivReturnHome;
    @BindView(R.id.iv_rotate)
    ImageView ivRotate;
    @BindView(R.id.iv_select_scale)
    ImageView ivSelectScale;
    @BindView(R.id.iv_sensorSwitch)
    ImageView ivSensorSwitch;
    @BindView(R.id.iv_set_attitude)
    ImageView ivSetAttitude;
    @BindView(R.id.iv_startRecord)
    ImageView ivStartRecord;
    @BindView(R.id.iv_stopRecord)
    ImageView ivStopRecord;
    @BindView(R.id.iv_takePhoto)
    ImageView ivTakePhoto;
    @BindView(R.id.iv_takeoff_land)
    ImageView ivTakeoffOrLand;
    @BindView(R.id.iv_wifi_signal_status)
    ImageView ivWifiSignalStatus;
    @BindView(R.id.rocker_left)
    RockerView leftRocker;
    @BindView(R.id.maskContainer)
    FrameLayout maskContainer;
    @BindView(R.id.rl_stream_layout)
    RelativeLayout parentView;
    @BindView(R.id.pb_stopVideo)
    ProgressBar pbStopVideo;
    @BindView(R.id.recording_timer)
    Chronometer recordingTimer;
    @BindView(R.id.ll_recording_timer)
    LinearLayout recordingTimerLayout;
    @BindView(R.id.rocker_right)
    RockerViewRight rightRocker;
    @BindView(R.id.riv_fuselage_angle)
    RotateImageView rivFuselageAngle;
    @BindView(R.id.riv_head_direction)
    RotateImageView rivHeadDirection;
    @BindView(R.id.rl_rocker_right)
    RelativeLayout rlRightRocker;
    @BindView(R.id.rockerview_root)
    View rockViewRoot;
    @BindView(R.id.rockerview_root_mask)
    View rockViewRootMask;
    @BindView(R.id.tv_camera_storage_status)
    ScrollForeverTextView tvCameraStorageStatus;
    @BindView(R.id.tv_connection_status_connected)
    MagicTextView tvConnectionStatusConnected;
    @BindView(R.id.tv_connection_status_disconnected)
    MagicTextView tvConnectionStatusDisconnected;
    @BindView(R.id.tv_drone_current_height)
    MagicTextView tvDroneCurrentHeight;
    @BindView(R.id.tv_drone_power_status)
    TextView tvDronePowerStatus;


    private int automaticActionCount = 0; // 自动动作剩余次数
    private boolean automaticActionStart = false;

    Vibrator vibrator;


    /**
     * The initial value 2 equals DRONE_LAND, so the fragment begins in the landed state.
     */
    private int currentFlyStatus = 2;
    private LocalFlightData currentFlyingData = new LocalFlightData();

    private int currentFlightMode = INIT_MODE;


    private boolean wifiIsConnectedToDrone = false;

    private boolean recordingOn = false;
    private boolean isCaptureRecordRunning = false;
    private List<AlbumFile> screenshotList = new ArrayList<>();

    private int currentROL = 0;
    private int currentPIT = 0;
    private int currentYAW = 0;
    private int currentHeightSpeed = 0;

    private SensorManager mSensorManager = null;
    private Sensor mSensor = null;
    private boolean sensorSwitchOn = false;

    private boolean needInsertSDCard = false;
    private boolean hasShowLowPowerWarning = false;
    private boolean haveCaptureRecord = false;

    private long lastPowerWarningTime = 0;
    private boolean hasStartReturnHome = false;
    private String currentSeriesType = null;
    private int setAttitudeStatus = SET_AT_INIT; // 0 默认, 1 正在设置, 2 设置完成

    private double lngFollow = 0d;
    private double latFollow = 0d;
    private double lngReturn = 0d;
    private double latReturn = 0d;

    private float accuracy = 0;
    private int satellites = 0;
    private float speed = 0;
    private float bearing = 0;

    private GPSLocationManager gpsLocationManager = null;
    private boolean gpsListened = false;

    // tutorial step
    private int tutorialId = 0;
    private int currentStep = 0;

    private float latitude = 0f;
    private float longitude = 0f;
    private float currentHeight = 0f;
    private int temperature = 1;
    private int calibration = 1;
    private int magneticField = 0;
    private int securityEnvironment = 0;
    private int controlSignalQuality = 80; // 控制信号质量
    private int gpsQuality = 6; // GPS质量
    private int readyToFly = 0;
    private int dronePowerStatus = 50;
    private int fuselageAngle = 0; // 机身夹角
    private int angleRelativeToPhone = 0; // 无人机与手机运动平面夹角
    private int scaleCount = 0;
    private int headDirection = 0; // 飞机轴向角度
    private int lockStatus = 0;
    private boolean hasUnlockOnce = false;
    Timer returnHomeTimer;
    Timer timer;
    private Dialog currentShowDialog = null;
    private int currentShowDialogType = DIALOG_INIT;
    @BindView(R.id.ll_level1)
    LinearLayout llLevel1;
    @BindView(R.id.ll_level2)
    LinearLayout llLevel2;
    @BindView(R.id.ll_level3)
    LinearLayout llLevel3;

    private Bitmap lastScreenShot;

    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this local broadcast action is handled. Any other action reaching the receiver
            // is ignored.
            if ("com.draledex.flight.connectivity.change.LOCAL_BROADCAST".equals(intent.getAction())) {
                // 监听与无人机的连接变化
                boolean connectStatus = false;

                // Only the value 2 counts as connected. A missing extra defaults to 3, and that
                // and every other value are treated as disconnected.
                int receiveStatus = intent.getIntExtra("wifi_is_connected_to_drone", 3);
                switch (receiveStatus) {
                    case 2:
                        connectStatus = true;
                        break;
                    default:
                        break;
                }


                // The handlers fire only on a real change, so repeated broadcasts with the same
                // state do not reconnect or disconnect twice.
                if (connectStatus != wifiIsConnectedToDrone) { // 连接状态变化时才处理
                    wifiIsConnectedToDrone = connectStatus == true;

                    if (wifiIsConnectedToDrone) { // 飞行器连接
                        handleDeviceConnected();
                    } else { // 飞行器断开
                        handleDeviceDisconnected();
                    }
                }

            }
        }
    };

    private RelativeLayout.LayoutParams landscapeParams;

    SensorEventListener mSensorEventListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Scale each axis by 100 so tilt is handled in hundredths. A reading of 2.0 becomes
            // 200 here.
            float left = event.values[0] * 100;
            float up = event.values[1] * 100;
            float alt = event.values[2] * 100;

            // 倾斜不足时摇杆值归零
            if (alt <= 0 || ((left < 100 && left > -100) && (up < 100 && up > -100))) {
                if (currentROL != 0 || currentPIT != 0) {
                    currentROL = 0;
                    currentPIT = 0;
                }
                return;
            }

            // Shift out the dead zone so control starts at zero on its edge and not with a jump.
            // For example, 200 becomes 100 and -150 becomes -50.
            if (left >= 100) {
                left = left - 100;
            } else if (left <= -100) {
                left = left + 100;
            } else {
                left = 0;
            }

            if (up >= 100) {
                up = up - 100;
            } else if (up <= -100) {
                up = up + 100;
            } else {
                up = 0;
            }

            // The int cast applies before the division, so this is integer division and truncates
            // toward zero. For example, up = 100 gives 112800 / 880 = 128. The sensor's left axis
            // maps to PIT with the sign reversed.
            int controlROL = (int) (up * 1128) / 880;
            int controlPIT = (int) (-left * 1128) / 880;

            // Clamp to the joystick range of -1000..1000. Past the dead zone, a shifted value
            // above about 780 (a raw reading near 8.8) would exceed it.
            if (controlROL < -1000) {
                controlROL = -1000;
            } else if (controlROL > 1000) {
                controlROL = 1000;
            }

            if (controlPIT < -1000) {
                controlPIT = -1000;
            } else if (controlPIT > 1000) {
                controlPIT = 1000;
            }

            // These fields are written here on the sensor callback and read by
            // OptimizedControlThread, which turns them into packets.
            currentROL = controlROL;
            currentPIT = controlPIT;
        }
    };

    private int getReturnHomeGPSCounts = 0;

    RPToolUtil.RPToolCallbackListener rpToolCallbackListener = new RPToolUtil.RPToolCallbackListener() {

        @Override
        public void handleRPToolCallback(IOCtrlReturnMsg rtnMsg) {
            switch (rtnMsg.getIOCTRLType()) {
                case 41003: // SD卡容量
                    final RPIOCtrlDefs.AW_cdr_tf_capacity tfCapacity = new RPIOCtrlDefs.AW_cdr_tf_capacity(rtnMsg.getData());
                    LogUtils.d("\u83b7\u53d6SD\u5361\u72b6\u6001\u6210\u529f, ret: total=" + tfCapacity.total + ", remain=" + tfCapacity.remain);
                    // Both capacities are divided by 1024 before display with a "G" suffix.
                    float totalSize = tfCapacity.total / 1024.0f;
                    float freeSize = tfCapacity.remain / 1024.0f;
                    // 表示没检测到SD卡
                    if (totalSize == 0) {
                        showShortToast(getString(R.string.fly_control_sdcard_needed));
                        needInsertSDCard = true;
                    }
                    DecimalFormat temp = new DecimalFormat("0.0");
                    // A zero shows as "0" and not as the "0.0" that DecimalFormat would produce.
                    tvCameraStorageStatus.setText((freeSize == 0 ? 0 : temp.format(freeSize)) + "/"
                            + (totalSize == 0 ? 0 : temp.format(totalSize)) + "G");
                    break;
                case 41019: // 录像开始或停止的结果
                    try {
                        // Any response cancels and drops the pending timer, so it cannot fire
                        // after the result has arrived.
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The busy flag is cleared whether the command succeeded or failed, so a new
                    // capture or record can be issued.
                    isCaptureRecordRunning = false;
                    pbStopVideo.setVisibility(View.GONE);
                    RPIOCtrlDefs.AW_cdr_cmd_resp returnValue = new RPIOCtrlDefs.AW_cdr_cmd_resp(rtnMsg.getData());
                    // recordingOn still holds the state from before the command, so it tells
                    // whether this response answers a start or a stop.
                    if (returnValue.value == 0) { // 操作成功, 开始录像或停止录像
                        if (recordingOn) { // 停止操作
                            recordingOn = false;
                            switchRecordStatus(false);

                            // Timing stops here only on a confirmed stop. It is reset to now and
                            // started only on a confirmed start.
                            recordingTimer.stop();
                            // A tutorial step advances only when the confirmed action matches the
                            // step being taught.
                            if (tutorialId != 0 && currentStep == T_STEP_RECORD_OFF) {
                                updateTutorialActionStatus();
                            }

                            // The app-wide flag is set once per fragment. The local copy avoids
                            // setting it again on every capture.
                            if (!haveCaptureRecord) {
                                mainApp.setHaveCaptureRecord(true);
                                haveCaptureRecord = true;
                            }
                            LogUtils.d("\u505c\u6b62\u5f55\u50cf\u547d\u4ee4\u6210\u529f, ret=" + returnValue.value);
                        } else { // 开始操作
                            recordingOn = true;
                            switchRecordStatus(true);

                            recordingTimer.setBase(SystemClock.elapsedRealtime());
                            recordingTimer.start();
                            if (tutorialId != 0 && currentStep == T_STEP_RECORD_ON) {
                                updateTutorialActionStatus();
                            }

                            LogUtils.d("\u5f00\u59cb\u5f55\u50cf\u547d\u4ee4\u6210\u529f, ret=" + returnValue.value);
                        }
                    } else {
                        // On failure the icon is put back to the state before the attempt, and
                        // recordingOn is left unchanged.
                        if (recordingOn) { // 停止操作
                            switchRecordStatus(true);
                            LogUtils.d("\u505c\u6b62\u5f55\u50cf\u547d\u4ee4\u5931\u8d25, ret=" + returnValue.value);
                        } else { // 开始操作
                            switchRecordStatus(false);
                            LogUtils.d("\u5f00\u59cb\u5f55\u50cf\u547d\u4ee4\u5931\u8d25, ret=" + returnValue.value);
                        }
                    }
                    break;
                case 41017: // 拍照结果
                    try {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // As with recording, the busy flag is cleared whatever the result.
                    isCaptureRecordRunning = false;
                    final RPIOCtrlDefs.AW_cdr_cmd_resp value = new RPIOCtrlDefs.AW_cdr_cmd_resp(rtnMsg.getData());
                    LogUtils.d("\u62cd\u7167\u6210\u529f, ret=" + value.value);

                    // The capture tutorial step advances on any response, even a failed one.
                    if (tutorialId != 0 && currentStep == T_STEP_CAPTURE) {
                        updateTutorialActionStatus();
                    }

                    if (value.value == 0) {
                        // A screenshot is taken from the video helper only when the camera reports
                        // success (value 0).
                        videoHelper.goShotCut();
                        showShortToast(getString(R.string.fly_control_capture_success));
                        if (!haveCaptureRecord) {
                            mainApp.setHaveCaptureRecord(true);
                            haveCaptureRecord = true;
                        }
                    }

                    // Burst mode continues on every response, successful or not.
                    if (automaticShootingMode == 1) { // 按照时间间隔拍照
                        if (value.value == 0) { // 结果0是拍照成功
                            // The count drops only on success, so a failed shot is retried and the
                            // burst still yields the requested number of photos.
                            automaticActionCount--;
                        }
                        if (automaticActionCount > 0) { // 还需再拍几张
                            // The next shot is posted with a 200 ms delay through the UI handler.
                            // It is never issued from this callback directly.
                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(CAPTURE_PICTURE), 200);
                        } else {
                            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(AUTOMATIC_ACTION_DONE), 200);
                        }
                    }
                    break;
                case 41013:
                    break;
                default:
                    LogUtils.d("rtnMsg = " + rtnMsg);
            }
        }
    };

    /**
     * This thread sends the current stick and sensor values as joystick packets for as long as the
     * drone link is up.
     */
    private class OptimizedControlThread extends Thread {

        @Override
        public void run() {
            do {
                try {
                    // Nothing is sent while every axis is zero. The sensor dead zone and a centred
                    // stick both keep traffic idle.
                    if (currentROL != 0 || currentPIT != 0 || currentYAW != 0 || currentHeightSpeed != 0) {
                        UdpPacket packet = GenerateSendPacket.generateJoystickControlPacket(currentROL, currentPIT,
                                currentYAW, currentHeightSpeed);
                        sendUdpPacket(packet);
                    }
                    // A 50 ms period gives about 20 joystick packets per second while input is
                    // non-zero.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (wifiIsConnectedToDrone);
        }
    }

    /**
     * This thread repeats startRotateUdpPacket while rotate mode is active and the drone is not
     * landed.
     */
    private class SendingRotatePacketThread extends Thread {

        @Override
        public void run() {
            do {
                try {
                    sendUdpPacket(startRotateUdpPacket);
                    // The rotate packet repeats every 20 ms, about 50 per second, for as long as
                    // rotate mode lasts.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (currentFlyStatus != DRONE_LAND && currentFlightMode == ROTATE_MODE);
        }
    }

    /**
     * This thread resends setAttitudePacket every 2 seconds while an attitude set is in progress
     * and the drone is not landed.
     */
    private class SendingAttitudeSetPacketThread extends Thread {

        @Override
        public void run() {
            do {
                try {
                    sendUdpPacket(setAttitudePacket);
                    // The attitude-set packet repeats every 2 seconds until landing or until
                    // startAttitudeSet is cleared.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (currentFlyStatus != DRONE_LAND && startAttitudeSet);
        }
    }
}
