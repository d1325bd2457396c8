/*
 * Shows a paged list of pick items fetched for the current user, with pull-to-refresh and
 * load-more. Both gestures end in LoadMoreListener.onLoadMore, which sets the fragment's page
 * number (back to 1, or up by one) and calls loadData. loadData sends the request on the io
 * scheduler and handles the answer on the main thread: page 1 replaces the adapter's items, later
 * pages append to them. finishRefresh clears the listener's loading flag, the progress dialog and
 * the refresh header after every outcome. Tapping an item hands it to the host
 * ChooseDisplayGoodsActivity.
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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GLShopCarListFragment extends BaseFragment {

    private ChooseDisplayGoodsActivity activity;
    private View mView;
    private PtrClassicFrameLayout pflRefresh;
    private UltimateRecyclerView urvList = null;
    public GLGoodsHisAdapter goodsAdapter;
    private LoadMoreListener scrollListener;
    /**
     * Page number sent to the server. It starts at 1, goes up by one on each load-more, goes back
     * to 1 on refresh and is stepped back by one after a timeout or connect error.
     */
    private int page = 1;
    private boolean hasExtraFlag = false;
    private int pageSize = 10;
    /**
     * Holds only the most recent page received, not the whole list shown.
     */
    private List<MqPickItemPOJO> pickItems;
    /**
     * Bottom progress row. showNoMore takes it out of the adapter, and a full first page puts it
     * back.
     */
    private View mFooterView;
    /**
     * Set true when a request starts and false again when it succeeds or fails. While it is true,
     * load-more requests (load type 2) are ignored.
     */
    private boolean isLoading;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_his;
    }

    @Override
    public void initView(View view) {
        // The root view is kept because the no-argument initView finds its children through mView.
        mView = view;
        onPreInit();
        initView();
    }

    /**
     * Empty hook that runs before any view is looked up.
     */
    protected void onPreInit() {
    }


    protected void initView() {
        // The host must be a ChooseDisplayGoodsActivity, or this cast throws ClassCastException.
        activity = (ChooseDisplayGoodsActivity) getActivity();

        urvList = (UltimateRecyclerView) ResourceUtil.findViewByIdSafe(mView, R.id.urvList);
        pflRefresh = (PtrClassicFrameLayout) ResourceUtil.findViewByIdSafe(mView, R.id.pflRefresh);

        // The recycler setup creates scrollListener from pflRefresh, and the refresh handler uses
        // that listener, so both views must be found first. The first load runs only after the
        // list and the refresh handler are in place.
        setupRecyclerView();

        setupRefresh();

        loadData();

    }

    private void setupRefresh() {
        pflRefresh.setPtrHandler(new PtrRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh that starts while a load is in flight is ignored. Otherwise load type 1
                // makes onLoadMore restart from page 1.
                if (!scrollListener.isLoading()) {
                    scrollListener.page = 1;
                    scrollListener.setLoading(true);
                    scrollListener.onLoadMore();
                }
            }
        });
    }

    private void setupRecyclerView() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        //empty view
        View emptyView = urvList.getEmptyView();
        if (emptyView != null) {
            ImageView emptyImage = (ImageView) ResourceUtil.findViewByIdSafe(emptyView, R.id.ivEmptyImg);
            TextView emptyText = (TextView) ResourceUtil.findViewByIdSafe(emptyView, R.id.tvEmptyText);
            emptyImage.setImageResource(R.drawable.icon_empty);
            emptyText.setText("没有更多商品啦");
        }
        goodsAdapter = new GLGoodsHisAdapter(activity,"购买记录");
        // The footer view is inflated with attachToRoot false, so only the adapter places it in
        // the list.
        urvList.setLayoutManager(new LinearLayoutManager(activity));
        urvList.setAdapter(goodsAdapter);
        urvList.hideEmptyView();
        //设置滚动、刷新监听器
        scrollListener = new LoadMoreListener(pflRefresh);
        scrollListener.setLoadMoreEnabled(true);
        urvList.addOnScrollListener(scrollListener);
        //创建底部加载圈
        mFooterView = LayoutInflater.from(activity).inflate(R.layout.bottom_progressbar, urvList, false);
        goodsAdapter.addFooterView(mFooterView);

        goodsAdapter.setItemCheckListener(new GLGoodsHisAdapter.ItemCheckListener() {
            @Override
            public void onItemChecked(int position) {
                // The adapter position is mapped to its wrapped pick item, which goes to the
                // activity with the value 1.
                MqPickItemPOJO pickItem = goodsAdapter.getItem(position).mMqPickItemPOJO;

                activity.onItemPicked(goodsAdapter, pickItem, 1);
            }
        });
    }

    private void loadData() {

        isLoading = true;

        ProgressDialogHelper.showProgress(activity);

        long userId = UserPreferences.getUserId(activity);

        // LinkedHashMap keeps the keys in insertion order: op, userId, page.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("op", 2);
        params.put("userId", userId);
        params.put("page", page);

        addSubscription(ApiClient.getInstance().getApiService().getPickItems("meiquan/ai_shai_pick_item.html", ApiClient.buildParams(activity,params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<MqPickItemPOJO>>(activity) {
                    @Override
                    public void onSuccess(GsonResult<List<MqPickItemPOJO>> model) {
                        super.onSuccess(model);

                        // The new page is checked for null or empty before any size is read.
                        pickItems = model.getModel();

                        boolean isEmpty = CollectionUtils.isCollectionEmpty(pickItems);
                        if (page == 1) {
                            // The list jumps to the top only when the first visible row isn't
                            // already row 0. scrollToTop also resets the listener's scroll total.
                            if (isListScrolled()) {
                                scrollToTop();
                            }
                            goodsAdapter.clear();
                            if (isEmpty) {
                                showNoMore();
                                urvList.showEmptyView();
                            } else {
                                urvList.hideEmptyView();
                                goodsAdapter.addItems(pickItems);
                                // The footer choice depends on the size of the first page. For 5
                                // items (fewer than 8), the footer is dropped and the no-more flag
                                // stays unset. For 12 items, showNoMore runs and also flags the
                                // listener. For 20 or more, the progress footer goes back in so
                                // load-more can show it.
                                if (pickItems.size() < 20) {
                                    //显示没有更多了
                                    if (page == 1 && pickItems.size() < 8) {//第一页加载出来的数据小于8条显示留白提示
                                        goodsAdapter.removeFooterView();
                                    } else {
                                        showNoMore();
                                    }
                                } else {
                                    goodsAdapter.addFooterView(mFooterView);
                                }
                                goodsAdapter.notifyDataSetChanged();
                            }
                        } else {
                            if (isEmpty) {
                                showNoMore();
                            } else {
                                // New rows go in after whatever getItemCount reports. A count of
                                // 10 with 10 new items notifies an insert of 10 rows starting at
                                // position 10.
                                int oldCount = goodsAdapter.getItemCount();
                                goodsAdapter.addItems(pickItems);
                                goodsAdapter.notifyItemRangeInserted(oldCount, pickItems.size());
                            }
                        }

                        ProgressDialogHelper.dismissProgress(activity);

                        // The flag is cleared only after the items are in the adapter, so a
                        // load-more can't begin while the list is being filled.
                        isLoading = false;

                        finishRefresh();
                    }

                    @Override
                    public void onFailure(GsonResult<List<MqPickItemPOJO>> model) {
                        isLoading = false;
                        finishRefresh();
                        super.onFailure(model);
                    }

                    // Each error callback ends the refresh spinner and the progress dialog before
                    // the base handling runs. Pages after the first also redraw the list, and
                    // timeout and connect errors step page back.
                    @Override
                    public void showLoginExpired() {
                        finishRefresh();
                        if (page != 1) {
                            if (goodsAdapter != null) {
                                goodsAdapter.notifyDataSetChanged();
                            }
                        }
                        super.showLoginExpired();
                    }

                    @Override
                    public void showTimeoutError() {
                        isLoading = false;
                        finishRefresh();
                        if (page != 1) {
                            if (goodsAdapter != null) {
                                goodsAdapter.notifyDataSetChanged();
                            }
                            // Load-more raises page before it sends the request. If page 3 fails,
                            // page goes back to 2, and the next load-more asks for page 3 again.
                            page--;
                        }
                        super.showTimeoutError();
                    }

                    @Override
                    public void showConnectError() {
                        isLoading = false;
                        finishRefresh();
                        if (page != 1) {
                            if (goodsAdapter != null) {
                                goodsAdapter.notifyDataSetChanged();
                            }
                            page--;
                        }
                        super.showConnectError();
                    }


                })
        );

    }

    public boolean isListScrolled() {
        // The first visible position is read from the inner RecyclerView. A null urvList counts as
        // not scrolled.
        return urvList != null && RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
    }

    /**
     * Besides scrolling, the listener's running scroll total is set back to zero so it matches the
     * new position.
     */
    public void scrollToTop() {
        if (urvList != null) {
            urvList.scrollToPosition(0);
        }
        if (scrollListener != null) {
            scrollListener.resetTotalYScrolled();
        }
    }

    private class LoadMoreListener extends GLBaseRecyclerViewScrollListener {

        public LoadMoreListener(ViewGroup lytParent) {
            super(lytParent);
        }


        @Override
        public void onLoadMore() {
            // 1: pull-to-refresh, 2: load more
            if (page == 1) {
                // An unqualified page here reads the listener's own inherited field, which holds
                // the load type. A type 1 (refresh) request sets the fragment's page back to 1 and
                // loads it.
                GLShopCarListFragment.this.page = 1;
                loadData();
            } else if (page == 2) {
                if (!isLoading) {
                    // A type 2 request raises the fragment's page by one and loads it, but only
                    // when no request is running.
                    GLShopCarListFragment.this.page++;
                    loadData();
                }
            }
        }
    }

    /**
     * The listener is flagged with no more data, and the footer is removed and the list redrawn.
     * Each step is skipped if its object hasn't been created yet.
     */
    private void showNoMore() {
        if (scrollListener != null) {
            scrollListener.setNoMore(true);
        }
        if (goodsAdapter != null) {
            goodsAdapter.removeFooterView();
            goodsAdapter.notifyDataSetChanged();
        }

    }

    private void finishRefresh() {
        if (scrollListener != null) {
            scrollListener.setLoading(false);
        }
        ProgressDialogHelper.dismissProgress(activity);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

}
