/*
 * Shows a grid of on/off cells, one per Boolean in the list: a true cell shows its
 * SquaredImageView and a false cell hides it. setMatrixSelect replaces the list and redraws, but
 * when Utility.isCollectionEmpty reports the new list empty it is ignored and the previous grid
 * stays. getCount follows the list size, so the number of cells equals the number of entries.
 */
package com.draledex.kudolodrone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.draledex.kudolodrone.R;
import com.draledex.kudolodrone.utils.Utility;
import com.draledex.kudolodrone.widget.SquaredImageView;

import java.util.List;

@Deprecated
public class LedMatrixGridAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<Boolean> matrixSelect;

    public LedMatrixGridAdapter(Context mContext, List<Boolean> mMatrixSelect) {
        this.context = mContext;
        this.matrixSelect = mMatrixSelect;
        // The inflater is built once here and reused for every cell in getView.
        inflater = LayoutInflater.from(context);
    }

    public void setMatrixSelect(List<Boolean> mMatrixSelect) {
        if (!Utility.isCollectionEmpty(mMatrixSelect)) {
            this.matrixSelect = mMatrixSelect;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return matrixSelect.size();
    }

    @Override
    public Boolean getItem(int position) {
        return matrixSelect.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_led_matrix_grid, null, false);
            holder.sivImage = ((SquaredImageView) convertView.findViewById(R.id.siv_image));
            // Tagged only when first inflated; a recycled view already carries its holder from
            // that first call.
            convertView.setTag(holder);
        } else {
            holder = ((ViewHolder) convertView.getTag());
        }
        // The Boolean is unboxed in the condition below; true shows the image.
        Boolean model = getItem(position);
        if (model) {
            holder.sivImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the cell's space, so the other cells in the grid do
            // not shift.
            holder.sivImage.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        SquaredImageView sivImage;
    }
}
