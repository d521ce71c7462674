// Small replacement of EasyRecyclerView's RecyclerArrayAdapter (com.jude.easyrecyclerview), written
// from the app's calls: a RecyclerView adapter that keeps its own list of items, shows them through
// the subclass's BaseViewHolder, then any footers added with addFooter, then a "load more" row set
// with setMore. When that row is bound (scrolled into view) the OnLoadMoreListener is asked once for
// the next page; adding items re-arms it, and adding an empty page means there is no more, so the
// row goes away until the list is cleared. After pauseMore the row shows the setError layout instead,
// and tapping it asks for the page again.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /** A row added after the items, built by the caller. */
    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    // View types of the rows this adapter adds itself; the subclass's own types are left alone.
    private static final int TYPE_MORE = -1000;
    private static final int TYPE_PAUSED = -1001;
    private static final int TYPE_FOOTER_BASE = -2000;

    private final Context context;
    private final List<T> items = new ArrayList<>();
    private final List<ItemView> footers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private int moreLayout;
    private OnLoadMoreListener loadMoreListener;
    private boolean hasMore = true;
    private boolean loadingMore = false;
    private boolean paused = false;
    private int errorLayout;

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Creates the holder for one item row. */
    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void addAll(Collection<? extends T> collection) {
        if (collection == null || collection.isEmpty()) {
            hasMore = false;
        } else {
            items.addAll(collection);
        }
        loadingMore = false;
        paused = false;
        // The whole list is redrawn; the library notifies only the inserted range.
        notifyDataSetChanged();
    }

    public void insertAll(Collection<? extends T> collection, int index) {
        if (collection != null && !collection.isEmpty()) {
            items.addAll(Math.max(0, Math.min(index, items.size())), collection);
        }
        loadingMore = false;
        notifyDataSetChanged();
    }

    public void remove(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        hasMore = true;
        loadingMore = false;
        paused = false;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /** Number of items (footers and the "more" row not counted). */
    public int getCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public void setMore(int layoutRes, OnLoadMoreListener listener) {
        this.moreLayout = layoutRes;
        this.loadMoreListener = listener;
        notifyDataSetChanged();
    }

    /** Layout that the "more" row shows after pauseMore. */
    public void setError(int layoutRes) {
        this.errorLayout = layoutRes;
    }

    /** A page failed: stop asking until the user taps the row. */
    public void pauseMore() {
        paused = true;
        loadingMore = false;
        notifyDataSetChanged();
    }

    public void addFooter(ItemView view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    private boolean showsMore() {
        return loadMoreListener != null && moreLayout != 0 && hasMore && !items.isEmpty();
    }

    @Override
    public int getItemCount() {
        return items.size() + footers.size() + (showsMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < items.size()) {
            // Always 0 here; the library lets a subclass give its own type per position through
            // getViewType.
            return 0; // one type of item row
        }
        int footer = position - items.size();
        if (footer < footers.size()) {
            return TYPE_FOOTER_BASE - footer;
        }
        return paused && errorLayout != 0 ? TYPE_PAUSED : TYPE_MORE;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_MORE) {
            return new BaseViewHolder<Object>(LayoutInflater.from(parent.getContext()).inflate(moreLayout, parent, false));
        }
        if (viewType == TYPE_PAUSED) {
            View v = LayoutInflater.from(parent.getContext()).inflate(errorLayout, parent, false);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    paused = false;
                    notifyDataSetChanged();
                }
            });
            return new BaseViewHolder<Object>(v);
        }
        if (viewType <= TYPE_FOOTER_BASE && TYPE_FOOTER_BASE - viewType < footers.size()) {
            View v = footers.get(TYPE_FOOTER_BASE - viewType).onCreateView(parent);
            if (v.getLayoutParams() == null) {
                v.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new BaseViewHolder<Object>(v);
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (itemClickListener != null && pos >= 0 && pos < items.size()) {
                    itemClickListener.onItemClick(pos);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int pos = holder.getAdapterPosition();
                return itemLongClickListener != null && pos >= 0 && pos < items.size()
                        && itemLongClickListener.onItemLongClick(pos);
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < items.size()) {
            holder.setData(items.get(position));
            return;
        }
        int footer = position - items.size();
        if (footer < footers.size()) {
            footers.get(footer).onBindView(holder.itemView);
            return;
        }
        // The "more" row came into view: ask for the next page once.
        if (!loadingMore && !paused && showsMore()) {
            loadingMore = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            });
        }
    }
}
