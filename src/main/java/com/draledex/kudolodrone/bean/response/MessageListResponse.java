/*
 * Holds a list of message entries, each with sender details, content and type, send time,
 * recipient details and read state. getMessageList replaces a null list with a stored empty
 * ArrayList, so callers can iterate without a null check.
 */
package com.draledex.kudolodrone.bean.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取消息列表
 *
 */

public class MessageListResponse extends BaseResponse implements Serializable {


    public List<MessageListEntity> messageList;

    /**
     * Later calls return the same stored list, so items added to it remain in this response.
     */
    public List<MessageListEntity> getMessageList() {
        if (messageList == null) {
            messageList = new ArrayList<>();
        }
        return messageList;
    }

    public static class MessageListEntity implements Serializable {

        public String erankname;
        public String mesContent;
        public String name;
        public String nickname;
        public String avatar;
        /**
         * point and points are two separate int fields, and toString prints both.
         */
        public int point;
        public String msgid;
        public int userId;
        /**
         * mesType and isRead are plain ints, so an unset value reads as 0.
         */
        public int mesType;
        public long sendTime;
        public String toUserID;
        public String toUserName;
        public int isRead;
        public int id;
        public String rankname;
        public int points;
        public String toUserNickName;
        public String toAvatar;
        /**
         * This is the only field with an explicit initializer; nothing in this class updates it,
         * so any total must be written by the caller.
         */
        public int allUnreadCount = 0;

        @Override
        public String toString() {
            // Lists the fields in a different order from their declaration, ending with
            // allUnreadCount; String values are wrapped in single quotes, so a null prints as
            // 'null'.
            return "MessageListEntity{" +
                    "erankname='" + erankname + '\'' +
                    ", mesContent='" + mesContent + '\'' +
                    ", name='" + name + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", mesType=" + mesType +
                    ", rankname='" + rankname + '\'' +
                    ", id=" + id +
                    ", msgid='" + msgid + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", userId=" + userId +
                    ", point=" + point +
                    ", points=" + points +
                    ", sendTime=" + sendTime +
                    ", toUserID='" + toUserID + '\'' +
                    ", toUserNickName='" + toUserNickName + '\'' +
                    ", toUserName='" + toUserName + '\'' +
                    ", toAvatar='" + toAvatar + '\'' +
                    ", isRead=" + isRead +
                    ", allUnreadCount=" + allUnreadCount +
                    '}';
        }
    }

}
