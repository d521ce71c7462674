/*
 * Rejects a friend by int friendId and sends a message text along.
 */
package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;

public class SocialRejectFriendRequest implements Serializable {


    /**
     * friendId : 2
     * message : 拒绝加好友
     */

    public int friendId;
    public String message;
}
