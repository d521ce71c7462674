/*
 * Fills a grid with the AlbumFile items of one group, showing each item's image, an overlay that
 * depends on its type and download state, and a selection marker in choose mode. Selection is kept
 * in each item's isSelect flag on the list passed in, so changes made here are seen by whoever
 * else holds those objects. Tapping the marker flips the flag, then calls the OnCheckAllCallback
 * so the owner can redraw its group checkbox, and then asks the fragment to update its count. A
 * plain tap opens a preview only outside choose mode.
 */
package com.draledex.kudolodrone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.activity.album.AlbumActivityFragment;
import com.draledex.kudolodrone.bean.local.AlbumFile;
import com.draledex.kudolodrone.widget.CircleProgressBar;
import com.draledex.kudolodrone.widget.SquaredImageView;

import java.text.DecimalFormat;
import java.util.List;

public class AlbumDetailGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<AlbumFile> albumList;
    /**
     * Fixed when the adapter is built; nothing here changes it later, so a different mode needs a
     * new adapter.
     */
    boolean isShowChoose = false;
    private DecimalFormat decimalFormat;
    AlbumActivityFragment fragment;
    OnCheckAllCallback mCallback;

    public AlbumDetailGridAdapter(Context mContext, boolean isShowChoose, AlbumActivityFragment fragment, List<AlbumFile> albumList, OnCheckAllCallback onCheckAllCallback) {
        // Keeps one decimal: 1572864 bytes / 1048576 = 1.5, shown as "1.5M".
        this.decimalFormat = new DecimalFormat("0.0");
        this.context = mContext;
        this.fragment = fragment;
        this.isShowChoose = isShowChoose;
        this.albumList = albumList;
        this.mCallback = onCheckAllCallback;
        this.inflater = LayoutInflater.from(this.context);
    }

    public int getCount() {
        // The list must be non-null, since its size is read on every layout pass.
        return this.albumList.size();
    }

    public AlbumFile getItem(int i) {
        return (AlbumFile) this.albumList.get(i);
    }

    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are recycled: lookups are done once per inflated view, and the holder is kept in
        // the view's tag for reuse.
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so layout attributes on the item's root are not applied
            // from the layout file.
            view = this.inflater.inflate(R.layout.item_album_detail_grid, null, false);
            holder.sivImage = (SquaredImageView) view.findViewById(R.id.siv_image);
            holder.rlActionTip = (RelativeLayout) view.findViewById(R.id.rl_action_tip);
            holder.ivPlayIcon = (ImageView) view.findViewById(R.id.iv_play_icon);
            holder.ivSyncIcon = (ImageView) view.findViewById(R.id.iv_sync_icon);
            holder.tvItemTip = (TextView) view.findViewById(R.id.tv_item_tip);
            holder.pbDownload = (CircleProgressBar) view.findViewById(R.id.pb_download);
            holder.tvItemSize = (TextView) view.findViewById(R.id.tv_item_size);
            holder.isChecked = view.findViewById(R.id.isChecked);
            holder.ivSelectStatus = (ImageView) view.findViewById(R.id.iv_is_checked);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final AlbumFile model = getItem(i);
        String showImagePath = null;
        final ViewHolder viewHolder;
        // file type 3 shows the local photo, 2 a playable video, 1 a file with download state
        holder.tvItemTip.setVisibility(View.GONE);
        // The tip is hidden first on every row, so a failure tip left over from a recycled view
        // does not carry over. A file type other than 1, 2 or 3 leaves the overlay as the recycled
        // view had it and gets an empty image path.
        if (model.fileType == 3) {
            holder.rlActionTip.setVisibility(View.GONE);
            showImagePath = model.localPhotoPath;
        } else if (model.fileType == 2) {
            holder.rlActionTip.setVisibility(View.VISIBLE);
            holder.rlActionTip.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            holder.ivPlayIcon.setVisibility(View.VISIBLE);
            holder.ivSyncIcon.setVisibility(View.GONE);
            holder.pbDownload.setVisibility(View.GONE);
            holder.tvItemSize.setVisibility(View.VISIBLE);
            // Bytes to MiB, since 1048576 = 1024 × 1024. For example, 3145728 bytes gives 3.0,
            // shown as "3.0M".
            float fileSize = ((float) model.fileSize) / 1048576.0f;
            holder.tvItemSize.setText(this.decimalFormat.format((double) fileSize) + "M");
            showImagePath = model.localThumbPath;
        } else if (model.fileType == 1) {
            holder.rlActionTip.setVisibility(View.VISIBLE);
            holder.rlActionTip.setBackgroundColor(context.getResources().getColor(R.color.black_alpha_96));
            holder.ivPlayIcon.setVisibility(View.GONE);
            // Status 0 shows the sync icon and size, and 1 shows live progress.
            switch (model.downloadStatus) {
                case 0:
                    holder.ivSyncIcon.setVisibility(View.VISIBLE);
                    holder.pbDownload.setVisibility(View.GONE);
                    holder.tvItemSize.setVisibility(View.VISIBLE);
                    float fileSize = ((float) model.fileSize) / 1048576.0f;
                    holder.tvItemSize.setText(this.decimalFormat.format((double) fileSize) + "M");
                    break;
                case 1:
                    holder.ivSyncIcon.setVisibility(View.GONE);
                    holder.pbDownload.setVisibility(View.VISIBLE);
                    // The cast truncates, so a progress of 42.7 shows as 42.
                    holder.pbDownload.setProgress((int) model.downloadProcess);
                    holder.tvItemSize.setVisibility(View.GONE);
                    break;
                // Status 4 shows the failure tip; status 2 and 3 fall through and leave the row,
                // apart from the tip, as the recycled view had it.
                case 4:
                    holder.ivSyncIcon.setVisibility(View.GONE);
                    holder.tvItemTip.setVisibility(View.VISIBLE);
                    holder.tvItemTip.setText(R.string.gallery_download_failed);
                    holder.pbDownload.setVisibility(View.GONE);
                    holder.tvItemSize.setVisibility(View.GONE);
                    break;
                // Status 5 shows the progress bar at zero, with no size.
                case 5:
                    holder.ivSyncIcon.setVisibility(View.GONE);
                    holder.pbDownload.setVisibility(View.VISIBLE);
                    holder.pbDownload.setProgress(0);
                    holder.tvItemSize.setVisibility(View.GONE);
                    break;
            }
            // A type 1 item shows its thumbnail whatever its download status.
            showImagePath = model.localThumbPath;
        }

        // A null path becomes an empty string, and the loading drawable is shown as a placeholder.
        holder.sivImage.setImageLocation(showImagePath!=null?showImagePath:"", R.drawable.img_loading_for_square);

        // In choose mode the marker reflects isSelect; otherwise both the marker and the tick are
        // hidden.
        if (isShowChoose) {
            holder.isChecked.setVisibility(View.VISIBLE);
            if (model.isSelect) {
                holder.ivSelectStatus.setVisibility(View.VISIBLE);
                holder.isChecked.setBackgroundColor(context.getResources().getColor(R.color.white_alpha_96));
            } else {
                holder.ivSelectStatus.setVisibility(View.GONE);
                holder.isChecked.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }
        } else {
            holder.isChecked.setVisibility(View.GONE);
            holder.ivSelectStatus.setVisibility(View.GONE);
        }
        // A final copy lets the anonymous listeners below reach this row's views.
        viewHolder = holder;
        // Listeners are set again on every bind, so a recycled view acts on the item it now shows,
        // not the one it showed before.
        holder.isChecked.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Deselecting tells the owner first, so the group checkbox is recomputed, and then
                // reports null to the fragment.
                if (model.isSelect) {
                    model.isSelect = false;
                    viewHolder.ivSelectStatus.setVisibility(View.GONE);
                    viewHolder.isChecked.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    mCallback.onCheckAllOrCheckNone();
                    fragment.callbackModifyCheckCount(null);
                    return;
                }
                model.isSelect = true;
                viewHolder.ivSelectStatus.setVisibility(View.VISIBLE);
                viewHolder.isChecked.setBackgroundColor(context.getResources().getColor(R.color.white_alpha_96));
                mCallback.onCheckAllOrCheckNone();

                // Only items other than type 3 are passed to the fragment on selection; a local
                // photo is reported with null, the same as a deselection.
                if(model.fileType != 3) {
                    fragment.callbackModifyCheckCount(model);
                }else{
                    fragment.callbackModifyCheckCount(null);
                }
            }
        });

        // Tapping the tick itself always deselects, whatever the current flag.
        holder.ivSelectStatus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                model.isSelect = false;
                viewHolder.ivSelectStatus.setVisibility(View.GONE);
                viewHolder.isChecked.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                mCallback.onCheckAllOrCheckNone();
                fragment.callbackModifyCheckCount(null);
            }
        });

        holder.sivImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // In choose mode a tap on the image does nothing here; only the marker toggles
                // selection.
                if (!isShowChoose) {
                    fragment.findRealPicPositionAndStartPreviewActivity(model);
                }
            }
        });
        // A long press selects the item and asks the fragment to enter choose mode. It returns
        // true, so the long press is consumed and no normal click follows.
        holder.sivImage.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                // The flag is set before the fragment is told, so the item is already selected
                // when the fragment switches modes and counts.
                model.isSelect = true;
                fragment.changeSelectFlagWithLongClick();
                fragment.callbackModifyCheckCount(model);
                return true;
            }
        });
        return view;
    }

    /**
     * Counts the flags in this group's list only, and an empty list gives 0.
     */
    public int getCurrentSelectCount(){
        int selectCount = 0;
        for (AlbumFile item : albumList) {
            if (item.isSelect) {
                selectCount += 1;
            }
        }
        return selectCount;
    }

    /**
     * Clears every item not equal to currentModel and leaves currentModel's own flag as it is.
     * With null, equals never matches, so every item is cleared. The grid is then redrawn.
     */
    public void ensureUnSelectOtherModels(AlbumFile currentModel){
        for (AlbumFile item : albumList) {
            if (!item.equals(currentModel)) {
                item.isSelect = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the row's looked-up views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        View isChecked;
        ImageView ivPlayIcon;
        ImageView ivSelectStatus;
        ImageView ivSyncIcon;
        CircleProgressBar pbDownload;
        RelativeLayout rlActionTip;
        SquaredImageView sivImage;
        TextView tvItemSize;
        TextView tvItemTip;

        ViewHolder() {
        }
    }

    /**
     * Called after each toggle made through the selection marker, so the owner can redraw
     * group-level state.
     */
    public interface OnCheckAllCallback {
        void onCheckAllOrCheckNone();
    }
}
