/*
 * Local task entry identified by task and user ids, with an int report flag. toString prints all
 * three fields on one line, with the ids in single quotes.
 */
package com.draledex.kudolodrone.bean.local;

import java.io.Serializable;

public class TaskLocal implements Serializable {
    /** 任务id */
    public String taskID;
    /** 用户id */
    public String userID;
    /** 是否已经同步到服务器 0:未同步 1已同步 */
    public int isReport;

    @Override
    public String toString() {
        return "TaskLocal{" +
                "taskID='" + taskID + '\'' +
                ", userID='" + userID + '\'' +
                ", isReport=" + isReport +
                '}';
    }
}
