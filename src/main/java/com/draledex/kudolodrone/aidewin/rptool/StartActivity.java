/*
 * Runs a device discovery and connection sequence through the RPToolUtil singleton. onCreate
 * initialises the tool and registers the callback listener, then asks the handler to send a search
 * request two seconds later. A search reply with at least one LanSearchInfo record supplies the
 * first record's UID and IP, which become the current RPDevice before a connect request goes out.
 * A successful connect stores the returned session id, posts a UI refresh that shows the UID, and
 * sends a connect status of 1. The exit button sends status 0, disconnects, deinitialises the tool
 * and kills the process.
 */
package com.draledex.kudolodrone.aidewin.rptool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draledex.kudolodrone.R;
import com.rp.rptool.model.IOCtrlMessage;
import com.rp.rptool.model.IOCtrlReturnMsg;
import com.rp.rptool.model.RPDevice;
import com.rp.rptool.util.RPIOCtrlDefs;
import com.rp.rptool.util.RPLog;
import com.rp.rptool.util.RPToolUtil;

import java.io.UnsupportedEncodingException;

@Deprecated
public class StartActivity extends Activity implements View.OnClickListener {

    private final String TAG = "StartActivity";

    private Button btnGoVideo;

    private Button btnExit;

    private Button btnConfig;

    private TextView tvSid;

    /**
     * Shares the handler's switch with the two OPT_ codes, so all three values must stay distinct.
     */
    private static final int SEND_SEARCH_DEVICE = 40961;


    private static final int OPT_REFRESH_DEVICE = 0;

    private static final int OPT_TOTAL_EXIT = 1;

