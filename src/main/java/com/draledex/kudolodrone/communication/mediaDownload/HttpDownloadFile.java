package com.draledex.kudolodrone.communication.mediaDownload;

import java.io.Serializable;

/**
 * <p>
 * This file contains information about downloaded file
 *
 */

@SuppressWarnings("ALL")
public class HttpDownloadFile implements Serializable {
    //FILE_TYPE_THUMBNAIL,FILE_TYPE_VIDEO
    public int fileType;//the type of downloaded file
    /**
     * Set only for video downloads, as a whole percent from 0 to 100, before each progress message
     * with code 0x01.
     */
    public long downloadProcess;//the value of download process
    public String remoteFilePath;//the remote path of downloaded file
    public String localFilePath;//the local path of downloaded file
    /**
     * Never set or read by HttpMediaDownloader.
     */
    public int count;//record the number of the download thumbnail

    /**
     * Download file type,file's path.
     */
    public HttpDownloadFile(int fileType, String remoteFilePath, String localFilePath) {
        // fileType should be one of the FILE_TYPE constants in HttpMediaDownloader.
        this.fileType = fileType;
        // Relative path appended to URL_HEADER to form the download URL.
        this.remoteFilePath = remoteFilePath;
        this.localFilePath = localFilePath;
    }
}
