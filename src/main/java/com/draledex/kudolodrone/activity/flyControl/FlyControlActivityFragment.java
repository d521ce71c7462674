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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessageAPPACK;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessageBasicInfo;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessageElectricInformation;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessageGPSCoordinatesReceive;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessageMotionData;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessagePrepareInfo;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import butterknife.ButterKnife;
import com.draledex.kudolodrone.api.ApiUrlConstant;
import com.draledex.kudolodrone.utils.Utility;
import java.io.Serializable;
import android.app.Activity;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import com.google.gson.Gson;
import com.draledex.kudolodrone.bean.local.ShootingSettings;
import com.rp.rptool.model.IOCtrlMessage;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.TimerTask;
import android.provider.Settings;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.SeekBar;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import com.draledex.kudolodrone.utils.ScreenUtils;
import android.support.v4.app.FragmentTransaction;
import com.draledex.kudolodrone.utils.LocaleUtils;
import android.annotation.TargetApi;
import android.location.Location;
import android.os.Looper;
import com.draledex.kudolodrone.gpsLocation.GPSLocationListener;

public class FlyControlActivityFragment extends BackHandledFragment {

    private static final String TAG = FlyControlActivityFragment.class.getSimpleName();

    /**
     * States of the attitude-set button, held in setAttitudeStatus. The click handler and
     * handleDeviceDisconnected compare against the literals 0, 1 and 2, which equal these values,
     * so renumbering here would desynchronise them.
     */
    public static final int SET_AT_INIT = 0;
    public static final int SET_AT_DOING = 1;
    public static final int SET_AT_FINISH = 2;

    /**
     * Tutorial step codes stored in currentStep. startExecuteTutorial sets T_STEP_TAKEOFF, and
     * updateTutorialActionStatus moves through the later codes until it resets to T_STEP_INIT on
     * completion.
     */
    public static final int TASK_ID_INIT = 0;
    public static final int T_STEP_INIT = 0;
    public static final int T_STEP_TAKEOFF = 1;
    public static final int T_STEP_LAND = 2;

    /**
     * Dialog type numbers matching the literals passed to setCurrentShowDialog and
     * closeCurrentShowDialog. DIALOG_ANY (8) is both the type given to confirmation dialogs and
     * the wildcard that makes closeCurrentShowDialog dismiss whatever is showing.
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

    /**
     * Layout resource read from the arguments in onCreateView; startExecuteTutorial passes it to
     * transTutorialMaskRecursively as the first mask for tutorial 1.
     */
    private int maskLayoutID;
    /**
     * Scaled stream size written by calculateAppropriateResolution from the screen size and a
     * source resolution.
     */
    private int mVideoHeight;
    private int mVideoWidth;
    /**
     * Display size in pixels, filled in onActivityCreated before initLayoutToPlayVideoStream uses
     * it to size the video container.
     */
    private int screenWidth, screenHeight;
    private UdpConnection udpConnection;
    private RPVideoViewHelper videoHelper;
    private String screenshotDir;
    private MyUNVideoViewListener videoViewListener;
    private LocalBroadcastManager localBroadcastManager;
    private IntentFilter mFilter;
    /**
     * When this is 1, the manual photo, record, takeoff and mode buttons only show a one-time
     * notice, and reaching hover starts a chain of three automatic photos followed by a closing
     * selfie packet.
     */
    private int automaticShootingMode = 0; // 0, 无批量拍照, 1, 自动时间间隔拍照模式

    /**
     * Each flag makes the automatic-shooting notice appear once per fragment instance for its
     * button; they are set after the first toast and are not reset in this class.
     */
    private boolean takeOffToast = false;
    private boolean modeFlightToast = false;

    private boolean takePhotoToast = false;
    private boolean takeVideoToast = false;

    /**
     * Formats the height readout to one decimal; for example a height of 12.34 m is shown as
     * "12.3".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0");
    public static final int THREAD_HANDLER_GPS_AIDED_PAYLOAD = 1;

    /**
     * Message codes handled by uiHandler. They share one handler with REFRESH_CAPTURE_REVIEW (1)
     * and AUTOMATIC_ACTION_DONE (2), so every code used there must stay distinct.
     */
    public static final int CAPTURE_PICTURE = 3;
    public static final int START_RETURN_HOME = 4;
    public static final int STOP_RETURN_HOME = 5;
    public static final int EMERGENCY_STOP = 6;

    /**
     * Half-cycle length in milliseconds for startFlick: the alpha animation fades out over this
     * time and reverses, so a full blink takes twice as long.
     */
    public static final int FLICK_DURATION_L = 1000;
    public static final int FLICK_DURATION_M = 500;
    public static final int FLICK_DURATION_S = 300;

    /**
     * Vibration lengths in milliseconds: long for the emergency stop, medium when a joystick is
     * grabbed, short for each follow-me GPS fix.
     */
    public static final int VIBRATE_TIME_L = 200;
    public static final int VIBRATE_TIME_M = 100;
    public static final int VIBRATE_TIME_S = 80;

    /**
     * Values of currentFlightMode. enterModeFright starts a worker for FOLLOW_MODE and ROTATE_MODE
     * only; any mode other than INIT_MODE blocks the sensor switch and return home, and the
     * function button then exits the mode instead of opening the menu.
     */
    public static final int INIT_MODE = 0; // 默认无飞行模式
    public static final int FOLLOW_MODE = 1; // 跟随模式
    public static final int ROTATE_MODE = 2;
    public static final int ORBIT_MODE = 3;

    public static final int REFRESH_CAPTURE_REVIEW = 1;

    /**
     * The screenshots saved in videoViewShotCutEnd are recorded as AlbumFile type 4, the same
     * value as FILE_TYPE_SCREENSHOT.
     */
    public static final int FILE_TYPE_THUMBNAIL = 1;
    public static final int FILE_TYPE_VIDEO = 2;
    public static final int FILE_TYPE_PHOTO = 3;
    public static final int FILE_TYPE_SCREENSHOT = 4;


    /**
     * Flight status codes as reported in the takeOffOrLanding telemetry field. Only DRONE_LAND
     * counts as grounded; the takeoff/land button and the worker loops treat every other value as
     * airborne.
     */
    private static final int DRONE_TAKE_OFF = 1;
    private static final int DRONE_LAND = 2;
    private static final int DRONE_HOVER = 3;
    private static final int DRONE_GO_DOWN = 4;
    private static final int DRONE_RISE = 5;


    public static final int AUTOMATIC_ACTION_DONE = 2;

    /**
     * Tutorial steps for the direction exercises. The joystick listeners compare currentStep with
     * these when the stick angle falls into the matching 90-degree sector.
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


    /**
     * Bytes of the GPS aid file, loaded by sendGPSAidedInfo and read again by SendPayloadThread
     * for its second pass.
     */
    private UpgradePayload dataPayload;
    /**
     * References to the running worker threads. Each is null while its worker is not started; the
     * start* helpers create a thread only when the reference is null, and the stop* helpers
     * interrupt it and clear the reference.
     */
    private FollowMeThread followMeThread;
    private OptimizedControlThread optimizedControlThread;
    private SendPayloadThread sendPayloadThread;
    private SendingAttitudeSetPacketThread sendingAttitudeSetPacketThread;
    private SendingRotatePacketThread sendingRotatePacketThread;
    private TakeoffLandThread takeoffLandThread;
    /**
     * Tutorial selected by the caller, taken from the arguments; null when the screen is opened
     * for normal flying.
     */
    private LocalTutorialListEntity.TutorialListEntity tutorialEntity;

    /**
     * This view and the bound views that follow are injected by ButterKnife.bind in onCreateView,
     * so they are null until that call has run.
     */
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
    /**
     * Holds the tutorial overlay fragments; it is hidden when a mask layout id of 0 is requested.
     */
    @BindView(R.id.maskContainer)
    FrameLayout maskContainer;
    /**
     * Container that RPVideoViewHelper draws the stream into; it is shown while connected and
     * hidden on disconnect.
     */
    @BindView(R.id.rl_stream_layout)
    RelativeLayout parentView;
    /**
     * Spinner shown between sending a stop-record request and receiving its reply, while both
     * record buttons are hidden.
     */
    @BindView(R.id.pb_stopVideo)
    ProgressBar pbStopVideo;
    /**
     * Running record time. stopRecordVideo parses its text as minutes:seconds to enforce a minimum
     * clip length.
     */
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
    /**
     * Root of the joystick views and its mask twin, swapped by transTutorialMaskRecursively so the
     * sticks cannot be used during the guided walk-through.
     */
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


    /**
     * Set to 3 the first time hover is reported in automatic mode, and lowered only by successful
     * capture replies, so a failed capture is retried.
     */
    private int automaticActionCount = 0; // 自动动作剩余次数
    /**
     * Ensures the automatic photo chain starts only once per fragment, even when hover is reported
     * again later.
     */
    private boolean automaticActionStart = false;

    /**
     * Obtained in onActivityCreated; the joystick and follow-me handlers use it without a null
     * check.
     */
    Vibrator vibrator;


    /**
     * The fragment begins in the landed state.
     */
    private int currentFlyStatus = DRONE_LAND;
    /**
     * Start time of the current flight. It is replaced when takeoff or an airborne state is seen
     * after landing, and completed and stored by addFlightDataToSharePreference on landing.
     */
    private LocalFlightData currentFlyingData = new LocalFlightData();

    private int currentFlightMode = INIT_MODE;


    /**
     * Link flag written on the main thread by the broadcast receiver and onActivityCreated and
     * read as the loop condition of OptimizedControlThread and DialogThread, which stop or keep
     * running as it changes.
     */
    private boolean wifiIsConnectedToDrone = false;

    /**
     * isCaptureRecordRunning is true from sending a photo or record request until its reply or the
     * five-second TimeOutTask, and while it is set the buttons and the automatic chain do not send
     * another request.
     */
    private boolean recordingOn = false;
    private boolean isCaptureRecordRunning = false;
    /**
     * Local copies of frames grabbed after successful photos, in capture order; passed to the
     * preview screen, which opens at the last entry.
     */
    private List<AlbumFile> screenshotList = new ArrayList<>();

    /**
     * Joystick values shared with OptimizedControlThread, each kept within -1000 to 1000. The
     * right stick or the accelerometer writes roll and pitch, and the left stick writes yaw and
     * climb speed.
     */
    private int currentROL = 0;
    private int currentPIT = 0;
    private int currentYAW = 0;
    private int currentHeightSpeed = 0;

    private SensorManager mSensorManager = null;
    private Sensor mSensor = null;
    /**
     * While true, the accelerometer listener drives roll and pitch and the right stick is hidden;
     * onPause and onResume unregister and re-register the listener according to this flag.
     */
    private boolean sensorSwitchOn = false;

    /**
     * Set when the SD-card capacity reply reports a total of 0; starting a recording then shows a
     * notice but is not blocked.
     */
    private boolean needInsertSDCard = false;
    /**
     * True while the battery icon is flickering. It is set at 30% or below and cleared at 40% or
     * above, so values in between leave the flicker as it is.
     */
    private boolean hasShowLowPowerWarning = false;
    private boolean haveCaptureRecord = false;

    /**
     * Time of the last low-power toast, used to allow at most one every three seconds.
     */
    private long lastPowerWarningTime = 0;
    /**
     * True from confirming return home until the return packet is sent, the GPS timeout fires, the
     * drone lands or the link drops.
     */
    private boolean hasStartReturnHome = false;
    /**
     * Series name from the application. Follow-me and return home refuse to start when it equals
     * SERIES_LIST.get(1), and the GPS aid upload is skipped for that series.
     */
    private String currentSeriesType = null;
    private int setAttitudeStatus = SET_AT_INIT; // 0 默认, 1 正在设置, 2 设置完成

    /**
     * Phone coordinates from the GPS listeners: the follow pair is streamed to the drone during
     * follow-me, and the return pair becomes the target of the return-home packet.
     */
    private double lngFollow = 0d;
    private double latFollow = 0d;
    private double lngReturn = 0d;
    private double latReturn = 0d;

    /**
     * Fix details copied from each follow-me location and sent with the coordinates by
     * FollowMeThread.
     */
    private float accuracy = 0;
    private int satellites = 0;
    private float speed = 0;
    private float bearing = 0;

    /**
     * Created lazily and set back to null by stopGPSLocation, which is why the follow and
     * return-home handlers call getInstances again before using it.
     */
    private GPSLocationManager gpsLocationManager = null;
    private boolean gpsListened = false;

    // tutorial step
    private int tutorialId = 0;
    /**
     * Current tutorial step; together with tutorialId, which is 0 when no tutorial is running, it
     * decides whether a successful action advances the tutorial.
     */
    private int currentStep = T_STEP_INIT;

    /**
     * Drone position from telemetry. Both are reset to 0 on reconnect, and return home refuses to
     * start while both are still 0.
     */
    private float latitude = 0f;
    private float longitude = 0f;
    /**
     * Drone height in metres, taken from telemetry in tenths of a metre.
     */
    private float currentHeight = 0f;
    /**
     * Default to 1 so that no warning appears before the first report. Takeoff is refused unless
     * both are exactly 1.
     */
    private int temperature = 1;
    private int calibration = 1;
    private int magneticField = 0;
    private int securityEnvironment = 0;
    /**
     * Takeoff is refused below 70, and the low-signal dialog closes once a report reaches 70.
     */
    private int controlSignalQuality = 80; // 控制信号质量
    /**
     * Follow-me and return home need at least 6; the GPS dialog closes once a report reaches 5.
     */
    private int gpsQuality = 6; // GPS质量
    private int readyToFly = 0;
    /**
     * Battery percentage from telemetry. Takeoff is refused below 30, and the low-power dialog
     * closes once a report reaches 30.
     */
    private int dronePowerStatus = 50;
    private int fuselageAngle = 0; // 机身夹角
    private int angleRelativeToPhone = 0; // 无人机与手机运动平面夹角
    /**
     * Latest pitch value from basic info; it positions the scale marker through
     * setDroneHeadDirectionScale.
     */
    private int scaleCount = 0;
    private int headDirection = 0; // 飞机轴向角度
    /**
     * The lock state is passed to udpConnection only on the first change after each connect;
     * hasUnlockOnce then blocks further updates until handleDeviceConnected clears it.
     */
    private int lockStatus = 0;
    private boolean hasUnlockOnce = false;
    /**
     * returnHomeTimer is the six-second GPS wait for return home; timer is the five-second wait
     * for a camera reply, shared by photo and record requests.
     */
    Timer returnHomeTimer;
    Timer timer;
    /**
     * The single dialog this fragment tracks and its type code. Showing a new one through
     * setCurrentShowDialog dismisses the previous one, so only one is visible at a time.
     */
    private Dialog currentShowDialog = null;
    private int currentShowDialogType = DIALOG_INIT;
    /**
     * Levels of the function menu: level 2 holds the mode buttons and level 3 the flashing
     * indicator of the active mode.
     */
    @BindView(R.id.ll_level1)
    LinearLayout llLevel1;
    @BindView(R.id.ll_level2)
    LinearLayout llLevel2;
    @BindView(R.id.ll_level3)
    LinearLayout llLevel3;

    /**
     * Most recent grabbed frame, set on a worker thread and drawn into the review thumbnail on the
     * main thread by uiHandler.
     */
    private Bitmap lastScreenShot;

    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.draledex.flight.connectivity.change.LOCAL_BROADCAST".equals(intent.getAction())) {
                // 监听与无人机的连接变化
                boolean connectStatus = false;

                // A missing extra defaults to 3, and only the value 2 counts as connected, so
                // every other value is handled as a disconnect.
                int receiveStatus = intent.getIntExtra("wifi_is_connected_to_drone", 3);
                switch (receiveStatus) {
                    case 2:
                        connectStatus = true;
                        break;
                    default:
                        break;
                }


