/*
 * Extends the common response with a friend count, held as a String.
 */
package com.draledex.kudolodrone.bean.response;

import java.io.Serializable;

/**
 * 获取该用户好友数量
 *
 */

public class FriendCountResponse extends BaseResponse implements Serializable {

    public String friendnum;

}
