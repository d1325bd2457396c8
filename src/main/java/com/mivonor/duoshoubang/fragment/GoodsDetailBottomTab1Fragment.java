/*
 * Shows the lower part of a goods detail screen as a two-column staggered list, made of detail
 * items followed by recommendation pages fetched 20 at a time, with a price history per SKU and
 * translation of an item on request. initView reads the arguments and builds the list. In slide
 * mode it also fetches the default SKU's price history and, 500 ms later, the first page;
 * otherwise the host starts the first page through requestInitialLoad or loadIfPending. The page
 * field is shared by loadPage, its response handlers and the scroll listener: on page 1 the list
 * is replaced, and on later pages items are appended. All three requests send the same optional
 * analytics parameters, cached from the copied view-page model.
 */
package com.mivonor.duoshoubang.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.GLImageAndTextAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.listener.TimerListener;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GoodsDetailMorePOJO;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.ItemSkuPOJO;
import com.mivonor.duoshoubang.pojo.ItemTransPOJO;
import com.mivonor.duoshoubang.pojo.SkuHistoryPricePOJO;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.ultimaterecyclerview.GLStaggeredSpacesItemDecorationHome;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.RecyclerViewUtil;
import com.mivonor.duoshoubang.view.GLDetailHistoryPriceView;
import com.mivonor.duoshoubang.view.GLReloadView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Passed to the adapter both as the item click listener and as the history price callback, so
 * clicks on translation buttons and size choices come back here.
 */
public class GoodsDetailBottomTab1Fragment extends BaseFragment implements OnItemClickListener, GLDetailHistoryPriceView.OnHistoryPriceCallback {

    @BindView(R.id.urvList)
    UltimateRecyclerView urvList;
    @BindView(R.id.llReloadView)
    GLReloadView llReloadView;

    /**
     * Sent as shareId in every request and, when a view-page model exists, also used as its
     * referId.
     */
    private long shareId = 0;
    private long mItemId = 0;
    private ItemSkuPOJO mItemSkuPOJO = null;
    /**
     * In slide mode, loading starts by itself in initView and scroll visibility changes are
     * forwarded to visibilityListener; otherwise the host must start the first load.
     */
    private boolean slideLoadingData = false;
    /**
     * Static, so it is shared by every instance of this fragment and overwritten by each
     * successful page response, whichever page or instance made it.
     */
    public static GoodsDetailMorePOJO moreDetail;
    private GLViewPageDataModel mViewPageDataModel = null;
    /**
     * These five values are cached from the view-page model in readArguments. Null, empty or -1
     * values are left out of request parameters.
     */
    private String tabName = null;
    private String moduleName = null;
    private int pageRefer = -1;
    private String pushId = null;
    private long referId = -1;
    private TimerListener visibilityListener = null;
    /**
     * Set by readArguments and requestInitialLoad, and consumed once by loadIfPending, so repeated
     * loadIfPending calls fetch page 1 only once per request.
     */
    private boolean pendingLoad = false;
    /**
     * True from the start of a first-page load until a page-1 success. While it is true,
     * loadIfPending shows no second progress dialog, and error paths switch the reload view to
     * status 1002.
     */
    private boolean loadingFirstPage = false;

    private GLImageAndTextAdapter adapter = null;
    private View mFooterView = null;
    private PagingScrollListener scrollListener = null;
    /**
     * Starts at 1. loadIfPending, the reload click and load type 1 reset it to 1; load type 2
     * raises it; timeout and connect errors on later pages lower it again.
     */
    private int page = 1;

