/*
 * Shows the question-and-answer list in a goods detail bottom tab. initView reads the Bundle
 * arguments into request fields, builds the list and adapter, and arms a one-time load; the host
 * then calls lazyLoad2 to fetch the list, and the reload view's click callback can fetch it again.
 * requestData sends the set fields to the answer_and_question endpoint, and its main-thread
 * callbacks refill the adapter, switch the reload view status and close the progress dialog.
 * isRefreshing is shared between these triggers and the callbacks to decide whether the reload
 * view status changes.
 */
package com.mivonor.duoshoubang.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.GLAnswerAndQuestionAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.pojo.AnswerAndQuestionPOJO;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.RecyclerViewUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.GLReloadView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;

/**
 * @info: 问大家
 */
public class GoodsDetailBottomTab2Fragment extends BaseFragment {
    // 上个页面传进来的数据模型
    private GLViewPageDataModel mViewPageDataModel = null;
    // 标签名称
    private String tabName = null;
    // 模块名称
    private String moduleName = null;
    // 页面来源
    private int pageRefer = -1;
    // 推送ID
    private String pushId = null;
    // 具体ID值
    private long referId = -1;
    // 首次进去需要加载
    private boolean needLoad = false;
    // 是否刷新加载
    private boolean isRefreshing = false;
    // 下拉刷新recyclerview
    private UltimateRecyclerView urvList = null;
    // 空页面提示view
    private GLReloadView llReloadView = null;
    // 适配器
    private GLAnswerAndQuestionAdapter adapter = null;

