/*
 * Shows an activity detail page as a two-column staggered list: one header record is loaded first,
 * followed by pages of share items. loadPageData fetches the header from the link's path and query
 * or, when there is no link, by activity id. AuthorRecSubscriber then clears the adapter, adds
 * that record and decides whether paging may continue. LoadMoreScrollListener maps its page
 * counter onto these calls: page 1 reloads the header, and page 2 fetches the next share page
 * through loadShareList using reqShareListUrl from the header. The fields pageNo and firstLoad and
 * the listener's loading flag are shared across callbacks, and hideLoading must run after each
 * response before the next request can fire.
 */
package com.mivonor.duoshoubang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.GLActiveDetailAdapter;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.duoshoubang.helper.UrlParamUtil;
import com.mivonor.duoshoubang.pojo.AuthorRecPOJO;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.mivonor.duoshoubang.ptr.PtrRefreshHandler;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.ultimaterecyclerview.GLStaggeredSpacesItemDecoration;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.util.AdvertClickHandler;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.GLShareUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.util.StringUtil;
import com.mivonor.duoshoubang.view.GLFloatView;
import com.mivonor.duoshoubang.view.GLReloadView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 活动列表
 *
 */
public class ActiveDetailActivity extends BaseActivity implements GLActiveDetailAdapter.FooterClickListener {

    private PtrClassicFrameLayout pflRefresh = null;
    private UltimateRecyclerView urvList = null;
    private GLFloatView llFloatView = null;
    private GLReloadView llReloadView = null;

    /**
     * Drives both paging and the back-to-top button; its loading flag blocks overlapping requests
     * until hideLoading clears it.
     */
    private LoadMoreScrollListener scrollListener = null;
    private GLActiveDetailAdapter activeAdapter = null;

    /**
     * Activity id from the intent; it is replaced by the id in each loaded header and then used
     * for analytics and sharing.
     */
    private long activityId = 0;
    /**
     * Fallback proportion, applied when the loaded header reports zero or less.
     */
    private double defaultProportion = 0;
    /**
     * Link whose path and query, with the page number substituted, locate the header request; when
     * the substituted link is empty, the header is requested by id instead.
     */
    private String linkUrl = "";
    /**
     * Share-list URL taken from the loaded header; it stays empty until a header arrives, and
     * loadShareList ends paging while it is empty.
     */
    private String reqShareListUrl = "";

    private GLShareUtil shareUtil;

    /**
     * Page name passed to the float view, to the analytics call and to copies of the view-page
     * model.
     */
    private String pageRefer = "海外同步活动页";
    private GLViewPageDataModel mViewPageDataModel = null;
    private String tabName = null;
    private String moduleName = null;
    private String pushId = null;

    /**
     * Public statics mirroring the current id and date type so they can be read without an
     * instance; onDestroy resets both to null.
     */
    public static Long actId;

    public static String dateType;

    /**
     * Page of share items last requested, where 1 means the header page; load-more advances it and
     * a failed share-list request steps it back.
     */
    private int pageNo = 1;

    /**
     * True while the first load, or a reload from the error view, is pending; it decides whether a
     * response updates the reload view and sends the page-view event.
     */
    private boolean firstLoad = false;

    /**
     * Last header record received; it is null until the first success, so share() does nothing
     * before then.
     */
    private AuthorRecPOJO authorRec = null;

    /**
     * Progress footer inflated once and re-added to the adapter after each header load that has
     * shares.
     */
    private View mFooterView = null;