    /**
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rptool_activity_start);

        btnGoVideo = (Button) findViewById(R.id.go_video);
        btnExit = (Button) findViewById(R.id.exitall);
        btnConfig = (Button) findViewById(R.id.get_config);
        tvSid = (TextView) findViewById(R.id.sid);
        btnGoVideo.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        btnConfig.setOnClickListener(this);
        // The tool is initialised and the listener registered before the delayed search is queued,
        // so a search reply that arrives later reaches this activity's listener.
        RPToolUtil.getInstance().initTool();
        RPToolUtil.getInstance().setCallbackListener(listenter);
        handler.sendEmptyMessageDelayed(SEND_SEARCH_DEVICE, 2000);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.go_video:
                goVideo();
                break;
            case R.id.get_config:
                // Sends message type 41012 for the current session id with no payload (null data,
                // length 0).
                IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil.getInstance()
                        .getDeviceSid(), 41012,
                        null, 0);
                RPToolUtil.getInstance().sendIOCtrlMsg(msg);
                break;
            case R.id.exitall:
                exitall();
                break;
        }
    }

    private void exitall() {
        // Status 0 is sent while the session id is still held, before the disconnect and deinit
        // calls. After that the whole process is killed, not just this activity.
        sendConnectStatusMessage(0);
        RPToolUtil.getInstance().sendDisConnectDevice();
        RPToolUtil.getInstance().deinitTool();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void goVideo() {
        Log.e(TAG, "goVideo");
        Intent intent = new Intent(this, ShowVideoActivity.class);
        this.startActivity(intent);
    }

    private void refreshDevice() {
        if (RPToolUtil.getInstance().getDevice() != null) {
            // Concatenating with an empty string turns the UID into text. If no device has been
            // stored yet, the label is left unchanged.
            tvSid.setText("" + RPToolUtil.getInstance().getDevice().getUid());
        }
    }

    private void respSearchDevice(IOCtrlReturnMsg rtnMsg) {
        RPLog.debug_log(0, TAG, "respSearchDevice() ");
        // 只取第一个搜索到的设备信息
        if (rtnMsg.getSid() > -1) {

            // Integer division counts the whole records in the payload. A length of 2.5 record
            // sizes gives 2, and anything shorter than one record gives 0, which returns early.
            int num = rtnMsg.getLen() / RPIOCtrlDefs.LanSearchInfo.getTotalSize();

            if (num == 0) {
                RPLog.debug_print(3, TAG,
                        "respSearchDevice() returnMsg to num == 0!");
                return;
            }
            String uid = "";
            String ip = "";
            int port = -1;
            // Only the record at offset 0 is parsed, so when several devices answer, the rest are
            // ignored.
            RPIOCtrlDefs.LanSearchInfo info = new RPIOCtrlDefs.LanSearchInfo(
                    rtnMsg.getData(), 0);
            RPLog.debug_print(0, TAG, "respSearchDevice() info = " + info);

            try {
                uid = new String(info.UID, "UTF-8").trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                RPLog.debug_print(3, TAG,
                        "respSearchDevice() uid 2 String error!");
            }

            // A UID that is blank after trimming, or that failed to decode and so kept its initial
            // empty value, aborts the method before any device is stored.
            if (uid == null || "".equals(uid)) {
                RPLog.debug_print(3, TAG,
                        "respSearchDevice() uid null error!");
                return;
            }

            // A failed IP decode is only logged. The device is still stored, with an empty IP and
            // port left at -1.
            try {
                ip = new String(info.IP, "UTF-8").trim();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                RPLog.debug_print(0, TAG,
                        "respSearchDevice() ip 2 String error!");
            }
            // The device is built with a fixed password and port -1, and the connect request below
            // reads that password back from the device.
            RPDevice device = new RPDevice(uid, "12345", -1, ip, port);
            RPToolUtil.getInstance().setDevice(device);

            sendConnectDevice(device.getUid(), device.getPassword());
        } else {
            RPLog.debug_log(0, TAG,
                    "respSearchDevice() overtime!");
        }
    }

    private void sendConnectDevice(String uid, String pwd) {
        RPLog.debug_log(0, TAG, "sendConnectDevice()");
        RPToolUtil.getInstance().sendConnectDevice(uid, pwd);
    }

    private void respConnectDevSuccess(IOCtrlReturnMsg rtnMsg) {
        RPLog.debug_print(0, TAG,
                "respConnectDevSuccess() rtnMsg = " + rtnMsg);
        // Depends on the device stored during the search step. The sid set here is what
        // getDeviceSid later returns for the status message and the 41012 request.
        RPToolUtil.getInstance().getDevice().setSid(rtnMsg.getSid());// 会话id(sid)
        // The refresh goes through the handler, so the TextView update runs on the main thread,
        // where the activity created the handler.
        handler.sendEmptyMessage(OPT_REFRESH_DEVICE);// 刷新显示

        sendConnectStatusMessage(1);
    }

    /**
     * sendConnectStatusMessage() 发送连接状态
     */
    private void sendConnectStatusMessage(int connectStatus) {
        // Packs the status into an AW_cdr_set_cmd payload and sends it as type 41022, using that
        // struct's total size as the length. Callers pass 1 after connecting and 0 on exit.
        IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil.getInstance()
                .getDeviceSid(), 41022,
                RPIOCtrlDefs.AW_cdr_set_cmd.combindContent(connectStatus),
                RPIOCtrlDefs.AW_cdr_set_cmd.getTotalSize());
        RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    }

    private void respConnectDevFail(IOCtrlReturnMsg rtnMsg) {
        RPLog.debug_print(0, TAG,
                "respConnectDevFail() rtnMsg = " + rtnMsg);
    }

    // ---------------处理操作类消息---------------------

    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case OPT_REFRESH_DEVICE:
                    refreshDevice();
                    break;
                case OPT_TOTAL_EXIT:
                    exitall();
                    break;
                case SEND_SEARCH_DEVICE:
                    RPToolUtil.getInstance().sendSearchDevice();
                    break;
                default:
                    break;
            }

        }

        ;
    };

    // --------------处理返回类监听器--------------------

    RPToolUtil.RPToolCallbackListener listenter = new RPToolUtil.RPToolCallbackListener() {

        @Override
        public void handleRPToolCallback(IOCtrlReturnMsg rtnMsg) {

            // Routes each reply by its IOCTRL type; any type not listed is ignored.
            switch (rtnMsg.getIOCTRLType()) {
                case 12322:// 搜索设备
                    respSearchDevice(rtnMsg);
                    break;
                case 12289:// 连接设备成功
                    respConnectDevSuccess(rtnMsg);
                    break;
                case 12290:// 连接设备失败
                    respConnectDevFail(rtnMsg);
                    break;
                default:
                    break;
            }
        }
    };

}
