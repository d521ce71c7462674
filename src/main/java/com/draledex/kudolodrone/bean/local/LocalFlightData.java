/*
 * Stores one flight locally: duration, distance, the server URL for GPS data, start and stop times
 * in milliseconds, and the local GPS file path. Each constructor fills a different subset and
 * leaves the rest null or zero.
 */
package com.draledex.kudolodrone.bean.local;

import java.io.Serializable;

/**
 * 本地行程数据
 */
public class LocalFlightData implements Serializable {
    /** 飞行时间 */
    public int flightTime;
    /** 飞行距离 */
    public int flightDistance;
    /** GPS数据上传的服务器地址 */
    public String flightGPSFileUrl;
    /** 飞行开始时间 */
    public long startTimeMillis;
    /** 飞行结束时间 */
    public long stopTimeMillis;
    /** 本地飞行GPS数据地址 */
    public String localGPSFilePath;

    public LocalFlightData() {}

    public LocalFlightData(int flightTime, int flightDistance, String flightGPSFileUrl, long startTimeMillis, long stopTimeMillis, String localGPSFilePath) {
        this.flightTime = flightTime;
        this.flightDistance = flightDistance;
        this.flightGPSFileUrl = flightGPSFileUrl;
        this.startTimeMillis = startTimeMillis;
        this.stopTimeMillis = stopTimeMillis;
        this.localGPSFilePath = localGPSFilePath;
    }

    /**
     * Sets only the duration and the local GPS path; the start and stop times stay 0.
     */
    public LocalFlightData(int flightTime, String localGPSFilePath) {
        this.flightTime = flightTime;
        this.localGPSFilePath = localGPSFilePath;
    }

    /**
     * Overloads differ by int or long first parameter. LocalFlightData(5, path) binds to
     * flightTime, while LocalFlightData(5L, path) binds to startTimeMillis, so a start time must
     * be passed as a long.
     */
    public LocalFlightData(long startTimeMillis, String localGPSFilePath) {
        this.startTimeMillis = startTimeMillis;
        this.localGPSFilePath = localGPSFilePath;
    }

    public LocalFlightData(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }
}
