package com.draledex.kudolodrone.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.bean.response.LoginResponse;
import com.draledex.kudolodrone.bean.response.MessageListResponse;
import com.draledex.kudolodrone.utils.DateUtils;
import com.draledex.kudolodrone.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance opens its own DBHelper and writable connection, and cursors opened here are never
 * closed. The current user's id from MyApplication is concatenated into several queries unquoted,
 * so it must stay a plain number for those WHERE clauses to parse.
 */
public class MsgService implements MsgDao {
    private DBHelper openHelper;
    private SQLiteDatabase database;

    public MsgService(Context context) {
        openHelper = new DBHelper(context);
        database = openHelper.getWritableDatabase();
    }

    /**
     * 接收到用户发过来的消息，插入数据库
     */
    @Override
    public void insertMsgUserToMeBySQL(MessageListResponse.MessageListEntity mesg) {

        // Column order must match the binds array below one to one; thirteen placeholders for
        // thirteen values.
        String sql = "insert into Message(msgid, msgContent ,msgType ,fromUserID ,fromUserName ,fromUserNickName ,fromUserAvatar ,toUserID,toUserName,toUserNickName,toUserAvatar,timeStamp ,isRead) values (?,?,?,?,?,?,?,?,?,?,?,?,?) ;";

        // The "" + prefix turns null fields into the text "null" rather than SQL NULL. Unlike the
        // ContentValues variant, this path does no duplicate check, so the same msgid can be
        // stored twice.
        Object[] binds = new Object[]{
                mesg.id,
                "" + mesg.mesContent,
                "" + mesg.mesType,
                "" + mesg.userId,
                "" + mesg.name,
                "" + mesg.nickname,
                "" + mesg.avatar,
                MyApplication.getInstance().getUID(),
                "" + MyApplication.getInstance().getMeInfoBean().name,
                "" + MyApplication.getInstance().getMeInfoBean().nickname,
                "" + MyApplication.getInstance().getMeInfoBean().avatar,
                "" + mesg.sendTime,
                "0"
        };

        // A failed insert is only printed; callers get no signal.
        try {
            database.execSQL(sql, binds);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收到用户发过来的消息，插入数据库
     */
    @Override
    public void insertMsgUserToMeByContentValue(MessageListResponse.MessageListEntity mesg) {
        //查询出指定id的数值，如果存在，则不插入
        String sql = "select * from " + DBHelper.TBL_NAME + " where msgid = " + mesg.id;
        // The msgid is concatenated unquoted, so the lookup compares against a number; a
        // non-numeric id would break the query.
        LogUtils.i("插入钱的查询--->" + sql);
        Cursor c = database.rawQuery(sql, null);
        // Skips the insert when any row already has this msgid, which makes repeated server syncs
        // idempotent.
        if (c.getCount() <= 0) {
            ContentValues cv = new ContentValues();
            cv.put("msgid", mesg.id);
            cv.put("msgContent", "" + mesg.mesContent);
            cv.put("msgType", "" + mesg.mesType);
            cv.put("fromUserID", "" + mesg.userId);
            cv.put("fromUserName", "" + mesg.name);
            cv.put("fromUserNickName", "" + mesg.nickname);
            cv.put("fromUserAvatar", "" + mesg.avatar);
            cv.put("toUserID", MyApplication.getInstance().getUID());
            cv.put("toUserName", "" + MyApplication.getInstance().getMeInfoBean().name);
            cv.put("toUserNickName", "" + MyApplication.getInstance().getMeInfoBean().nickname);
            cv.put("toUserAvatar", "" + MyApplication.getInstance().getMeInfoBean().avatar);
            cv.put("timeStamp", "" + mesg.sendTime);
            cv.put("isRead", "0");

            database.insert(DBHelper.TBL_NAME, null, cv);
        }
    }

    /**
     * 插入自己发给用户的消息
     */
    @Override
    public void insertMsgMeToUser(String msgContent, LoginResponse.UserInfoBean me, LoginResponse.UserInfoBean friend) {
        ContentValues cv = new ContentValues();
        // The msgid comes from the current date so it cannot clash with a server id read from this
        // table as an integer only if the formats differ; it is stored as text.
        String msgid = "" + DateUtils.genMsgIdByDate();
        LogUtils.i("插入的msgid--->" + msgid);
        cv.put("msgid", msgid);
        cv.put("msgContent", msgContent);
        cv.put("msgType", "0");
        cv.put("fromUserID", "" + me.id);
        cv.put("fromUserName", "" + me.name);
        cv.put("fromUserNickName", "" + me.nickname);
        cv.put("fromUserAvatar", "" + me.avatar);
        cv.put("toUserID", "" + friend.id);
        cv.put("toUserName", "" + friend.name);
        cv.put("toUserNickName", "" + friend.nickname);
        cv.put("toUserAvatar", "" + friend.avatar);
        cv.put("timeStamp", "" + System.currentTimeMillis());
        // Own messages are inserted as read so they never count toward unread totals.
        cv.put("isRead", "1");

        database.insert(DBHelper.TBL_NAME, null, cv);
    }

    /**
     * 将list插入数据库
     */
    @Override
    public void insertAllMsg(List<MessageListResponse.MessageListEntity> list) {
        // Each item runs its own duplicate check and insert with no transaction, so a failure
        // midway leaves earlier items stored.
        for (int i = 0; i < list.size(); i++) {
            insertMsgUserToMeByContentValue(list.get(i));
        }

    }

    /**
     * 将指定msgid的消息标记为已读
     */
    @Override
    public void updateMsgReadStatus(String msgID) {
        ContentValues cv = new ContentValues();
        cv.put("isRead","1");
        database.update(DBHelper.TBL_NAME, cv, "msgid = ?", new String[]{msgID});
    }

    /**
     * 将列表中各msgid的消息标记为已读
     */
    @Override
    public void updateMsgListReadStatus(List<String> msgIDList) {
        for (int i = 0; i < msgIDList.size(); i++) {
            updateMsgReadStatus(msgIDList.get(i));
        }
    }

    /**
     * 将指定好友发给我的消息标记为已读
     */
    @Override
    public void updateMsgListReadStatusByFriendID(String friendID) {
        String sql = "update " + DBHelper.TBL_NAME
                + " set isRead = 1 where fromUserID = ?"
                + " and toUserID = " + MyApplication.getInstance().getUID();

        database.execSQL(sql, new Object[]{String.valueOf(friendID)});
    }

    /**
     * 将消息类型置为0
     */
    @Override
    public void modifyAddMsgTypeToNormal(String msgID) {
        ContentValues cv = new ContentValues();
        cv.put("msgType", "0");
        database.update(DBHelper.TBL_NAME, cv, "msgid = ?", new String[]{msgID});

    }

    /**
     * 删除指定msgid
     */
    @Override
    public boolean deleteMsgByID(String msgID) {
        String sql = "select * from " + DBHelper.TBL_NAME + " where msgid = ?";
        LogUtils.i("删除前的查询--->" + sql);
        Cursor c = database.rawQuery(sql, new String[]{String.valueOf(msgID)});
        if (c.getCount() > 0) {
            LogUtils.i("删除前的查询数量--->" + c.getCount());
        }

        // Deletes regardless of the pre-query result; the queries before and after only log
        // counts.
        String sqldelete = "delete from " + DBHelper.TBL_NAME + " where msgid = ?";
        try {
            database.execSQL(sqldelete, new Object[]{String.valueOf(msgID)});
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Cursor c2 = database.rawQuery(sql, new String[]{String.valueOf(msgID)});
        if (c2.getCount() > 0) {
            LogUtils.i("删除后的查询数量--->" + c2.getCount());
        }
        // Always returns true, even if nothing matched or the delete threw.
        return true;
    }

    /**
     * 删除与指定好友之间的所有消息
     */
    @Override
    public boolean deleteAllMsgByFriendID(String friend) {
        String sql = "delete from " + DBHelper.TBL_NAME
                + " where msgid in ("
                + " select msgid from " + DBHelper.TBL_NAME
                + " where fromUserID in (?," + MyApplication.getInstance().getUID() + ")"
                + " and toUserID in (?," + MyApplication.getInstance().getUID() + "));";
        LogUtils.i("删除消息--->" + sql);
        boolean result = false;
        try {
            database.execSQL(sql, new Object[]{String.valueOf(friend), String.valueOf(friend)});
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 查询与指定用户之间最近的一条消息
     */
    @Override
    public MessageListResponse.MessageListEntity queryRecentChat(int userid) {
        // The timestamp column is text, so ORDER BY sorts lexically; this matches numeric order
        // only while all millisecond values have the same digit count.
        String sql = "select * from " + DBHelper.TBL_NAME + ""
                + " where fromUserID = " + userid
                + " or toUserID = " + userid
                + " ORDER BY timeStamp DESC LIMIT 1";
        MessageListResponse.MessageListEntity m = null;

        Cursor c = database.rawQuery(sql, null);
        LogUtils.i("Cursor 全部数量--->" + c.getCount());
        if (c.moveToFirst()) {
            m = new MessageListResponse.MessageListEntity();

            m.mesContent = c.getString(c.getColumnIndex("msgContent"));
            m.msgid = c.getString(c.getColumnIndex("msgid"));
            // id is parsed from the same msgid text as an int; ids too long for an int or
            // non-numeric give a wrong value.
            m.id = c.getInt(c.getColumnIndex("msgid"));
            m.userId = c.getInt(c.getColumnIndex("fromUserID"));
            m.avatar = c.getString(c.getColumnIndex("fromUserAvatar"));
            m.name = c.getString(c.getColumnIndex("fromUserName"));
            m.nickname = c.getString(c.getColumnIndex("fromUserNickName"));
            m.mesType = c.getInt(c.getColumnIndex("msgType"));
            m.rankname = "";
            m.erankname = "";
            m.point = 0;
            m.points = 0;
            m.sendTime = c.getLong(c.getColumnIndex("timeStamp"));

            m.toUserID = c.getString(c.getColumnIndex("toUserID"));
            m.toUserNickName = c.getString(c.getColumnIndex("toUserNickName"));
            m.toUserName = c.getString(c.getColumnIndex("toUserName"));
            m.toAvatar = c.getString(c.getColumnIndex("toUserAvatar"));

            m.isRead = c.getInt(c.getColumnIndex("isRead"));
            // Runs a second query per call to fill the unread count for this conversation.
            m.allUnreadCount = queryAllUnReadCountByFriendID("" + userid);

        }
        return m;
    }

    /**
     * 查询所有消息
     */
    @Override
    public List<MessageListResponse.MessageListEntity> queryAll() {
        String sql = "select * from " + DBHelper.TBL_NAME + ""
                + " where fromUserID = " + MyApplication.getInstance().getUID()
                + " or toUserID = " + MyApplication.getInstance().getUID()
                + " ORDER BY timeStamp DESC";
        LogUtils.i("查询全部消息--->" + sql);
        List<MessageListResponse.MessageListEntity> temp = new ArrayList<>();

        Cursor c = database.rawQuery(sql, null);
        LogUtils.i("Cursor 全部数量--->" + c.getCount());
        while (c.moveToNext()) {
            MessageListResponse.MessageListEntity m = new MessageListResponse.MessageListEntity();

            m.mesContent = c.getString(c.getColumnIndex("msgContent"));
            m.msgid = c.getString(c.getColumnIndex("msgid"));
            m.id = c.getInt(c.getColumnIndex("msgid"));
            m.userId = c.getInt(c.getColumnIndex("fromUserID"));
            m.avatar = c.getString(c.getColumnIndex("fromUserAvatar"));
            m.name = c.getString(c.getColumnIndex("fromUserName"));
            m.nickname = c.getString(c.getColumnIndex("fromUserNickName"));
            m.mesType = c.getInt(c.getColumnIndex("msgType"));
            m.rankname = "";
            m.erankname = "";
            m.point = 0;
            m.points = 0;
            m.sendTime = c.getLong(c.getColumnIndex("timeStamp"));

            m.toUserID = c.getString(c.getColumnIndex("toUserID"));
            m.toUserNickName = c.getString(c.getColumnIndex("toUserNickName"));
            m.toUserName = c.getString(c.getColumnIndex("toUserName"));
            m.toAvatar = c.getString(c.getColumnIndex("toUserAvatar"));
            m.isRead = c.getInt(c.getColumnIndex("isRead"));

            temp.add(m);
        }
        return temp;
    }

    /**
     * 查询所有别人发给我的消息
     */
    @Override
    public List<MessageListResponse.MessageListEntity> queryAllExceptMeSend() {
        // Only rows whose receiver is me; my own sent messages are excluded.
        String sql = "select * from " + DBHelper.TBL_NAME + ""
                + " where toUserID = " + MyApplication.getInstance().getUID()
                + " ORDER BY timeStamp DESC";
        LogUtils.i("查询全部消息--->" + sql);
        List<MessageListResponse.MessageListEntity> temp = new ArrayList<>();

        Cursor c = database.rawQuery(sql, null);
        LogUtils.i("Cursor 全部数量--->" + c.getCount());
        while (c.moveToNext()) {
            MessageListResponse.MessageListEntity m = new MessageListResponse.MessageListEntity();

            m.mesContent = c.getString(c.getColumnIndex("msgContent"));
            m.msgid = c.getString(c.getColumnIndex("msgid"));
            m.id = c.getInt(c.getColumnIndex("msgid"));
            m.userId = c.getInt(c.getColumnIndex("fromUserID"));
            m.avatar = c.getString(c.getColumnIndex("fromUserAvatar"));
            m.name = c.getString(c.getColumnIndex("fromUserName"));
            m.nickname = c.getString(c.getColumnIndex("fromUserNickName"));
            m.mesType = c.getInt(c.getColumnIndex("msgType"));
            m.rankname = "";
            m.erankname = "";
            m.point = 0;
            m.points = 0;
            m.sendTime = c.getLong(c.getColumnIndex("timeStamp"));

            m.toUserID = c.getString(c.getColumnIndex("toUserID"));
            m.toUserNickName = c.getString(c.getColumnIndex("toUserNickName"));
            m.toUserName = c.getString(c.getColumnIndex("toUserName"));
            m.toAvatar = c.getString(c.getColumnIndex("toUserAvatar"));
            m.isRead = c.getInt(c.getColumnIndex("isRead"));

            temp.add(m);
        }
        return temp;
    }

    /**
     * 分页查询与指定好友之间的消息
     */
    @Override
    public List<MessageListResponse.MessageListEntity> queryAllMsgByFriendID(String friendID, int page, int PageSize) {
        // OFFSET is (page - 1) * PageSize, for example page 3 with size 20 skips 40 rows and
        // returns rows 41 to 60. Page 0 gives a negative offset, which SQLite treats as no offset.
        String sql = "select * from " + DBHelper.TBL_NAME
                + " where (fromUserID in (?," + MyApplication.getInstance().getUID() + ")"
                + " and toUserID in (?," + MyApplication.getInstance().getUID() + "))"
                + " ORDER BY timeStamp DESC"
                + " LIMIT " + (page - 1) * PageSize + "," + PageSize + ";";
        LogUtils.i("查询有条件的消息--->" + sql);
        List<MessageListResponse.MessageListEntity> temp = new ArrayList<>();

        Cursor c = database.rawQuery(sql, new String[]{String.valueOf(friendID), String.valueOf(friendID)});
        LogUtils.i("Cursor 有条件的数量--->" + c.getCount());
        while (c.moveToNext()) {
            MessageListResponse.MessageListEntity m = new MessageListResponse.MessageListEntity();
            m.erankname = "";

            m.mesContent = c.getString(c.getColumnIndex("msgContent"));
            m.name = c.getString(c.getColumnIndex("fromUserName"));
            m.nickname = c.getString(c.getColumnIndex("fromUserNickName"));
            m.mesType = c.getInt(c.getColumnIndex("msgType"));
            m.rankname = "";
            m.msgid = c.getString(c.getColumnIndex("msgid"));
            m.id = c.getInt(c.getColumnIndex("msgid"));
            m.avatar = c.getString(c.getColumnIndex("fromUserAvatar"));
            m.userId = c.getInt(c.getColumnIndex("fromUserID"));
            m.point = 0;
            m.points = 0;
            m.sendTime = c.getLong(c.getColumnIndex("timeStamp"));
            m.toUserID = c.getString(c.getColumnIndex("toUserID"));
            m.toUserNickName = c.getString(c.getColumnIndex("toUserNickName"));
            m.toUserName = c.getString(c.getColumnIndex("toUserName"));
            m.toAvatar = c.getString(c.getColumnIndex("toUserAvatar"));
            m.isRead = c.getInt(c.getColumnIndex("isRead"));


            temp.add(m);
        }
        return temp;
    }

    /**
     * 查询与我相关的所有未读消息条数
     */
    @Override
    public int queryAllUnReadCount() {
        String sql = "select * from " + DBHelper.TBL_NAME
                + " where (fromUserID = " + MyApplication.getInstance().getUID()
                + " or toUserID = " + MyApplication.getInstance().getUID() + ")"
                + " and isRead = 0;";

        try {
            Cursor c = database.rawQuery(sql, null);
            LogUtils.i("queryAllUnReadCount数量--->" + c.getCount());
            return c.getCount();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 查询与指定好友之间的未读消息条数
     */
    @Override
    public int queryAllUnReadCountByFriendID(String friendID) {
        // Returns 0 if the query throws. The count loads whole rows only to read their number.
        String sql = "select * from " + DBHelper.TBL_NAME
                + " where (fromUserID in (?," + MyApplication.getInstance().getUID() + ")"
                + " and toUserID in (?," + MyApplication.getInstance().getUID() + "))"
                + "  and isRead = 0;";
        try {
            Cursor c = database.rawQuery(sql, new String[]{String.valueOf(friendID), String.valueOf(friendID)});
            LogUtils.i("queryAllUnReadCountByFriendID数量--->" + c.getCount());

            return c.getCount();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
