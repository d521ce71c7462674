/*
 * Shows a list of task topics as cards in a RecyclerView, one card per entry. onCreateViewHolder
 * inflates the card layout and hands it to a CardAdapterHelper. onBindViewHolder fills the title
 * and description in Chinese or English depending on the context's locale, shows the point reward,
 * and uses the entry's tasktype and isFinished to pick which level row and done mark are visible.
 * Each bind also puts the card back on its normal panel and installs click listeners that swap it
 * with the detail panel. Both getItemCount and every bind read the list passed to the constructor.
 */
package com.draledex.kudolodrone.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.bean.response.TaskListResponse;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.utils.ToastUtils;
import com.draledex.kudolodrone.widget.MagicTextView;
import com.draledex.kudolodrone.widget.recyclerViewCards.CardAdapterHelper;

import java.util.ArrayList;
import java.util.List;

public class MissionCardRecyclerviewAdapter extends RecyclerView.Adapter<MissionCardRecyclerviewAdapter.ViewHolder> {
    /**
     * This context is used only for the locale checks in onBindViewHolder. Other contexts come
     * from the parent or from the views themselves.
     */
    Context context;
    /**
     * The list is stored as given, not copied. It replaces the empty list from the field
     * initializer, because initializers run before the constructor body. A null list would make
     * getItemCount throw.
     */
    public MissionCardRecyclerviewAdapter(Context context ,List<TaskListResponse.TopicsListEntity>mlist) {
        this.context=context;
        mList=mlist;
    }
    private List<TaskListResponse.TopicsListEntity> mList=new ArrayList<>();
    /**
     * One helper serves the whole adapter. It gets each newly inflated card, and on each bind it
     * gets the position and the current item count.
     */
    private CardAdapterHelper mCardAdapterHelper = new CardAdapterHelper();

