/*
 * Shows a paged, two-column staggered grid of HomeBaseBean items fetched for the maskKey passed in
 * the intent, with pull-to-refresh and load-more. init reads the intent, builds the list, then
 * starts the first load through onRefresh. Refreshes and load-more both go through
 * RefreshLoadListener.onLoadMore, whose inherited page value picks the kind of load, and every
 * request is answered through loadData's subscriber. The activity's own page field is the page
 * number sent to the server; it is raised before a load-more request and lowered again when that
 * request fails. The listener's loading flag, cleared in finishRefresh, blocks overlapping
 * requests, and firstLoad lets only the first response change the reload view's status.
 */
package com.mivonor.duoshoubang.activity;

import android.content.Intent;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.OnClick;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.RecommendMoreAdapter;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.ultimaterecyclerview.GLStaggeredSpacesItemDecorationHome;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.RecyclerViewUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.GLReloadView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class RecommendMoreActivity extends BaseActivity {
    private PtrClassicFrameLayout pflRefresh = null;
    private UltimateRecyclerView urvList = null;
    private RecommendMoreAdapter adapter;
    /**
     * 分页数,第一页从1开始
     */
    private int page = 1;
    private GLReloadView llReloadView = null;
    /**
     * Besides driving load-more from scroll events, its loading flag and page value are the state
     * that every refresh path checks and sets.
     */
    private RefreshLoadListener refreshListener;
    /**
     * Sent with every page request; it is null if the intent lacks the extra.
     */
    private String mMaskKey;
    private GLViewPageDataModel mViewPageDataModel;
    /**
     * Progress footer, removed when a later page comes back empty and added again by the next
     * non-empty first page.
     */
    private View mFooterView;
    /**是否首次加载*/
    private boolean firstLoad = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recommend_more;
    }

    @Override
    public void init() {
        parseIntent();
        initView();
    }

    /**
     * Used only as the argument to the view-page model copy handed to the adapter.
     */
    private String title = "热销商品列表";

    /**
     * 点击事件
     */
    @OnClick(value = { R.id.back })
    void doClick(View view) {
        if (ClickThrottle.isClickAllowed(view)) {
            switch (view.getId()) {
                case R.id.back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * initView calls copy on the model read here, so the intent must carry the
     * param-value-viewpage extra.
     */
    protected void parseIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        }
        mMaskKey = intent.getStringExtra("maskKey");
        mViewPageDataModel = (GLViewPageDataModel) intent.getSerializableExtra("param-value-viewpage");
    }

    /**
     * 初始化数据
     */
    protected void initView() {
        llReloadView = findViewById(R.id.llReloadView);
        // Status 1000 is set before any request; the first success switches it to 1001 and the
        // first failure of any kind to 1002.
        llReloadView.setViewByStatus(1000);
        pflRefresh = findViewById(R.id.pflRefresh);
        urvList = findViewById(R.id.urvList);
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        GLViewPageDataModel model = mViewPageDataModel.copy(title);
        adapter = new RecommendMoreAdapter(activity, model);
        // Two vertical columns, where each item takes the height its content gives it.
        final int spanCount = 2;
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        urvList.setLayoutManager(layoutManager);
        urvList.setAdapter(adapter);
        refreshListener = new RefreshLoadListener(pflRefresh);
        refreshListener.setLoadMoreEnabled(true);
        refreshListener.setPauseGlideOnScroll(false);
        urvList.addOnScrollListener(refreshListener);
        // The same 8dp gap, converted to pixels, is passed for both spacing arguments of the
        // decoration.
        int offset = DeviceUtil.dp2px(8.0F);
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecorationHome(offset, offset));
        // The empty view's text is set once here, then the view stays hidden until a first page
        // comes back empty.
        View emptyView = urvList.getEmptyView();
        if (emptyView != null) {
            TextView tvEmptyText = (TextView) ResourceUtil.findViewByIdSafe(emptyView, R.id.tvEmptyText);
            tvEmptyText.setText(ResourceUtil.getString(R.string.nothing_find_goods));
        }
        urvList.hideEmptyView();
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The list is passed as parent only to give the footer its layout params; it is not
        // attached, because the adapter holds the footer.
        mFooterView = inflater.inflate(R.layout.bottom_progressbar, urvList, false);
        adapter.addFooterView(mFooterView);
        setupRefresh();
        // The progress dialog shown before the first load is dismissed in finishRefresh.
        ProgressDialogHelper.showProgress(activity);
        onRefresh();
    }

    /**
     * 设置刷新
     */
    private void setupRefresh() {
        pflRefresh.disableWhenHorizontalMove(true);
        pflRefresh.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The loading flag blocks a second request while one is running. Pull-to-refresh
                // uses load type 1, so it restarts from page 1.
                if (!refreshListener.isLoading()) {
                    refreshListener.page = 1;
                    refreshListener.setLoading(true);
                    refreshListener.onLoadMore();
                }
            }
        });
    }

    /**
     * Each call sends the current page and maskKey, so callers must set page first; results go to
     * setData, and the failure handlers undo a load-more's page increment.
     */
    private void loadData() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", page);
        params.put("maskKey", mMaskKey);
        addSubscription(ApiClient.getInstance().getService().fetchHomeBeanListW("salesstatus/share_sales_status_list.html", ApiClient.buildParams(activity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<HomeBaseBean>>(activity) {
                    @Override
                    public void onSuccess(GsonResult<List<HomeBaseBean>> result) {
                        super.onSuccess(result);
                        // finishRefresh runs before setData, so the loading flag is already clear
                        // while the new items are laid out.
                        finishRefresh();
                        setData(result.getModel());
                        if (firstLoad) {
                            firstLoad = false;
                            llReloadView.setViewByStatus(1001);
                        }
                    }

                    @Override
                    public void onFailure(GsonResult<List<HomeBaseBean>> result) {
                        /*首次加载失败*/
                        if (firstLoad) {
                            llReloadView.setViewByStatus(1002);
                            firstLoad = false;
                        }
                        finishRefresh();
                        // After a later page fails, the page number is rolled back so the next
                        // load-more asks for the same page again: a failed request for page 3
                        // leaves page at 2, and the next increment sends 3 again. A failed first
                        // page keeps page at 1.
                        if (page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (page != 1) {
                            page--;
                        }
                        super.onFailure(result);
                    }

                    @Override
                    public void showTimeoutError() {
                        /*首次加载失败*/
                        if (firstLoad) {
                            llReloadView.setViewByStatus(1002);
                            firstLoad = false;
                        }
                        finishRefresh();
                        if (page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (page != 1) {
                            page--;
                        }
                        super.showTimeoutError();
                    }

                    @Override
                    public void showConnectError() {
                        /*首次加载失败*/
                        if (firstLoad) {
                            llReloadView.setViewByStatus(1002);
                            firstLoad = false;
                        }
                        finishRefresh();
                        if (page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (page != 1) {
                            page--;
                        }
                        super.showConnectError();
                    }

                    @Override
                    public void showLoginExpired() {
                        /*首次加载失败*/
                        if (firstLoad) {
                            llReloadView.setViewByStatus(1002);
                            firstLoad = false;
                        }
                        finishRefresh();
                        if (page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.showLoginExpired();
                    }
                }));
    }

    /**
     * A null list changes nothing. Page 1 replaces the adapter's content; an empty first page
     * shows the empty view and sets the listener's noMore flag, otherwise the empty view is hidden
     * and the footer is added. A later page is appended and only the inserted range is notified,
     * so a count of 10 before and 20 after notifies 10 insertions from position 10. An empty later
     * page adds the no-more item and drops the footer.
     */
    private void setData(List<HomeBaseBean> list) {
        if (list != null) {
            final boolean isListEmpty = CollectionUtils.isCollectionEmpty(list);
            if (page == 1) {
                // 设置data
                if (hasListItems()) {
                    scrollListToTop();
                }
                adapter.clear();
                adapter.addHomeBeans(list);

                if (isListEmpty) {
                    enableLoadMore();
                    //设置空数据
                    urvList.showEmptyView();
                    adapter.notifyDataSetChanged();
                } else {
                    urvList.hideEmptyView();
                    adapter.addFooterView(mFooterView);
                    if (hasListItems()) {
                        scrollListToTop();
                    }
                    //刷新数据
                    adapter.notifyDataSetChanged();
                }
            } else {
                int oldCount;
                if (isListEmpty) {
                    enableLoadMore();
                    adapter.addNoMoreItem();
                    adapter.removeFooterView();
                    oldCount = adapter.getItemCount();
                } else {
                    oldCount = adapter.getItemCount();
                    adapter.addHomeBeans(list);
                }
                if (!isListEmpty) {
                    adapter.notifyItemRangeInserted(oldCount, adapter.getItemCount() - oldCount);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Returns true only when the list exists and its first visible position is not 0, so callers
     * scroll to the top only when the list isn't already there.
     */
    private boolean hasListItems() {
        return urvList != null && RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
    }

    /**
     * Sets the listener's noMore flag to true and redraws the list.
     */
    private void enableLoadMore() {
        if (refreshListener != null) {
            refreshListener.setNoMore(true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新完毕
     */
    private void finishRefresh() {
        if (refreshListener != null) {
            refreshListener.setLoading(false);
        }
        ProgressDialogHelper.dismissProgress(activity);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    /**
     * 刷新数据
     */
    private void onRefresh() {
        // Ignored while a request is running; otherwise it starts a first-page load the same way
        // pull-to-refresh does.
        if (!refreshListener.isLoading()) {
            refreshListener.page = 1;
            refreshListener.setLoading(true);
            refreshListener.onLoadMore();
        }
    }

    /**
     * load type 1 resets page to 1 and scrolls to the top. load type 2 increments page and shows
     * progress. Any other value does nothing.
     */
    private class RefreshLoadListener extends GLBaseRecyclerViewScrollListener {

        /**
         * The container passed here is the pull-to-refresh layout.
         */
        public RefreshLoadListener(ViewGroup container) {
            super(container);
        }

        /**
         * Inside this class the bare page is the field inherited from the listener base, not the
         * activity's page, which is reached through RecommendMoreActivity.this.
         */
        @Override
        public void onLoadMore() {
            if (page == 1) {
                RecommendMoreActivity.this.page = 1;
                // A first-page load scrolls to the top before requesting, so the replaced content
                // starts at position 0.
                scrollListToTop();
                loadData();
            } else if (page == 2) {
                // The activity's page number goes up before the request and is rolled back by the
                // failure handlers in loadData.
                RecommendMoreActivity.this.page++;
                ProgressDialogHelper.showProgress(activity);
                loadData();
            }
        }
    }

    /**
     * Besides scrolling, the listener's accumulated vertical scroll is reset so its tracking
     * starts from the top again.
     */
    private void scrollListToTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (refreshListener != null) {
            refreshListener.resetTotalYScrolled();
        }
    }
}
