/*
 * Lists users found by a search. Each row shows its position, a round avatar, the nickname, the
 * points, and either an add button or an added label. RecyclerArrayAdapter holds the user data.
 * OnCreateViewHolder makes holders that inflate their own layout and bind their views, and setData
 * fills a holder for one user. Tapping add hands the row position and user id to the owning
 * fragment's showAddFriendDialog.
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
import com.draledex.kudolodrone.activity.myFriends.AddFriendActivityFragment;
import com.draledex.kudolodrone.bean.response.LoginResponse;
import com.draledex.kudolodrone.widget.ScrollForeverTextView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class UserSearchEasyRecyclerAdapter extends RecyclerArrayAdapter<LoginResponse.UserInfoBean> {
    /**
     * Receives add clicks from every row.
     */
    AddFriendActivityFragment mFragment;

    public UserSearchEasyRecyclerAdapter(Context context, AddFriendActivityFragment fragment) {
        super(context);
        mFragment = fragment;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder inflates its layout itself, so viewType is not used.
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

        public UserViewHolder(ViewGroup view) {
            // The base constructor inflates the row layout into itemView, so binding has to come
            // after it.
            super(view, R.layout.listitem_friend_addfriend);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(final LoginResponse.UserInfoBean data) {
            // The avatar is loaded at 100x100, centre-cropped and cut to a circle. "" +
            // data.avatar turns a null avatar into the text "null", which fails to load and falls
            // back to the error drawable.
            Glide.with(getContext())
                    .load("" + data.avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_default_avatar_for_setting)
                    .error(R.drawable.ic_default_avatar_for_setting)  //没加载到图片显示,也是placeholder
                    .override(100, 100)
                    .centerCrop()
                    .animate(R.anim.fade_in)
                    .bitmapTransform(new CropCircleTransformation(getContext()))
                    .into(mAvatar);

            // Adapter positions start at 0, so the first row shows "1".
            mNo.setText("" + (getAdapterPosition() + 1));

            // Concatenating with "" prints a null nickname or point as the text "null" instead of
            // throwing.
            mTitle.setText("" + data.nickname);
            mScore.setText("" + data.point);


            mAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not when the row was bound, so it
                    // stays right after rows move.
                    mFragment.showAddFriendDialog(getAdapterPosition(), data.id);
                }
            });


            //好友判断
            if (data.isFriend.intValue() == 0) {
                // isFriend is unboxed with intValue, so a null value throws here; 0 means not yet
                // a friend.
                mAdd.setVisibility(View.VISIBLE);
                mAdded.setVisibility(View.GONE);

                //如果是自己，变成加过
                String uid = data.id + "";
                // The user id is turned into text to compare it with the logged-in UID, for
                // example 42 becomes "42"; your own row then shows added rather than add.
                if (MyApplication.getInstance().getUID().equals(uid)) {
                    mAdd.setVisibility(View.GONE);
                    mAdded.setVisibility(View.VISIBLE);
                }

            } else {
                // Any nonzero isFriend value counts as already a friend.
                mAdd.setVisibility(View.GONE);
                mAdded.setVisibility(View.VISIBLE);
            }
        }
    }
}
