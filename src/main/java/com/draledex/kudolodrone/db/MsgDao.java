/*
 * Declares the storage operations for chat messages. They cover inserting incoming and outgoing
 * messages, marking messages read, changing a message's type, deleting by message or by friend,
 * and queries for the most recent chat, all messages, paged messages and unread counts.
 */
package com.draledex.kudolodrone.db;

import com.draledex.kudolodrone.bean.response.LoginResponse;
import com.draledex.kudolodrone.bean.response.MessageListResponse;

import java.util.List;

public interface MsgDao {
    void insertMsgUserToMeBySQL(MessageListResponse.MessageListEntity mesg);

    void insertMsgUserToMeByContentValue(MessageListResponse.MessageListEntity mesg);

    /**
     * Takes the sender and receiver as user beans and the content as a plain string.
     */
    void insertMsgMeToUser(String content, LoginResponse.UserInfoBean fromUserInfoBean, LoginResponse.UserInfoBean toUserInfoBean);

    void insertAllMsg(List<MessageListResponse.MessageListEntity> list);

    void updateMsgReadStatus(String msgID);

    void updateMsgListReadStatus(List<String> msgIDList);

    void updateMsgListReadStatusByFriendID(String friendID);

    void modifyAddMsgTypeToNormal(String msgID);

    boolean deleteMsgByID(String msgID);

    boolean deleteAllMsgByFriendID(String friendID);

    /**
     * Takes the user ID as an int, while the friend-based methods take a String ID.
     */
    MessageListResponse.MessageListEntity queryRecentChat(int userid);

    List<MessageListResponse.MessageListEntity> queryAll();

    List<MessageListResponse.MessageListEntity> queryAllExceptMeSend();

    /**
     * page and pageSize select one slice of the messages exchanged with the given friend.
     */
    List<MessageListResponse.MessageListEntity> queryAllMsgByFriendID(String friend, int page, int pageSize);

    int queryAllUnReadCount();

    int queryAllUnReadCountByFriendID(String friendID);
}
