// Stand-in for the drone camera vendor SDK (com.rp.rptool): the SDK entry point, written from the
// app's calls. There is no network or native code: a small in-memory camera (StandInCamera) plays the
// device. Every answer goes to the one registered callback listener on the main Looper, a little
// later, like replies coming back over Wi-Fi:
//   sendSearchDevice   -> 12322, sid 0, data = one LanSearchInfo record (sid -1 if the tool is not initialised or no camera is present)
//   sendConnectDevice  -> 12289 with the new session id, or 12290 (sid -1) for a wrong uid or password
//   sendIOCtrlMsg      -> the reply type the app waits for (see StandInCamera), for the current session only
//   sendStartVideo/sendStopVideo -> the RPVideoViewHelper shows or removes its stand-in picture
package com.rp.rptool.util;

import android.os.Handler;
import android.os.Looper;

import com.rp.rptool.model.IOCtrlMessage;
import com.rp.rptool.model.IOCtrlReturnMsg;
import com.rp.rptool.model.RPDevice;

import java.util.List;

public class RPToolUtil {

    public interface RPToolCallbackListener {
        void handleRPToolCallback(IOCtrlReturnMsg rtnMsg);
    }

    private static final String TAG = "RPToolUtil";
    private static final int TYPE_CONNECT_OK = 12289;
    private static final int TYPE_CONNECT_FAIL = 12290;
    private static final int TYPE_SEARCH_RESULT = 12322;
    private static final long SEARCH_DELAY_MS = 300;
    private static final long CONNECT_DELAY_MS = 150;
    private static final long REPLY_DELAY_MS = 30;

    private static RPToolUtil instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile StandInCamera camera = new StandInCamera();
    private volatile RPToolCallbackListener listener;
    private volatile RPDevice device;
    private volatile boolean initialised;
    /** Session id of the open connection, -1 when not connected. */
    private volatile int sessionSid = -1;
    private int nextSid = 1;
    private RPVideoViewHelper videoHelper;
    private final List<Integer> received = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Test hook: the IOCTRL types the camera got in a session, oldest first. */
    public List<Integer> commandsReceived() {
        return new java.util.ArrayList<>(received);
    }

    /** Test hook: a new camera, with its first three files (two photos, a video) and nothing else. */
    public void resetCamera() {
        camera = new StandInCamera();
    }

    /** Test hook: whether a session is open. */
    public boolean isConnected() {
        return sessionSid >= 0;
    }

    private volatile boolean cameraPresent = true;

    /** Test hook: without a camera on the network a search ends unanswered (sid -1, as on overtime). */
    public void setCameraPresent(boolean present) {
        cameraPresent = present;
    }

    public static synchronized RPToolUtil getInstance() {
        if (instance == null) {
            instance = new RPToolUtil();
        }
        return instance;
    }

    private RPToolUtil() {
    }

    public void initTool() {
        initialised = true;
    }

    public void deinitTool() {
        sendDisConnectDevice();
        initialised = false;
    }

    public void setCallbackListener(RPToolCallbackListener listener) {
        this.listener = listener;
    }

    public RPDevice getDevice() {
        return device;
    }

    public void setDevice(RPDevice device) {
        this.device = device;
    }

    public int getDeviceSid() {
        RPDevice d = device;
        return d == null ? -1 : d.getSid();
    }

    public void sendSearchDevice() {
        if (!initialised || !cameraPresent) {
            RPLog.debug_print(RPLog.LV_WARN, TAG, "sendSearchDevice() before initTool() or with no camera");
            deliver(new IOCtrlReturnMsg(-1, TYPE_SEARCH_RESULT, null, 0), SEARCH_DELAY_MS);
            return;
        }
        byte[] record = RPIOCtrlDefs.LanSearchInfo.combindContent(StandInCamera.UID, StandInCamera.IP);
        deliver(new IOCtrlReturnMsg(0, TYPE_SEARCH_RESULT, record, record.length), SEARCH_DELAY_MS);
    }

    public synchronized void sendConnectDevice(String uid, String pwd) {
        if (initialised && StandInCamera.UID.equals(uid) && StandInCamera.PASSWORD.equals(pwd)) {
            if (sessionSid < 0) {
                sessionSid = nextSid++;
            }
            deliver(new IOCtrlReturnMsg(sessionSid, TYPE_CONNECT_OK, null, 0), CONNECT_DELAY_MS);
        } else {
            RPLog.debug_print(RPLog.LV_WARN, TAG, "sendConnectDevice() refused for uid " + uid);
            deliver(new IOCtrlReturnMsg(-1, TYPE_CONNECT_FAIL, null, 0), CONNECT_DELAY_MS);
        }
    }

    public synchronized void sendDisConnectDevice() {
        if (sessionSid >= 0) {
            sendStopVideo();
            camera.disconnected();
        }
        sessionSid = -1;
    }

    public void sendIOCtrlMsg(IOCtrlMessage msg) {
        int sid = sessionSid;
        if (msg == null || sid < 0 || msg.getSid() != sid) {
            RPLog.debug_print(RPLog.LV_WARN, TAG, "sendIOCtrlMsg() without a session: " + msg);
            return;
        }
        received.add(msg.getIOCTRLType());
        byte[] data = msg.getData();
        byte[] content = data == null ? null : java.util.Arrays.copyOf(data, msg.getLen());
        List<StandInCamera.Reply> replies = camera.handle(msg.getIOCTRLType(), content);
        long delay = REPLY_DELAY_MS;
        for (StandInCamera.Reply r : replies) {
            deliver(new IOCtrlReturnMsg(sid, r.type, r.data, r.data.length), delay);
            delay += 5;
        }
    }

    public void sendStartVideo(RPVideoViewHelper helper) {
        if (helper == null) {
            return;
        }
        RPVideoViewHelper old;
        synchronized (this) {
            if (sessionSid < 0) {
                RPLog.debug_print(RPLog.LV_WARN, TAG, "sendStartVideo() without a session");
                return;
            }
            old = videoHelper;
            videoHelper = helper;
        }
        if (old != null && old != helper) {
            old.stopStream();
        }
        helper.startStream();
    }

    public void sendStopVideo() {
        RPVideoViewHelper old;
        synchronized (this) {
            old = videoHelper;
            videoHelper = null;
        }
        if (old != null) {
            old.stopStream();
        }
    }

    private void deliver(final IOCtrlReturnMsg msg, long delayMs) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RPToolCallbackListener l = listener;
                if (l != null) {
                    l.handleRPToolCallback(msg);
                }
            }
        }, delayMs);
    }
}
