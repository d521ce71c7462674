package com.draledex.kudolodrone.activity.flyControl;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import butterknife.BindView;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.base.BackHandledFragment;
import com.draledex.kudolodrone.bean.local.LocalTutorialListEntity;
import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.GenerateSendPacket;
import com.draledex.kudolodrone.communication.messages.UdpPacket;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessageAPPACK;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessageBasicInfo;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessageElectricInformation;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessageGPSCoordinatesReceive;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessageMotionData;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.messageToReceive.MessagePrepareInfo;
import com.draledex.kudolodrone.utils.LogUtils;
import com.draledex.kudolodrone.widget.CircleImageView;
import com.draledex.kudolodrone.widget.MagicTextView;
import java.text.DecimalFormat;

public class FlyControlActivityFragment extends BackHandledFragment {

    private Bitmap lastScreenShot;

    @BindView(R.id.iv_set_attitude) ImageView ivSetAttitude;
    @BindView(R.id.iv_return_home) ImageView ivReturnHome;
    @BindView(R.id.tv_drone_current_height)	MagicTextView tvDroneCurrentHeight;
    @BindView(R.id.iv_capture_review) CircleImageView ivCaptureReview;

    // Information Update
    private int automaticShootingMode = 0;
    private DecimalFormat decimalFormat = new DecimalFormat("0.0");

    private int currentFlyStatus = FLY_CONTROL_STATUS_ONGROUND;
    private static final int FLY_CONTROL_STATUS_ONGROUND = 2;

    private boolean recordingOn = false;
    private boolean isCaptureRecordRunning = false;
    private boolean hasStartReturnHome = false;
    private int setAttitudeStatus = 0; // 默认为未开启
    private static final int ATTITUDE_STATUS_START_NOT_FINISH = 1;
    private static final int ATTITUDE_STATUS_START_FINISH = 2;

    private float latitude = 0;
    private float longitude = 0;
    private float currentHeight = 0;
    private int temperature = DRONE_TEMPERATURE_NORMAL;
    private static final int DRONE_TEMPERATURE_NORMAL = 1;
    private int calibration = DRONE_CALIBRATION_COMPLETE; // 飞机校准默认是已经校准的
    private static final int DRONE_CALIBRATION_UNCOMPLETE = 0;
    private static final int DRONE_CALIBRATION_COMPLETE = 1;
    private static final int DRONE_CALIBRATION_X_Y = 2;
    private static final int DRONE_CALIBRATION_Z = 3;
    private int magneticField = 0;
    private int securityEnvironment = 0;
    private int controlSignalQuality = 80;
    private int gpsQuality = 6;
    private int readyToFly = 0;
    private int dronePowerStatus = 50;
    private int fuselageAngle = 0;
    private int angleRelativeToPhone = 0;
    private int scaleCount = 0;
    private int headDirection = 0;
    private int lockStatus = 0;

    private boolean hasUnlockOnce = false;

    // current show dialog
    private Dialog currentShowDialog = null;
    private int currentShowDialogType = DIALOG_TYPE_NOT_SHOW_DIALOG;

    private static final int DIALOG_TYPE_NOT_SHOW_DIALOG = 0;
    private static final int DIALOG_TYPE_POWER_DIALOG = 1;
    private static final int DIALOG_TYPE_WIFI_DIALOG = 2;
    private static final int DIALOG_TYPE_GPS_DIALOG = 3;
    private static final int DIALOG_TYPE_CALIBRATION_DIALOG = 4;
    private static final int DIALOG_TYPE_TEMPERATURE_DIALOG = 5;
    private static final int DIALOG_TYPE_OTHER_DIALOG = 6;

    private Handler mParentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int cmdType = msg.what;

