package com.draledex.kudolodrone.db;

import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.bean.response.LoginResponse;
import com.draledex.kudolodrone.bean.response.MessageListResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The SQLite stores of chat messages and unreported tasks. */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    private MyApplication app;

    @Before
    public void signIn() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        app.setUID("7");
        app.setMeInfo("{\"id\":7,\"name\":\"me\",\"nickname\":\"Me\"}");
    }

    @Test
    public void messagesAreStoredOnceCountedUnreadAndDeleted() {
        MsgService store = new MsgService(app);
        store.insertAllMsg(Arrays.asList(message(101, 9), message(102, 9), message(101, 9)));
        LoginResponse.UserInfoBean friend = new LoginResponse.UserInfoBean();
        friend.id = 9;
        store.insertMsgMeToUser("hello back", app.getMeInfoBean(), friend);

        List<MessageListResponse.MessageListEntity> all = store.queryAll();
        assertEquals("a repeated server message is stored once", 3, all.size());
        assertEquals(2, store.queryAllUnReadCountByFriendID("9"));

        store.updateMsgReadStatus("101");
        assertEquals(1, store.queryAllUnReadCountByFriendID("9"));
        store.deleteMsgByID("102");
        assertEquals(0, store.queryAllUnReadCount());
        assertTrue(store.deleteAllMsgByFriendID("9"));
        assertTrue(store.queryAll().isEmpty());
    }

    @Test
    public void tasksAreReportedPerUserAndMergedWithTheMissionList() {
        TaskService tasks = new TaskService(app);
        assertFalse(tasks.queryTaskStatusInDBAndMergeLocalList(6));
        assertTrue(tasks.insertTask(6));
        assertTrue(tasks.queryTaskStatusInDBAndMergeLocalList(6));
        assertEquals(1, tasks.queryTaskListByStatus().size());
        assertEquals(1, tasks.updateTaskStatus(6));
        assertTrue(tasks.queryTaskListByStatus().isEmpty());

        app.setMissionList("[{\"taskId\":9,\"isFinished\":1}]");
        assertTrue("finished in the stored mission list", tasks.queryTaskStatusInDBAndMergeLocalList(9));
        app.setUID("8");
        assertFalse("another user's record does not count", tasks.queryTaskStatusInDBAndMergeLocalList(6));
    }

    private MessageListResponse.MessageListEntity message(int id, int from) {
        MessageListResponse.MessageListEntity m = new MessageListResponse.MessageListEntity();
        m.id = id;
        m.userId = from;
        m.mesContent = "hi " + id;
        m.sendTime = 1000L + id;
        return m;
    }
}
