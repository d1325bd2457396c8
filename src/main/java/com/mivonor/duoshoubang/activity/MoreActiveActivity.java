/*
 * Shows a pull-to-refresh list of activity entries fetched from a URL passed in the launching
 * Intent, with optional paging and sharing driven by flags inside that URL. readIntentExtras reads
 * the extras and URL flags, then initView builds the list, works out the starting page from the
 * URL's page= value and calls loadData. Pull-to-refresh and scrolling to the end both go through
 * PageScrollListener.onLoadMore, which sets the shared mPage and calls loadData. The response
 * callbacks replace the list on page 1 or append otherwise, and finishLoading resets the dialog,
 * refresh header and loading flag.
 */
package com.mivonor.duoshoubang.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.GLMoreActiveAdapter;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.duoshoubang.helper.UrlParamUtil;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.GLMoreActiveDataItem;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.mivonor.duoshoubang.ptr.PtrRefreshHandler;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.EventConstants;
import com.mivonor.duoshoubang.util.GLShareUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.util.StringUtil;
import com.mivonor.duoshoubang.view.TopBar;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MoreActiveActivity extends BaseActivity implements OnItemClickListener {


    //title
    @BindView(R.id.header)
    TopBar mTopBar;

    /**
     * Looked up in initView; finishLoading null-checks it because a load can finish before or
     * without the view.
     */
    private PtrClassicFrameLayout pflRefresh = null;

    private GLMoreActiveAdapter mAdapter = null;

    private String mUrl = null;

    /**
     * Width-to-height style ratio handed to the adapter and used as the fallback for items whose
     * own proportion is not positive; forced to 1.5 when the extra is missing or not positive.
     */
    private double mProportion = 0;

    /**
     * True only when the URL contains "allowShare=true"; it decides both whether the share icon
     * shows and whether shareRecommendList requests a link.
     */
    private boolean shareEnabled; //是否可以分享

    private String mTitle = null;

    /**
     * -1 means not supplied; loadData sends it only when it is positive and the URL does not
     * already name it.
     */
    private int authorImageType = -1;

    private GLShareUtil shareUtil;
    /**
     * Parsed only when sharing is allowed, so both stay null otherwise and may also be null if the
     * URL lacks them.
     */
    private String tabId, moduleId;

    /**
     * Sent with page-view tracking and copied into the view-page model passed to the detail
     * screen.
     */
    private String mPageTitle = "海外同步活动列表页";
    private GLViewPageDataModel mViewPageDataModel = null;
    private String mTabName = null;
    private String mModuleName = null;
    /**
     * Only set from the view-page model, so it stays 0 when no model was passed and is then still
     * sent, since loadData skips only -1.
     */
    private int pageRefer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_more_active;
    }

    @Override
    public void init() {
        readIntentExtras();
        initView();
    }

    /**
     * Share flags come from the URL before the other extras are read; the defaults for proportion
     * and title are applied after the bundle check, so they hold even with no extras at all.
     */
    protected void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mUrl = bundle.getString("param-value");
            shareEnabled = isShareAllowed(mUrl);
            if (shareEnabled) {
                tabId = parseTabId(mUrl);
                moduleId = parseModuleId(mUrl);
            }
            mProportion = bundle.getDouble("param-value1", 0);
            mTitle = bundle.getString("param-value2", "");
            authorImageType = bundle.getInt("param-value3", -1);

            // Null when the extra is absent, in which case tab name, module name and page refer
            // keep their defaults.
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
        if (mViewPageDataModel != null) {
            mTabName = mViewPageDataModel.getTabName();
            mModuleName = mViewPageDataModel.getModuleName();
            pageRefer = mViewPageDataModel.getPageRefer();
        }
        // For example a missing "param-value1" reads as 0 and becomes 1.5.
        if (mProportion <= 0) {
            mProportion = 1.5;
        }
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = ResourceUtil.getString(R.string.overseas_sync);
        }
    }

    /**
     * Must run after readIntentExtras, because it reads mUrl, mProportion, mTitle and
     * shareEnabled.
     */
    protected void initView() {

        //下拉刷新
        pflRefresh = (PtrClassicFrameLayout) findViewById(R.id.pflRefresh);

        UltimateRecyclerView recyclerView = (UltimateRecyclerView) findViewById(R.id.urvList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);

        //复用池
        {
            RecyclerView.RecycledViewPool pool = recyclerView.getRecycledPool();
            // Lets up to 15 views of item type 0 be kept for reuse; the pool is set back on the
            // view afterwards.
            pool.setMaxRecycledViews(0, 15);
            recyclerView.setRecycledPool(pool);
        }

        //标题栏
        initTopBar();

        //适配器
        mAdapter = new GLMoreActiveAdapter(activity, mProportion, null, this);
        mAdapter.setViewPageDataModel(mViewPageDataModel);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(mAdapter);
        mScrollListener = new PageScrollListener(pflRefresh);
        // Load-more is only switched on for paged URLs; otherwise only pull-to-refresh can trigger
        // a reload.
        if (mUrl.contains("page=")) {//有page时，启用上拉加载
            mScrollListener.setLoadMoreEnabled(true);
        } else {//没有page时，无上拉加载
            mScrollListener.setLoadMoreEnabled(false);
        }
        mScrollListener.setPauseGlideOnScroll(false);
        recyclerView.addOnScrollListener(mScrollListener);

        // Inflated against the list for layout params but not attached; onSuccess adds it only
        // when the first page is long enough.
        mFooterView = LayoutInflater.from(activity).inflate(R.layout.bottom_progressbar, recyclerView, false);

        //下拉刷新
        initRefresh();

        //显示加载框
        ProgressDialogHelper.showProgress(activity);

        // Takes the value after the first parameter containing "page=", e.g. "list?x=1&page=3"
        // gives 3; a blank or non-numeric value falls back to 1. If the start page is not 1, the
        // first response takes the append branch in onSuccess.
        if (mUrl.contains("page=")) {//判断是否是分页URL
            String[] params = mUrl.split("&");
            for (int i = 0; i < params.length; i++) {
                if (params[i].contains("page=")) {
                    String[] pageParams = params[i].split("=");
                    if (pageParams.length > 1) {
                        try {
                            mPage = Integer.parseInt(pageParams[1]);
                        } catch (Exception e) {
                            mPage = 1;
                        }
                    } else {
                        mPage = 1;
                    }
                    break;
                }
            }
        } else {
            mPage = 1;
        }

        //请求数据
        loadData(mPage);

        trackPageView();
    }

    private void trackPageView() {
        SensorsDataUtil.trackPageWithModel(activity, mPageTitle, mViewPageDataModel);
    }

    /**
     * ClickThrottle drops clicks that come too fast; back closes the screen and the right image
     * requests a share link.
     */
    @OnClick(value = {R.id.back, R.id.ivRightImg})
    void doClick(View v) {
        if (!ClickThrottle.isClickAllowed(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back: {
                finish();
                break;
            }
            case R.id.ivRightImg: {
                shareRecommendList();
                break;
            }
        }
    }

    private void initTopBar() {
        mTopBar.setTitleString(mTitle);
        // The click handler is bound regardless, but shareRecommendList checks shareEnabled again,
        // so a hidden icon cannot trigger a request.
        if (shareEnabled) {
            mTopBar.setRightImgRes(R.drawable.icon_zhuan_fa);
        }
    }

    private void initRefresh() {
        pflRefresh.disableWhenHorizontalMove(true);
        // A pull during a running load is ignored; otherwise the listener page is reset to 1 and
        // marked loading before onLoadMore, which then reloads from mPage 1.
        pflRefresh.setPtrHandler(new PtrRefreshHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (!mScrollListener.isLoading()) {
                    mScrollListener.page = 1;
                    mScrollListener.setLoading(true);
                    mScrollListener.onLoadMore();
                }
            }
        });
    }

    /**
     * Called on every outcome so the progress dialog closes, the refresh animation ends and the
     * loading flag clears, letting the next refresh or load-more start.
     */
    private void finishLoading() {
        ProgressDialogHelper.dismissProgress(activity);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
        if (mScrollListener != null) {
            mScrollListener.setLoading(false);
        }
    }

    /**
     * Marks the scroll listener as having no further pages.
     */
    private void showNoMore() {
        if (mScrollListener != null) {
            mScrollListener.setNoMore(true);
        }
    }

    private PageScrollListener mScrollListener = null;

    private View mFooterView = null;
    private int mPage = 1;

    //请求数据
    private void loadData(int page) {
        // Puts the current page number into mUrl; if that yields nothing, loading is ended and the
        // adapter redrawn without a request.
        String urlStr = StringUtil.replacePageParam(mUrl, page);
        isShareAllowed(urlStr);
        if (TextUtils.isEmpty(urlStr)) {
            finishLoading();
            mAdapter.notifyDataSetChanged();
            return;
        }

        String authorImageTypeFlag = "authorImageType";
        int authorIndex = urlStr.indexOf(authorImageTypeFlag);
        // Insertion order is kept, and the URL's own parameters are merged last, so any same-named
        // key from the URL replaces the value put here.
        Map<String, Object> params = new LinkedHashMap<>();

        if (authorImageType > 0 && authorIndex == -1) {
            params.put("authorImageType", authorImageType);
        }
        if (!TextUtils.isEmpty(mTabName)) {
            params.put("tabName", mTabName);
        }
        if (!TextUtils.isEmpty(mModuleName)) {
            params.put("fromModuleName", mModuleName);
        }

        if (pageRefer != -1) {
            params.put("pageRefer", pageRefer);
        }

        params.putAll(UrlParamUtil.getUrlParams(urlStr));

        // The request path comes from the URL and the parameters go through ApiClient.buildParams;
        // the call runs on the io scheduler, callbacks arrive on the main thread, and
        // addSubscription registers it with the base activity.
        addSubscription(ApiClient.getInstance().getService()
                .getActiveList(UrlParamUtil.getUrlPath(urlStr), ApiClient.buildParams(activity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<HomeBaseBean>>(activity) {
                    @Override
                    public void onSuccess(GsonResult<List<HomeBaseBean>> result) {
                        super.onSuccess(result);
                        List<HomeBaseBean> list = result.getModel();
                        // On the first page the footer is added only for a paged URL with more
                        // than 4 items: 4 items means no more pages, 5 adds the footer.
                        if (mPage == 1) {
                            //添加底部视图
                            if(list == null || list.size() <= 4 || !mUrl.contains("page=")) {
                                showNoMore();
                            } else {
                                mAdapter.addFooterView(mFooterView);
                            }
                            if (mAdapter != null) {
                                mAdapter.clear();
                                mAdapter.addActiveItems(list);
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // For later pages an empty result switches to the no-more footer;
                            // otherwise the inserted range runs from the old count, e.g. 11 before
                            // and 21 after notifies 10 items at position 11.
                            boolean isEmpty = CollectionUtils.isCollectionEmpty(list);
                            if (isEmpty) {
                                showNoMore();
                                mAdapter.showNoMoreFooter();
                            }
                            int index = mAdapter.getItemCount();
                            if (isEmpty) {//底部视图没有展示数据，此时获取到的总数是包括底部视图的
                                index--;
                            }
                            if (!isEmpty) {
                                mAdapter.addActiveItems(list);
                                mAdapter.notifyItemRangeInserted(index, mAdapter.getItemCount() - index);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        finishLoading();
                    }

                    @Override
                    public void showLoginExpired() {
                        // Unlike the error callbacks below, mPage is left unchanged here.
                        finishLoading();
                        if (mPage != 1) {
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        super.showLoginExpired();
                    }

                    @Override
                    public void onFailure(GsonResult<List<HomeBaseBean>> result) {
                        // Rolling mPage back makes the next load-more ask for the same page again;
                        // page 1 is never decremented.
                        finishLoading();
                        if (mPage != 1) {
                            mPage--;
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        super.onFailure(result);
                    }

                    @Override
                    public void showTimeoutError() {
                        finishLoading();
                        if (mPage != 1) {
                            mPage--;
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        super.showTimeoutError();
                    }

                    @Override
                    public void showConnectError() {
                        finishLoading();
                        if (mPage != 1) {
                            mPage--;
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        super.showConnectError();
                    }
                }));
    }

    @Override
    public void onClickItem(int position, View view) {
        switch (view.getId()) {
            case R.id.flView:
			case R.id.ivOvserseaActivePic: {
                GLMoreActiveDataItem dataItem = (GLMoreActiveDataItem) mAdapter.getItem(position);
                HomeBaseBean item = dataItem.mActivityListPOJO;
                String urlStr = item.getRequestUrl();
                double proportion = item.getProportion();
                if (!TextUtils.isEmpty(urlStr)) {
                    if (proportion <= 0) {
                        proportion = mProportion;
                    }
                    GLViewPageDataModel viewPageDataModel = mViewPageDataModel.copy(mPageTitle);
                    ActivityNavigator.openActiveDetail(activity, item.getActId(), proportion, urlStr, viewPageDataModel);
                }
                break;
            }
        }
    }

    /**
     * Builds a type-3 link with an empty actId through the shared GLShareUtil and records a share
     * event.
     */
    private void share() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("type", 3);
        params.put("actId", "");
        if (shareUtil == null) {
            shareUtil = new GLShareUtil(activity);
        }
        shareUtil.setShareEventId("ShowDetail");
        shareUtil.createLink(params);
        EventConstants.onEventWithParam(activity, "ShowDetail", "Interaction", "分享");
    }

    /**
     * Creates GLShareUtil on first use and requests a recommend-list link for the tab and module
     * parsed from the URL.
     */
    private void shareRecommendList() {
        if (shareUtil == null) {
            shareUtil = new GLShareUtil(this);
        }
        if (shareEnabled) {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("tabId", tabId);
            params.put("moduleId", moduleId);
            shareUtil.requestShareLink("link/create_recommend_list_link.html", params);
        }
    }

    /**
     * Plain substring test, so the flag counts anywhere in the string; a null URL means no
     * sharing.
     */
    private boolean isShareAllowed(String urlString) {
        if (urlString == null) {
            return false;
        }
        String flag = "allowShare=true";
        int index = urlString.indexOf(flag);
        boolean isShareAllowed = index != -1;
        return isShareAllowed;
    }

    /**
     * Returns the text between the first "tabId=" and the next "&", e.g. "x?tabId=7&moduleId=9"
     * gives "7"; a missing or trailing "tabId=" yields null.
     */
    private String parseTabId(String urlString) {
        String[] params = urlString.split("tabId=");
        if (params == null || params.length < 2) {
            return null;
        }
        String[] temp = params[1].split("&");
        return temp[0];
    }

    /**
     * Same rule as parseTabId for "moduleId=", e.g. "x?tabId=7&moduleId=9" gives "9".
     */
    private String parseModuleId(String urlString) {
        String[] params = urlString.split("moduleId=");
        if (params == null || params.length < 2) {
            return null;
        }
        String[] temp = params[1].split("&");
        return temp[0];
    }

    /**
     * The adapter is released before the base class tears the activity down.
     */
    @Override
    protected void onDestroy() {
        if (mAdapter != null) {
            mAdapter.release();
        }
        super.onDestroy();
    }

    /**
     * The base listener sets page to 1 for a reload and 2 for the next page; onLoadMore maps these
     * onto mPage and ignores any other value.
     */
    private class PageScrollListener extends GLBaseRecyclerViewScrollListener {
        public PageScrollListener(ViewGroup refreshView) {
            super(refreshView);
        }

        @Override
        public void onLoadMore() {
            if (page == 1) {
                mPage = 1;
                loadData(mPage);
            } else if (page == 2) {
                mPage++;
                loadData(mPage);
            }
        }
    }

}
