/*
 * Friend request that names the target by an int friendId and carries a message text.
 */
package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;

public class SocialAddFriendRequest implements Serializable {

    /**
     * friendId : 1
     * message : 我想加您好友
     */

    public int friendId;
    public String message;
}
