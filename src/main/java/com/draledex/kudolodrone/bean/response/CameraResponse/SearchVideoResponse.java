/*
 * Wraps the video search reply as a list of RecordVideoFile entries.
 */
package com.draledex.kudolodrone.bean.response.CameraResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Client->Middleware->HDM GET 视频文件返回的数据
 */
public class SearchVideoResponse implements Serializable{
    public List<RecordVideoFile> recordfiles;
}
