/*
 * Holds the content sent when a capture completes, with the picture file details as JSON text.
 */
package com.draledex.kudolodrone.bean.response.CameraResponse;

import java.io.Serializable;

/**
 * Middleware->Client  HDM的Http网络请求方式：拍照完成后 通知手机端 返回的content
 */

public class CapturePictureResponse implements Serializable {
    public String file;         // 此处为CapturePictureFile的json字符串
}
