/*
 * Defines the app's local SQLite database with two tables: Message, which holds chat messages with
 * sender and receiver details, and Task, which holds per-user task report flags. Both tables are
 * created at schema version 1.
 */
package com.draledex.kudolodrone.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {


    /**
     * Every column except _id is text, so IDs, timestamps and the isRead flag are all stored as
     * strings.
     */
    private static final String CREATE_TBL = " create table Message (_id integer primary key autoincrement," +
            "msgid text," +
            "msgContent text, " +
            "msgType text, " +
            "fromUserID text, " +
            "fromUserName text, " +
            "fromUserNickName text, " +
            "fromUserAvatar text, " +
            "toUserID text, " +
            "toUserName text, " +
            "toUserNickName text, " +
            "toUserAvatar text, " +
            "timeStamp text," +
            "isRead text" +
            ") ";

    /**
     * TaskService writes isReport as "0" when a task is inserted and as "1" once it has been
     * reported.
     */
    private static final String CREATE_TASK_TABLE = "create table Task (_id integer primary key autoincrement," +
            "taskID text, " +
            "userID text, " +
            "isReport text" +
            ")";

    public SQLiteDatabase db;
    public static final String TBL_NAME = "Message";
    public static final String DB_NAME = "draledexFlight.db";

    public static final String TASK_TABLE_NAME = "Task";



    public DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.db = db;
        db.execSQL(CREATE_TBL);
        db.execSQL(CREATE_TASK_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS Message");
        db.execSQL("DROP TABLE IF EXISTS Task");

        // An upgrade drops both tables and builds them again, so every stored message and task row
        // is lost.
        this.onCreate(db);
    }
}
