/*
 * Binds task entries to rows that show a title, a point bonus, a tier badge and a lock marker.
 * onCreate inflates listitem_task into a TaskViewHolder, and onBind fills it and calls
 * checkLockStatus. checkLockStatus scans the adapter's current data from getData for a
 * prerequisite's finished flag, using previousTask for some ids. Lock results therefore depend on
 * the whole list, so changing one entry's isFinished can change the lock marker shown on other
 * rows.
 */
package com.draledex.kudolodrone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.bean.response.TaskListResponse;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.widget.MagicTextView;
import com.draledex.kudolodrone.widget.ScrollForeverTextView;

import java.util.List;

public class TaskRecyclerAdapter extends BaseRecyclerAdapter<TaskListResponse.TopicsListEntity> {
    private Context context;

    /**
     * The context is kept for inflating rows and for the locale check on every bind.
     */
    public TaskRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false keeps the layout's own params while
        // leaving RecyclerView to attach the view.
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_task, parent, false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, final TaskListResponse.TopicsListEntity data) {
        // Any holder that is not a TaskViewHolder is left as it is.
        if (viewHolder instanceof TaskViewHolder) {
            TaskViewHolder holder = (TaskViewHolder) viewHolder;
            // The locale is read again on each bind, so a row follows a locale change once it is
            // rebound. The "" prefix shows a null name as "null".
            if (LocaleUtils.isZh(context)) {
                holder.mTitle.setText("" + data.name);
            } else {
                holder.mTitle.setText("" + data.enname);
            }
            // All three tiers get the same text; for example, point 5 shows "+5". Only the
            // visibility of the roots decides which tier appears.
            holder.mJuniorScore.setText("+" + data.point);
            holder.mMediumScore.setText("+" + data.point);
            holder.mSeniorScore.setText("+" + data.point);

            // A finished task hides all three tier roots and shows the done mark, whatever its
            // tasktype.
            if (1 == data.isFinished) {
                holder.mDone.setVisibility(View.VISIBLE);
                holder.mJuniorRoot.setVisibility(View.GONE);
                holder.mMediumRoot.setVisibility(View.GONE);
                holder.mSeniorRoot.setVisibility(View.GONE);
            } else {
                holder.mDone.setVisibility(View.GONE);
                // Each tasktype from 1 to 3 shows only its own tier root. Any other value leaves
                // the three roots as they were last set on this holder.
                if (1 == data.tasktype) {
                    holder.mJuniorRoot.setVisibility(View.VISIBLE);
                    holder.mMediumRoot.setVisibility(View.GONE);
                    holder.mSeniorRoot.setVisibility(View.GONE);
                }
                if (2 == data.tasktype) {
                    holder.mJuniorRoot.setVisibility(View.GONE);
                    holder.mMediumRoot.setVisibility(View.VISIBLE);
                    holder.mSeniorRoot.setVisibility(View.GONE);
                }
                if (3 == data.tasktype) {
                    holder.mJuniorRoot.setVisibility(View.GONE);
                    holder.mMediumRoot.setVisibility(View.GONE);
                    holder.mSeniorRoot.setVisibility(View.VISIBLE);
                }
            }

            boolean isLock = checkLockStatus(data.taskId);
            // The marker depends on the id range: 1 shows none; 2 to 9 use marker 1; 10 to 15 use
            // marker 2; any other id, such as 16 or 0, uses marker 3. For example, task 12 with
            // task 11 in the list and unfinished shows only mLockStatus2. Each branch also hides
            // the other two markers, so a recycled row keeps no stale one.
            if (data.taskId == 1) {
                holder.mLockStatus1.setVisibility(View.GONE);
                holder.mLockStatus2.setVisibility(View.GONE);
                holder.mLockStatus3.setVisibility(View.GONE);
            } else if ((data.taskId >= 2) && (data.taskId <= 9)) {
                if (isLock) {
                    holder.mLockStatus1.setVisibility(View.VISIBLE);
                } else {
                    holder.mLockStatus1.setVisibility(View.GONE);
                }
                holder.mLockStatus2.setVisibility(View.GONE);
                holder.mLockStatus3.setVisibility(View.GONE);
            } else if ((data.taskId >= 10) && (data.taskId <= 15)) {
                holder.mLockStatus1.setVisibility(View.GONE);
                if (isLock) {
                    holder.mLockStatus2.setVisibility(View.VISIBLE);
                } else {
                    holder.mLockStatus2.setVisibility(View.GONE);
                }
                holder.mLockStatus3.setVisibility(View.GONE);
            } else {
                holder.mLockStatus1.setVisibility(View.GONE);
                holder.mLockStatus2.setVisibility(View.GONE);
                if (isLock) {
                    holder.mLockStatus3.setVisibility(View.VISIBLE);
                } else {
                    holder.mLockStatus3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A task is locked when its prerequisite task is unfinished or absent from the list.
     * Prerequisites are: task 1 for 2 to 4; task 2 for 5, 6, 7, 9 and 13; task 4 for 8; and the
     * nearest earlier id in the list for 10, 11, 12, 14 and 15. For example, 12 depends on 11, and
     * 14 on 12 since 13 is filtered out. Any other id is always locked.
     */
    public boolean checkLockStatus(int curTaskID) {
        // getData is read on each call, so the answer reflects the list as it is at bind time.
        List<TaskListResponse.TopicsListEntity> list = getData();
        if (curTaskID == 1) {
            return false;
        }
        if (curTaskID == 2 || curTaskID == 3 || curTaskID == 4) {
            // Only the first entry with id 1 decides; a later duplicate is never looked at.
            for (TaskListResponse.TopicsListEntity taskEntity : list) {
                if (taskEntity.taskId == 1) {
                    // Only isFinished 0 counts as unfinished; any other value, such as 2, unlocks.
                    if (taskEntity.isFinished == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            return true;
        }
        if (curTaskID == 5 || curTaskID == 6 || curTaskID == 7 || curTaskID == 9 || curTaskID == 13) {
            for (TaskListResponse.TopicsListEntity taskEntity : list) {
                if (taskEntity.taskId == 2) {
                    if (taskEntity.isFinished == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            return true;
        }
        if (curTaskID == 8) {
            for (TaskListResponse.TopicsListEntity taskEntity : list) {
                if (taskEntity.taskId == 4) {
                    if (taskEntity.isFinished == 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
            return true;
        }
        if (curTaskID == 10 || curTaskID == 11 || curTaskID == 12 || curTaskID == 14 || curTaskID == 15) {
            TaskListResponse.TopicsListEntity preTask = previousTask(list, curTaskID);
            return preTask == null || preTask.isFinished == 0;
        }
        return true;
    }

    /**
     * The task in list with the highest id below curTaskID, or null. Task 13 is filtered out of
     * the list, so for 14 this is 12.
     */
    public static TaskListResponse.TopicsListEntity previousTask(List<TaskListResponse.TopicsListEntity> list, int curTaskID) {
        TaskListResponse.TopicsListEntity preTask = null;
        for (TaskListResponse.TopicsListEntity taskEntity : list) {
            // Keeps the largest id seen below curTaskID, so list order does not matter. For 15
            // with ids 14, 10 and 16 in any order, the result is 14. If several entries share that
            // id, the strict comparison keeps the first one met.
            if (taskEntity.taskId < curTaskID && (preTask == null || taskEntity.taskId > preTask.taskId)) {
                preTask = taskEntity;
            }
        }
        return preTask;
    }

    /**
     * Holds the row's views, filled by ButterKnife.bind in the constructor. The three lock views
     * are plain Views because only their visibility is changed.
     */
    static class TaskViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        ScrollForeverTextView mTitle;
        @BindView(R.id.done)
        ImageView mDone;
        @BindView(R.id.junior)
        MagicTextView mJunior;
        @BindView(R.id.juniorScore)
        MagicTextView mJuniorScore;
        @BindView(R.id.juniorRoot)
        LinearLayout mJuniorRoot;
        @BindView(R.id.medium)
        MagicTextView mMedium;
        @BindView(R.id.mediumScore)
        MagicTextView mMediumScore;
        @BindView(R.id.mediumRoot)
        LinearLayout mMediumRoot;
        @BindView(R.id.senior)
        MagicTextView mSenior;
        @BindView(R.id.seniorScore)
        MagicTextView mSeniorScore;
        @BindView(R.id.seniorRoot)
        LinearLayout mSeniorRoot;

        @BindView(R.id.contentRoot)
        View mContentRoot;

        @BindView(R.id.lockLevel1)
        View mLockStatus1;
        @BindView(R.id.lockLevel2)
        View mLockStatus2;
        @BindView(R.id.lockLevel3)
        View mLockStatus3;

        public TaskViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
