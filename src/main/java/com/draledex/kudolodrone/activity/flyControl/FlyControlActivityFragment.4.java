package com.draledex.kudolodrone.activity.flyControl;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import com.gcssloop.widget.RockerViewRight;
import com.google.gson.Gson;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.api.ApiUrlConstant;
import com.draledex.kudolodrone.base.BackHandledFragment;
import com.draledex.kudolodrone.bean.local.ShootingSettings;
import com.draledex.kudolodrone.communication.UdpConnection;
import com.draledex.kudolodrone.communication.messages.GenerateSendPacket;
import com.draledex.kudolodrone.communication.messages.UdpPacket;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.UpgradePayload;
import com.draledex.kudolodrone.gpsLocation.GPSLocationManager;
import com.draledex.kudolodrone.utils.LogUtils;
import com.draledex.kudolodrone.widget.MagicTextView;
import com.rp.rptool.model.IOCtrlMessage;
import com.rp.rptool.util.RPIOCtrlDefs;
import com.rp.rptool.util.RPToolUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Flight-control screen: shows the video stream, sends joystick, recording and camera commands,
 * and reacts to the drone link going up or down.
 */
public class FlyControlActivityFragment extends BackHandledFragment {
    @BindView(R.id.tv_connection_status_connected)
    MagicTextView tvConnectionStatusConnected;
    @BindView(R.id.tv_connection_status_disconnected)
    MagicTextView tvConnectionStatusDisconnected;

    //views
    @BindView(R.id.iv_return_home)
    ImageView ivReturnHome;
    @BindView(R.id.iv_sensorSwitch)
    ImageView ivSensorSwitch;
    @BindView(R.id.iv_set_attitude)
    ImageView ivSetAttitude;
    @BindView(R.id.iv_startRecord)
    ImageView ivStartRecord;
    @BindView(R.id.iv_stopRecord)
    ImageView ivStopRecord;
    @BindView(R.id.iv_wifi_signal_status)
    ImageView ivWifiSignalStatus;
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

    private int automaticShootingMode = 0;

    Timer timer;
    private int currentFlyStatus = 2;//current fly status
    private int currentFlightMode = 0;//current mode
    private boolean wifiIsConnectedToDrone = false;//Whether connected to Drone

    //recording
    private boolean recordingOn = false;
    private boolean isCaptureRecordRunning = false;

    //joystick values
    private int currentROL = 0;
    private int currentPIT = 0;

    //threads
    private OptimizedControlThread optimizedControlThread;
    private TakeoffLandThread takeoffLandThread;
    private FollowMeThread followMeThread;

    //udp
    private UdpConnection udpConnection;

    //broadcast
    private IntentFilter mFilter;
    private LocalBroadcastManager localBroadcastManager;


    //sensor
    private SensorManager mSensorManager = null;
    private Sensor mSensor = null;
    private boolean sensorSwitchOn = false;

    //return home flag
    private boolean hasStartReturnHome = false;

    //aircraft series
    private String currentSeriesType = null;

    //set attitude
    private int setAttitudeStatus = 0; //0 for stop, 1 for start
    private UpgradePayload dataPayload;
    private SendPayloadThread sendPayloadThread;

    //gps
    private GPSLocationManager gpsLocationManager = null;
    private boolean gpsListened = false;
    private float latitude = 0.000000f;
    private float longitude = 0.000000f;
    private int lockStatus = 0; //lock status, 0 for lock, 1 for unlock
    private boolean hasUnlockOnce = false; //has unlock once

    //verify return home
    private int getReturnHomeGPSCounts = 0;

    //dialog refresh while disconnected
    private DialogThread dialogThread = null;

    private int screenWidth;
    private int screenHeight;

    private String screenshotDir;

    //vibrator
    Vibrator vibrator;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so the running threads and
        // connection fields stay attached to it.
        setRetainInstance(true);
        screenshotDir = buildNewScreenshotFileDirectory();

        //get screen height and width
        Display display = getActivity().getWindowManager().getDefaultDisplay();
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
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        //init vibrator
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        //init gps location manager
        gpsLocationManager = GPSLocationManager.getInstances(getActivity());

        //init layout to play video stream
        initLayoutToPlayVideoStream();

        //get wifi connect status and send data when it is connected
        wifiIsConnectedToDrone = mainApp.isWifiHasConnectedToDrone();
        // Stream, camera and UDP setup only run when already linked to the drone; otherwise the
        // broadcast receiver starts them later through the connect handler.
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

