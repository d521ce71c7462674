/*
 * Holds the parameters of a picture capture request, with every value kept as a String.
 */
package com.draledex.kudolodrone.bean.request.CameraRequest;

import java.io.Serializable;

public class CapturePicture implements Serializable {
    public String captureType;
    public String returnPic;
    public String gpsInfo;
    public String fileName;
    public String reserved;

    public CapturePicture() {
        //以下为固定值，只需要设置file name 即可
        captureType = "jpeg";
        // returnPic is the text "false", not a boolean, and gpsInfo, fileName and reserved stay
        // null until the caller assigns them.
        returnPic = "false";
    }

    /**
     * This constructor never sets fileName, so it stays null unless it is assigned afterwards.
     */
    public CapturePicture(String captureType, String returnPic, String gpsInfo, String reserved) {
        this.captureType = captureType;
        this.returnPic = returnPic;
        this.gpsInfo = gpsInfo;
        this.reserved = reserved;
    }

}
