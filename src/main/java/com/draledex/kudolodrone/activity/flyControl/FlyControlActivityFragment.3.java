package com.draledex.kudolodrone.activity.flyControl;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gcssloop.widget.RockerView;
import com.gcssloop.widget.RockerViewRight;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.api.ApiUrlConstant;
import com.draledex.kudolodrone.base.BackHandledFragment;
import com.draledex.kudolodrone.bean.local.AlbumFile;
import com.draledex.kudolodrone.bean.local.LocalTutorialListEntity;
import com.draledex.kudolodrone.gpsLocation.GPSLocationManager;
import com.draledex.kudolodrone.utils.Utility;
import com.draledex.kudolodrone.widget.CircleImageView;
import com.draledex.kudolodrone.widget.RotateImageView;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FlyControlActivityFragment extends BackHandledFragment{

    @BindView(R.id.rocker_left)
    RockerView leftRocker;

    @BindView(R.id.rocker_right)
    RockerViewRight rightRocker;

    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.iv_takePhoto)
    ImageView ivTakePhoto;

    @BindView(R.id.iv_startRecord)
    ImageView ivStartRecord;

    @BindView(R.id.iv_stopRecord)
    ImageView ivStopRecord;

    @BindView(R.id.iv_sensorSwitch)
    ImageView ivSensorSwitch;

    @BindView(R.id.ll_recording_timer)
    LinearLayout recordingTimerLayout;

    @BindView(R.id.iv_function)
    ImageView ivFunction;

    @BindView(R.id.iv_follow_me)
    ImageView ivFollowMe ;

    @BindView(R.id.ll_level2)
    LinearLayout llLevel2;

    @BindView(R.id.ll_level3)
    LinearLayout llLevel3;

    @BindView(R.id.iv_rotate)
    ImageView ivRotate;

    @BindView(R.id.iv_emergency)
    ImageView ivEmergency;

    @BindView(R.id.iv_takeoff_land)
    ImageView ivTakeoffOrLand;

    @BindView(R.id.iv_return_home)
    ImageView ivReturnHome;

    @BindView(R.id.iv_set_attitude)
    ImageView ivSetAttitude;

    @BindView(R.id.riv_head_direction)
    RotateImageView rivHeadDirection;

    @BindView(R.id.iv_capture_review)
    CircleImageView ivCaptureReview;

    Vibrator vibrator;

    /*From last Activity*/
    private int automaticShootingMode = 0;
    private LocalTutorialListEntity.TutorialListEntity tutorialEntity;
    /*-----------------*/

    private int maskLayoutID;//mask layout ID

    /*UI variable*/
    //Toast flags
    private boolean takeOffToast = false;
    private boolean modeFlightToast = false;
    private boolean takePhotoToast = false;
    private boolean takeVideoToast = false;

    //DroneFrame flags
    private int currentFlyStatus = 2;
    private int currentFlightMode = 0;
    private boolean wifiIsConnectedToDrone = false;
    private boolean recordingOn = false;//录像指令处理成功后,才改变录像状态和UI图标,故用此变量记录
    private boolean isCaptureRecordRunning = false;//拍照或录像完成指令处理成功前,拍照和录像时锁

    private List<AlbumFile> screenshotList = new ArrayList<>();

    //control frame variable
    private int currentROL = 0;
    private int currentPIT = 0;
    private int currentYAW = 0;
    private int currentHeightSpeed =  0;

    //Drone sensor control
    private SensorManager mSensorManager = null;
    private Sensor mSensor = null;
    private boolean sensorSwitchOn = false;

    //SD card status
    private boolean needInsertSDCard = false;//record video need sdcard

    //flag for return home status
    private boolean hasStartReturnHome = false;

    //others
    private String currentSeriesType = null;
    private int setAttitudeStatus = 0;//方向初始化标志;
    private GPSLocationManager gpsLocationManager = null;

    /*Tutorial flag*/
    private int tutorialId = 0;
    private int currentStep = 0;

    /*GPS coordinate*/
    private float latitude = 0, longitude = 0;

    /*Calibration and temperature status*/
    private int temperature = 1;
    private int calibration = 1;
    private int controlSignalQuality = 80;
    private int gpsQuality = 6;
    private int dronePowerStatus = 50;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fly_control,container,false);
        ButterKnife.bind(this,view);

        // getArguments() must be non-null, and the missing int keys fall back to 0. The tutorial
        // entity may be absent.
        automaticShootingMode = getArguments().getInt("fly_control_automatic_shooting", 0);
        maskLayoutID = getArguments().getInt("maskLayoutID",0);

        tutorialEntity = (LocalTutorialListEntity.TutorialListEntity) getArguments().getSerializable("fly_control_tutorial_entity");

        ivTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                        // Recording starts only when idle and not already recording. The SD-card
                        // notice is shown but does not stop the start.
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
                        // Stop is sent only while recording and while no capture or record command
                        // is pending.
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
                // The preview opens at the last item, the newest screenshot. Because of this the
                // list must not be empty, which is why that case is checked first.
                if (Utility.isCollectionEmpty(screenshotList)) {
                    showShortToast(getString(R.string.fly_control_capture_review_none));
                }else {
                    // The video stream is stopped before the preview activity starts. It is
                    // launched from the activity with request code 14, so the result goes to the
                    // activity, not to this fragment.
                    sendMessageToStopVideoStream();
                    Intent intent = new Intent(getActivity(), MediaPreviewInFlyControlActivity.class);
                    Bundle bundle = new Bundle();
                    // The list is passed as Serializable, which relies on the runtime type of
                    // screenshotList being serializable.
                    bundle.putSerializable("preview_album_list", (Serializable) screenshotList);
                    bundle.putInt("preview_current_position", screenshotList.size()-1);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent, 14);
                    getActivity().overridePendingTransition(0,0);
                }
            }
        });

        leftRocker.setListener(new RockerView.RockerListener() {
            @Override
            public void callback(int eventType, int currentAngle, int rockerRadius, int areaRadius, int distance, int offsetX, int offsetY) {
                switch (eventType) {
                    case 1:

                        //x y 相对于摇杆中心点的 x y轴 偏移量
                        int moveX = 0 - offsetX;
                        int moveY = 0 - offsetY;

                        leftRocker.setTranslationX(moveX);
                        leftRocker.setTranslationY(moveY);
                        rivHeadDirection.setTranslationX(moveX);
                        rivHeadDirection.setTranslationY(moveY);

                        // vibrator is used here without a null check, so it must be set before any
                        // stick is touched.
                        vibrator.vibrate(100L);
                        break;

                    case 2:
                        // Angle 0 or zero distance means the knob sits at the center, so yaw and
                        // height speed fall back to neutral instead of keeping a stale value.
                        if (currentAngle <= 0 || distance <= 0) {
                            currentYAW = 0;
                            currentHeightSpeed = 0;
                        } else {
                            /**
                             * Use the area radius to replace the rocker radius
                             * */
                            int yawValue = offsetX * 1450 / areaRadius;
                            // Offsets are scaled against the outer area radius, not the knob
                            // radius, so full deflection overshoots. Example: areaRadius 200 and
                            // offsetX 200 give 200*1450/200 = 1450, which the clamp below cuts to
                            // 1000. A push of 138 gives 1000 already.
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
                                // Angles in (315, 360] or [0, 45] fall in one sector. The rest
                                // split at 135 and 225 into three more, so every angle maps to
                                // exactly one of four tutorial steps.
                                if (!(currentAngle > 45 && currentAngle <= 315)) {
                                    if (currentStep == 14){
                                        updateTutorialActionStatus();
                                    }
                                }else{
                                    if (currentAngle <= 135){
                                        if (currentStep == 11){
                                            updateTutorialActionStatus();
                                        }
                                    }else if(currentAngle < 225) {
                                        if (currentStep == 13){
                                            updateTutorialActionStatus();
                                        }
                                    }else {
                                        if (currentStep == 12){
                                            updateTutorialActionStatus();
                                        }
                                    }

                                }
                            }
                        }
                        break;

                    // On release both control values return to 0, so the drone gets no lingering
                    // yaw or climb input.
                    case 3:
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

                        rightRocker.setTranslationX(moveX);
                        rightRocker.setTranslationY(moveY);

                        vibrator.vibrate(100L);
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

                            // Same four sectors as the left stick, but mapped to steps 15 to 18.
                            if (tutorialId != 0) {
                                if (!(currentAngle > 45 && currentAngle <= 315)) {
                                    if (currentStep == 18){
                                        updateTutorialActionStatus();
                                    }
                                }else{
                                    if (currentAngle <= 135){
                                        if (currentStep == 15){
                                            updateTutorialActionStatus();
                                        }
                                    }else if(currentAngle < 225) {
                                        if (currentStep == 17){
                                            updateTutorialActionStatus();
                                        }
                                    }else {
                                        if (currentStep == 16){
                                            updateTutorialActionStatus();
                                        }
                                    }

                                }
                            }
                        }
                        break;

                    // On release roll and pitch return to 0, so no lingering tilt command stays
                    // set.
                    case 3:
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
                    // Tutorial 5 refuses the sensor switch outright, whatever the flight state.
                    if (tutorialId == 5){
                        showShortToast(getString(R.string.fly_control_sensor_disabled));

                    }else {
                        // The sensor cannot be toggled in either direction while a flight mode is
                        // active.
                        if (currentFlightMode != 0) {
                            showShortToast(getString(R.string.fly_control_need_exit_mode_proceed));
                        } else if (sensorSwitchOn) {
                            sensorSwitchOn = false;
                            showShortToast(getString(R.string.fly_control_sensor_off));

                            // Turning the sensor off unregisters the listener and zeroes roll and
                            // pitch. Otherwise the last tilt would stay in effect after the stick
                            // comes back.
                            mSensorManager.unregisterListener(mSensorEventListener);
                            if (currentROL != 0 || currentPIT != 0) {
                                currentROL = 0;
                                currentPIT = 0;
                            }
                            ivSensorSwitch.setImageResource(R.drawable.ic_sensor_off);
                            rightRocker.setVisibility(View.VISIBLE);

                            //update the tutorial status
                            if (tutorialId != 0) {
                                // Steps 21 and 22 expect the sensor to be turned on and then off.
                                // Each direction advances only its own step.
                                if (currentStep == 22) {
                                    updateTutorialActionStatus();
                                }
                            }
                        } else {
                            // Status 2 is treated as "not airborne": tilt control cannot be turned
                            // on until after takeoff.
                            if (currentFlyStatus == 2) {
                                showShortToast(getString(R.string.fly_control_sensor_need_takeoff));
                            } else {
                                sensorSwitchOn = true;
                                showShortToast(getString(R.string.fly_control_sensor_on));

                                // While the sensor drives roll and pitch, the right stick is
                                // hidden so the two inputs cannot compete.
                                mSensorManager.registerListener(mSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_FASTEST);
                                ivSensorSwitch.setImageResource(R.drawable.ic_sensor_on);
                                rightRocker.setVisibility(View.INVISIBLE);

                                //update the tutorial status
                                if (tutorialId != 0) {
                                    if (currentStep == 21) {
                                        updateTutorialActionStatus();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        // Both menu levels start hidden, so the first function tap opens level 2.
        llLevel2.setVisibility(View.GONE);
        llLevel3.setVisibility(View.GONE);
        ivFunction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no flight mode active, the function button toggles the second-level menu
                // and swaps its icon. In a mode, it exits that mode instead.
                if (automaticShootingMode == 0) {
                    if (currentFlightMode == 0) {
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
                    if (currentSeriesType == null)
                        showShortToast(getString(R.string.settings_current_series_none));
                    else {
                        // The series at index 1 of SERIES_LIST does not support follow-me or
                        // return-home.
                        if (currentSeriesType.equals(ApiUrlConstant.SERIES_LIST.get(1)))
                            showLongToast(getString(R.string.settings_current_series_not_support));
                        else {
                            if (sensorSwitchOn)
                                showShortToast(getString(R.string.fly_control_need_sensor_off));
                            else {
                                // An active return-home only produces a notice here. The follow-me
                                // flow continues anyway.
                                if (hasStartReturnHome)
                                    showShortToast(getString(R.string.fly_control_return_home_running));
                                // The GPS manager is created lazily on first use. It is shared by
                                // follow-me and return-home.
                                if (gpsLocationManager == null){
                                    gpsLocationManager = GPSLocationManager.getInstances(getActivity());
                                }
                                if (!gpsLocationManager.isGPSProviderEnabled()){
                                    showOpenGPSDialog();
                                }else {
                                    if (currentFlyStatus != 2) {
                                        // Follow-me and return-home both need gpsQuality of at
                                        // least 6, and the default of 6 passes.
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
                        if (currentFlyStatus == 2)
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
                    if (currentFlyStatus == 2)
                        showShortToast(getString(R.string.fly_control_emergency_power_off_notice));
                    else{
                        // Emergency needs a long press and runs only when status is not 2. It
                        // posts message 6 to uiHandler and then vibrates.
                        uiHandler.sendMessage(uiHandler.obtainMessage(6));
                        vibrator.vibrate(200L);
                    }
                }
                // Returning true consumes the long press, so no click fires after it.
                return true;
            }
        });

        ivReturnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!wifiIsConnectedToDrone)
                    showShortToast(getString(R.string.fly_control_need_reconnect_to_continue));
                else {
                    if (currentSeriesType == null)
                        showShortToast(getString(R.string.settings_current_series_none));
                    else {
                        if (currentSeriesType.equals(ApiUrlConstant.SERIES_LIST.get(1)))
                            showLongToast(getString(R.string.settings_current_series_not_support));
                        else {
                            // Return-home requires no flight mode, the sensor off, and no return
                            // already running, in that order.
                            if (currentFlightMode != 0)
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
                                    if (currentFlyStatus == 2)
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
                // Automatic shooting mode blocks manual takeoff or landing. The notice is shown
                // only once per fragment, through takeOffToast.
                if (automaticShootingMode == 0) {

                    if (!wifiIsConnectedToDrone) {
                        showShortToast(getString(R.string.fly_control_need_reconnect_to_continue));
                    } else {

                        //Check drone status before takeoff
                        if (currentFlyStatus == 2) {

                            // Takeoff checks run in this order, and each one stops at the first
                            // failing condition: power below 30, signal below 70, then calibration
                            // and temperature flags not equal to 1.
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

                        // Status 2 leads to action 1 and statuses 1, 3, 4 and 5 lead to action 2.
                        // Any other status does nothing.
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
                    // setAttitudeStatus cycles 0 to 1 to 2 to 0. 0 sends the packet thread and
                    // only works when status is not 2, 1 means in progress, and 2 is acknowledged
                    // by resetting to 0.
                    switch (setAttitudeStatus) {
                        case 0:
                            if (currentFlyStatus != 2) {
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

        // The timer stays hidden until a recording is shown as running. The tutorial starts last,
        // after all listeners are set.
        recordingTimerLayout.setVisibility(View.INVISIBLE);
        startExecuteTutorial(tutorialEntity);
        return view;
    }

}
