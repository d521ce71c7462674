/*
 * Carries the SD card status reply: total, free and used space in megabytes, plus storage and
 * recording settings as plain ints.
 */
package com.draledex.kudolodrone.bean.response.CameraResponse;

import java.io.Serializable;

/**
 * Client->Middleware->HDM GET 获取SD卡状态 返回的content
 */

public class SdCardStatusResponse implements Serializable {
    public int size;		   //SD卡容量(Mbyte)
    public int freesize;		//可用容量(Mbyte)
    public int filesize;		//已用容量(Mbyte)
    public int storagemode;
    public int recordstream;
    public int active;
    public int recordspace;
}
