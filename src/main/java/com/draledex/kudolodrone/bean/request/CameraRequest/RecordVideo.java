/*
 * Holds video recording request parameters: a record type and stream id, plus optional start and
 * stop times, a duration and a reserved string.
 */
package com.draledex.kudolodrone.bean.request.CameraRequest;

import java.io.Serializable;

public class RecordVideo implements Serializable {
    //以下也为固定值
    public int recordType;
    public int streamId;
    //--------
    public String startTime;
    public String stopTime;
    public int recordTime;
    public String reserved;

    /**
     * Sets recordType and streamId to 1, while startTime, stopTime and reserved stay null and
     * recordTime stays 0.
     */
    public RecordVideo() {
        this.recordType = 1;
        this.streamId = 1;
    }

    /**
     * Copies every argument as given, without validation; for example, a recordTime of 0 is kept
     * as 0.
     */
    public RecordVideo(int recordType, int streamId, String startTime, String stopTime, int recordTime, String reserved) {
        this.recordType = recordType;
        this.streamId = streamId;
        this.startTime = startTime;
        this.stopTime = stopTime;
        this.recordTime = recordTime;
        this.reserved = reserved;
    }
}
