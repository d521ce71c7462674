/*
 * Names the firmware serial type and holds two lists of remote firmware names. Both lists stay
 * null until assigned.
 */
package com.draledex.kudolodrone.bean.local;

import java.io.Serializable;
import java.util.List;

public class RemoteFirmwareEntity implements Serializable {
    /**
     * 需要下载的固件类型
     */
    public String serialType;
    /**
     * 远程固件名称列表
     */
    public List<String> fvNameList;
    public List<String> cvNameList;
}