    /**
     * The argument keys written here must match those read in readArguments. The SKU data and the
     * view-page model travel as Serializable, so the fragment works on deserialized objects.
     */
    public static GoodsDetailBottomTab1Fragment newInstance(long shareId, long itemId, ItemSkuPOJO skuPOJO, boolean isSlide, GLViewPageDataModel viewPageDataModel) {
        GoodsDetailBottomTab1Fragment fragment = new GoodsDetailBottomTab1Fragment();
        Bundle args = new Bundle();
        args.putLong("shareId", shareId);
        args.putLong("itemId", itemId);
        args.putBoolean("isSlideLoadingData", isSlide);
        args.putSerializable("itemSkuPOJO", skuPOJO);
        args.putSerializable("viewPageDataModel", viewPageDataModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_detial_bottom_tab1;
    }

    @Override
    public void initView(View v) {
        // Arguments must be read before setupRecyclerView, because the adapter is built with
        // mViewPageDataModel.
        readArguments();
        llReloadView.setViewByStatus(1000);
        setupRecyclerView();
        if (slideLoadingData) {
            loadDefaultSku();
            // The first page is requested 500 ms after the price history, on the main thread's
            // Handler. When this runs, pendingLoad is already true from readArguments, so
            // loadIfPending proceeds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestInitialLoad();
                }
            }, 500);
        }
        setListener();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            shareId = args.getLong("shareId");
            mItemId = args.getLong("itemId");
            slideLoadingData = args.getBoolean("isSlideLoadingData");
            mItemSkuPOJO = (ItemSkuPOJO) args.getSerializable("itemSkuPOJO");
            mViewPageDataModel = (GLViewPageDataModel) args.getSerializable("viewPageDataModel");
        }
        // The model is copied before pageRefer and referId are overridden, which leaves the
        // caller's instance unchanged. Because pageRefer is forced to 12 and referId to shareId,
        // both are always sent when a model is present, and both stay -1 (left out) when it is
        // absent.
        if (mViewPageDataModel != null) {
            mViewPageDataModel = mViewPageDataModel.copy("商品详情页");
            mViewPageDataModel.setPageRefer(12);
            mViewPageDataModel.setReferId(shareId);

            tabName = mViewPageDataModel.getTabName();
            moduleName = mViewPageDataModel.getModuleName();
            pageRefer = mViewPageDataModel.getPageRefer();
            pushId = mViewPageDataModel.getPushId();
            referId = mViewPageDataModel.getReferId();
        }
        // Always set, so the first loadIfPending call after creation fetches page 1 even in slide
        // mode.
        pendingLoad = true;
    }

    public void setVisibilityListener(TimerListener l) {
        visibilityListener = l;
    }

    public void requestInitialLoad() {
        pendingLoad = true;
        loadIfPending();
    }

    /**
     * Does nothing unless pendingLoad is set. Otherwise it shows a progress dialog (unless a
     * first-page load is already marked) and requests page 1, whose response replaces the list.
     */
    public void loadIfPending() {
        if (pendingLoad) {
            pendingLoad = false;
            if (!loadingFirstPage) {
                ProgressDialogHelper.showProgress(mActivity);
            }
            loadingFirstPage = true;
            page = 1;
            loadPage(page);
        }
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public void setItemId(long itemId) {
        this.mItemId = itemId;
    }

    /**
     * Only replaces the SKU data unless shouldRefreshHistoryPrice is set; in that case the price
     * history of the new data's default SKU is fetched.
     */
    public void updateSku(ItemSkuPOJO skuPOJO, boolean shouldRefreshHistoryPrice) {
        this.mItemSkuPOJO = skuPOJO;
        if (shouldRefreshHistoryPrice) {
            loadDefaultSku();
        }
    }

    /**
     * Resetting the accumulated vertical scroll keeps the listener's show/hide decisions in step
     * with the list being back at the top.
     */
    public void scrollToTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (scrollListener != null) {
            scrollListener.resetTotalYScrolled();
        }
    }

    /**
     * False when the view is not bound yet or when position 0 is the first visible item.
     */
    public boolean canScrollUp() {
        return urvList != null && RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
    }

    /**
     * No request is made when no SKU data was given or when it has no default SKU.
     */
    private void loadDefaultSku() {
        if (mItemSkuPOJO != null) {
            loadSkuPriceHistory(mItemSkuPOJO.getDefaultSku());
        }
    }

    /******************************************************
     *                      初始化数据
     *****************************************************/

    public void loadSkuPriceHistory(ItemSkuPOJO.ItemSku sku) {
        if (sku != null) {
            loadHistoryPrice(shareId, sku);
        }
    }

    private void setupRecyclerView() {
        // A two-column vertical staggered grid with 8 dp spacing. The footer is inflated with
        // attachToRoot false, because it is only attached later through the adapter when the first
        // page has more than 4 recommendations.
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        adapter = new GLImageAndTextAdapter(mActivity, mViewPageDataModel, this, this);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        urvList.setLayoutManager(layoutManager);
        urvList.setAdapter(adapter);

        // The listener calls onLoadMore when the user scrolls near the end. disableLoadMore later
        // sets its no-more flag, and hideLoading clears its loading flag after each response.
        scrollListener = new PagingScrollListener(null);

        scrollListener.setLoadMoreEnabled(true);
        urvList.addOnScrollListener(scrollListener);

        urvList.enableLoadMore();

        //添加Margin
        int paddingValue = DeviceUtil.dp2px(8.0F);
        urvList.addItemDecoration(new GLStaggeredSpacesItemDecorationHome(paddingValue, paddingValue));

        scrollListener.setVisibilityCallback(new GLBaseRecyclerViewScrollListener.VisibilityCallback() {
            @Override
            public void onShow() {
                if (slideLoadingData && visibilityListener != null){
                    visibilityListener.onValueChanged(View.VISIBLE);
                }
            }

            @Override
            public void onHide() {
                if (slideLoadingData && visibilityListener != null){
                    visibilityListener.onValueChanged(View.GONE);
                }
            }
        });

        mFooterView = LayoutInflater.from(mActivity).inflate(R.layout.bottom_progressbar, urvList, false);
    }

    /**
     * Requests one page of 20 items. The response branches on the fragment's current page value at
     * the time it arrives, not on the argument.
     */
    private void loadPage(int page) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("pageType", 1);
        params.put("shareId", shareId);
        params.put("page", page);
        params.put("limit", 20);

        if (!TextUtils.isEmpty(tabName)) {
            params.put("tabName", tabName);
        }
        if (!TextUtils.isEmpty(moduleName)) {
            params.put("fromModuleName", moduleName);
        }
        if (pageRefer != -1) {
            params.put("pageRefer", pageRefer);
        }
        if (!TextUtils.isEmpty(pushId)) {
            params.put("pushId", pushId);
        }
        if (referId != -1) {
            params.put("referId", referId);
        }

        Subscription subscription = ApiClient.getInstance().getApiService().getGoodsDetailMore("item/item_more_detail.html", ApiClient.buildParams(mActivity, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<GoodsDetailMorePOJO>(mActivity) {
                    @Override
                    public void onSuccess(GsonResult<GoodsDetailMorePOJO> response) {
                        super.onSuccess(response);
                        ProgressDialogHelper.dismissProgress(mActivity);
                        moreDetail = response.getModel();
                        List<HomeBaseBean> recommendList = moreDetail.getRecommendList();
                        boolean isRecommendListEmpty = CollectionUtils.isCollectionEmpty(recommendList);
                        // First page: the list is rebuilt from the detail model. With 5 or more
                        // recommendations and load-more still enabled, the footer is added; with 0
                        // to 4, or with load-more disabled, no footer is shown and later pages are
                        // no longer requested.
                        if (GoodsDetailBottomTab1Fragment.this.page == 1) {
                            adapter.clear();
                            adapter.addDetailItems(moreDetail);
                            if (isRecommendListEmpty) {
                                disableLoadMore();
                            } else {
                                if (scrollListener.isLoadMoreEnabled()) {
                                    //过滤掉不足一页的Footer显示
                                    if (recommendList.size() > 4) {
                                        adapter.addFooterView(mFooterView);
                                    } else {
                                        disableLoadMore();
                                    }
                                } else {
                                    disableLoadMore();
                                }
                            }

                            // then notify
                            adapter.notifyDataSetChanged();

                            // Only a page-1 success clears the first-page flag and switches the
                            // reload view to status 1001.
                            if (loadingFirstPage) {
                                loadingFirstPage = false;
                                llReloadView.setViewByStatus(1001);
                            }
                        } else {
                            // An empty later page ends paging and removes the footer before the
                            // item count is read.
                            if (isRecommendListEmpty) {
                                disableLoadMore();
                                adapter.removeFooterView();
                            }

                            // Example: with 22 items, a 20-item page is reported as inserted at
                            // positions 22 to 41.
                            int lastPosition = adapter.getItemCount();
                            //手动修正位置
                            int position = isRecommendListEmpty ? lastPosition -1 : lastPosition;
                            adapter.addRecommendItems(recommendList);

                            // then notify
                            // Notifying follows right after the items are added. An empty
                            // page gets a full refresh because the footer was removed as well.
                            if (!isRecommendListEmpty) {
                                adapter.notifyItemRangeInserted(position, recommendList.size());
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        hideLoading();
                    }

                    @Override
                    public void showLoginExpired() {
                        // Login expiry and other failures on later pages refresh the list but
                        // leave page as it is. Timeout and connect errors below also lower page,
                        // so the next load-more asks for the same page again.
                        if (GoodsDetailBottomTab1Fragment.this.page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        if (loadingFirstPage) {
                            llReloadView.setViewByStatus(1002);
                        }
                        hideLoading();
                        super.showLoginExpired();
                    }

                    @Override
                    public void onFailure(GsonResult<GoodsDetailMorePOJO> response) {
                        if (GoodsDetailBottomTab1Fragment.this.page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        if (loadingFirstPage) {
                            llReloadView.setViewByStatus(1002);
                        }
                        hideLoading();
                        super.onFailure(response);
                    }

                    @Override
                    public void showTimeoutError() {
                        if (GoodsDetailBottomTab1Fragment.this.page != 1 && adapter != null) {
                            GoodsDetailBottomTab1Fragment.this.page--;
                            adapter.notifyDataSetChanged();
                        }

                        if (loadingFirstPage) {
                            llReloadView.setViewByStatus(1002);
                        }
                        hideLoading();
                        super.showTimeoutError();
                    }

                    @Override
                    public void showConnectError() {
                        if (GoodsDetailBottomTab1Fragment.this.page != 1 && adapter != null) {
                            GoodsDetailBottomTab1Fragment.this.page--;
                            adapter.notifyDataSetChanged();
                        }

                        if (loadingFirstPage) {
                            llReloadView.setViewByStatus(1002);
                        }
                        hideLoading();
                        super.showConnectError();
                    }
                });

        addSubscription(subscription);
    }

    /**
     * Requests a translation and hands it to the adapter at the clicked position captured here.
     * Both outcomes close the progress dialog.
     */
    private void translateItem(final int position) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("shareId", shareId);
        params.put("itemId", mItemId);
        params.put("apiv", 3);
        params.put("pageType", 1);

        if (!TextUtils.isEmpty(tabName)) {
            params.put("tabName", tabName);
        }
        if (!TextUtils.isEmpty(moduleName)) {
            params.put("fromModuleName", moduleName);
        }
        if (pageRefer != -1) {
            params.put("pageRefer", pageRefer);
        }
        if (!TextUtils.isEmpty(pushId)) {
            params.put("pushId", pushId);
        }
        if (referId != -1) {
            params.put("referId", referId);
        }

        Subscription subscription = ApiClient.getInstance().getApiService().getItemTranslation("trans/item_trans.html", ApiClient.buildParams(mActivity, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<ItemTransPOJO>(mActivity) {
                    @Override
                    public void onSuccess(GsonResult<ItemTransPOJO> response) {
                        ProgressDialogHelper.dismissProgress(mActivity);
                        ItemTransPOJO model = response.getModel();
                        adapter.showTranslation(position, model);
                    }

                    @Override
                    public void onFailure(GsonResult<ItemTransPOJO> response) {
                        super.onFailure(response);
                        ProgressDialogHelper.dismissProgress(mActivity);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * The shareId parameter shadows the field. The adapter gets mItemSkuPOJO as it is when the
     * response arrives, together with the SKU that was requested.
     */
    private void loadHistoryPrice(long shareId, final ItemSkuPOJO.ItemSku sku) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("shareId", shareId);
        params.put("skuId", sku.getId());
        params.put("pageType", 1);

        if (!TextUtils.isEmpty(tabName)) {
            params.put("tabName", tabName);
        }
        if (!TextUtils.isEmpty(moduleName)) {
            params.put("fromModuleName", moduleName);
        }
        if (pageRefer != -1) {
            params.put("pageRefer", pageRefer);
        }
        if (!TextUtils.isEmpty(pushId)) {
            params.put("pushId", pushId);
        }
        if (referId != -1) {
            params.put("referId", referId);
        }

        // On failure only the progress dialog is closed, so the adapter keeps any price history it
        // already shows.
        Subscription subscription = ApiClient.getInstance().getApiService().getSkuHistoryPrice("search/item_his_price_search.html", ApiClient.buildParams(mActivity, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<SkuHistoryPricePOJO>(mActivity) {
                    @Override
                    public void onSuccess(GsonResult<SkuHistoryPricePOJO> response) {
                        ProgressDialogHelper.dismissProgress(mActivity);
                        if (adapter != null) {
                            adapter.updateHistoryPrice(response.getModel(), mItemSkuPOJO, sku);
                        }
                    }

                    @Override
                    public void onFailure(GsonResult<SkuHistoryPricePOJO> response) {
                        ProgressDialogHelper.dismissProgress(mActivity);
                    }
                });
        addSubscription(subscription);
    }

    /**
     * Clearing the listener's loading flag lets it call onLoadMore again on the next scroll.
     * Called after every page response, successful or not.
     */
    private void hideLoading() {
        if (scrollListener != null) {
            scrollListener.setLoading(false);
        }
        ProgressDialogHelper.dismissProgress(mActivity);
    }

    private void disableLoadMore() {
        if (scrollListener != null) {
            scrollListener.setNoMore(true);
        }
    }

    /******************************************************
     *                      事件监听
     *****************************************************/

    private void handleSkuSelection(ItemSkuPOJO.ItemSku sku) {
        //这里暂不处理
    }

    @Override
    public void onClickItem(int position, View view) {
        // Only clicks on the translation view start a request; other views are ignored.
        switch (view.getId()) {
            case R.id.tvTranslation:
                translateItem(position);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelectedSize(ItemSkuPOJO.ItemSku sku) {
        handleSkuSelection(sku);
    }

    /**
     *  设置view的监听
     */
    public void setListener() {
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                // Retry from the reload view: it repeats the first-page request and the default
                // SKU's price history, but shows a progress dialog only when there is no SKU data.
                llReloadView.setViewByStatus(1000);
                if (mItemSkuPOJO == null) {
                    ProgressDialogHelper.showProgress(mActivity);
                }
                loadingFirstPage = true;
                page = 1;
                loadPage(page);

                loadDefaultSku();
            }
        });

    }

    /**
     * Created with a null parent; it drives paging and the show/hide callbacks set in
     * setupRecyclerView.
     */
    private class PagingScrollListener extends GLBaseRecyclerViewScrollListener {

        public PagingScrollListener(ViewGroup parent) {
            super(parent);
        }

        // load type 1 reloads the first page, 2 loads the next page
        @Override
        public void onLoadMore() {
            if (page == 1) {
                // Resetting the fragment's counter to 1 makes the response take the replace
                // branch.
                GoodsDetailBottomTab1Fragment.this.page = 1;
                loadPage(GoodsDetailBottomTab1Fragment.this.page);
            } else if (page == 2){
                // Raised before the request, so the response takes the append branch. Other
                // load type values do nothing.
                GoodsDetailBottomTab1Fragment.this.page++;
                loadPage(GoodsDetailBottomTab1Fragment.this.page);
            }
        }

    }

}
