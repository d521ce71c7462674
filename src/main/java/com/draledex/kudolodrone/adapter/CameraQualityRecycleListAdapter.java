/*
 * Backs an Android list of quality labels, one row per string, with one highlighted row. The
 * highlighted index is kept apart from the list, so setQualityList can swap the list while the
 * index stays. Both setters call notifyDataSetChanged, which makes the list call getView again for
 * visible rows. In getView the highlighted row shows the check icon and the playingName view and
 * hides the plain name, and every other row does the reverse.
 */
package com.draledex.kudolodrone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.widget.MagicTextView;

import java.util.List;

public class CameraQualityRecycleListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> qualityList;
    /**
     * Index of the highlighted row, 0 by default, so the first row is highlighted until changed;
     * it is not checked against the list size, so an index outside 0..size-1 highlights no row.
     */
    private int selectPosition = 0;

    public CameraQualityRecycleListAdapter(Context mContext, List<String> mQualityList) {
        this.qualityList = mQualityList;
        this.context = mContext;
        inflater = LayoutInflater.from(context);
    }

    public CameraQualityRecycleListAdapter(Context mContext, List<String> mQualityList, int mSelectPosition) {
        this.qualityList = mQualityList;
        this.context = mContext;
        this.selectPosition = mSelectPosition;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectPosition(int position) {
        // Skips the redraw when the index is unchanged, for example when the already highlighted
        // row is picked again.
        if (position != selectPosition) {
            this.selectPosition = position;
            notifyDataSetChanged();
        }
    }

    public int getSelectPosition(){
        return this.selectPosition;
    }

    /**
     * Keeps the given list by reference and leaves selectPosition as it is, so after a swap to a
     * shorter list a stale index highlights nothing.
     */
    public void setQualityList(List<String> mQualityList) {
        this.qualityList = mQualityList;
        notifyDataSetChanged();
    }

    public List<String> getQualityList() {
        return qualityList;
    }

    @Override
    public int getCount() {
        return qualityList.size();
    }

    @Override
    public String getItem(int position) {
        return qualityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they follow the row index rather than the label.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // No parent is passed to inflate, so the layout params on the XML root are not kept.
            convertView = inflater.inflate(R.layout.item_camera_quality_list, null, false);
            holder.icon = ((ImageView) convertView.findViewById(R.id.iv_group_check));
            holder.name = ((TextView) convertView.findViewById(R.id.tv_name));
            holder.playingName = ((MagicTextView) convertView.findViewById(R.id.tv_playing_name));
        } else {
            holder = ((ViewHolder) convertView.getTag());
        }
        String model = getItem(position);
        holder.name.setText(model);
        // Both views always get the same text; only the visibility below decides which one the
        // user sees.
        holder.playingName.setText(model);
        if (position == selectPosition) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.GONE);
            holder.playingName.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.INVISIBLE);
            holder.name.setVisibility(View.VISIBLE);
            holder.playingName.setVisibility(View.GONE);
        }
        // Tagging on every call also covers freshly inflated rows, which the branch above did not
        // tag, so they can be reused later.
        convertView.setTag(holder);
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
        MagicTextView playingName;
    }
}
