package com.mivonor.duoshoubang.ultimaterecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a data list with an optional custom header row (position 0) and an optional
 * load-more footer row (last position). Normal rows come from {@link #onCreateViewHolder(ViewGroup)};
 * header and footer rows wrap their views through {@link #getViewHolder(View, int)}.
 * Also the sticky-header adapter of StickyRecyclerHeadersDecoration.
 */
public abstract class UltimateViewAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH>
        implements StickyRecyclerHeadersAdapter<VH> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mData;
    protected OnItemClickListener itemClickListener;
    protected View customHeaderView = null;
    protected View customLoadMoreView = null;
    // false once the footer shows the no-more state
    protected boolean enabledCustomLoadMoreView = false;

    public UltimateViewAdapter(Context context) {
        this(context, new ArrayList<T>(), null);
    }

    public UltimateViewAdapter(Context context, OnItemClickListener itemClickListener) {
        this(context, new ArrayList<T>(), itemClickListener);
    }

    public UltimateViewAdapter(Context context, List<T> data) {
        this(context, data, null);
    }

    public UltimateViewAdapter(Context context, List<T> data, OnItemClickListener itemClickListener) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.itemClickListener = itemClickListener;
    }

    /**
     * Row type codes; subclasses extend this class with their own codes from 4 up.
     */
    protected class ViewTypes {
        public static final int NORMAL = 0;
        public static final int HEADER = 1;
        public static final int FOOTER = 2;
        public static final int CHANGED_FOOTER = 3;
    }

    /** Holder around a header or footer view. */
    public abstract VH getViewHolder(View view, int viewType);

    /** Holder of a normal data row. */
    public abstract VH onCreateViewHolder(ViewGroup parent);

    /** Number of data rows, header and footer left out. */
    public abstract int getAdapterItemCount();

    /** Sticky header id of a row; rows with the same id share one header. */
    public abstract long generateHeaderId(int position);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewTypes.FOOTER) {
            VH holder = getViewHolder(customLoadMoreView, viewType);
            setFullSpan(holder.itemView);
            return holder;
        } else if (viewType == ViewTypes.CHANGED_FOOTER) {
            // no more data: the footer row stays but shows nothing
            View empty = new View(mContext);
            empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            VH holder = getViewHolder(empty, viewType);
            setFullSpan(holder.itemView);
            return holder;
        } else if (viewType == ViewTypes.HEADER) {
            VH holder = getViewHolder(customHeaderView, viewType);
            setFullSpan(holder.itemView);
            return holder;
        }
        return onCreateViewHolder(parent);
    }

    @Override
    public int getItemViewType(int position) {
        if (customLoadMoreView != null && position == getItemCount() - 1) {
            return enabledCustomLoadMoreView ? ViewTypes.FOOTER : ViewTypes.CHANGED_FOOTER;
        } else if (customHeaderView != null && position == 0) {
            return ViewTypes.HEADER;
        }
        return ViewTypes.NORMAL;
    }

    @Override
    public int getItemCount() {
        int count = getAdapterItemCount();
        if (customHeaderView != null) {
            count++;
        }
        if (customLoadMoreView != null) {
            count++;
        }
        return count;
    }

    /**
     * Header and footer rows get no sticky header (-1).
     */
    @Override
    public long getHeaderId(int position) {
        if (customHeaderView != null && position == 0) {
            return -1;
        }
        if (customLoadMoreView != null && position >= getItemCount() - 1) {
            return -1;
        }
        return getAdapterItemCount() > 0 ? generateHeaderId(position) : -1;
    }

    public boolean hasHeaderView() {
        return customHeaderView != null;
    }

    /**
     * Lets a row span all columns of a StaggeredGridLayoutManager.
     */
    public void setFullSpan(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        } else if (!(params instanceof RecyclerView.LayoutParams)) {
            // a view not yet in the list, e.g. a footer inflated against another parent
            StaggeredGridLayoutManager.LayoutParams full = params == null
                    ? new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new StaggeredGridLayoutManager.LayoutParams(params);
            full.setFullSpan(true);
            view.setLayoutParams(full);
        }
    }

    /**
     * Attaches the loading footer as the last row.
     */
    public void addFooterView(View footerView) {
        customLoadMoreView = footerView;
        enabledCustomLoadMoreView = true;
    }

    public void removeFooterView() {
        customLoadMoreView = null;
        enabledCustomLoadMoreView = false;
    }

    /**
     * The footer row stays counted but shows no loading view any more.
     */
    public void showNoMoreFooter() {
        enabledCustomLoadMoreView = false;
    }

    /**
     * Data item at a data index, null outside the list.
     */
    public T getItem(int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    public int getDataSize() {
        return mData == null ? 0 : mData.size();
    }

    public List<T> getList() {
        return mData;
    }

    public void addItem(T item) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.add(item);
    }

    public void addItems(List<T> items) {
        if (items == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(items);
    }

    public void remove(int position) {
        if (mData != null && position >= 0 && position < mData.size()) {
            mData.remove(position);
            notifyItemRemoved(hasHeaderView() ? position + 1 : position);
        }
    }

    public void clear() {
        if (mData != null) {
            mData.clear();
        }
    }
}
