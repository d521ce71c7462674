/*
 * Shows the task entries passed in through fragment arguments as a horizontal list of scaled
 * cards, with a "current/total" counter. The counter follows the card position reported by the
 * scale helper whenever the scroll state changes. That same position picks the task when the
 * finish button is pressed. The button first works out whether the task is locked, using the
 * finished flags of its prerequisite tasks in the same list. It then routes by task id to a flight
 * control, flight safety, album or main screen, or shows a message.
 */
package com.draledex.kudolodrone.activity.mission;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.album.AlbumActivity;
import com.draledex.kudolodrone.activity.flyControl.FlyControlActivity;
import com.draledex.kudolodrone.activity.flySafety.FlySafetyActivity;
import com.draledex.kudolodrone.activity.main.MainLomoActivity;
import com.draledex.kudolodrone.adapter.MissionCardRecyclerviewAdapter;
import com.draledex.kudolodrone.adapter.TaskRecyclerAdapter;
import com.draledex.kudolodrone.base.FragmentBase;
import com.draledex.kudolodrone.bean.response.TaskListResponse;
import com.draledex.kudolodrone.utils.LogUtils;
import com.draledex.kudolodrone.widget.recyclerViewCards.CardScaleHelper;
import com.draledex.kudolodrone.widget.recyclerViewCards.SpeedRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

/**
 * 滚轮任务列表
 */
@Deprecated
public class MissionRecyclerViewCardActivityFragment extends FragmentBase {
    @BindView(R.id.recyclerview)
    SpeedRecyclerView mRecyclerView;
    @BindView(R.id.actionbar_count)
    TextView mActionbarCount;
    /**
     * This helper holds the position of the card in focus; currentPos is copied from it on each
     * scroll state change.
     */
    private CardScaleHelper mCardScaleHelper = null;
    List<TaskListResponse.TopicsListEntity> list;
    /**
     * Zero-based index into list; the counter shows it plus one, so position 0 in a list of 5
     * reads "1/5".
     */
    int currentPos = 0;

