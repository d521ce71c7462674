/*
 * Drives firmware upgrades from one screen along two paths: a staged transfer over UDP that waits
 * for replies, and a whole-image push over a TCP socket for the V3 path. For the staged path, the
 * start button checks a local file and opens the shared UDP connection. It then sends prepare,
 * start, numbered 128-byte data parts and an end frame carrying the file's MD5; each frame has a
 * two-byte header, a type, a length and a CRC16, and a looper thread cuts it into 8-byte UDP
 * packets. Replies reach mParentHandler and are joined into a 12-byte ack by
 * fillInUpgradeAckPayload, which moves currentSendStage on. A TimeOutTask armed after every send
 * resends the current stage until sendStageCount runs out. For the V3 path, an RPTool request
 * carrying the image name is answered through rpToolCallbackListener, which starts the socket
 * upload; a finished upload then sends the image MD5. Firmware names can also be listed from an
 * OSS bucket and downloaded into the external upgrade folder before one is chosen.
 */
package com.draledex.kudolodrone.activity.upgrade;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.adapter.CameraQualityRecycleListAdapter;
import com.draledex.kudolodrone.api.CameraHttpAPI;
import com.draledex.kudolodrone.base.SwipeBackActivityBase;
import com.draledex.kudolodrone.communication.UdpConnection;
import com.draledex.kudolodrone.communication.UpgradeCrc16CheckSum;
import com.draledex.kudolodrone.communication.messages.CRC;
import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.GenerateSendPacket;
import com.draledex.kudolodrone.communication.messages.UdpPacket;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.MessageUpgrade;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.UpgradePayload;
import com.draledex.kudolodrone.utils.LogUtils;
import com.draledex.kudolodrone.utils.Utility;
import com.draledex.kudolodrone.widget.CircleProgressBar;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.rp.rptool.model.IOCtrlMessage;
import com.rp.rptool.model.IOCtrlReturnMsg;
import com.rp.rptool.util.RPIOCtrlDefs;
import com.rp.rptool.util.RPToolUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@Deprecated
public class UpgradeActivity extends SwipeBackActivityBase {

    /**
     * Delays in milliseconds for TimeOutTask: short after each data part and the end frame, normal
     * after prepare, long after start.
     */
    public static final int TIMEOUT_SHORT  = 300;
    public static final int TIMEOUT_NORMAL = 3000;
    public static final int TIMEOUT_LONG   = 5000;

    /**
     * Bytes of firmware per data frame; a 300-byte file goes out as parts of 128, 128 and 44
     * bytes.
     */
    public static final int EVERY_PART_BYTES = 128;

    /**
     * Values of currentSendStage; fillInUpgradeAckPayload and TimeOutTask switch on them to pick
     * which frame to send next or again.
     */
    public static final int TRANSFER_INIT_STAGE    = 0;
    public static final int TRANSFER_PREPARE_STAGE = 1;
    public static final int TRANSFER_START_STAGE   = 2;
    public static final int TRANSFER_DATA_STAGE    = 3;
    public static final int TRANSFER_END_STAGE     = 4;

    public static final int OPT_SEND_PREPARE_PAYLOAD = 1;
    public static final int OPT_SEND_UPGRADE_PAYLOAD = 2;

    /**
     * Message codes for uiHandler; OPT_TEST_SEND_PAYLOAD is also the code sendPayload uses for the
     * sender thread's handler.
     */
    public static final int OPT_REFRESH_PROCESS     = 1;
    public static final int OPT_TEST_SEND_PAYLOAD   = 2;
    public static final int OPT_SEND_PAYLOAD_TIMEOUT= 3;
    public static final int OPT_UPLOAD_PROCESS   = 4;
    public static final int OPT_UPLOAD_FINISH   = 5;
    public static final int OPT_UPLOAD_FAILED   = 6;
    public static final int OPT_START_SEND   = 7;

    public static final boolean DEBUG_ON = false;

    /**
     * Taken from the application only while a staged upgrade runs; while it is null, sendUdpPacket
     * drops packets and startUdpConnection may connect again.
     */
    private UdpConnection udpConnection;
    /**
     * Timer of the send now waiting for a reply. Every send replaces it, and replies and timeouts
     * cancel and clear it; TimeOutTask compares against it to spot a task that no longer matters.
     */
    private Timer         timer;

    private CameraHttpAPI httpAPI = new CameraHttpAPI();

    private RandomAccessFile binFile;
    /**
     * MD5 of the staged file, read when the end frame is built.
     */
    private byte[]           binMD5CheckSum;
    private String           binFilePath;
    /**
     * partNumber is ceil(binLength / 128) and lastPartBytes is the size of the final part, from 1
     * to 128; binOffset and partIndex point at the next part to read and send.
     */
    private long             binLength         = 0;
    private int              partNumber        = 0;
    private int              lastPartBytes     = 0;
    private boolean          binFileFound      = false;
    private long             binOffset         = 0;
    private int              partIndex         = 0;
    private int              currentSendStage  = 0;

    /**
     * Starts at -1 so the first progress value, 0, always updates the views.
     */
    private long currentProcess = -1;
    /**
     * process is the last percentage posted from the data stage; processStep is the number of file
     * bytes per percent.
     */
    private long process = 0;
    private long processStep = 0;

    /**
     * Retries left for the current stage. TimeOutTask resends while it is above zero and reports
     * failure once it reaches zero.
     */
    private int    sendStageCount = 0;
    private int uploadProcess =0;
    /**
     * Set when an upload thread starts and cleared only on failure, so after a finished upload
     * further requests only show the busy toast.
     */
    private boolean isUploading=false;
    /**
     * Digest of the uploaded image, computed in uploadImageToV3 before the socket send and sent by
     * startV3Upgrade once the upload has finished.
     */
    private byte[] uploadImageMD5;
    /**
     * Set by onClickV3 before the prepare request, so the 41000 callback uploads that same file.
     */
    private String downloadImagePath =new String();

    MyApplication application;

    /**
     * Paths and display names are kept index-aligned: the list adapter shows localFirmwareNames,
     * and the start button reads the path at the same selected index.
     */
    private List<String> localFirmwareList = new ArrayList<>();
    private List<String> localFirmwareNames = new ArrayList<>();
    private List<String> remoteFirmwareList = new ArrayList<>();

