/*
 * Shows the mission list. Tasks are fetched from the server or read from a JSON cache held by
 * mainApp, unwanted task ids are filtered out, and tasks recorded as finished in the local
 * TaskService database are marked finished before the list fills a RecyclerView adapter.
 * onActivityCreated fills the list from the cache first. onResume then either reloads the cache
 * when mainApp reports drone Wi-Fi, or calls getTaskList, whose failure path falls back to the
 * cache. Tapping a row runs checkLockStatus against the adapter's current data and either shows a
 * toast or opens MissionViewPagerActivity at that row.
 */
package com.draledex.kudolodrone.activity.mission;

import static com.draledex.kudolodrone.activity.mission.MissionListActivity.*;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.adapter.BaseRecyclerAdapter;
import com.draledex.kudolodrone.adapter.TaskRecyclerAdapter;
import com.draledex.kudolodrone.api.AsyncApi;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.bean.local.TaskLocal;
import com.draledex.kudolodrone.bean.response.TaskListResponse;
import com.draledex.kudolodrone.db.TaskService;
import com.draledex.kudolodrone.utils.LogUtils;
import com.draledex.kudolodrone.utils.Utility;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表
 */
@Deprecated
public class MissionListActivityFragment extends FragmentBase {

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Created in onCreateView. Every load path clears it and adds a new list, and checkLockStatus
     * and the click handler read its data.
     */
    TaskRecyclerAdapter mAdapter;


    public static MissionListActivityFragment newInstance() {
        MissionListActivityFragment fragment = new MissionListActivityFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mission_list, container, false);
        ButterKnife.bind(this, view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new TaskRecyclerAdapter(getActivity());
        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                LogUtils.d("触发行点击--->" + position + "  " + data);
                TaskListResponse.TopicsListEntity mData = (TaskListResponse.TopicsListEntity) data;
                //判断前置条件
                if (checkLockStatus(mData.taskId)) {
                    showShortToast(getString(R.string.mission_need_complete_pre));
                } else {
                    // The whole current list, not just the tapped task, is passed with its index,
                    // so the pager gets the same order and finish flags as this screen.
                    Intent mIntent = new Intent(getActivity(), MissionViewPagerActivity.class);
                    mIntent.putExtra("list", (Serializable) mAdapter.getData());
                    mIntent.putExtra("pos", position);
                    startActivity(mIntent);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull sends a server request only when mainApp does not report drone Wi-Fi;
                // otherwise the listener does nothing.
                if (!mainApp.isWifiHasConnectedToDrone()) {
                    getTaskList();
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Retaining the instance keeps this fragment object and its adapter across activity
        // recreation.
        setRetainInstance(true);
        //取出本地存储
        String tempLocal = mainApp.getMissionList();
        // An empty or missing cache leaves the adapter unchanged. Otherwise the cached JSON is
        // parsed back into the list type, re-marked from the local database and shown, before
        // onResume loads again.
        if (!TextUtils.isEmpty(tempLocal)) {
            List<TaskListResponse.TopicsListEntity> list = new Gson().fromJson(tempLocal, new TypeToken<List<TaskListResponse.TopicsListEntity>>() {
            }.getType());
            mAdapter.clear();
            mAdapter.addDatas(ensureLocalFinishStatus(list));
            mAdapter.notifyDataSetChanged();
        }
    }

    //以本地化的完成状态为准
    public List<TaskListResponse.TopicsListEntity> ensureLocalFinishStatus(List<TaskListResponse.TopicsListEntity> list) {
        // Local records win in one direction only: a matching taskID sets isFinished to 1, but a
        // task absent from the local list keeps the flag it came with. Ids are compared as
        // strings, so task 4 matches a TaskLocal whose taskID is "4". The list is changed in place
        // and the same list is returned.
        List<TaskLocal> localReportList = TaskService.getInstance(getActivity()).queryTaskListByStatus();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < localReportList.size(); j++) {
                TaskLocal curTask = localReportList.get(j);
                if (("" + list.get(i).taskId).equals(curTask.taskID)) {
                    list.get(i).isFinished = 1;
                    break;
                }
            }
        }
        return list;
    }

    //过滤掉不需要显示的项目
    public List<TaskListResponse.TopicsListEntity> filterOutExtraTaskById(List<TaskListResponse.TopicsListEntity> taskList){
        // Builds a new list in input order that keeps every id outside 3, 5, 6, 7, 13 and 19 to
        // 24; for example ids 1, 3, 4 give 1, 4. Input that Utility.isCollectionEmpty reports as
        // empty yields an empty list.
        List<TaskListResponse.TopicsListEntity> partTaskList = new ArrayList<>();
        if (!Utility.isCollectionEmpty(taskList)) {
            for (TaskListResponse.TopicsListEntity task:taskList){
                switch (task.taskId){
                    case TASK_ID_CAMERA_ANGLE:
                        break;
                    case TASK_ID_GRAB_DEVICE:
                        break;
                    case TASK_ID_FENCING:
                        break;
                    case TASK_ID_ANTI_COLLISION:
                        break;

                    case TASK_ID_LED:
                        break;

                    case TASK_ID_FLY_EXPOSURE:
                        break;
                    case TASK_ID_LED_MATRIX:
                        break;
                    case TASK_ID_USE_GRAB:
                        break;
                    case TASK_ID_FIREFLY_PERFORM:
                        break;
                    case TASK_ID_FLY_FLEET:
                        break;
                    case TASK_ID_INDIVIDUAL_SHELL:
                        break;

                    default:
                        partTaskList.add(task);
                        break;
                }
            }
        }
        return partTaskList;
    }

