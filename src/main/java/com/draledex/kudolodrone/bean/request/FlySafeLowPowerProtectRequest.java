package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;

/**
 * 飞行安全-低电量保护
 */
public class FlySafeLowPowerProtectRequest implements Serializable {
    /**
     * 低电量保护
     */
    public String lowPowerProtect;
}
