/*
 * Extends the common response with a single integer shareId, which is 0 when unset.
 */
package com.draledex.kudolodrone.bean.response;

import java.io.Serializable;

/**
 * 反馈使用者点击了分享链接
 *
 */

public class ShareNumberResponse extends BaseResponse implements Serializable {

    public int shareId;

}