    //检查锁定状态
    public boolean checkLockStatus(int curTaskID) {
        // Defaults to locked: if the prerequisite task is not in the adapter's list, or the id has
        // no branch (0, or 16 and above), the result stays true. Example: tapping
        // TASK_ID_TAKE_PHOTO (4) scans for task 1; if task 1 has isFinished 1 the result is false
        // and the pager opens, and if it has 0 a toast is shown.
        boolean isNeedToWait = true;
        List<TaskListResponse.TopicsListEntity> list = mAdapter.getData();
        // Take off and land is the only task with no prerequisite.
        if (curTaskID == TASK_ID_TAKE_OFF_LAND) {
            isNeedToWait = false;
        } else if (curTaskID == TASK_ID_DIRECTION || curTaskID == TASK_ID_CAMERA_ANGLE || curTaskID == TASK_ID_TAKE_PHOTO) {
            for (TaskListResponse.TopicsListEntity taskEntity : list) {
                if (taskEntity.taskId == 1) {
                    isNeedToWait = taskEntity.isFinished == 0;
                    break;
                }
            }
        } else if (curTaskID == TASK_ID_GRAB_DEVICE || curTaskID == TASK_ID_FENCING || curTaskID == TASK_ID_ANTI_COLLISION || curTaskID == TASK_ID_AUTO_RETURN || curTaskID == TASK_ID_LED) {
            for (TaskListResponse.TopicsListEntity taskEntity : list) {
                if (taskEntity.taskId == 2) {
                    isNeedToWait = taskEntity.isFinished == 0;
                    break;
                }
            }
        } else if (curTaskID == TASK_ID_SHARE) {
            for (TaskListResponse.TopicsListEntity taskEntity : list) {
                if (taskEntity.taskId == 4) {
                    isNeedToWait = taskEntity.isFinished == 0;
                    break;
                }
            }
        } else if (curTaskID == TASK_ID_FLY_HOURS || curTaskID == TASK_ID_FLY_CITY || curTaskID == TASK_ID_SHARE_COUNT || curTaskID == TASK_ID_FLY_DAYS || curTaskID == TASK_ID_INVITE) {
            //取前置任务的完成状态
            // Example: TASK_ID_FLY_DAYS (14) would wait on 13 (TASK_ID_LED). 13 is filtered out of
            // the list, so the nearest earlier task still in the list is used instead.
            TaskListResponse.TopicsListEntity preTask = TaskRecyclerAdapter.previousTask(list, curTaskID);
            // When previousTask returns null, the task stays locked.
            if (preTask != null) {
                isNeedToWait = preTask.isFinished == 0;
            }
        } else {
            isNeedToWait = true;
        }

        return isNeedToWait;
    }

    //获取任务列表
    public void getTaskList() {
        new AsyncApi(getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    mRefreshLayout.setRefreshing(false);
                    // The spinner is stopped before decoding, so it stops even if decoding or
                    // parsing below throws; such exceptions are only printed.
                    String ret = new String(responseBody, "UTF-8");
                    LogUtils.d("getTaskList--->" + ret);
                    TaskListResponse response = new Gson().fromJson(ret, TaskListResponse.class);
                    if (response != null && response.res.isSuccess) {
                        List<TaskListResponse.TopicsListEntity> allTaskList = response.getTopicsList();
                        List<TaskListResponse.TopicsListEntity> needTaskList = filterOutExtraTaskById(allTaskList);
                        // The cache stores the filtered list before local finish flags are
                        // applied, so every later cache read re-applies them through
                        // ensureLocalFinishStatus.
                        mainApp.setMissionList(new Gson().toJson(needTaskList));//本地存储
                        //显示
                        mAdapter.clear();
                        mAdapter.addDatas(ensureLocalFinishStatus(needTaskList));
                        mAdapter.notifyDataSetChanged();

                    } else {
                        // A response whose res reports failure leaves the current rows on screen
                        // and only shows a toast.
                        showShortToast(R.string.mission_getlist_failed);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    mRefreshLayout.setRefreshing(false);
                    // Any request failure shows the timeout message and then falls back to the
                    // cached list, if one exists.
                    showShortToast(R.string.mission_getlist_timeout);
                    //取出本地存储
                    String tempLocal = mainApp.getMissionList();
                    if (!TextUtils.isEmpty(tempLocal)) {
                        List<TaskListResponse.TopicsListEntity> list = new Gson().fromJson(tempLocal, new TypeToken<List<TaskListResponse.TopicsListEntity>>() {
                        }.getType());
                        mAdapter.clear();
                        mAdapter.addDatas(ensureLocalFinishStatus(list));
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).getTaskList(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same class name, so Umeng records this page's
        // visible time.
        MobclickAgent.onPageStart(MissionListActivityFragment.class.getSimpleName()); //统计页面

        // With drone Wi-Fi the list is rebuilt from the cache only. Otherwise a network fetch
        // replaces what onActivityCreated showed once it returns.
        if (mainApp.isWifiHasConnectedToDrone()) {//WIFI已连接到无人机
            //取出本地存储
            String tempLocal = mainApp.getMissionList();
            if (!TextUtils.isEmpty(tempLocal)) {
                List<TaskListResponse.TopicsListEntity> list = new Gson().fromJson(tempLocal, new TypeToken<List<TaskListResponse.TopicsListEntity>>() {
                }.getType());
                mAdapter.clear();
                mAdapter.addDatas(ensureLocalFinishStatus(list));
                mAdapter.notifyDataSetChanged();
            }
        } else {
            getTaskList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(MissionListActivityFragment.class.getSimpleName());
    }

    @OnClick(R.id.actionbar_back)
    public void onBackClick() {
        // Reached through the debounced back click that the view binder attaches to
        // actionbar_back.
        finish();
    }

}