        // Registered in both branches so a later connectivity change still reaches this screen.
        initLocalBroadcastReceiver();
    }

    /**
     * init local broadcast receiver for wifi connect status
     */
    public void initLocalBroadcastReceiver() {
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

        currentSeriesType = mainApp.getCurrentSeriesType();
        getCameraSdCardStatus();
        //apply saved shooting settings
        setShootingSettings();

        //init value
        longitude = 0.000000f;
        latitude = 0.000000f;
        lockStatus = 0;
        hasUnlockOnce = false;

        //start udp connection and send data
        startUdpConnection();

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

            // A fly status of 2, the initial value, is the only state that skips the warning about
            // exiting while flying.
            if ((currentFlyStatus != 2) && wifiIsConnectedToDrone) {
                //exit while flying, give notice
                showShortToast(getString(R.string.fly_control_exit_while_flying));
            }

            // The sender threads are stopped before the UDP connection is closed.
            // stopUdpConnection also stops the joystick thread.
            stopSendingRotatePacketThread();
            stopSendingAttitudeSetPacketThread();
            stopTakeoffLandThread();
            stopFollowMeThread();
            stopUdpConnection();

            closeCurrentShowDialog(8);

            // The thread is interrupted only if it is still running. The reference is dropped
            // either way, so a later start creates a new thread.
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

            finish();
        }
    }

    /**
     * key listener for 'back' in FLY CONTROL ACTIVITY
     */
    @Override
    public void onBackPressed() {
        doExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 14:
                if (resultCode == Activity.RESULT_OK) {
                    int action = (int) data.getSerializableExtra("preview_album_action");
                    int actionFileType = (int) data.getSerializableExtra("preview_file_type");
                    if (action == 2) {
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
        // This only acts when the sensor switch is on, so calling it while the switch is off does
        // nothing.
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
            // The on-screen rocker is shown again once sensor control is off.
            rightRocker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * start to send joystick control packet
     */
    private void startOptimizedControlThread() {
        // The null check stops a second call from starting a duplicate thread. The stop method
        // nulls the field so the thread can be started again.
        if (optimizedControlThread == null) {
            optimizedControlThread = new OptimizedControlThread();
            optimizedControlThread.start();
        }
    }

    /**
     * stop sending joystick control packet
     */
    private void stopOptimizedControlThread() {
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
        if (takeoffLandThread == null) {
            takeoffLandThread = new TakeoffLandThread();
            takeoffLandThread.start();
        }
    }

    /**
     * stop sending auto takeoff/land packet
     */
    private void stopTakeoffLandThread() {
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
        if (followMeThread == null) {
            followMeThread = new FollowMeThread();
            followMeThread.start();
        }
    }

    /**
     * stop sending follow me mode packet
     */
    private void stopFollowMeThread() {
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

        // Starting again while a listener is active stops the old one first, so only one listener
        // runs.
        if (gpsLocationManager != null && gpsListened) {
            LogUtils.e("Start GPS location when the service has been listened, May cause error!");
            gpsLocationManager.stop();
        }

        // Flight mode 1 takes precedence over return home. If neither applies, no listener is
        // started.
        if (currentFlightMode == 1) {
            gpsLocationManager.start(new FollowMeListener(), true);
            gpsListened = true;
        } else if (hasStartReturnHome) {
            // The fix counter is restarted for every return-home session.
            getReturnHomeGPSCounts = 0;
            gpsLocationManager.start(new ReturnHomeListener(), true);
            gpsListened = true;
        }
    }

    /**
     * stop gps locating
     */
    private void stopGPSLocation() {
        if (gpsLocationManager != null && gpsListened) {
            gpsLocationManager.stop();
            // After stopping, the manager reference is dropped along with the listened flag.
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
        // This only acts while recording. It clears the capture flag and the recording UI
        // together.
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
        IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil.getInstance().getDeviceSid(),
                41016, null, 0);
        RPToolUtil.getInstance().sendIOCtrlMsg(msg);

        // Each command replaces the timer field. TimeOutTask clears isCaptureRecordRunning after
        // 5000 ms if nothing else has done so.
        timer = new Timer();
        try {
            timer.schedule(new TimeOutTask(), 5000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    class TimeOutTask extends TimerTask {
        @Override
        public void run() {
            // Cancelling ends the timer's background thread once the single task has run.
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
        int currentMinute = Integer.parseInt(currentCount[0]);
        int currentSecond = Integer.parseInt(currentCount[1]);

        //at least record 8 seconds approximately
        if (currentMinute == 0 && currentSecond < 8) {
            showShortToast(getString(R.string.fly_control_camera_record_notice));
        } else {
            // Both record buttons are hidden and the progress bar is shown while the stop request
            // is pending.
            ivStartRecord.setVisibility(View.GONE);
            ivStopRecord.setVisibility(View.GONE);
            pbStopVideo.setVisibility(View.VISIBLE);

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
        // Only qualities 0 to 4 are sent. Any other value is ignored without notice.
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
        // Only qualities 0 to 6 are sent. Any other value is ignored without notice.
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
        // Only 0 or 1 is sent. Any other flag is ignored without notice.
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
        // Setup runs only when no connection is held. stopUdpConnection nulls the field so a
        // reconnect runs it again.
        if (udpConnection == null) {
            udpConnection = mainApp.udpConnection;
            //set handler for data receiving
            udpConnection.setUdpThreadView(mParentHandler);

            //set upgrading flag to false
            udpConnection.setInUpgrading(false);

            // The lock state is applied before the socket connects, so it is in place before any
            // packet is queued.
            setDeviceLockStatus(lockStatus);

            int startUdpRC = udpConnection.connectSocket();
            // A return code of 2 counts as failure. 1 means a fresh start, and any other code
            // means the thread was already running. In both of the last two cases the link is
            // treated as up.
            if (startUdpRC == 2) {
                tvConnectionStatusConnected.setVisibility(View.GONE);
                tvConnectionStatusDisconnected.setVisibility(View.VISIBLE);
                LogUtils.d("UDP connection start failed.\n");
            } else {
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
     * Lock status 0 means locked. Any other value marks the device as unlocked.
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
        // The socket is closed first, then the joystick thread is stopped. Once the field is null,
        // later sends are silently skipped.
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
        // Packets are dropped when there is no connection.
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
            sendGPSAidedInfo();
        }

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
                byte[] aidedData = new byte[(int) fileSize];
                aidedFile.seek(0);
                aidedFile.read(aidedData);
                aidedFile.close();

                // Files under 50 bytes are rejected and not sent.
                if (aidedData.length < 50) {
                    showShortToast("GPS Aided Data Illegal");
                } else {
                    // The sender thread is started before the payload is built. The 800 ms delay
                    // below gives it time to create its handler, and sendPayload only logs an
                    // error if the handler is still null.
                    sendPayloadThread = new SendPayloadThread();
                    sendPayloadThread.start();

                    dataPayload = new UpgradePayload(aidedData.length);
                    for (byte aData : aidedData) {
                        dataPayload.putByte(aData);
                    }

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
        // Each failure case is logged and nothing is sent.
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

        tvConnectionStatusConnected.setVisibility(View.GONE);
        tvConnectionStatusDisconnected.setVisibility(View.VISIBLE);

        //stop recording timer if connection is down
        interruptRecordingViewWhileConnectDown();

        //interrupt sensor
        interruptSensorViewWhileConnectDown();

        //exit mode
        if (currentFlightMode != 0) {
            exitModeFright(currentFlightMode);
        }

        //interrupt return home
        if (hasStartReturnHome) {
            hasStartReturnHome = false;
            stopGPSLocation();
            stopFlick(ivReturnHome);
        }

        //cancel setattiude
        if (setAttitudeStatus == 1) {
            stopRotate(ivSetAttitude);
            stopSendingAttitudeSetPacketThread();
            ivSetAttitude.setImageResource(R.drawable.ic_at_init);
            setAttitudeStatus = 0;
        }

        //notify the dialog handler periodically until reconnected
        dialogThread = new DialogThread();
        dialogThread.start();
    }

    /**
     * set wifi signal status in fly control view
     *
     * @param wifiSignalLevel wifi signal level
     */
    private void setWifiSignalStatusInView(int wifiSignalLevel) {
        int resourceId = R.drawable.ic_signal_0;
        // Bands are 20 wide. For example, 55 gives signal_2, 80 or more gives signal_4, and
        // anything below 20, including negative values, gives signal_0.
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
        @Override
        public void run() {
            // Posts message 1 to dialogHandler, then waits 10 s. An interrupt only cuts the sleep
            // short; the loop keeps running while the connected flag is false.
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
     * read joystick information and send sensor flight control orders
     */
    private class OptimizedControlThread extends Thread {
        @Override
        public void run() {
            // Runs as long as wifiIsConnectedToDrone is true. An interrupt only ends the current
            // sleep early, so the loop exits when the flag is false.
            do {
                try {
                    //Only when there is data will generate and put the package to buffer
                    if (currentROL != 0 || currentPIT != 0 || currentYAW != 0 || currentHeightSpeed != 0) {
                        UdpPacket udpPacket = GenerateSendPacket.generateJoystickControlPacket(currentROL, currentPIT, currentYAW, currentHeightSpeed);
                        sendUdpPacket(udpPacket);
                    }
                    // The 50 ms pause allows at most about 20 joystick packets per second.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (wifiIsConnectedToDrone);
        }
    }

}
