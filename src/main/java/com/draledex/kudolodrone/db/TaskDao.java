/*
 * Declares operations to record tasks locally, mark them reported, list unreported ones and check
 * task status.
 */
package com.draledex.kudolodrone.db;

import com.draledex.kudolodrone.bean.local.TaskLocal;

import java.util.List;

public interface TaskDao {
    boolean insertTask(int taskID);

    int updateTaskStatus(int id);

    List<TaskLocal> queryTaskListByStatus();

    boolean queryTaskStatusInDBAndMergeLocalList(int taskID);
}
