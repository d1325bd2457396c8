/*
 * Builds in code a FrameLayout holding a RecyclerView with a centered empty view on top, and
 * passes list calls through to that RecyclerView: adapter, layout manager, decorations, scrolling
 * and recycled pool. The empty view starts hidden and is toggled by showEmptyView and
 * hideEmptyView. Load-more calls reach the adapter only when it is an UltimateViewAdapter; with
 * any other adapter, or none, they do nothing.
 */
package com.mivonor.duoshoubang.ultimaterecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;

/**
 * A RecyclerView with an empty view laid over it. The empty view holds an image (ivEmptyImg),
 * a text (tvEmptyText) and a go-shopping button (tvGoShopping) that shows only once a screen
 * gave it a click listener.
 */
public class UltimateRecyclerView extends FrameLayout {

    public RecyclerView mRecyclerView;
    private LinearLayout mEmptyView;
    private TextView mGoShoppingView;

    public UltimateRecyclerView(Context context) {
        this(context, null);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        // The inner list gets an id at run time, since views without an id take no part in saved
        // instance state.
        mRecyclerView.setId(View.generateViewId());
        // Added before the empty view, so the empty view draws above it and covers the list while
        // visible.
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mEmptyView = new LinearLayout(context);
        mEmptyView.setOrientation(LinearLayout.VERTICAL);
        mEmptyView.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(context);
        // Fixed ids let callers find these children inside getEmptyView() with findViewById.
        image.setId(R.id.ivEmptyImg);
        mEmptyView.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(context);
        text.setId(R.id.tvEmptyText);
        text.setTextColor(Color.GRAY);
        text.setText(R.string.nothing);
        mEmptyView.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mGoShoppingView = new TextView(context);
        mGoShoppingView.setId(R.id.tvGoShopping);
        mGoShoppingView.setText("去逛逛");
        mGoShoppingView.setTextColor(Color.WHITE);
        mGoShoppingView.setBackgroundColor(Color.RED);
        // This is 8 dp in pixels. At density 2.0 it is 16, giving the button 32 px side padding,
        // 16 px top and bottom padding and a 32 px top margin.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        mGoShoppingView.setPadding(pad * 2, pad, pad * 2, pad);
        mGoShoppingView.setVisibility(View.GONE);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = pad * 2;
        mEmptyView.addView(mGoShoppingView, buttonParams);
        mEmptyView.setVisibility(View.GONE);
        addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return mRecyclerView.getLayoutManager();
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRecyclerView.setHasFixedSize(hasFixedSize);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    public void scrollToPosition(int position) {
        mRecyclerView.scrollToPosition(position);
    }

    public void smoothScrollToPosition(int position) {
        mRecyclerView.smoothScrollToPosition(position);
    }

    public void setRecycledPool(RecyclerView.RecycledViewPool pool) {
        mRecyclerView.setRecycledViewPool(pool);
    }

    public RecyclerView.RecycledViewPool getRecycledPool() {
        return mRecyclerView.getRecycledViewPool();
    }

    @Override
    public void setClipToPadding(boolean clipToPadding) {
        super.setClipToPadding(clipToPadding);
        // also called from the super constructor, before the list exists
        if (mRecyclerView != null) {
            mRecyclerView.setClipToPadding(clipToPadding);
        }
    }

    /**
     * Puts the row at the top of the list without animation.
     */
    public void scrollVerticallyToPosition(int position) {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        // GridLayoutManager is covered here too, since it is a LinearLayoutManager. Offset 0 puts
        // the row's top at the list's top edge, whereas plain scrollToPosition stops as soon as
        // the row is visible.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            // Other layout managers get only scrollToPosition, so the row is not sure to land at
            // the top.
            mRecyclerView.scrollToPosition(position);
        }
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void showEmptyView() {
        // Checked on every show, so a listener set at any time before the call makes the button
        // appear.
        mGoShoppingView.setVisibility(mGoShoppingView.hasOnClickListeners() ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    public void hideEmptyView() {
        mEmptyView.setVisibility(View.GONE);
    }

    /**
     * The adapter's footer goes back to the loading state.
     */
    public void enableLoadMore() {
        UltimateViewAdapter adapter = getUltimateAdapter();
        if (adapter != null) {
            // Only the flag changes and no notify is sent, so the footer shows the loading view
            // the next time the adapter rebinds that row.
            adapter.enabledCustomLoadMoreView = true;
        }
    }

    /**
     * The adapter's footer shows the no-more state.
     */
    public void disableLoadmore() {
        UltimateViewAdapter adapter = getUltimateAdapter();
        if (adapter != null) {
            // As with enableLoadMore, the footer turns empty only when its row is rebound.
            adapter.showNoMoreFooter();
        }
    }

    /**
     * A staggered grid can leave gaps after a fling; the spans are laid out again once it stops.
     */
    public void onScrollIdle() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        // Drops the cached span assignments so the next layout can refill the columns. Nothing in
        // this class calls this method, so a screen has to, for example from a scroll listener
        // when the scroll state becomes idle.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).invalidateSpanAssignments();
        }
    }

    private UltimateViewAdapter getUltimateAdapter() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        // Null for a missing adapter or one of another type, which the load-more methods check.
        return adapter instanceof UltimateViewAdapter ? (UltimateViewAdapter) adapter : null;
    }
}
