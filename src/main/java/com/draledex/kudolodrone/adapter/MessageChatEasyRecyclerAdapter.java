/*
 * Binds one chat message per row of a conversation. Each MessageListEntity is drawn on the right
 * when its userId matches the logged-in user's UID, and on the left otherwise. Left-side friend
 * requests get accept and reject listeners that forward to the hosting ChatActivityFragment, which
 * makes the follow-up calls. Times come from MessageEasyRecyclerAdapter.formatTime, so both
 * message screens show the same format, and avatars use the same circular Glide request.
 */
package com.draledex.kudolodrone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.draledex.kudolodrone.MyApplication;
import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.myFriends.ChatActivityFragment;
import com.draledex.kudolodrone.bean.response.MessageListResponse;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 聊天记录
 * My messages sit on the right, the friend's on the left. A friend's message whose mesType is not
 * 0 is a friend request and carries accept and reject buttons, which call back into the chat
 * fragment; accepting turns it into a normal message (mesType 0).
 */
public class MessageChatEasyRecyclerAdapter extends RecyclerArrayAdapter<MessageListResponse.MessageListEntity> {

    /**
     * Callback target for the request buttons; every accept or reject click goes straight to it.
     */
    ChatActivityFragment fragment;

    public MessageChatEasyRecyclerAdapter(Context context, ChatActivityFragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatViewHolder(parent);
    }

    public class ChatViewHolder extends BaseViewHolder<MessageListResponse.MessageListEntity> {

        TextView mTime;
        View mLeftRoot;
        ImageView mLeftAvatar;
        TextView mLeftContent;
        View mRequestRoot;
        View mAccept;
        View mReject;
        View mRightRoot;
        ImageView mRightAvatar;
        TextView mRightContent;

        public ChatViewHolder(ViewGroup parent) {
            super(parent, R.layout.listitem_friend_chat);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mLeftRoot = itemView.findViewById(R.id.ll_left);
            mLeftAvatar = (ImageView) itemView.findViewById(R.id.avatar_left);
            mLeftContent = (TextView) itemView.findViewById(R.id.content_left);
            mRequestRoot = itemView.findViewById(R.id.ll_request);
            mAccept = itemView.findViewById(R.id.accept);
            mReject = itemView.findViewById(R.id.reject);
            mRightRoot = itemView.findViewById(R.id.ll_right);
            mRightAvatar = (ImageView) itemView.findViewById(R.id.avatar_right);
            mRightContent = (TextView) itemView.findViewById(R.id.content_right);
        }

        @Override
        public void setData(final MessageListResponse.MessageListEntity data) {
            // A zero or negative sendTime yields an empty string, so the time view stays blank
            // rather than showing the epoch.
            mTime.setText(MessageEasyRecyclerAdapter.formatTime(data.sendTime));

            // The UID is compared as text, so userId is turned into a String first; for example
            // userId 42 becomes "42" and matches a UID of "42".
            boolean sentByMe = ("" + data.userId).equals(MyApplication.getInstance().getUID());
            // For my own messages, binding stops once the right side is filled and the request
            // handling below is skipped; both roots are set on every bind because holders are
            // reused across rows.
            if (sentByMe) {
                mLeftRoot.setVisibility(View.GONE);
                mRightRoot.setVisibility(View.VISIBLE);
                mRightContent.setText("" + data.mesContent);
                loadAvatar(data.avatar, mRightAvatar);
                return;
            }

            mRightRoot.setVisibility(View.GONE);
            mLeftRoot.setVisibility(View.VISIBLE);
            mLeftContent.setText("" + data.mesContent);
            loadAvatar(data.avatar, mLeftAvatar);

            // Any non-zero mesType counts as a friend request; the listeners are replaced on each
            // bind, so a reused holder never acts on an earlier row's data.
            if (data.mesType != 0) {
                mRequestRoot.setVisibility(View.VISIBLE);
                mAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time, not captured at bind time, so
                        // it reflects rows inserted or removed since binding; it is
                        // RecyclerView.NO_POSITION (-1) while the row is being removed.
                        fragment.verifyAddAction(getAdapterPosition(), data.msgid, data.userId);
                    }
                });
                mReject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reject passes only the sender's userId; unlike accept, no row position
                        // or message id is sent.
                        fragment.rejectAddAction(data.userId);
                    }
                });
            } else {
                mRequestRoot.setVisibility(View.GONE);
            }
        }

        /**
         * Loads a 100x100 center-cropped circular avatar, cached on disk in both source and
         * transformed form; string concatenation turns a null URL into the text "null", and a
         * failed load shows the default avatar.
         */
        private void loadAvatar(String avatar, ImageView target) {
            Glide.with(getContext())
                    .load("" + avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_default_avatar_for_setting)
                    .error(R.drawable.ic_default_avatar_for_setting)
                    .override(100, 100)
                    .centerCrop()
                    .bitmapTransform(new CropCircleTransformation(getContext()))
                    .into(target);
        }
    }
}
