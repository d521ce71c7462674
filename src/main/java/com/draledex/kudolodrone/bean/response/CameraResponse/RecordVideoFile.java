/*
 * Describes one recorded video file, with its name, start and end times, location and thumbnail
 * path all kept as strings; SearchVideoResponse holds a list of these.
 */
package com.draledex.kudolodrone.bean.response.CameraResponse;

import java.io.Serializable;

/**
 * 录像文件信息
 **/

public class RecordVideoFile implements Serializable {
    public String filename;		    	// 文件名
    public String starttime;		        // 视频录像时的起始时间
    public String endtime;                  // 视频录像时的结束时间
    public String reserved;                 // 预留
    public String gps;                      // HDM坐标 待定
    public String thumb;                    // 缩略图的存储路径，默认不需要
}
