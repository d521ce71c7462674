/*
 * Lists album groups in a RecyclerView, each row showing a label, a group checkbox and a grid of
 * that group's AlbumFiles. The files per position come from BaseRecyclerAdapter's data, while
 * parentData holds the labels, so both must stay in the same order and length. Each bind builds a
 * fresh AlbumDetailGridAdapter over the group's list, with a callback that recomputes the group
 * checkbox when an item is toggled. Selection is the isSelect flag on shared AlbumFile objects, so
 * group, global and per-item toggles all change the same data.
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

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.album.AlbumActivityFragment;
import com.draledex.kudolodrone.bean.local.AlbumFile;
import com.draledex.kudolodrone.widget.CannotSliderGridView;

import java.util.ArrayList;
import java.util.List;

public class AlbumRecycleListAdapter extends BaseRecyclerAdapter<List<AlbumFile>> {
    boolean isShowChoose = false;
    private List<String> parentData = new ArrayList<>();
    private int fileType;
    private LayoutInflater inflater;
    private Context mContext;
    AlbumActivityFragment fragment;

    public AlbumRecycleListAdapter(Context mContext, AlbumActivityFragment mFragment, int mFileType) {
        this.mContext = mContext;
        this.fragment = mFragment;
        this.fileType = mFileType;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Rebinding every row rebuilds each grid adapter with the new mode.
     */
    public void setShowChoose(boolean showChoose) {
        isShowChoose = showChoose;
        notifyDataSetChanged();
    }

    public void clearParentData() {
        parentData.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends labels, which must line up with groups added to the data at the same positions.
     */
    public void addParentData(List<String> parentData) {
        this.parentData.addAll(parentData);
        notifyDataSetChanged();
    }

    /**
     * Replaces all labels at once, for use when the group data is replaced as well.
     */
    public void refreshParentData(List<String> parentData) {
        this.parentData.clear();
        this.parentData.addAll(parentData);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_album_detail_list, parent, false);
        return new AlbumViewHolder(v);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int position, List<AlbumFile> albumList) {
        if (viewHolder instanceof AlbumViewHolder) {
            final AlbumViewHolder holder = (AlbumViewHolder) viewHolder;
            if(albumList!=null) {
                // The label is looked up by the same position as the group, so having fewer labels
                // than groups throws here.
                holder.tvGroupTime.setText(parentData.get(position));
                if (isShowChoose) {
                    // The icon is computed from the group's flags before it is shown, so it is
                    // correct for recycled rows.
                    ensureCheckStatus(albumList, holder.ivGroupCheck);
                    holder.ivGroupCheck.setVisibility(View.VISIBLE);
                } else {
                    holder.ivGroupCheck.setVisibility(View.GONE);
                }
                holder.ivGroupCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the whole group, then reports null to the fragment so it can
                        // update its count.
                        checkAllOrCancelAll(albumList, holder.ivGroupCheck);
                        fragment.callbackModifyCheckCount(null);
                    }
                });

                // A new grid adapter on each bind; its callback captures this row's list and
                // checkbox, so item toggles update only this group's icon.
                AlbumDetailGridAdapter adapter = new AlbumDetailGridAdapter(mContext, isShowChoose, fragment, albumList, new AlbumDetailGridAdapter.OnCheckAllCallback() {
                    @Override
                    public void onCheckAllOrCheckNone() {
                        ensureCheckStatus(albumList, holder.ivGroupCheck);
                    }
                });
                holder.albumGrid.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void ensureCheckStatus(List<AlbumFile> albumList, ImageView targetView) {
        // An empty group counts as all checked, because 0 selected equals size 0.
        if (isCurGroupAllChecked(albumList)) {
            targetView.setImageResource(R.drawable.album_checkbox_select);
        } else {
            targetView.setImageResource(R.drawable.album_checkbox);
        }
    }

    public void cancelAll() {
        // Walks every group and each item in it, clearing the flags, then redraws all rows.
        for (int i = 0; i < getItemCount(); i++) {
            for (int j = 0; j < getData().get(i).size(); j++) {
                getData().get(i).get(j).isSelect = false;
            }
        }
        notifyDataSetChanged();
    }

    public void checkAll() {
        // Same walk as cancelAll, setting every flag.
        for (int i = 0; i < getItemCount(); i++) {
            for (int j = 0; j < getData().get(i).size(); j++) {
                getData().get(i).get(j).isSelect = true;
            }
        }
        notifyDataSetChanged();
    }

    public void checkAllOrCancelAll(List<AlbumFile> albumList, ImageView targetView) {
        // If all are selected, the group is cleared; otherwise every item is selected. For
        // example, 2 of 3 selected becomes 3 of 3, with the select icon. The icon is set directly
        // as well as through the full redraw.
        if (isCurGroupAllChecked(albumList)) {
            for (int j = 0; j < albumList.size(); j++) {
                albumList.get(j).isSelect = false;
            }
            notifyDataSetChanged();
            targetView.setImageResource(R.drawable.album_checkbox);
        } else {
            for (int j = 0; j < albumList.size(); j++) {
                albumList.get(j).isSelect = true;
            }
            notifyDataSetChanged();
            targetView.setImageResource(R.drawable.album_checkbox_select);
        }
    }

    /**
     * Counts the selected items and compares the count with the size, so any unselected item makes
     * this false.
     */
    public boolean isCurGroupAllChecked(List<AlbumFile> albumList) {
        int selectCount = 0;
        for (int j = 0; j < albumList.size(); j++) {
            if (albumList.get(j).isSelect) {
                selectCount += 1;
            }
        }
        return selectCount == albumList.size();
    }

    /**
     * The constructor fills the three fields through the generated binder, so they are set before
     * any bind.
     */
    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_group_check)
        ImageView ivGroupCheck;
        @BindView(R.id.tv_group_time)
        TextView tvGroupTime;
        @BindView(R.id.gv_album_grid)
        CannotSliderGridView albumGrid;

        AlbumViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