    private CameraQualityRecycleListAdapter localFirmwareRecycleListAdapter;

    /**
     * Prepare, start and end frames are built once and then resent as they are. The data frame is
     * rebuilt for each part, and the ack collects reply bytes over two messages.
     */
    private UpgradePayload preparePayload;
    private UpgradePayload startPayload;
    private UpgradePayload dataPayload;
    private UpgradePayload endPayload;
    private UpgradePayload ackPayload;

    private SendPayloadThread sendPayloadThread;

    @BindView(R.id.rl_download_root) RelativeLayout rlDownloadRoot;
    @BindView(R.id.pb_download) ProgressBar pbDownload;
    @BindView(R.id.tv_download_notice) TextView tvDownloadNotice;
    @BindView(R.id.ll_button_download) LinearLayout llButtonDownload;
    @BindView(R.id.tv_skip_download) TextView tvSkipDownload;
    @BindView(R.id.tv_confirm_download) TextView tvConfirmDownload;
    @BindView(R.id.bt_start_upgrade) Button btStartUpgrade;
    @BindView(R.id.tv_select_notice) TextView tvSelectNotice;
    @BindView(R.id.lv_firmware_list) ListView lvFirmwareList;
    @BindView(R.id.ll_upgrade_root) LinearLayout llUpgradeRoot;
    @BindView(R.id.tv_upgrade_notice) TextView tvUpgradeNotice;
    @BindView(R.id.progressbar) ProgressBar upgradeProcess;
    @BindView(R.id.bt_confirm) Button btConfirm;

    @BindView(R.id.rl_start_v3)
    RelativeLayout rlStartV3;
    @BindView(R.id.tv_upload)
    TextView tvUpload;
    @BindView(R.id.pb_upload)
    CircleProgressBar pbUpload;


    /**
     * Registered in initData only when isWifiHasConnectedToDrone() is true. Only reply type 41000
     * acts, by starting the upload of downloadImagePath; the other types do nothing or just log.
     */
    RPToolUtil.RPToolCallbackListener rpToolCallbackListener=new RPToolUtil.RPToolCallbackListener() {
        @Override
        public void handleRPToolCallback(IOCtrlReturnMsg rtnMsg) {
            switch (rtnMsg.getIOCTRLType()){


                case 12289:
                    break;
                case 12290:
                    break;
                case 12322:
                    break;
                case 41000:
                    LogUtils.d("------ rtnMsg = "+rtnMsg);
                    startUploadThread(downloadImagePath);
                    break;

                default:
                    LogUtils.d("------ rtnMsg = "+rtnMsg);
                    break;
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        ButterKnife.bind(this);

        // Opening state: only the download prompt with its skip and confirm buttons shows, while
        // the firmware list and the upgrade progress stay hidden until later views switch them.
        rlDownloadRoot.setVisibility(View.VISIBLE);
        pbDownload.setVisibility(View.GONE);
        tvDownloadNotice.setText(getString(R.string.settings_upgrade_download_notice));
        llButtonDownload.setVisibility(View.VISIBLE);

        btStartUpgrade.setVisibility(View.GONE);
        tvSelectNotice.setVisibility(View.GONE);
        lvFirmwareList.setVisibility(View.GONE);

        llUpgradeRoot.setVisibility(View.GONE);

        tvSkipDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToStartUpgradeView();
            }
        });

