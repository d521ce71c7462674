/*
 * Wraps flight safety settings: a return mode, geofence radius and height, low-power protection
 * and anti-collision.
 */
package com.draledex.kudolodrone.bean.response;

import java.io.Serializable;

/**
 * 获取飞行安全信息
 *
 */

public class FlySafeSettingResponse extends BaseResponse implements Serializable {

    public FlySafeSettingEntity flySafeSetting;

    public static class FlySafeSettingEntity implements Serializable {
        public String returnMode;
        public String geofenceRadius;
        public String lowPowerProtect;
        public String antiCollision;
        /**
         * Every setting is a String, so callers must parse numeric values such as the radius
         * themselves.
         */
        public String geofenceHight;
    }
}
