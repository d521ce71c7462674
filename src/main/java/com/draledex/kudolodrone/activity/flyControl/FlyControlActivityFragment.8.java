package com.draledex.kudolodrone.activity.flyControl;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import com.draledex.kudolodrone.base.BackHandledFragment;
import com.draledex.kudolodrone.bean.local.AlbumFile;
import com.draledex.kudolodrone.communication.messages.GenerateSendPacket;
import com.draledex.kudolodrone.communication.messages.UdpPacket;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.UpgradePayload;
import com.draledex.kudolodrone.gpsLocation.GPSLocationListener;
import com.draledex.kudolodrone.utils.LogUtils;
import com.rp.rptool.util.RPVideoViewHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FlyControlActivityFragment extends BackHandledFragment {



    private String screenshotDir;
    private RPVideoViewHelper videoHelper;
    private UpgradePayload dataPayload;
    Timer timer;
    Timer returnHomeTimer;
    Vibrator vibrator;
    private Bitmap lastScreenShot;
    private int currentFlyStatus = 2;

    private int currentFlightMode = 0;

    private boolean wifiIsConnectedToDrone = false;
    private boolean isCaptureRecordRunning = false;
    private List<AlbumFile> screenshotList = new ArrayList<>();
    private int currentROL = 0;
    private int currentPIT = 0;
    private int currentYAW = 0;
    private int currentHeightSpeed = 0;

    private boolean hasStartReturnHome = false;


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
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // This runs on a new background thread. The thumbnail is shown through
                    // uiHandler, and saving and listing the file happen off the UI thread.
                    Bitmap screenshot = videoHelper.getShotCut();
                    if (screenshot != null) {
                        lastScreenShot = screenshot;
                        // 显示截屏的缩略图
                        uiHandler.sendMessage(uiHandler.obtainMessage(1));
                        // 记录本地截屏列表
                        long currentMilliSecond = System.currentTimeMillis();
                        // The file name is the current time in milliseconds, so two shots taken in
                        // the same millisecond share one path.
                        String screenShotPath = screenshotDir + "/" + currentMilliSecond + ".jpg";
                        saveFile(screenshot, screenShotPath);
                        // The screenshot is listed with album type 4 only after the file has been
                        // saved.
                        screenshotList.add(new AlbumFile(4, screenShotPath));
                    }
                }
            }).start();

        }
    }

    private class SendPayloadThread extends Thread {
        private Handler sendThreadHandler;
        // the full payload is re-sent only once
        private int sendGPSAidedCount = 0;


        @Override
        public void run() {
            // The Looper must be prepared before the Handler is built, so the Handler binds to
            // this thread's queue. Looper.loop() then blocks and runs the queue for as long as the
            // looper lives.
            Looper.prepare();
            sendThreadHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1://receive the data Payload
                            if (msg.obj != null) {
                                UpgradePayload payload = (UpgradePayload) msg.obj;
                                LogUtils.d("GPS Aided send count:" + sendGPSAidedCount);
                                // Each packet carries 8 bytes. A 20-byte payload goes out as two
                                // full packets (16 bytes), then one last packet holding 4 bytes
                                // and 4 trailing zeros.
                                byte[] aidedMessageBuffer = new byte[8];
                                try {
                                    int aidedIndex = 0;
                                    payload.resetIndex();
                                    // split the payload into 8-byte packets
                                    for (int i = 0; i < payload.size(); i++) {
                                        byte b = payload.getByte();
                                        aidedMessageBuffer[aidedIndex] = b;
                                        aidedIndex++;

                                        if (aidedIndex == 8) {
                                            aidedIndex = 0;
                                            UdpPacket singlePacket = GenerateSendPacket.generateGPSAidedPacket(aidedMessageBuffer);
                                            sendUdpPacket(singlePacket);
                                            // The buffer is zeroed after every full packet so that
                                            // a short final packet is padded with zeros instead of
                                            // bytes left over from the previous packet.
                                            for (int j = 0; j < aidedMessageBuffer.length; j++) {
                                                aidedMessageBuffer[j] = 0;
                                            }
                                            // There is a 20 ms gap between full packets. A 64-byte
                                            // payload therefore takes 8 packets and about 160 ms,
                                            // plus the 100 ms wait after the loop.
                                            Thread.sleep(20);
                                        }
                                    }
                                    // aidedIndex is reset to 0 whenever it reaches 8, so here it
                                    // is below 8. It is above 0 only when the payload size is not
                                    // a multiple of 8.
                                    if (aidedIndex > 0 && aidedIndex < 8) {
                                        UdpPacket singlePacket = GenerateSendPacket.generateGPSAidedPacket(aidedMessageBuffer);
                                        sendUdpPacket(singlePacket);
                                    }
                                    Thread.sleep(100);
                                    // Only the first payload this handler receives triggers one
                                    // extra sendPayload of dataPayload. The counter is never
                                    // reset, so later payloads are split and sent once each.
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

    private class DialogThread extends Thread {
        @Override
        public void run() {
            // The do-while posts the dialog message at least once, even when already connected. It
            // repeats every 10 s until wifiIsConnectedToDrone becomes true.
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

    private class FollowMeThread extends Thread {
        @Override
        public void run() {
            try {
                // This loop always runs once and then continues only while currentFlightMode is 1.
                // Nothing is sent until a fix has set a non-zero longitude or latitude.
                do {
                    if (lngFollow != 0 || latFollow != 0) {
                        // Coordinates are narrowed from double to float before packing.
                        UdpPacket coordinatesPacket = GenerateSendPacket.generateGPSCoordinatesPacket((float) lngFollow, (float) latFollow);
                        UdpPacket accuracyPacket = GenerateSendPacket.generateGPSAccuracyPacket(accuracy, satellites);
                        UdpPacket speedPacket = GenerateSendPacket.generateGPSSpeedPacket(speed, bearing);
                        sendUdpPacket(coordinatesPacket);
                        sendUdpPacket(accuracyPacket);
                        sendUdpPacket(speedPacket);
                    }
                    Thread.sleep(200);
                } while (currentFlightMode == 1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private class TakeoffLandThread extends Thread {
        @Override
        public void run() {
            try {
                // The command is chosen from currentFlyStatus at start and resent every 20 ms
                // until the status leaves or reaches 2. If the status never changes, the loop
                // never ends.
                if (currentFlyStatus != 2) {
                    UdpPacket basicControlPacket = GenerateSendPacket.generateBasicControlPacket(0, 0, 1, 0, 0);
                    do {
                        sendUdpPacket(basicControlPacket);
                        Thread.sleep(20);
                    } while (currentFlyStatus != 2);
                } else {
                    UdpPacket basicControlPacket = GenerateSendPacket.generateBasicControlPacket(1, 0, 0, 0, 0);
                    do {
                        sendUdpPacket(basicControlPacket);
                        Thread.sleep(20);
                    } while (currentFlyStatus == 2);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private class OptimizedControlThread extends Thread {
        @Override
        public void run() {
            do {
                try {
                    // Nothing is sent while all four axes are 0. Otherwise the last values repeat
                    // every 50 ms, which is about 20 packets per second.
                    if (currentROL != 0 || currentPIT != 0 || currentYAW != 0 || currentHeightSpeed != 0) {
                        UdpPacket joystickControlPacket = GenerateSendPacket.generateJoystickControlPacket(currentROL, currentPIT, currentYAW, currentHeightSpeed);
                        sendUdpPacket(joystickControlPacket);
                    }
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } while (wifiIsConnectedToDrone);
        }
    }

    class TimeOutTask extends TimerTask {
        @Override
        public void run() {
            // On timeout the timer stops itself, and isCaptureRecordRunning is cleared so capture
            // or record can start again.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            isCaptureRecordRunning = false;
        }
    }

    private double lngFollow = 0;
    private double latFollow = 0;
    private double lngReturn = 0;
    private double latReturn = 0;
    private float accuracy = 0;
    private int satellites = 0;
    private float speed = 0;
    private float bearing = 0;
    private int getReturnHomeGPSCounts = 0;

    class ReturnHomeGPSTimeOutTask extends TimerTask {
        @Override
        public void run() {
            if (returnHomeTimer != null) {
                returnHomeTimer.cancel();
                returnHomeTimer = null;
            }
            // When the timeout fires, 0 fixes posts message 5 and 1 or 2 fixes posts message 4. At
            // 3 fixes nothing is posted here, because the listener has already posted 4 and
            // cancelled this timer.
            if (hasStartReturnHome) {
                if (getReturnHomeGPSCounts == 0) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(5));
                } else if (getReturnHomeGPSCounts < 3) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(4));
                }
            }
        }
    }


    @TargetApi(17)
    class ReturnHomeListener implements GPSLocationListener {
        @Override
        public void UpdateLocation(Location location) {
            if (location != null) {
                lngReturn = location.getLongitude();
                latReturn = location.getLatitude();
                // The count stops at 3. Every later fix still meets the == 3 test, so message 4 is
                // posted again on each update while hasStartReturnHome is true.
                if (getReturnHomeGPSCounts < 3) {
                    getReturnHomeGPSCounts++;
                }
                if (getReturnHomeGPSCounts == 3 && hasStartReturnHome) {
                    try {
                        // The catch guards the cancel, because the timeout task may be cancelling
                        // and nulling the same timer on another thread.
                        if (returnHomeTimer != null) {
                            returnHomeTimer.cancel();
                            returnHomeTimer = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Got GPS location 3 times, notify the UI
                    uiHandler.sendMessage(uiHandler.obtainMessage(4));
                }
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


    @TargetApi(17)
    class FollowMeListener implements GPSLocationListener {
        @Override
        public void UpdateLocation(Location location) {
            if (location != null) {
                lngFollow = location.getLongitude();
                latFollow = location.getLatitude();
                speed = location.getSpeed();
                bearing = location.getBearing();
                accuracy = location.getAccuracy();
                Bundle bundle = location.getExtras();
                // "satellites" is read from the location extras, and getInt yields 0 when that key
                // is absent.
                satellites = bundle.getInt("satellites");

                // The phone vibrates for 80 ms on every fix, which gives feedback each time a new
                // position is taken for follow-me.
                vibrator.vibrate(80);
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
