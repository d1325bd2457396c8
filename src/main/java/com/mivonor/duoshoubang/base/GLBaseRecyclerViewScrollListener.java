/*
 * Implements a RecyclerView scroll listener that calls onLoadMore when scrolling stops at the last
 * item, unless a refresh is running, a load is pending, load-more is disabled, or setNoMore(true)
 * was called. It fires only if the adapter holds more items than the layout manager has attached
 * child views. Firing sets loading to true, and nothing here clears it, so the caller must call
 * setLoading(false) to allow the next load. It can pause Glide while the list moves, reports
 * accumulated vertical scroll to a VisibilityCallback against a two-screen threshold, and enables
 * the parent view only when the first item is visible. Every event is also forwarded to an
 * optional ScrollCallback.
 */
package com.mivonor.duoshoubang.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.RecyclerViewUtil;

/**
 * 加载更多、下拉刷新（用于Android原生SwipeRefreshLayout）
 */
public abstract class GLBaseRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Set to true when a load fires and cleared only by setLoading(false) from outside.
     */
    protected boolean loading = false;
    private boolean loadMoreEnabled = true;
    protected boolean noMore = false;
    /**
     * Set to 2 each time a load fires and never incremented here.
     */
    public int page = 1;

    private final ViewGroup parent;
    //scroll callback
    private ScrollCallback scrollCallback;
    private VisibilityCallback visibilityCallback = null;
    //pause glide on scroll
    protected boolean pauseGlideOnScroll = false;

    /**
     * Accumulates dy only while a VisibilityCallback is set; only resetTotalYScrolled zeroes it.
     */
    private int mTotalYScrolled = 0;
    /**
     * Two screen-content heights, fixed at construction.
     */
    private final int m2ScreenHeight;

    public abstract void onLoadMore();

    public GLBaseRecyclerViewScrollListener(ViewGroup parent) {
        this(parent, null);
    }

    public GLBaseRecyclerViewScrollListener(ViewGroup parent, ScrollCallback scrollCallback) {
        this.parent = parent;
        setScrollCallback(scrollCallback);

        m2ScreenHeight = DeviceUtil.getScreenContentHeight() * 2;
    }

    public void setLoadMoreEnabled(boolean isEnabled) {
        this.loadMoreEnabled = isEnabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // Starting a load clears noMore, so an earlier end-of-data mark does not survive a new
        // load.
        if (loading) {
            this.noMore = false;
        }
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    public void setPauseGlideOnScroll(boolean isPause) {
        this.pauseGlideOnScroll = isPause;
    }

    public void resetTotalYScrolled() {
        mTotalYScrolled = 0;

        if (parent != null) {
            // Zeroing the total also re-enables the parent, which onScrolled may have disabled.
            parent.setEnabled(true);
        }
    }

    /*
     * 滚动状态改变时调用
     * */
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        //图片上拉加载更多的时候进行的Glide加载和IDLE的时候
        if (pauseGlideOnScroll) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE: {
                    // Glide is bound to the RecyclerView's context; it resumes at IDLE and pauses
                    // while dragging or settling.
                    Glide.with(recyclerView.getContext()).resumeRequests();
                    break;
                }
                case RecyclerView.SCROLL_STATE_DRAGGING: {
                    Glide.with(recyclerView.getContext()).pauseRequests();
                    break;
                }
                case RecyclerView.SCROLL_STATE_SETTLING: {
                    Glide.with(recyclerView.getContext()).pauseRequests();
                    break;
                }
            }
        }

        //是否刷新
        boolean isRefreshing = false;

        //若SwipeRefreshLayout和PtrClassicFrameLayout的刷新状态
        if (parent != null) {
            // Any other parent type counts as not refreshing.
            if (parent instanceof SwipeRefreshLayout) {
                isRefreshing = ((SwipeRefreshLayout) parent).isRefreshing();
            } else if (parent instanceof PtrClassicFrameLayout) {
                isRefreshing = ((PtrClassicFrameLayout) parent).isRefreshing();
            }
        }

        // 判断加载更多
        if (!isRefreshing && !loading && loadMoreEnabled && !noMore) {

            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

            // With any other layout manager both values stay 0; 0 never equals -1, so no load
            // fires.
            int lastVisibleItem = 0;
            int totalItemCount = 0;


            //得到LayoutManager类型（LinearLayoutManager、 StaggeredGridLayoutManager）
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;

                lastVisibleItem = linearManager.findLastVisibleItemPosition();
                totalItemCount = linearManager.getItemCount();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggerManager = (StaggeredGridLayoutManager) layoutManager;

                // Only fully visible items count, one per span, and the maximum is taken; for
                // example, [18, 19] gives 19.
                int[] lastPositions = staggerManager.findLastCompletelyVisibleItemPositions(new int[staggerManager.getSpanCount()]);
                lastVisibleItem = NumberUtil.maxOf(lastPositions);
                totalItemCount = staggerManager.getItemCount();
            }

            // 最后一个item可见且停止滚动，
            // 并且总的item数大于显示的item数的时候才加载更多
            if (lastVisibleItem == (totalItemCount - 1)
                    && newState == RecyclerView.SCROLL_STATE_IDLE
                    && lastVisibleItem >= (layoutManager.getItemCount() - 1)
                    && layoutManager.getItemCount() > layoutManager.getChildCount()) {
                // For example, 20 items with 8 attached children and item 19 visible at IDLE
                // fires. Five items that all fit, with 5 children, do not fire, because 5 > 5 is
                // false. An empty list does not fire either, because 0 > 0 is false.
                setLoading(true);
                page = 2;

                this.onLoadMore();
            }
        }

        if (scrollCallback != null) {
            scrollCallback.onScrollStateChanged(recyclerView, newState);
        }
    }

    //当需要设置触顶界面的时候使用该方法
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int position = RecyclerViewUtil.getFirstVisiblePosition(recyclerView);
        if (visibilityCallback != null) {
            mTotalYScrolled += dy;

            // onShow or onHide is called on every scroll event, not only when the threshold is
            // crossed.
            if (mTotalYScrolled >= m2ScreenHeight) {
                visibilityCallback.onShow();
            } else {
                visibilityCallback.onHide();
            }
        }

        if (parent != null) {
            // Applied to any parent type, including PtrClassicFrameLayout, so the parent is
            // enabled only while the first visible position is 0.
            parent.setEnabled((position == 0));
        }

        if (scrollCallback != null) {
            scrollCallback.onScrolled(recyclerView, dx, dy);
        }

    }

    public void setVisibilityCallback(VisibilityCallback cb) {
        visibilityCallback = cb;
    }

    public void setScrollCallback(ScrollCallback cb) {
        scrollCallback = cb;
    }


    public interface VisibilityCallback {
        void onShow();

        void onHide();
    }

    public interface ScrollCallback {
        void onScrolled(RecyclerView recyclerView, int dx, int dy);

        void onScrollStateChanged(RecyclerView recyclerView, int newState);
    }
}
