/*
 * Holds the camera's current image settings returned by the settings query, one public field per
 * setting, mixing ints with strings such as gain, iris and shutter.
 */
package com.draledex.kudolodrone.bean.response.CameraResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Client->Middleware->HDM GET 获取摄像头当前的设置
 */

public class GetCameraSetResponse implements Serializable {
    public int brightness; //亮度 0-63
    public int contrast;      //对比度0-63
    public int wdr;
    public int sharpness;   //锐度0-63
    public int aemode;	    //自动曝光模式 0自动曝光|1手动曝光
    public int afmode;	    //自动白平衡 0自动白平衡|1手动白平衡
    public String gain;        // 调整范围固定为0-180
    public String iris;        //调整范围固定为F1.4-F16.0
    public String shutter; // 调整范围固定为:1/30000 - 1/10
    public int hue;              //色调 0-63
    public int colorsaturation;//色彩饱和度0-63
    public int freq;
    public int exposurecompensation;
    public int gammamode;
    public String electronicshutterslow;
    public String electronicshutterfast;
    public int awmode;
    public int backlightcompensation;
    public int denoise;   // 2D降噪
    public int denoiseauto;
    /**
     * The wire keys for the three IR-cut fields contain dots, which Java names cannot hold, so
     * SerializedName maps each key to its camelCase field when Gson reads or writes this object.
     */
    @SerializedName("ircut.sensitivity")
    public int ircutSensitivity;
    @SerializedName("ircut.switchdelay")
    public int incutSwitchdelay;
    @SerializedName("ircut.filter")
    public int ircutFilter;
}
