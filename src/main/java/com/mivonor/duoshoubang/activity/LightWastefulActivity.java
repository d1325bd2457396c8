/*
 * Shows a paged, pull-to-refresh list of items fetched from a url passed in the launching intent.
 * initParams reads the url, source value, title and view-page model from the extras. initView then
 * wires the refresh layout, adapter and RefreshLoadListener, and loads page 1 behind a progress
 * dialog. Pull-to-refresh and scrolling both go through RefreshLoadListener.onLoadMore into
 * loadPage. loadPage shares the page field with its response callbacks: page 1 replaces the
 * adapter contents, later pages append, and each handled outcome ends in finishLoading.
 */
package com.mivonor.duoshoubang.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.GLLightWastefulAdapter;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.duoshoubang.helper.UrlParamUtil;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.AuthorRecLuxuryListPOJO;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GsonResult;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.mivonor.duoshoubang.ptr.PtrRefreshHandler;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.view.TopBar;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 轻奢好物
 */

public class LightWastefulActivity extends BaseActivity implements OnItemClickListener {

    /**
     * Assigned in initView and onResume, so it points at the refresh layout of the instance
     * resumed last until that instance is destroyed.
     */
    public static PtrClassicFrameLayout pflRefresh = null;
    /**
     * Per-instance reference kept apart from the static pflRefresh, so onDestroy can tell whether
     * the static still points at this instance's layout.
     */
    private PtrClassicFrameLayout mRefreshLayout = null;

    /**
     * Created in initView, so callbacks that null-check it can run before or after setup.
     */
    private GLLightWastefulAdapter adapter = null;
    /**
     * Request url from the "param-value" extra; buildUrl writes the page number into it for each
     * load.
     */
    private String url = null;
    /**
     * Passed to the adapter and to the detail screen opened on item click; defaults to 0.0 when
     * the extra is absent.
     */
    private double sourceValue = 0.0;
    private String mTitle = null;
    /**
     * Used both for page tracking and as the name given to the copied view-page model on item
     * clicks.
     */
    private String statPageName = "专题列表页";
    private GLViewPageDataModel mViewPageDataModel = null;

    /**
     * Copied from the view-page model in initParams and sent as request parameters only when
     * non-empty; both stay null when no model was passed.
     */
    private String tabName = null;
    private String moduleName = null;
    /**
     * Page last requested. It starts at 1, onLoadMore resets or increments it, and a failed later
     * page steps it back by one.
     */
    private int page = 1;

    @BindView(R.id.header)
    TopBar mTopBar;
    private RefreshLoadListener scrollListener = null;
    /**
     * Progress-bar footer inflated once and added to the adapter only when the first page comes
     * back with more than four items.
     */
    private View mFooterView = null;

    @OnClick(R.id.back)
    void doClick(View v) {
        // Clicks that ClickThrottle rejects are ignored.
        if (ClickThrottle.isClickAllowed(v)) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_light_wasterful;
    }

    @Override
    public void init() {
        initParams();
        initView();
    }

