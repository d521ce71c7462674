/*
 * Downloads files from an FTP server one after another on a single background thread and reports
 * progress and results to a UI Handler. download queues a request and starts the worker only when
 * isDownloading is false; the worker connects, drains the FIFO queue through
 * executingDownloadFile, then disconnects. Each file is fetched whole, resumed from the local
 * file's length with a restart offset, or reported finished at once when the local copy is already
 * at least the remote size. BreakDownload shares interceptFlag and currentDownloadFile with the
 * worker to stop the running transfer or queue it again. setFtpConnectionView must be called
 * before any download, because every report goes through mParentHandler without a null check.
 */
package com.draledex.kudolodrone.communication;

import android.os.Handler;
import android.util.Log;

import com.draledex.kudolodrone.communication.messages.FtpDownloadFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP下载类
 */
@Deprecated
public class FtpConnection {
    private static String TAG = FtpConnection.class.getSimpleName();

    private String hostName;                // FTP服务器地址
    private int serverPort;                 // FTP服务器端口
    private String userName;                // FTP服务器用户名
    private String password;                // FTP服务器密码

    private Handler mParentHandler;
    public FTPClient ftpClient;               //FTP客户端

    /**
     * Set by BreakDownload and cleared when the next file transfer starts.
     */
    private boolean interceptFlag= false;   // 是否停止下载

    /**
     * Set by the worker before each transfer; BreakDownload acts only when its argument equals
     * this value.
     */
    private FtpDownloadFile currentDownloadFile;
    /**
     * Set by download before it starts the worker and cleared by the worker when it ends; while it
     * is true, new requests only join the queue.
     */
    private boolean isDownloading = false;  // 是否正在下载,队列中下载文件时
    private Thread downloadThread;          // 下载任务

    /**
     * Last whole percent reported for the running file; a progress message goes out only when the
     * computed percent rises above it.
     */
    private long process;                   // 下载的百分比

    /**
     * 下载队列：取出下载任务的顺序为FIFO
     */
    private final LinkedBlockingQueue<FtpDownloadFile> mFilesToDownload = new LinkedBlockingQueue<>();

    /**
     * 下载任务的主体
     */
    private final Runnable mDownloadTask = new Runnable() {
        @Override
        public void run() {

            try {
                FtpConnection.this.connect();
                FtpDownloadFile currentTask;
                // poll does not block, so the loop ends as soon as the queue is empty; a file
                // queued after isDownloading is cleared starts a new worker through download.
                while ((currentTask = mFilesToDownload.poll()) != null) {
                    currentDownloadFile = currentTask;
                    executingDownloadFile(currentTask);

                }
                // isDownloading is cleared here, and also in the catch below if an exception escapes.
                isDownloading = false;
                FtpConnection.this.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
                isDownloading = false;
                FtpConnection.this.disconnect();
            }
        }
    };

    /**
     * 构造FTP下载类
     * @param hostName 远程服务器地址
     * @param serverPort 远程服务器端口
     * @param userName 登录用户名
     * @param password 登录密码
     */
    public FtpConnection(String hostName, int serverPort, String userName, String password) {
        this.hostName = hostName;
        this.serverPort = serverPort;
        this.userName = userName;
        this.password = password;

        ftpClient = new FTPClient();
    }

    /**
     * 绑定与其交互的UI主线程
     * @param parentHandler FTP下载类需要向其传递相关的下载信息
     */
    public void setFtpConnectionView(Handler parentHandler) {
        mParentHandler = parentHandler;
        // Each call adds another listener that prints every FTP command and reply to standard
        // output.
        ftpClient.addProtocolCommandListener(new PrintCommandListener(new PrintWriter(System.out)));
    }

