package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;

/**
 * 飞行安全-返航模式
 */
public class FlySafeReturnModeRequest implements Serializable {
    /**
     * returnMode : 0
     */

    public String returnMode;

}
