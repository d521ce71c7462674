/*
 * Shows user search results, as LoginResponse.UserInfoBean items, through the EasyRecyclerView
 * array adapter. OnCreateViewHolder makes a UserViewHolder for every row, and that holder's
 * setData fills it in. Each row gets a 1-based number, a circular avatar loaded by Glide, the
 * nickname and the point score. It also gets either the add or the added label, chosen from
 * isFriend and from whether the row is the signed-in user.
 */
package com.draledex.kudolodrone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.bean.response.LoginResponse;
import com.draledex.kudolodrone.widget.ScrollForeverTextView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

@Deprecated
public class UserSearchEasyRecyclerAdapter_InActivity extends RecyclerArrayAdapter<LoginResponse.UserInfoBean> {

    Context mContext;

    public UserSearchEasyRecyclerAdapter_InActivity(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row shares one holder type and one layout.
        return new UserViewHolder(parent);
    }

    public class UserViewHolder extends BaseViewHolder<LoginResponse.UserInfoBean> {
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
        @BindView(R.id.score)
        TextView mScore;
        @BindView(R.id.add)
        TextView mAdd;
        @BindView(R.id.added)
        TextView mAdded;

        /**
         * The superclass inflates listitem_friend_addfriend into the given parent, so binding must
         * target this.itemView, the inflated row, and not the ViewGroup passed in.
         */
        public UserViewHolder(ViewGroup itemView) {
            super(itemView, R.layout.listitem_friend_addfriend);
            ButterKnife.bind(this, this.itemView);
        }

        @Override
        public void setData(final LoginResponse.UserInfoBean data) {
            // Glide is asked for a 100x100 px bitmap, centre-cropped and then masked to a circle.
            // Prefixing "" makes a null avatar the text "null", and the error drawable covers a
            // load that fails.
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
            // getAdapterPosition is the position in the whole adapter, shifted to count from one:
            // position 0 shows "1".
            mNo.setText("" + (getAdapterPosition() + 1));
            // Concatenation shows a null nickname or point as the text "null" instead of throwing.
            mTitle.setText("" + data.nickname);
            mScore.setText("" + data.point);

            mAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Both labels are set in every branch because holders are reused, and a skipped branch
            // would keep the previous row's state. Only isFriend 0 offers add.
            if (data.isFriend == 0) {
                mAdd.setVisibility(View.VISIBLE);
                mAdded.setVisibility(View.GONE);

                // the current user cannot add himself
                String uid = data.id + "";
                // The id is compared as text: id 42 matches only a stored UID of exactly "42".
                if (MyApplication.getInstance().getUID().equals(uid)) {
                    mAdd.setVisibility(View.GONE);
                    mAdded.setVisibility(View.VISIBLE);
                }

            } else {
                mAdd.setVisibility(View.GONE);
                mAdded.setVisibility(View.VISIBLE);
            }
        }

    }


}
