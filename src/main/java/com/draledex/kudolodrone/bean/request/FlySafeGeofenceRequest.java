package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;

/**
 * 飞行安全-飞行序列安全上传设置
 */
public class FlySafeGeofenceRequest implements Serializable {
    /**
     * 高度
     */
    public String geofenceHight;
    /**
     * 半径
     */
    public String geofenceRadius;
}
