/*
 * Binds the conversation overview list: each MessageListEntity row shows the other party's
 * circular avatar and nickname, the last message text, a formatted send time and an unread badge.
 * A sender check against MyApplication's UID decides whose profile fields are shown. formatTime is
 * static and package-visible, so MessageEasyRecyclerAdapter and MessageChatEasyRecyclerAdapter
 * format times the same way.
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
import com.draledex.kudolodrone.bean.response.MessageListResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 消息列表
 * One row per conversation: the other user's avatar and name, the latest message, its time and
 * the unread count. For a row I sent myself the other user is the receiver.
 */
public class MessageEasyRecyclerAdapter extends RecyclerArrayAdapter<MessageListResponse.MessageListEntity> {

    public MessageEasyRecyclerAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(parent);
    }

    public class MessageViewHolder extends BaseViewHolder<MessageListResponse.MessageListEntity> {

        ImageView mAvatar;
        TextView mTitle;
        TextView mContent;
        TextView mTime;
        TextView mUnread;

        public MessageViewHolder(ViewGroup parent) {
            super(parent, R.layout.listitem_friend_message);
            mAvatar = (ImageView) itemView.findViewById(R.id.avatar);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mContent = (TextView) itemView.findViewById(R.id.content);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mUnread = (TextView) itemView.findViewById(R.id.unread);
        }

        @Override
        public void setData(MessageListResponse.MessageListEntity data) {
            // userId is the sender; comparing its text form with the current UID tells whether the
            // conversation's last message came from me.
            boolean sentByMe = ("" + data.userId).equals(MyApplication.getInstance().getUID());
            String avatar = sentByMe ? data.toAvatar : data.avatar;
            String nickname = sentByMe ? data.toUserNickName : data.nickname;

            Glide.with(getContext())
                    .load("" + avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_default_avatar_for_setting)
                    .error(R.drawable.ic_default_avatar_for_setting)
                    .override(100, 100)
                    .centerCrop()
                    .bitmapTransform(new CropCircleTransformation(getContext()))
                    .into(mAvatar);

            mTitle.setText("" + nickname);
            mContent.setText("" + data.mesContent);
            mTime.setText(formatTime(data.sendTime));
            // Zero or negative counts hide the badge; 7 shows "7", and 150 is capped to "99+".
            if (data.allUnreadCount > 0) {
                mUnread.setVisibility(View.VISIBLE);
                mUnread.setText(data.allUnreadCount > 99 ? "99+" : "" + data.allUnreadCount);
            } else {
                mUnread.setVisibility(View.GONE);
            }
        }
    }

    /**
     * sendTime is in milliseconds; 0 (unknown) shows nothing.
     */
    static String formatTime(long sendTime) {
        // Negative values are caught too; otherwise they would format as a time before the epoch.
        if (sendTime <= 0) {
            return "";
        }
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe. The
        // pattern has no year and uses the device's time zone; month 3, day 5 at 14:07 shows
        // "03-05 14:07".
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date(sendTime));
    }
}
