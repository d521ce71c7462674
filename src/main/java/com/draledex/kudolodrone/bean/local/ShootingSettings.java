/*
 * Camera shooting preferences stored as int codes for the time watermark, the video recording
 * quality and the photo capture quality.
 */
package com.draledex.kudolodrone.bean.local;

import java.io.Serializable;

public class ShootingSettings implements Serializable{
    /**
     * 水印
     */
    public int timeWatermark;
    /**
     * 录像质量
     */
    public int recordQuality;
    /**
     * 拍照质量
     */
    public int captureQuality;
}
