/*
 * Wraps a caller-owned list in a RecyclerView adapter that can add one loading footer row after
 * the data rows. While the footer is enabled it sits at position items.size() and fills the full
 * width in grid and staggered grid layouts. It shows either a spinner with loading text or the
 * no-more text. A scroll listener added on attach calls the LoadMoreListener once the list reaches
 * its end, and sets loadingMore so each load fires once; setNoMore or hideLoadingFooter clear that
 * flag and rebind the footer.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;

import java.util.List;

public class BaseAdapter<T> extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Holds the caller's list by reference; every position below items.size() is a data row.
     */
    public List<T> items;
    private boolean footerEnabled = false;
    //事所有数据是否已经加载完毕，是否处于加载中
    private boolean loadingMore = false;
    /**
     * Changed only through setNoMore; while true the scroll listener never asks for more data.
     */
    private boolean noMore = false;
    /**
     * View type of the footer row; data rows get the default type 0 unless a subclass overrides
     * getItemViewType.
     */
    public static final int VIEW_TYPE_FOOTER = 100001;
    private LoadMoreListener loadMoreListener;

    public BaseAdapter(final Context mContext, List<T> items) {
        this.mContext = mContext;
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the data size is the footer: with 10 items and the footer on,
        // getItemCount is 11 and position 10 is the footer.
        if (position >= items.size()) {
            return VIEW_TYPE_FOOTER;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            // Inflated with no parent, so the root's layout params are lost; the next line sets
            // full width and wrap-content height explicitly.
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_loading_footer, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new LoadingFooterHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_FOOTER) {
            LoadingFooterHolder footerHolder = (LoadingFooterHolder) holder;
            // Both flags must be true for the end text; otherwise the holder is reset to the
            // loading text and a visible spinner, so a recycled footer never keeps a stale state.
            if (noMore && footerEnabled) {
                footerHolder.mTextView.setText("没有更多了");
                footerHolder.progressBar.setVisibility(View.GONE);
            } else {
                footerHolder.mTextView.setText("努力加载中...");
                footerHolder.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + getFooterCount();
    }

    @Override
    public void onViewAttachedToWindow(final RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (getItemViewType(holder.getLayoutPosition()) == VIEW_TYPE_FOOTER) {
            final ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // In a staggered grid the footer is made full-span, so it lies below all columns
            // instead of inside one.
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // For a GridLayoutManager the footer takes every span (3 of 3 in a 3-column grid) and each
        // data row takes 1, so the footer fills a whole row.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(final int position) {
                    return getItemViewType(position) == VIEW_TYPE_FOOTER ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
        // Runs on every scroll event and returns early when there is no more data, the footer is
        // off, a load is running or no listener is set.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!noMore) {
                    if (!footerEnabled) {
                        return;
                    }
                    if (!loadingMore && loadMoreListener != null) {
                        // True once extent plus offset reaches the total range, that is, the
                        // bottom is on screen: range 2000, extent 800, offset 1200 gives 2000 >=
                        // 2000 and starts a load.
                        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                            // Set before the callback so further scroll events do nothing until
                            // setNoMore or hideLoadingFooter clears it.
                            loadingMore = true;
                            loadMoreListener.onLoadMore();
                        }
                        return;
                    }
                }
            }
        });
    }

    public int getFooterCount() {
        if (footerEnabled) {
            return 1;
        } else {
            return 0;
        }
    }

    public boolean isFooterEnabled() {
        return footerEnabled;
    }

    public void setFooterEnabled(final boolean footerEnabled) {
        // Changes getItemCount by one without notifying the RecyclerView, so the caller must
        // refresh the list after toggling it.
        this.footerEnabled = footerEnabled;
    }


    /**
     * 当还有更多数据需要加载的时候将其标示为false，当没有更多数据需要加载时将其标记为true
     *
     * @param noMore 是否也有更多，没有更多的时候为true，还有更多的时候为false
     */
    public void setNoMore(boolean noMore) {
        // Ignored unless the footer is on and the value actually changes; a change also clears
        // loadingMore so a later scroll to the end can load again.
        if (footerEnabled && this.noMore != noMore) {
            this.noMore = noMore;
            this.loadingMore = false;
            if (this.noMore) { //那就说明当前没有更多数据了
                // With the footer on, getItemCount() - 1 and items.size() name the same footer
                // row; with 10 items both branches refresh position 10.
                notifyItemChanged(getItemCount() - 1);
            } else { //那就是有更多数据了
                int itemCount = items.size();
                notifyItemChanged(itemCount);
            }
        }
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * 隐藏加载更多的View控件
     */
    public void hideLoadingFooter() {
        // Acts only while a load is running: it rebinds the footer at items.size() and clears
        // loadingMore so the next scroll to the end triggers another load.
        if (footerEnabled && loadingMore) {
            int itemCount = items.size();
            notifyItemChanged(itemCount);
            this.loadingMore = false;
        }

    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    public static interface LoadMoreListener {
        void onLoadMore();
    }

    static class LoadingFooterHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;
        private TextView mTextView;

        public LoadingFooterHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.loading_pro);
            mTextView = (TextView) itemView.findViewById(R.id.loading_text);
        }
    }

    /**
     * clear, addItem and addItems change the shared list directly and send no notification; the
     * caller must notify the RecyclerView afterwards.
     */
    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    public void addItem(T model) {
        items.add(model);
    }

    public void addItems(List<T> data) {
        items.addAll(data);
    }

}
