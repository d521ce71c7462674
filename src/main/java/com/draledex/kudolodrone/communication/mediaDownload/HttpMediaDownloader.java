/*
 * Downloads queued files over HTTP on a background worker thread and reports each outcome to a
 * parent Handler as a message whose object is the HttpDownloadFile. downloadMedia enqueues an
 * entry and starts a worker only when isDownloading is false; the worker drains the queue one file
 * at a time through executingDownloadFile. Message codes sent are 0x01 for video progress, 0x02
 * for completion (including an already complete local file), 0x06 when the server reports no
 * content length, and 4 for failure. A parent handler must be set before any download runs,
 * because every outcome sends a message through it.
 */
package com.draledex.kudolodrone.communication.mediaDownload;

import android.os.Handler;
import android.util.Log;

import com.draledex.kudolodrone.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * <p>
 * it takes a charge of downloading the files put into its queue,
 * and reports the progress and the result to the parent handler.
 *
 */
@SuppressWarnings("ALL")
public class HttpMediaDownloader {

    private static HttpMediaDownloader instance;
    private static String TAG = HttpMediaDownloader.class.getSimpleName();
    private Handler mParentHandler;//the parent handler receiving the download messages

    public static final int FILE_TYPE_THUMBNAIL = 1;
    public static final int FILE_TYPE_VIDEO = FILE_TYPE_THUMBNAIL + 1;
    public static final int FILE_TYPE_PHOTO = FILE_TYPE_VIDEO + 1;
    public static final int FILE_TYPE_SCREENSHOT = FILE_TYPE_PHOTO + 1;
    public static final String URL_HEADER = "http://192.168.100.1";//the header of the url

    private Thread downloadThread;//download thread
    private boolean isDownloading = false;//state of downloading
    /**
     * Holds the last percentage reported for the current file; it is reset to 0 before each file's
     * read loop, so updates start from zero for every file.
     */
    private long process;//process of downloading,only used when the type of downloading file is a video

    // Queue of the file which need to be downloaded
    private final LinkedBlockingQueue<HttpDownloadFile> mFilesToDownload =
            new LinkedBlockingQueue<>();

    public HttpMediaDownloader() {
    }

    public HttpMediaDownloader(Handler parentHandler) {
        this.mParentHandler = parentHandler;
    }

    /**
     * Lazily creates one shared instance through the no-argument constructor, so it has no handler
     * until setHttpMediaDownloaderViewHandler is called.
     */
    public static synchronized HttpMediaDownloader getInstance() {
        if (instance == null) {
            instance = new HttpMediaDownloader();
        }
        return instance;
    }

    /**
     * Set the parent handler.
     */
    public void setHttpMediaDownloaderViewHandler(Handler parentHandler) {
        this.mParentHandler = parentHandler;
    }

    public void sendMessageToParentHandler(int code, HttpDownloadFile downloadFile) {
        mParentHandler.sendMessage(mParentHandler.obtainMessage(code, downloadFile));
    }

    /**
     * Info need to download will be put into the download queue
     *
     * @param httpDownloadFile
     */
    public void putDownloadFileInfoIntoQueue(HttpDownloadFile httpDownloadFile) {
        // LinkedBlockingQueue built without a capacity is bounded only by Integer.MAX_VALUE, so
        // offer returns false only when that limit is reached.
        boolean success = mFilesToDownload.offer(httpDownloadFile);
        if (!success) {
            //Error management here, because in 99% of cases shouldn't ever happen
            Log.e(TAG, "Unable to download new. download queue is full!");
        }
    }

    public void downloadMedia(HttpDownloadFile downloadFile) throws IOException {
        putDownloadFileInfoIntoQueue(downloadFile);
        // A worker is started only when the flag is false; otherwise the running worker's poll
        // loop picks up the newly queued entry.
        if (!isDownloading) {
            isDownloading = true;
            downloadThread = new Thread(mDownloadTask, "FtpConnection-downloading Thread");
            downloadThread.start();
        }
    }

