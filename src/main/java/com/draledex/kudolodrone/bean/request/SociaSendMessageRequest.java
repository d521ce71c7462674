/*
 * Message for a friend: the friend's int id plus the message text.
 */
package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;

public class SociaSendMessageRequest implements Serializable {

    /**
     * friendId : 1
     * message : 你好
     */

    public int friendId;
    public String message;
}
