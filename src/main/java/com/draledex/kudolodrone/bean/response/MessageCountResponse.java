/*
 * Extends the common response with a message count, held as a String.
 */
package com.draledex.kudolodrone.bean.response;

import java.io.Serializable;

/**
 * 获取消息数量
 *
 */

public class MessageCountResponse extends BaseResponse implements Serializable {

    public String messagenum;

}