            // Messages that carry a ControlMessage are routed first by deviceId (1 = flight
            // controller; 2–5 are only logged by their log tags) and then by msg.what as the
            // command type. Messages with no object are connection events.
            if (msg.obj != null) { // 控制包
                ControlMessage message = (ControlMessage) msg.obj;

                int deviceId = message.deviceId;

                // Every branch below casts the message to the subclass for its cmdType, so a
                // cmdType must always arrive with its matching message class or a
                // ClassCastException is thrown.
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
                            MessagePrepareInfo messagePrepareInfo = (MessagePrepareInfo) message;
                            int newTemperature = messagePrepareInfo.temperature;
                            int newCalibration = messagePrepareInfo.calibration;
                            int newMagneticField = messagePrepareInfo.magneticField;
                            int newSecurityEnvironment = messagePrepareInfo.securityEnvironment;
                            int newControlSignalQuality = messagePrepareInfo.remoteControlSignal;
                            int newGpsQuality = messagePrepareInfo.gpsQuality;
                            int newReadyToFly = messagePrepareInfo.readyToFly;
                            // Each field is only copied and its view refreshed when the value
                            // differs from the last one, so repeated identical packets cost no UI
                            // work.
                            if (newTemperature != temperature) {
                                temperature = newTemperature;
                                if (temperature == DRONE_TEMPERATURE_NORMAL) {
                                    closeCurrentShowDialog(DIALOG_TYPE_TEMPERATURE_DIALOG);
                                }
                            }

                            // calibration starts as COMPLETE, so no calibration dialog appears
                            // until the drone first reports another value. The X_Y case does not
                            // close the current calibration dialog before showing the next one.
                            if (newCalibration != calibration) {
                                calibration = newCalibration;
                                switch (calibration) {
                                    case DRONE_CALIBRATION_UNCOMPLETE:
                                        closeCurrentShowDialog(DIALOG_TYPE_CALIBRATION_DIALOG);
                                        // Codes 1 and 4 are passed here instead of the status
                                        // constants, so the argument to showDroneCalibrationDialog
                                        // is a dialog step and not a calibration status.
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
                                // Signal quality of 70 or more dismisses the weak-signal dialog. A
                                // lower value only updates the indicator and leaves any open
                                // dialog in place.
                                if (controlSignalQuality >= 70) {
                                    closeCurrentShowDialog(DIALOG_TYPE_WIFI_DIALOG);
                                }
                            }

                            if (newGpsQuality != gpsQuality) {
                                gpsQuality = newGpsQuality;
                                setGpsQualityInView(gpsQuality);
                                // A GPS quality of 5 or more dismisses the GPS dialog. The default
                                // of 6 means the app starts out treating GPS as good.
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

                            // The roll value is negated before it drives the inner-circle angle.
                            // For example, controlROL 15 is drawn as -15.
                            int newFuselageAngle = - messageBasicInfo.controlROL;
                            int newScaleCount = messageBasicInfo.controlPIT;
                            int newTakeOffOrLanding = messageBasicInfo.takeOffOrLanding;
                            // The flight status is passed to switchDroneFlightStatus;
                            // currentFlyStatus is not written in this method.
                            if (newTakeOffOrLanding != currentFlyStatus) {
                                switchDroneFlightStatus(newTakeOffOrLanding);
                            }

                            // Because hasUnlockOnce latches on the first change, the lock status
                            // is applied to the view at most once per fragment. Later lock or
                            // unlock reports are ignored.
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
                            // Height arrives in tenths of a metre. For example, 123 becomes 12.3f
                            // and is shown as "H: 12.3M".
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
                            // The coordinates are only stored here and nothing is redrawn. Both
                            // values are replaced together when either one changes.
                            if(newLongitude != longitude || newLatitude != latitude){
                                longitude = newLongitude;
                                latitude = newLatitude;
                            }
                            break;

                        case 5:
                            MessageElectricInformation messageElectricInformation = (MessageElectricInformation) message;

                            int newDronePowerStatus = messageElectricInformation.votage;
                            // The heading is the negated reserveShort3. For example, 90 becomes
                            // -90.
                            int newHeadDirection = 0 - messageElectricInformation.reserveShort3;
                            int newAngleRelativeToPhone = messageElectricInformation.reserveShort4;

                            if (newDronePowerStatus != dronePowerStatus) {
                                dronePowerStatus = newDronePowerStatus;
                                setDronePowerStatusInView(dronePowerStatus);
                                // Power of 30 or more closes the low-power dialog.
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
                            // Masking with 0xFF turns a signed byte into 0–255, so the command
                            // byte 0x80 compares as "80" and not as "FFFFFF80".
                            int ackCmdType = messageAPPACK.ackCmdType & 0xFF;
                            int ackExecutionResults = messageAPPACK.reserveByte3;
                            if (ackDeviceId == 1) {
                                // Only a successful acknowledgement (result 1) of command 0x80
                                // from device 1 counts toward finishing attitude setup.
                                if (Integer.toHexString(ackCmdType).toUpperCase().equals("80") && ackExecutionResults == 1) {
                                    // The first two matching acknowledgements are swallowed. The
                                    // send thread is stopped only on the third, so
                                    // receiveAttitudeSavedCount must be reset before a new
                                    // attitude run starts.
                                    if (receiveAttitudeSavedCount < 2) {
                                        receiveAttitudeSavedCount++;
                                        return;
                                    }
                                    stopSendingAttitudeSetPacketThread();
                                    // The status check ensures the toast and icon change happen
                                    // once, even if more acknowledgements arrive after setup has
                                    // finished.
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
                // Without a control packet, only cmdType 104 is recognised. Every other value is
                // logged.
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
     * This handler is fed by DialogThread every 10 seconds. If the "other" dialog is showing, it
     * is dismissed; otherwise the connection-exception dialog is shown, but only while a
     * DialogThread exists.
     */
    Handler dialogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    if (currentShowDialog != null && currentShowDialogType == DIALOG_TYPE_OTHER_DIALOG) {
                        // Dismiss can throw, for example when the window is already gone. The
                        // exception is caught so the state below is still reset.
                        try{
                            currentShowDialog.dismiss();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        currentShowDialog = null;
                        currentShowDialogType = DIALOG_TYPE_NOT_SHOW_DIALOG;
                    } else {
                        try {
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

    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (lastScreenShot != null) {
                        ivCaptureReview.setImageBitmap(lastScreenShot);
                    }
                    break;
                case 2:
                    // Only automatic shooting mode 1 sends a selfie photo packet. Other modes do
                    // nothing on this message.
                    switch (automaticShootingMode) {
                        case 1:
                            UdpPacket udpPacket = GenerateSendPacket.generateSelfiePhotoPacket(2);
                            sendUdpPacket(udpPacket);
                            break;
                    }
                    break;
                case 3:
                    // A capture is skipped while recording or while another capture or record is
                    // running.
                    if (!recordingOn && !isCaptureRecordRunning) {
                        capturePicture();
                    }
                    break;
                // Message 4 sends the return-home packet. Message 5 is the timeout path and only
                // resets the state and tells the user. Both stop GPS location and the icon flicker
                // and clear hasStartReturnHome.
                case 4:
                    stopGPSLocation();
                    doSendReturnHomePacket();
                    hasStartReturnHome = false;
                    stopFlick(ivReturnHome);
                    break;
                case 5:
                    stopGPSLocation();
                    hasStartReturnHome = false;
                    stopFlick(ivReturnHome);
                    showShortToast(getString(R.string.fly_control_return_home_timeout));
                    break;
                case 6:
                    showShortToast(getString(R.string.fly_control_emergency_power_off));
                    doSendEmergencyStopPacket();
                    break;
            }
        }
    };

    // Posts a dialog check every 10 seconds until the wifi is connected to the drone
    private class DialogThread extends Thread {
        @Override
        public void run() {
            // The thread loops until wifiIsConnectedToDrone becomes true. The flag is checked only
            // after the 10 s sleep, so the thread can outlive the connection by up to 10 s. An
            // interrupt cuts a sleep short but does not end the loop.
            while (true) {
                try {
                    Message msg = new Message();
                    msg.what = 1;
                    dialogHandler.sendMessage(msg);
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (wifiIsConnectedToDrone) {
                    break;
                }
            }
        }
    }

    private final static int START_STATUS = 1;

    /**
     * These packets are built once when the fragment is constructed and are reused for every send.
     */
    private final UdpPacket startRotateUdpPacket = GenerateSendPacket.generateRotateModePacket(START_STATUS);
    private final UdpPacket stopRotateUdpPacket = GenerateSendPacket.generateRotateModePacket(0);
    private final UdpPacket setAttitudePacket = GenerateSendPacket.generateAttitudeSetPacket(4, 0);
    private boolean startAttitudeSet = false;
    private int receiveAttitudeSavedCount = 0;

    /**
     * Arguments go into a Bundle so that they are restored when the system recreates the fragment.
     * The tutorial entity must be Serializable.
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

}
