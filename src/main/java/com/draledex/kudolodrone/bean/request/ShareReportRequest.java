/*
 * Carries a single int shareType and no other data.
 */
package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;

/**
 * 分享生成文件数据上送
 */
public class ShareReportRequest implements Serializable {
    public int shareType;
}