    /**
     * Factory that stores the model in the Bundle under the key viewPageDataModel, which
     * initArguments reads back with the same key.
     */
    public static GoodsDetailBottomTab2Fragment newInstance(GLViewPageDataModel viewPageDataModel) {
        GoodsDetailBottomTab2Fragment fragment = new GoodsDetailBottomTab2Fragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("viewPageDataModel", viewPageDataModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_detial_bottom_tab2;
    }

    @Override
    public void initView(View rootView) {
        // initArguments is the only place that sets needLoad, so lazyLoad2 does nothing until this
        // method has run and the views it touches exist.
        initArguments();
        // 空页面提示view
        llReloadView = (GLReloadView) ResourceUtil.findViewByIdSafe(rootView, R.id.llReloadView);
        // Starts the reload view in status 1000, the same value the retry click restores; a
        // successful refresh moves it to 1001 and each failure callback to 1002.
        llReloadView.setViewByStatus(1000);
        // 下拉刷新
        urvList = (UltimateRecyclerView) ResourceUtil.findViewByIdSafe(rootView, R.id.urvList);
        setupRecyclerView();
        setListener();
    }

    /**
     * 初始化参数
     */
    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // 上个页面传进来的数据模型
            mViewPageDataModel = (GLViewPageDataModel)bundle.getSerializable("viewPageDataModel");
        }
        // 拷贝数据模型
        if (mViewPageDataModel != null) {
            // From here on the fragment works with the object returned by copy, and
            // setPageRefer(12) is applied to that object before the fields below are read from it.
            mViewPageDataModel = mViewPageDataModel.copy("\u5546\u54c1\u8be6\u60c5\u9875");
            mViewPageDataModel.setPageRefer(12);
            // 标签名称
            tabName = mViewPageDataModel.getTabName();
            // 模块名称
            moduleName = mViewPageDataModel.getModuleName();
            // 页面来源
            pageRefer = mViewPageDataModel.getPageRefer();
            // 推送ID
            pushId = mViewPageDataModel.getPushId();
            // 具体ID值
            referId = mViewPageDataModel.getReferId();
        }
        // Set even when no model was passed, so the first lazyLoad2 still sends a request, then
        // with only pageType.
        needLoad = true;
    }

    /**
     * 懒加载2,只有第一次进去才需要加载
     */
    public void lazyLoad2() {
        // needLoad is cleared before the request is sent, so any later call does nothing, even
        // after a failed request; further loads come only from the reload view click.
        if (needLoad) {
            needLoad = false;
            // 显示加载中
            ProgressDialogHelper.showProgress(mActivity);
            // 下拉刷新
            isRefreshing = true;
            // 请求数据
            requestData();
        }
    }

    /**
     * 滚动到顶部，外部调用
     */
    public void scrollToTop() {
        // 滚动到最上面
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
    }

    /**
     * 列表是否不在顶部
     */
    public boolean hasData() {
        // Despite its name this reports scroll position: true only when the list exists and its
        // first visible item is not position 0, and false before initView has run.
        return urvList != null && RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView) != 0;
    }

    /**
     * 设置RecyclerView
     */
    private void setupRecyclerView() {

        // A fixed size lets the RecyclerView skip relayout of itself when the adapter contents
        // change.
        urvList.setHasFixedSize(true);                              //列表大小不变
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        // RecyclerView适配器
        adapter = new GLAnswerAndQuestionAdapter(mActivity);
        // 布局样式
        urvList.setLayoutManager(new LinearLayoutManager(mActivity));
        // 设置适配器
        urvList.setAdapter(adapter);
        // Load-more is off because requestData fetches the whole list in one call and sends no
        // paging fields.
        urvList.disableLoadmore();
    }

    /**
     * 请求数据
     */
    private void requestData() {
        // The LinkedHashMap keeps the parameters in the order they are added below. Each optional
        // field is sent only when set: for example an empty tabName, a pageRefer of -1 or a
        // referId of -1 is left out, while pageType 1 is always sent.
        Map<String, Object> fields = new LinkedHashMap<>();
        // 页面模版类型
        fields.put("pageType", 1);
        // 标签名称
        if (!TextUtils.isEmpty(tabName)) {
            fields.put("tabName", tabName);
        }
        // 模块名称
        if (!TextUtils.isEmpty(moduleName)) {
            fields.put("fromModuleName", moduleName);
        }
        // 页面来源
        if (pageRefer != -1) {
            fields.put("pageRefer", pageRefer);
        }
        // 推送ID
        if (!TextUtils.isEmpty(pushId)) {
            fields.put("pushId", pushId);
        }
        // 具体ID值
        if (referId != -1L) {
            fields.put("referId", referId);
        }
        // The call runs on the io scheduler and its callbacks on the Android main thread, so they
        // may touch the adapter and views directly.
        Subscription subscription = ApiClient.getInstance().getApiService()
                .requestByUrl("item/answer_and_question.html", ApiClient.buildParams(mActivity, fields))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<AnswerAndQuestionPOJO>>(mActivity) {
                    @Override
                    public void onSuccess(GsonResult<List<AnswerAndQuestionPOJO>> data) {
                        // 清空数据
                        adapter.clear();
                        // 设置新数据
                        adapter.loadItems(data.getModel());
                        // A whole-list notify is used because the previous items were cleared and
                        // replaced rather than changed one by one.
                        adapter.notifyDataSetChanged();
                        // 下拉刷新需要处理

                        if (isRefreshing) {
                            // Only success clears isRefreshing; the failure callbacks leave it
                            // set, and the retry click sets it again before each request.
                            isRefreshing = false;
                            llReloadView.setViewByStatus(1001);
                        }
                        dismissLoading();
                    }

                    // Each failure callback below follows the same steps: refresh the adapter with
                    // its current items, show status 1002 when isRefreshing is set, close the
                    // progress dialog, then pass on to ResultSubscriber's own handling.
                    @Override
                    public void showLoginExpired() {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // 下拉刷新需要处理

                        if (isRefreshing) {
                            llReloadView.setViewByStatus(1002);
                        }
                        dismissLoading();
                        super.showLoginExpired();
                    }

                    @Override
                    public void onFailure(GsonResult<List<AnswerAndQuestionPOJO>> data) {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // 下拉刷新需要处理

                        if (isRefreshing) {
                            llReloadView.setViewByStatus(1002);
                        }
                        dismissLoading();
                        super.onFailure(data);
                    }

                    @Override
                    public void showTimeoutError() {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // 下拉刷新需要处理

                        if (isRefreshing) {
                            llReloadView.setViewByStatus(1002);
                        }
                        dismissLoading();
                        super.showTimeoutError();
                    }

                    @Override
                    public void showConnectError() {
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // 下拉刷新需要处理

                        if (isRefreshing) {
                            llReloadView.setViewByStatus(1002);
                        }
                        dismissLoading();
                        super.showConnectError();
                    }
                });
        // Registered with the base fragment through addSubscription rather than kept in a field of
        // this class.
        addSubscription(subscription);
    }

    //取消加载动画
    private void dismissLoading() {
        // Called by the success callback and all four failure callbacks, so the dialog opened by
        // lazyLoad2 or the retry click is closed whichever way the request ends.
        ProgressDialogHelper.dismissProgress(mActivity);
    }

    /**
     * 点击空页面提示view，触发刷新的回调
     */
    private void setListener() {
        // Retry path: the same steps as lazyLoad2 but without the needLoad guard, so it can fire
        // any number of times, each time adding another subscription.
        llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                // 重置空页面提示view
                llReloadView.setViewByStatus(1000);
                // 显示加载中
                ProgressDialogHelper.showProgress(mActivity);
                // 下拉刷新
                isRefreshing = true;
                // 请求数据
                requestData();
            }
        });
    }
}
