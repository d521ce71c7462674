/*
 * One GPS sample of a flight. Only the position comes from the constructor; time, elapsed nanos,
 * altitude, speed, bearing, accuracy and satellite count start at zero until set.
 */
package com.draledex.kudolodrone.bean.local;

import java.io.Serializable;

public class FlightGPSModel implements Serializable {
    public long time = 0;//时间
    public long lapsedRealtimeNanos = 0;
    public double altitude = 0;//海拔
    public float speed = 0;//速度
    public float bearing = 0;
    public float accuracy = 0;
    public int satellites = 0;
    public double longitude;//经度
    public double latitude;//纬度

    /**
     * The argument order is longitude, then latitude.
     */
    public FlightGPSModel(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
