/*
 * Shows one kind of income record list, chosen by the status code passed to newInstance, and loads
 * it page by page from the server. initView reads that code, builds the list and its scroll
 * listener, and requests page 1, while later pages come through PagingScrollListener.onLoadMore.
 * page is raised before each next-page request is sent, and only timeout and connect errors lower
 * it again. The response callback replaces the rows on page 1 and appends them on later pages,
 * showing a progress footer only while more rows may follow.
 */
package com.mivonor.duoshoubang.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.GLIncomeCashTypeListAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.UserIncomeListPOJO;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.RecyclerViewUtil;
import com.mivonor.duoshoubang.view.LinearDividerItemDecoration;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 入账、待入账、提现记录的列表展示
 */

public class GLIncomeCashTypeListFragment extends BaseFragment {

    private View mView = null;
    /**
     * Package-visible rather than private because GLIncomeCashTypeListFragment_ViewBinding assigns
     * it directly.
     */
    @BindView(R.id.urvList)
    UltimateRecyclerView urvList;
    private GLIncomeCashTypeListAdapter adapter = null;
    /**
     * Status code sent with every request; it comes from the "cashType" argument and stays 0 when
     * no arguments were set.
     */
    private int cashType;
    private View mFooterView = null;
    private PagingScrollListener scrollListener = null;
    /**
     * Page currently requested: 1 after initView or a refresh, raised by onLoadMore before a
     * next-page request, lowered after a timeout or connect error.
     */
    private int page = 1;

    /**
     * Empty public constructor the system uses when it recreates the fragment; the type is passed
     * through newInstance instead.
     */
    public GLIncomeCashTypeListFragment() {
    }