    @OnClick({R.id.back, R.id.ivRightImg})
    void doClick(View v) {
        // ClickThrottle gates both buttons, so a rejected click does nothing.
        if (ClickThrottle.isClickAllowed(v)) {
            switch (v.getId()) {
                case R.id.back:
                    this.finish();
                    break;
                case R.id.ivRightImg:
                    share();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_active_detail;
    }

    @Override
    public void init() {
        // Extras must be read before initView, because initView copies the view-page model and
        // fires the first request using the link and id.
        readIntentExtras();
        initView();
        setListener();
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing keys fall back to 0, 0 and an empty link, which routes loadPageData to the
            // id request.
            activityId = extras.getLong("param-value", 0);
            defaultProportion = extras.getDouble("param-value1", 0);
            linkUrl = extras.getString("param-value2", "");
            dateType = extras.getString("dateType", null);
            actId = activityId;
            mViewPageDataModel = (GLViewPageDataModel) extras.get("param-value-viewpage");
        }
        // Tab name, module name and push id come from this model and are added to every request
        // when non-empty.
        if (mViewPageDataModel != null) {
            tabName = mViewPageDataModel.getTabName();
            moduleName = mViewPageDataModel.getModuleName();
            pushId = mViewPageDataModel.getPushId();
        }
    }

    private void initView() {
        llReloadView = findViewById(R.id.llReloadView);
        // Status 1000 is set before each first load; a success later switches it to 1001 and a
        // failure to 1002.
        llReloadView.setViewByStatus(1000);

        pflRefresh = findViewById(R.id.pflRefresh);
        urvList = findViewById(R.id.urvList);
        llFloatView = findViewById(R.id.llFloatView);
        llFloatView.setStrPageRefer(pageRefer);

        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        // The adapter gets its own copy of the view-page model, with page refer set to 3.
        GLViewPageDataModel viewPage = mViewPageDataModel.copy(pageRefer);
        viewPage.setPageRefer(3);
        activeAdapter = new GLActiveDetailAdapter(activity, 1, viewPage, this);
        // Two spans in vertical orientation, since 1 equals StaggeredGridLayoutManager.VERTICAL.
        StaggeredGridLayoutManager lm = new StaggeredGridLayoutManager(2, 1);
        urvList.setLayoutManager(lm);
        urvList.setAdapter(activeAdapter);
        // The listener takes the pull-to-refresh layout; its onLoadMore is also the entry point
        // used by onRefresh.
        scrollListener = new LoadMoreScrollListener(pflRefresh);
        scrollListener.setPauseGlideOnScroll(false);
        urvList.addOnScrollListener(scrollListener);
        // The listener reports when the back-to-top button should appear or disappear, and the
        // float view is updated to match.
        scrollListener.setVisibilityCallback(new GLBaseRecyclerViewScrollListener.VisibilityCallback() {
            @Override
            public void onShow() {
                setBackTopVisibility(View.VISIBLE);
            }

            @Override
            public void onHide() {
                setBackTopVisibility(View.GONE);
            }
        });

        // 10dp spacing in both directions, converted to pixels for the item decoration.
        int halfHorizontalSpace = DeviceUtil.dp2px(10.0F);
        int halfVerticalSpace = DeviceUtil.dp2px(10.0F);
        GLStaggeredSpacesItemDecoration staggeredGridLayoutItemDecoration = new GLStaggeredSpacesItemDecoration(halfHorizontalSpace, halfVerticalSpace);
        urvList.addItemDecoration(staggeredGridLayoutItemDecoration);

        // Inflated with the list as parent but not attached, so the adapter can own it as its
        // footer.
        mFooterView = LayoutInflater.from(activity).inflate(R.layout.bottom_progressbar, urvList, false);
        activeAdapter.addFooterView(mFooterView);

        setupRefresh();

        // The dialog stays up until hideLoading runs from one of the response callbacks.
        ProgressDialogHelper.showProgress(activity);

        // Initial load: firstLoad is true and the page is 1, so the header response updates the
        // reload view and sends tracking.
        firstLoad = true;
        pageNo = 1;
        loadPageData(pageNo);
    }

    private void setListener() {
        // Action 1 from the float view scrolls to the top; other actions are ignored.
        llFloatView.setFloatViewClickListener(new GLFloatView.IFloatViewClickListener() {
            @Override
            public void onFloatViewClick(int action) {
                switch (action) {
                    case 1:
                        scrollToTop();
                        break;
                    default:
                        break;
                }
            }
        });

        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                // A retry from the error view repeats the initial-load sequence from initView.
                llReloadView.setViewByStatus(1000);

                ProgressDialogHelper.showProgress(activity);
                firstLoad = true;
                pageNo = 1;
                loadPageData(pageNo);
            }
        });
    }

    /**
     * Sends a page-view event with the activity id and title as extra properties, kept in
     * insertion order.
     */
    private void trackActivity(long actId, String actName) {
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("act_id", actId);
        extra.put("act_name", actName);
        SensorsDataUtil.trackPageWithExtras(activity, pageRefer, mViewPageDataModel, extra);
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // Forwarded so a share flow started by shareUtil receives its result; before the first
        // share shareUtil is null and nothing is forwarded.
        if (shareUtil != null) {
            shareUtil.onActivityResult(reqCode, resCode, data);
        }
    }

    private void setupRefresh() {
        // Pull-to-refresh routes to onRefresh, which ignores the gesture while a load is running.
        pflRefresh.setPtrHandler(new PtrRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ActiveDetailActivity.this.onRefresh();
            }
        });
    }

    private void loadPageData(int pageNo) {
        // The page number is substituted into the link; an empty result falls through to the id
        // request.
        String url = StringUtil.replacePageParam(linkUrl, pageNo);
        if (!TextUtils.isEmpty(url)) {
            loadDetailByParams(url);
        } else if (activityId > -1) {
            loadActivityDetail(activityId);
        } else {
            // Nothing to load: stop paging, close the indicators and show the no-more footer.
            disableLoadMore();
            hideLoading();
            activeAdapter.addFooter();
            activeAdapter.showNoMoreFooter();
            activeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载活动详情
     *
     * @param actId
     */
    private void loadActivityDetail(long actId) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("actId", actId);
        // Id requests use apiv 4, while link requests below use apiv 3.
        params.put("apiv", 4);
        if (!TextUtils.isEmpty(tabName)) {
            params.put("tabName", tabName);
        }
        if (!TextUtils.isEmpty(moduleName)) {
            params.put("fromModuleName", moduleName);
        }
        if (!TextUtils.isEmpty(pushId)) {
            params.put("pushId", pushId);
        }
        // The assembled map goes through buildParams, and the response is handled on the main
        // thread by AuthorRecSubscriber, just as in loadDetailByParams.
        Map<String, Object> paramMap = ApiClient.buildParams(activity, params);
        addSubscription(ApiClient.getInstance().getService().getOfficialActivityDetail("activity/official/activity_official_detail.html", paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AuthorRecSubscriber(activity)));
    }

    /**
     * 按链接中的路径和参数加载活动详情
     *
     * @param url
     */
    private void loadDetailByParams(String url) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("apiv", 3);
        if (!TextUtils.isEmpty(tabName)) {
            params.put("tabName", tabName);
        }
        if (!TextUtils.isEmpty(moduleName)) {
            params.put("fromModuleName", moduleName);
        }
        if (!TextUtils.isEmpty(pushId)) {
            params.put("pushId", pushId);
        }
        // The link's query parameters are added last, so they override apiv, tabName,
        // fromModuleName or pushId when a key is the same.
        params.putAll(UrlParamUtil.getUrlParams(url));
        // Only the path goes to getDetailByUrl; the query travels in the parameter map.
        String urlPath = UrlParamUtil.getUrlPath(url);
        Map<String, Object> paramMap = ApiClient.buildParams(activity, params);
        addSubscription(ApiClient.getInstance().getService().getDetailByUrl(urlPath, paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AuthorRecSubscriber(activity)));
    }

    /**
     * Handles header responses from both loadActivityDetail and loadDetailByParams; every outcome
     * calls hideLoading so refresh and paging can resume.
     */
    private class AuthorRecSubscriber extends ResultSubscriber<AuthorRecPOJO> {

        public AuthorRecSubscriber(Context _context) {
            super(_context);
        }

        @Override
        public void onSuccess(GsonResult<AuthorRecPOJO> result) {
            super.onSuccess(result);

            String title = null;

            // A null model leaves the list as it was; only the firstLoad handling and hideLoading
            // still run.
            authorRec = result.getModel();
            if (authorRec != null) {
                // The id from the response replaces the intent id for tracking and sharing.
                activityId = authorRec.getId();
                authorRec.setViewPageDataModel(mViewPageDataModel.copy(pageRefer));
                // Later share pages are fetched from this URL.
                reqShareListUrl = authorRec.getReqShareListUrl();

                title = authorRec.getMainTitle();
                // For example, a proportion of 0 from the server is replaced by the value passed
                // in the intent.
                if (authorRec.getProportion() <= 0) {
                    authorRec.setProportion(defaultProportion);
                }

                //更新title
                setTitle(title);

                // Clearing first makes a refresh replace the list instead of appending a second
                // header.
                activeAdapter.clear();
                activeAdapter.addAuthorRec(authorRec);
                // No shares in the header means no further pages, so paging stops and the no-more
                // footer is shown; otherwise the progress footer is put back for load-more.
                if (CollectionUtils.isCollectionEmpty(authorRec.getShares())) {
                    disableLoadMore();
                    activeAdapter.addFooter();
                    activeAdapter.showNoMoreFooter();
                } else {
                    activeAdapter.addFooterView(mFooterView);
                }
                activeAdapter.notifyDataSetChanged();
            }

            // Tracking happens once per first load, with a null title when the model was null.
            if (firstLoad) {
                trackActivity(activityId, title);
                firstLoad = false;
                llReloadView.setViewByStatus(1001);
            }

            hideLoading();
        }

        @Override
        public void onFailure(GsonResult<AuthorRecPOJO> result) {
            // Each failure path below does the same: show the error view on a first load, close
            // the indicators, refresh the list when past page 1, then defer to the base handler.
            if (firstLoad) {
                llReloadView.setViewByStatus(1002);
            }

            hideLoading();
            if (pageNo != 1 && activeAdapter != null) {
                activeAdapter.notifyDataSetChanged();
            }
            super.onFailure(result);
        }

        @Override
        public void showTimeoutError() {
            if (firstLoad) {
                llReloadView.setViewByStatus(1002);
            }

            hideLoading();
            if (pageNo != 1 && activeAdapter != null) {
                activeAdapter.notifyDataSetChanged();
            }
            super.showTimeoutError();
        }

        @Override
        public void showLoginExpired() {
            if (firstLoad) {
                llReloadView.setViewByStatus(1002);
            }

            hideLoading();
            if (pageNo != 1 && activeAdapter != null) {
                activeAdapter.notifyDataSetChanged();
            }
            super.showLoginExpired();
        }

        @Override
        public void showConnectError() {
            if (firstLoad) {
                llReloadView.setViewByStatus(1002);
            }

            hideLoading();
            if (pageNo != 1 && activeAdapter != null) {
                activeAdapter.notifyDataSetChanged();
            }
            super.showConnectError();
        }
    }

    /**
     * 从服务端请求分享列表
     *
     * @param pageNo
     */
    private void loadShareList(int pageNo) {
        // reqShareListUrl is filled by the header response; without it there is nothing to page,
        // so paging ends with the no-more footer.
        String url = StringUtil.replacePageParam(reqShareListUrl, pageNo);
        if (TextUtils.isEmpty(url)) {
            disableLoadMore();
            hideLoading();
            activeAdapter.addFooter();
            activeAdapter.showNoMoreFooter();
            activeAdapter.notifyDataSetChanged();
        } else {
            // Unlike the header requests, no apiv is added here; the link's query parameters again
            // override equal keys.
            Map<String, Object> params = new LinkedHashMap<>();
            if (!TextUtils.isEmpty(tabName)) {
                params.put("tabName", tabName);
            }
            if (!TextUtils.isEmpty(moduleName)) {
                params.put("fromModuleName", moduleName);
            }
            if (!TextUtils.isEmpty(pushId)) {
                params.put("pushId", pushId);
            }
            params.putAll(UrlParamUtil.getUrlParams(url));
            String urlPath = UrlParamUtil.getUrlPath(url);
            Map<String, Object> paramMap = ApiClient.buildParams(activity, params);
            addSubscription(ApiClient.getInstance().getService().getListHtml(urlPath, paramMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<List<HomeBaseBean>>(activity) {
                        @Override
                        public void onSuccess(GsonResult<List<HomeBaseBean>> result) {
                            super.onSuccess(result);

                            List<HomeBaseBean> list = result.getModel();
                            // An empty or null page means the end, so paging stops and the no-more
                            // footer is shown.
                            boolean isEmpty = CollectionUtils.isCollectionEmpty(list);
                            if (isEmpty) {
                                disableLoadMore();
                                activeAdapter.addFooter();
                                activeAdapter.showNoMoreFooter();
                            }

                            // Item count before adding, used as the insertion start; for example,
                            // 9 items and a page of 6 notify positions 9 through 14.
                            int positionStart = activeAdapter.getItemCount();
                            if (isEmpty) {
                                positionStart -= 1;
                            }

                            if (!isEmpty) {
                                activeAdapter.addShareItems(list, true, false);
                                activeAdapter.notifyItemRangeInserted(positionStart, list.size());
                            } else {
                                activeAdapter.notifyDataSetChanged();
                            }

                            hideLoading();
                        }

                        @Override
                        public void onFailure(GsonResult<List<HomeBaseBean>> result) {
                            hideLoading();
                            // Stepping back makes the next load-more ask for the same page again:
                            // a failed page 3 leaves pageNo at 2, which becomes 3 on retry.
                            if (ActiveDetailActivity.this.pageNo != 1) {
                                ActiveDetailActivity.this.pageNo--;
                            }
                            activeAdapter.notifyDataSetChanged();
                            super.onFailure(result);
                        }

                        @Override
                        public void showConnectError() {
                            hideLoading();
                            if (ActiveDetailActivity.this.pageNo != 1) {
                                ActiveDetailActivity.this.pageNo--;
                            }
                            activeAdapter.notifyDataSetChanged();
                            super.showConnectError();
                        }

                        @Override
                        public void showLoginExpired() {
                            hideLoading();
                            if (ActiveDetailActivity.this.pageNo != 1) {
                                ActiveDetailActivity.this.pageNo--;
                            }
                            activeAdapter.notifyDataSetChanged();
                            super.showLoginExpired();
                        }

                        @Override
                        public void showTimeoutError() {
                            hideLoading();
                            if (ActiveDetailActivity.this.pageNo != 1) {
                                ActiveDetailActivity.this.pageNo--;
                            }
                            activeAdapter.notifyDataSetChanged();
                            super.showTimeoutError();
                        }
                    }));
        }
    }

    //// 刷新及加载中
    private void onRefresh() {
        // Ignored while a request is in flight, so two header loads never overlap.
        if (!scrollListener.isLoading()) {
            //// 移除加载更多
            activeAdapter.removeFooter();
            // Page 1 and the loading flag are set by hand, then onLoadMore reloads the header
            // through loadPageData(1).
            scrollListener.page = 1;
            scrollListener.setLoading(true);
            scrollListener.onLoadMore();
        }
    }

    /**
     * 刷新隐藏 及下拉更新隐藏
     */
    private void hideLoading() {
        // Clearing the loading flag lets the scroll listener fire the next load-more; this method
        // also dismisses the dialog and ends the pull-to-refresh animation.
        if (scrollListener != null) {
            scrollListener.setLoading(false);
        }
        ProgressDialogHelper.dismissProgress(activity);
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    private void disableLoadMore() {
        if (scrollListener != null) {
            // Tells the scroll listener there are no further pages.
            scrollListener.setNoMore(true);
        }
    }

    private void scrollToTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
        if (scrollListener != null) {
            // The listener's accumulated scroll distance is reset to match the jump to position 0.
            scrollListener.resetTotalYScrolled();
        }
    }

    private void setBackTopVisibility(int visibility) {
        if (llFloatView != null) {
            llFloatView.setBackTopVisibility(visibility);
        }
    }

    @Override
    public void onFooterClick(View clickView) {
        // Only the watch-more footer button is handled; it passes the loaded header record to
        // AdvertClickHandler.
        switch (clickView.getId()) {
            case R.id.tvWatchMore: //查看更多
                AdvertClickHandler.handleClick(activity, authorRec);
                break;
        }
    }

    private void share() {
        // Nothing is shared until a header has loaded.
        if (authorRec != null) {
            activityId = authorRec.getId();
        } else {
            return;
        }

        String imgUrl = "";
        long shareId = 0;
        List<HomeBaseBean> homeShares = authorRec.getShares();

        if (!CollectionUtils.isCollectionEmpty(homeShares) && homeShares.size() > 1) {
            HomeBaseBean item = homeShares.get(0);
            imgUrl = item.getItemImgUrl();
            shareId = item.getShareId();
        }

        Map<String, Object> params = new LinkedHashMap<>();

        // Official links send op 12 with actId, and other links send op 8 with authorId; both
        // carry the same activityId.
        if (isOfficialActivity()) {
            params.put("op", 12);
            params.put("actId", activityId);
        } else {
            params.put("op", 8);
            params.put("authorId", activityId);
        }
        // shareId stays 0 when no share item was picked above.
        params.put("shareId", shareId);
        if (!TextUtils.isEmpty(tabName)) {
            params.put("tabName", tabName);
        }
        if (!TextUtils.isEmpty(moduleName)) {
            params.put("fromModuleName", moduleName);
        }
        if (!TextUtils.isEmpty(pushId)) {
            params.put("pushId", pushId);
        }

        // Created lazily and kept, so onActivityResult can forward results to the same instance.
        if (shareUtil == null) {
            shareUtil = new GLShareUtil(this);
        }
        shareUtil.withImageUrl(imgUrl);
        shareUtil.createLink(params);
    }

    private boolean isOfficialActivity() {
        // Decides by the prefix of linkUrl: the official path gives true, the recommend path gives
        // false, and an empty or unmatched link defaults to true.
        final String activityLink = "activity/official/activity_official_detail.html";
        final String haitaoLink = "detail/haitao_recommend.html";
        if (!TextUtils.isEmpty(linkUrl)) {
            String tempActivityLink = "";
            String tempHaiTaoLink = "";
            // A leading slash on the link is matched by prefixing both paths with one; for
            // example, '/detail/haitao_recommend.html?id=5' matches the recommend path and returns
            // false.
            if (linkUrl.startsWith("/")) {
                if (activityLink.startsWith("/")) {
                    tempActivityLink = activityLink;
                } else {
                    tempActivityLink = "/" + activityLink;
                }

                if (haitaoLink.startsWith("/")) {
                    tempHaiTaoLink = haitaoLink;
                } else {
                    tempHaiTaoLink = "/" + haitaoLink;
                }
            } else {
                tempActivityLink = activityLink;
                tempHaiTaoLink = haitaoLink;
            }
            if (linkUrl.startsWith(tempActivityLink)) {
                return true;
            } else if (linkUrl.startsWith(tempHaiTaoLink)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 刷新时直接调用onLoadMore即可(page=1)
     */
    private class LoadMoreScrollListener extends GLBaseRecyclerViewScrollListener {

        public LoadMoreScrollListener(ViewGroup refreshWithLoadMore) {
            super(refreshWithLoadMore);
        }

        @Override
        public void onLoadMore() {
            // Page 1 resets pageNo and reloads the header; page 2 requests the next share page, so
            // pageNo 1 becomes 2 for the first share page; other values do nothing.
            if (page == 1) { //首次加载(或刷新)
                pageNo = 1;
                loadPageData(pageNo);
            } else if (page == 2) { //加载下一页分享列表
                pageNo += 1;
                loadShareList(pageNo);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the public statics so they don't outlive this screen.
        actId = null;
        dateType = null;
        if (activeAdapter != null) {
            // The adapter is released before the base onDestroy runs.
            activeAdapter.release();
        }
        super.onDestroy();
    }
}
