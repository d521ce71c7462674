/*
 * Carries a list of friend entries, and getFriends replaces a null list with an empty one so that
 * callers can iterate without a null check.
 */
package com.draledex.kudolodrone.bean.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取好友列表信息
 *
 */

public class FriendListResponse extends BaseResponse implements Serializable {


    public List<FriendsEntity> friends;

    /**
     * Stores the new empty ArrayList in the field, so later calls return that same list and items
     * added to it remain in this response.
     */
    public List<FriendsEntity> getFriends() {
        if (friends == null) {
            friends = new ArrayList<>();
        }
        return friends;
    }


    public static class FriendsEntity implements Serializable {

        public int id;
        public String name;
        public String nickname;
        public String avatar;
        public String rankname;
        public String erankname;
        public int points;
        public int friendId;
        /**
         * isFriend is an int flag, not a boolean, and reads as 0 when it is never set.
         */
        public int isFriend;
    }
}
