/*
 * Represents one album media entry: a remote and a local path for a thumbnail, video or large
 * image, plus size, selection, download flag, download status and progress. Every constructor that
 * takes two paths uses fileType to choose which remote/local field pair receives them. The
 * constructors differ in which of the download state, size and needDownload fields they set.
 * Fields a constructor does not set keep Java defaults (null, 0, false). The class is
 * Serializable, so the whole entry can be passed as one object.
 */
package com.draledex.kudolodrone.bean.local;

import java.io.Serializable;

/**
 * 本地文件实体
 */
public class AlbumFile implements Serializable {
    /**
     * 文件类型: 1缩略图 2视频源 3大图
     */
    public int fileType;
    /**
     * 本地缩略图地址
     */
    public String localThumbPath;
    /**
     * 远程缩略图地址
     */
    public String remoteThumbPath;
    /**
     * 远程视频源地址
     */
    public String remoteVideoPath;
    /**
     * 本地视频源地址
     */
    public String localVideoPath;
    /**
     * 远程大图地址
     */
    public String remotePhotoPath;
    /**
     * 本地大图地址
     */
    public String localPhotoPath;
    /**
     * 本地截图地址
     */
    public String localScreenshotPath;
    /**
     * 文件大小
     */
    public long fileSize;
    /**
     * 是否选中
     */
    public boolean isSelect;
    /**
     * 是否需要下载
     */
    public boolean needDownload;

    /**
     * 下载状态
     */
    public int downloadStatus;

    /**
     * 下载进度
     */
    public long downloadProcess;

    /**
     * 创建时间
     */
    public String createAt;

    /**
     * 根据文件类型构造远程文件和本地文件路径
     */
    public AlbumFile(int fileType, String remoteFilePath, String localFilePath) {
        this.fileType = fileType;
        this.downloadStatus = 0;
        this.downloadProcess = 0;

        // fileType chooses the field pair for the two paths. For example, fileType 2 with a remote
        // and a local path fills remoteVideoPath and localVideoPath and leaves the thumbnail and
        // photo paths null. An unknown type such as 4 stores neither path.
        switch (fileType) {
            case 1:
                remoteThumbPath = remoteFilePath;
                localThumbPath = localFilePath;
                break;
            case 2:
                remoteVideoPath = remoteFilePath;
                localVideoPath = localFilePath;
                break;
            case 3:
                remotePhotoPath = remoteFilePath;
                localPhotoPath = localFilePath;
                break;
            default:
                break;
        }
        // createAt starts as an empty string rather than null in the path-taking constructors.
        this.createAt = "";
        this.isSelect = false;
        this.needDownload = false;
    }

    /**
     * 下载时调用的构造函数
     */
    public AlbumFile(int fileType, String remoteFilePath, String localFilePath, int downloadStatus, long downloadProcess) {
        // Keeps the caller's download status and progress. needDownload is not assigned here, so
        // it stays false.
        this.fileType = fileType;
        this.downloadStatus = downloadStatus;
        this.downloadProcess = downloadProcess;
        switch (fileType) {
            case 1:
                remoteThumbPath = remoteFilePath;
                localThumbPath = localFilePath;
                break;
            case 2:
                remoteVideoPath = remoteFilePath;
                localVideoPath = localFilePath;
                break;
            case 3:
                remotePhotoPath = remoteFilePath;
                localPhotoPath = localFilePath;
                break;
            default:
                break;
        }
        this.createAt = "";
        this.isSelect = false;
    }

    /**
     * @param needDownload   false :不需要下载 true：需要下载
     */
    public AlbumFile(int fileType, String remoteFilePath, String localFilePath, long fileSize, boolean needDownload) {
        // Sets size and needDownload. downloadStatus and downloadProcess are left at their default
        // 0.
        this.fileType = fileType;
        this.needDownload = needDownload;
        switch (fileType) {
            case 1:
                remoteThumbPath = remoteFilePath;
                localThumbPath = localFilePath;
                break;
            case 2:
                remoteVideoPath = remoteFilePath;
                localVideoPath = localFilePath;
                break;
            case 3:
                remotePhotoPath = remoteFilePath;
                localPhotoPath = localFilePath;
                break;
            default:
                break;
        }
        this.createAt = "";
        this.isSelect = false;
        this.fileSize = fileSize;
    }

    /**
     * Only fileType is set. Every path and createAt stay null, unlike the other constructors,
     * which set createAt to "".
     */
    public AlbumFile(int fileType) {
        this.fileType = fileType;
    }

    /**
     * Stores only the screenshot path. fileType is not used to route it, so every remote/local
     * pair stays null.
     */
    public AlbumFile(int fileType, String localScreenshotPath) {
        this.fileType = fileType;
        this.localScreenshotPath = localScreenshotPath;
    }

}