    @Override
    public MissionCardRecyclerviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent but with attachToRoot false gives the card the parent's layout
        // params and leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.carditem_task_forrecyclerview, parent, false);
        mCardAdapterHelper.onCreateViewHolder(parent, view);
        return new MissionCardRecyclerviewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MissionCardRecyclerviewAdapter.ViewHolder holder, int position) {
        mCardAdapterHelper.onBindViewHolder(holder.itemView, position, getItemCount());
        // These titles are overwritten just below. In the end name is used for a Chinese locale
        // and enname otherwise, and both title views always show the same text.
        holder.mTitle.setText(mList.get(position).name);
        holder.mTitle2.setText(mList.get(position).name);


        if (LocaleUtils.isZh(context)) {
            holder.mTitle.setText(mList.get(position).name);
            holder.mTitle2.setText(mList.get(position).name);
        }else{
            holder.mTitle.setText(mList.get(position).enname);
            holder.mTitle2.setText(mList.get(position).enname);
        }
        // The listener captures this bind's position and toasts it as text, for example "3" for
        // the fourth card. The next bind of this holder replaces it.
        holder.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(holder.mTitle.getContext(), ""+position);
            }
        });

        if (LocaleUtils.isZh(context)) {
            holder.mDesc.setText(mList.get(position).description);
        }else{
            holder.mDesc.setText(mList.get(position).endescription);
        }
        // All three level score views get the same value, so point 20 shows "+20" in each. Only
        // the row for the entry's level stays visible below.
        holder.mJuniorScore.setText("+" + mList.get(position).point);
        holder.mMediumScore.setText("+" + mList.get(position).point);
        holder.mSeniorScore.setText("+" + mList.get(position).point);
        /*任务类型:1初级,2中级,3高级*/
        if (1 == mList.get(position).tasktype) {

            // Level 1 uses the junior background and hides the other levels' rows and done marks.
            // If isFinished equals 1, the junior row is swapped for its done mark; any other value
            // shows the row.
            holder.mBgTaskType.setBackgroundResource(R.drawable.bg_mission_level_junior);
            holder.mMediumDone.setVisibility(View.GONE);
            holder.mSeniorDone.setVisibility(View.GONE);
            holder.mMediumRoot.setVisibility(View.GONE);
            holder.mSeniorRoot.setVisibility(View.GONE);
            holder.mMyHighScore.setVisibility(View.GONE);
            holder.mCheckDetail.setVisibility(View.GONE);
            if (1 == mList.get(position).isFinished) {
                holder.mJuniorDone.setVisibility(View.VISIBLE);
                holder.mJuniorRoot.setVisibility(View.GONE);
            } else {
                holder.mJuniorDone.setVisibility(View.GONE);
                holder.mJuniorRoot.setVisibility(View.VISIBLE);
            }

        }
        // Level 2 mirrors level 1 with the medium views. The three checks are independent ifs, so
        // for a tasktype outside 1 to 3 none of them runs, and the background and visibilities
        // keep whatever this holder last had.
        if (2 == mList.get(position).tasktype) {
            holder.mBgTaskType.setBackgroundResource(R.drawable.bg_mission_level_medium);
            holder.mJuniorDone.setVisibility(View.GONE);

            holder.mSeniorDone.setVisibility(View.GONE);
            holder.mJuniorRoot.setVisibility(View.GONE);

            holder.mSeniorRoot.setVisibility(View.GONE);
            holder.mMyHighScore.setVisibility(View.GONE);
            holder.mCheckDetail.setVisibility(View.GONE);
            if (1 == mList.get(position).isFinished) {
                holder.mMediumDone.setVisibility(View.VISIBLE);
                holder.mMediumRoot.setVisibility(View.GONE);
            } else {
                holder.mMediumDone.setVisibility(View.GONE);
                holder.mMediumRoot.setVisibility(View.VISIBLE);
            }
        }

        if (3 == mList.get(position).tasktype) {
            // Level 3 uses the senior views. Like the other branches, it hides mMyHighScore and
            // mCheckDetail.
            holder.mBgTaskType.setBackgroundResource(R.drawable.bg_mission_level_senior);
            holder.mJuniorDone.setVisibility(View.GONE);
            holder.mMediumDone.setVisibility(View.GONE);
            holder.mJuniorRoot.setVisibility(View.GONE);
            holder.mMediumRoot.setVisibility(View.GONE);
            holder.mMyHighScore.setVisibility(View.GONE);
            holder.mCheckDetail.setVisibility(View.GONE);
            if (1 == mList.get(position).isFinished) {
                holder.mSeniorDone.setVisibility(View.VISIBLE);
                holder.mSeniorRoot.setVisibility(View.GONE);
            } else {
                holder.mSeniorDone.setVisibility(View.GONE);
                holder.mSeniorRoot.setVisibility(View.VISIBLE);
            }
        }
   // The detail panel and the normal panel are toggled as a pair so that only one of them is
   // visible at a time. Both panels are reset on bind, so a recycled view starts with the normal
   // panel showing.
   holder.mDetailRoot.setVisibility(View.GONE);
   holder.mNormalRoot.setVisibility(View.VISIBLE);
   // The listener captures holder, not an item, so it acts on whichever card this holder shows
   // when the view is tapped.
   holder.mCheckDetail.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        holder.mDetailRoot.setVisibility(View.VISIBLE);
        holder.mNormalRoot.setVisibility(View.GONE);
    }
});
        holder.mCloseDetailRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the detail panel restores the same pair state that a fresh bind sets.
                holder.mDetailRoot.setVisibility(View.GONE);
                holder.mNormalRoot.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly. If the list changes without the adapter being notified,
        // this count no longer matches what is shown.
        return mList.size() ;
    }

    /**
     * Inner class with package-private fields, so the binder in the same package can assign them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView mTitle;
        @BindView(R.id.img)
        ImageView mImg;
        @BindView(R.id.desc)
        TextView mDesc;
        @BindView(R.id.juniorDone)
        ImageView mJuniorDone;
        @BindView(R.id.mediumDone)
        ImageView mMediumDone;
        @BindView(R.id.seniorDone)
        ImageView mSeniorDone;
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
        @BindView(R.id.levelRoot)
        LinearLayout mLevelRoot;
        @BindView(R.id.myHighScore)
        MagicTextView mMyHighScore;
        @BindView(R.id.checkDetail)
        MagicTextView mCheckDetail;
        @BindView(R.id.normalRoot)
        LinearLayout mNormalRoot;
        @BindView(R.id.title2)
        TextView mTitle2;
        @BindView(R.id.closeDetailRoot)
        ImageView mCloseDetailRoot;
        @BindView(R.id.rankTop)
        MagicTextView mRankTop;
        @BindView(R.id.scoreTop)
        MagicTextView mScoreTop;
        @BindView(R.id.detailRoot)
        LinearLayout mDetailRoot;
        @BindView(R.id.bgTaskType)
        LinearLayout mBgTaskType;
        @BindView(R.id.cardView)
        CardView mCardView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor fills every annotated field once per created view.
            // onBindViewHolder relies on those fields being non-null.
            ButterKnife.bind(this, itemView);
        }
    }
}
