/*
 * Shows orders of one order status as a paged list with pull-to-refresh, load-more on scroll, and
 * a reload view for a failed first load. newInstance stores the status and a page model in the
 * arguments, initView reads them back and wires the views, and lazyLoad fires the first request.
 * Every request goes through loadOrders, which sends the shared page counter. onSuccess replaces
 * or appends adapter rows, and each failure callback steps that counter back. The ScrollListener
 * loading flag is set before a refresh load and cleared by finishLoading when any response
 * arrives.
 */
package com.mivonor.duoshoubang.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.SellDetailAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.SellDetailPOJO;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.mivonor.duoshoubang.ptr.PtrRefreshHandler;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.view.GLReloadView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class SellDetailFragment extends BaseFragment implements OnItemClickListener {
    @BindView(R.id.pflRefresh)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @BindView(R.id.urvList)
    UltimateRecyclerView urvList;//列表
    @BindView(R.id.reload)
    GLReloadView mGLReloadView;

    private SellDetailAdapter adapter;
    /**
     * Read from the arguments and passed unchanged to the order detail screen when an item is
     * tapped.
     */
    private GLViewPageDataModel pageModel;
    private View mFooterView = null;
    private SellDetailFragment.ScrollListener scrollListener = null;
    //订单状态
    private int orderStatus = 0;
    /**
     * Page number sent with each request. It is set to 1 for a fresh load, grows by one per
     * load-more, and is stepped back when a later page fails, so the same page is asked for again.
     */
    private int page = 1;
    /**
     * Stays true until the first successful response. While it is true, lazyLoad keeps requesting
     * page 1 and failures show the reload view.
     */
    private boolean firstLoad = true;

    public static SellDetailFragment newInstance(int orderStatus, GLViewPageDataModel pageModel) {
        SellDetailFragment fragment = new SellDetailFragment();
        Bundle bundle = new Bundle();
        // The status is stored under the key "type". initView falls back to 0 when it or the whole
        // bundle is missing.
        bundle.putInt("type", orderStatus);
        bundle.putSerializable("param-value-viewpage", pageModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sell_detail;
    }

    @Override
    public void initView(View root) {
        // This must run before any load, because loadOrders sends orderStatus.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderStatus = bundle.getInt("type", 0);
            pageModel = (GLViewPageDataModel) bundle.getSerializable("param-value-viewpage");
        }
        initListeners();
    }

    private void initListeners() {
        mPtrClassicFrameLayout.setPtrHandler(new PtrRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // refreshData's return value is dropped here. If a load is already running, no new
                // request starts, and the header is closed by that load's finishLoading, which
                // completes any running refresh.
                super.onRefreshBegin(frame);
                refreshData();
            }
        });
        // The reload view starts in status 1000, the same status it is put back to before each
        // retry.
        mGLReloadView.setViewByStatus(1000);
        mGLReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                mGLReloadView.setViewByStatus(1000);
                // The dialog opened for a retry is closed by finishLoading on both success and
                // failure.
                ProgressDialogHelper.showProgress(mActivity);
                loadOrders();
            }
        });
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        // With clipping off, rows can scroll into the list's padding instead of being cut at it.
        urvList.setClipToPadding(false);
        adapter = new SellDetailAdapter(mActivity, this);
        urvList.setLayoutManager(new LinearLayoutManager(mActivity));
        urvList.setAdapter(adapter);
        // The refresh layout goes to the base listener's constructor. Load-more is switched on,
        // and Glide is not paused while scrolling.
        scrollListener = new ScrollListener(mPtrClassicFrameLayout);
        scrollListener.setLoadMoreEnabled(true);
        scrollListener.setPauseGlideOnScroll(false);
        urvList.addOnScrollListener(scrollListener);
        // The empty view stays hidden until the first page's response decides whether there is
        // anything to show.
        urvList.hideEmptyView();
        // Inflating against urvList without attaching gives the footer the list's layout params,
        // while the adapter, not the list, holds it as a row.
        mFooterView = LayoutInflater.from(mActivity).inflate(R.layout.bottom_progressbar, urvList, false);
        adapter.addFooterView(mFooterView);
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
        // Once a load has succeeded, later lazyLoad calls request nothing, and new data then comes
        // only from refresh or load-more.
        if (firstLoad) {
            page = 1;
            loadOrders();
        }
    }

    /**
     * Starts nothing while a load is in flight, so a pull-to-refresh cannot overlap a running
     * request. load type 1 makes onLoadMore restart from page 1.
     */
    private boolean refreshData() {
        boolean autoRefresh = true;
        if (!scrollListener.isLoading()) {
            page = 1;
            // Both counters are reset. The fragment's page is what the request sends, and the
            // listener's page picks the branch in onLoadMore.
            scrollListener.page = 1;
            // The flag is set before the request starts and is cleared only in finishLoading, once
            // a response or failure arrives.
            scrollListener.setLoading(true);
            scrollListener.onLoadMore();
        } else {
            autoRefresh = false;
        }
        return autoRefresh;
    }

    @Override
    public void onClickItem(int position, View view) {
        SellDetailPOJO pojo = (SellDetailPOJO) adapter.getItem(position);
        ActivityNavigator.openOrderDetail(mActivity,
                pojo.getUserId() == UserPreferences.getUserId(mActivity), pojo.getOrderNum()
                , pojo.getOrderStatus(), pageModel);
    }

    private void loadOrders() {
        // Insertion order is kept for the request. The limit of 10 is the same page size that
        // onSuccess compares against to decide whether more pages exist.
        Map<String, Object> pageParam = new LinkedHashMap<>();
        pageParam.put("orderStatus", orderStatus);
        pageParam.put("page", page);
        pageParam.put("limit", 10);
        addSubscription(ApiClient.getInstance().getService().fetchSellDetailList("dsb/business/order/user_order_list.html",
                ApiClient.buildParams(mActivity, pageParam))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<SellDetailPOJO>>(mActivity) {
                    @Override
                    public void onSuccess(GsonResult<List<SellDetailPOJO>> detail) {
                        super.onSuccess(detail);
                        List<SellDetailPOJO> list = detail.getModel();
                        // This is cleared before anything else, so from here on failures no longer
                        // switch to the reload view.
                        firstLoad = false;
                        finishLoading();
                        mGLReloadView.setViewByStatus(1001);
                        boolean isEmpty = CollectionUtils.isCollectionEmpty(list);
                        // Page 1 replaces the whole list. An empty result shows the empty view and
                        // marks that there is no more data.
                        if (1 == page) {
                            adapter.clear();
                            adapter.addItems(list);
                            if (isEmpty) {
                                showNoMoreData();
                                urvList.showEmptyView();
                            } else {
                                urvList.hideEmptyView();
                                // A short first page means no further pages. For example, 3 rows
                                // are under 4, so the footer is removed. 7 rows keep the footer
                                // and set the no-more flag. A full 10 rows put the footer back for
                                // load-more.
                                if (list.size() < 10) {
                                    if (1 == page && list.size() < 4) {
                                        adapter.removeFooterView();
                                    } else {
                                        showNoMoreData();
                                    }
                                } else {
                                    adapter.addFooterView(mFooterView);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            if (isEmpty) {
                                // An empty later page ends paging. After the footer is removed,
                                // the item count equals the position the footer held, which is the
                                // position reported as removed.
                                showNoMoreData();
                                adapter.removeFooterView();
                                int insertPosition = adapter.getItemCount();
                                adapter.notifyItemRemoved(insertPosition);
                            } else {
                                // The count is read before adding; the footer's position is where
                                // the first new item goes.
                                int insertPosition = adapter.getItemCount() - 1;
                                adapter.addItems(list);
                                // For example, with 10 rows plus the footer the count is 11, so 10
                                // new rows are announced from position 10.
                                adapter.notifyItemRangeInserted(insertPosition, list.size());
                            }
                        }
                    }

                    // All four failure paths do the same thing: stop loading, show the reload view
                    // if nothing has loaded yet, step the page back and redraw the list for later
                    // pages, then run the base handler.
                    @Override
                    public void showLoginExpired() {
                        finishLoading();
                        if (firstLoad) {
                            mGLReloadView.setViewByStatus(1002);
                        }
                        if (1 != page) {
                            // For example, a failed load of page 3 leaves page at 2, so the next
                            // load-more asks for page 3 again.
                            page--;
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        super.showLoginExpired();
                    }

                    @Override
                    public void onFailure(GsonResult<List<SellDetailPOJO>> detail) {
                        finishLoading();
                        if (firstLoad) {
                            mGLReloadView.setViewByStatus(1002);
                        }
                        if (1 != page) {
                            page--;
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        super.onFailure(detail);
                    }

                    @Override
                    public void showTimeoutError() {
                        finishLoading();
                        if (firstLoad) {
                            mGLReloadView.setViewByStatus(1002);
                        }
                        if (1 != page) {
                            page--;
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        super.showTimeoutError();
                    }

                    @Override
                    public void showConnectError() {
                        finishLoading();
                        if (firstLoad) {
                            mGLReloadView.setViewByStatus(1002);
                        }
                        if (1 != page) {
                            page--;
                            if (null != adapter) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        super.showConnectError();
                    }
                }));
    }

    /**
     * Every response path calls this. It clears the listener's loading flag, closes any progress
     * dialog, and ends a running pull-to-refresh.
     */
    private void finishLoading() {
        if (null != scrollListener) {
            scrollListener.setLoading(false);
        }
        ProgressDialogHelper.dismissProgress(mActivity);
        if (mPtrClassicFrameLayout.isRefreshing()) {
            mPtrClassicFrameLayout.refreshComplete();
        }
    }

    private void showNoMoreData() {
        if (null != scrollListener) {
            // The flag lives in the base listener, and nothing shown here sets it back to false.
            scrollListener.setNoMore(true);
        }
    }

    /**
     * Links the base scroll listener to this fragment's loading: its onLoadMore turns a load type
     * into a request through loadOrders.
     */
    private class ScrollListener extends GLBaseRecyclerViewScrollListener {

        public ScrollListener(ViewGroup swipeRefreshLayout) {
            super(swipeRefreshLayout);
        }

        // load type 1 reloads from the first page, 2 loads the next page
        @Override
        public void onLoadMore() {
            // Here page is the listener's own inherited field, which hides the fragment's field of
            // the same name. The fragment's counter is reached through SellDetailFragment.this.
            // Values other than 1 or 2 start no request.
            if (1 == page) {
                SellDetailFragment.this.page = 1;
                loadOrders();
            } else if (2 == page) {
                SellDetailFragment.this.page++;
                loadOrders();
            }
        }
    }
}