    /**
     * 连接到FTP服务器
     * @return 登陆FTP服务器是否成功
     * @throws IOException
     */
    public boolean connect() throws IOException {
        ftpClient.connect(hostName, serverPort);
        ftpClient.setControlEncoding("GBK");

        boolean isConnect = false;
        // Login is tried only after the server's greeting reply is a positive completion code; if
        // either step fails the session is closed and false is returned.
        if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())) {
            if (ftpClient.login(userName, password)) {
                isConnect = true;
            }
        }

        if (!isConnect) {
            disconnect();
        }

        return isConnect;
    }

    /**
     * 从FTP服务器断开连接
     */
    public void disconnect() {
        if (ftpClient.isConnected()) {
            try {
                ftpClient.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否已经连接到FTP服务器
     * @return 连接结果
     */
    public boolean isConnected() {
        return ftpClient != null ? ftpClient.isConnected() : false;
    }

    /**
     * 分析信息，使用主线程handler的Message函数来传递信息，调用UI显示
     */
    public void sendMessageToParentHandler(int what, FtpDownloadFile downloadFile)  {
        // Passes the request itself as the message object, so the receiver reads its fields,
        // including downloadProcess.
        mParentHandler.sendMessage(mParentHandler.obtainMessage(what, downloadFile));
    }

    /**
     * 保存下载请求到队列, 将其加入队列末端
     * @param ftpDownloadFile 下载请求
     */
    public void putDownloadFileInfoIntoQueue(FtpDownloadFile ftpDownloadFile){
        // offer never blocks; a refused request is logged and dropped.
        if (!mFilesToDownload.offer(ftpDownloadFile))
            Log.e(TAG, "Unable to download new. download queue is full!");
    }

    /**
     * 向下载队列中添加任务，如果没有下载任务则启动下载线程
     * @param downloadFile 下载任务信息
     * @throws IOException
     */
    public void download(FtpDownloadFile downloadFile) throws IOException {
        putDownloadFileInfoIntoQueue(downloadFile);
        if (!isDownloading) {
            isDownloading = true;
            downloadThread = new Thread(mDownloadTask,
                    "FtpConnection-downloading Thread");
            downloadThread.start();
        }
    }

    /**
     * 实现下载拷贝文件
     */
    private void executingDownloadFile(FtpDownloadFile downloadFile){
        String remotePath = downloadFile.remoteFilePath;
        String localPath = downloadFile.localFilePath;
        // Cleared per file so a stop set for an earlier file does not cut this one short.
        interceptFlag = false;

        try {
            //判断远程文件是否存在
            ftpClient.enterLocalPassiveMode();
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE); // 设置文件传输方式，以二进制方式传输，此方式适用于所有文件的传输，避免使用FTP.ASCII_FILE_TYPE形式
            // 如果在这个地方不进行编码转换的话，如果中文名称的文件是无法获取到listFiles的
            FTPFile[] remoteFTPFile = ftpClient.listFiles(new String(remotePath.getBytes("GBK"),"iso-8859-1"));
            // An empty listing is reported with code 6 and nothing is written locally.
            if (remoteFTPFile.length == 0)
            {
                System.out.println("\u6240\u8981\u4e0b\u8f7d\u7684\u8fdc\u7a0b\u6587\u4ef6\u4e0d\u5b58\u5728");
                sendMessageToParentHandler(6, downloadFile);
            } else {
                // The first listing entry's size drives both the progress step and the choice
                // between full download, resume and skip.
                long lRemoteSize = remoteFTPFile[0].getSize();
                File localFile = new File(localPath);
                if (!localFile.exists())
                {
                    OutputStream out = new FileOutputStream(localFile);
                    InputStream in =   ftpClient.retrieveFileStream(new String(remotePath.getBytes("GBK"),"iso-8859-1"));
                    // A null stream ends this file: the output is closed and the IOException is
                    // caught below and reported with code 4, but the empty local file just created
                    // stays, so a retry of the same file takes the resume branch with a local
                    // length of zero.
                    if (in == null) {
                        out.close();
                        throw new IOException("retrieveFileStream returned null");
                    }
                    byte[] bytes = new byte[1024];
                    // A percent step. For example, a 250,000-byte file gives a step of 2,500. A
                    // file under 100 bytes uses a step of 1.
                    long step = Math.max(lRemoteSize /100, 1);
                    process = 0;
                    long localSize = 0;

                    int c;
                    while ((c = in.read(bytes))!= -1)
                    {
                        // Checked before each write, so the chunk read when a stop is seen is not
                        // written to the local file.
                        if (interceptFlag) {
                            break;
                        }
                        out.write(bytes, 0, c);
                        localSize += c;
                        // With a 250,000-byte file the step is 2,500, so after 5,000 bytes
                        // nowProcess is 2 and, if that exceeds process, code 1 goes out with
                        // downloadProcess set to 2.
                        long nowProcess = localSize /step;
                        // Only files with fileType 2 get progress messages; other types receive
                        // only the final result.
                        if(downloadFile.fileType == 2) {
                            if (nowProcess > process) {
                                process = nowProcess;
                                if (process % 1 == 0) {
                                    downloadFile.downloadProcess = process;
                                    sendMessageToParentHandler(1, downloadFile);       // 给下载主线程进行UI更新
                                }
                            }
                        }
                    }
                    // Streams are closed before completePendingCommand, which finishes the
                    // transfer and reads the server's closing reply; true sends code 2, false
                    // sends code 4.
                    in.close();
                    out.flush();
                    out.close();
                    if (ftpClient.completePendingCommand()) {
                        sendMessageToParentHandler(2, downloadFile);
                    } else {
                        sendMessageToParentHandler(4, downloadFile);
                    }

                }else {
                    long localSize = localFile.length();
                    if (localSize < lRemoteSize)
                    {
                        // Appends to the bytes already on disk while setRestartOffset makes the
                        // server start sending from the local length, so the two parts join
                        // without overlap.
                        FileOutputStream out = new FileOutputStream(localFile, true);
                        ftpClient.setRestartOffset(localSize);
                        InputStream in = ftpClient.retrieveFileStream(new String(remotePath.getBytes("GBK"),"iso-8859-1"));
                        byte[] bytes = new byte[1024];
                        long step = Math.max(lRemoteSize /100, 1);
                        // Progress starts from what is already on disk: with 100,000 of 250,000
                        // bytes local, process is 40 and the first report is 41, once the local
                        // length passes 102,500.
                        process= localSize /step;
                        int c;
                        while ((c = in.read(bytes))!= -1){
                            if(interceptFlag)
                                break;
                            out.write(bytes, 0, c);
                            localSize+=c;
                            long nowProcess = localSize/step;
                            if(downloadFile.fileType == 2) {
                                if (nowProcess > process) {
                                    process = nowProcess;
                                    if (process % 1 == 0) {
                                        downloadFile.downloadProcess = process;
                                        sendMessageToParentHandler(1, downloadFile);       // 给下载主线程进行UI更新
                                    }
                                }
                            }
                        }
                        in.close();
                        out.flush();
                        out.close();
                        if (ftpClient.completePendingCommand()) {
                            sendMessageToParentHandler(2, downloadFile);
                        } else {
                            sendMessageToParentHandler(4, downloadFile);
                        }
                    }else {
                        System.out.println("\u672c\u5730\u6587\u4ef6\u7b49\u4e8e/\u5927\u4e8e\u8fdc\u7a0b\u6587\u4ef6\uff0c\u4e0b\u8f7d\u4e2d\u6b62\uff0c\u72b6\u6001\u4e3a\u5df2\u5b8c\u6210");
                        // A local file at least as long as the remote one is reported as finished
                        // with code 2 without any transfer.
                        sendMessageToParentHandler(2, downloadFile);
                    }
                }
            }

        } catch (IOException e) {
            // Any I/O failure while listing, retrieving or copying is reported with code 4, and
            // the worker goes on to the next queued file.
            e.printStackTrace();
            sendMessageToParentHandler(4, downloadFile);
        }
    }

    /**
     * 暂停下载或重启已暂停的下载任务
     * @param downloadFile 下载任务信息
     * @throws IOException
     */
    public void BreakDownload(FtpDownloadFile downloadFile) throws IOException {           //打断FTPClient线程
        if(isDownloading && currentDownloadFile != null && downloadFile.equals(currentDownloadFile)) {
            // A set flag means this file was already stopped, so the call queues it again; its
            // partial local file exists, so the new attempt resumes from that length.
            if(interceptFlag) {
                try {
                    download(downloadFile);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else {
                // Setting the flag and closing the connection end the copy loop for the running
                // file.
                interceptFlag = true;

                this.disconnect();
            }
        }
    }
}
