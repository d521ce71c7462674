/*
 * Shows a ranked friend list in an EasyRecyclerView array adapter, one
 * FriendListResponse.FriendsEntity per row. OnCreateViewHolder builds a FriendViewHolder, whose
 * constructor inflates the row layout and binds its views through ButterKnife. setData then fills
 * the round avatar, the 1-based row number, the nickname and the points for that item.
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
import com.draledex.kudolodrone.bean.response.FriendListResponse;
import com.draledex.kudolodrone.widget.ScrollForeverTextView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class FriendEasyRecyclerAdapter extends RecyclerArrayAdapter<FriendListResponse.FriendsEntity> {

    public FriendEasyRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new FriendViewHolder(parent);
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its enclosing adapter.
     */
    public class FriendViewHolder extends BaseViewHolder<FriendListResponse.FriendsEntity> {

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
            // The super call inflates listitem_friend_friend into itemView, so the bind on the
            // next line must come after it.
            super(view, R.layout.listitem_friend_friend);
            // binds to the inflated item view, not the parent
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(FriendListResponse.FriendsEntity data) {

            // Prefixing the empty string gives load a non-null String, so a missing avatar becomes
            // the text null; the image is sized to 100x100, centre-cropped, then cut to a circle,
            // with the default avatar as both placeholder and error image.
            Glide.with(getContext())
                    .load("" + data.avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_default_avatar_for_setting)
                    .error(R.drawable.ic_default_avatar_for_setting)
                    .override(100, 100)
                    .centerCrop()
                    .animate(R.anim.fade_in)
                    .bitmapTransform(new CropCircleTransformation(getContext()))
                    .into(mAvatar);

            // getAdapterPosition counts from 0, so the first row reads 1; when the holder has no
            // adapter position it returns -1 and the label reads 0.
            mNo.setText("" + (getAdapterPosition() + 1));
            // The empty-string prefix turns a null nickname or points value into the text null.
            mTitle.setText("" + data.nickname);
            mScore.setText("" + data.points);
        }
    }
}
