/*
 * Shows task entries in an EasyRecyclerView list. Each row loads the entry's icon with Glide and
 * shows either name and description or enname and endescription. That choice is made once, when
 * the adapter is built, from LocaleUtils.isZh, and every row bound afterwards uses the stored
 * flag.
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
import com.draledex.kudolodrone.bean.response.TaskListResponse;
import com.draledex.kudolodrone.utils.LocaleUtils;
import com.draledex.kudolodrone.widget.ScrollForeverTextView;

public class TaskInSocialRecyclerAdapter extends RecyclerArrayAdapter<TaskListResponse.TopicsListEntity> {
    private Context context;
    /**
     * True selects name/description, false selects enname/endescription. The constructor
     * overwrites the initial true.
     */
    boolean isZh = true;

    public TaskInSocialRecyclerAdapter(Context context) {
        super(context);
        isZh = LocaleUtils.isZh(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(parent);
    }

    public class TaskViewHolder extends BaseViewHolder<TaskListResponse.TopicsListEntity> {
        @BindView(R.id.avatar)
        ImageView mAvatar;
        @BindView(R.id.title)
        ScrollForeverTextView mTitle;
        @BindView(R.id.score)
        TextView mScore;

        public TaskViewHolder(ViewGroup view) {
            // Inflates listitem_friend_rank and binds the three fields before any setData call can
            // use them.
            super(view, R.layout.listitem_friend_rank);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(TaskListResponse.TopicsListEntity data) {
            // Prefixing "" turns a null iconurl into the string "null" rather than passing null to
            // Glide. thumbnail(0.8f) first shows an 80%-size copy while the full image loads, with
            // placeholder and error drawables covering the load and failure cases.
            Glide.with(getContext())
                    .load("" + data.iconurl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.img_loading_for_square)
                    .error(R.drawable.unable_show_img_for_square)
                    .thumbnail(0.8f)
                    .centerCrop()
                    .into(mAvatar);
            if(isZh){
                // As with the icon, the "" prefix shows a missing field as the text "null" instead
                // of failing.
                mTitle.setText(""+data.name);
                mScore.setText(""+data.description);
            }else{
                mTitle.setText(""+data.enname);
                mScore.setText(""+data.endescription);
            }
        }
    }
}
