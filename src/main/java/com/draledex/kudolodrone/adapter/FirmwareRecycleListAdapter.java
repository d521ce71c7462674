/*
 * Backs an Android list of firmware labels, one row per string, with one highlighted row. The list
 * and the highlighted index are set separately, and each setter calls notifyDataSetChanged so the
 * list calls getView again. getView shows the check icon and white text on the highlighted row,
 * and hides the icon and uses the stpi_default_circle_color text colour on the others.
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

import java.util.List;

public class FirmwareRecycleListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> firmwareList;
    /**
     * Index of the highlighted row, 0 unless the three-argument constructor gives another; a value
     * outside the list's range highlights no row.
     */
    private int selectPosition = 0;

    public FirmwareRecycleListAdapter(Context mContext, List<String> mFirmwareList) {
        this.firmwareList = mFirmwareList;
        this.context = mContext;
        inflater = LayoutInflater.from(context);
    }

    public FirmwareRecycleListAdapter(Context mContext, List<String> mFirmwareList, int mSelectPosition) {
        this.firmwareList = mFirmwareList;
        this.context = mContext;
        this.selectPosition = mSelectPosition;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectPosition(int position) {
        // Redraws only on an actual change of index.
        if (position != selectPosition) {
            this.selectPosition = position;
            notifyDataSetChanged();
        }
    }

    public int getSelectPosition(){
        return this.selectPosition;
    }

    /**
     * The highlighted index is kept across list swaps.
     */
    public void setFirmwareList(List<String> mFirmwareList) {
        this.firmwareList = mFirmwareList;
        notifyDataSetChanged();
    }

    public List<String> getFirmwareList() {
        return firmwareList;
    }

    @Override
    public int getCount() {
        return firmwareList.size();
    }

    @Override
    public String getItem(int position) {
        return firmwareList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // No parent is passed to inflate, so the layout params on the XML root are not kept.
            convertView = inflater.inflate(R.layout.item_firmware_list, null, false);
            holder.icon = ((ImageView) convertView.findViewById(R.id.iv_group_check));
            holder.name = ((TextView) convertView.findViewById(R.id.tv_name));
        } else {
            holder = ((ViewHolder) convertView.getTag());
        }
        String model = getItem(position);
        holder.name.setText(model);
        // Both branches set the icon visibility and the text colour, so a recycled row never keeps
        // the look of the row it showed before.
        if (position == selectPosition) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.name.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.icon.setVisibility(View.INVISIBLE);
            holder.name.setTextColor(context.getResources().getColor(R.color.stpi_default_circle_color));
        }
        // Tagging here also tags newly inflated rows, so the else branch can read the holder back
        // when the view is reused.
        convertView.setTag(holder);
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
