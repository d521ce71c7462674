/*
 * Lists nearby users as ranked rows, using EasyRecyclerView's RecyclerArrayAdapter, which holds
 * the user list. OnCreateViewHolder makes one FriendViewHolder per row. The base adapter then
 * passes each row's UserInfoBean to setData, which loads a round avatar and shows the rank number,
 * nickname and points.
 */
package com.draledex.kudolodrone.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.bean.response.LoginResponse;
import com.draledex.kudolodrone.widget.ScrollForeverTextView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class NearbyUserEasyRecyclerAdapter extends RecyclerArrayAdapter<LoginResponse.UserInfoBean> {


    public NearbyUserEasyRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new FriendViewHolder(parent);
    }

    public class FriendViewHolder extends BaseViewHolder<LoginResponse.UserInfoBean> {
        @BindView(R.id.no)
        TextView mNo;
        @BindView(R.id.avatar)
        ImageView mAvatar;
        @BindView(R.id.avatar_bg)
        ImageView mAvatarBg;
        @BindView(R.id.rank)
        ImageView mRank;
        @BindView(R.id.title)
        ScrollForeverTextView mTitle;
        @BindView(R.id.score_ic)
        ImageView mScoreIc;
        @BindView(R.id.score)
        TextView mScore;

        public FriendViewHolder(ViewGroup view) {
            // The base holder inflates the row layout into itemView, so ButterKnife can bind the
            // fields from it right after.
            super(view, R.layout.listitem_friend_friend);
            ButterKnife.bind(this, itemView);

        }

        @Override
        public void setData(LoginResponse.UserInfoBean data) {
            // Appending "" turns a null avatar into the text "null", whose load fails and falls
            // back to the default avatar set by error(). The image is sized to 100 by 100,
            // center-cropped and clipped to a circle.
            Glide.with(getContext())
                    .load(data.avatar + "")
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_default_avatar_for_setting)
                    .error(R.drawable.ic_default_avatar_for_setting)
                    .override(100, 100)
                    .centerCrop()
                    .animate(R.anim.fade_in)
                    .bitmapTransform(new CropCircleTransformation(getContext()))
                    .into(mAvatar);
            // The integer addition runs before the string concatenation, so adapter position 0
            // shows "1", not "01".
            mNo.setText(getAdapterPosition() + 1 + "");

            // Appending "" here too means a null nickname or point shows as the text "null" rather
            // than throwing.
            mTitle.setText(data.nickname + "");

            mScore.setText(data.point + "");
        }
    }
}