    public static MissionRecyclerViewCardActivityFragment newInstance(int currentPos, List<TaskListResponse.TopicsListEntity> list) {
        MissionRecyclerViewCardActivityFragment fragment = new MissionRecyclerViewCardActivityFragment();
        Bundle b = new Bundle();
        // The list must be a Serializable implementation such as ArrayList, or this cast throws
        // ClassCastException.
        b.putSerializable("list", (Serializable) list);
        b.putInt("pos", currentPos);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mission_recyclerview, container, false);
        // Binding has to come before the first use of mActionbarCount and mRecyclerView below,
        // because both are null until bound.
        ButterKnife.bind(this, view);
        currentPos = getArguments().getInt("pos", 0);
        // newInstance must have supplied a non-null list, since its size is read right away and on
        // every counter update.
        list = (List<TaskListResponse.TopicsListEntity>) getArguments().getSerializable("list");
        LogUtils.d("size->" + list.size());
        mActionbarCount.setText((currentPos + 1) + "/" + list.size());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(new MissionCardRecyclerviewAdapter(getActivity(), list));
        mCardScaleHelper = new CardScaleHelper();
        mCardScaleHelper.setCurrentItemPos(currentPos);
        mCardScaleHelper.attachToRecyclerView(mRecyclerView);
        // The scroll listener is added only after a one-second delay, so scrolling during that
        // first second does not update currentPos or the counter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        // This runs on scroll state changes, such as a drag starting or the list
                        // settling, not on each scrolled pixel.
                        currentPos = mCardScaleHelper.getCurrentItemPos();
                        LogUtils.d("当前位置-->" + currentPos);
                        mActionbarCount.setText((currentPos + 1) +
                                "/" + list.size());
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                    }
                });
            }
        }, 1000);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(MissionRecyclerViewCardActivityFragment.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(MissionRecyclerViewCardActivityFragment.class.getSimpleName());
    }

    @OnClick(R.id.actionbar_back)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.finishMission)
    public void onGotoFlyControlWithMissionClick() {
        // currentPos indexes list directly, so it must stay between 0 and size minus 1.
        int taskID = list.get(currentPos).taskId;
        // A locked task stops here with a message, and none of the routing below runs.
        boolean isLock = checkLockStatus(taskID);
        if (isLock) {
            showShortToast(getString(R.string.mission_need_complete_pre));
        } else {
            // Each id matches at most one of these separate if blocks. Ids such as 13 or 0 match
            // none, so the click then does nothing. Ids 1 to 5 open flight control with the whole
            // task entry as an extra, but only while the drone Wi-Fi link is up.
            if (taskID == 1 || taskID == 2 || taskID == 3 || taskID == 4 || taskID == 5) {
                if (MyApplication.getInstance().isWifiHasConnectedToDrone()) {
                    Intent mIntent = new Intent(getActivity(), FlyControlActivity.class);
                    mIntent.putExtra("fly_control_task_entity", list.get(currentPos));
                    startActivity(mIntent);
                } else {
                    showShortToast(getString(R.string.fly_control_need_reconnect_to_continue));
                }
            }
            // These ids need no drone connection and pass only the id to the safety screen.
            if (taskID == 6 || taskID == 7 || taskID == 9) {
                Intent mIntent = new Intent(getActivity(), FlySafetyActivity.class);
                mIntent.putExtra("taskID", list.get(currentPos).taskId);
                startActivity(mIntent);
            }
            if (taskID == 8) {
                Intent mIntent = new Intent(getActivity(), AlbumActivity.class);
                mIntent.putExtra("taskID", list.get(currentPos).taskId);
                startActivity(mIntent);
            }
            // Unlike ids 1 to 5, these open flight control without any task extra.
            if (taskID == 10 || taskID == 11 || taskID == 14) {
                if (MyApplication.getInstance().isWifiHasConnectedToDrone()) {
                    Intent mIntent = new Intent(getActivity(), FlyControlActivity.class);
                    startActivity(mIntent);
                } else {
                    showShortToast(getString(R.string.fly_control_need_reconnect_to_continue));
                }
            }
            if (taskID == 12) {
                Intent mIntent = new Intent(getActivity(), AlbumActivity.class);
                startActivity(mIntent);
            }
            if (taskID == 15) {
                Intent mIntent = new Intent(getActivity(), MainLomoActivity.class);
                mIntent.putExtra("showSharePopupWindow", true);
                startActivity(mIntent);
            }
            // Any id of 16 or above is reported as not yet available.
            if (taskID >= 16) {
                showShortToast(getString(R.string.mission_not_open_yet));
            }
        }
    }

    /**
     * Returns true (locked) unless an unlocking rule applies. Task 1 is always open. Other tasks
     * unlock only when their prerequisite entry is found in list with a non-zero isFinished. Any
     * id not named in a branch, and any task whose prerequisite is missing from list, stays
     * locked.
     */
    public boolean checkLockStatus(int curTaskID) {
        // Example: for id 5, if list holds task 2 with isFinished 1, the loop sets false; with
        // isFinished 0, or with no task 2 at all, it stays true.
        boolean isLock = true;
        if (curTaskID == 1) {
            //任务1默认解锁，即无锁
            isLock = false;
        } else if (curTaskID == 2 || curTaskID == 3 || curTaskID == 4) {
            //任务2、3、4，如果任务1已完成，则代表解锁
            for (TaskListResponse.TopicsListEntity entity : list) {
                if (entity.taskId == 1) {
                    if (entity.isFinished == 0) {
                        isLock = true;
                    } else {
                        isLock = false;
                    }
                    // Only the first entry that carries the prerequisite id is checked.
                    break;
                }
            }
        } else if (curTaskID == 5 || curTaskID == 6 || curTaskID == 7 || curTaskID == 9 || curTaskID == 13) {
            //任务5、6、7、9、13，如果前序任务2已完成，则代表解锁
            for (TaskListResponse.TopicsListEntity entity : list) {
                if (entity.taskId == 2) {
                    if (entity.isFinished == 0) {
                        isLock = true;
                    } else {
                        isLock = false;
                    }
                    break;
                }
            }
        } else if (curTaskID == 8) {
            //任务8，如果前序任务4已完成，则代表解锁
            for (TaskListResponse.TopicsListEntity entity : list) {
                if (entity.taskId == 4) {
                    if (entity.isFinished == 0) {
                        isLock = true;
                    } else {
                        isLock = false;
                    }
                    break;
                }
            }
        } else if (curTaskID == 10 || curTaskID == 11 || curTaskID == 12 || curTaskID == 14 || curTaskID == 15) {
            //任务10、11、12、14、15，如果前一个任务已完成，则代表解锁
            // Chain rule: task 12 needs task 11, and so on. Task 13 is filtered out of the list, so
            // 14 needs the nearest earlier task still in it, 12.
            TaskListResponse.TopicsListEntity preTask = TaskRecyclerAdapter.previousTask(list, curTaskID);
            // If previousTask returns null, the starting value true is kept and the task stays
            // locked.
            if (preTask != null) {
                isLock = preTask.isFinished == 0;
            }
        }

        return isLock;
    }
}
