package com.draledex.kudolodrone.bean.response.CameraResponse;

import java.io.Serializable;

/**
 * Client->Middleware->HDM GET 获取摄像头当前的时间
 */

public class GetCameraTimeResponse implements Serializable {
    /**
     * Held as a string, so callers must convert it before comparing or doing arithmetic.
     */
    public  String time;     // unix time 时间戳
}
