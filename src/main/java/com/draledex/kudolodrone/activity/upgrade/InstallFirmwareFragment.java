/*
 * Installs a firmware file on one of two paths, chosen by the operation number read in
 * setFragmentArguments. For operation 1 the file is cut into 128-byte parts and framed as prepare,
 * start, data and end payloads. SendPayloadThread slices each payload into 8-byte UDP packets,
 * TimeOutTask resends when no reply comes, and replies arriving through mParentHandler are
 * assembled in fillInUpgradeAckPayload, which advances currentSendStage. For operation 2,
 * RPToolUtil IOCTRL messages check the SD card and announce the file, the file is streamed over a
 * socket, and a timed FakeProcessThread moves the progress bar. Both paths report to uiHandler,
 * which updates the views and the retry button.
 */
package com.draledex.kudolodrone.activity.upgrade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.api.ApiUrlConstant;
import com.draledex.kudolodrone.base.PageFragment;
import com.draledex.kudolodrone.communication.UdpConnection;
import com.draledex.kudolodrone.communication.UpgradeCrc16CheckSum;
import com.draledex.kudolodrone.communication.messages.ControlMessage;
import com.draledex.kudolodrone.communication.messages.GenerateSendPacket;
import com.draledex.kudolodrone.communication.messages.UdpPacket;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.MessageUpgrade;
import com.draledex.kudolodrone.communication.messages.controlMessageModel.UpgradePayload;
import com.draledex.kudolodrone.utils.LogUtils;
import com.draledex.kudolodrone.widget.NoScrollViewPager;
import com.draledex.kudolodrone.widget.UpgradeInstallProgressBar;
import com.rp.rptool.model.IOCtrlMessage;
import com.rp.rptool.model.IOCtrlReturnMsg;
import com.rp.rptool.util.RPIOCtrlDefs;
import com.rp.rptool.util.RPToolUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Must be attached to a FirmwareUpgradeActivity, because doForward casts getActivity() to that
 * type.
 */
public class InstallFirmwareFragment extends PageFragment {

    public static final String TAG = "FirmwareUpgrade";

    /**
     * Message codes for uiHandler, which runs on the looper of the thread that created the
     * fragment; OPT_START_UPGRADE serves both the first start and a retry.
     */
    public static final int OPT_START_UPGRADE = 1;
    public static final int OPT_REFRESH_PROCESS = 2;
    public static final int OPT_CONNECTION_TIMEOUT = 3;
    public static final int OPT_UPGRADE_FINISH = 4;
    public static final int OPT_AUTO_RETRY = 5;
    public static final int OPT_UPGRADE_FAILED = 6;
    public static final int OPT_START_PRE_INSTALL_FLICK = 7;
    public static final int OPT_STOP_PRE_INSTALL_FLICK = 8;

    @BindView(R.id.tv_upgrade_notice)
    TextView tvUpgradeNotice;
    @BindView(R.id.pb_upgrade)
    UpgradeInstallProgressBar pbUpgrade;
    @BindView(R.id.tv_retry)
    TextView tvRetry;
    @BindView(R.id.ll_action_bar)
    LinearLayout llActionBar;
    @BindView(R.id.tv_pre_install)
    TextView tvPreInstall;

    private String seriesType = null;
    /**
     * 1 starts SendPayloadThread and leads to doFcModuleUpgrade, 2 leads to doCaModuleUpgrade, and
     * 0, the default when the bundle lacks a value, makes checkUpgradeValid fail.
     */
    private int currentOperation = 0;
    private String firmwarePath = null;
    /**
     * Set on every start and cleared on timeout or failure; the retry button ignores clicks while
     * it is true.
     */
    private boolean isUpgrading = false;
    MyApplication application;
    /**
     * What code for SendPayloadThread's own handler; it shares the value 1 with OPT_START_UPGRADE
     * but goes to a different handler.
     */
    public static final int THREAD_HANDLER_UPGRADE_PAYLOAD = 1;
    private UdpConnection udpConnection;
    /**
     * Timeout delays in milliseconds: the prepare stage waits TIMEOUT_NORMAL, the start stage
     * TIMEOUT_LONG, and the data and end stages TIMEOUT_SHORT.
     */
    public static final int TIMEOUT_NORMAL = 3000;
    public static final int TIMEOUT_LONG = 5000;
    public static final int TIMEOUT_SHORT = 300;
    /**
     * The one live timeout; each stage send replaces it, and TimeOutTask compares itself against
     * it to drop stale timeouts.
     */
    private Timer timer;
    private RandomAccessFile binFile;
    private long binLength = 0;
    private int partNumber = 0; // 总包数
    private int lastPartBytes = 0; // 最后一包字节数
    private boolean binFileFound = false;
    /**
     * binOffset is the file position of the next part to read, and partIndex is its index; after a
     * read, partIndex is one past the part just sent, which the ack index check relies on.
     */
    private long binOffset = 0;
    private int partIndex = 0;
    /**
     * Holds one of the TRANSFER_* values; it selects what TimeOutTask resends and how an incoming
     * ack is read.
     */
    private int currentSendStage = 0;
    public static final int TRANSFER_INIT_STAGE = 0;
    public static final int TRANSFER_PREPARE_STAGE = 1;
    public static final int TRANSFER_START_STAGE = 2;
    public static final int TRANSFER_DATA_STAGE = 3;
    public static final int TRANSFER_END_STAGE = 4;
    /**
     * Starts at -1 so that the first progress value, 0, counts as a change and is drawn.
     */
    private long currentProcess = -1;
    private long process = 0;
    /**
     * Set to binLength / 100 in startUpgrade; binOffset divided by it gives the 0..100 percentage.
     */
    private long processStep = 0;

