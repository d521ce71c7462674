/*
 * Request body for a flight report. Each constructor fills two of the three fields and puts a
 * fixed default in the third.
 */
package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;

/**
 * 飞行数据上送
 */
public class FlightInfoRequest implements Serializable {
    /**
     * 飞行时间
     */
    public int flightTime;
    /**
     * 飞行距离
     */
    public int flightDistance;
    /**
     * GPS数据上传的服务器地址
     */
    public String flightGPSFileUrl;


    public FlightInfoRequest(int flightTime, String flightGPSFileUrl) {
        this.flightTime = flightTime;
        // Distance is fixed at 0 when a GPS file URL is supplied.
        this.flightDistance = 0;
        this.flightGPSFileUrl = flightGPSFileUrl;
    }


    public FlightInfoRequest(int flightTime, int flightDistance) {
        this.flightTime = flightTime;
        this.flightDistance = flightDistance;
        // The URL becomes an empty string rather than null when only time and distance are given.
        this.flightGPSFileUrl = "";
    }
}
