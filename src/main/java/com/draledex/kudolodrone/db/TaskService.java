/*
 * Keeps per-user task report records in the Task table, using the application's current user ID in
 * every insert, update and query. A task is inserted with isReport "0", and updateTaskStatus later
 * sets it to "1". queryTaskListByStatus returns the rows still at "0".
 * queryTaskStatusInDBAndMergeLocalList combines the application's cached mission list JSON with
 * the table to say whether a task is finished locally or already recorded. getInstance lazily
 * creates one instance and reuses it, and the constructor opens a writable database that stays
 * open.
 */
package com.draledex.kudolodrone.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.bean.local.TaskLocal;
import com.draledex.kudolodrone.bean.response.TaskListResponse;
import com.draledex.kudolodrone.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskService implements TaskDao {
    //单例模式使用
    private static TaskService mInstance = null;
    private DBHelper openHelper;
    private SQLiteDatabase database;

    public static synchronized TaskService getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TaskService(context);
        }
        return mInstance;
    }

    public TaskService(Context context) {
        openHelper = new DBHelper(context);
        database = openHelper.getWritableDatabase();
    }


    /**
     * 插入一条未上报的任务记录
     */
    @Override
    public boolean insertTask(int taskID) {

        // The values are bound as strings because every column in Task is text.
        String sql = "insert into " + DBHelper.TASK_TABLE_NAME + "(taskID, userID ,isReport ) values (?,?,?) ;";

        Object[] binds = new Object[]{
                "" + taskID,
                "" + MyApplication.getInstance().getUID(),
                "0"
        };

        // There is no duplicate check, so inserting the same taskID twice adds a second row; an
        // SQLException is logged and the method returns false.
        try {
            database.execSQL(sql, binds);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 更新指定任务的上报状态
     */
    @Override
    public int updateTaskStatus(int taskID) {
        ContentValues cv = new ContentValues();
        cv.put("isReport","1");
        // Returns the number of rows changed: 0 if the current user has no row for this task, or
        // more than 1 if duplicate rows exist.
        return database.update(DBHelper.TASK_TABLE_NAME, cv, "taskID = ? and userID = ?", new String[]{"" + taskID, "" + MyApplication.getInstance().getUID()});
    }

    /**
     * 查询本地保存的未上传的任务列表
     */
    @Override
    public List<TaskLocal> queryTaskListByStatus() {
        List<TaskLocal> temp = new ArrayList<>();

        // Selects the current user's rows that are still unreported.
        String sql = "select * from " + DBHelper.TASK_TABLE_NAME
                + " where userID = " + MyApplication.getInstance().getUID()
                + " and isReport = 0;";

        Cursor c = null;
        try {
            c = database.rawQuery(sql, null);
            LogUtils.i("Cursor 全部数量--->" + c.getCount());
            while (c.moveToNext()) {
                TaskLocal t = new TaskLocal();
                t.taskID = c.getString(c.getColumnIndex("taskID"));
                t.userID = c.getString(c.getColumnIndex("userID"));
                // isReport is read as an int, so the stored "0" comes back as 0.
                t.isReport = c.getInt(c.getColumnIndex("isReport"));
                temp.add(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return temp;
    }

    /**
     * 查询该任务是否已在本地任务列表中完成或已记录在DB中，是则返回true 否则返回false
     * 先查本地任务列表，再查DB
     */
    @Override
    public boolean queryTaskStatusInDBAndMergeLocalList(int taskID) {
        //先查询本地保存的任务列表判断任务是否已完成
        int localFlag = 0;
        // A null or empty cached list skips the local check, leaving localFlag at 0.
        String tempLocal = MyApplication.getInstance().getMissionList();
        if (!TextUtils.isEmpty(tempLocal)){
            List<TaskListResponse.TopicsListEntity> list = new Gson().fromJson(tempLocal, new TypeToken<List<TaskListResponse.TopicsListEntity>>() {
            }.getType());
            for (int i = 0; i < list.size();i++){
                // The search stops at the first entry with a matching taskId; localFlag ends at 1
                // only if that entry has isFinished == 1.
                if (taskID == list.get(i).taskId){
                    if (list.get(i).isFinished == 1){
                        localFlag ++;
                    }else {
                        localFlag = 0 ;
                    }
                    break;
                }
            }
        }

        int dbStatusFlag = 0;
        String sql = "select * from " + DBHelper.TASK_TABLE_NAME
                + " where userID = " + MyApplication.getInstance().getUID()
                + " and taskID = " + taskID + ";";

        Cursor c = null;
        try {
            c = database.rawQuery(sql, null);
            // Any row for this user and task counts, whether or not it has been reported.
            if (c.getCount() > 0){
                dbStatusFlag++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // For example, a task that is unfinished locally (0) but has a row in the table (1) gives
        // 1, which returns true; if neither source has it, the result is 0 and the method returns
        // false.
        int mergeResult = localFlag + dbStatusFlag;
        if (mergeResult > 0){
            return true;
        }else {
            return false;
        }

    }


}
