/*
 * Bundles every flight-safety setting in one request as ints: anti-collision, geofence height and
 * radius, low-power protection and return mode. toString wraps each number in single quotes; for
 * example, geofenceHight 200 prints as geofenceHight='200'.
 */
package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;

/**
 * 飞行安全
 */
public class FlySafeRequest implements Serializable {
    /**
     * antiCollision : 0
     * geofenceHight : 200
     * geofenceRadius : 1000
     * lowPowerProtect : 0
     * returnMode : 0
     */

    public int antiCollision;
    public int geofenceHight;
    public int geofenceRadius;
    public int lowPowerProtect;
    public int returnMode;

    @Override
    public String toString() {
        return "FlySafeRequest{" +
                "antiCollision='" + antiCollision + '\'' +
                ", geofenceHight='" + geofenceHight + '\'' +
                ", geofenceRadius='" + geofenceRadius + '\'' +
                ", lowPowerProtect='" + lowPowerProtect + '\'' +
                ", returnMode='" + returnMode + '\'' +
                '}';
    }
}