    private void executingDownloadFile(HttpDownloadFile downloadFile) {
        InputStream input = null;
        FileOutputStream output = null;
        // The path is appended to URL_HEADER, and the result is passed through MyApplication's
        // address method before it is opened.
        String remoteFilePath = MyApplication.getInstance().address(HttpMediaDownloader.URL_HEADER + downloadFile.remoteFilePath);//该文件的url
        String localFilePath = downloadFile.localFilePath;
        boolean success = false, successCloseFile;
        boolean noLongerNeedMessage = false;//结果已返回界面，无需再发送消息
        try {
            HttpURLConnection httpUrlConnection = (HttpURLConnection) new URL(remoteFilePath).openConnection();//新建链接
            httpUrlConnection.connect();// 连接
            long fileLength = httpUrlConnection.getContentLength();//得到需要下载文件的大小
            // getContentLength returns -1 when the length is unknown, so both a missing length and
            // an empty body end here with code 0x06.
            if (fileLength <= 0) {
                System.err.println("所要下载的远程文件不存在");
                sendMessageToParentHandler(0x06, downloadFile);
                noLongerNeedMessage = true;
                return;
            }
            //远端文件输入流
            input = httpUrlConnection.getInputStream();
            //检查本地下载文件的状态
            File localFile = new File(localFilePath);
            // A local file at least as large as the remote length counts as finished and is
            // reported with 0x02; a smaller one is deleted and downloaded again from the start.
            if (localFile.exists()) {//是否存在，如果存在则需要判断本地下载的文件是否完好
                long localFileLength = localFile.length();
                if (localFileLength >= fileLength) {//本地文件大小满足或大于了该远端文件大小，说明该远端文件已经被完整下载完毕，无需在下载
                    System.err.println("本地文件(" + localFileLength + ")等于/大于远程文件，下载中止，状态为已完成");
                    sendMessageToParentHandler(0x02, downloadFile);
                    noLongerNeedMessage = true;
                    return;
                } else {//本地文件大小小于远端文件大小，说明不完整，需要删除后重新下载
                    localFile.delete();
                }
            }
            localFile.createNewFile();
            //根据指定好的存放路径新建文件
            output = new FileOutputStream(localFile);
            byte buffer[] = new byte[4096];//新建缓冲区
            int size = 0;//设初始大小
            long lastProcess;//当前下载百分比
            long len = 0;//设初始长度
            // theFirst is the number of bytes per percent: for 250000 bytes it is 2500, so after
            // 125000 bytes lastProcess is 50; under 100 bytes it is 0 and every chunk reports 100.
            long theFirst = fileLength / 100;//确定下载百分比
            process = 0;
            while ((size = input.read(buffer)) != -1) {//下载量
                len += size;//加载新的量
                lastProcess = theFirst > 0 ? len / theFirst : 100;//确定相当于百分几
                output.write(buffer, 0, size);//写缓存区
                // A video progress message is sent only when the percentage rises, so each video
                // produces at most about one message per whole percent.
                if (downloadFile.fileType == HttpMediaDownloader.FILE_TYPE_VIDEO && lastProcess > process) {//如果是视频，且需要更新的百分位比之前的大的话
                    process = lastProcess;
                    if (process % 1 == 0) {
                        downloadFile.downloadProcess = process;
                        sendMessageToParentHandler(0x01, downloadFile);//此时返回界面我下载的百分之几
                    }
                }

            }
            output.flush();
            input.close();
            success = true;
        } catch (IOException e) {
            success = false;
            e.printStackTrace();
        } finally {
            successCloseFile = false;
            if (output != null) {
                try {
                    output.close();
                    successCloseFile = true;
                } catch (IOException e) {
                    successCloseFile = false;
                    e.printStackTrace();
                }
            }
            // The finally block also runs after the early returns above; this flag stops a second
            // result message from following the 0x06 or 0x02 already sent.
            if (!noLongerNeedMessage) {
                // Success requires both a full read and a clean close of the output, so a failed
                // close is reported as failure (4) even after every byte was written.
                if (success && successCloseFile) {
                    sendMessageToParentHandler(0x02, downloadFile);//返回下载成功的
                } else {
                    sendMessageToParentHandler(4, downloadFile);//返回下载失败
                }
            }
        }
    }

    /**
     * Continuously download the file,if queue is not empty
     */
    private final Runnable mDownloadTask = new Runnable() {
        @Override
        public void run() {
            try {
                HttpDownloadFile downloadFile;
                // poll returns null once the queue is empty, which ends the loop; clearing
                // isDownloading afterwards lets the next downloadMedia call start a new worker.
                while ((downloadFile = mFilesToDownload.poll()) != null) {
                    executingDownloadFile(downloadFile);
                }
                isDownloading = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
