/*
 * Binds user search results into listitem_friend_addfriend rows for a plain RecyclerView through
 * BaseRecyclerAdapter. onCreate inflates a row and wraps it in a UserViewHolder. onBind fills in
 * the number, a circular Glide avatar, the nickname and the points. Tapping add passes that row's
 * user id to AddFriendActivityFragment2.showAddFriendDialog, so the fragment given to the
 * constructor must stay usable while rows are on screen. Add is shown only for a non-friend who is
 * not the signed-in user.
 */
package com.draledex.kudolodrone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.myFriends.AddFriendActivityFragment2;
import com.draledex.kudolodrone.bean.response.LoginResponse;
import com.draledex.kudolodrone.widget.ScrollForeverTextView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

@Deprecated
public class UserSearchRecyclerAdapter extends BaseRecyclerAdapter<LoginResponse.UserInfoBean> {


    private Context context;
    /**
     * Receives add taps; the adapter keeps this reference for its whole lifetime.
     */
    AddFriendActivityFragment2 mFragment;

    public UserSearchRecyclerAdapter(Context context, AddFriendActivityFragment2 mFragment) {
        this.context = context;
        this.mFragment = mFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // but leaves attaching it to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.listitem_friend_addfriend, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, final LoginResponse.UserInfoBean data) {
        // Only UserViewHolder instances are filled; any other holder type passes through
        // unchanged.
        if (viewHolder instanceof UserViewHolder) {
            final UserViewHolder holder = (UserViewHolder) viewHolder;
            Glide.with(context)
                    .load("" + data.avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_default_avatar_for_setting)
                    .error(R.drawable.ic_default_avatar_for_setting)
                    .override(100, 100)
                    .centerCrop()
                    .animate(R.anim.fade_in)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(holder.mAvatar);
            // RealPosition is shown plus one, so 0 displays "1".
            holder.mNo.setText("" + (RealPosition + 1));
            holder.mTitle.setText("" + data.nickname);
            holder.mScore.setText("" + data.point);
            // A new listener per bind captures this row's data, so a recycled holder never sends
            // the id of the user it showed before.
            holder.mAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFragment.showAddFriendDialog(data.id);
                }
            });
            // Each branch sets both views, because a reused holder would otherwise keep the last
            // row's visibility. Only isFriend 0 offers add.
            if (data.isFriend == 0) {
                holder.mAdd.setVisibility(View.VISIBLE);
                holder.mAdded.setVisibility(View.GONE);

                // the current user cannot add himself
                String uid = data.id + "";
                // The id becomes text before equals: id 7 matches only the UID "7".
                if(MyApplication.getInstance().getUID().equals(uid)){
                    holder.mAdd.setVisibility(View.GONE);
                    holder.mAdded.setVisibility(View.VISIBLE);
                }

            } else {
                holder.mAdd.setVisibility(View.GONE);
                holder.mAdded.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Static, so it holds no adapter reference; ButterKnife fills the annotated fields during
     * construction.
     */
    static class UserViewHolder extends RecyclerView.ViewHolder {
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

        public UserViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
