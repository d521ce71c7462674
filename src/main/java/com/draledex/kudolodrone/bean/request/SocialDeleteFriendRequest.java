/*
 * Names the friend record to delete by a single int id.
 */
package com.draledex.kudolodrone.bean.request;

import java.io.Serializable;

public class SocialDeleteFriendRequest implements Serializable {

    /**
     * id : 2
     */

    public int id;
}
