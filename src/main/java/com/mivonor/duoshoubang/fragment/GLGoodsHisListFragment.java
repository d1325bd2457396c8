/*
 * Shows a paged list of items the current user picked before, loaded from the server, and passes a
 * checked item up to the hosting ChooseDisplayGoodsActivity. Setup builds the list, its progress
 * footer and a paging scroll listener, wires pull-to-refresh, then requests the first page.
 * Pull-to-refresh and scrolling both go through PagingScrollListener.onLoadMore, which either
 * resets page to 1 or asks for the next page, and loadPickItems sends the request. The success
 * callback replaces the rows on page 1 or appends them on later pages, then advances page, while
 * the error callbacks leave page unchanged so the same page is asked for again.
 */
package com.mivonor.duoshoubang.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.ChooseDisplayGoodsActivity;
import com.mivonor.duoshoubang.adapter.GLGoodsHisAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.MqPickItemPOJO;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.mivonor.duoshoubang.ptr.PtrRefreshHandler;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.RecyclerViewUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史买过的商品
 */

public class GLGoodsHisListFragment extends BaseFragment {

    /**
     * Cast from getActivity() in initView, so hosting this fragment in any other activity fails
     * there with a ClassCastException; it is also the context for the adapter, the progress dialog
     * and the request params.
     */
    private ChooseDisplayGoodsActivity activity;
    private View mView;
    private UltimateRecyclerView urvList = null;
    private PtrClassicFrameLayout pflRefresh;
    /**
     * Created in setupRecyclerView; the response callbacks and the item listener use it, so it
     * must exist before the first request is sent.
     */
    public GLGoodsHisAdapter adapter;
    /**
     * Inflated once, re-added when a first page of 20 or more rows arrives, and removed by
     * showNoMore.
     */
    private View mFooterView;
    private PagingScrollListener scrollListener;

    /**
     * Next page number to request: starts at 1, is set back to 1 by a refresh, and goes up by one
     * only after a successful response, so a failed request leaves it pointing at the same page.
     */
    private int page = 1;
    /**
     * This is set when a request starts and cleared when it succeeds or fails. While it is set, next-page
     * calls (load type 2) are ignored.
     */
    private boolean isLoading;
    private boolean pendingRefresh = false;
    /**
     * Holds only the rows of the last response; the adapter keeps the accumulated list.
     */
    private List<MqPickItemPOJO> pickItems;