    /**
     * The type goes into the arguments Bundle rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static GLIncomeCashTypeListFragment newInstance(int cashTypeInt) {
        Bundle args = new Bundle();
        args.putInt("cashType", cashTypeInt);
        GLIncomeCashTypeListFragment fragment = new GLIncomeCashTypeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_income_layout;
    }

    @Override
    public void initView(View view) {
        // Arguments are read before the first request so that it already carries the right status.
        Bundle args = getArguments();
        if (args != null) {
            cashType = args.getInt("cashType", 0);
        }
        setupRecyclerView();

        // Reset so the response below is handled as a first page and replaces the list.
        page = 1;
        loadPage(page);
    }


    private void setupRecyclerView() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        adapter = new GLIncomeCashTypeListAdapter(mActivity, null);
        urvList.setLayoutManager(new LinearLayoutManager(mActivity));
        urvList.setAdapter(adapter);
        urvList.addItemDecoration(new LinearDividerItemDecoration(mActivity, 1, R.drawable.shape_line_divider));

        // The list itself serves as the paging layout, and load-more is enabled so onLoadMore can
        // request further pages.
        scrollListener = new PagingScrollListener(urvList);
        scrollListener.setLoadMoreEnabled(true);
        scrollListener.setPauseGlideOnScroll(false);
        urvList.addOnScrollListener(scrollListener);
        urvList.hideEmptyView();

        // Inflated once but not added here; the page-1 handler adds it only when more than four
        // rows come back.
        mFooterView = LayoutInflater.from(mActivity).inflate(R.layout.bottom_progressbar, urvList, false);
    }

    /**
     * The parameter is the page to send; the callbacks read the fragment's page field, which is
     * set to the same value before each call.
     */
    private void loadPage(int page) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", page);
        params.put("status", cashType);
        addSubscription(ApiClient.getInstance().getApi()
                .getIncomeList("dsb/business/income/income_list.html", ApiClient.buildParams(mActivity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<UserIncomeListPOJO>>(mActivity) {
                    @Override
                    public void onSuccess(GsonResult<List<UserIncomeListPOJO>> result) {
                        super.onSuccess(result);
                        List<UserIncomeListPOJO> incomeListPojoList = result.getModel();

                        // Loading is ended first; success never changes page, only the timeout and
                        // connect paths do.
                        finishLoading();

                        boolean isEmpty = CollectionUtils.isCollectionEmpty(incomeListPojoList);

                        // Checks the field, not the loadPage parameter; both agree because the
                        // field is set before each call.
                        if (GLIncomeCashTypeListFragment.this.page == 1) {

                            adapter.clear();
                            // The list is rebuilt from this page alone before the empty check, so
                            // an empty first page ends with no old rows left.
                            adapter.addItems(incomeListPojoList);
                            if (isEmpty) {
                                showNoMore();
                                urvList.showEmptyView();
                            } else {
                                urvList.hideEmptyView();
                                // Footer rule on page 1: 3 rows mark the list as having no more
                                // pages, while 5 rows add the progress footer so further pages can
                                // load.
                                if (incomeListPojoList.size() > 4) {
                                    adapter.addFooterView(mFooterView);
                                } else {
                                    showNoMore();
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty later page ends paging: the listener is flagged, the footer
                            // is removed and its removal is notified.
                            if (isEmpty) {
                                showNoMore();
                                adapter.removeFooterView();
                                int previousDataSize = adapter.getItemCount();
                                adapter.notifyItemRemoved(previousDataSize);
                            } else {
                                // Appends after the existing data and notifies only that range: 10
                                // rows plus 10 new ones insert positions 10 to 19.
                                int previousDataSize = adapter.getDataSize();
                                adapter.addItems(incomeListPojoList);
                                adapter.notifyItemRangeInserted(previousDataSize, incomeListPojoList.size());
                            }
                        }
                    }

                    @Override
                    public void showLoginExpired() {
                        finishLoading();
                        // Only timeout and connect errors roll page back. For later pages, the
                        // whole list is redrawn.
                        if (GLIncomeCashTypeListFragment.this.page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.showLoginExpired();
                    }

                    @Override
                    public void onFailure(GsonResult<List<UserIncomeListPOJO>> result) {
                        finishLoading();
                        // Failure keeps page as it is; on later pages the whole list is redrawn.
                        if (GLIncomeCashTypeListFragment.this.page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        super.onFailure(result);
                    }

                    @Override
                    public void showTimeoutError() {
                        finishLoading();
                        if (GLIncomeCashTypeListFragment.this.page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (GLIncomeCashTypeListFragment.this.page != 1) {
                            // Lowered so the next load-more asks for the same page: a timeout on
                            // page 3 sets page back to 2, and onLoadMore raises it to 3 again;
                            // page 1 is never lowered.
                            GLIncomeCashTypeListFragment.this.page--;
                        }
                        super.showTimeoutError();
                    }

                    @Override
                    public void showConnectError() {
                        finishLoading();
                        if (GLIncomeCashTypeListFragment.this.page != 1 && adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        if (GLIncomeCashTypeListFragment.this.page != 1) {
                            // Same rollback as for a timeout, so the next load-more repeats the
                            // page that failed.
                            GLIncomeCashTypeListFragment.this.page--;
                        }
                        super.showConnectError();
                    }
                })
        );
    }

    /**
     * Jumps to the first row without touching the scroll listener's state.
     */
    public void scrollToTop() {
        if (urvList != null) {
            urvList.scrollToPosition(0);
        }
    }

    /**
     * False before the list is bound; otherwise true whenever row 0 is not the first visible row.
     */
    public boolean isRecyclerScrolled() {
        return urvList != null && RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
    }

    /**
     * Shared by success and every error path, so the listener's loading flag is always cleared
     * when a response ends.
     */
    private void finishLoading() {
        if (scrollListener != null) {
            scrollListener.setLoading(false);
        }
        ProgressDialogHelper.dismissProgress(mActivity);
    }

    /**
     * Only flags the listener; the footer is removed separately where a handler needs it.
     */
    private void showNoMore() {
        if (scrollListener != null) {
            scrollListener.setNoMore(true);
        }
    }


    private class PagingScrollListener extends GLBaseRecyclerViewScrollListener {

        public PagingScrollListener(ViewGroup pagingLayout) {
            super(pagingLayout);
        }

        @Override
        public void onLoadMore() {
            // 1 = refresh from the first page, 2 = load the next page
            if (page == 1) {
                // Load type 1: page restarts at 1 so the response replaces the list.
                GLIncomeCashTypeListFragment.this.page = 1;
                loadPage(GLIncomeCashTypeListFragment.this.page);
            } else if (page == 2) {
                // Load type 2: page is raised before the request is sent, so the callbacks see the
                // new page number.
                GLIncomeCashTypeListFragment.this.page++;
                loadPage(GLIncomeCashTypeListFragment.this.page);
            }
        }
    }
}
