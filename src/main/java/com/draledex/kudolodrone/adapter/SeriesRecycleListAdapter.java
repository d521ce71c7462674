/*
 * Backs a list of text options in which one row, chosen by index, is shown as selected.
 * selectPosition starts at 0, or at the value given to the three-argument constructor, and getView
 * compares each row's position with it. The selected row shows the check icon and the
 * MagicTextView copy of the text. Every other row shows the plain TextView and hides the icon but
 * keeps its space.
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

public class SeriesRecycleListAdapter extends BaseAdapter {
    private List<String> seriesList;
    private Context context;
    /**
     * Index into seriesList. It is never checked against the list size, so an index past the end
     * simply marks no row.
     */
    private int selectPosition =0;
    private LayoutInflater inflater;
    public SeriesRecycleListAdapter(Context mContext,List<String> mSeriesList) {
        this.seriesList =mSeriesList;
        this.context = mContext;
        inflater= LayoutInflater.from(context);
    }

    public SeriesRecycleListAdapter(Context mContext,List<String> mSeriesList,int mSelectPosition) {
        this.seriesList =mSeriesList;
        this.context = mContext;
        this.selectPosition=mSelectPosition;
        inflater= LayoutInflater.from(context);
    }
    public void setSelectPosition(int position){
        // Redraws only when the index actually changes, so setting the current index again
        // triggers no refresh.
        if (position != selectPosition) {
            this.selectPosition = position;
            this.notifyDataSetChanged();
        }
    }
    public int getSelectPosition(){
        return this.selectPosition;
    }

    /**
     * The selected index is kept, so after the swap it marks whatever entry now sits at that
     * index.
     */
    public void setSeriesList(List<String> mSeriesList){
        this.seriesList =mSeriesList;
        this.notifyDataSetChanged();
    }
    public List<String> getSeriesList(){
        return this.seriesList ;
    }
    @Override
    public int getCount() {
        return seriesList.size();
    }

    @Override
    public String getItem(int position) {
        return seriesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so root layout params from the row XML are not applied.
            convertView = inflater.inflate(R.layout.item_camera_quality_list, null, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_group_check);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.playingName=(MagicTextView)convertView.findViewById(R.id.tv_playing_name);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String model = getItem(position);
        holder.name.setText(model);
        holder.playingName.setText(model);
        if (position == selectPosition) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.GONE);
            holder.playingName.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the icon's space in unselected rows.
            holder.icon.setVisibility(View.INVISIBLE);
            holder.name.setVisibility(View.VISIBLE);
            holder.playingName.setVisibility(View.GONE);
        }
        // The tag is set on every call, including for reused views, so the next reuse can get this
        // holder back.
        convertView.setTag(holder);
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
        MagicTextView playingName;
    }
}
