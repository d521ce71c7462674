/*
 * Wraps the picture search reply as a list of CapturePictureFile entries.
 */
package com.draledex.kudolodrone.bean.response.CameraResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Client->Middleware->HDM GET 图像文件返回的数据
 */
public class SearchPictureResponse implements Serializable{
    public List<CapturePictureFile> capturepicture;
}
