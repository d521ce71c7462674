/*
 * Shows tutorial entries as cards in a RecyclerView. onCreateViewHolder inflates the card layout
 * and passes it to CardAdapterHelper, and the holder fills its view fields through ButterKnife in
 * its constructor. onBindViewHolder writes the title and description in the system language, picks
 * a junior, medium or senior look from the entry id, and sets click listeners that swap the card
 * between its normal and detail panes. The entry list is shared state: setEntityList replaces it
 * and redraws, while getItemCount and every bind read it, so it must never be null.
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
import com.draledex.kudolodrone.bean.local.LocalTutorialListEntity;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.utils.ToastUtils;
import com.draledex.kudolodrone.widget.MagicTextView;
import com.draledex.kudolodrone.widget.recyclerViewCards.CardAdapterHelper;

import java.util.ArrayList;
import java.util.List;

public class TutorialRecycleViewCardAdapter extends RecyclerView.Adapter<TutorialRecycleViewCardAdapter.ViewHolder> {
    /**
     * One helper per adapter; it is given each created view and, on every bind, the position and
     * total count.
     */
    private CardAdapterHelper mCardAdapterHelper = new CardAdapterHelper();
    /**
     * Used only to look up the system language code on each bind.
     */
    Context context;
    /**
     * The empty list is replaced by the constructor argument; a null argument makes getItemCount
     * throw.
     */
    private List<LocalTutorialListEntity.TutorialListEntity> mList = new ArrayList<>();

    /**
     * Stores the caller's list reference itself, so later changes made by the caller appear after
     * the next data-set notification.
     */
    public TutorialRecycleViewCardAdapter(Context context, List<LocalTutorialListEntity.TutorialListEntity> list) {
        this.context = context;
        mList = list;
    }

    /**
     * Swapping the reference and calling notifyDataSetChanged rebinds every visible card; there is
     * no per-item change notice.
     */
    public void setEntityList(List<LocalTutorialListEntity.TutorialListEntity> mList) {
        this.mList = mList;
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with the parent but attachToRoot false gives the card the parent's layout
        // params while leaving the attaching to RecyclerView.
        View view=LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.carditem_task_forrecyclerview,viewGroup,false);
        // The helper gets the parent and the new card before the holder exists, so any sizing it
        // applies is in place for binding.
        mCardAdapterHelper.onCreateViewHolder(viewGroup,view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The helper receives the position and the current size, for example position 0 of 5 for
        // the first card.
        mCardAdapterHelper.onBindViewHolder(holder.itemView,position,getItemCount());
        // 1 = simplified Chinese, 3 = Japanese, anything else falls back to English
        switch(LocaleUtils.getSystemLocale(context)){
            case 1:
                holder.mTitle.setText(mList.get(position).getNameCN());
                holder.mTitle2.setText(mList.get(position).getNameCN());
                break;
            case 3:
                holder.mTitle.setText(mList.get(position).getNameJP());
                holder.mTitle2.setText(mList.get(position).getNameJP());
                break;
            default:
                holder.mTitle.setText(mList.get(position).getNameEN());
                holder.mTitle2.setText(mList.get(position).getNameEN());
                break;
        }

        // A new listener replaces the previous one on every bind; it captures the bind-time
        // position, so tapping the third card shows "2".
        holder.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ToastUtils.showToast(holder.mTitle.getContext(), "" + position);
            }
        });
        // The language code is read again here to pick the description getter, with the same 1, 3
        // and default mapping as the title.
        switch(LocaleUtils.getSystemLocale(context)){
            case 1:
                holder.mDesc.setText(mList.get(position).getDescriptionCN());
                break;
            case 3:
                holder.mDesc.setText(mList.get(position).getDescriptionJP());
                break;
            default:
                holder.mDesc.setText(mList.get(position).getDescriptionEN());
                break;
        }

        // Level comes from the id alone: ids below 3 are junior, 3 and 4 are medium, and anything
        // from 5 up is senior, so id 4 takes the medium branch.
        if(mList.get(position).getId() < 3 ){
            holder.mBgTaskType.setBackgroundResource(R.drawable.bg_mission_level_junior);
            // Each branch sets the visibility of all three badges and rows explicitly, because a
            // recycled holder would otherwise keep the views hidden for its previous entry.
            holder.mMediumDone.setVisibility(View.GONE);
            holder.mSeniorDone.setVisibility(View.GONE);

            holder.mMediumRoot.setVisibility(View.GONE);
            holder.mSeniorRoot.setVisibility(View.GONE);

            holder.mMyHighScore.setVisibility(View.GONE);
            holder.mCheckDetail.setVisibility(View.GONE);
            // Only an isFinished value of exactly 1 shows the done badge in place of the level
            // row; any other value, 0 included, shows the row.
            if(1 == mList.get(position).getIsFinished()){
                holder.mJuniorDone.setVisibility(View.VISIBLE);
                holder.mJuniorRoot.setVisibility(View.GONE);

            }else{
                holder.mJuniorDone.setVisibility(View.GONE);
                holder.mJuniorRoot.setVisibility(View.VISIBLE);
            }
        }else if(mList.get(position).getId() < 5 ){
            holder.mBgTaskType.setBackgroundResource(R.drawable.bg_mission_level_medium);
            holder.mJuniorDone.setVisibility(View.GONE);
            holder.mSeniorDone.setVisibility(View.GONE);

            holder.mJuniorRoot.setVisibility(View.GONE);
            holder.mSeniorRoot.setVisibility(View.GONE);

            holder.mMyHighScore.setVisibility(View.GONE);
            holder.mCheckDetail.setVisibility(View.GONE);
            if(1 == mList.get(position).getIsFinished()){
                holder.mMediumDone.setVisibility(View.VISIBLE);
                holder.mMediumRoot.setVisibility(View.GONE);
            }else{
                holder.mMediumDone.setVisibility(View.GONE);
                holder.mMediumRoot.setVisibility(View.VISIBLE);
            }
        }else{
            holder.mBgTaskType.setBackgroundResource(R.drawable.bg_mission_level_senior);
            holder.mJuniorDone.setVisibility(View.GONE);
            holder.mMediumDone.setVisibility(View.GONE);

            holder.mJuniorRoot.setVisibility(View.GONE);
            holder.mMediumRoot.setVisibility(View.GONE);

            holder.mMyHighScore.setVisibility(View.GONE);
            holder.mCheckDetail.setVisibility(View.GONE);
            if(1 == mList.get(position).getIsFinished()){
                holder.mSeniorDone.setVisibility(View.VISIBLE);
                holder.mSeniorRoot.setVisibility(View.GONE);
            }else{
                holder.mSeniorDone.setVisibility(View.GONE);
                holder.mSeniorRoot.setVisibility(View.VISIBLE);
            }
        }

        // The three score views are hidden for every entry, whatever its level.
        holder.mJuniorScore.setVisibility(View.GONE);
        holder.mMediumScore.setVisibility(View.GONE);
        holder.mSeniorScore.setVisibility(View.GONE);


        // Opening the detail pane hides the normal pane; the close view below reverses this.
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
                holder.mDetailRoot.setVisibility(View.GONE);
                holder.mNormalRoot.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list currently held, so it follows the latest setEntityList call.
        return mList.size();

    }

    /**
     * Inner holder whose package-private fields are assigned by ButterKnife during binding.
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
            // Binding in the constructor ensures every field is set before onBindViewHolder first
            // uses the holder.
            ButterKnife.bind(this, itemView);

        }
    }
}