                if (connectStatus != wifiIsConnectedToDrone) { // 连接状态变化时才处理
                    wifiIsConnectedToDrone = connectStatus;

                    if (wifiIsConnectedToDrone) { // 飞行器连接
                        handleDeviceConnected();
                    } else { // 飞行器断开
                        handleDeviceDisconnected();
                    }
                }

            }
        }
    };

    /**
     * Built in initLayoutToPlayVideoStream so the video container fills the measured screen.
     */
    private RelativeLayout.LayoutParams landscapeParams;

    SensorEventListener mSensorEventListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Accelerometer readings in m/s² are scaled by 100; below, a tilt of less than 1 m/s²
            // on both x and y, or a z reading that is not positive, is treated as level and zeroes
            // roll and pitch without sending anything.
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

            // Subtracts the 100 dead zone so output starts at 0 at its edge; for example x = 1.5
            // m/s² gives 150, then 50.
            if (left >= 100) {
                left = left - 100;
            } else if (left <= -100) {
                left = left + 100;
            } else {
                left = 0;
            }

            // Same dead-zone removal for the y axis; phone y drives roll and phone x, negated,
            // drives pitch.
            if (up >= 100) {
                up = up - 100;
            } else if (up <= -100) {
                up = up + 100;
            } else {
                up = 0;
            }

            // Scales by 1128/880 with integer division. For example y = 5.4 m/s² gives up = 440,
            // then 440 × 1128 / 880 = 564; at 9.8 m/s² up would be 880 and give 1128, which the
            // clamp below trims to 1000.
            int controlROL = (int) (up * 1128) / 880;
            int controlPIT = (int) (-left * 1128) / 880;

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

            // These writes are picked up by OptimizedControlThread within its next 50 ms cycle.
            currentROL = controlROL;
            currentPIT = controlPIT;
        }
    };

    /**
     * Fixes received since return home was confirmed, capped at 3. Three fixes trigger the return
     * packet; on timeout, 1 or 2 still send it and 0 cancels the return.
     */
    private int getReturnHomeGPSCounts = 0;

    /**
     * Receives replies on the camera I/O-control channel; each case matches the reply code of one
     * request sent elsewhere in this class.
     */
    RPToolUtil.RPToolCallbackListener rpToolCallbackListener = new RPToolUtil.RPToolCallbackListener() {

        @Override
        public void handleRPToolCallback(IOCtrlReturnMsg rtnMsg) {
            switch (rtnMsg.getIOCTRLType()) {
                case 41003: // SD卡容量
                    // Parses the raw reply bytes into total and remaining capacity.
                    final RPIOCtrlDefs.AW_cdr_tf_capacity tfCapacity = new RPIOCtrlDefs.AW_cdr_tf_capacity(rtnMsg.getData());
                    LogUtils.d("\u83b7\u53d6SD\u5361\u72b6\u6001\u6210\u529f, ret: total=" + tfCapacity.total + ", remain=" + tfCapacity.remain);
                    // Divides by 1024 and labels the result G; for example a total of 30720 is
                    // shown as 30.0.
                    float totalSize = tfCapacity.total / 1024.0f;
                    float freeSize = tfCapacity.remain / 1024.0f;
                    // 表示没检测到SD卡
                    if (totalSize == 0) {
                        // A total of 0 is taken to mean no card, so the notice is shown and
                        // needInsertSDCard is set for the record button.
                        showShortToast(getString(R.string.fly_control_sdcard_needed));
                        needInsertSDCard = true;
                    }
                    DecimalFormat temp = new DecimalFormat("0.0");
                    // A zero value prints as "0" instead of "0.0"; for example free 0 with total
                    // 30720 reads "0/30.0G".
                    tvCameraStorageStatus.setText((freeSize == 0 ? 0 : temp.format(freeSize)) + "/"
                            + (totalSize == 0 ? 0 : temp.format(totalSize)) + "G");
                    break;
                case 41019: // 录像开始或停止的结果
                    // The reply has arrived, so the five-second timeout is cancelled before the
                    // busy flag is cleared.
                    try {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    isCaptureRecordRunning = false;
                    pbStopVideo.setVisibility(View.GONE);
                    RPIOCtrlDefs.AW_cdr_cmd_resp returnValue = new RPIOCtrlDefs.AW_cdr_cmd_resp(rtnMsg.getData());
                    if (returnValue.value == 0) { // 操作成功, 开始录像或停止录像
                        // The reply does not say whether it answered a start or a stop, so
                        // recordingOn, which changes only here, tells which request was sent.
                        if (recordingOn) { // 停止操作
                            recordingOn = false;
                            switchRecordStatus(false);

                            recordingTimer.stop();
                            // The record-off tutorial step advances only after the camera confirms
                            // the stop.
                            if (tutorialId != 0 && currentStep == T_STEP_RECORD_OFF) {
                                updateTutorialActionStatus();
                            }

                            // The flag is pushed to the application once; later successes skip the
                            // call.
                            if (!haveCaptureRecord) {
                                mainApp.setHaveCaptureRecord(true);
                                haveCaptureRecord = true;
                            }
                            LogUtils.d("\u505c\u6b62\u5f55\u50cf\u547d\u4ee4\u6210\u529f, ret=" + returnValue.value);
                        } else { // 开始操作
                            recordingOn = true;
                            switchRecordStatus(true);

                            // The chronometer restarts from zero at the confirmed start, so
                            // stopRecordVideo measures the clip from the camera's reply.
                            recordingTimer.setBase(SystemClock.elapsedRealtime());
                            recordingTimer.start();
                            if (tutorialId != 0 && currentStep == T_STEP_RECORD_ON) {
                                updateTutorialActionStatus();
                            }

                            LogUtils.d("\u5f00\u59cb\u5f55\u50cf\u547d\u4ee4\u6210\u529f, ret=" + returnValue.value);
                        }
                    } else {
                        // On failure the buttons return to the state before the request;
                        // stopRecordVideo had hidden both, and this shows the stop button again.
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
                    isCaptureRecordRunning = false;
                    final RPIOCtrlDefs.AW_cdr_cmd_resp value = new RPIOCtrlDefs.AW_cdr_cmd_resp(rtnMsg.getData());
                    LogUtils.d("\u62cd\u7167\u6210\u529f, ret=" + value.value);

                    // The capture tutorial step advances on any reply, whether the capture
                    // succeeded or not.
                    if (tutorialId != 0 && currentStep == T_STEP_CAPTURE) {
                        updateTutorialActionStatus();
                    }

                    if (value.value == 0) {
                        // Asks the video helper to grab the current frame; the bitmap is delivered
                        // later through videoViewShotCutEnd.
                        videoHelper.goShotCut();
                        showShortToast(getString(R.string.fly_control_capture_success));
                        if (!haveCaptureRecord) {
                            mainApp.setHaveCaptureRecord(true);
                            haveCaptureRecord = true;
                        }
                    }

                    if (automaticShootingMode == 1) { // 按照时间间隔拍照
                        if (value.value == 0) { // 结果0是拍照成功
                            // Only a successful capture lowers the count, so with 3 remaining and
                            // one failure the chain takes four replies to finish.
                            automaticActionCount--;
                        }
                        // The next photo is requested through uiHandler after 200 ms; when the
                        // count reaches 0 the closing selfie packet is scheduled instead.
                        if (automaticActionCount > 0) { // 还需再拍几张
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
     * Streams joystick values about twenty times a second while the link is up. The do-while runs
     * at least once, and because the InterruptedException is caught inside the loop, an interrupt
     * only cuts the current sleep; the loop ends when wifiIsConnectedToDrone becomes false.
     */
    private class OptimizedControlThread extends Thread {

        @Override
        public void run() {
            do {
                try {
                    // Nothing is sent while every stick value is 0, so centred sticks produce no
                    // traffic.
                    if (currentROL != 0 || currentPIT != 0 || currentYAW != 0 || currentHeightSpeed != 0) {
                        UdpPacket packet = GenerateSendPacket.generateJoystickControlPacket(currentROL, currentPIT,
                                currentYAW, currentHeightSpeed);
                        sendUdpPacket(packet);
                    }
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (wifiIsConnectedToDrone);
        }
    }

    /**
     * Resends the prebuilt rotate-start packet every 20 ms until the drone is reported landed or
     * the flight mode leaves ROTATE_MODE; exitModeFright changes the mode first, which ends this
     * loop.
     */
    private class SendingRotatePacketThread extends Thread {

        @Override
        public void run() {
            do {
                try {
                    sendUdpPacket(startRotateUdpPacket);
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (currentFlyStatus != DRONE_LAND && currentFlightMode == ROTATE_MODE);
        }
    }

    /**
     * Resends the attitude-set packet every two seconds until the drone lands or
     * stopSendingAttitudeSetPacketThread clears startAttitudeSet, which the ACK handler does after
     * the third confirmation.
     */
    private class SendingAttitudeSetPacketThread extends Thread {

        @Override
        public void run() {
            do {
                try {
                    sendUdpPacket(setAttitudePacket);
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (currentFlyStatus != DRONE_LAND && startAttitudeSet);
        }
    }

    private static final int FLY_CONTROL_STATUS_ONGROUND = 2;
    /**
     * Values the ACK handler writes to setAttitudeStatus; they equal SET_AT_DOING and
     * SET_AT_FINISH.
     */
    private static final int ATTITUDE_STATUS_START_NOT_FINISH = 1;
    private static final int ATTITUDE_STATUS_START_FINISH = 2;
    private static final int DRONE_TEMPERATURE_NORMAL = 1;
    /**
     * Calibration states from the prepare-info telemetry. Each change opens the matching
     * calibration dialog, and takeoff needs DRONE_CALIBRATION_COMPLETE.
     */
    private static final int DRONE_CALIBRATION_UNCOMPLETE = 0;
    private static final int DRONE_CALIBRATION_COMPLETE = 1;
    private static final int DRONE_CALIBRATION_X_Y = 2;
    private static final int DRONE_CALIBRATION_Z = 3;

    /**
     * Dialog type codes used when closing on recovery. DIALOG_TYPE_OTHER_DIALOG equals 6, the type
     * of the connection-exception dialog, which is what dialogHandler checks for.
     */
    private static final int DIALOG_TYPE_NOT_SHOW_DIALOG = 0;
    private static final int DIALOG_TYPE_POWER_DIALOG = 1;
    private static final int DIALOG_TYPE_WIFI_DIALOG = 2;
    private static final int DIALOG_TYPE_GPS_DIALOG = 3;
    private static final int DIALOG_TYPE_CALIBRATION_DIALOG = 4;
    private static final int DIALOG_TYPE_TEMPERATURE_DIALOG = 5;
    private static final int DIALOG_TYPE_OTHER_DIALOG = 6;

    /**
     * Receives decoded packets from udpConnection (registered through setUdpThreadView): msg.what
     * is the command type and msg.obj the parsed ControlMessage. Only deviceId 1 messages change
     * state here; unknown command types are logged.
     */
    private Handler mParentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int cmdType = msg.what;

            if (msg.obj != null) { // 控制包
                ControlMessage message = (ControlMessage) msg.obj;

                int deviceId = message.deviceId;

                if (deviceId == 1) {
                    switch (cmdType) {

                        case 0: // 广播信号
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 11:
                            break;

                        case 1:
                            // Each incoming field is compared with the cached copy, so views and
                            // dialogs are touched only when a value changes.
                            MessagePrepareInfo messagePrepareInfo = (MessagePrepareInfo) message;
                            int newTemperature = messagePrepareInfo.temperature;
                            int newCalibration = messagePrepareInfo.calibration;
                            int newMagneticField = messagePrepareInfo.magneticField;
                            int newSecurityEnvironment = messagePrepareInfo.securityEnvironment;
                            int newControlSignalQuality = messagePrepareInfo.remoteControlSignal;
                            int newGpsQuality = messagePrepareInfo.gpsQuality;
                            int newReadyToFly = messagePrepareInfo.readyToFly;
                            if (newTemperature != temperature) {
                                temperature = newTemperature;
                                if (temperature == DRONE_TEMPERATURE_NORMAL) {
                                    closeCurrentShowDialog(DIALOG_TYPE_TEMPERATURE_DIALOG);
                                }
                            }

                            if (newCalibration != calibration) {
                                calibration = newCalibration;
                                // Calibration transitions: 0 opens the start-calibration prompt, 1
                                // the success dialog, 2 the first step and 3 the second. Each
                                // dialog replaces the previous calibration dialog because
                                // setCurrentShowDialog dismisses whatever was shown.
                                switch (calibration) {
                                    case DRONE_CALIBRATION_UNCOMPLETE:
                                        closeCurrentShowDialog(DIALOG_TYPE_CALIBRATION_DIALOG);
                                        showDroneCalibrationDialog(1);
                                        break;
                                    case DRONE_CALIBRATION_COMPLETE:
                                        closeCurrentShowDialog(DIALOG_TYPE_CALIBRATION_DIALOG);
                                        showDroneCalibrationDialog(4);
                                        break;
                                    case DRONE_CALIBRATION_X_Y:
                                        showDroneCalibrationDialog(DRONE_CALIBRATION_X_Y);
                                        break;
                                    case DRONE_CALIBRATION_Z:
                                        closeCurrentShowDialog(DIALOG_TYPE_CALIBRATION_DIALOG);
                                        showDroneCalibrationDialog(DRONE_CALIBRATION_Z);
                                        break;
                                }
                            }

                            if (newMagneticField != magneticField) {
                                magneticField = newMagneticField;
                            }

                            if (newSecurityEnvironment != securityEnvironment) {
                                securityEnvironment = newSecurityEnvironment;
                            }

                            if (newControlSignalQuality != controlSignalQuality) {
                                controlSignalQuality = newControlSignalQuality;
                                setWifiSignalStatusInView(controlSignalQuality);
                                // The threshold matches the takeoff check, so the low-signal
                                // dialog closes exactly when takeoff would be allowed again.
                                if (controlSignalQuality >= 70) {
                                    closeCurrentShowDialog(DIALOG_TYPE_WIFI_DIALOG);
                                }
                            }

                            if (newGpsQuality != gpsQuality) {
                                gpsQuality = newGpsQuality;
                                setGpsQualityInView(gpsQuality);
                                if (gpsQuality >= 5) {
                                    closeCurrentShowDialog(DIALOG_TYPE_GPS_DIALOG);
                                }
                            }

                            if (newReadyToFly != readyToFly) {
                                readyToFly = newReadyToFly;
                            }

                            break;

                        case 2:
                            MessageBasicInfo messageBasicInfo = (MessageBasicInfo) message;

                            // The roll value, negated, drives the fuselage-angle ring, and the
                            // pitch value drives the scale marker.
                            int newFuselageAngle = - messageBasicInfo.controlROL;
                            int newScaleCount = messageBasicInfo.controlPIT;
                            int newTakeOffOrLanding = messageBasicInfo.takeOffOrLanding;
                            // Any change of reported status goes through switchDroneFlightStatus,
                            // which compares with the previous status before storing the new one.
                            if (newTakeOffOrLanding != currentFlyStatus) {
                                switchDroneFlightStatus(newTakeOffOrLanding);
                            }

                            // The lock state is forwarded once per connection;
                            // handleDeviceConnected clears hasUnlockOnce and resets lockStatus to
                            // 0.
                            if (!hasUnlockOnce){
                                int newLockStatus = messageBasicInfo.lockStatus;
                                if (newLockStatus != lockStatus) {
                                    lockStatus = newLockStatus;
                                    setDeviceLockStatus(lockStatus);
                                    hasUnlockOnce = true;
                                }
                            }

                            if (newFuselageAngle != fuselageAngle){
                                fuselageAngle = newFuselageAngle;
                                setFuselageAngleInnerCircle(fuselageAngle);
                            }

                            if (newScaleCount != scaleCount){
                                scaleCount = newScaleCount;
                                setDroneHeadDirectionScale(scaleCount);
                            }
                            break;

                        case 3:
                            MessageMotionData messageMotionData = (MessageMotionData) message;
                            // Height arrives in tenths of a metre; 123 becomes 12.3 and is shown
                            // as "H: 12.3M".
                            float newCurrentHeight = messageMotionData.height / 10f;
                            if(newCurrentHeight != currentHeight){
                                currentHeight = newCurrentHeight;
                                tvDroneCurrentHeight.setText("H: " + decimalFormat.format(currentHeight) + "M");
                            }
                            break;

                        case 4:
                            MessageGPSCoordinatesReceive messageGPSCoordinatesReceive = (MessageGPSCoordinatesReceive) message;
                            float newLongitude = messageGPSCoordinatesReceive.longitude;
                            float newLatitude = messageGPSCoordinatesReceive.latitude;
                            if(newLongitude != longitude || newLatitude != latitude){
                                longitude = newLongitude;
                                latitude = newLatitude;
                            }
                            break;

                        case 5:
                            MessageElectricInformation messageElectricInformation = (MessageElectricInformation) message;

                            // The voltage field is used directly as a percentage for the battery
                            // icon and the takeoff check.
                            int newDronePowerStatus = messageElectricInformation.votage;
                            int newHeadDirection = 0 - messageElectricInformation.reserveShort3;
                            int newAngleRelativeToPhone = messageElectricInformation.reserveShort4;

                            if (newDronePowerStatus != dronePowerStatus) {
                                dronePowerStatus = newDronePowerStatus;
                                setDronePowerStatusInView(dronePowerStatus);
                                // Same 30% threshold as the takeoff check, so the low-power dialog
                                // closes when takeoff becomes possible again.
                                if (dronePowerStatus >= 30) {
                                    closeCurrentShowDialog(DIALOG_TYPE_POWER_DIALOG);
                                }
                            }

                            if(newHeadDirection != headDirection){
                                headDirection = newHeadDirection;
                                setHeadDirection(headDirection);
                            }

                            if(newAngleRelativeToPhone != angleRelativeToPhone){
                                angleRelativeToPhone = newAngleRelativeToPhone;
                            }
                            break;

                        case 10:
                            MessageAPPACK messageAPPACK = (MessageAPPACK) message;
                            int ackDeviceId = messageAPPACK.ackDeviceId;
                            // Masking with 0xFF reads the byte as unsigned, so a byte of -128
                            // becomes 128, whose hex text is "80".
                            int ackCmdType = messageAPPACK.ackCmdType & 0xFF;
                            int ackExecutionResults = messageAPPACK.reserveByte3;
                            if (ackDeviceId == 1) {
                                if (Integer.toHexString(ackCmdType).toUpperCase().equals("80") && ackExecutionResults == 1) {
                                    // The first two matching ACKs are only counted, and the third
                                    // stops the resend thread and marks the attitude as saved; the
                                    // count is reset whenever the thread starts or stops.
                                    if (receiveAttitudeSavedCount < 2) {
                                        receiveAttitudeSavedCount++;
                                        return;
                                    }
                                    stopSendingAttitudeSetPacketThread();
                                    if (setAttitudeStatus == ATTITUDE_STATUS_START_NOT_FINISH) { // 姿态设置还没有完成
                                        stopRotate(ivSetAttitude);
                                        showShortToast(getString(R.string.fly_control_attitude_finish));
                                        ivSetAttitude.setImageResource(R.drawable.ic_at_saved);
                                        setAttitudeStatus = ATTITUDE_STATUS_START_FINISH;
                                    }
                                }
                            }
                            break;

                        default:
                            LogUtils.e("UNKNOWN FLY CONTROL MESSAGE - cmdType = " + cmdType);
                            break;
                    }

                } else if (deviceId == 2) {
                    switch (cmdType) {

                        case 0: // 广播信号
                        case 1:
                            break;

                        default:
                            LogUtils.e("UNKNOWN GRAB DEVICE MESSAGE - cmdType = " + cmdType);
                            break;
                    }
                } else if (deviceId == 3) {
                    switch (cmdType) {

                        case 0: // 广播信号
                        case 1:
                            break;

                        default:
                            LogUtils.e("UNKNOWN LED MATRIX DEVICE MESSAGE - cmdType = " + cmdType);
                            break;
                    }
                } else if (deviceId == 4) {
                    switch (cmdType) {

                        case 0: // 广播信号
                            break;

                        default:
                            LogUtils.e("UNKNOWN SEARCHLIGHT DEVICE MESSAGE - cmdType = " + cmdType);
                            break;
                    }
                } else if (deviceId == 5) {
                    switch (cmdType) {

                        case 0: // 广播信号
                            break;

                        default:
                            LogUtils.e("UNKNOWN MP3 BUZZ DEVICE MESSAGE - cmdType = " + cmdType);
                            break;
                    }
                }
            } else { // 没有控制包
                switch (cmdType) {
                    case 104:
                        break;
                    default:
                        LogUtils.e("UNKNOWN CONNECTION MESSAGE - cmdType = " + cmdType);
                        break;
                }
            }
        }
    };

    private DialogThread dialogThread = null;

    /**
     * Called every ten seconds by DialogThread while the link is down. If the connection dialog is
     * showing it is dismissed, otherwise it is shown, so it appears on the first tick, disappears
     * on the second and returns on the third.
     */
    Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    if (currentShowDialog != null && currentShowDialogType == DIALOG_TYPE_OTHER_DIALOG) {
                        try{
                            currentShowDialog.dismiss();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        currentShowDialog = null;
                        currentShowDialogType = DIALOG_TYPE_NOT_SHOW_DIALOG;
                    } else {
                        try {
                            // After doExit has cleared dialogThread, a late tick does not reopen
                            // the dialog.
                            if (dialogThread != null) {
                                showConnectionExceptionDialog();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Runs UI work posted from worker and timer threads on the main thread.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_CAPTURE_REVIEW:
                    if (lastScreenShot != null) {
                        ivCaptureReview.setImageBitmap(lastScreenShot);
                    }
                    break;
                case AUTOMATIC_ACTION_DONE:
                    switch (automaticShootingMode) {
                        case 1:
                            // Closing counterpart of the selfie packet with argument 1 that
                            // sendPrepareUdpPacket sends at connect time in automatic mode.
                            UdpPacket udpPacket = GenerateSendPacket.generateSelfiePhotoPacket(2);
                            sendUdpPacket(udpPacket);
                            break;
                    }
                    break;
                case CAPTURE_PICTURE:
                    // A scheduled photo is skipped while recording or while a camera request is
                    // pending.
                    if (!recordingOn && !isCaptureRecordRunning) {
                        capturePicture();
                    }
                    break;
                // START_RETURN_HOME sends the return-home packet. STOP_RETURN_HOME is the timeout path and only
                // resets the state and tells the user. Both stop GPS location and the icon flicker
                // and clear hasStartReturnHome.
                case START_RETURN_HOME:
                    stopGPSLocation();
                    doSendReturnHomePacket();
                    hasStartReturnHome = false;
                    stopFlick(ivReturnHome);
                    break;
                case STOP_RETURN_HOME:
                    stopGPSLocation();
                    hasStartReturnHome = false;
                    stopFlick(ivReturnHome);
                    showShortToast(getString(R.string.fly_control_return_home_timeout));
                    break;
                case EMERGENCY_STOP:
                    showShortToast(getString(R.string.fly_control_emergency_power_off));
                    // The stop packet is sent on a worker thread so its 20 ms pauses do not block
                    // the main thread.
                    doSendEmergencyStopPacket();
                    break;
            }
        }
    };

    private final static int START_STATUS = 1;

    /**
     * Packets built once when the fragment is constructed and reused by the resend threads and
     * exitModeFright.
     */
    private final UdpPacket startRotateUdpPacket = GenerateSendPacket.generateRotateModePacket(START_STATUS);
    private final UdpPacket stopRotateUdpPacket = GenerateSendPacket.generateRotateModePacket(0);
    private final UdpPacket setAttitudePacket = GenerateSendPacket.generateAttitudeSetPacket(4, 0);
    /**
     * Loop condition of SendingAttitudeSetPacketThread; set before the thread starts and cleared
     * to end it.
     */
    private boolean startAttitudeSet = false;
    private int receiveAttitudeSavedCount = 0;

    /**
     * Packs the automatic-shooting mode, first mask layout and tutorial into the arguments that
     * onCreateView reads back under the same keys.
     */
    public static FlyControlActivityFragment newInstance(int automaticShootingMode, int maskLayoutID,
                                                         LocalTutorialListEntity.TutorialListEntity tutorialEntity) {
        FlyControlActivityFragment fragment = new FlyControlActivityFragment();
        Bundle b = new Bundle();
        b.putInt("fly_control_automatic_shooting", automaticShootingMode);
        b.putInt("maskLayoutID", maskLayoutID);
        b.putSerializable("fly_control_tutorial_entity", tutorialEntity);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fly_control,container,false);
        ButterKnife.bind(this,view);

        // Missing arguments default to 0: manual shooting and no mask layout.
        automaticShootingMode = getArguments().getInt("fly_control_automatic_shooting", 0);
        maskLayoutID = getArguments().getInt("maskLayoutID",0);

        tutorialEntity = (LocalTutorialListEntity.TutorialListEntity) getArguments().getSerializable("fly_control_tutorial_entity");

        ivTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Outside automatic mode a photo needs a live link, no recording in progress and
                // no pending camera request; a second tap during a pending request is ignored.
                if (automaticShootingMode == 0) {
                    if (!wifiIsConnectedToDrone){
                        showShortToast(getString(R.string.fly_control_need_reconnect_to_continue));
                    }else if (!recordingOn) {
                        if (!isCaptureRecordRunning)
                            capturePicture();
                    }else
                        showShortToast(getString(R.string.fly_control_capture_while_recording_notice));
                } else if (!takePhotoToast){
                    showShortToast(getString(R.string.automatic_shooting_notice));
                    takePhotoToast = true;
                }
            }
        });

        ivStartRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (automaticShootingMode == 0) {
                    if (!wifiIsConnectedToDrone)
                        showShortToast(getString(R.string.fly_control_need_reconnect_to_continue));
                    else{
                        // Starts only when idle and not recording; a missing SD card produces a
                        // notice but does not stop the request.
                        if (!isCaptureRecordRunning && !recordingOn) {
                            /* Show No SD Card Notice */
                            if (needInsertSDCard)
                                showShortToast(getString(R.string.fly_control_sdcard_needed));
                            startRecordVideo();
                        }
                    }
                }else if (!takeVideoToast) {
                    takeVideoToast =true;
                    showShortToast(getString(R.string.automatic_shooting_notice));
                }
            }
        });

        ivStopRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if (automaticShootingMode == 0) {
                    if (!wifiIsConnectedToDrone)
                        showShortToast(getString(R.string.fly_control_need_reconnect_to_continue));
                    else{
                        if (!isCaptureRecordRunning && recordingOn) {
                            stopRecordVideo();
                        }
                    }
               }else if (!takeVideoToast) {
                   takeVideoToast =true;
                   showShortToast(getString(R.string.automatic_shooting_notice));
               }

            }
        });

        ivCaptureReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no screenshots only a notice is shown; otherwise the stream is stopped and
                // the preview opens at the newest entry.
                if (Utility.isCollectionEmpty(screenshotList)) {
                    showShortToast(getString(R.string.fly_control_capture_review_none));
                }else {
                    sendMessageToStopVideoStream();
                    Intent intent = new Intent(getActivity(), MediaPreviewInFlyControlActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(MediaPreviewInFlyControlActivity.PREVIEW_ALBUM_LIST, (Serializable) screenshotList);
                    // The newest screenshot is the last element, since videoViewShotCutEnd
                    // appends.
                    bundle.putInt(MediaPreviewInFlyControlActivity.PREVIEW_CURRENT_POSITION, screenshotList.size()-1);
                    intent.putExtras(bundle);
                    // Request code 14 matches the case in onActivityResult.
                    getActivity().startActivityForResult(intent, 14);
                    getActivity().overridePendingTransition(0,0);
                }
            }
        });

        leftRocker.setListener(new RockerView.RockerListener() {
            @Override
            public void callback(int eventType, int currentAngle, int rockerRadius, int areaRadius, int distance, int offsetX, int offsetY) {
                // Event 1 shifts the stick view and heading ring by the negated offset and
                // vibrates, event 2 updates yaw and climb from the stick position, and event 3
                // recentres everything and zeroes both values.
                switch (eventType) {
                    case 1:

                        //x y 相对于摇杆中心点的 x y轴 偏移量
                        int moveX = 0 - offsetX;
                        // The stick view and the heading ring are moved together so the ring stays
                        // centred on the stick.
                        int moveY = 0 - offsetY;

                        leftRocker.setTranslationX(moveX);
                        leftRocker.setTranslationY(moveY);
                        rivHeadDirection.setTranslationX(moveX);
                        rivHeadDirection.setTranslationY(moveY);

                        vibrator.vibrate(VIBRATE_TIME_M);
                        break;

                    case 2:
                        // An angle or distance of 0 or less is treated as centred and zeroes both
                        // values.
                        if (currentAngle <= 0 || distance <= 0) {
                            currentYAW = 0;
                            currentHeightSpeed = 0;
                        } else {
                            /**
                             * Use the area radius to replace the rocker radius
                             * */
                            int yawValue = offsetX * 1450 / areaRadius;
                            // Scales against the area radius so full output comes before the edge;
                            // with areaRadius 200, offsetY 100 gives 725, and offsetY 150 gives
                            // 1087, which the clamp trims to 1000.
                            int heightSpeedValue = offsetY * 1450 / areaRadius;

                            /**
                             * Normalize the value between +1000 & -1000
                             * */
                            if (yawValue < -1000) {
                                yawValue = -1000;
                            } else if (yawValue > 1000) {
                                yawValue = 1000;
                            }

                            if (heightSpeedValue < -1000) {
                                heightSpeedValue = -1000;
                            } else if (heightSpeedValue > 1000) {
                                heightSpeedValue = 1000;
                            }

                            currentYAW = yawValue;
                            currentHeightSpeed = heightSpeedValue;

                            // Update Tutorial action status
                            if (tutorialId != 0) {
                                // Angle sectors: up to 45 or above 315 is right, over 45 to 135 is
                                // up, over 135 to under 225 is left, and 225 to 315 is down. Only
                                // the sector matching currentStep advances the tutorial.
                                if (!(currentAngle > 45 && currentAngle <= 315)) {
                                    if (currentStep == T_STEP_RIGHT){
                                        updateTutorialActionStatus();
                                    }
                                }else{
                                    if (currentAngle <= 135){
                                        if (currentStep == T_STEP_UP){
                                            updateTutorialActionStatus();
                                        }
                                    }else if(currentAngle < 225) {
                                        if (currentStep == T_STEP_LEFT){
                                            updateTutorialActionStatus();
                                        }
                                    }else {
                                        if (currentStep == T_STEP_DOWN){
                                            updateTutorialActionStatus();
                                        }
                                    }

                                }
                            }
                        }
                        break;

                    case 3:
                        // Releasing the stick zeroes both values, so OptimizedControlThread stops
                        // sending once the right stick is also centred.
                        currentYAW = 0;
                        currentHeightSpeed = 0;

                        leftRocker.setTranslationX(0);
                        leftRocker.setTranslationY(0);
                        rivHeadDirection.setTranslationX(0);
                        rivHeadDirection.setTranslationY(0);

                        break;

                    default:
                        break;
                }
            }
        });

        rightRocker.setListener(new RockerViewRight.RockerListener() {
            @Override
            public void callback(int eventType, int currentAngle, int rockerRadius, int areaRadius, int distance, int offsetX, int offsetY) {
                switch (eventType) {
                    case 1:

                        //x y 相对于摇杆中心点的 x y轴 偏移量
                        int moveX = 0 - offsetX;
                        int moveY = 0 - offsetY;

                        // Unlike the left stick, only the right stick view moves; the heading ring
                        // stays in place.
                        rightRocker.setTranslationX(moveX);
                        rightRocker.setTranslationY(moveY);

                        vibrator.vibrate(VIBRATE_TIME_M);
                        break;

                    case 2:
                        if (currentAngle <= 0 || distance <= 0) {
                            currentROL = 0;
                            currentPIT = 0;
                        } else {
                            /**
                             * Use the area radius to replace the rocker radius
                             * */
                            int rolValue = ((0 - offsetX) * 1450) / areaRadius;
                            // Roll uses the negated x offset and pitch the y offset, both scaled
                            // like the left stick; with areaRadius 200 and offsetX -100, roll
                            // becomes 725.
                            int pitValue = (offsetY * 1450) / areaRadius;

                            /**
                             * Normalize the value between +1000 & -1000
                             * */
                            if (rolValue < -1000) {
                                rolValue = -1000;
                            } else if (rolValue > 1000) {
                                rolValue = 1000;
                            }

                            if (pitValue < -1000) {
                                pitValue = -1000;
                            } else if (pitValue > 1000) {
                                pitValue = 1000;
                            }

                            currentROL = rolValue;
                            currentPIT = pitValue;

                            if (tutorialId != 0) {
                                // Same sectors as the left stick, mapped to the rightward,
                                // forward, leftward and backward tutorial steps.
                                if (!(currentAngle > 45 && currentAngle <= 315)) {
                                    if (currentStep == T_STEP_RIGHTWARD){
                                        updateTutorialActionStatus();
                                    }
                                }else{
                                    if (currentAngle <= 135){
                                        if (currentStep == T_STEP_FORWARD){
                                            updateTutorialActionStatus();
                                        }
                                    }else if(currentAngle < 225) {
                                        if (currentStep == T_STEP_LEFTWARD){
                                            updateTutorialActionStatus();
                                        }
                                    }else {
                                        if (currentStep == T_STEP_BACKWARD){
                                            updateTutorialActionStatus();
                                        }
                                    }

                                }
                            }
                        }
                        break;

                    case 3:
                        // Zeroing here ends roll and pitch output; the accelerometer writes the
                        // same fields only while the sensor switch is on, when this stick is
                        // hidden.
                        currentROL = 0;
                        currentPIT = 0;

                        rightRocker.setTranslationX(0);
                        rightRocker.setTranslationY(0);

                        break;

                    default:
                        break;
                }
            }
        });

        ivSensorSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!wifiIsConnectedToDrone)
                    showShortToast(getString(R.string.fly_control_need_reconnect_to_continue));
                else {
                    // Tutorial 5 practises the sticks, so the sensor switch is refused while it
                    // runs.
                    if (tutorialId == 5){
                        showShortToast(getString(R.string.fly_control_sensor_disabled));

                    }else {
                        // The sensor cannot be toggled during a flight mode. Turning it off
                        // unregisters the listener, zeroes roll and pitch and shows the right
                        // stick again.
                        if (currentFlightMode != INIT_MODE) {
                            showShortToast(getString(R.string.fly_control_need_exit_mode_proceed));
                        } else if (sensorSwitchOn) {
                            sensorSwitchOn = false;
                            showShortToast(getString(R.string.fly_control_sensor_off));

                            mSensorManager.unregisterListener(mSensorEventListener);
                            if (currentROL != 0 || currentPIT != 0) {
                                currentROL = 0;
                                currentPIT = 0;
                            }
                            ivSensorSwitch.setImageResource(R.drawable.ic_sensor_off);
                            rightRocker.setVisibility(View.VISIBLE);

                            //update the tutorial status
                            if (tutorialId != 0) {
                                if (currentStep == T_STEP_SENSOR_OFF) {
                                    updateTutorialActionStatus();
                                }
                            }
                        } else {
                            // Turning the sensor on requires the drone to be airborne; once on,
                            // the right stick is hidden so the two inputs do not fight over roll
                            // and pitch.
                            if (currentFlyStatus == DRONE_LAND) {
                                showShortToast(getString(R.string.fly_control_sensor_need_takeoff));
                            } else {
                                sensorSwitchOn = true;
                                showShortToast(getString(R.string.fly_control_sensor_on));

                                // The fastest delivery rate; each event overwrites roll and pitch,
                                // and the control thread samples them every 50 ms.
                                mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_FASTEST);
                                ivSensorSwitch.setImageResource(R.drawable.ic_sensor_on);
                                rightRocker.setVisibility(View.INVISIBLE);

                                //update the tutorial status
                                if (tutorialId != 0) {
                                    if (currentStep == T_STEP_SENSOR_ON) {
                                        updateTutorialActionStatus();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        // Mode menus start hidden; the function button opens level 2, and entering a mode shows
        // level 3.
        llLevel2.setVisibility(View.GONE);
        llLevel3.setVisibility(View.GONE);
        ivFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no active mode the button toggles the mode menu and its icon; during a mode
                // the same button exits that mode.
                if (automaticShootingMode == 0) {
                    if (currentFlightMode == INIT_MODE) {
                        if (llLevel2.isShown()) {
                            llLevel2.setVisibility(View.GONE);
                            ivFunction.setImageResource(R.drawable.ic_function);
                        } else {
                            llLevel2.setVisibility(View.VISIBLE);
                            ivFunction.setImageResource(R.drawable.ic_exit_mode);
                        }
                    } else {
                        exitModeFright(currentFlightMode);
                    }
                }else if (!modeFlightToast) {
                    modeFlightToast =true;
                    showShortToast(getString(R.string.automatic_shooting_notice));
                }

            }
        });

        ivFollowMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!wifiIsConnectedToDrone)
                    showShortToast(getString(R.string.fly_control_need_reconnect_to_continue));
                else{
                    // Follow-me checks, in order: a link, a known series, a series other than
                    // SERIES_LIST.get(1), the sensor switch off, the phone's GPS provider on, the
                    // drone airborne and a GPS quality of at least 6.
                    if (currentSeriesType == null)
                        showShortToast(getString(R.string.settings_current_series_none));
                    else {
                        if (currentSeriesType.equals(ApiUrlConstant.SERIES_LIST.get(1)))
                            showLongToast(getString(R.string.settings_current_series_not_support));
                        else {
                            if (sensorSwitchOn)
                                showShortToast(getString(R.string.fly_control_need_sensor_off));
                            else {
                                if (hasStartReturnHome)
                                    showShortToast(getString(R.string.fly_control_return_home_running));
                                // Recreated because stopGPSLocation sets the manager to null after
                                // each follow or return session.
                                if (gpsLocationManager == null){
                                    gpsLocationManager = GPSLocationManager.getInstances(getActivity());
                                }
                                if (!gpsLocationManager.isGPSProviderEnabled()){
                                    showOpenGPSDialog();
                                }else {
                                    if (currentFlyStatus != DRONE_LAND) {
                                        // Requires the drone's GPS quality report to be 6 or
                                        // higher before the confirmation dialog appears.
                                        if (gpsQuality >= 6)
                                            showFollowMeConfirmDialog();
                                        else
                                            showShortToast(getString(R.string.fly_control_no_gps_signal));
                                    }else
                                        showShortToast(getString(R.string.fly_control_follow_me_need_takeoff));
                                }
                            }
                        }
                    }
                }
            }
        });

        ivRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!wifiIsConnectedToDrone)
                    showShortToast(getString(R.string.fly_control_need_reconnect_to_continue));
                else{
                    if (sensorSwitchOn)
                        showShortToast(getString(R.string.fly_control_need_sensor_off));
                    else {
                        // Rotate mode needs the drone airborne and the sensor switch off; the mode
                        // starts only after the dialog is confirmed.
                        if (currentFlyStatus == DRONE_LAND)
                            showShortToast(getString(R.string.fly_control_rotate_need_takeoff));
                        else
                            showRotateConfirmDialog();
                    }
                }
            }
        });

        ivEmergency.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!wifiIsConnectedToDrone)
                    showShortToast(getString(R.string.fly_control_need_reconnect_to_continue));
                else {
                    // Only a long press triggers the emergency stop, and only while airborne; the
                    // event is consumed in every case.
                    if (currentFlyStatus == DRONE_LAND)
                        showShortToast(getString(R.string.fly_control_emergency_power_off_notice));
                    else{
                        uiHandler.sendMessage(uiHandler.obtainMessage(EMERGENCY_STOP));
                        vibrator.vibrate(VIBRATE_TIME_L);
                    }
                }
                return true;
            }
        });

        ivReturnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!wifiIsConnectedToDrone)
                    showShortToast(getString(R.string.fly_control_need_reconnect_to_continue));
                else {
                    // Return-home checks, in order: a link, a supported series, no active mode,
                    // sensor off, no return already running, the phone GPS provider on, the drone
                    // airborne, drone coordinates received and GPS quality of at least 6.
                    if (currentSeriesType == null)
                        showShortToast(getString(R.string.settings_current_series_none));
                    else {
                        if (currentSeriesType.equals(ApiUrlConstant.SERIES_LIST.get(1)))
                            showLongToast(getString(R.string.settings_current_series_not_support));
                        else {
                            if (currentFlightMode != INIT_MODE)
                                showShortToast(getString(R.string.fly_control_need_exit_mode_proceed));
                            else if (sensorSwitchOn)
                                showShortToast(getString(R.string.fly_control_need_sensor_off));
                            else if (hasStartReturnHome)
                                showShortToast(getString(R.string.fly_control_return_home_is_running));
                            else {
                                if (gpsLocationManager == null){
                                    gpsLocationManager = GPSLocationManager.getInstances(getActivity());
                                }
                                if (!gpsLocationManager.isGPSProviderEnabled()){
                                    showOpenGPSDialog();
                                }else {
                                    // Drone coordinates of 0,0 mean no position has arrived since
                                    // the last reconnect, so return home is refused.
                                    if (currentFlyStatus == DRONE_LAND)
                                        showShortToast(getString(R.string.fly_control_return_home_need_takeoff));
                                    else if (longitude == 0 && latitude == 0)
                                        showShortToast(getString(R.string.fly_control_return_home_no_coordinates));
                                    else {
                                        if (gpsQuality >=  6)
                                            showReturnHomeConfirmDialog();
                                        else
                                            showShortToast(getString(R.string.fly_control_no_gps_signal));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        ivTakeoffOrLand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (automaticShootingMode == 0) {

                    if (!wifiIsConnectedToDrone) {
                        showShortToast(getString(R.string.fly_control_need_reconnect_to_continue));
                    } else {

                        //Check drone status before takeoff
                        if (currentFlyStatus == DRONE_LAND) {

                            // Pre-flight checks run only while landed and stop at the first
                            // failure: battery below 30, signal below 70, calibration not 1, then
                            // temperature not 1.
                            if (dronePowerStatus < 30) {
                                showLowPowerDialog();
                                return;
                            }

                            if (controlSignalQuality < 70) {
                                showLowWifiSignalDialog();
                                return;
                            }

                            if (calibration != 1) {
                                showDroneCalibrationDialog(1);
                                return;
                            }

                            if (temperature != 1) {
                                showTemperatureInitializeDialog();
                                return;
                            }

                        }

                        // The literal 2 is DRONE_LAND and leads to the takeoff dialog; every
                        // airborne status leads to the landing dialog.
                        switch (currentFlyStatus) {
                            case 2:
                                takeDroneFlyActionWithConfirmDialog(1);
                                break;
                            case 1:
                            case 3:
                            case 4:
                            case 5:
                                takeDroneFlyActionWithConfirmDialog(2);
                                break;
                        }
                    }
                }else if (!takeOffToast) {
                    takeOffToast =true;
                    showShortToast(getString(R.string.automatic_shooting_notice));
                }

            }
        });

        ivSetAttitude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!wifiIsConnectedToDrone){
                    showShortToast(getString(R.string.fly_control_need_reconnect_to_continue));
                }else {
                    // Cycles 0 → 1 when tapped while airborne, starting the resend thread; 1 only
                    // repeats the in-progress notice; the ACK handler moves 1 → 2; tapping at 2
                    // resets to 0 so the attitude can be saved again.
                    switch (setAttitudeStatus) {
                        case 0:
                            if (currentFlyStatus != DRONE_LAND) {
                                /* Send order to drone */
                                startSendingAttitudeSetPacketThread();
                                setAttitudeStatus = 1;

                                ivSetAttitude.setImageResource(R.drawable.ic_at_saving);
                                startRotate(ivSetAttitude);

                                showShortToast(getString(R.string.fly_control_attitude_doing));

                            } else
                                showShortToast(getString(R.string.fly_control_attitude_need_takeoff));
                            break;
                        case 1:
                            showShortToast(getString(R.string.fly_control_attitude_doing));
                            break;
                        case 2:
                            showShortToast(getString(R.string.fly_control_attitude_finish));

                            ivSetAttitude.setImageResource(R.drawable.ic_at_init);
                            setAttitudeStatus = 0;
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doExit();
            }
        });

        // The tutorial starts last, because its masks call performClick on buttons whose listeners
        // are set above.
        recordingTimerLayout.setVisibility(View.INVISIBLE);
        startExecuteTutorial(tutorialEntity);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retains the instance across configuration changes, so the fields and worker threads
        // above survive recreation of the activity.
        setRetainInstance(true);
        // Prepares the screenshot folder, deleting files left from earlier sessions so the folder
        // matches the empty screenshotList.
        screenshotDir = buildNewScreenshotFileDirectory();

        //get screen height and width
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        // Screen size is read here, before initLayoutToPlayVideoStream sizes the video container
        // with it.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        screenWidth = outMetrics.widthPixels;
        screenHeight = outMetrics.heightPixels;

        LogUtils.d("获取到屏幕宽高： width = " + screenWidth + ", height = " + screenHeight);

        //obtain SensorManager and information
        mSensorManager = (SensorManager) getActivity().getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        //If no SensorManager, log it
        if (mSensorManager == null) {
            LogUtils.e("Phone does not support SensorManager!");
        }
        // The accelerometer is the sensor that mSensorEventListener reads when the sensor switch
        // is turned on.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        //init vibrator
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        //init gps location manager
        gpsLocationManager = GPSLocationManager.getInstances(getActivity());

        //init layout to play video stream
        initLayoutToPlayVideoStream();

        //get wifi connect status and send data when it is connected
        wifiIsConnectedToDrone = mainApp.isWifiHasConnectedToDrone();
        // Startup counterpart of handleDeviceConnected when the link is already up: it installs
        // the camera callback, starts the stream, reads the series, asks for SD status, applies
        // settings and opens UDP.
        if (wifiIsConnectedToDrone) {
            //set callBack listener
            RPToolUtil.getInstance().setCallbackListener(rpToolCallbackListener);

            //open the channel of video stream
            sendMessageToStartVideoStream();

            parentView.setVisibility(View.VISIBLE);

            currentSeriesType = mainApp.getCurrentSeriesType();

            getCameraSdCardStatus();

            //apply saved shooting settings
            setShootingSettings();

            //start udp connection and send data
            startUdpConnection();
        } else {
            parentView.setVisibility(View.GONE);
        }

        // The receiver is registered after the initial state is set, so later broadcasts only act
        // on changes; onDestroy unregisters it.
        initLocalBroadcastReceiver();
    }

    /**
     * init local broadcast receiver for wifi connect status
     */
    public void initLocalBroadcastReceiver() {
        // Listens only for the app's connectivity-change action through the local broadcast
        // manager.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        mFilter = new IntentFilter();
        mFilter.addAction("com.draledex.flight.connectivity.change.LOCAL_BROADCAST");
        localBroadcastManager.registerReceiver(mReceiver, mFilter);
    }

    /**
     * handle device connectivity
     */
    private void handleDeviceConnected(){
        //set callBack listener
        RPToolUtil.getInstance().setCallbackListener(rpToolCallbackListener);

        //open the channel of video stream
        sendMessageToStartVideoStream();

        // Reconnect sequence: camera callback and stream first, then series, SD status and
        // settings, then a reset of position and lock state before UDP is reopened.
        currentSeriesType = mainApp.getCurrentSeriesType();
        getCameraSdCardStatus();
        //apply saved shooting settings
        setShootingSettings();

        //init value
        longitude = 0.000000f;
        // Cleared so return home waits for a fresh drone position after reconnecting.
        latitude = 0.000000f;
        lockStatus = 0;
        // Allows the next lock report to be forwarded to the new connection.
        hasUnlockOnce = false;

        //start udp connection and send data
        startUdpConnection();

        // Closes the connection-exception dialog; DialogThread ends by itself once it sees
        // wifiIsConnectedToDrone, which the receiver set before calling here.
        closeCurrentShowDialog(6);
        parentView.setVisibility(View.VISIBLE);
    }

    /**
     * exit activity and release resources
     */
    public void doExit() {
        //cannot exit while recording
        if (recordingOn && wifiIsConnectedToDrone) {
            //exit while recording, give notice
            showShortToast(getString(R.string.fly_control_exit_while_recording));
        } else {
            //send message to stop video player
            sendMessageToStopVideoStream();

            // Exiting while recording is refused only while connected. Exiting while flying is
            // allowed and only shows a notice, after the stream stop has been requested.
            if ((currentFlyStatus != DRONE_LAND) && wifiIsConnectedToDrone) {
                //exit while flying, give notice
                showShortToast(getString(R.string.fly_control_exit_while_flying));
            }

            // Every resend worker is stopped before the connection closes; stopUdpConnection also
            // stops the joystick thread.
            stopSendingRotatePacketThread();
            stopSendingAttitudeSetPacketThread();
            stopTakeoffLandThread();
            stopFollowMeThread();
            stopUdpConnection();

            closeCurrentShowDialog(8);

            // Clearing dialogThread also keeps dialogHandler from reopening the connection dialog
            // on a late tick.
            if (dialogThread != null) {
                if (dialogThread.isAlive() && !dialogThread.isInterrupted()) {
                    dialogThread.interrupt();
                }
                dialogThread = null;
            }

            if (sendPayloadThread != null) {
                if (sendPayloadThread.isAlive() && !sendPayloadThread.isInterrupted()) {
                    sendPayloadThread.interrupt();
                }
                sendPayloadThread = null;
            }

            // finish comes from the base fragment class.
            finish();
        }
    }

    /**
     * key listener for 'back' in FLY CONTROL ACTIVITY
     */
    @Override
    public void onBackPressed() {
        // The system back key follows the same path as the on-screen back button, including the
        // refusal while recording.
        doExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 14:
                if (resultCode == Activity.RESULT_OK) {
                    // The preview screen must supply both extras on RESULT_OK, because casting a
                    // missing extra to int throws.
                    int action = (int) data.getSerializableExtra(MediaPreviewInFlyControlActivity.PREVIEW_ALBUM_ACTION);
                    int actionFileType = (int) data.getSerializableExtra(MediaPreviewInFlyControlActivity.PREVIEW_FILE_TYPE);
                    if (action == MediaPreviewInFlyControlActivity.ACTION_DELETE) {
                        switch (actionFileType) {
                            default:
                                break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * interrupt sensor configuration while wifi or connection down
     */
    private void interruptSensorViewWhileConnectDown() {
        // Same teardown as turning the sensor off by hand, without the tutorial update; it runs
        // only if the sensor was on.
        if (sensorSwitchOn) {
            //On && now, turn off unConditionally
            sensorSwitchOn = false;
            showShortToast(getString(R.string.fly_control_sensor_off));

            mSensorManager.unregisterListener(mSensorEventListener);

            //about to turn off, reset current pit and roll to 0
            if (currentROL != 0 || currentPIT != 0) {
                currentROL = 0;
                currentPIT = 0;
            }

            ivSensorSwitch.setImageResource(R.drawable.ic_sensor_off);
            rightRocker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * start to send joystick control packet
     */
    private void startOptimizedControlThread() {
        // Creates the thread only when none is referenced, so repeated connects do not start a
        // second sender.
        if (optimizedControlThread == null) {
            optimizedControlThread = new OptimizedControlThread();
            optimizedControlThread.start();
        }
    }

    /**
     * stop sending joystick control packet
     */
    private void stopOptimizedControlThread() {
        // The interrupt only cuts the current sleep; the thread ends when its link flag turns
        // false.
        if (optimizedControlThread != null) {
            if (optimizedControlThread.isAlive() && !optimizedControlThread.isInterrupted()) {
                optimizedControlThread.interrupt();
            }
            optimizedControlThread = null;
        }
    }

    /**
     * start to send auto takeoff/land packet
     */
    private void startTakeoffLandThread() {
        // The thread decides takeoff or landing from currentFlyStatus when it starts, and
        // switchDroneFlightStatus stops it when a new status is reported.
        if (takeoffLandThread == null) {
            takeoffLandThread = new TakeoffLandThread();
            takeoffLandThread.start();
        }
    }

    /**
     * stop sending auto takeoff/land packet
     */
    private void stopTakeoffLandThread() {
        // An interrupt ends this thread at once, because its catch sits outside the resend loop.
        if (takeoffLandThread != null) {
            if (takeoffLandThread.isAlive() && !takeoffLandThread.isInterrupted()) {
                takeoffLandThread.interrupt();
            }
            takeoffLandThread = null;
        }
    }

    /**
     * start to send follow me mode packet
     */
    private void startFollowMeThread() {
        // Started by enterModeFright after currentFlightMode is set, so the thread's loop
        // condition already holds.
        if (followMeThread == null) {
            followMeThread = new FollowMeThread();
            followMeThread.start();
        }
    }

    /**
     * stop sending follow me mode packet
     */
    private void stopFollowMeThread() {
        // The thread also ends by itself within 200 ms once currentFlightMode leaves FOLLOW_MODE.
        if (followMeThread != null) {
            if (followMeThread.isAlive() && !followMeThread.isInterrupted()) {
                followMeThread.interrupt();
            }
            followMeThread = null;
        }
    }

    /**
     * start gps locating
     */
    private void startGPSLocation() {

        // A listener that is already running is stopped first so that only one GPS session feeds
        // the fields.
        if (gpsLocationManager != null && gpsListened) {
            LogUtils.e("Start GPS location when the service has been listened, May cause error!");
            gpsLocationManager.stop();
        }

        // Follow mode takes priority; otherwise a pending return home gets a fresh fix counter and
        // its own listener.
        if (currentFlightMode == FOLLOW_MODE) {
            gpsLocationManager.start(new FollowMeListener(), true);
            gpsListened = true;
        } else if (hasStartReturnHome) {
            getReturnHomeGPSCounts = 0;
            gpsLocationManager.start(new ReturnHomeListener(), true);
            gpsListened = true;
        }
    }

    /**
     * stop gps locating
     */
    private void stopGPSLocation() {
        // Also drops the manager reference, so callers must obtain a new one before the next
        // start.
        if (gpsLocationManager != null && gpsListened) {
            gpsLocationManager.stop();
            gpsLocationManager = null;
            gpsListened = false;
        }
    }

    /**
     * recording status switch
     *
     * @param startRecord true for on, false for off
     */
    private void switchRecordStatus(boolean startRecord) {
        // true shows the stop button and the timer row; false shows the start button and hides the
        // row, keeping its space.
        if (startRecord) {
            ivStartRecord.setVisibility(View.GONE);
            ivStopRecord.setVisibility(View.VISIBLE);
            recordingTimerLayout.setVisibility(View.VISIBLE);
        } else {
            ivStartRecord.setVisibility(View.VISIBLE);
            ivStopRecord.setVisibility(View.GONE);
            recordingTimerLayout.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * interrupt recording configuration while wifi or connection down
     */
    private void interruptRecordingViewWhileConnectDown() {
        // Resets the recording UI locally when the link drops, since no camera reply will arrive
        // to do it.
        if (recordingOn) {
            isCaptureRecordRunning = false;
            recordingOn = false;
            switchRecordStatus(false);
            recordingTimer.stop();
        }
    }

    /**
     * capture picture event
     */
    private void capturePicture() {
        // Marks a request as pending, sends the request without a payload and arms a five-second
        // timeout; the reply is handled in the 41017 case of rpToolCallbackListener, which cancels
        // the timer.
        isCaptureRecordRunning = true;
        IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(),
                41016, null, 0);
        RPToolUtil.getInstance().sendIOCtrlMsg(msg);

        // The timer field is shared by all camera requests, and a new request replaces the
        // reference to the previous timer.
        timer = new Timer();
        try {
            timer.schedule(new TimeOutTask(), 5000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on the timer thread when no reply arrives within five seconds; it clears the pending
     * flag so the buttons work again but leaves the rest of the UI as it is.
     */
    class TimeOutTask extends TimerTask {
        @Override
        public void run() {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            isCaptureRecordRunning = false;
        }
    }

    /**
     * start record video
     */
    private void startRecordVideo() {
        // Sends the record command with argument 1; the result arrives in the 41019 case, which
        // flips recordingOn and starts the chronometer.
        isCaptureRecordRunning = true;
        IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(),
                41018,
                RPIOCtrlDefs.AW_cdr_set_cmd.combindContent(1),
                RPIOCtrlDefs.AW_cdr_set_cmd.getTotalSize());
        RPToolUtil.getInstance().sendIOCtrlMsg(msg);

        timer = new Timer();
        try {
            timer.schedule(new TimeOutTask(), 5000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * stop record video
     */
    private void stopRecordVideo() {
        //how much time the video has been recorded
        String[] currentCount = recordingTimer.getText().toString().split(":");
        // Reads the minutes and seconds from the chronometer text; "00:07" is refused with a
        // notice, while "00:08" or more sends the stop.
        int currentMinute = Integer.parseInt(currentCount[0]);
        int currentSecond = Integer.parseInt(currentCount[1]);

        //at least record 8 seconds approximately
        if (currentMinute == 0 && currentSecond < 8) {
            showShortToast(getString(R.string.fly_control_camera_record_notice));
        } else {
            // Both buttons are hidden and the spinner shown until the 41019 reply restores one of
            // them.
            ivStartRecord.setVisibility(View.GONE);
            ivStopRecord.setVisibility(View.GONE);
            pbStopVideo.setVisibility(View.VISIBLE);

            // The same command as startRecordVideo with argument 0; the reply handler uses
            // recordingOn to read it as a stop.
            IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(),
                    41018,
                    RPIOCtrlDefs.AW_cdr_set_cmd.combindContent(0),
                    RPIOCtrlDefs.AW_cdr_set_cmd.getTotalSize());
            RPToolUtil.getInstance().sendIOCtrlMsg(msg);

            timer = new Timer();
            try {
                timer.schedule(new TimeOutTask(), 5000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * apply saved shooting settings to the camera
     */
    private void setShootingSettings() {
        // Settings are stored as JSON in the application and decoded here; each setter below
        // checks its own range and skips out-of-range values without sending.
        String settingData = mainApp.getShootingSettings();
        ShootingSettings shootingSettings = new Gson().fromJson(settingData, ShootingSettings.class);
        //set capture quality
        setCaptureQuality(shootingSettings.captureQuality);
        //set record quality
        setRecordQuality(shootingSettings.recordQuality);
        //set video watermark
        setTimeWatermark(shootingSettings.timeWatermark);
    }

    /**
     * get the status of SDCARD
     */
    private void getCameraSdCardStatus() {
        // The capacity reply arrives in the 41003 case of rpToolCallbackListener, which updates
        // the storage text.
        IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(),
                41002, null, 0);
        RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    }

    /**
     * get camera configuration
     */
    private void getCameraConfiguration() {
        IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(),
                41012, null, 0);
        RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    }

    /**
     * set capture picture quality
     */
    private void setCaptureQuality(int quality) {
        // Accepts 0 to 4; any other value returns without sending anything.
        if (quality < 0 || quality > 4) {
            return;
        }

        IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(),
                40965,
                RPIOCtrlDefs.AW_cdr_set_cmd.combindContent(quality),
                RPIOCtrlDefs.AW_cdr_set_cmd.getTotalSize());
        RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    }

    /**
     * set video quality
     */
    private void setRecordQuality(int quality) {
        // Accepts 0 to 6; any other value returns without sending anything.
        if (quality < 0 || quality > 6) {
            return;
        }

        IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(),
                40961,
                RPIOCtrlDefs.AW_cdr_set_cmd.combindContent(quality),
                RPIOCtrlDefs.AW_cdr_set_cmd.getTotalSize());
        RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    }

    /**
     * set video watermark
     */
    private void setTimeWatermark(int flag) {
        // Accepts only 0 or 1.
        if (flag != 0 && flag != 1) {
            return;
        }

        IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(),
                40989,
                RPIOCtrlDefs.AW_cdr_set_cmd.combindContent(flag),
                RPIOCtrlDefs.AW_cdr_set_cmd.getTotalSize());
        RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    }

    /**
     * start udp connection
     */
    private void startUdpConnection() {
        // Uses the connection owned by the application and does nothing if one is already
        // attached; it stays attached even when connectSocket returns 2, until stopUdpConnection
        // clears it.
        if (udpConnection == null) {
            udpConnection = mainApp.udpConnection;
            //set handler for data receiving
            udpConnection.setUdpThreadView(mParentHandler);

            //set upgrading flag to false
            udpConnection.setInUpgrading(false);

            // Sends the current lock state to the connection before the socket is opened.
            setDeviceLockStatus(lockStatus);

            int startUdpRC = udpConnection.connectSocket();
            // Return code 2 is a failure and shows the disconnected label; 1 means a new start and
            // anything else means it was already running, and both of those continue.
            if (startUdpRC == 2) {
                tvConnectionStatusConnected.setVisibility(View.GONE);
                tvConnectionStatusDisconnected.setVisibility(View.VISIBLE);
                LogUtils.d("UDP connection start failed.\n");
            } else {
                // On success the prepare packets go out first, then the joystick thread starts
                // streaming.
                tvConnectionStatusConnected.setVisibility(View.VISIBLE);
                tvConnectionStatusDisconnected.setVisibility(View.GONE);
                if (startUdpRC == 1) {
                    LogUtils.d("UDP connection start success.\n");
                } else {
                    LogUtils.d("UDP thread already started up.\n");
                }
                //send udp packet
                sendPrepareUdpPacket();
                //start to send periodic joystick control message
                startOptimizedControlThread();
            }
        }
    }

    /**
     * Any non-zero lock status counts as unlocked; the call does nothing without a connection.
     */
    private void setDeviceLockStatus(int lockStatus) {
        if (udpConnection != null) {
            if (lockStatus == 0) {
                udpConnection.setHasUnlock(false);
            } else {
                udpConnection.setHasUnlock(true);
            }
        }
    }

    /**
     * stop udp connection and set recyclable services to null
     */
    private void stopUdpConnection() {
        // The socket is closed before the joystick thread is dropped; once udpConnection is null,
        // any packets the thread still queues are discarded by sendUdpPacket.
        if (udpConnection != null) {
            udpConnection.disConnectSocket();
            udpConnection = null;
            stopOptimizedControlThread();
        }
    }

    /**
     * send UDP packet
     */
    private void sendUdpPacket(UdpPacket packet) {
        // Worker threads can call this after a disconnect; with no connection the packet is
        // dropped without error.
        if (udpConnection != null) {
            udpConnection.putPacketIntoSendQueue(packet);
        }
    }

    /**
     * send prepared udp packet before start video
     */
    private void sendPrepareUdpPacket() {
        //send gps aided message to Drone, except for the second series in the series list
        if (currentSeriesType != null && !currentSeriesType.equals(ApiUrlConstant.SERIES_LIST.get(1))) {
            // GPS aid data is sent only for a known series other than SERIES_LIST.get(1).
            sendGPSAidedInfo();
        }

        // In automatic mode the selfie packet with argument 1 opens the session that
        // AUTOMATIC_ACTION_DONE later closes with argument 2.
        switch (automaticShootingMode) {
            case 1:
                UdpPacket udpPacket3 = GenerateSendPacket.generateSelfiePhotoPacket(1);
                sendUdpPacket(udpPacket3);
                break;
            default:
                break;
        }
    }

    private void sendGPSAidedInfo() {
        // find target directory
        String downloadFileDir = new File(Environment.getExternalStorageDirectory(), "/Kudrone/cache").getAbsolutePath();
        // Reads a fixed aid file from a cache folder on external storage; a missing file only
        // produces a toast.
        String targetFilePath = downloadFileDir + File.separator + "gps_aided.ubx";

        //get target file
        File targetAidedFile = new File(targetFilePath);

        if (!targetAidedFile.exists()) {
            showShortToast("GPS Aided File Missed");
        } else {
            RandomAccessFile aidedFile;
            try {
                aidedFile = new RandomAccessFile(targetAidedFile, "r");

                long fileSize = aidedFile.length();
                // The whole file is read into memory in one call, sized from the file length.
                byte[] aidedData = new byte[(int) fileSize];
                aidedFile.seek(0);
                aidedFile.read(aidedData);
                aidedFile.close();

                // Files shorter than 50 bytes are rejected with a toast and nothing is sent.
                if (aidedData.length < 50) {
                    showShortToast("GPS Aided Data Illegal");
                } else {
                    // The thread is started before the payload is built, so its looper and handler
                    // exist by the time sendPayload runs.
                    sendPayloadThread = new SendPayloadThread();
                    sendPayloadThread.start();

                    dataPayload = new UpgradePayload(aidedData.length);
                    for (byte aData : aidedData) {
                        dataPayload.putByte(aData);
                    }

                    // The 800 ms delay gives the new thread time to create sendThreadHandler
                    // inside run; sending sooner could find it still null and log an error.
                    Handler sendHandler = new Handler();
                    sendHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendPayload(dataPayload);
                        }
                    }, 800);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * send data Payload
     */
    private void sendPayload(UpgradePayload payload) {
        // Logs which piece is missing (payload, thread or thread handler) and otherwise hands the
        // payload to the thread's looper as message 1.
        if (payload == null) {
            LogUtils.e("Send GPS Aided payload Error. payload empty!");
        } else {
            if (sendPayloadThread != null) {
                if (sendPayloadThread.sendThreadHandler != null) {
                    sendPayloadThread.sendThreadHandler.sendMessage(sendPayloadThread.sendThreadHandler.obtainMessage(1, payload));
                } else {
                    LogUtils.e("Send GPS Aided payload Error. send payload thread handler null!");
                }
            } else {
                LogUtils.e("Send GPS Aided payload Error. send payload thread null!");
            }
        }

    }

    /**
     * handle UI while the connection disconnect
     */
    private void handleDeviceDisconnected(){
        //stop upd service
        stopUdpConnection();

        //hide video stream layout
        parentView.setVisibility(View.GONE);

        // Runs after the UDP connection is stopped and the video hidden: it shows the disconnected
        // label, then undoes recording, sensor, flight mode, return home and attitude state that
        // depended on the link.
        tvConnectionStatusConnected.setVisibility(View.GONE);
        tvConnectionStatusDisconnected.setVisibility(View.VISIBLE);

        //stop recording timer if connection is down
        interruptRecordingViewWhileConnectDown();

        //interrupt sensor
        interruptSensorViewWhileConnectDown();

        //exit mode
        if (currentFlightMode != INIT_MODE) {
            // Exiting the mode sets currentFlightMode back to INIT_MODE, which also ends the
            // follow and rotate loops.
            exitModeFright(currentFlightMode);
        }

        //interrupt return home
        if (hasStartReturnHome) {
            // A pending return home is abandoned: its flag, GPS session and flashing icon are
            // cleared.
            hasStartReturnHome = false;
            stopGPSLocation();
            stopFlick(ivReturnHome);
        }

        //cancel setattiude
        if (setAttitudeStatus == 1) {
            // An attitude save in progress is cancelled and its button reset to the initial icon.
            stopRotate(ivSetAttitude);
            stopSendingAttitudeSetPacketThread();
            ivSetAttitude.setImageResource(R.drawable.ic_at_init);
            setAttitudeStatus = 0;
        }

        //notify the dialog handler periodically until reconnected
        dialogThread = new DialogThread();
        // A new DialogThread is started on each disconnect; it stops when the link flag becomes
        // true again.
        dialogThread.start();
    }

    /**
     * set wifi signal status in fly control view
     *
     * @param wifiSignalLevel wifi signal level
     */
    private void setWifiSignalStatusInView(int wifiSignalLevel) {
        // Maps quality to bars: below 20 shows 0, 20–39 shows 1, 40–59 shows 2, 60–79 shows 3 and
        // 80 or more shows 4; for example 65 shows 3 bars.
        int resourceId = R.drawable.ic_signal_0;
        if (wifiSignalLevel >= 20 && wifiSignalLevel < 40) {
            resourceId = R.drawable.ic_signal_1;
        } else if (wifiSignalLevel >= 40 && wifiSignalLevel < 60) {
            resourceId = R.drawable.ic_signal_2;
        } else if (wifiSignalLevel >= 60 && wifiSignalLevel < 80) {
            resourceId = R.drawable.ic_signal_3;
        } else if (wifiSignalLevel >= 80) {
            resourceId = R.drawable.ic_signal_4;
        }
        ivWifiSignalStatus.setImageResource(resourceId);
    }

    /**
     * notify the dialog handler every 10 seconds while not connected to the drone
     */
    private class DialogThread extends Thread {
        /**
         * The do-while sends the first tick at once, then one every ten seconds until the link
         * flag is true; an interrupt only cuts the current sleep.
         */
        @Override
        public void run() {
            do {
                try {
                    Message msg = new Message();
                    msg.what = 1;
                    dialogHandler.sendMessage(msg);
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (!wifiIsConnectedToDrone);
        }
    }

    /**
     * 设置的根据GPS信号的强度 显示相应的图片
     * @param gpsLevel gps信号强度等级
     */
    private void setGpsQualityInView(int gpsLevel) {
        // Only values 6 and up show any bars: 6 → 1, 7 → 2, 8 → 3, 9 or more → 4, and 5 or less
        // shows none.
        int imageId = R.drawable.ic_signal_0;
        if (gpsLevel == 6) {
            imageId = R.drawable.ic_signal_1;
        } else if (gpsLevel == 7) {
            imageId = R.drawable.ic_signal_2;
        } else if (gpsLevel == 8) {
            imageId = R.drawable.ic_signal_3;
        } else if (gpsLevel >= 9) {
            imageId = R.drawable.ic_signal_4;
        }
        ivGPSSignalStatus.setImageResource(imageId);
    }

    /**
     * 刷新无人机图标 及 无人机电池状态
     * @param powerStatus 电池电量百分比
     */
    private void setDronePowerStatusInView(int powerStatus) {
        // Icon bands: up to 5 → 0, up to 20 → 1, up to 40 → 2, up to 60 → 3, up to 80 → 4, above
        // 80 → 5.
        tvDronePowerStatus.setText(powerStatus + "%");

        int imageId = R.drawable.ic_battery_0;
        if (powerStatus <= 5) {
            imageId = R.drawable.ic_battery_0;
        } else if (powerStatus <= 20) {
            imageId = R.drawable.ic_battery_1;
        } else if (powerStatus <= 40) {
            imageId = R.drawable.ic_battery_2;
        } else if (powerStatus <= 60) {
            imageId = R.drawable.ic_battery_3;
        } else if (powerStatus <= 80) {
            imageId = R.drawable.ic_battery_4;
        } else {
            imageId = R.drawable.ic_battery_5;
        }

        ivDronePowerStatus.setImageResource(imageId);

        // At 30% or below the icon starts flickering once and a toast is shown at most every three
        // seconds; it stops only at 40% or above, so 35% after a warning keeps flickering.
        if (powerStatus <= 30) {
            if (!hasShowLowPowerWarning) {
                startFlick(ivDronePowerStatus, FLICK_DURATION_M);
                hasShowLowPowerWarning = true;
            }
            long newWarningTime = System.currentTimeMillis();
            if (newWarningTime - lastPowerWarningTime >= 3000) { // 两次低电量提示的间隔至少3秒
                lastPowerWarningTime = newWarningTime;
                showLongToast(getString(R.string.fly_control_low_power_warning));
            }

        }

        if (powerStatus >= 40 && hasShowLowPowerWarning) {
            stopFlick(ivDronePowerStatus);
            hasShowLowPowerWarning = false;
        }
    }

    /**
     * Fades the view from opaque to transparent and back forever; clearAnimation in stopFlick ends
     * it. A null view is ignored.
     */
    private void startFlick(View view, int durationInMillis) {
        if (null == view) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);

        animation.setDuration(durationInMillis);

        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    private void stopFlick(View view) {
        if (null == view) return;
        view.clearAnimation();
    }

    /**
     * Spins the view with the loop_rotate animation resource using a linear interpolator so the
     * speed stays constant.
     */
    private void startRotate(View view) {
        if (null == view) return;

        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.loop_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        view.startAnimation(operatingAnim);
    }

    /**
     * Same call as stopFlick; clearing the animation ends whichever effect is running on the view.
     */
    private void stopRotate(View view) {
        if (null == view) return;
        view.clearAnimation();
    }

    /**
     * 设置机身角度内圈，角度限制在 ±60 度
     */
    private void setFuselageAngleInnerCircle(int fuselageAngle) {
        // The input is negated and limited to ±60, then negative results are mapped into 0–360: 20
        // gives -20 and then 340; -70 gives 70 and is limited to 60; 70 gives -70 and is limited
        // to 300.
        int degree = 0;
        degree = 0 - fuselageAngle;


        if (degree <= 60 && degree >= -60) {
            if (degree < 0) {
                degree += 360;
            }
        } else {
            if (degree > 60) {
                degree = 60;
            } else if (degree < -60) {
                degree = 300;
            }
        }
        rivFuselageAngle.setOrientation(degree, true);
    }

    /**
     * 设置无人机头部 与地图的角度变化
     */
    private void setHeadDirection(int fuselageAngle) {
        // Passes the angle straight to the rotating heading view.
        rivHeadDirection.setOrientation(fuselageAngle, true);
    }

    /**
     * Moves the marker's top margin around a centre of 168 px, 5.2 px per unit: 15 gives 168 − 78
     * = 90. Values beyond ±30 stick at 12 (positive) or 324 (negative).
     */
    private void setDroneHeadDirectionScale(int measurement) {
        if (measurement <= 30 && measurement >= -30) {
            if (measurement == 0) {
                setMargins(ivSelectScale, 9, 168, 0,0);
            } else {
                int offset = measurement * 156 / 30;
                int topMargin = 168 - offset;

                setMargins(ivSelectScale, 9, topMargin, 0,0);
            }

        } else if (measurement > 30){
            setMargins(ivSelectScale, 9, 12, 0,0);
        } else if (measurement < -30) {
            setMargins(ivSelectScale, 9, 324, 0,0);
        }
    }

    /**
     * 无人机的飞行状态被改变的回调函数
     * @param flightStatus 新的飞行状态
     */
    private void switchDroneFlightStatus(int flightStatus) {
        // Reports of 1, 4 or 2 stop the takeoff/land resend thread. currentFlyStatus is updated
        // only at the end, so each case compares against the previous status.
        if (flightStatus == 1 || flightStatus == 4
                || flightStatus == 2) {
            stopTakeoffLandThread();
        }
        switch (flightStatus) {
            case 1:
                // Takeoff: the button switches to landing, a new flight record starts, and the
                // takeoff tutorial step advances.
                ivTakeoffOrLand.setImageResource(R.drawable.bg_ic_drop);
                long takeOffTime = System.currentTimeMillis();
                currentFlyingData = new LocalFlightData(takeOffTime);
                if (tutorialId != 0 && currentStep == T_STEP_TAKEOFF) {
                    updateTutorialActionStatus();
                }
                break;
            case 2:
                // Landing: the flight is stored, and any mode, return home or attitude save is
                // ended because their loops and dialogs need an airborne drone.
                ivTakeoffOrLand.setImageResource(R.drawable.bg_ic_rise);
                addFlightDataToSharePreference();
                if (currentFlightMode != INIT_MODE) {
                    exitModeFright(currentFlightMode);
                }
                if (hasStartReturnHome) {
                    hasStartReturnHome = false;
                    stopGPSLocation();
                    stopFlick(ivReturnHome);
                }
                if (setAttitudeStatus == 1) {
                    stopRotate(ivSetAttitude);
                    stopSendingAttitudeSetPacketThread();
                    ivSetAttitude.setImageResource(R.drawable.ic_at_init);
                    setAttitudeStatus = 0;
                }
                if (tutorialId != 0 && currentStep == T_STEP_LAND) {
                    updateTutorialActionStatus();
                }
                break;
            case 3:
                // Hover seen straight from landed also counts as takeoff for the button and the
                // flight record.
                if (currentFlyStatus == DRONE_LAND) {
                    ivTakeoffOrLand.setImageResource(R.drawable.bg_ic_drop);
                    currentFlyingData = new LocalFlightData(System.currentTimeMillis());
                }
                // The first hover in automatic mode starts the three-photo chain 200 ms later;
                // automaticActionStart keeps it from restarting.
                if (automaticShootingMode != 0 && !automaticActionStart) {
                    automaticActionStart = true;
                    automaticActionCount = 3;
                    uiHandler.sendMessageDelayed(uiHandler.obtainMessage(CAPTURE_PICTURE), 200);
                }
                break;
            case 4:
                if (currentFlyStatus == DRONE_LAND) {
                    ivTakeoffOrLand.setImageResource(R.drawable.bg_ic_drop);
                    currentFlyingData = new LocalFlightData(System.currentTimeMillis());
                }
                break;
            case 5:
                if (currentFlyStatus == DRONE_LAND) {
                    ivTakeoffOrLand.setImageResource(R.drawable.bg_ic_drop);
                    currentFlyingData = new LocalFlightData(System.currentTimeMillis());
                }
                break;
            default:
                break;
        }
        currentFlyStatus = flightStatus;
    }

    /**
     * Sets all four margins in pixels and requests a layout; does nothing if the view's layout
     * params do not support margins.
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * If the screen is smaller than the source in either dimension the source size is kept;
     * otherwise each rate grows in 0.1 steps until the scaled side covers the screen, and the
     * larger rate sizes both sides, so a 1280×720 source on a 1920×1080 screen ends near 1.5× and
     * about 1920×1080.
     */
    public void calculateAppropriateResolution(int width, int height) {
        if (screenWidth < width || screenHeight < height) {
            mVideoWidth = width;
            mVideoHeight = height;
        } else {
            float widthRate, heightRate;
            widthRate = Math.round(screenWidth / width * 10) / 10;
            while (width * widthRate < screenWidth) {
                widthRate += 0.1;
            }

            heightRate = Math.round(screenHeight / height * 10) / 10;
            while (height * heightRate < screenHeight) {
                heightRate += 0.1;
            }

            LogUtils.d("widthRate = " + widthRate + ", heightRate = " + heightRate);
            float targetRate = widthRate > heightRate ? widthRate : heightRate;
            mVideoWidth = Math.round(width * targetRate);
            mVideoHeight = Math.round(height * targetRate);
            LogUtils.d("videoSize = " + mVideoWidth + " x " + mVideoHeight);
        }
    }

    /**
     * Needs screenWidth and screenHeight, so it must run after they are read in onActivityCreated;
     * the helper draws the stream into parentView.
     */
    private void initLayoutToPlayVideoStream() {
        landscapeParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        parentView.setLayoutParams(landscapeParams);

        boolean onlyConnectVideo = false;
        videoHelper = new RPVideoViewHelper(getActivity(), parentView, onlyConnectVideo, 0, 0);

        videoViewListener = new MyUNVideoViewListener();
        videoHelper.setVideoViewListener(videoViewListener);
    }

    /**
     * Starts the stream on a new thread so the call does not block the main thread; failures are
     * only logged.
     */
    private void sendMessageToStartVideoStream() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RPToolUtil.getInstance().sendStartVideo(videoHelper);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Same pattern for stopping; it is called from onPause, doExit and before opening the preview.
     */
    private void sendMessageToStopVideoStream() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RPToolUtil.getInstance().sendStopVideo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 截去Bitmap顶部 1/2.5 的高度，保留下面的部分
     * @param bitmap 待截取的Bitmap
     * @return 截取后的Bitmap，传入null时返回null
     */
    private Bitmap cropBitmap(Bitmap bitmap){
        // Keeps the lower part of the image: with a height of 1000, y is 400 and the result is the
        // bottom 600 rows at full width.
        Bitmap newBitmap = null;
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int y = (int) (h / 2.5);
            newBitmap = Bitmap.createBitmap(bitmap, 0, y, w, h - y, null, false);
        }

        return newBitmap;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The listener is unregistered but sensorSwitchOn is kept, so onResume can register it again.
     */
    @Override
    public void onPause() {
        if (sensorSwitchOn) mSensorManager.unregisterListener(mSensorEventListener);
        super.onPause();
        sendMessageToStopVideoStream();
    }

    /**
     * mReceiver is set to null after unregistering, so a second call does not unregister it twice.
     */
    @Override
    public void onDestroy() {
        if (sensorSwitchOn) mSensorManager.unregisterListener(mSensorEventListener);
        stopGPSLocation();
        super.onDestroy();
        if (mReceiver != null) {
            localBroadcastManager.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Registers the sensor again only if it was on before the pause, then restarts the stream.
     */
    @Override
    public void onResume() {
        if (sensorSwitchOn) mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_FASTEST);
        super.onResume();
        sendMessageToStartVideoStream();
    }

    /**
     * Writes the bitmap as a JPEG at quality 90; if writing fails before the explicit close, the
     * finally block closes the stream.
     */
    public static void saveFile(Bitmap bitmap, String filepath) {
        FileOutputStream foutput=null;
        try {
            foutput = new FileOutputStream(filepath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, foutput);
            foutput.flush();
            foutput.close();
            foutput = null;
        } catch (FileNotFoundException e) {
            Log.d(TAG, "Exception:FileNotFoundException");
            e.printStackTrace();
        } catch (IOException e) {
            Log.d(TAG, "IOException:IOException");
            e.printStackTrace();
        }finally{
            if(foutput!=null){
                try {
                    foutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     *
     * @param newShowDialog 新显示的Dialog
     * @param dialogType Dialog的类型
     */
    private void setCurrentShowDialog(Dialog newShowDialog, int dialogType) {
        // Dismisses the dialog currently tracked before recording the new one, which keeps at most
        // one visible; callers register the dialog before showing it.
        if (currentShowDialog != null) {
            currentShowDialog.dismiss();
        }
        currentShowDialog = newShowDialog;
        currentShowDialogType = dialogType;
    }

    // dialogType 为 8 时关闭任何类型的Dialog
    private void closeCurrentShowDialog(int dialogType) {
        // Dismisses only when the tracked dialog has the given type or the type is 8, and then
        // resets the type to 0.
        if (currentShowDialog != null && (currentShowDialogType == dialogType || dialogType == 8)) {
            currentShowDialog.dismiss();
            currentShowDialog = null;
            currentShowDialogType = 0;
        }
    }

    /**
     * 起飞和降落时 显示的确认的Dialog
     * @param action 显示的起飞或是降落
     */
    private void takeDroneFlyActionWithConfirmDialog(int action) {
        // Action 1 fills in takeoff texts and 2 landing texts; the thread started on confirm
        // chooses takeoff or landing from currentFlyStatus, not from this argument.
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.dialog_flymode, null);
        TextView titleView = (TextView) v.findViewById(R.id.title);
        TextView desc = (TextView) v.findViewById(R.id.desc);
        TextView hint = (TextView) v.findViewById(R.id.hint);
        ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);

        switch (action) {
            case 1:
                titleView.setText(getString(R.string.fly_control_take_off_title));
                desc.setText(getString(R.string.fly_control_take_off_notice));
                hint.setText(getString(R.string.fly_control_take_off_action));
                break;
            case 2:
                titleView.setText(getString(R.string.fly_control_land_title));
                desc.setText(getString(R.string.fly_control_land_notice));
                hint.setText(getString(R.string.fly_control_land_action));
                break;
            default:
                break;
        }
        // 关闭这个Dialog
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCurrentShowDialog(8);
            }
        });

        SeekBar seekBar = (SeekBar) v.findViewById(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The slider acts as a swipe-to-confirm: releasing before 100 snaps it back to 0,
                // and only a full slide starts the command.
                if (seekBar.getProgress() < 100) {
                    seekBar.setProgress(0);
                } else {
                    startTakeoffLandThread();
                    closeCurrentShowDialog(8);
                }
            }
        });
        setCurrentShowDialog(dialog, 8);
        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * 显示开启跟随模式的确认的Dialog
     */
    public void showFollowMeConfirmDialog() {
        // Confirming enters follow mode, which starts the phone GPS and the coordinate stream,
        // then closes the dialog.
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.dialog_common_use_2, null);
        ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
        TextView tvTitle = (TextView) v.findViewById(R.id.title);
        TextView tvTip = (TextView) v.findViewById(R.id.content);
        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
        MagicTextView tvConfirm = (MagicTextView) v.findViewById(R.id.tv_confirm);

        tvTitle.setText(getString(R.string.fly_control_follow_me));
        tvTip.setText(getString(R.string.fly_control_follow_me_confirm_tip));

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCurrentShowDialog(8);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCurrentShowDialog(8);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enterModeFright(1);
                closeCurrentShowDialog(8);
            }
        });
        setCurrentShowDialog(dialog, 8);
        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * Confirming opens the system location settings; a failure to launch them is only logged.
     */
    public void showOpenGPSDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.dialog_common_use_2, null);
        ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
        TextView tvTitle = (TextView) v.findViewById(R.id.title);
        TextView tvTip = (TextView) v.findViewById(R.id.content);
        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
        MagicTextView tvConfirm = (MagicTextView) v.findViewById(R.id.tv_confirm);

        tvTitle.setText(getString(R.string.fly_control_open_gps));
        tvTip.setText(getString(R.string.fly_control_open_gps_tip));

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCurrentShowDialog(8);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCurrentShowDialog(8);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCurrentShowDialog(8);
                try {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        setCurrentShowDialog(dialog, 8);
        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * 显示开始模式转向的确认Dialog
     */
    public void showRotateConfirmDialog() {
        // Confirming closes the dialog and enters rotate mode, which starts the rotate packet
        // stream.
        Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View v = layoutInflater.inflate(R.layout.dialog_common_use_2, null);
        ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
        TextView tvTitle = (TextView) v.findViewById(R.id.title);
        TextView tvTip = (TextView) v.findViewById(R.id.content);
        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
        MagicTextView tvConfirm = (MagicTextView) v.findViewById(R.id.tv_confirm);

        tvTitle.setText(getString(R.string.fly_control_rotate));
        tvTip.setText(getString(R.string.fly_control_rotate_confirm_tip));

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCurrentShowDialog(8);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCurrentShowDialog(8);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCurrentShowDialog(8);
                enterModeFright(2);
            }
        });
        setCurrentShowDialog(dialog, 8);
        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * Runs on the timer thread six seconds after return home is confirmed. With 0 fixes it cancels
     * the return; with 1 or 2 it sends the return using the latest fix; with 3 the listener has
     * already cancelled this timer.
     */
    class ReturnHomeGPSTimeOutTask extends TimerTask {
        @Override
        public void run() {
            if (returnHomeTimer != null) {
                returnHomeTimer.cancel();
                returnHomeTimer = null;
            }
            if (hasStartReturnHome) {
                if (getReturnHomeGPSCounts == 0) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(STOP_RETURN_HOME));
                } else if (getReturnHomeGPSCounts < 3) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(START_RETURN_HOME));
                }
            }
        }

    }

    /**
     * 显示Orbit模式确认对话框
     */
    public void showOrbitConfirmDialog() {
        // Confirming enters mode 3, for which enterModeFright only switches the menus and the
        // flashing icon.
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_common_use_2, null);
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        TextView tvTip = (TextView) dialogView.findViewById(R.id.content);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        MagicTextView tvConfirm = (MagicTextView) dialogView.findViewById(R.id.tv_confirm);
        tvTitle.setText(getString(R.string.fly_control_orbit));
        tvTip.setText(getString(R.string.fly_control_orbit_confirm_tip));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
                enterModeFright(3);
            }
        });
        setCurrentShowDialog(dialog, 8);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * 显示连接异常提示
     */
    public void showConnectionExceptionDialog() {
        // Registered as type 6, which dialogHandler toggles and handleDeviceConnected closes;
        // confirming leaves the screen through doExit.
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_connection_exception, null);
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
                doExit();
            }
        });
        setCurrentShowDialog(dialog, 6);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * 显示电量过低提示
     */
    public void showLowPowerDialog() {
        // Type 1, closed automatically when a battery report reaches 30% or more.
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_common_use_1, null);
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        TextView tvTip = (TextView) dialogView.findViewById(R.id.desc);
        tvTitle.setText(getString(R.string.fly_control_low_power));
        tvTip.setText(getString(R.string.fly_control_low_power_tip));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
            }
        });
        setCurrentShowDialog(dialog, 1);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * 显示WiFi信号弱提示
     */
    public void showLowWifiSignalDialog() {
        // Type 2, closed automatically when the signal report reaches 70 or more.
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_common_use_1, null);
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        TextView tvTip = (TextView) dialogView.findViewById(R.id.desc);
        tvTitle.setText(getString(R.string.fly_control_low_wifi_signal));
        tvTip.setText(getString(R.string.fly_control_low_wifi_signal_tip));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
            }
        });
        setCurrentShowDialog(dialog, 2);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * 显示GPS信号弱提示
     */
    public void showLowGpsSignalDialog() {
        // Type 3, closed automatically when the GPS quality report reaches 5 or more.
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_common_use_1, null);
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        TextView tvTip = (TextView) dialogView.findViewById(R.id.desc);
        tvTitle.setText(getString(R.string.fly_control_low_gps_signal));
        tvTip.setText(getString(R.string.fly_control_low_gps_signal_tip));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
            }
        });
        setCurrentShowDialog(dialog, 3);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Type 1 asks to start calibration and sends the start packet on confirm; types 2 and 3 show
     * the two step images; type 4 reports success. All of them share type 4, so each replaces the
     * previous one.
     */
    public void showDroneCalibrationDialog(int type) {
        switch (type) {
            case 1: {// 确认开启校准流程
                final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
                View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_start_calibration, null);
                ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
                TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
                MagicTextView tvConfirm = (MagicTextView) dialogView.findViewById(R.id.tv_confirm);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeCurrentShowDialog(8);
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeCurrentShowDialog(8);
                    }
                });
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UdpPacket udpPacket = GenerateSendPacket.generateStartCalibrationPacket(1);
                        sendUdpPacket(udpPacket);
                        closeCurrentShowDialog(8);
                    }
                });
                setCurrentShowDialog(dialog, 4); // 共用一个dialog
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(dialogView);
                dialog.show();
            }
            break;
            case 2: {// 第一步
                final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
                View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_in_calibration, null);
                ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
                TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
                TextView tvTip = (TextView) dialogView.findViewById(R.id.desc);
                ImageView ivStepImage = (ImageView) dialogView.findViewById(R.id.iv_step_image);
                tvTitle.setText(getString(R.string.fly_control_calibration_step_one));
                tvTip.setText(getString(R.string.fly_control_calibration_step_one_info));
                ivStepImage.setImageResource(R.drawable.image_calibration_step_1);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeCurrentShowDialog(8);
                    }
                });
                setCurrentShowDialog(dialog, 4); // 共用一个dialog
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(dialogView);
                dialog.show();
            }
            break;
            case 3: { // 第二步
                final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
                View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_in_calibration, null);
                ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
                TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
                TextView tvTip = (TextView) dialogView.findViewById(R.id.desc);
                ImageView ivStepImage = (ImageView) dialogView.findViewById(R.id.iv_step_image);
                tvTitle.setText(getString(R.string.fly_control_calibration_step_two));
                tvTip.setText(getString(R.string.fly_control_calibration_step_two_info));
                ivStepImage.setImageResource(R.drawable.image_calibration_step_2);
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeCurrentShowDialog(8);
                    }
                });
                setCurrentShowDialog(dialog, 4); // 共用一个dialog
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(dialogView);
                dialog.show();
            }
            break;
            case 4: { // 校准成功
                final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
                View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_common_use_3, null);
                ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
                TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
                TextView tvTip = (TextView) dialogView.findViewById(R.id.content);
                TextView tvConfirm = (TextView) dialogView.findViewById(R.id.tv_confirm);

                tvTitle.setText(getString(R.string.fly_control_calibration));
                tvTip.setText(getString(R.string.calibration_success_tip));
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The success dialog dismisses itself directly instead of going through
                        // closeCurrentShowDialog.
                        dialog.dismiss();
                    }
                });
                tvConfirm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                setCurrentShowDialog(dialog, 4); // 共用一个dialog
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(dialogView);
                dialog.show();
                break;
            }
            default:
                break;
        }
    }

    /**
     * 显示温度过低提示
     */
    public void showTemperatureInitializeDialog() {
        // Type 5, closed automatically when the temperature report returns to normal.
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_common_use_1, null);
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        TextView tvTip = (TextView) dialogView.findViewById(R.id.desc);
        tvTitle.setText(getString(R.string.fly_control_low_temperature));
        tvTip.setText(getString(R.string.fly_control_low_temperature_tip));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
            }
        });
        setCurrentShowDialog(dialog, 5);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Confirming posts the same EMERGENCY_STOP message as the long press on the emergency button.
     */
    public void showEmergencyConfirmDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_common_use_2, null);
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        TextView tvTip = (TextView) dialogView.findViewById(R.id.content);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        MagicTextView tvConfirm = (MagicTextView) dialogView.findViewById(R.id.tv_confirm);
        tvTitle.setText(getString(R.string.fly_control_emergency));
        tvTip.setText(getString(R.string.fly_control_emergency_notice));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
                uiHandler.sendMessage(uiHandler.obtainMessage(EMERGENCY_STOP));
            }
        });

        setCurrentShowDialog(dialog, 8);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Confirming sets hasStartReturnHome, starts a GPS session with the return-home listener,
     * flashes the icon and arms the six-second fix timeout.
     */
    public void showReturnHomeConfirmDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_common_use_2, null);
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.iv_close);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        TextView tvTip = (TextView) dialogView.findViewById(R.id.content);
        TextView tvCancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        MagicTextView tvConfirm = (MagicTextView) dialogView.findViewById(R.id.tv_confirm);
        tvTitle.setText(getString(R.string.fly_control_return_home));
        tvTip.setText(getString(R.string.fly_control_return_home_tips));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
                hasStartReturnHome = true;
                startGPSLocation(); // 开始返航，启动定位器
                startFlick(ivReturnHome, FLICK_DURATION_L); // 开始返航按钮闪动
                try {
                    returnHomeTimer = new Timer();
                    returnHomeTimer.schedule(new ReturnHomeGPSTimeOutTask(), 6000); // GPS超时定时器
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        setCurrentShowDialog(dialog, 8);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * 进入飞行模式
     */
    public void enterModeFright(int flightMode) {
        // The menus switch to the active-mode layout, and currentFlightMode is set before the
        // workers start because the GPS start and the follow loop read it.
        llLevel2.setVisibility(View.GONE);
        ivFunction.setImageResource(R.drawable.ic_exit_mode);
        llLevel3.setVisibility(View.VISIBLE);
        currentFlightMode = flightMode;
        // 根据不同模式调整闪动图标并启动线程
        switch (flightMode) {
            case 1: // 关注飞行
                // Follow mode starts the phone GPS and the thread that streams its coordinates
                // every 200 ms.
                ivFuncFlick.setImageResource(R.drawable.ic_flick_follow);
                // 启动手机GPS定位
                startGPSLocation();
                // 启动跟随线程
                startFollowMeThread();
                break;
            case 2: // 环绕飞行
                // 启动发送线程
                ivFuncFlick.setImageResource(R.drawable.ic_flick_rotate);
                startSendingRotatePacketThread();
                break;
        }
        startFlick(ivFuncFlick, FLICK_DURATION_M); // 开始闪动
    }



    /**
     * 退出飞行模式
     */
    public void exitModeFright(int flightMode) {
        // The mode is cleared first so the follow and rotate loops see the change and end.
        ivFunction.setImageResource(R.drawable.ic_function);
        currentFlightMode = INIT_MODE; // 刷新标识
        // 根据当前不同模式停止线程
        switch (flightMode) {
            case 1: // 关注飞行
                stopGPSLocation(); // 停止GPS定位
                stopFollowMeThread(); // 停止跟随线程
                break;
            case 2: // 环绕飞行
                stopSendingRotatePacketThread(); // 停止发送线程
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 这里发送20个停止状态作为标记
                        int i = 20;
                        // Sends the stop-rotate packet 20 times, 20 ms apart (about 0.4 s), on its
                        // own thread; an interrupt ends the burst early.
                        while (i > 0) {
                            try {
                                sendUdpPacket(stopRotateUdpPacket);
                                Thread.sleep(20);
                                i--;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }
                }).start();
                break;
        }
        stopFlick(ivFuncFlick); // 停止闪动
        llLevel3.setVisibility(View.GONE);
    }

    /**
     * 启动环绕飞行控制发送线程
     */
    private void startSendingRotatePacketThread() {
        // Only one rotate sender runs at a time; a second start while one is referenced does
        // nothing.
        if (sendingRotatePacketThread == null) {
            sendingRotatePacketThread = new SendingRotatePacketThread();
            sendingRotatePacketThread.start();
        }
    }

    /**
     * 停止环绕飞行控制发送线程
     */
    private void stopSendingRotatePacketThread() {
        // The thread also stops by itself once the mode changes or the drone lands.
        if (sendingRotatePacketThread != null) {
            if (sendingRotatePacketThread.isAlive() && !sendingRotatePacketThread.isInterrupted()) {
                sendingRotatePacketThread.interrupt();
            }
            sendingRotatePacketThread = null;
        }
    }

    /**
     * The loop flag and ACK counter are set before start so the first loop check holds and
     * confirmation counting begins at 0.
     */
    private void startSendingAttitudeSetPacketThread() {
        if (sendingAttitudeSetPacketThread == null) {
            sendingAttitudeSetPacketThread = new SendingAttitudeSetPacketThread();
            startAttitudeSet = true;
            receiveAttitudeSavedCount = 0;
            sendingAttitudeSetPacketThread.start();
        }
    }

    /**
     * Clearing startAttitudeSet ends the loop after its current sleep, and the interrupt cuts that
     * sleep short.
     */
    private void stopSendingAttitudeSetPacketThread() {
        if (sendingAttitudeSetPacketThread != null) {
            startAttitudeSet = false;
            receiveAttitudeSavedCount = 0;
            if (sendingAttitudeSetPacketThread.isAlive() && !sendingAttitudeSetPacketThread.isInterrupted()) {
                sendingAttitudeSetPacketThread.interrupt();
            }
            sendingAttitudeSetPacketThread = null;
        }
    }

    /**
     * 计算Pop窗体位置，传入参数为控件和内容View
     * anchorView：依附的view
     * contentView：popupWindow的布局view
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        // Right-aligns the window to the screen and places it below the anchor, or above when the
        // space below is too small; with screen height 1080, anchor top 900, anchor height 100 and
        // window 200, only 80 px remain, so y = 900 − 200 = 700.
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        contentView.measure(0, 0);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth; // 屏幕宽度-PopupWindow宽度
            windowPos[1] = anchorLoc[1] - windowHeight; // 锚点顶部-PopupWindow高度
        } else {
            windowPos[0] = screenWidth - windowWidth;// 屏幕宽度-PopupWindow宽度
            windowPos[1] = anchorLoc[1] + anchorHeight;// 锚点顶部+锚点高度
        }
        return windowPos;
    }

    /**
     * Sends the phone's last fix as the home target ten times, 20 ms apart, on a worker thread.
     */
    private void doSendReturnHomePacket() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UdpPacket returnHomePacket = GenerateSendPacket.generateReturnHomePacket((float) lngReturn, (float) latReturn);
                    int i = 10;
                    while (i > 0) {
                        sendUdpPacket(returnHomePacket);
                        Thread.sleep(20);
                        i--;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends the basic-control packet with flag (0, 1, 0, 0, 0) ten times, 20 ms apart.
     */
    private void doSendEmergencyStopPacket() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UdpPacket emergencyPacket = GenerateSendPacket.generateBasicControlPacket(0, 1, 0, 0, 0);
                    int i = 10;
                    while (i > 0) {
                        sendUdpPacket(emergencyPacket);
                        Thread.sleep(20);
                        i--;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Flight time is whole minutes and distance is minutes times 30; a 5 min 30 s flight is stored
     * as 5 minutes and 150.
     */
    private void addFlightDataToSharePreference() {
        if (currentFlyingData != null) {
            long startTimeMillis = currentFlyingData.startTimeMillis;
            long stopTimeMillis = System.currentTimeMillis();
            currentFlyingData.stopTimeMillis = stopTimeMillis;
            int flightTimeMinute = (int) (stopTimeMillis - startTimeMillis) / 1000 / 60;
            currentFlyingData.flightTime = flightTimeMinute;
            currentFlyingData.flightDistance = flightTimeMinute * 30;

            mainApp.addFlightDataToSharePreferenceList(currentFlyingData);
        }
    }

    /**
     * Creates the folder if it is missing, otherwise deletes every file directly inside it, and
     * returns its absolute path.
     */
    private String buildNewScreenshotFileDirectory() {
        File localFileDir = new File(Environment.getExternalStorageDirectory(), "/Kudrone/KUDRONE CAMERA/.screenshot");
        if (!localFileDir.exists()) {
            localFileDir.mkdirs();
        } else {
            File[] allFiles = localFileDir.listFiles();
            if (allFiles != null && allFiles.length > 0) {
                for (File entry : allFiles) {
                    entry.delete();
                }
            }
        }
        return localFileDir.getAbsolutePath();
    }

    /**
     * Layout 0 hides the mask container; any other id replaces the child mask.
     * commitAllowingStateLoss lets the change go through even after the state has been saved.
     */
    public void transTaskMaskFragment(int layoutID, TaskMaskFragment.OnNextViewClickCallback callback) {
        if (layoutID == 0) {
            maskContainer.setVisibility(View.GONE);

        } else {
            maskContainer.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            TaskMaskFragment fragment = TaskMaskFragment.newInstance(layoutID);
            fragment.setCallback(callback);
            transaction.replace(R.id.maskContainer, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Same as transTaskMaskFragment but with the direction mask class and its callback.
     */
    public void transTaskMaskFragmentDirection(int layoutID, TaskMaskFragment_Direction.OnNextViewClickCallback callback){
        if (layoutID == 0) {
            maskContainer.setVisibility(View.GONE);

        } else {
            maskContainer.setVisibility(View.VISIBLE);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            TaskMaskFragment_Direction fragment = TaskMaskFragment_Direction.newInstance(layoutID);
            fragment.setCallback(callback);
            transaction.replace(R.id.maskContainer, fragment);
            transaction.commitAllowingStateLoss();
        }
    }


    /**
     * Walks the tutorial 1 masks: each mask's callback supplies the next layout id, and 0
     * completes the tutorial. For some ids the icons and menus are changed to match the mask,
     * without sending any command.
     */
    public void transTutorialMaskRecursively(int layoutID) {
        if (layoutID == 0) {
            rockViewRoot.setVisibility(View.VISIBLE);
            rockViewRootMask.setVisibility(View.GONE);
            maskContainer.setVisibility(View.GONE);
        } else {
            rockViewRoot.setVisibility(View.GONE);
            rockViewRootMask.setVisibility(View.VISIBLE);

            maskContainer.setVisibility(View.VISIBLE);
            maskContainer.bringToFront();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            MaskFragment fragment = MaskFragment.newInstance(layoutID);
            fragment.setCallback(new MaskFragment.OnNextViewClickCallback() {
                @Override
                public void onNext(int nextID) {
                    if (nextID == 0) {
                        interactiveTutorialComplete(tutorialEntity);
                    } else {
                        if (nextID == R.layout.view_mask_sensor_on) {
                            ivSensorSwitch.setImageResource(R.drawable.ic_sensor_on);
                            rightRocker.setVisibility(View.INVISIBLE);
                        } else if (nextID == R.layout.view_mask_sensor_off) {
                            ivSensorSwitch.setImageResource(R.drawable.ic_sensor_off);
                            rightRocker.setVisibility(View.VISIBLE);
                        } else if (nextID == R.layout.view_mask_auto_follow) {
                            llLevel2.setVisibility(View.VISIBLE);
                            ivFunction.setImageResource(R.drawable.ic_exit_mode);
                            llLevel3.setVisibility(View.VISIBLE);
                            ivFuncFlick.setImageResource(R.drawable.ic_flick_follow);
                            startFlick(ivFuncFlick, FLICK_DURATION_M);
                        } else if (nextID == R.layout.view_mask_rotate) {
                            ivFuncFlick.setImageResource(R.drawable.ic_flick_rotate);
                        } else if (nextID == R.layout.view_mask_emergency) {
                            llLevel2.setVisibility(View.GONE);
                            ivFunction.setImageResource(R.drawable.ic_function);
                            stopFlick(ivFuncFlick);
                            llLevel3.setVisibility(View.GONE);
                        }
                        transTutorialMaskRecursively(nextID);
                    }
                }
            });
            transaction.replace(R.id.maskContainer, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Any tutorial starts at the takeoff step. Tutorial 1 is the passive mask walk-through;
     * tutorials 4 to 7 show a takeoff mask whose next button presses the real takeoff button.
     */
    private void startExecuteTutorial(LocalTutorialListEntity.TutorialListEntity tutorialEntity) {
        if (tutorialEntity != null) {

            tutorialId = tutorialEntity.getId();
            currentStep = T_STEP_TAKEOFF;
            switch (tutorialId) {
                case 1:
                    transTutorialMaskRecursively(maskLayoutID);
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                    transTaskMaskFragment(R.layout.view_mask_8_takeoff, new TaskMaskFragment.OnNextViewClickCallback() {
                        @Override
                        public void onNext() {
                            ivTakeoffOrLand.performClick();
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    private void updateTutorialActionStatus() {
        // Advances only while connected with an open UDP link. Tutorial 4 goes takeoff → land; 5
        // goes takeoff, up, left, right, forward, backward, leftward, rightward, down, then land;
        // 6 goes takeoff, sensor on, sensor off, land; 7 goes takeoff, capture, record on, record
        // off, land.
        if (tutorialId != 0 && mainApp.isWifiHasConnectedToDrone() && udpConnection != null) {
            switch (tutorialId) {
                case 4:
                    if (currentStep == T_STEP_TAKEOFF) {
                        currentStep = T_STEP_LAND;
                        transTaskMaskFragment(R.layout.view_mask_8_land, new TaskMaskFragment.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {
                                ivTakeoffOrLand.performClick();
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == T_STEP_LAND) {
                        currentStep = T_STEP_INIT;
                        interactiveTutorialComplete(tutorialEntity);
                    }
                    break;
                case 5:
                    if (currentStep == T_STEP_TAKEOFF) {
                        currentStep = T_STEP_UP;
                        transTaskMaskFragmentDirection(R.layout.view_mask_15_through_view, new TaskMaskFragment_Direction.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == T_STEP_UP) {
                        currentStep = T_STEP_LEFT;
                        transTaskMaskFragmentDirection(R.layout.view_mask_18_through_view, new TaskMaskFragment_Direction.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == T_STEP_LEFT) {
                        currentStep = T_STEP_RIGHT;
                        transTaskMaskFragmentDirection(R.layout.view_mask_17_through_view, new TaskMaskFragment_Direction.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == T_STEP_RIGHT) {
                        currentStep = T_STEP_FORWARD;
                        transTaskMaskFragmentDirection(R.layout.view_mask_11_through_view, new TaskMaskFragment_Direction.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == T_STEP_FORWARD) {
                        currentStep = T_STEP_BACKWARD;
                        transTaskMaskFragmentDirection(R.layout.view_mask_12_through_view, new TaskMaskFragment_Direction.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == T_STEP_BACKWARD) {
                        currentStep = T_STEP_LEFTWARD;
                        transTaskMaskFragmentDirection(R.layout.view_mask_14_through_view, new TaskMaskFragment_Direction.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == T_STEP_LEFTWARD) {
                        currentStep = T_STEP_RIGHTWARD;
                        transTaskMaskFragmentDirection(R.layout.view_mask_13_through_view, new TaskMaskFragment_Direction.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == T_STEP_RIGHTWARD) {
                        currentStep = T_STEP_DOWN;
                        transTaskMaskFragmentDirection(R.layout.view_mask_16_through_view, new TaskMaskFragment_Direction.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == T_STEP_DOWN) {
                        currentStep = T_STEP_LAND;
                        transTaskMaskFragment(R.layout.view_mask_8_land, new TaskMaskFragment.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {
                                ivTakeoffOrLand.performClick();
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep==T_STEP_LAND){
                        currentStep = T_STEP_INIT;
                        interactiveTutorialComplete(tutorialEntity);
                    }
                    break;
                case 6:
                    if (currentStep == T_STEP_TAKEOFF) {
                        currentStep = T_STEP_SENSOR_ON;
                        transTaskMaskFragment(R.layout.view_mask_sensor_off, new TaskMaskFragment.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {
                                ivSensorSwitch.performClick();
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == T_STEP_SENSOR_ON) {
                        currentStep = T_STEP_SENSOR_OFF;
                        transTaskMaskFragment(R.layout.view_mask_sensor_on, new TaskMaskFragment.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {
                                ivSensorSwitch.performClick();
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == T_STEP_SENSOR_OFF) {
                        currentStep = T_STEP_LAND;
                        transTaskMaskFragment(R.layout.view_mask_8_land, new TaskMaskFragment.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {
                                ivTakeoffOrLand.performClick();
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }else if (currentStep==T_STEP_LAND){
                        currentStep = T_STEP_INIT;
                        interactiveTutorialComplete(tutorialEntity);
                    }
                    break;
                case 7:
                    if (currentStep == T_STEP_TAKEOFF) {
                        currentStep = T_STEP_CAPTURE;
                        transTaskMaskFragment(R.layout.view_mask_capture, new TaskMaskFragment.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {
                                ivTakePhoto.performClick();
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == T_STEP_CAPTURE) {
                        currentStep = T_STEP_RECORD_ON;
                        transTaskMaskFragment(R.layout.view_mask_record, new TaskMaskFragment.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {
                                ivStartRecord.performClick();
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == T_STEP_RECORD_ON) {
                        currentStep = T_STEP_RECORD_OFF;
                        transTaskMaskFragment(R.layout.view_mask_record, new TaskMaskFragment.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {
                                ivStopRecord.performClick();
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    } else if (currentStep == T_STEP_RECORD_OFF) {
                        currentStep = T_STEP_LAND;
                        transTaskMaskFragment(R.layout.view_mask_8_land, new TaskMaskFragment.OnNextViewClickCallback() {
                            @Override
                            public void onNext() {
                                ivTakeoffOrLand.performClick();
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }else if (currentStep==T_STEP_LAND){
                        currentStep = T_STEP_INIT;
                        interactiveTutorialComplete(tutorialEntity);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    public void interactiveTutorialComplete(LocalTutorialListEntity.TutorialListEntity tutorialEntity) {
        // Hides the mask, marks the tutorial finished unless it already was, then shows the
        // completion dialog.
        maskContainer.setVisibility(View.GONE);
        if (tutorialEntity.getIsFinished() != 1) {
            interactiveTutorialFinish(tutorialEntity.getId());
        }
        showTutorialCompleteDialog(tutorialEntity);
    }

    public void interactiveTutorialFinish(int id) {
        Gson gson = new Gson();
        // Decodes the stored tutorial list, marks the matching id finished and raises finishCounts
        // to the id if it is higher; for example finishCounts 3 with id 5 becomes 5, while id 2
        // leaves it at 3. The list is then saved back as JSON.
        LocalTutorialListEntity localTutorialListEntity = gson.fromJson(mainApp.getTutorialListString(), LocalTutorialListEntity.class);
        List<LocalTutorialListEntity.TutorialListEntity> list = localTutorialListEntity.getTutorialList();
        for (LocalTutorialListEntity.TutorialListEntity entity : list) {
            if (entity.getId() == id) {
                entity.setIsFinished(1);
                if (id > localTutorialListEntity.getFinishCounts()) {
                    localTutorialListEntity.setFinishCounts(id);
                }
                break;
            }
        }
        mainApp.setTutorialListString(gson.toJson(localTutorialListEntity, LocalTutorialListEntity.class));
    }

    public void showTutorialCompleteDialog(LocalTutorialListEntity.TutorialListEntity tutorialEntity) {
        final Dialog dialog = new Dialog(getActivity(), R.style.Dialog);

        // Definitions
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_mission_complete, null);
        ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
        TextView tvTip = (TextView) v.findViewById(R.id.desc);
        View juniorRoot = v.findViewById(R.id.juniorRoot);
        View mediumRoot = v.findViewById(R.id.mediumRoot);
        View seniorRoot = v.findViewById(R.id.seniorRoot);
        MagicTextView juniorScore = (MagicTextView) juniorRoot.findViewById(R.id.juniorScore);
        MagicTextView mediumScore = (MagicTextView) mediumRoot.findViewById(R.id.mediumScore);
        MagicTextView seniorScore = (MagicTextView) seniorRoot.findViewById(R.id.seniorScore);


        View confirm = v.findViewById(R.id.tv_confirm);


        // Locale code 1 uses the Chinese name, 3 the Japanese name, and any other code the English
        // name.
        int systemLocale = LocaleUtils.getSystemLocale(getActivity());

        switch (systemLocale) {
            case 1:
                tvTip.setText("恭喜完成了" + tutorialEntity.getNameCN() + "任务");
                break;
            case 3:
                tvTip.setText("おめでとうございます。「" + tutorialEntity.getNameJP() + "」ミッションを完成しました");
                break;
            default:
                tvTip.setText("Congratulation on accomplishing this mission - " + tutorialEntity.getNameEN());
                break;
        }

        // Ids below 3 show the junior badge, 3–4 the medium badge and 5 or more the senior badge;
        // all score labels stay hidden.
        if (tutorialEntity.getId() < 3) {
            juniorRoot.setVisibility(View.VISIBLE);
            mediumRoot.setVisibility(View.GONE);
            seniorRoot.setVisibility(View.GONE);
        } else if (tutorialEntity.getId() < 5) {
            juniorRoot.setVisibility(View.GONE);
            mediumRoot.setVisibility(View.VISIBLE);
            seniorRoot.setVisibility(View.GONE);
        } else {
            juniorRoot.setVisibility(View.GONE);
            mediumRoot.setVisibility(View.GONE);
            seniorRoot.setVisibility(View.VISIBLE);
        }
        juniorScore.setVisibility(View.GONE);
        mediumScore.setVisibility(View.GONE);
        seniorScore.setVisibility(View.GONE);


        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCurrentShowDialog(8);
                // Confirming passes the finished id to the activity and leaves through doExit.
                tutorialExit(tutorialEntity.getId());
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCurrentShowDialog(8);
            }
        });

        // Show Dialog
        setCurrentShowDialog(dialog, 8);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v);
        dialog.show();
    }


    public void tutorialExit(int finishId) {
        ((FlyControlActivity) getActivity()).setExit(finishId);
        // doExit still refuses to leave while recording, even when called from here.
        doExit();
    }


    /**
     * Only the frame-grab callback does work; the show and end callbacks are empty.
     */
    class MyUNVideoViewListener implements RPVideoViewHelper.UNVideoViewListener {

        @Override
        public void videoViewShow() {
        }

        @Override
        public void videoViewShowing() {
        }

        @Override
        public void videoViewEnd() {
        }

        @Override
        public void videoViewShotCutEnd() {
            // Fetching and saving the bitmap runs on a new thread; the thumbnail update goes
            // through uiHandler so the view changes on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap screenshot = videoHelper.getShotCut();
                    if (screenshot != null) {
                        lastScreenShot = screenshot;
                        // 显示截屏的缩略图
                        uiHandler.sendMessage(uiHandler.obtainMessage(REFRESH_CAPTURE_REVIEW));
                        // 记录本地截屏列表
                        long currentMilliSecond = System.currentTimeMillis();
                        // Names each file by the current time in milliseconds inside the
                        // screenshot folder, and appends it as type 4 after it is written.
                        String screenShotPath = screenshotDir + "/" + currentMilliSecond + ".jpg";
                        saveFile(screenshot, screenShotPath);
                        screenshotList.add(new AlbumFile(4, screenShotPath));
                    }
                }
            }).start();

        }
    }

    /**
     * A thread with its own Looper so that payload jobs arrive as messages; sendThreadHandler
     * exists only after run has started, which is why the first send is delayed.
     */
    private class SendPayloadThread extends Thread {
        private Handler sendThreadHandler;
        // the full payload is re-sent only once
        private int sendGPSAidedCount = 0;


        @Override
        public void run() {
            Looper.prepare();
            sendThreadHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1://receive the data Payload
                            if (msg.obj != null) {
                                UpgradePayload payload = (UpgradePayload) msg.obj;
                                LogUtils.d("GPS Aided send count:" + sendGPSAidedCount);
                                byte[] aidedMessageBuffer = new byte[8];
                                try {
                                    int aidedIndex = 0;
                                    payload.resetIndex();
                                    // split the payload into 8-byte packets
                                    for (int i = 0; i < payload.size(); i++) {
                                        // Copies bytes into an 8-byte buffer and sends it each
                                        // time it fills, pausing 20 ms; the buffer is zeroed after
                                        // every send so a short tail goes out zero-padded, for
                                        // example 100 bytes give 12 full packets and one with 4
                                        // bytes plus 4 zeros.
                                        byte b = payload.getByte();
                                        aidedMessageBuffer[aidedIndex] = b;
                                        aidedIndex++;

                                        if (aidedIndex == 8) {
                                            aidedIndex = 0;
                                            UdpPacket singlePacket = GenerateSendPacket.generateGPSAidedPacket(aidedMessageBuffer);
                                            sendUdpPacket(singlePacket);
                                            for (int j = 0; j < aidedMessageBuffer.length; j++) {
                                                aidedMessageBuffer[j] = 0;
                                            }
                                            Thread.sleep(20);
                                        }
                                    }
                                    // A partial tail is sent without the 20 ms pause.
                                    if (aidedIndex > 0 && aidedIndex < 8) {
                                        UdpPacket singlePacket = GenerateSendPacket.generateGPSAidedPacket(aidedMessageBuffer);
                                        sendUdpPacket(singlePacket);
                                    }
                                    // After a 100 ms pause the whole payload is queued once more;
                                    // sendGPSAidedCount allows exactly one repeat, so the file
                                    // goes out twice in total.
                                    Thread.sleep(100);
                                    if (sendGPSAidedCount < 1) {
                                        sendPayload(dataPayload);
                                        sendGPSAidedCount++;
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                }
            };
            Looper.loop();
        }
    }

    private class FollowMeThread extends Thread {
        @Override
        public void run() {
            try {
                // This loop always runs once and then continues only while currentFlightMode is FOLLOW_MODE.
                // Nothing is sent until a fix has set a non-zero longitude or latitude.
                do {
                    // Sends coordinates, accuracy and speed as three separate packets every 200 ms
                    // using whatever FollowMeListener last wrote.
                    if (lngFollow != 0 || latFollow != 0) {
                        UdpPacket coordinatesPacket = GenerateSendPacket.generateGPSCoordinatesPacket((float) lngFollow, (float) latFollow);
                        UdpPacket accuracyPacket = GenerateSendPacket.generateGPSAccuracyPacket(accuracy, satellites);
                        UdpPacket speedPacket = GenerateSendPacket.generateGPSSpeedPacket(speed, bearing);
                        sendUdpPacket(coordinatesPacket);
                        sendUdpPacket(accuracyPacket);
                        sendUdpPacket(speedPacket);
                    }
                    Thread.sleep(200);
                } while (currentFlightMode == FOLLOW_MODE);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decides once at start: if airborne it sends the land packet every 20 ms until landing is
     * reported, otherwise the takeoff packet until any airborne status arrives. An interrupt ends
     * it at once.
     */
    private class TakeoffLandThread extends Thread {
        @Override
        public void run() {
            try {
                if (currentFlyStatus != DRONE_LAND) {
                    UdpPacket basicControlPacket = GenerateSendPacket.generateBasicControlPacket(0, 0, 1, 0, 0);
                    do {
                        sendUdpPacket(basicControlPacket);
                        Thread.sleep(20);
                    } while (currentFlyStatus != DRONE_LAND);
                } else {
                    UdpPacket basicControlPacket = GenerateSendPacket.generateBasicControlPacket(1, 0, 0, 0, 0);
                    do {
                        sendUdpPacket(basicControlPacket);
                        Thread.sleep(20);
                    } while (currentFlyStatus == DRONE_LAND);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Stores every fix as the home target and counts up to 3; on the third, while return home is
     * pending, it cancels the timeout and posts START_RETURN_HOME, whose handler stops GPS and
     * clears the pending flag.
     */
    @TargetApi(17)
    class ReturnHomeListener implements GPSLocationListener {
        @Override
        public void UpdateLocation(Location location) {
            if (location != null) {
                lngReturn = location.getLongitude();
                latReturn = location.getLatitude();
                if (getReturnHomeGPSCounts < 3) {
                    getReturnHomeGPSCounts++;
                }
                if (getReturnHomeGPSCounts == 3 && hasStartReturnHome) {
                    try {
                        if (returnHomeTimer != null) {
                            returnHomeTimer.cancel();
                            returnHomeTimer = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Got GPS location 3 times, notify the UI
                    uiHandler.sendMessage(uiHandler.obtainMessage(START_RETURN_HOME));
                }
            }
        }

        @Override
        public void UpdateStatus(String provider, int status, Bundle extras) {
        }

        @Override
        public void UpdateGPSProviderStatus(int gpsStatus) {
            // Provider status codes 0 to 3 produce short English toasts; any other code is
            // ignored.
            switch (gpsStatus) {
                case 0:
                    showShortToast("GPS Enable");
                    break;
                case 1:
                    showShortToast("GPS Disable");
                    break;
                case 2:
                    showShortToast("GPS Out Of Service");
                    break;
                case 3:
                    showShortToast("GPS Temporarily Unavailable");
                    break;
            }
        }
    }


    @TargetApi(17)
    class FollowMeListener implements GPSLocationListener {
        @Override
        public void UpdateLocation(Location location) {
            // Each fix updates the follow coordinates and details read by FollowMeThread, then
            // gives a short vibration.
            if (location != null) {
                lngFollow = location.getLongitude();
                latFollow = location.getLatitude();
                speed = location.getSpeed();
                bearing = location.getBearing();
                accuracy = location.getAccuracy();
                Bundle bundle = location.getExtras();
                // The satellite count is read from the fix's extras under the key "satellites".
                satellites = bundle.getInt("satellites");

                vibrator.vibrate(VIBRATE_TIME_S);
            }
        }

        @Override
        public void UpdateStatus(String provider, int status, Bundle extras) {
        }

        @Override
        public void UpdateGPSProviderStatus(int gpsStatus) {
            switch (gpsStatus) {
                case 0:
                    showShortToast("GPS Enable");
                    break;
                case 1:
                    showShortToast("GPS Disable");
                    break;
                case 2:
                    showShortToast("GPS Out Of Service");
                    break;
                case 3:
                    showShortToast("GPS Temporarily Unavailable");
                    break;
            }
        }
    }
}
