/*
 * Feeds a list widget with strings, one row per string, and highlights one selected index. getView
 * reuses recycled rows through a ViewHolder kept as the row's tag. setSelectPosition moves the
 * highlight and asks the list to redraw.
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

@Deprecated
public class StereoRecycleListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> playlist;
    private Context context;
    /**
     * Index of the highlighted row. With the two-argument constructor it starts at 0, so the first
     * row shows as selected until changed.
     */
    private int selectPosition;

    public StereoRecycleListAdapter(Context mContext, List<String> mPlaylist) {
        playlist = mPlaylist;
        context = mContext;
        inflater = LayoutInflater.from(context);
    }

    public StereoRecycleListAdapter(Context mContext, List<String> mPlaylist, int mSelectPosition) {
        playlist = mPlaylist;
        context = mContext;
        selectPosition = mSelectPosition;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Redraws only when the index actually changes. A value outside the list, such as -1, matches
     * no position, so no row is highlighted.
     */
    public void setSelectPosition(int position){
        if (position != selectPosition){
            selectPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return playlist.size();
    }

    @Override
    public String getItem(int position) {
        return playlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an entry's id shifts when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null root, the layout params of the item's root element are not applied from
            // the parent.
            convertView = inflater.inflate(R.layout.item_stereo_play_list, null, false);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_group_check);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.playingName = (MagicTextView) convertView.findViewById(R.id.tv_playing_name);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String play = getItem(position);
        viewHolder.name.setText(play);
        viewHolder.playingName.setText(play);
        // The selected row shows the icon and the MagicTextView copy of the text. Other rows make
        // the icon INVISIBLE, keeping its space, and show the plain TextView instead.
        if (position == selectPosition){
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.name.setVisibility(View.GONE);
            viewHolder.playingName.setVisibility(View.VISIBLE);
        }else {
            viewHolder.icon.setVisibility(View.INVISIBLE);
            viewHolder.name.setVisibility(View.VISIBLE);
            viewHolder.playingName.setVisibility(View.GONE);
        }
        // Storing the holder here is what lets the else branch above read it back when this view
        // is recycled.
        convertView.setTag(viewHolder);
        return convertView;
    }

    class ViewHolder{
        ImageView icon;
        TextView name;
        MagicTextView playingName;
    }
}
