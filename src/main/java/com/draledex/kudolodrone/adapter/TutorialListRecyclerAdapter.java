/*
 * Shows tutorials as RecyclerView rows, each with a title chosen by system locale, a level badge
 * chosen by tutorial id, and a lock icon chosen by whether the preceding tutorial is finished.
 * onCreate inflates the task row into a holder, and onBind fills that holder from one entity. To
 * decide the lock, onBind calls checkTutorialLockStatus, which reads the adapter's whole list
 * through getData. Ids act as 1-based list positions, so the list must be ordered by id without
 * gaps.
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
import com.draledex.kudolodrone.bean.local.LocalTutorialListEntity;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.widget.MagicTextView;
import com.draledex.kudolodrone.widget.ScrollForeverTextView;

import java.util.List;

public class TutorialListRecyclerAdapter extends BaseRecyclerAdapter<LocalTutorialListEntity.TutorialListEntity> {

    /**
     * Used both to inflate rows and to read the system locale.
     */
    private Context context;

    public TutorialListRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row root's layout params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_task, parent, false);
        // The holder created here is TaskRecyclerAdapter's nested TaskViewHolder, the same type
        // onBind checks for.
        return new TaskRecyclerAdapter.TaskViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, LocalTutorialListEntity.TutorialListEntity data) {
        if(viewHolder instanceof TaskRecyclerAdapter.TaskViewHolder) {

            TaskRecyclerAdapter.TaskViewHolder holder = (TaskRecyclerAdapter.TaskViewHolder) viewHolder;

            // Locale code 1 selects the CN name, 3 the JP name, and any other value the EN name.
            switch (LocaleUtils.getSystemLocale(context)) {
                case 1:
                    // Concatenating with an empty string shows a null name as the text "null"
                    // instead of passing null to setText.
                    holder.mTitle.setText("" + data.getNameCN());
                    break;
                case 3:
                    holder.mTitle.setText("" + data.getNameJP());
                    break;
                default:
                    holder.mTitle.setText("" + data.getNameEN());
                    break;
            }

            // Every branch sets each view's visibility explicitly because a recycled holder keeps
            // whatever the previous row left. A finished row shows only the done mark.
            if (1 == data.getIsFinished()) {
                holder.mDone.setVisibility(View.VISIBLE);
                holder.mJuniorRoot.setVisibility(View.GONE);
                holder.mMediumRoot.setVisibility(View.GONE);
                holder.mSeniorRoot.setVisibility(View.GONE);
            } else {
                holder.mDone.setVisibility(View.GONE);

                // Ids 1–2 show the junior badge, 3–4 the medium badge, and 5 and up the senior
                // badge, with the score hidden in each case. For example, id 4 fails id < 3 but
                // passes id < 5, so only mMediumRoot shows.
                if (data.getId() < 3) {
                    holder.mJuniorRoot.setVisibility(View.VISIBLE);
                    holder.mJuniorScore.setVisibility(View.GONE);
                    holder.mMediumRoot.setVisibility(View.GONE);
                    holder.mSeniorRoot.setVisibility(View.GONE);
                } else if (data.getId() < 5) {
                    holder.mJuniorRoot.setVisibility(View.GONE);
                    holder.mMediumRoot.setVisibility(View.VISIBLE);
                    holder.mMediumScore.setVisibility(View.GONE);
                    holder.mSeniorRoot.setVisibility(View.GONE);
                } else {
                    holder.mJuniorRoot.setVisibility(View.GONE);
                    holder.mMediumRoot.setVisibility(View.GONE);
                    holder.mSeniorRoot.setVisibility(View.VISIBLE);
                    holder.mSeniorScore.setVisibility(View.GONE);
                }
            }

            // Called even for id 1, where it returns false without touching the list.
            boolean isLock = checkTutorialLockStatus(data.getId());
            // At most the lock icon of the row's own level is shown. For id 2, mLockStatus1
            // appears only while tutorial 1 is unfinished.
            if(data.getId() == 1) {
                holder.mLockStatus1.setVisibility(View.GONE);
                holder.mLockStatus2.setVisibility(View.GONE);
                holder.mLockStatus3.setVisibility(View.GONE);
            } else if(data.getId() < 3) {
                if (isLock) {
                    holder.mLockStatus1.setVisibility(View.VISIBLE);
                } else {
                    holder.mLockStatus1.setVisibility(View.GONE);
                }
                holder.mLockStatus2.setVisibility(View.GONE);
                holder.mLockStatus3.setVisibility(View.GONE);
            } else if(data.getId() < 5) {
                holder.mLockStatus1.setVisibility(View.GONE);
                if(isLock) {
                    holder.mLockStatus2.setVisibility(View.VISIBLE);
                } else {
                    holder.mLockStatus2.setVisibility(View.GONE);
                }
                holder.mLockStatus3.setVisibility(View.GONE);
            } else {
                holder.mLockStatus1.setVisibility(View.GONE);
                holder.mLockStatus2.setVisibility(View.GONE);
                if(isLock) {
                    holder.mLockStatus3.setVisibility(View.VISIBLE);
                } else {
                    holder.mLockStatus3.setVisibility(View.GONE);
                }
            }
        }
    }

    // check if the previous tutorial is already completed or not
    // if not completed, then this tutorial should be locked
    public boolean checkTutorialLockStatus(int id) {

        // Any isFinished value other than 1 counts as unfinished and locks the given id.
        List<LocalTutorialListEntity.TutorialListEntity> mList = getData();

        if(id == 1) {
            return false;
        } else {
            // For id 3 the index is 1, the second element. An id of 0 or below, or more than one
            // past the list size, gives an index outside the list, and List.get throws.
            int offset = id - 2; // get index of previous tutorial
            if(mList.get(offset).getIsFinished() != 1) { // if the previous tutorial is not completed, then lock this tutorial
                return true;
            }
        }

        return false;
    }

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

        public TaskViewHolder(final View itemView) {
            super(itemView);
            // Binding in the constructor sets the fields once per holder, and those fields are
            // reused for every later onBind.
            ButterKnife.bind(this, itemView);
        }
    }
}