    protected void initParams() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("param-value");
            sourceValue = extras.getDouble("param-value1", 0.0);
            mTitle = extras.getString("param-value2", "");
            // Read with extras.get and cast; when the extra is missing the model stays null, and
            // so do tabName and moduleName.
            mViewPageDataModel = (GLViewPageDataModel) extras.get("param-value-viewpage");
        }

        if (mViewPageDataModel != null) {
            tabName = mViewPageDataModel.getTabName();
            moduleName = mViewPageDataModel.getModuleName();
        }
    }

    protected void initView() {
        mRefreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pflRefresh);
        // Publishes this instance's layout through the static field as soon as it exists.
        pflRefresh = mRefreshLayout;
        UltimateRecyclerView urvList = (UltimateRecyclerView) findViewById(R.id.urvList);
        pflRefresh.setEnabled(false);
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        setupTitle();
        setupRefresh();

        adapter = new GLLightWastefulAdapter(activity,sourceValue,null,this,mViewPageDataModel);
        urvList.setLayoutManager(new LinearLayoutManager(activity));
        urvList.setAdapter(adapter);
        // The listener is built on the refresh layout and owns the loading, no-more and load-more
        // flags that the rest of this class toggles.
        scrollListener = new RefreshLoadListener(pflRefresh);
        scrollListener.setLoadMoreEnabled(true);
        scrollListener.setPauseGlideOnScroll(false);
        urvList.addOnScrollListener(scrollListener);
        // Inflated with attachToRoot false, so the footer appears only once addFooterView is
        // called.
        mFooterView = LayoutInflater.from(activity).inflate(R.layout.bottom_progressbar, urvList, false);

        // The dialog stays up until finishLoading runs from one of the response callbacks.
        ProgressDialogHelper.showProgress(activity);
        page = 1;
        loadPage(page);

        trackPage();
    }

    private void trackPage() {
        SensorsDataUtil.trackPageWithModel(activity,statPageName,mViewPageDataModel);
    }

    private void setupTitle() {
        if(!TextUtils.isEmpty(mTitle)){
            setTitle(mTitle);
        } else {
            setTitle(ResourceUtil.getString(R.string.light_luxury_area));
        }
    }

    private void setupRefresh() {
        pflRefresh.disableWhenHorizontalMove(true);
        pflRefresh.setPtrHandler(new PtrRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull while a load is in flight does nothing, so two requests never overlap.
                // Otherwise the listener is marked loading and forced to page 1 before onLoadMore
                // runs.
                if (!scrollListener.isLoading()) {
                    scrollListener.page = 1;
                    scrollListener.setLoading(true);
                    scrollListener.onLoadMore();
                }
            }
        });
    }

    /**
     * Bridges the scroll listener's load-more trigger to loadPage. Inside this class, page means
     * the listener's own field, and the activity's counter is reached through
     * LightWastefulActivity.this.
     */
    private class RefreshLoadListener extends GLBaseRecyclerViewScrollListener {

        public RefreshLoadListener(ViewGroup parentView) {
            super(parentView);
        }

        @Override
        public void onLoadMore() {
            // 1: refresh from the first page, 2: load the next page
            if (page == 1) {
                // Resets the activity counter so the response handler treats the result as a full
                // replace.
                LightWastefulActivity.this.page = 1;
                loadPage(LightWastefulActivity.this.page);
            } else if (page == 2) {
                // For example, a counter of 2 becomes 3 and page 3 is requested.
                LightWastefulActivity.this.page++;
                loadPage(LightWastefulActivity.this.page);
            }
        }
    }

    /**
     * Dismisses the progress dialog, ends the pull-to-refresh animation and clears the loading
     * flag so the next refresh or load-more can start.
     */
    private void finishLoading() {
        ProgressDialogHelper.dismissProgress(activity);
        if (mRefreshLayout != null) {
            mRefreshLayout.refreshComplete();
        }

        if (scrollListener != null) {
            scrollListener.setLoading(false);
        }
    }

    private void setTitle(String title) {
        mTopBar.setTitleString(title);
    }

    /**
     * Inserts the page number after every "&page=" in the url. For example, "list?x=1&page=&n=10"
     * with page 3 becomes "list?x=1&page=3&n=10". A null or empty url, or one without "&page=", is
     * returned unchanged.
     */
    private String buildUrl(int page) {
        String tempUrl = url;
        if (!TextUtils.isEmpty(tempUrl)) {
            tempUrl = tempUrl.replace("&page=", "&page=" + page);
        }
        return tempUrl;
    }

    private void showNoMoreFooter() {
        if (scrollListener != null) {
            scrollListener.setNoMore(true);
        }
    }

    /**
     * Builds the request parameters, fetches the list and updates the adapter on the main thread.
     * The callbacks read the activity's page field at response time, not this parameter.
     */
    private void loadPage(final int page) {

        String url = buildUrl(page);
        LinkedHashMap<String, Object> paramsMap = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(tabName)) {
            paramsMap.put("tabName", tabName);
        }
        if (!TextUtils.isEmpty(moduleName)) {
            paramsMap.put("fromModuleName", moduleName);
        }

        // Query parameters from the url are added last, so they overwrite tabName or
        // fromModuleName when keys collide.
        paramsMap.putAll(UrlParamUtil.getUrlParams(url));

        Map<String, Object> params = ApiClient.buildParams(activity, paramsMap);
        // The request runs on the io scheduler and results come back on the Android main thread,
        // because every callback touches views. The subscription is registered through
        // addSubscription.
        addSubscription(ApiClient.getInstance().getApiService().getAuthorRecLuxuryList(UrlParamUtil.getUrlPath(url), params).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<AuthorRecLuxuryListPOJO>>(activity) {
                    @Override
                    public void onSuccess(GsonResult<List<AuthorRecLuxuryListPOJO>> result) {
                        super.onSuccess(result);
                        List<AuthorRecLuxuryListPOJO> modelList = result.getModel();
                        if (LightWastefulActivity.this.page == 1) {

                            // On the first page, five or more items add the loading footer; four
                            // or fewer (or null) mark the list as having no more pages.
                            if (modelList != null && modelList.size() > 4) {
                                adapter.addFooterView(mFooterView);
                            } else {
                                showNoMoreFooter();
                            }

                            if (adapter != null) {
                                adapter.clear();
                                adapter.addItems(modelList);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // Null and empty lists both count as the end of the data.
                            boolean allItemsListNullOrEmpty = CollectionUtils.isCollectionEmpty(modelList);
                            if (allItemsListNullOrEmpty) {
                                showNoMoreFooter();
                                adapter.removeFooterView();
                            }

                            // Item count taken before adding, so the insertion notice starts where
                            // the new items land.
                            int itemCount = adapter.getItemCount();
                            if (allItemsListNullOrEmpty) {
                                itemCount -= 1;
                            }

                            if (!allItemsListNullOrEmpty) {
                                adapter.addItems(modelList);
                                // For example, a count of 10 and 5 new items notifies 5 insertions
                                // at position 10.
                                adapter.notifyItemRangeInserted(itemCount, modelList.size());
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                        }
                        finishLoading();
                    }

                    @Override
                    public void showLoginExpired() {
                        finishLoading();
                        // Later pages refresh the whole list, while a failed first page leaves its
                        // contents as they were.
                        if (LightWastefulActivity.this.page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        super.showLoginExpired();
                    }

                    @Override
                    public void onFailure(GsonResult<List<AuthorRecLuxuryListPOJO>> result) {
                        finishLoading();
                        if (LightWastefulActivity.this.page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (LightWastefulActivity.this.page != 1) {
                            // Steps back so the next load-more asks for the same page again. For
                            // example, page 3 fails, the counter becomes 2, and the next load-more
                            // requests 3. Page 1 is never decremented.
                            LightWastefulActivity.this.page--;
                        }

                        super.onFailure(result);
                    }

                    @Override
                    public void showTimeoutError() {
                        finishLoading();
                        if (LightWastefulActivity.this.page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (LightWastefulActivity.this.page != 1) {
                            LightWastefulActivity.this.page--;
                        }

                        super.showTimeoutError();
                    }

                    @Override
                    public void showConnectError() {
                        finishLoading();
                        if (LightWastefulActivity.this.page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (LightWastefulActivity.this.page != 1) {
                            LightWastefulActivity.this.page--;
                        }

                        super.showConnectError();
                    }
                }));
    }

    @Override
    public void onClickItem(int position, View view) {
        // Looks up the clicked item, copies the view-page model under statPageName, and opens the
        // series recommendation screen with the item's id and sourceValue.
        AuthorRecLuxuryListPOJO item = (AuthorRecLuxuryListPOJO) adapter.getItem(position);
        GLViewPageDataModel DataModel = mViewPageDataModel.copy(statPageName);
        ActivityNavigator.openSeriesRecommend(activity, item.getAuthorRecId(), sourceValue,DataModel);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-points the static field at this instance whenever it returns to the foreground.
        pflRefresh = mRefreshLayout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only when it still refers to this instance's layout, so a newer
        // instance's value is left in place.
        if (pflRefresh == mRefreshLayout) {
            pflRefresh = null;
        }
    }
}
