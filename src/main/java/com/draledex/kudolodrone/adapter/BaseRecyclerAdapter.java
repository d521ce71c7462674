package com.draledex.kudolodrone.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T. Subclasses create holders in onCreate and fill them in
 * onBind; a listener set with setOnItemClickListener gets taps on whole rows.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    /**
     * Final and owned by the adapter; callers change it only through addDatas, clear or getData.
     */
    private final List<T> mDatas = new ArrayList<>();
    private OnItemClickListener<T> mListener;

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, T data);

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mListener = listener;
    }

    /**
     * The live list: changes made through it show after notifyDataSetChanged.
     */
    public List<T> getData() {
        return mDatas;
    }

    public void addDatas(List<T> datas) {
        // A null list adds nothing but still triggers a refresh.
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public int size() {
        return mDatas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final T data = mDatas.get(position);
        onBind(holder, position, data);
        // The listener is checked at bind time, so rows bound before setOnItemClickListener get no
        // click handler until they are bound again.
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter position is read at tap time, so rows moved since binding report
                    // where they are now.
                    int current = holder.getAdapterPosition();
                    // The position is NO_POSITION for a row removed but not yet laid out, and may
                    // pass the end if the list shrank without a notify. Such taps are dropped.
                    if (mListener != null && current != RecyclerView.NO_POSITION && current < mDatas.size()) {
                        mListener.onItemClick(current, mDatas.get(current));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
