/*
 * Serializable LED setting: a mode number and red, green and blue components stored as plain ints.
 */
package com.draledex.kudolodrone.bean.local;

import java.io.Serializable;

/**
 * LED保存的数据方案 DraledexDrone
 *
 */
public class LEDSchema implements Serializable {
    /** LED模式 **/
    public int Mode;
    /** LED颜色值 **/
    public int R;
    public int G;
    public int B;
}