        // The remote list is requested only while isWifiHasConnectedToDrone() is false; otherwise
        // a toast is shown instead.
        tvConfirmDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(application.isWifiHasConnectedToDrone()) {
                    showShortToast(getString(R.string.settings_upgrade_download_alert));
                } else {
                    getFlightControlFirmwareObjectList();
                }
            }
        });

        // Starting the staged upgrade needs isWifiHasConnectedToDrone() and a file larger than 10
        // KiB: either the selected list entry or 2st_fc.bin in the upgrade folder.
        btStartUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(application.isWifiHasConnectedToDrone()) {
                    // With no local firmware, the path stays empty and the default file is looked for.
                    binFilePath = localFirmwareList.isEmpty() ? null : localFirmwareList.get(localFirmwareRecycleListAdapter.getSelectPosition());
                    boolean binFound = false;
                    if(binFilePath!=null && binFilePath.length()>0) {
                        File bin = new File(binFilePath);
                        // A file of 10240 bytes or less is rejected; an accepted length of 10241
                        // or more keeps processStep, which is binLength / 100, at 102 or above.
                        if(bin.exists() && bin.length()>10*1024) {
                            binFound = true;
                        }
                    } else {
                        File localFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"/Kudrone/upgrade");
                        if(localFileDir.exists()) {
                            binFilePath = localFileDir.getAbsolutePath()+"/2st_fc.bin";
                            File bin = new File(binFilePath);
                            if(bin.exists() && bin.length()>10*1024) {
                                binFound = true;
                            }
                        }
                    }

                    // The view switches before the UDP connect, so a connect failure posted by
                    // startUdpConnection lands on the upgrade view.
                    if(binFound) {
                        jumpToUpgradeView();
                        startUdpConnection();
                    } else {
                        showShortToast(getString(R.string.settings_upgrade_firmware_not_exist));
                    }
                } else {
                    showShortToast(getString(R.string.settings_upgrade_connect_drone));
                }
            }
        });

        // This one adapter instance is kept; jumpToStartUpgradeView later refills it and sets its
        // selection.
        localFirmwareRecycleListAdapter = new CameraQualityRecycleListAdapter(this,localFirmwareNames);
        lvFirmwareList.setAdapter(localFirmwareRecycleListAdapter);
        lvFirmwareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                localFirmwareRecycleListAdapter.setSelectPosition(i);
            }
        });

        // The sender thread starts here so its handler exists before the first frame is sent;
        // sendPayload drops frames while sendThreadHandler is still null.
        sendPayloadThread = new SendPayloadThread();
        sendPayloadThread.start();

        initData();
    }

    /**
     * Counts from 0 to 100, posting each value to uiHandler every 200 ms, about 20 seconds in all;
     * an interrupt ends the loop. Started by startFakeUpgradeThread.
     */
    Thread uiThread = new Thread(new Runnable() {
        @Override
        public void run() {
            int process = 0;
            while(process <= 100) {
                try {
                    uiHandler.sendMessage(uiHandler.obtainMessage(OPT_REFRESH_PROCESS,process));
                    process++;
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    });

    /**
     * Sets application, which the click handlers read. When isWifiHasConnectedToDrone() is true it
     * also registers the RPTool callback and shows the V3 start area with empty progress.
     */
    private void initData(){
        application = (MyApplication) getApplication();
        if(application.isWifiHasConnectedToDrone()) {
            RPToolUtil.getInstance().setCallbackListener(rpToolCallbackListener);

            rlStartV3.setVisibility(View.VISIBLE);
            pbUpload.setProgress(0);
        }else{
            rlStartV3.setVisibility(View.GONE);

        }
    }




    /**
     * Built on the main thread, so it applies progress, stage steps and upload results posted from
     * the timer, sender and upload threads.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                switch (msg.what) {
                case OPT_REFRESH_PROCESS:
                    if(msg.obj!=null) {
                        int process = (int)msg.obj;
                        // Only a changed value touches the views: 100 switches to the done labels
                        // and the green confirm button, and 0 goes back to the updating labels.
                        if(process != currentProcess) {
                            currentProcess = process;
                            upgradeProcess.setProgress(process);
                            if(process == 100) {
                                tvUpgradeNotice.setText(getString(R.string.settings_drone_upgrade_done));
                                btConfirm.setText(getString(R.string.confirm));
                                btConfirm.setTextColor(Color.parseColor("#60fd36"));
                                if (Build.VERSION.SDK_INT > 21) {
                                    btConfirm.setBackground(getDrawable(R.drawable.bg_upgrade_done_btn));
                                }
                            } else if(process == 0) {
                                tvUpgradeNotice.setText(getString(R.string.settings_drone_updating));
                                btConfirm.setText(getString(R.string.settings_drone_upgrade_exit));
                                btConfirm.setTextColor(Color.parseColor("#ff6600"));
                                if (Build.VERSION.SDK_INT > 21) {
                                    btConfirm.setBackground(getDrawable(R.drawable.bg_safety_inputing));
                                }
                            }
                        }
                    }
                    break;

                // Moves the transfer on without a reply, choosing as an accepted data reply does:
                // from the start stage it sends part 0, and after that it sends further parts,
                // then the end frame.
                case OPT_TEST_SEND_PAYLOAD:
                    if(currentSendStage == TRANSFER_START_STAGE) {
                        partIndex = 0;
                        binOffset = 0;
                        currentSendStage = TRANSFER_DATA_STAGE;
                        upgradeTransferDataStage(true);
                    } else if(currentSendStage ==TRANSFER_DATA_STAGE) {
                        // With partNumber 3, partIndex 1 sends a full part, partIndex 2 sends the
                        // last part, and partIndex 3 falls through to the end stage.
                        if(partIndex < partNumber - 1) {//传整包
                            upgradeTransferDataStage(true);
                        } else if(partIndex == (partNumber - 1) && lastPartBytes>0) {//传非整包
                            upgradeTransferDataStage(true);
                        } else {
                            currentSendStage = TRANSFER_END_STAGE;
                            upgradeTransferEndStage();
                        }
                    }

                    break;

                // Shown when retries run out or the UDP connect fails; only the labels change, and
                // the button still closes the screen.
                case OPT_SEND_PAYLOAD_TIMEOUT:
                    tvUpgradeNotice.setText(getString(R.string.settings_upgrade_failed_notice));
                    btConfirm.setText(getString(R.string.settings_upgrade_failed));
                    btConfirm.setTextColor(Color.parseColor("#ff6600"));
                    if (Build.VERSION.SDK_INT > 21) {
                        btConfirm.setBackground(getDrawable(R.drawable.bg_safety_inputing));
                    }
                    showShortToast(getString(R.string.settings_upgrade_failed_alert));
                    break;

                case OPT_UPLOAD_PROCESS:
                    if(msg.obj!=null) {
                        int process = (int)msg.obj;
                            pbUpload.setProgress(process);
                    }
                    break;
                // A finished upload triggers the RPTool request that carries uploadImageMD5, then
                // hides the upload progress.
                case OPT_UPLOAD_FINISH:
                    startV3Upgrade();
                    tvUpload.setText("正在固件升级！请稍后...");
                    pbUpload.setVisibility(View.GONE);
                    break;
                case OPT_UPLOAD_FAILED:
                    // allow the user to retry the upload
                    isUploading = false;
                    showShortToast("上传固件出现错误！请重试");
                    break;
                case OPT_START_SEND:
                    startUploadThread(downloadImagePath);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Closes the UDP link and interrupts the sender thread before finishing; onBackPressed runs
     * the same steps.
     */
    @OnClick(R.id.bt_confirm)
    public void onClick() {
        stopUdpConnection();
        if(sendPayloadThread != null) {
            if(sendPayloadThread.isAlive() && !sendPayloadThread.isInterrupted()) {
                sendPayloadThread.interrupt();
            }
            sendPayloadThread = null;
        }
        finish();
    }

    @OnClick(R.id.rl_start_v3)
    public void onClickV3() {
        // Also stored in downloadImagePath, so the 41000 callback uploads this same file after the
        // prepare request.
        File localFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"/Kudrone/upgrade");
        downloadImagePath=localFileDir.getAbsolutePath()+"/full_img.fex";
        prepareV3Upgrade( "full_img.fex" );
    }
    /**
     * isUploading is checked and set on the calling thread, so a second call before a failure only
     * shows a toast.
     */
    private void startUploadThread(final String localImagePath) {
        if(!isUploading){
            isUploading=true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadImageToV3(localImagePath);
            }
        }).start();
        }else{
            showShortToast("正在升级！");

        }


    }

    /**
     * Runs on its own thread. It hashes the image, requires at least 10 KiB, streams the file in 1
     * KiB chunks over a TCP socket and posts progress; once the socket step has been tried, it
     * posts finish or failure to uiHandler.
     */
    private void uploadImageToV3(String localImagePath) {
        boolean uploadFinishWithOutError = false;
        File image = new File(localImagePath);
        if(!image.exists()) {
            LogUtils.d("The firmware use to upgrade does not exist!");
        } else {
            uploadImageMD5 = generateBinMD5CheckSum(localImagePath);
            LogUtils.d("++++++ Upload image MD5: length = "+uploadImageMD5.length+", MD5 = "+ bytesToHexString(uploadImageMD5));
            long imageLength = 0;
            try {
                // A failed length read leaves imageLength at 0, which the size check below
                // rejects.
                imageLength = new RandomAccessFile(image,"r").length();
                LogUtils.d("------ Image length:"+imageLength);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(imageLength < 10*1024) {
                showShortToast("升级的固件不符合要求！");
            }else {
                try {
                    String[] v3Address = MyApplication.getInstance().address("192.168.100.1:8000").split(":");
                    Socket socket = new Socket(v3Address[0],Integer.parseInt(v3Address[1]));
                    InputStream fileStream = new FileInputStream(localImagePath);
                    OutputStream sendStream = socket.getOutputStream();
                    byte[] buffer  = new byte[1024];
                    // step is bytes per percent; for 102400 bytes it is 1024, so each 1 KiB chunk
                    // adds one percent, and only increases are posted.
                    long step = imageLength/100;
                    int  length;
                    long uploadSize = 0;
                    long nowProcess;
                    long doneProcess = 0;
                    while( (length = fileStream.read(buffer)) != -1 ) {
                        uploadSize += length;
                        sendStream.write(buffer,0,length);
                        nowProcess = uploadSize/step;
                        if(nowProcess > doneProcess){
                            doneProcess = nowProcess;
                            if(doneProcess%1==0) {
                                uiHandler.sendMessage(uiHandler.obtainMessage(OPT_UPLOAD_PROCESS, (int)doneProcess));
                            }
                        }
                    }
                    sendStream.flush();
                    sendStream.close();
                    fileStream.close();
                    socket.close();
                    // Reached only when every write and close has succeeded; any IOException
                    // leaves this false and reports failure.
                    uploadFinishWithOutError = true;
                    LogUtils.d("------ Transfer finish, upload size: "+uploadSize);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if(uploadFinishWithOutError) {
                    uiHandler.sendEmptyMessage(OPT_UPLOAD_FINISH);
                } else {
                    uiHandler.sendEmptyMessage(OPT_UPLOAD_FAILED);
                }
            }
        }
    }



    /**
     * Sends request type 40999 carrying the image name as bytes; the reply handled in
     * rpToolCallbackListener starts the upload.
     */
    private void prepareV3Upgrade(String imageName) {
        byte[] image = imageName.getBytes();
        IOCtrlMessage msg=new IOCtrlMessage(
                RPToolUtil.getInstance().getDeviceSid(),
                40999,
                RPIOCtrlDefs.AW_cdr_file_trans.combindContent(image),
                RPIOCtrlDefs.AW_cdr_file_trans.getTotalSize()
        );
        RPToolUtil.getInstance().sendIOCtrlMsg(msg);

    }

    /**
     * Sends type 41001 with uploadImageMD5, which must already hold the digest of the uploaded
     * image.
     */
    private void startV3Upgrade() {
        IOCtrlMessage msg=new IOCtrlMessage(
                RPToolUtil.getInstance().getDeviceSid(),
                41001,
                RPIOCtrlDefs.AW_cdr_file_trans.combindContentMd5(uploadImageMD5),
                RPIOCtrlDefs.AW_cdr_file_trans.getTotalSize()
        );
        RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    }

    @Override
    public void onBackPressed() {
        stopUdpConnection();
        if(sendPayloadThread != null) {
            if(sendPayloadThread.isAlive() && !sendPayloadThread.isInterrupted()) {
                sendPayloadThread.interrupt();
            }
            sendPayloadThread = null;
        }
        finish();
    }

    /**
     * Shows the firmware list built from the upgrade folder and preselects binFilePath when it is
     * listed, else the first entry.
     */
    private void jumpToStartUpgradeView() {
        tvDownloadNotice.setText(getString(R.string.settings_upgrade_notice));
        pbDownload.setVisibility(View.GONE);
        llButtonDownload.setVisibility(View.GONE);

        btStartUpgrade.setVisibility(View.VISIBLE);
        btStartUpgrade.setText(getString(R.string.settings_upgrade_start));
        tvSelectNotice.setVisibility(View.VISIBLE);
        lvFirmwareList.setVisibility(View.VISIBLE);

        localFirmwareList = getLocalFirmwareList();
        int position=0;
        for(int i=0;i<localFirmwareList.size();i++) {
            localFirmwareNames.add(generateFileNameWithExtension(localFirmwareList.get(i)));
            if(localFirmwareList.get(i).equals(binFilePath)) {
                position = i;
            }
        }

        localFirmwareRecycleListAdapter.setQualityList(localFirmwareNames);
        localFirmwareRecycleListAdapter.setSelectPosition(position);
    }

    /**
     * Keeps the download prompt showing and relabels its confirm button for another try.
     */
    private void downloadFailedView() {
        pbDownload.setVisibility(View.GONE);
        tvConfirmDownload.setText(getString(R.string.settings_upgrade_re_download));
        showShortToast(getString(R.string.settings_upgrade_download_failed));
    }

    /**
     * Hides the download and list area and shows the progress area with the exit button in its
     * updating look.
     */
    private void jumpToUpgradeView() {
        rlDownloadRoot.setVisibility(View.GONE);
        llUpgradeRoot.setVisibility(View.VISIBLE);
        tvUpgradeNotice.setText(getString(R.string.settings_drone_updating));
        btConfirm.setText(getString(R.string.settings_drone_upgrade_exit));
        btConfirm.setTextColor(Color.parseColor("#ff6600"));
        if (Build.VERSION.SDK_INT > 21) {
            btConfirm.setBackground(getDrawable(R.drawable.bg_safety_inputing));
        }
    }

    private void startFakeUpgradeThread() {
        uiThread.start();
    }

    /**
     * Builds remoteFirmwareList from the listing and, back on the main thread, opens the choice
     * dialog when the list is not empty, or shows a failure toast.
     */
    private void getFlightControlFirmwareObjectList() {
        //构造ListObjectsRequest请求
        final ListObjectsRequest listObjectsRequest = new ListObjectsRequest("drone");

        // 对象列表目录
        listObjectsRequest.setDelimiter("/");
        // 本次list的目标目录为flightControlFirmware
        listObjectsRequest.setPrefix("flightControlFirmware/");

        // The request waits for its answer, so it runs off the UI thread. A closed screen shows no answer.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // result stays null after either exception, and the UI step then treats it like an
                // empty listing.
                ListObjectsResult result = null;
                try {
                    // 发出listObjects请求
                    result = application.getOss().listObjects(listObjectsRequest);
                } catch (ClientException e) {
                    e.printStackTrace();
                } catch (ServiceException e) {
                    e.printStackTrace();
                }
                final ListObjectsResult listing = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        remoteFirmwareList.clear();

                        if (listing != null) {
                            for (OSSObjectSummary objectSummary : listing.getObjectSummaries()) {
                                String objectItem = objectSummary.getKey();
                                // The folder key itself is skipped, other keys keep only the text
                                // after their last slash, and empty names are dropped.
                                if(!objectItem.equals("flightControlFirmware/")) {
                                    String itemName = generateFileNameWithExtension(objectItem);
                                    if(itemName!=null && itemName.length()>0) {
                                        remoteFirmwareList.add(itemName);
                                    }
                                }
                            }
                        }

                        if (!Utility.isCollectionEmpty(remoteFirmwareList)) {
                            showSelectFirmWareDialog(remoteFirmwareList);
                        } else {
                            showShortToast(getString(R.string.settings_upgrade_get_list_failed));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Builds a dialog with its own adapter over the remote names; confirm downloads the selected
     * entry, while close and cancel only dismiss it.
     */
    private void showSelectFirmWareDialog(final List<String> firmwareList) {

        final Dialog dialog = new Dialog(this,R.style.Dialog);
        View v = getLayoutInflater().inflate(R.layout.dialog_select_firmware,null);
        ListView lvFirmwareList = (ListView) v.findViewById(R.id.lv_firmware_list);
        ImageView ivClose = (ImageView) v.findViewById(R.id.iv_close);
        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) v.findViewById(R.id.tv_confirm);

        final CameraQualityRecycleListAdapter firmwareRecycleListAdapter;
        firmwareRecycleListAdapter= new CameraQualityRecycleListAdapter(this,firmwareList);
        lvFirmwareList.setAdapter(firmwareRecycleListAdapter);
        lvFirmwareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                firmwareRecycleListAdapter.setSelectPosition(i);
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
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPosition = firmwareRecycleListAdapter.getSelectPosition();
                // The chosen file name is appended to the base address returned by
                // MyApplication.address().
                String remotePath = MyApplication.getInstance().address("https://firmware-bucket.example/flightControlFirmware/")+firmwareList.get(currentPosition);
                pbDownload.setVisibility(View.VISIBLE);
                tvConfirmDownload.setText(getString(R.string.settings_upgrade_downloading));
                downloadRemoteBinFile(remotePath);
                dialog.dismiss();
            }
        });

        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * Fetches the file with any content type allowed, saves it in the upgrade folder under its
     * last path segment, replacing any file of that name, then shows the list with it selected.
     */
    public void downloadRemoteBinFile(final String remoteBinPath) {
        String[] allowedTypes = new String[]{".*"};
        httpAPI.getRemoteBinFile(remoteBinPath, new BinaryHttpResponseHandler(allowedTypes) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                File localFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"/Kudrone/upgrade");
                if(!localFileDir.exists()) {
                    localFileDir.mkdirs();
                }

                // A remote path ending in "/a.bin" is saved as a.bin inside the upgrade folder.
                String savePath = localFileDir.getAbsolutePath()+"/"+generateFileNameWithExtension(remoteBinPath);
                boolean saveSuccess = false;
                FileOutputStream outputStream = null;
                try {
                    File file = new File(savePath);
                    if(file.exists()) {
                        file.delete();
                    }
                    if(file.createNewFile()) {
                        outputStream = new FileOutputStream(file);
                        outputStream.write(binaryData);
                        outputStream.close();
                        // Nulling the stream after the close keeps the finally block from closing
                        // it a second time.
                        outputStream = null;
                        saveSuccess = true;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if(outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                if(saveSuccess) {
                    binFilePath = savePath;
                    jumpToStartUpgradeView();
                } else {
                    downloadFailedView();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                downloadFailedView();
            }
        });
    }

    /**
     * Returns the absolute path of every entry in the upgrade folder, or an empty list when the
     * folder is missing or empty; entries are not filtered by name.
     */
    private List<String> getLocalFirmwareList() {
        List<String> localPathList = new ArrayList<>();
        File localFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"/Kudrone/upgrade");
        if(localFileDir!=null && localFileDir.exists()) {
            File[] allFiles = localFileDir.listFiles();
            if(allFiles!=null && allFiles.length>0) {
                for(File file : allFiles) {
                    localPathList.add(file.getAbsolutePath());
                }
            }
        }
        return localPathList;
    }

    /**
     * Returns the text after the last '/', the whole string when there is no slash, and null for
     * null or empty input; "dir/fw.bin" gives "fw.bin".
     */
    private String generateFileNameWithExtension(String namePath) {
        String path = null;
        if(namePath!=null && namePath.length()>0) {
            int startNameIndex = namePath.lastIndexOf("/");
            path = namePath.substring(startNameIndex+1);
        }
        return path;
    }

    /**
     * Does nothing while a connection is held. The connection posts replies to mParentHandler and
     * is marked as upgrading.
     */
    private void startUdpConnection() {
        if(udpConnection == null) {
            udpConnection = application.udpConnection;
            udpConnection.setUdpThreadView(mParentHandler);
            udpConnection.setInUpgrading(true);
            // Any result other than 2 begins the prepare stage; 2 drops the connection and reports
            // failure.
            if (udpConnection.connectSocket() != 2) {
                currentSendStage = TRANSFER_PREPARE_STAGE;
                upgradeTransferPrepareStage();
            } else {
                udpConnection = null;
                uiHandler.sendEmptyMessage(OPT_SEND_PAYLOAD_TIMEOUT);
            }
        }
    }

    private void stopUdpConnection() {
        if(udpConnection!=null) {
            udpConnection.disConnectSocket();
            udpConnection = null;
        }
    }

    private void sendUdpPacket(UdpPacket packet) {
        if(udpConnection != null) {
            udpConnection.putPacketIntoSendQueue(packet);
        }
    }

    /**
     * Frame: header, type 0x00, length 1, one data byte 0x01 and a CRC16, eight bytes in all, so
     * it leaves as a single UDP packet.
     */
    private void upgradeTransferPrepareStage() {

        if(preparePayload == null) {
            preparePayload = new UpgradePayload(8);
            preparePayload.putByte((byte) 0xA5);
            preparePayload.putByte((byte) 0x5A);
            preparePayload.putByte((byte) 0x00);
            preparePayload.putShort((short) 0x0001);
            preparePayload.putByte((byte) 0x01);
            byte[] crcBuff = new byte[preparePayload.size()];
            preparePayload.resetIndex();
            for(int i=0; i<preparePayload.size(); i++) {
                crcBuff[i] = preparePayload.getByte();
            }
            short crcValue =  UpgradeCrc16CheckSum.appendCRC16CheckSum(crcBuff);
            preparePayload.putShort(crcValue);
            // Nine retries at 3000 ms each; the budget is set only when the frame is first built.
            sendStageCount = 3*3;
        }

            sendPayload(preparePayload);

            timer = new Timer();
            try {
                timer.schedule(new TimeOutTask(),TIMEOUT_NORMAL);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Looks for 2st_fc_ok.bin in the upgrade folder and starts the transfer with it; nothing
     * happens when the folder is missing.
     */
    private void findBinFileAndStartUpgrade() {
        File localFileDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),"/Kudrone/upgrade");
        if(localFileDir.exists()) {
            binFilePath = localFileDir.getAbsolutePath()+"/2st_fc_ok.bin";
            startUpgrade(binFilePath);
        }
    }

    /**
     * Computes the MD5 and the part layout before the start frame is built, because that frame
     * carries binLength and partNumber.
     */
    private void startUpgrade(String filePath) {
        File bin = new File(filePath);
        if(!bin.exists()) {
            LogUtils.d("The firmware use to upgrade does not exist!");
        } else {
            try {
                binMD5CheckSum = generateBinMD5CheckSum(filePath);
                binFile = new RandomAccessFile(bin,"r");
                binLength = binFile.length();
                processStep = binLength/100;
                // For 300 bytes: ceil(300/128) = 3 parts, with 300 - 2*128 = 44 bytes in the last;
                // for 256 bytes: 2 parts, with 128 bytes in the last.
                partNumber = (int) Math.ceil((binLength*1.0)/EVERY_PART_BYTES);
                lastPartBytes = (int) (binLength - (partNumber-1)*EVERY_PART_BYTES);
                currentSendStage = TRANSFER_START_STAGE;
                binFileFound = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // binFileFound is set only after every step above has succeeded, and
            // upgradeTransferStartStage sends nothing while it is false.
            upgradeTransferStartStage();
        }
    }

    /**
     * Returns the 16-byte MD5 of the file, or null for a null or empty path or for any read or
     * digest error.
     */
    private byte[] generateBinMD5CheckSum(String filePath) {
        byte[] checkSum = null;
        if(filePath != null && filePath.length()>0) {
            MessageDigest md5 = null;
            InputStream fis = null;
            byte[] readBuffer = new byte[1024];
            int numRead = 0;
            try {
                fis = new FileInputStream(filePath);
                md5 = MessageDigest.getInstance("MD5");
                while ( (numRead=fis.read(readBuffer)) > 0) {
                    md5.update(readBuffer,0,numRead);
                }
                fis.close();
                fis = null;
                checkSum = md5.digest();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return checkSum;
    }

    /**
     * Frame: header, type 0x01, length 10, bytes 0x01 and 0x02, the 4-byte file length and the
     * 4-byte part count, then a CRC16, 17 bytes in all.
     */
    private void upgradeTransferStartStage() {

        if(binFileFound) {
            if(startPayload == null) {
                startPayload = new UpgradePayload(17);
                startPayload.putByte((byte) 0xA5);
                startPayload.putByte((byte) 0x5A);
                startPayload.putByte((byte) 0x01);
                startPayload.putShort((short) 0x000A);//10
                startPayload.putByte((byte) 0x01);
                startPayload.putByte((byte) 0x02);
                startPayload.putInt((int) binLength);
                startPayload.putInt(partNumber);
                byte[] crcBuff = new byte[startPayload.size()];
                startPayload.resetIndex();
                for(int i=0; i<startPayload.size(); i++) {
                    crcBuff[i] = startPayload.getByte();
                }
                short crcValue =  UpgradeCrc16CheckSum.appendCRC16CheckSum(crcBuff);
                startPayload.putShort(crcValue);
                // Two retries at 5000 ms each; as with prepare, the budget is set only when the
                // frame is first built.
                sendStageCount = 2;
            }

            sendPayload(startPayload);

            timer = new Timer();
            try {
                timer.schedule(new TimeOutTask(), TIMEOUT_LONG);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Posting 0 puts the bar back to 0 and the labels back to updating whenever they showed
        // another value.
        int process = 0;
        uiHandler.sendMessage(uiHandler.obtainMessage(OPT_REFRESH_PROCESS,process));
    }

    /**
     * With goForNext true, the part at binOffset is read and framed; with false, the previous
     * frame is sent again. Every call arms a 300 ms timer and posts progress.
     */
    private void upgradeTransferDataStage(boolean goForNext) {

        if(goForNext) {
            try {
                // The capacity fits the largest frame: header, type, length, part index, 128 data
                // bytes and CRC16, 137 bytes.
                dataPayload = new UpgradePayload(2+1+2+EVERY_PART_BYTES+4);

                dataPayload.putByte((byte) 0xA5);
                dataPayload.putByte((byte) 0x5A);
                dataPayload.putByte((byte) 0x02);

                byte[] partData;
                if(partIndex < partNumber - 1) {
                    // The length field counts the part index plus the data: 130 for a full part
                    // and lastPartBytes + 2 for the last one.
                    dataPayload.putShort((short) (EVERY_PART_BYTES + 2));
                    partData = new byte[EVERY_PART_BYTES];
                } else {
                    dataPayload.putShort((short) (lastPartBytes + 2));
                    partData = new byte[lastPartBytes];
                }
                dataPayload.putShort((short)partIndex);
                binFile.seek(binOffset);
                binFile.read(partData);
                // Offset and index move on as soon as the part is read, so a resend must pass
                // false and reuse dataPayload instead of reading again.
                binOffset += partData.length;
                partIndex++;

                for(byte data : partData) {
                    dataPayload.putByte(data);
                }
                byte[] crcBuff = new byte[dataPayload.size()];
                dataPayload.resetIndex();
                for(int i=0; i<dataPayload.size(); i++) {
                    crcBuff[i] = dataPayload.getByte();
                }
                short crcValue =  UpgradeCrc16CheckSum.appendCRC16CheckSum(crcBuff);
                dataPayload.putShort(crcValue);
                // Every new part gets a fresh budget of 19 retries at 300 ms.
                sendStageCount = 19;

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        sendPayload(dataPayload);

        timer = new Timer();
        try {
            timer.schedule(new TimeOutTask(),TIMEOUT_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With processStep 1024, binOffset 2048 gives 2; a percentage is posted only when it
        // changes.
        long nowProcess = binOffset/processStep;
        if(nowProcess != process) {
            process = nowProcess;
            if(process%1==0) {
                uiHandler.sendMessage(uiHandler.obtainMessage(OPT_REFRESH_PROCESS, (int)process));
            }
        }
    }

    /**
     * Frame: header, type 0x03, length 18, a zero short, the 16-byte MD5, then a CRC16, 25 bytes
     * in all; it is built once and resent as it is.
     */
    private void upgradeTransferEndStage() {

        if(endPayload == null) {
            endPayload = new UpgradePayload(25);
            endPayload.putByte((byte) 0xA5);
            endPayload.putByte((byte) 0x5A);
            endPayload.putByte((byte) 0x03);
            endPayload.putShort((short) 0x0012);//18
            endPayload.putShort((short) 0);

            if(binMD5CheckSum!=null) {
                // An MD5 digest is 16 bytes; a shorter array is padded with zeros so the 16 bytes
                // that length 18 counts on are still there.
                if(binMD5CheckSum.length >= 16) {
                    for(int i=0;i<16;i++) {
                        endPayload.putByte(binMD5CheckSum[i]);
                    }
                } else {
                    for(byte data : binMD5CheckSum) {
                        endPayload.putByte(data);
                    }

                    for(int i=0;i<16-binMD5CheckSum.length;i++) {
                        endPayload.putByte((byte) 0);
                    }
                }
            } else {
                binMD5CheckSum = generateBinMD5CheckSum(binFilePath);
            }

            byte[] crcBuff = new byte[endPayload.size()];
            endPayload.resetIndex();
            for(int i=0; i<endPayload.size(); i++) {
                crcBuff[i] = endPayload.getByte();
            }
            short crcValue =  UpgradeCrc16CheckSum.appendCRC16CheckSum(crcBuff);
            endPayload.putShort(crcValue);
            sendStageCount = 19;
        }

        sendPayload(endPayload);

        timer = new Timer();
        try {
            timer.schedule(new TimeOutTask(),TIMEOUT_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns lowercase hex, two digits per byte, or null for null or empty input; {0x0A,
     * (byte)0xFF} gives "0aff".
     */
    public static String bytesToHexString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Feeds every byte of the payload, from its start, to a CRC object and returns its value; the
     * frames above use UpgradeCrc16CheckSum instead.
     */
    private int generateCRC(UpgradePayload payload) {
        CRC crc = new CRC();
        payload.resetIndex();
        for(int i=0; i<payload.size(); i++) {
            crc.update_checksum(payload.getByte());
        }
        return crc.getCRCvalue();
    }

    /**
     * Hands the frame to the sender thread, which cuts it into packets; nothing is sent before
     * that thread's handler exists.
     */
    private void sendPayload(UpgradePayload payload) {
        if(sendPayloadThread!=null && sendPayloadThread.sendThreadHandler != null) {
            sendPayloadThread.sendThreadHandler.sendMessage(
                    sendPayloadThread.sendThreadHandler.obtainMessage(OPT_TEST_SEND_PAYLOAD,payload));
        }
    }

    /**
     * Receives messages from the UDP connection. Control messages from device 0 whose type has
     * 0xF1 as its low byte are upgrade replies; a message with no object and type 104 shows the
     * connection toast.
     */
    public Handler mParentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int cmdType = msg.what;

            if (msg.obj!=null){
                ControlMessage message = (ControlMessage) msg.obj;
                int deviceId = message.deviceId;
                switch(deviceId) {
                    case 0:
                        // Same test as (cmdType & 0xff) == 0xF1.
                        if(Integer.toHexString(cmdType& 0xff).toUpperCase().equals("F1")){
                            MessageUpgrade upgradeAck = (MessageUpgrade)message;
                            fillInUpgradeAckPayload(upgradeAck);
                        }
                        break;
                }
            }else{
                switch (cmdType){
                    case 104:
                        showShortToast(getString(R.string.fly_control_connection_exception));
                        break;

                    default:
                        LogUtils.d("UNKNOWN CONNECTION MESSAGE - cmdType = "+cmdType);
                        break;
                }
            }
        }
    };

    /**
     * A reply arrives in two messages: the one starting with the two header bytes gives the first
     * 8 bytes, and the next message adds 4 more, but only while exactly 8 are held.
     */
    private synchronized void fillInUpgradeAckPayload(MessageUpgrade upgradeAck) {

        // get valid ack data
        if(upgradeAck != null) {
            // A message with the header always starts a fresh 12-byte buffer, dropping any partial
            // one.
            if (upgradeAck.dataByte1 == (byte)0xA5 && upgradeAck.dataByte2 == (byte)0x5A) {
                ackPayload = new UpgradePayload(12);
                ackPayload.putByte(upgradeAck.dataByte1);
                ackPayload.putByte(upgradeAck.dataByte2);
                ackPayload.putByte(upgradeAck.dataByte3);
                ackPayload.putByte(upgradeAck.dataByte4);
                ackPayload.putByte(upgradeAck.dataByte5);
                ackPayload.putByte(upgradeAck.dataByte6);
                ackPayload.putByte(upgradeAck.dataByte7);
                ackPayload.putByte(upgradeAck.dataByte8);
            } else {
                if (ackPayload != null && ackPayload.size() == 8) {
                    ackPayload.putByte(upgradeAck.dataByte1);
                    ackPayload.putByte(upgradeAck.dataByte2);
                    ackPayload.putByte(upgradeAck.dataByte3);
                    ackPayload.putByte(upgradeAck.dataByte4);
                }
            }

            // Bytes read back: header, reply type, a short, a status byte, then three shorts
            // skipped. A reply is accepted when its type matches the stage's frame type and its
            // status is 0x01.
            if(ackPayload != null && ackPayload.size() == 12) {
                ackPayload.resetIndex();

                ackPayload.getByte();
                ackPayload.getByte();
                byte cmdType =  ackPayload.getByte();

                ackPayload.getShort();
                byte isValidCmdType = ackPayload.getByte();

                ackPayload.getShort();
                ackPayload.getShort();
                ackPayload.getShort();

                // Synchronized on the activity as TimeOutTask is, so a reply and a timeout never
                // act on the stage at the same time; every case cancels the pending timer before
                // deciding.
                switch (currentSendStage) {
                    case TRANSFER_PREPARE_STAGE:
                        try {
                            if(timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An accepted prepare reply opens the file and moves to the start stage;
                        // otherwise the prepare frame is sent again.
                        if(cmdType == 0x00 && isValidCmdType == 0x01) {
                            startUpgrade(binFilePath);
                        } else {
                            upgradeTransferPrepareStage();
                        }

                        break;

                    case TRANSFER_START_STAGE:
                        try {
                            if(timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(cmdType == 0x01 && isValidCmdType == 0x01) {
                            partIndex = 0;
                            binOffset = 0;
                            currentSendStage = TRANSFER_DATA_STAGE;
                            // Data always begins at part 0 with offset 0.
                            upgradeTransferDataStage(true);
                        } else {
                            upgradeTransferStartStage();
                        }

                        break;

                    case TRANSFER_DATA_STAGE:
                        try {
                            if(timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A rejected part is sent again unchanged; an accepted one moves on as the
                        // uiHandler step does.
                        if(cmdType == 0x02 && isValidCmdType == 0x01) {
                            if(partIndex < partNumber - 1) {//传整包
                                upgradeTransferDataStage(true);
                            } else if(partIndex == (partNumber - 1) && lastPartBytes>0) {//传非整包
                                upgradeTransferDataStage(true);
                            } else {
                                currentSendStage = TRANSFER_END_STAGE;
                                upgradeTransferEndStage();
                            }
                        } else {
                            upgradeTransferDataStage(false);
                        }

                        break;

                    case TRANSFER_END_STAGE:
                        try {
                            if(timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Success shows the finish toast and sets the bar to 100; a rejected end
                        // restarts from the start stage at part 0.
                        if(cmdType == 0x03 && isValidCmdType == 0x01) {
                            showShortToast(getString(R.string.settings_drone_upgrade_finish));
                            int process = 100;
                            uiHandler.sendMessage(uiHandler.obtainMessage(OPT_REFRESH_PROCESS,process));
                        } else {
                            partIndex = 0;
                            binOffset = 0;
                            currentSendStage = TRANSFER_START_STAGE;
                            upgradeTransferStartStage();
                        }

                        break;

                    case TRANSFER_INIT_STAGE:
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * 发送数据流线程
     */
    class SendPayloadThread extends Thread {
        /**
         * Created inside run on this thread's Looper, so it stays null until the thread is
         * running.
         */
        public Handler sendThreadHandler;

        @Override
        public void run() {
            Looper.prepare();
            sendThreadHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case OPT_TEST_SEND_PAYLOAD:
                            // Each frame is cut into 8-byte packets with 5 ms between them; the
                            // 137-byte data frame makes 17 full packets plus one holding 1 byte
                            // and 7 zeros.
                            int byteCount = 0;
                            byte[] upgradeMessageBuffer = new byte[8];
                            if(msg.obj!=null) {
                                UpgradePayload payload = (UpgradePayload) msg.obj;
                                try {
                                    payload.resetIndex();
                                    for(int i=0; i<payload.size(); i++) {
                                        upgradeMessageBuffer[byteCount] = payload.getByte();
                                        byteCount++;
                                        if(byteCount == 8) {
                                            byteCount = 0;
                                            UdpPacket singlePacket = GenerateSendPacket.generateUpgradePacket(upgradeMessageBuffer);
                                            sendUdpPacket(singlePacket);
                                            // Zeroing keeps bytes of the previous packet out of a
                                            // short final packet.
                                            for(int j=0; j< upgradeMessageBuffer.length; j++) {
                                                upgradeMessageBuffer[j] = 0;
                                            }
                                            Thread.sleep(5);
                                        }
                                    }
                                    if(byteCount>0 && byteCount<8) {
                                        UdpPacket singlePacket = GenerateSendPacket.generateUpgradePacket(upgradeMessageBuffer);
                                        sendUdpPacket(singlePacket);
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                    }
                }
            };

            Looper.loop();
        }
    }

    /**
     * 等待消息确认发送的TimerTask
     */
    class TimeOutTask extends TimerTask {
        /**
         * The field initializer runs while the task is constructed, right after the caller assigns
         * a new Timer, so it records the timer this task is scheduled on.
         */
        private final Timer ownTimer = timer;

        @Override
        public void run() {
            synchronized (UpgradeActivity.this) {
                // A reply or a newer send has replaced the timer, so this task must not resend or
                // report failure.
                if (ownTimer != timer) {
                    return;
                }
                if(timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // Resends the frame of the current stage; once the budget is used up, the failure
                // view is posted instead.
                if (sendStageCount > 0) {
                    sendStageCount--;

                    if(currentSendStage == TRANSFER_PREPARE_STAGE) {
                        upgradeTransferPrepareStage();
                    } else if(currentSendStage == TRANSFER_START_STAGE) {
                        upgradeTransferStartStage();
                    } else if(currentSendStage == TRANSFER_DATA_STAGE) {
                        upgradeTransferDataStage(false);
                    } else if(currentSendStage == TRANSFER_END_STAGE) {
                        upgradeTransferEndStage();
                    }
                } else {
                    uiHandler.sendEmptyMessage(OPT_SEND_PAYLOAD_TIMEOUT);
                }
            }
        }
    }
}
