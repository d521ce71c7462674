/*
 * Serializable record pairing a remote file path with a local destination and a type code.
 * downloadProcess and count start at zero and are left for callers to update.
 */
package com.draledex.kudolodrone.communication.messages;

import java.io.Serializable;

public class FtpDownloadFile implements Serializable {
    public int fileType;
    public String remoteFilePath;
    public String localFilePath;
    public long downloadProcess;
    public int count;

    public FtpDownloadFile(int fileType, String remoteFilePath, String localFilePath) {
        this.fileType = fileType;
        this.remoteFilePath = remoteFilePath;
        this.localFilePath = localFilePath;
    }

}
