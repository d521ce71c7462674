// Small replacement of EasyRecyclerView's BaseViewHolder (com.jude.easyrecyclerview), written from the
// app's calls: a RecyclerView.ViewHolder that inflates its own row layout into the parent and is
// given its item through setData.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    public BaseViewHolder(ViewGroup parent, int layoutRes) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
    }

    BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** Shows one item; subclasses fill their views here. */
    public void setData(M data) {
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
