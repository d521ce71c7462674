package com.draledex.kudolodrone.bean.response.CameraResponse;

import java.io.Serializable;

/**
 * 照片存储路径
 **/

public class CapturePictureFile implements Serializable {
    /**
     * Kept as a string, so the time value is not parsed or range-checked when the JSON is read.
     */
    public String path;			             	//路径
    public String date;				            //拍摄时间	unix时间
    public String reserved;                     //预留
    public String gps;                          //HDM坐标 待定
}