    private int pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_his;
    }

    /**
     * Keeps the inflated root for the view lookups, then runs the beforeInitView hook ahead of the
     * real setup.
     */
    @Override
    public void initView(View view) {
        this.mView = view;
        beforeInitView();
        initView();
    }


    /**
     * Empty hook that subclasses can override to run code before the views are looked up.
     */
    protected void beforeInitView() {

    }

    /**
     * The order matters: activity must be set before setupRecyclerView builds the adapter with it,
     * and the adapter and scroll listener must exist before loadPickItems, whose callbacks use
     * them.
     */
    protected void initView() {
        activity = (ChooseDisplayGoodsActivity) getActivity();

        urvList = (UltimateRecyclerView) ResourceUtil.findViewByIdSafe(mView, R.id.urvList);
        pflRefresh = (PtrClassicFrameLayout) ResourceUtil.findViewByIdSafe(mView, R.id.pflRefresh);
        // setup RecyclerView
        setupRecyclerView();
        // setup Refresh
        setupRefresh();

        /** Load purchased items **/
        loadPickItems();
    }


    private void setupRefresh() {
        pflRefresh.setPtrHandler(new PtrRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull made while a load is running starts nothing; its refresh animation is
                // ended when that load calls finishLoading.
                if (!scrollListener.isLoading()) {
                    // 1 = reload from the first page
                    scrollListener.page = 1;
                    // Marked busy before the load starts; finishLoading clears it once the
                    // response or an error arrives.
                    scrollListener.setLoading(true);
                    // Calls onLoadMore directly with load type 1, which resets the fragment's page
                    // to 1 and reloads.
                    scrollListener.onLoadMore();
                }
            }
        });
    }

    private void setupRecyclerView() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        // 设置空页面显示图片和文字
        View emptyView = urvList.getEmptyView();
        // The empty view may be absent, so its image and text are only set when it exists.
        if (emptyView != null) {
            ImageView emptyImg = (ImageView) ResourceUtil.findViewByIdSafe(emptyView, R.id.ivEmptyImg);
            TextView emptyText = (TextView) ResourceUtil.findViewByIdSafe(emptyView, R.id.tvEmptyText);
            emptyImg.setImageResource(R.drawable.icon_empty);
            emptyText.setText("没有更多商品啦");
        }
        adapter = new GLGoodsHisAdapter(activity, "购买记录");
        urvList.setLayoutManager(new LinearLayoutManager(activity));
        urvList.setAdapter(adapter);
        // Kept hidden until a response comes back; only an empty first page shows it.
        urvList.hideEmptyView();

        // The refresh layout serves as the paging layout, and the same listener is driven by
        // pull-to-refresh in setupRefresh.
        scrollListener = new PagingScrollListener(pflRefresh);
        scrollListener.setLoadMoreEnabled(true);
        urvList.addOnScrollListener(scrollListener);
        // urvList is passed as parent only for layout params (attachToRoot is false); the adapter
        // adds the view as its footer instead.
        mFooterView = LayoutInflater.from(activity).inflate(R.layout.bottom_progressbar, urvList, false);
        adapter.addFooterView(mFooterView);

        adapter.setItemCheckListener(new GLGoodsHisAdapter.ItemCheckListener() {
            @Override
            public void onItemChecked(int position) {
                // The row at the checked position is unwrapped to its pick item, which the
                // activity receives together with the adapter and the constant 1.
                final MqPickItemPOJO mqPickItemPOJO = adapter.getItem(position).mMqPickItemPOJO;
                activity.onItemPicked(adapter, mqPickItemPOJO, 1);
            }
        });
    }

    /**
     * 获取历史列表
     */
    private void loadPickItems() {
        // Set first so that load-type-2 calls from the scroll listener are ignored while this
        // request runs.
        isLoading = true;
        ProgressDialogHelper.showProgress(activity);
        long userId = UserPreferences.getUserId(activity);

        // LinkedHashMap keeps the keys in insertion order (op, userId, page) when buildParams
        // turns them into request params.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 1);
        params.put("userId", userId);
        params.put("page", page);

        // The request runs on the IO scheduler and the callbacks on the main thread, where the
        // list, the dialog and the refresh layout can be updated.
        addSubscription(ApiClient.getInstance().getApi()
                .getPickItems("meiquan/ai_shai_pick_item.html", ApiClient.buildParams(activity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<MqPickItemPOJO>>(activity) {
                    @Override
                    public void onSuccess(GsonResult<List<MqPickItemPOJO>> result) {
                        super.onSuccess(result);

                        pickItems = result.getModel();
                        boolean isEmpty = CollectionUtils.isCollectionEmpty(pickItems);

                        // On page 1 the list returns to the top and the old rows are dropped
                        // before the new ones go in, so a refresh replaces the list rather than
                        // extending it.
                        if (page == 1) {
                            if (isRecyclerScrolled()) {
                                scrollToTop();
                            }
                            adapter.clear();

                            if (isEmpty) {
                                showNoMore();
                                urvList.showEmptyView();
                            } else {
                                urvList.hideEmptyView();
                                adapter.addItems(pickItems);
                                // Footer rules for the first page, traced: 5 rows only remove the
                                // footer, 12 rows call showNoMore (no-more flag, footer removed,
                                // redraw), and 20 or more re-add the footer so further pages can
                                // load.
                                if (pickItems.size() < 20) {
                                    if(page == 1 && pickItems.size() < 8) {
                                        adapter.removeFooterView();
                                    } else {
                                        showNoMore();
                                    }
                                } else {
                                    adapter.addFooterView(mFooterView);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (isEmpty) {
                                showNoMore();
                            } else {
                                // Rows are appended after the existing data and only that range is
                                // notified: with 20 rows and 7 new ones, positions 20 to 26 are
                                // inserted.
                                int previousDataSize = adapter.getDataSize();
                                adapter.addItems(pickItems);
                                adapter.notifyItemRangeInserted(previousDataSize, pickItems.size());
                            }
                        }
                        ProgressDialogHelper.dismissProgress(activity);
                        // Advanced only here, after a successful response; an empty later page
                        // still advances it.
                        page++;
                        isLoading = false;
                        finishLoading();
                    }

                    @Override
                    public void onFailure(GsonResult<List<MqPickItemPOJO>> result) {
                        // page is left unchanged, so the next load asks for the same page again.
                        isLoading = false;
                        finishLoading();
                        super.onFailure(result);
                    }

                    @Override
                    public void showLoginExpired() {
                        // Login expiry ends the listener's loading state, the dialog and the
                        // refresh animation; page is kept, and on later pages the whole list is
                        // redrawn.
                        finishLoading();
                        if (page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.showLoginExpired();
                    }

                    @Override
                    public void showTimeoutError() {
                        // Timeout and connect errors both clear isLoading and keep page, so a
                        // later load-type-2 call retries the same page.
                        isLoading = false;
                        finishLoading();
                        if (page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.showTimeoutError();
                    }

                    @Override
                    public void showConnectError() {
                        isLoading = false;
                        finishLoading();
                        if (page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.showConnectError();
                    }
                }));
    }

    /**
     * False when the list is not set up; otherwise true as soon as row 0 is not the first visible
     * row.
     */
    public boolean isRecyclerScrolled() {
        return urvList != null && RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
    }

    /**
     * Also resets the listener's accumulated vertical scroll, which would otherwise still hold the
     * distance from before the jump.
     */
    public void scrollToTop() {
        if (urvList != null) {
            urvList.scrollToPosition(0);
        }
        if (scrollListener != null) {
            scrollListener.resetTotalYScrolled();
        }
    }

    /**
     * Flags the listener as having no more pages, drops the progress footer and redraws the whole
     * list.
     */
    private void showNoMore() {
        if (scrollListener != null) {
            scrollListener.setNoMore(true);
        }
        if (adapter != null) {
            adapter.removeFooterView();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Called on success and on every error path so the listener's loading flag, the progress
     * dialog and the pull-to-refresh animation all end together; the null checks allow calls
     * before setup.
     */
    private void finishLoading() {
        if (scrollListener != null) {
            scrollListener.setLoading(false);
        }
        ProgressDialogHelper.dismissProgress(activity);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    /**
     * Inside this class an unqualified page is the listener's own inherited field, used as a load
     * type, while the fragment's page is reached through GLGoodsHisListFragment.this.
     */
    private class PagingScrollListener extends GLBaseRecyclerViewScrollListener {

        public PagingScrollListener(ViewGroup pagingLayout) {
            super(pagingLayout);
        }

        @Override
        public void onLoadMore() {
            // 1 = refresh from the first page, 2 = load the next page
            if (page == 1) {
                // Resets the page to request, so the response is handled as page 1 and replaces
                // the list.
                GLGoodsHisListFragment.this.page = 1;
                loadPickItems();
            } else if (page == 2 && !GLGoodsHisListFragment.this.isLoading) {
                loadPickItems();
            }
        }
    }
}