    /**
     * A full data frame is 137 bytes: 7 bytes of header, type, length and index, then these 128
     * data bytes, then 2 CRC bytes.
     */
    public static final int EVERY_PART_BYTES = 128;    // 每一包的字节数

    private SendPayloadThread sendPayloadThread;
    private UpgradePayload preparePayload;
    private UpgradePayload startPayload;
    private UpgradePayload dataPayload;
    private UpgradePayload endPayload;
    /**
     * Reply being assembled from two 8-byte messages; it is 12 bytes once complete.
     */
    private UpgradePayload ackPayload;

    /**
     * Resends left in the current stage, set when a payload is built (9 prepare, 2 start, 19 for
     * each data part and for end) and lowered by one per timeout; when it is 0, the next timeout
     * reports a connection timeout instead of resending.
     */
    private int sendStageCount = 0;
    /**
     * Counts whole-transfer restarts after a rejected end frame; OPT_START_UPGRADE resets it.
     */
    private int retryCount = 0;
    /**
     * 16-byte MD5 of the firmware file, sent in the end frame on the UDP path or in the type-41001
     * message on the camera path.
     */
    private byte[] firmwareMD5CheckSum;
    private FakeProcessThread fakeProcessThread = null;
    private boolean needInsertSDCard = false;

    /**
     * The series type is stored under "series_type_selected"; setFragmentArguments reads it back
     * from getArguments() and falls back to the first SERIES_LIST entry.
     */
    public static InstallFirmwareFragment newInstance(String seriesType) {
        InstallFirmwareFragment fragment = new InstallFirmwareFragment();
        Bundle bundle = new Bundle();
        bundle.putString("series_type_selected", seriesType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setFragmentArguments(Bundle bundle) {
        // Operation and path come from this bundle, not from getArguments(); a null bundle starts
        // nothing.
        if (bundle != null) {
            this.currentOperation = bundle.getInt("select_operation", 0);
            this.firmwarePath = bundle.getString("upgrade_firmware_path", "");
            this.seriesType = getArguments().getString("series_type_selected",
                    ApiUrlConstant.SERIES_LIST.get(0));
            // The start is posted 1000 ms ahead; sendPayload drops a payload while
            // sendThreadHandler is still null, and only a later TimeOutTask resend would then
            // deliver it.
            uiHandler.sendMessageDelayed(uiHandler.obtainMessage(OPT_START_UPGRADE), 1000);
            if (currentOperation == 1) { //升级FC模块会需要用到UDP连接
                sendPayloadThread = new SendPayloadThread();
                sendPayloadThread.start();
            } else {
                // Any operation other than 1 registers the RPToolUtil callback that drives the
                // camera path.
                RPToolUtil.getInstance().setCallbackListener(rpToolCallbackListener);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_install_firmware, container, false);
        ButterKnife.bind(this, view);
        // A click only posts a start while no upgrade runs; changeRetryButtonStatus also turns
        // clickability off during a run.
        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isUpgrading) {
                    uiHandler.sendMessage(uiHandler.obtainMessage(OPT_START_UPGRADE));
                }
            }
        });
        pbUpgrade.setProgress(0);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this instance, with its threads and transfer state, across activity recreation.
        setRetainInstance(true); //设置保留Fragment实例
        application = (MyApplication) getActivity().getApplication();
    }

    /**
     * Registers a callback with the activity and calls forSkip; the callback passes the operation
     * and the installed file's name to page forwardPageIndex - 1 and moves the pager there.
     */
    private void doForward(final int forwardPageIndex) {
        final FirmwareUpgradeActivity upgradeActivity = (FirmwareUpgradeActivity) getActivity();
        upgradeActivity.setFragmentForward(new FirmwareUpgradeActivity.FragmentToFragment() {
            @Override
            public void gotoFragment(NoScrollViewPager viewPager) {
                Bundle bundle = new Bundle();
                bundle.putInt("select_operation", currentOperation); //选中的升级设备
                bundle.putString("done_upgrade_firmware_name",
                        generateFileNameWithExtension(firmwarePath)); //完成升级的固件文件名
                upgradeActivity.setFragmentArguments(forwardPageIndex - 1, bundle); //设置完成升级界面的参数
                viewPager.setCurrentItem(forwardPageIndex - 1);
            }
        });
        upgradeActivity.forSkip();
    }

    /**
     * Returns true only when the path is non-empty, the operation is non-zero and the file exists
     * with more than 10240 bytes; that size floor also keeps processStep at least 102 on the UDP
     * path.
     */
    private boolean checkUpgradeValid() {
        LogUtils.d(TAG, "Upgrade firmware path: " + firmwarePath);
        boolean result = false;
        if (firmwarePath != null && firmwarePath.length() > 0 && currentOperation != 0) {
            File firmwareFile = new File(firmwarePath);
            if (firmwareFile.exists() && firmwareFile.length() > 10240) {
                result = true;
            }
        }
        return result;
    }

    /**
     * isEnable chooses green and clickable or grey and not clickable, and isRetryAvailable chooses
     * the retry text or the failed text; (false, false) is the dead end used for a missing file or
     * a missing SD card.
     */
    private void changeRetryButtonStatus(boolean isEnable, boolean isRetryAvailable) {
        if (isEnable) {
            tvRetry.setTextColor(getResources().getColor(R.color.green_a100));
            tvRetry.setClickable(true);
        } else {
            tvRetry.setTextColor(getResources().getColor(R.color.stpi_default_circle_color));
            tvRetry.setClickable(false);
        }
        if (isRetryAvailable) {
            tvRetry.setText(getResources().getString(R.string.settings_upgrade_install_retry));
        } else {
            tvRetry.setText(getResources().getString(R.string.settings_upgrade_failed));
        }
    }

    /**
     * Operation 2 takes the camera path; any other value takes the UDP path.
     */
    private void startUpgradeInstall() {
        if (currentOperation == 2) {
            doCaModuleUpgrade();
        } else {
            doFcModuleUpgrade();
        }
    }

    private void doCaModuleUpgrade() {
        getCameraSdCardStatus();
    }

    /**
     * Only two reply types are acted on, and all others are only logged: 41003 carries the card
     * capacity, and 41000 starts the file upload.
     */
    RPToolUtil.RPToolCallbackListener rpToolCallbackListener = new RPToolUtil.RPToolCallbackListener() {
        @Override
        public void handleRPToolCallback(IOCtrlReturnMsg rtnMsg) {
            LogUtils.d(TAG, " " + rtnMsg );
            switch (rtnMsg.getIOCTRLType()) {
                case 41000:
                    startUploadThread(firmwarePath);
                    break;
                case 41003:
                    RPIOCtrlDefs.AW_cdr_tf_capacity sdcardSize = new RPIOCtrlDefs
                            .AW_cdr_tf_capacity(rtnMsg.getData());
                    LogUtils.d("------ 获取SD卡状态成功, ret: total=" + sdcardSize.total + ", remain="
                            + sdcardSize.remain);
                    // Sizes are divided by 1024 only for the zero test; a zero total stops the
                    // install with retry disabled, and otherwise the file name is announced with
                    // type 40999.
                    float totalSize = (float)sdcardSize.total / 1024;
                    float remainSize = (float)sdcardSize.remain / 1024;
                    if (totalSize == 0) {
                        showShortToast(getString(R.string.settings_upgrade_sdcard_needed));
                        needInsertSDCard = true;
                        changeRetryButtonStatus(false, false);
                    } else {
                        prepareV3Upgrade(generateFileNameWithExtension(firmwarePath));
                    }
                    break;
            }
        }
    };

    /**
     * Sends type 41002 with no payload; the listener continues only when a type-41003 message,
     * which carries the capacity, arrives.
     */
    private void getCameraSdCardStatus() {
        IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil
                .getInstance().getDeviceSid(),
                41002,
                null, 0);
        RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    }

    /**
     * Only the file name, not its directory, is packed by AW_cdr_file_trans.combindContent.
     */
    private void prepareV3Upgrade(String binFileName) {
        byte[] fileName = binFileName.getBytes();
        IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil
                .getInstance().getDeviceSid(),
                40999,
                RPIOCtrlDefs.AW_cdr_file_trans.combindContent(fileName),
                RPIOCtrlDefs.AW_cdr_file_trans.getTotalSize());
        RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    }

    /**
     * Called only after the socket upload succeeds, with the digest computed at the start of
     * uploadImageToV3.
     */
    private void startV3Upgrade() {
        IOCtrlMessage msg = new IOCtrlMessage(RPToolUtil
                .getInstance().getDeviceSid(),
                41001,
                RPIOCtrlDefs.AW_cdr_file_trans.combindContentMd5(firmwareMD5CheckSum),
                RPIOCtrlDefs.AW_cdr_file_trans.getTotalSize());
        RPToolUtil.getInstance().sendIOCtrlMsg(msg);
    }

    /**
     * Runs on a new thread because the file and socket I/O block; the fake progress thread starts
     * before the upload does.
     */
    private void startUploadThread(final String binPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                startFakeProcessThread(); //开始进度条假进度线程
                uploadImageToV3(binPath);
            }
        }).start();
    }

    /**
     * Computes the MD5 first because startV3Upgrade sends it, then streams the file in 1024-byte
     * chunks; any IOException leads to OPT_UPGRADE_FAILED, and success leads to startV3Upgrade.
     * The lengths read here only feed the logs.
     */
    private void uploadImageToV3(String binPath) {
        boolean isSuccess = false;
        File image = new File(binPath);
        firmwareMD5CheckSum = generateBinMD5CheckSum(binPath);
        LogUtils.d(TAG, "Upload image MD5: length = " + firmwareMD5CheckSum.length + ", MD5 = "
                + bytesToHexString(firmwareMD5CheckSum));
        long length = 0;
        try {
            RandomAccessFile raf = new RandomAccessFile(image, "r");
            length = raf.length();
            LogUtils.d(TAG, "Image length:" + length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // MyApplication.address returns a "host:port" string, given a default; index 0 is the
            // host and index 1 the port.
            String[] v3Address = MyApplication.getInstance().address("192.168.100.1:8000").split(":");
            Socket socket = new Socket(v3Address[0], Integer.parseInt(v3Address[1]));
            InputStream is = new FileInputStream(binPath);
            OutputStream os = socket.getOutputStream();
            byte[] buf = new byte[1024];
            long onePercent = length / 100; //one percent of the image length
            long upload = 0;
            int size;
            while ((size = is.read(buf)) != -1) {
                upload += size;
                os.write(buf, 0, size); //upload data to v3
            }
            os.flush();
            os.close();
            is.close();
            socket.close();
            isSuccess = true;
            LogUtils.d(TAG, "Transfer finish, upload size: " + upload);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (isSuccess) {
            startV3Upgrade();
        } else {
            uiHandler.sendMessage(uiHandler.obtainMessage(OPT_UPGRADE_FAILED));
        }
    }

    private void startFakeProcessThread() {
        fakeProcessThread = new FakeProcessThread();
        fakeProcessThread.start();
    }

    /**
     * The interrupt ends the thread's sleep and its loop; the field is nulled so the next start
     * makes a new thread.
     */
    private void stopFakeProcessThread() {
        if (fakeProcessThread != null) {
            if (fakeProcessThread.isAlive() && !fakeProcessThread.isInterrupted()) {
                fakeProcessThread.interrupt();
            }
            fakeProcessThread = null;
        }
    }

    /**
     * For "dir/sub/fw.bin", lastIndexOf gives 7 and the result is "fw.bin"; a path with no slash
     * gives -1, so the whole string is returned; a null or empty path returns null.
     */
    private String generateFileNameWithExtension(String fullPath) {
        String fileName = null;
        if (fullPath != null && fullPath.length() > 0) {
            int pos = fullPath.lastIndexOf("/");
            fileName = fullPath.substring(pos + 1); //取得固件文件名
        }
        return fileName;
    }

    /**
     * The shared application UDP connection is taken again until a connect succeeds. Its replies are routed to
     * mParentHandler, and it is flagged as upgrading. A connectSocket result of 2 is treated as a
     * failed connect.
     */
    private void doFcModuleUpgrade() {
        if (udpConnection == null) {
            udpConnection = application.udpConnection;
            udpConnection.setUdpThreadView(mParentHandler);
            udpConnection.setInUpgrading(true);
            int result = udpConnection.connectSocket();
            // On failure udpConnection is cleared, so the next start repeats the whole setup; an
            // existing connection skips straight to the prepare stage.
            if (result != 2) {
                currentSendStage = TRANSFER_PREPARE_STAGE;
                upgradeTransferPrepareStage();
            } else {
                udpConnection = null;
                uiHandler.sendMessage(uiHandler.obtainMessage(OPT_CONNECTION_TIMEOUT));
            }
        } else {
            currentSendStage = TRANSFER_PREPARE_STAGE;
            upgradeTransferPrepareStage();
        }
    }

    /**
     * Disconnects and forgets the shared connection; doExit calls this.
     */
    private void stopUdpConnection() {
        if (udpConnection != null) {
            udpConnection.disConnectSocket();
            udpConnection = null;
        }
    }

    /**
     * Packets are only queued here; they are dropped silently when there is no connection.
     */
    private void sendUdpPacket(UdpPacket sendPacket) {
        if (udpConnection != null) {
            udpConnection.putPacketIntoSendQueue(sendPacket);
        }
    }

    /**
     * Builds an 8-byte frame (header, type 0, length 1, value 1, then a CRC over the first six
     * bytes read back through resetIndex) only when preparePayload is null, which
     * OPT_START_UPGRADE ensures; resends reuse it. With a budget of 9, there are 10 sends, each
     * with a 3000 ms wait, so 30 s of silence ends in a connection timeout.
     */
    private void upgradeTransferPrepareStage() {
        if (preparePayload == null) {
            uiHandler.sendMessage(uiHandler.obtainMessage(OPT_START_PRE_INSTALL_FLICK));
            preparePayload = new UpgradePayload(8);
            preparePayload.putByte((byte)0xA5); //A开头消息，第1字节
            preparePayload.putByte((byte)0x5A); //5开头消息，第2字节
            preparePayload.putByte((byte)0x0);  //命令类型，第3字节
            preparePayload.putShort((short)1);  //帧内容长度=1，第4和5字节
            preparePayload.putByte((byte)1);    //开始准备升级，第6字节
            byte[] prepareBytes = new byte[preparePayload.size()];
            preparePayload.resetIndex();
            for (int i = 0; i < preparePayload.size(); i++) {
                prepareBytes[i] = preparePayload.getByte();
            }
            short crc = UpgradeCrc16CheckSum.appendCRC16CheckSum(prepareBytes);
            preparePayload.putShort(crc);       //计算CRC校验码，第7和8字节
            sendStageCount = 9;
        }
        sendPayload(preparePayload);
        LogUtils.d(TAG, "Send prepare payload");
        timer = new Timer();
        try {
            timer.schedule(new TimeOutTask(), TIMEOUT_NORMAL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached when the prepare frame is acked; if the file cannot be opened, binFileFound stays
     * false and the start stage sends nothing.
     */
    private void startUpgrade(String path) {
        File binFile = new File(path);
        try {
            firmwareMD5CheckSum = generateBinMD5CheckSum(path);
            this.binFile = new RandomAccessFile(binFile, "r");
            this.binLength = this.binFile.length();
            processStep = binLength / 100;
            // Example: 10300 bytes gives ceil(80.47) = 81 parts, and 10300 - 80 * 128 = 60 bytes
            // in the last part; a multiple of 128 gives a full last part, so any non-empty file
            // has 1..128 bytes in its last part.
            this.partNumber = (int) Math.ceil((binLength * 1.0) / EVERY_PART_BYTES);
            lastPartBytes = (int) (binLength - ((partNumber - 1) * EVERY_PART_BYTES));
            this.currentSendStage = TRANSFER_START_STAGE;
            binFileFound = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        upgradeTransferStartStage();
    }

    /**
     * Hashes the file in 1024-byte reads and returns the 16-byte digest; it returns null for a
     * null or empty path or on any exception, and the finally block closes the stream in every
     * case.
     */
    private byte[] generateBinMD5CheckSum(String binPath) {
        byte[] result = null;
        if (binPath != null && binPath.length() > 0) {
            InputStream is = null;
            byte[] buffer = new byte[1024];
            int len;
            try{
                is = new FileInputStream(binPath);
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                while((len = is.read(buffer)) > 0) {
                    md5.update(buffer, 0, len);
                }
                is.close();
                result = md5.digest();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds a 17-byte frame once (header, type 1, length 10, bytes 1 and 2, file length and part
     * count as ints, then the CRC) and caches it. Its budget of 2 is set only at that first build,
     * so a later return to this stage keeps the budget left by the stage before. Every call,
     * resends included, also posts progress 0.
     */
    private void upgradeTransferStartStage() {
        if (binFileFound) {
            if (startPayload == null) {
                startPayload = new UpgradePayload(17);
                startPayload.putByte((byte)0xA5); //A开头消息，第1字节
                startPayload.putByte((byte)0x5A); //5开头消息，第2字节
                startPayload.putByte((byte)1);    //命令类型，第3字节
                startPayload.putShort((short)10); //帧内容长度=10，第4和5字节
                startPayload.putByte((byte)1);    //开始准备升级，第6字节
                startPayload.putByte((byte)2);    //升级第二核，第7字节
                startPayload.putInt((int)this.binLength); //文件长度，第8.9.10和11字节
                startPayload.putInt(this.partNumber); //总包数，第12.13.14和15字节
                byte[] startBytes = new byte[startPayload.size()];
                startPayload.resetIndex();
                for (int i = 0; i < startPayload.size(); i++) {
                    startBytes[i] = startPayload.getByte();
                }
                short crc = UpgradeCrc16CheckSum.appendCRC16CheckSum(startBytes);
                startPayload.putShort(crc);       //计算CRC校验码，第16和17字节
                sendStageCount = 2;
            }
            sendPayload(startPayload);
            LogUtils.d(TAG, "Send start payload, bin length = " + this.binLength);
            timer = new Timer();
            try {
                timer.schedule(new TimeOutTask(), TIMEOUT_LONG);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int process = 0;
        uiHandler.sendMessage(uiHandler.obtainMessage(OPT_REFRESH_PROCESS, process));
    }

    /**
     * With shouldReadBin true, reads the next part at binOffset and advances binOffset and
     * partIndex; with false, resends the last dataPayload unchanged. A 60-byte last part gives a
     * 69-byte frame whose length field is 62.
     */
    private void upgradeTransferDataStage(boolean shouldReadBin) {
        byte[] partData;
        if (shouldReadBin) {
            try {
                dataPayload = new UpgradePayload(137);
                dataPayload.putByte((byte) 0xA5); //A开头消息，第1字节
                dataPayload.putByte((byte) 0x5A); //5开头消息，第2字节
                dataPayload.putByte((byte) 2);    //命令类型，第3字节

                // Every index below partNumber - 1 takes a full part; the index partNumber - 1
                // takes lastPartBytes.
                if (partIndex < partNumber - 1) {
                    dataPayload.putShort((short) (EVERY_PART_BYTES + 2)); //帧内容长度，第4和5字节
                    partData = new byte[EVERY_PART_BYTES];
                } else {
                    dataPayload.putShort((short) (lastPartBytes + 2)); //帧内容长度，第4和5字节
                    partData = new byte[lastPartBytes];
                }
                dataPayload.putShort((short) partIndex); //分包索引，0~n，第6和7字节

                this.binFile.seek(this.binOffset);
                this.binFile.read(partData);
                this.binOffset += partData.length;
                partIndex++;
                for (byte partDatum : partData) {
                    dataPayload.putByte(partDatum); //升级数据，每包128字节，第8~135字节
                }
                byte[] dataBytes = new byte[dataPayload.size()];
                dataPayload.resetIndex();
                for (int i = 0; i < dataPayload.size(); i++) {
                    dataBytes[i] = dataPayload.getByte();
                }
                short crc = UpgradeCrc16CheckSum.appendCRC16CheckSum(dataBytes);
                dataPayload.putShort(crc);       //计算CRC校验码，第136和137字节
                // Each new part gets 19 resends at 300 ms, so about 6 s without an ack ends the
                // transfer in a timeout.
                sendStageCount = 19;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        sendPayload(dataPayload);
        timer = new Timer();
        try {
            timer.schedule(new TimeOutTask(), TIMEOUT_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With 10300 bytes, processStep is 103; after 40 parts binOffset is 5120, giving 49, and
        // the final 10300 gives 100. A value is posted only when it changes, so resends post
        // nothing.
        long nowProcess = binOffset / processStep;
        if (nowProcess != process) {
            process = nowProcess;
            if (process % 1 == 0) {
                uiHandler.sendMessage(uiHandler.obtainMessage(OPT_REFRESH_PROCESS, (int)process));
            }
        }
    }

    /**
     * Builds a 25-byte frame once (header, type 3, length 18, index 0, 16 MD5 bytes, then the
     * CRC); a shorter digest is padded with zeros, and a longer one is cut to 16 bytes. The cached
     * frame is reused on restarts, since the digest does not change.
     */
    private void upgradeTransferEndStage() {
        if (endPayload == null) {
            endPayload = new UpgradePayload(25);
            endPayload.putByte((byte) 0xA5); //A开头消息，第1字节
            endPayload.putByte((byte) 0x5A); //5开头消息，第2字节
            endPayload.putByte((byte) 3);    //命令类型，第3字节

            endPayload.putShort((short) 18); //帧内容长度18，第4和5字节
            endPayload.putShort((short) 0);  //分包索引，0~n，第6和7字节

            if (firmwareMD5CheckSum == null) {
                firmwareMD5CheckSum = generateBinMD5CheckSum(this.firmwarePath);
            }
            if (firmwareMD5CheckSum.length >= 16) {
                for (int i = 0; i < 16; i++) {
                    endPayload.putByte(firmwareMD5CheckSum[i]); //MD5校验码，第8~23字节
                }
            } else {
                for (byte b : firmwareMD5CheckSum) {
                    endPayload.putByte(b); //MD5校验码，第8~23字节
                }
                for (int i = 0; i < (16 - firmwareMD5CheckSum.length); i++) {
                    endPayload.putByte((byte) 0);
                }
            }
            LogUtils.d(TAG, "Bin MD5 check sum: length = " + firmwareMD5CheckSum.length
                    + ", MD5 = " + bytesToHexString(firmwareMD5CheckSum));

            byte[] dataBytes = new byte[endPayload.size()];
            endPayload.resetIndex();
            for (int i = 0; i < endPayload.size(); i++) {
                dataBytes[i] = endPayload.getByte();
            }
            short crc = UpgradeCrc16CheckSum.appendCRC16CheckSum(dataBytes);
            endPayload.putShort(crc);       //计算CRC校验码，第24和25字节
            sendStageCount = 19;
        }
        sendPayload(endPayload);

        LogUtils.d(TAG, "Send end payload");
        timer = new Timer();
        try {
            timer.schedule(new TimeOutTask(), TIMEOUT_SHORT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 字节数组转16进制字符串
     * @param src 字节数组
     * @return 16进制字符串
     */
    public static String bytesToHexString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking maps negative bytes to 0..255, and a value below 16 gets a leading zero, so
            // {0x0A, (byte) 0xFF} gives "0aff" in lower case.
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
     * ownTimer is captured at construction; every caller builds the task right after timer = new
     * Timer(), so it matches the timer that schedules it. The task runs on the Timer thread under
     * the fragment's lock, the same lock as fillInUpgradeAckPayload, so resends and ack handling
     * never interleave.
     */
    class TimeOutTask extends TimerTask {
        private final Timer ownTimer = timer;

        @Override
        public void run() {
            synchronized (InstallFirmwareFragment.this) {
                // A task whose timer was replaced by a later send, or nulled by an ack, returns
                // without acting.
                if (ownTimer != timer) {
                    return;
                }
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // Resends reuse the cached payload and leave the budget unchanged, except that
                // each new data part resets it to 19.
                if (sendStageCount > 0) {
                    sendStageCount--;
                    if (currentSendStage == TRANSFER_PREPARE_STAGE) {
                        upgradeTransferPrepareStage();
                    } else if (currentSendStage == TRANSFER_START_STAGE) {
                        upgradeTransferStartStage();
                    } else if (currentSendStage == TRANSFER_DATA_STAGE) {
                        upgradeTransferDataStage(false);
                    } else if (currentSendStage == TRANSFER_END_STAGE) {
                        upgradeTransferEndStage();
                    }
                } else {
                    if (uiHandler != null) {
                        uiHandler.sendMessage(uiHandler.obtainMessage(OPT_CONNECTION_TIMEOUT));
                    }
                }
            }
        }
    }

    /**
     * The payload object itself is handed to the send thread, which rewinds and reads it; resends
     * pass the same cached object again.
     */
    private void sendPayload(UpgradePayload payload) {
        if (sendPayloadThread != null && sendPayloadThread.sendThreadHandler != null) {
            sendPayloadThread.sendThreadHandler.sendMessage(sendPayloadThread.sendThreadHandler
                    .obtainMessage(THREAD_HANDLER_UPGRADE_PAYLOAD, payload));
        }
    }

    /**
     * An 8-byte message starting 0xA5 0x5A begins a new ack, and another message adds its first
     * four bytes only when exactly 8 are held; at 12 bytes, the ack is read as header (2), type
     * (1), length (2), ok flag (1), reserve (2), pack index (2) and check (2). The check field is
     * not verified; on an index mismatch it is only logged beside a locally computed CRC.
     */
    private synchronized void fillInUpgradeAckPayload(MessageUpgrade messageUpgrade) {
        if (messageUpgrade != null) {
            if (messageUpgrade.dataByte1 == (byte)0xA5 && messageUpgrade.dataByte2 == (byte)0x5A) {
                ackPayload = new UpgradePayload(12);
                ackPayload.putByte(messageUpgrade.dataByte1);
                ackPayload.putByte(messageUpgrade.dataByte2);
                ackPayload.putByte(messageUpgrade.dataByte3);
                ackPayload.putByte(messageUpgrade.dataByte4);
                ackPayload.putByte(messageUpgrade.dataByte5);
                ackPayload.putByte(messageUpgrade.dataByte6);
                ackPayload.putByte(messageUpgrade.dataByte7);
                ackPayload.putByte(messageUpgrade.dataByte8);
            } else {
                if (ackPayload != null && ackPayload.size() == 8) {
                    ackPayload.putByte(messageUpgrade.dataByte1);
                    ackPayload.putByte(messageUpgrade.dataByte2);
                    ackPayload.putByte(messageUpgrade.dataByte3);
                    ackPayload.putByte(messageUpgrade.dataByte4);
                }
            }
            if (ackPayload != null && ackPayload.size() == 12) {
                ackPayload.resetIndex();
                byte ackByte1 = ackPayload.getByte();
                byte ackByte2 = ackPayload.getByte();
                byte cmdType = ackPayload.getByte();
                short msgLen = ackPayload.getShort();
                byte isOk = ackPayload.getByte();
                short reserve = ackPayload.getShort();
                short packIndex = ackPayload.getShort();
                short check = ackPayload.getShort();
                // Each stage first cancels and clears the timer, which makes any pending
                // TimeOutTask stale.
                switch (currentSendStage) {
                    case TRANSFER_PREPARE_STAGE:
                        try {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A prepare ack of type 0 with ok set opens the file and moves to the
                        // start stage; any other ack resends prepare at once.
                        if (cmdType == 0 && isOk == 1) {
                            startUpgrade(this.firmwarePath);
                        } else {
                            upgradeTransferPrepareStage();
                        }
                        break;
                    case TRANSFER_START_STAGE:
                        try {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // On success, the flicker stops, the read position returns to part 0 and
                        // the data stage starts.
                        if (cmdType == 1 && isOk == 1) {
                            uiHandler.sendMessage(uiHandler.obtainMessage(OPT_STOP_PRE_INSTALL_FLICK)); //传输数据前，移除提示飞控准备升级的闪烁提示
                            partIndex = 0;
                            binOffset = 0;
                            currentSendStage = TRANSFER_DATA_STAGE;
                            upgradeTransferDataStage(true);
                        } else {
                            upgradeTransferStartStage();
                        }
                        break;
                    case TRANSFER_DATA_STAGE:
                        try {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (cmdType == 2 && isOk == 1) {
                            // After part 5 is sent, partIndex is 6: an ack for 5 moves on, while
                            // an ack for 4 resends part 5.
                            if (packIndex != partIndex - 1) { //收到的ACK中分包索引与最后发送的分包不一致时重传
                                byte[] ackBytes = new byte[ackPayload.size() - 2];
                                ackPayload.resetIndex();
                                for (int i = 0; i < ackPayload.size() - 2; i++) {
                                    ackBytes[i] = ackPayload.getByte();
                                }
                                short crcCheck = UpgradeCrc16CheckSum.appendCRC16CheckSum(ackBytes);
                                LogUtils.d(TAG, "\nReceive data ACK pack index error." +
                                        "\nUpgrade ACK received: header1 = 0x" +
                                        Integer.toHexString(ackByte1 & 0xFF).toUpperCase() +
                                        ", header2 = 0x" +
                                        Integer.toHexString(ackByte2 & 0xFF).toUpperCase() +
                                        ", cmdType = 0x" +
                                        Integer.toHexString(cmdType & 0xFF).toUpperCase() +
                                        "\n, msgLen = " + msgLen +
                                        ", isOk = " + isOk +
                                        ", reserve = 0x" + reserve +
                                        "\n, packIndex = " + packIndex +
                                        ", check = 0x" +
                                        Integer.toHexString(0xFFFF&check).toUpperCase() +
                                        ". crcValue = 0x" +
                                        Integer.toHexString(0xFFFF&crcCheck).toUpperCase());
                                upgradeTransferDataStage(false);
                            } else {
                                // With 81 parts, an ack for part 79 (partIndex 80) sends the last
                                // part 80, and an ack for part 80 (partIndex 81) moves to the end
                                // stage; lastPartBytes > 0 holds for any non-empty file.
                                if (partIndex < partNumber - 1) { //还没到最后一包数据
                                    upgradeTransferDataStage(true);
                                } else {
                                    if (partIndex == partNumber - 1 && lastPartBytes > 0) {
                                        upgradeTransferDataStage(true);
                                    } else { //最后一包数据已发送，发送结束帧
                                        currentSendStage = TRANSFER_END_STAGE;
                                        upgradeTransferEndStage();
                                    }
                                }
                            }
                        } else {
                            LogUtils.d(TAG, "Receive data ACK isOk = 0, resend.");
                            upgradeTransferDataStage(false); // resend data
                        }
                        break;
                    case TRANSFER_END_STAGE:
                        try {
                            if (timer != null) {
                                timer.cancel();
                                timer = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (cmdType == 3 && isOk == 1) { //整包升级完成
                            showShortToast(getString(R.string.settings_drone_upgrade_finish));
                            uiHandler.sendMessage(uiHandler.obtainMessage(OPT_UPGRADE_FINISH));
                        } else { //校验失败，重传
                            // A rejected end frame restarts from the start frame at offset 0 at
                            // most twice; the third rejection reports failure.
                            if (retryCount >= 2) {
                                uiHandler.sendMessage(uiHandler.obtainMessage(OPT_UPGRADE_FAILED));
                            } else {
                                retryCount++;
                                partIndex = 0;
                                binOffset = 0;
                                currentSendStage = TRANSFER_START_STAGE;
                                upgradeTransferStartStage(); //重新发送启动帧
                                uiHandler.sendMessage(uiHandler.obtainMessage(OPT_AUTO_RETRY));
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * 处理UDP连接返回的消息
     */
    private Handler mParentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (msg.obj != null) {
                ControlMessage bean = (ControlMessage) msg.obj;
                int deviceId = bean.deviceId;
                if (deviceId == 0 && Integer.toHexString(what & 0xff).toUpperCase().equals("F1")) {
                    MessageUpgrade messageUpgrade = (MessageUpgrade)bean;
                    fillInUpgradeAckPayload(messageUpgrade);
                }
            } else {
                switch (what) {
                    case (byte) 0x68:
                        showShortToast(getString(R.string.fly_control_connection_exception));
                        break;
                    default:
                        LogUtils.e("UNKNOWN CONNECTION MESSAGE - cmdType = " + what);
                        break;
                }
            }
        }
    };

    /**
     * 用于发送数据的线程，所有类型的Payload的发送都将放入该线程中进行
     */
    class SendPayloadThread extends Thread {

        public Handler sendThreadHandler;

        @Override
        public void run() {
            Looper.prepare();
            sendThreadHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case THREAD_HANDLER_UPGRADE_PAYLOAD:
                            if (msg.obj != null) {
                                UpgradePayload payload = (UpgradePayload) msg.obj;
                                int fillCounting = 0;
                                byte[] packetBuffer = new byte[8]; //升级数据包字节，共8字节
                                try {
                                    payload.resetIndex();
                                    for (int i = 0; i < payload.size(); i++) {
                                        packetBuffer[fillCounting] = payload.getByte();
                                        fillCounting++;
                                        if (fillCounting == 8) {
                                            fillCounting = 0;
                                            UdpPacket sendPacket = GenerateSendPacket.generateUpgradePacket(packetBuffer);
                                            sendUdpPacket(sendPacket);
                                            for (int j = 0; j < packetBuffer.length; j++) {
                                                packetBuffer[j] = 0;
                                            }
                                            Thread.sleep(5); //发送每一个8字节数据包需要间隔5ms
                                        }
                                    }
                                    if (fillCounting > 0 && fillCounting < 8) {
                                        UdpPacket sendPacket = GenerateSendPacket.generateUpgradePacket(packetBuffer);
                                        sendUdpPacket(sendPacket);
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
            Looper.loop();
        }
    }

    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case OPT_START_UPGRADE:
                    // Retry and first start both come here. retryCount resets and the prepare
                    // payload is rebuilt, but a cached start payload is reused as built.
                    isUpgrading = true;
                    retryCount = 0;
                    preparePayload = null;
                    changeRetryButtonStatus(false, true);
                    pbUpgrade.setProgress(0);
                    if (checkUpgradeValid()) {
                        startUpgradeInstall();
                    } else {
                        changeRetryButtonStatus(false, false);
                        showShortToast(getResources().getString(R.string.settings_upgrade_firmware_not_exist));
                    }
                    break;
                // Progress equal to the last drawn value is skipped.
                case OPT_REFRESH_PROCESS:
                    if (msg.obj != null) {
                        int newProcess = (Integer) msg.obj;
                        if (newProcess != currentProcess) {
                            currentProcess = newProcess;
                            pbUpgrade.setProgress(newProcess);
                        }
                    }
                    break;
                // Ends the run and re-enables retry with the retry text.
                case OPT_CONNECTION_TIMEOUT:
                    isUpgrading = false;
                    changeRetryButtonStatus(true, true);
                    showShortToast(getResources().getString(R.string.settings_upgrade_connection_timeout));
                    break;
                case OPT_UPGRADE_FINISH:
                    showShortToast(getResources().getString(R.string.settings_drone_upgrade_done));
                    // Tears down the UDP resources before the pager moves to the done page.
                    doExit();
                    doForward(FirmwareUpgradeActivity.PAGE_DONE);
                    break;
                case OPT_AUTO_RETRY:
                    showShortToast(getResources().getString(R.string.settings_upgrade_auto_retry));
                    break;
                case OPT_UPGRADE_FAILED:
                    isUpgrading = false;
                    // Stops the fake progress so it cannot later post a finish after the failure.
                    stopFakeProcessThread();
                    changeRetryButtonStatus(true, true);
                    showShortToast(getResources().getString(R.string.settings_upgrade_failed_alert));
                    break;
                case OPT_START_PRE_INSTALL_FLICK:
                    tvPreInstall.setVisibility(View.VISIBLE);
                    startFlick(tvPreInstall, 1000);
                    break;
                case OPT_STOP_PRE_INSTALL_FLICK:
                    stopFlick(tvPreInstall);
                    tvPreInstall.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Only operation 1 holds UDP resources; connection, send thread and timer are released in that
     * order, and each is nulled, so a repeat call does nothing.
     */
    public void doExit() {
        if (currentOperation == 1) {
            stopUdpConnection();
            if (sendPayloadThread != null) {
                if (sendPayloadThread.isAlive() && !sendPayloadThread.isInterrupted()) {
                    sendPayloadThread.interrupt(); //释放发送数据的线程
                }
                sendPayloadThread = null;
            }
            try {
                if (timer != null) {
                    timer.cancel(); //中断倒计时
                    timer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pending messages are removed before the handler is nulled; FakeProcessThread and TimeOutTask
     * both check for null and stop posting.
     */
    public void releaseHandler() {
        if (uiHandler != null) {
            uiHandler.removeMessages(OPT_START_UPGRADE);
            uiHandler.removeMessages(OPT_REFRESH_PROCESS);
            uiHandler.removeMessages(OPT_CONNECTION_TIMEOUT);
            uiHandler.removeMessages(OPT_UPGRADE_FINISH);
            uiHandler.removeMessages(OPT_AUTO_RETRY);
            uiHandler.removeMessages(OPT_UPGRADE_FAILED);
            uiHandler = null;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the UDP resources when the fragment is destroyed.
        doExit();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Drops the UI handler on detach, after which the progress thread stops at its next check.
        releaseHandler();
        super.onDetach();
    }

    /**
     * Fades alpha from 1 to 0 and back without end, so a 1000 ms duration gives a 2 s blink cycle.
     */
    private void startFlick(View view, int duration) {
        if (view != null) {
            Animation flickAnimation = new AlphaAnimation(1, 0);
            flickAnimation.setDuration(duration);
            flickAnimation.setInterpolator(new LinearInterpolator());
            flickAnimation.setRepeatCount(Animation.INFINITE);
            flickAnimation.setRepeatMode(Animation.REVERSE);
            view.startAnimation(flickAnimation);
        }
    }

    private void stopFlick(View view) {
        if (view != null) {
            view.clearAnimation();
        }
    }

    /**
     * Posts progress 0..100 with 2400 ms sleeps, reaching 100 after 240 s, then posts
     * OPT_UPGRADE_FINISH; on the camera path nothing else in this class posts that finish.
     * uiHandler is read into a local on each pass, so a releaseHandler in between ends the loop.
     */
    private class FakeProcessThread extends Thread {
        @Override
        public void run() {
            int fakeProcess = 0;
            while (fakeProcess <= 100) {
                try {
                    Handler handler = uiHandler;
                    if (handler == null) {
                        break;
                    }
                    handler.sendMessage(handler.obtainMessage(OPT_REFRESH_PROCESS, fakeProcess));
                    if (fakeProcess != 100) {
                        fakeProcess++;
                        sleep(2400);
                    } else {
                        handler.sendMessage(handler.obtainMessage(OPT_UPGRADE_FINISH));
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

}
