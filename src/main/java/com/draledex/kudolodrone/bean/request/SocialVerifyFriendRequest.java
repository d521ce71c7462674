/*
 * Holds only the int friendId that the verification applies to.
 */
package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;

public class SocialVerifyFriendRequest implements Serializable {

    /**
     * friendId : 1
     */

    public int friendId;
}
