/*
 * Shows the user's fans in pages of 10, sorted by creation time or amount, with pull-to-refresh
 * and load-more. init reads the view-page model, puts the reload view in its starting state,
 * installs the refresh handler, builds the list and scroll listener, adds a footer and loads page
 * 1. loadData posts page, limit and sort field; onSuccess replaces the list on page 1 or appends,
 * and every callback closes the dialog and calls finishLoading. mFirstLoad makes the reload view
 * switch to content after the first success and to its error state on failures before that.
 */
package com.mivonor.duoshoubang.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.MyFansAdapter;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.MyFansPOJO;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.mivonor.duoshoubang.ptr.PtrRefreshHandler;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.view.GLReloadView;
import com.mivonor.duoshoubang.view.LinearDividerItemDecoration;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的粉丝
 */
public class MyFansActivity extends BaseActivity implements OnItemClickListener {

    @Override
    public int getLayoutId() {
		// Also sets the base class's pageName as a side effect.
		pageName = "我的粉丝";
        return R.layout.activity_my_fans;
    }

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
            // Toggles the sort field and restarts from page 1; the old rows stay visible until the
            // page-1 response clears them.
            case R.id.ivRightImg: {

                //切换排序
                if (mOrderByFields == SORT_CREATE_TIME) {
                    mOrderByFields = SORT_AMOUNT;
                } else {
                    mOrderByFields = SORT_CREATE_TIME;
                }
                mPage = 1;

                ProgressDialogHelper.showProgress(activity);
                //重新加载数据
                loadData();
                break;
            }
        }
    }

    @BindView(R.id.refresh)
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    @BindView(R.id.list)
    UltimateRecyclerView mRecyclerView;
    @BindView(R.id.reload_view)
    GLReloadView mReloadView;

    private MyFansAdapter mAdapter;
    private GLBaseRecyclerViewScrollListener mScrollListener;
	private View mFooterView;
	
	//是否第一次加载
	private boolean mFirstLoad = true;
	
	//按创建时间排序
    private static final String SORT_CREATE_TIME = "create_time";
    //按金额排序
    private static final String SORT_AMOUNT = "amount";
    /**
     * Sent as orderByFields on every request and toggled by the right-image button.
     */
    private String mOrderByFields = SORT_CREATE_TIME;
    //每页个数
    private static final int LIMIT_SIZE = 10;
    /**
     * Incremented by load-more, reset to 1 by refresh or re-sort, and rolled back when a later
     * page fails.
     */
    private int mPage = 1;

	private GLViewPageDataModel mViewPageDataModel;

    @Override
    public void init() {
		
		mViewPageDataModel = (GLViewPageDataModel)this.getIntent().getSerializableExtra("param-value-viewpage");
		
		// Status 1000 is set before loading; the callbacks later set 1001 on the first success or
		// 1002 on a failure before it.
		mReloadView.setViewByStatus(1000);
		
        //下拉刷新
        mPtrClassicFrameLayout.setPtrHandler(new PtrRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                super.onRefreshBegin(frame);
                if (!mScrollListener.isLoading()) {
                    mScrollListener.page = 1;
                    mScrollListener.setLoading(true);
                    mScrollListener.onLoadMore();
                }
            }
        });

        //初始化列表
        initRecyclerView();

		// This replaces the footer inflated in initRecyclerView; only this instance is added to
		// the adapter.
		mFooterView = LayoutInflater.from(activity).inflate(R.layout.bottom_progressbar, mRecyclerView, false);
		mAdapter.addFooterView(mFooterView);

        //显示加载框
        ProgressDialogHelper.showProgress(activity);
        //加载数据
        loadData();

    }

    /**
     * Reads mPage and mOrderByFields at call time, so callers set them first.
     */
    private void loadData() {
        String url = "dsb/business/fans/my_fans_list.html";
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", mPage);
        params.put("limit", LIMIT_SIZE);
        params.put("orderByFields", mOrderByFields);

        addSubscription(ApiClient.getInstance().getService()
                .getFansList(url, ApiClient.buildParams(activity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<MyFansPOJO>>(activity) {
                    @Override
                    public void onSuccess(GsonResult<List<MyFansPOJO>> result) {
                        super.onSuccess(result);
                        List<MyFansPOJO> fansPOJOs = result.getModel();
                        if (mPage == 1) {
                            mAdapter.clear();
                            if (!CollectionUtils.isCollectionEmpty(fansPOJOs)) {
                                mRecyclerView.hideEmptyView();
                                mAdapter.addItems(fansPOJOs);

                                //没有滑动加载更多，设置footer视图
                                if (fansPOJOs.size() < 4){
                                    mAdapter.showNoMoreFooter();
                                }else{//还有可能加载更多
                                    mScrollListener.setLoadMoreEnabled(true);//让上拉加载生效
                                }
                            } else {
                                //没有数据
                                mScrollListener.setNoMore(true);
                                mRecyclerView.showEmptyView();
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {//加载更多
                            if (!CollectionUtils.isCollectionEmpty(fansPOJOs)) {
                                mAdapter.addItems(fansPOJOs);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                //没有数据
                                mAdapter.showNoMoreFooter();
                                mScrollListener.setNoMore(true);
                            }
                        }

						if(mFirstLoad){
							mFirstLoad = false;
							mReloadView.setViewByStatus(1001);
						}
						
                        ProgressDialogHelper.dismissProgress(activity);
                        finishLoading();
                    }

                    @Override
                    public void onFailure(GsonResult<List<MyFansPOJO>> result) {
                        super.onFailure(result);
                        // Keeps the page count in step so the next load-more asks for the same
                        // page again.
                        if (mPage > 1) { mPage--; }

                        //显示加载失败
						if(mFirstLoad){
							mReloadView.setViewByStatus(1002);
						}
                        ProgressDialogHelper.dismissProgress(activity);
                        //结束加载更多动画
                        finishLoading();
                    }
					
					@Override
					public void showConnectError() {
						super.showConnectError();
						if (mPage > 1) { mPage--; }
						if(mFirstLoad){
							mReloadView.setViewByStatus(1002);
						}
						ProgressDialogHelper.dismissProgress(activity);
						//结束加载更多动画
						finishLoading();
					}

					@Override
					public void showTimeoutError() {
						super.showTimeoutError();
						if (mPage > 1) { mPage--; }
						if(mFirstLoad){
							mReloadView.setViewByStatus(1002);
						}
						ProgressDialogHelper.dismissProgress(activity);
						//结束加载更多动画
						finishLoading();
					}

					@Override
					public void showLoginExpired() {
						super.showLoginExpired();
						if (mPage > 1) { mPage--; }
						if(mFirstLoad){
							mReloadView.setViewByStatus(1002);
						}
						ProgressDialogHelper.dismissProgress(activity);
						//结束加载更多动画
						finishLoading();
					}
				}));
    }

    /**
     * Must run before the footer is added in init, since it creates mAdapter.
     */
    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        mAdapter = new MyFansAdapter(activity, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new LinearDividerItemDecoration(activity, LinearLayoutManager.VERTICAL, R.drawable.shape_line_divider));
        mRecyclerView.hideEmptyView();


		//底部视图
		mFooterView = LayoutInflater.from(activity).inflate(R.layout.bottom_progressbar, mRecyclerView, false);
        //滑动到底部加载
        mScrollListener = new GLBaseRecyclerViewScrollListener(mPtrClassicFrameLayout) {

            @Override
            public void onLoadMore() {
                if (page == 1) {
                    mPage = 1;
                    loadData();
                } else if (page == 2) {
                    mPage++;
                    loadData();
                }
            }
        };
        // Load-more starts enabled; an empty page later sets the no-more flag.
        mScrollListener.setLoadMoreEnabled(true);
        mRecyclerView.addOnScrollListener(mScrollListener);

    }

    /**
     * Clears the loading flag so another refresh or load-more can start, then ends the refresh
     * animation.
     */
    private void finishLoading() {
        if (mScrollListener != null) {
            mScrollListener.setLoading(false);
        }
        mPtrClassicFrameLayout.refreshComplete();
    }

    /**
     * Item clicks are received but do nothing.
     */
    @Override
    public void onClickItem(int position, View view) {
    }
}
