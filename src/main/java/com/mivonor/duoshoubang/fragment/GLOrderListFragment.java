/*
 * Shows the signed-in user's orders for one status in a paged, pull-to-refresh list, and handles
 * the per-order actions: delete, pay, quick pay, confirm receipt, contact service, open goods
 * detail and view logistics. initView wires the views, and lazyLoad fetches page 1 once.
 * loadOrders is the single fetch path for the first load, pull refresh, the reload button and
 * load-more; its callbacks fill the adapter, manage the footer and start a countdown timer for
 * each unpaid order. The fragment's page and loading fields are shared between loadOrders and the
 * scroll listener, which keeps its own page field as a load type. Order changes and payment
 * results arrive as broadcasts handled in onShowReceive, mostly by refreshing, and onDestroy
 * cancels every timer before unregistering.
 */
package com.mivonor.duoshoubang.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.MainActivity;
import com.mivonor.duoshoubang.adapter.GLOrderListAdapter;
import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.base.GLBaseRecyclerViewScrollListener;
import com.mivonor.duoshoubang.common.GLOrderStatusEnum;
import com.mivonor.duoshoubang.common.GLPayResultStatusEnum;
import com.mivonor.duoshoubang.common.GLPaymentPayTypeEnum;
import com.mivonor.duoshoubang.common.GLPaymentTypeEnum;
import com.mivonor.duoshoubang.listener.OnChildClickListener;
import com.mivonor.duoshoubang.logic.PaymentManager;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.OrderPOJO;
import com.mivonor.duoshoubang.pojo.OrderTagPOJO;
import com.mivonor.duoshoubang.pojo.ReceiptPOJO;
import com.mivonor.duoshoubang.pojo.ShareInfoPOJO;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.mivonor.duoshoubang.ptr.PtrRefreshHandler;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DateUtil;
import com.mivonor.duoshoubang.util.GLStaticResourceUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.RecyclerViewUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.ToastUtil;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.manager.DialogFactory;
import com.mivonor.duoshoubang.view.LinearDividerItemDecoration;
import com.mivonor.duoshoubang.view.GLFloatView;
import com.mivonor.duoshoubang.view.GLReloadView;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的订单列表.
 */
public class GLOrderListFragment extends BaseFragment implements OnChildClickListener {
    private static final String TAG = "GLOrderListFragment";

    /**
     * These flags travel as the "param-value1" extra of the order-list broadcast and are switched
     * on in onShowReceive: delete refreshes only lists of a different status, while receipt,
     * timeout and refresh always refresh.
     */
    private static final int BROADCAST_DELETE = 1; //删除订单
    private static final int BROADCAST_RECEIPT = 2; //确认收货
    private static final int BROADCAST_TIMEOUT = 3; //订单待付款倒计时结束
    public static final int BROADCAST_REFRESH = 4; //发送刷新广播

    /**
     * 支付逻辑封装.
     */
    private PaymentManager paymentLogic = null;
    /**
     * 快速支付使用的tag.
     */
    private OrderTagPOJO quickPayTag = null;
    /**
     * 用户选择的支付方式,默认是银联.
     */
    private int selectedPayType = GLPaymentTypeEnum.PAY_UNKOWN.value;
    /**
     * 是否正在加载订单.
     */
    private boolean loading = false;

    /**
     * 下拉刷新.
     */
    private PtrClassicFrameLayout pflRefresh = null;
    /**
     * 订单列表.
     */
    private UltimateRecyclerView urvList = null;

    /**
     * 空页面中的去逛逛按钮.
     */
    private TextView goShoppingView = null;

    /**
     * 订单列表适配器.
     */
    private GLOrderListAdapter orderAdapter = null;
    /**
     * 底部加载更多组件.
     */
    private View mFooterView = null;
    /**
     * 订单滚动监听.
     */
    private RefreshScrollListener scrollListener = null;

    /**
     * 订单分页请求页码.
     */
    private int page = 1;
    /**
     * 订单状态.
     */
    private int orderStatus = GLOrderStatusEnum.ORDER_ALL.value;
    /**
     * Status 1000 is set when a load starts from initView or the reload click, 1001 on a
     * successful response and 1002 on every failure callback; clicking it reloads page 1.
     */
    private GLReloadView mGLReloadView;

    /**
     * Turns scroll-to-bottom and refresh requests into loadOrders calls. Inside this class the
     * simple name page is the listener's inherited load-type field, not the fragment's page
     * number, so the fragment's field is written through GLOrderListFragment.this.
     */
    private class RefreshScrollListener extends GLBaseRecyclerViewScrollListener {

        /**
         * RefreshScrollListener constructor.
         *
         * @param pflContainer
         */
        public RefreshScrollListener(ViewGroup pflContainer) {
            super(pflContainer);
        }

        @Override
        public void onLoadMore() {
            // load type 1 restarts from page 1 whether or not a request is running. load type 2
            // requests the next page only when no load is in flight.
            if (page == 1) {
                //刷新: 从第一页重新加载
                GLOrderListFragment.this.page = 1;
                loadOrders();
            } else if (page == 2) {
                //加载更多: 当前没有正在进行的加载时才请求下一页
                if (!loading) {
                    loadOrders();
                }
            }
        }
    }

    /**
     * 记录定时器.
     */
    private LinkedHashMap<String, CountDownTimer> countDownTimers = null;

    /**
     * 页面统计.
     */
    private String pageReferName = "我的订单页";

    /**
     * 首次显示时是否需要加载.
     */
    private boolean needsInitialLoad = true;


    /**
     * The "param-value" int in the bundle is read in initView as the order status this list
     * filters on, defaulting to all orders when absent.
     */
    public static GLOrderListFragment newInstance(Bundle bundle) {
        GLOrderListFragment fragment = new GLOrderListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_list_layout;
    }

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderStatus = bundle.getInt("param-value", GLOrderStatusEnum.ORDER_ALL.value);
        }
        pflRefresh = ResourceUtil.findViewByIdSafe(view, R.id.pflRefresh);
        urvList = ResourceUtil.findViewByIdSafe(view, R.id.urvList);
        mGLReloadView = ResourceUtil.findViewByIdSafe(view, R.id.reload);
        mGLReloadView.setViewByStatus(1000);
        GLFloatView floatView = ResourceUtil.findViewByIdSafe(view, R.id.llFloatView);
        floatView.setStrPageRefer(pageReferName);
        floatView.setShowKefuButton(GLStaticResourceUtil.getInstance().isOrderListShowConnect());
        setupRecyclerView();
        setupRefresh();
        setListener();
        registerBroadcast(true);
    }

    @Override
    public void lazyLoad() {
        // The flag makes only the first call fetch; later calls do nothing, and reloads come from
        // pull refresh, broadcasts or the reload view.
        if (needsInitialLoad) {
            needsInitialLoad = false;

            ProgressDialogHelper.showProgress(mActivity);
            page = 1;
            loadOrders();
        }
    }

    /**
     * The adapter starts with no data, and the load-more footer is added here once; loadOrders
     * removes it or adds it again depending on the size of page 1.
     */
    private void setupRecyclerView() {
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        orderAdapter = new GLOrderListAdapter(mActivity, null, this);
        urvList.setLayoutManager(new LinearLayoutManager(mActivity));
        urvList.setAdapter(orderAdapter);
        urvList.addItemDecoration(new LinearDividerItemDecoration(mActivity, 1, R.drawable.shape_divider_dp8_grey));
        View emptyView = urvList.getEmptyView();
        if (emptyView != null) {
            // The empty view may lack this button, in which case goShoppingView stays null and no
            // go-shopping click is wired.
            goShoppingView = ResourceUtil.findViewByIdSafe(emptyView, R.id.tvGoShopping);
        }
        // The listener is given the pull-to-refresh container, and load-more stays enabled until
        // disableLoadMore marks the list as having no more pages.
        scrollListener = new RefreshScrollListener(pflRefresh);
        scrollListener.setLoadMoreEnabled(true);
        scrollListener.setPauseGlideOnScroll(false);

        urvList.addOnScrollListener(scrollListener);
        // Kept hidden until a response shows it for an empty first page.
        urvList.hideEmptyView();

        // 设置底部加载组件.
        mFooterView = LayoutInflater.from(mActivity).inflate(R.layout.bottom_progressbar, urvList, false);
        orderAdapter.addFooterView(mFooterView);
        mGLReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
            @Override
            public void onClickView() {
                ProgressDialogHelper.showProgress(mActivity);
                //还原所有
                page = 1;
                loadOrders();
                mGLReloadView.setViewByStatus(1000);
            }
        });
    }

    private void setupRefresh() {
        // A pull goes through refreshOrders; if a load is already running the refresh is refused,
        // and the pull indicator is ended by that running load's finishLoading.
        pflRefresh.setPtrHandler(new PtrRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshOrders();
            }
        });
    }

    /**
     * 刷新用户订单.
     *
     * @return 返回是否真的采取更新操作, true-表示执行更新操作; false-表示拒绝执行更新.
     */
    private boolean refreshOrders() {
        boolean refreshed = true;
        if (scrollListener.isLoading()) { //当前是否正在加载
            refreshed = false;
        } else {
            page = 1;
            // load type and the loading flag are set before onLoadMore is called directly. Without
            // them onLoadMore would skip the page-1 branch, and a second refresh could start.
            scrollListener.page = 1;
            scrollListener.setLoading(true);
            scrollListener.onLoadMore();
        }

        return refreshed;
    }

    /**
     * 使得订单列表滚到顶部.
     */
    public void scrollToTop() {
        if (urvList != null) {
            urvList.scrollVerticallyToPosition(0);
        }
    }

    /**
     * 订单列表是否已滚离顶部.
     */
    public boolean hasOrders() {
        // Returns true only when the first visible row is past position 0, so an empty list at the
        // top gives false; it also gives false before initView has found the list.
        if (urvList != null) {
            int first = RecyclerViewUtil.getFirstVisiblePosition(urvList.mRecyclerView);
            return first != 0;
        }

        return false;
    }

    /**
     * 发起订单支付请求.
     *
     * @param tag 订单支付标识.
     */
    private void startPayment(OrderTagPOJO tag) {
        // Created on first use here and kept, because onActivityResult and the pay-result
        // broadcast use it only when it is non-null, that is after a quick pay from this list.
        if (paymentLogic == null) {
            paymentLogic = new PaymentManager(mActivity);
        }

        if (selectedPayType == GLPaymentTypeEnum.PAY_UNKOWN.value) {
            //默认是银联支付
            selectedPayType = GLPaymentTypeEnum.PAY_UNIONPAY.value;
        }

        GLPaymentTypeEnum payType = GLPaymentTypeEnum.valueOf(selectedPayType);
        int payEntryType = tag.getType();
        paymentLogic.payOrder(tag.getOrderNum(), payEntryType, payType);
    }

    @Override
    public void onClickItem(int position, View clickView) {
        GLViewPageDataModel pageDataModel = new GLViewPageDataModel(pageReferName);

        OrderPOJO order = orderAdapter.getItem(position);
        switch (clickView.getId()) {
            case R.id.tvDelOrder: {//删除订单.
                confirmDeleteOrder(position, order);
            }
            break;
            case R.id.tvPayment: {//订单支付.

                String orderNum = order.getOrderNum();
                double payFee = order.getOrderFee();

                //跳转到选择支付方式页面.
                ActivityNavigator.openPaymentForResult(mActivity, orderNum, payFee, GLPaymentPayTypeEnum.PAY_ORDER, 1001, 2, order.getSupportPayTypeList(), pageDataModel);
            }
            break;
            case R.id.llQuickPay: {//快捷支付
                Object extraTag = clickView.getTag();
                if (extraTag != null) {
                    // The view tag must be an Integer for this cast; without a tag the previously
                    // selected pay type is reused.
                    selectedPayType = Integer.valueOf((int) extraTag);
                }
                // The tag is kept in a field because handlePayReturn in onShowReceive needs it
                // when the pay-result broadcast arrives later.
                quickPayTag = new OrderTagPOJO();
                quickPayTag.setOrderNum(order.getOrderNum());
                quickPayTag.setOrderFee(order.getOrderFee());
                quickPayTag.setUserId(UserPreferences.getUserId(mActivity));
                quickPayTag.setType(GLPaymentPayTypeEnum.PAY_ORDER.value);
                quickPayTag.setEntryRequestCode(1001);
                startPayment(quickPayTag);
            }
            break;
            case R.id.tvContactCustomerService://联系客服
                DialogFactory.showServiceCallDialog(mActivity);
                break;
            case R.id.tvConfirmReceipt: {
                confirmReceipt(order);
            }
            break;
            default: {

            }
            break;
        }
    }

    @Override
    public void onChildClick(int groupPosition, int childPosition, View clickView) {
        // groupPosition selects the order; childPosition is used only for logistics, as an index
        // into its item orders.
        OrderPOJO order = orderAdapter.getItem(groupPosition);
        String orderNum = order.getOrderNum();

        GLViewPageDataModel pageDataModel = new GLViewPageDataModel(pageReferName);

        switch (clickView.getId()) {
            case R.id.rlGoodsItem: {//商品任一,跳转到详情页

                // This local shadows the field of the same name, so the detail page gets the
                // clicked order's own status, not the list filter.
                int orderStatus = order.getOrderStatus();
                ActivityNavigator.openSelfOrderDetail(mActivity, orderNum, orderStatus, pageDataModel);
            }
            break;
            case R.id.tvViewLogistics: {//查看订单物流
                // childPosition must be a valid index into the order's item orders, or get throws.
                long subOrderId = order.getItemOrders().get(childPosition).getId();

                ActivityNavigator.openExpressDetailForResult(mActivity, orderNum, subOrderId, 1, pageDataModel);
            }
            break;
            default: {

            }
            break;
        }
    }

    /**
     * 用户点击分享给好友事件.
     */
    private void onShareConfirm() {
        GLViewPageDataModel pageDataModel = new GLViewPageDataModel(pageReferName);
    }

    /**
     * 确认删除某一个订单.
     */
    private void confirmDeleteOrder(final int groupPosition, final OrderPOJO order) {
        String title = ResourceUtil.getString(R.string.delte_order_title);
        String msg = ResourceUtil.getString(R.string.delte_order_msg);
        String ok = ResourceUtil.getString(R.string.confirm);
        DialogFactory.showTwoButtons(mActivity, title, msg, ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                deleteOrder(groupPosition, order);
            }
        });
    }

    /**
     * Asks for confirmation first; only the confirm button sends the receipt request for the
     * order.
     */
    private void confirmReceipt(final OrderPOJO order) {
        String title = ResourceUtil.getString(R.string.receipt_order_title);
        String msg = ResourceUtil.getString(R.string.receipt_order_msg);
        String ok = ResourceUtil.getString(R.string.confirm);
        DialogFactory.showTwoButtons(mActivity, title, msg, ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requestReceipt(order);
            }
        });
    }

    /**
     * 拉取订单数据.
     */
    private void loadOrders() {
        long userId = UserPreferences.getUserId(mActivity);
        loading = true;
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", userId);
        params.put("op", 5);
        params.put("orderStatus", orderStatus);
        params.put("page", page);
        params.put("apiv", 4);

        addSubscription(ApiClient.getInstance().getApiService().getOrderList("order.html", ApiClient.buildParams(mActivity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<List<OrderPOJO>>(mActivity) {
                    @Override
                    public void onSuccess(GsonResult<List<OrderPOJO>> result) {
                        super.onSuccess(result);
                        // Reload status 1001 is set on every successful response, including an
                        // empty one.
                        mGLReloadView.setViewByStatus(1001);

                        // The timer map is created on the first successful response and lives
                        // until onDestroy.
                        if (countDownTimers == null) {
                            countDownTimers = new LinkedHashMap<>();
                        }

                        List<OrderPOJO> newOrders = result.getModel();
                        // Runs for every response, empty or not: it clears the listener's loading
                        // state, dismisses the progress dialog and ends any pull refresh.
                        finishLoading();

                        final boolean isEmpty = CollectionUtils.isCollectionEmpty(newOrders);
                        // Page 1 replaces the whole list, which is how refreshes and reloads drop
                        // stale orders.
                        if (page == 1) {
                            orderAdapter.clear();
                            orderAdapter.addItems(newOrders);
                            if (isEmpty) {
                                disableLoadMore();
                                //说明数据为空
                                urvList.showEmptyView();
                            } else {
                                //说明数据不为空
                                urvList.hideEmptyView();
                                //若返回的订单个数小于10个,则说明是最后一页.
                                if (newOrders.size() < 10) {
                                    //说明是最后一页
                                    if (page == 1) {
                                        // Applies to short first pages: with 3 orders the footer
                                        // is removed, while with 7 it stays but load-more is
                                        // disabled.
                                        if (newOrders.size() < 4) {
                                            orderAdapter.removeFooterView();
                                        } else {
                                            disableLoadMore();
                                        }
                                    } else {
                                        disableLoadMore();
                                    }
                                } else {
                                    //说明不是最后一页
                                    orderAdapter.addFooterView(mFooterView);
                                }
                            }
                            orderAdapter.notifyDataSetChanged();
                        } else {
                            if (isEmpty) {
                                disableLoadMore();
                                orderAdapter.removeFooterView();
                                // An empty later page ends paging. getItemCount() is the index
                                // just past the last order, where the footer sat, so that row
                                // is reported removed.
                                final int footerIndex = orderAdapter.getItemCount();
                                orderAdapter.notifyItemRemoved(footerIndex);
                            } else {
                                // The count is read before addItems and includes the footer, so
                                // one less is the index of the first newly appended order.
                                final int startPosition = orderAdapter.getItemCount() - 1;
                                orderAdapter.addItems(newOrders);
                                // With 10 orders plus the footer the count was 11, so a page of 10
                                // new orders is reported as inserted at indexes 10 through 19.
                                orderAdapter.notifyItemRangeInserted(startPosition, newOrders.size());
                            }
                        }

                        //设置支付超时
                        if (!CollectionUtils.isCollectionEmpty(newOrders)) {
                            int size = newOrders.size();
                            boolean cancelled = false;
                            for (int pos = 0; pos < size; ++pos) {
                                OrderPOJO order = newOrders.get(pos);

                                final String orderNum = order.getOrderNum();

                                CountDownTimer orderTimer = countDownTimers.get(orderNum);
                                if (orderTimer != null) {
                                    //取消计时
                                    orderTimer.cancel();
                                }

                                // Only orders still waiting for payment with a parsable end time
                                // get a timer; the others skip to the next order.
                                if (order.getOrderStatus() != GLOrderStatusEnum.ORDER_STATUS_CREATE.value) {
                                    //不是待付款的订单
                                    continue;
                                }

                                String endTime = order.getEndTime();
                                if (TextUtils.isEmpty(endTime)) {
                                    continue;
                                }

                                Date end = DateUtil.parseDateTime(endTime);
                                if (end == null) {
                                    //转换失败
                                    continue;
                                }

                                long serverNowTime = DateUtil.getServerTime(true);
                                // Remaining time is measured against server time: an end time 90
                                // seconds after server now gives a 90000 ms timer that ticks each
                                // second.
                                long leftTime = end.getTime() - serverNowTime;
                                if (leftTime <= 0) {
                                    //超时
                                    order.setOrderStatus(GLOrderStatusEnum.ORDER_STATUS_PAY_EXPIRE.value);
                                    cancelled = true;
                                } else {
                                    final OrderPOJO finalOrder = order;
                                    // Each tick stores the remaining milliseconds on the order and
                                    // pushes them to the adapter by order number; on finish the
                                    // order is zeroed and a timeout broadcast makes listening
                                    // lists refresh.
                                    CountDownTimer newTimer = new CountDownTimer(leftTime, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            finalOrder.setMillisUntilFinished(millisUntilFinished);
                                            orderAdapter.updatePayTimeout(orderNum, millisUntilFinished);
                                        }

                                        @Override
                                        public void onFinish() {
                                            finalOrder.setMillisUntilFinished(0l);
                                            orderAdapter.updatePayTimeout(orderNum, 0L);

                                            //超时后将更新UI到"已关闭状态".
                                            sendOrderListBroadcast(BROADCAST_TIMEOUT);
                                        }
                                    };

                                    newTimer.start();
                                    // The map key is the order number, so a new timer replaces the
                                    // entry of the one cancelled above; timers for orders absent
                                    // from this response stay in the map until onDestroy.
                                    countDownTimers.put(orderNum, newTimer);
                                }
                            }

                            if (cancelled) {
                                orderAdapter.notifyDataSetChanged();
                            }

                            // Only a non-empty response advances the page and clears loading.
                            // After an empty or failed response loading stays true, so load-more
                            // (load type 2) sends no further requests. A refresh (load type 1) still
                            // reloads page 1 because it does not check this flag.
                            page++; //页码自增
                            loading = false;
                        }
                    }

                    @Override
                    public void showLoginExpired() {
                        // Each failure callback follows the same pattern: reload status 1002,
                        // finishLoading, then a full redraw for later pages. page is not advanced,
                        // so the same page is requested again next time.
                        mGLReloadView.setViewByStatus(1002);
                        finishLoading();
                        if (page != 1 && orderAdapter != null) {
                            orderAdapter.notifyDataSetChanged();
                        }
                        super.showLoginExpired();
                    }

                    @Override
                    public void onFailure(GsonResult<List<OrderPOJO>> result) {
                        // A failed response leaves the fragment's loading flag set, as described
                        // above for empty responses.
                        mGLReloadView.setViewByStatus(1002);
                        finishLoading();
                        if (page != 1 && orderAdapter != null) {
                            orderAdapter.notifyDataSetChanged();
                        }
                        super.onFailure(result);
                    }

                    @Override
                    public void showTimeoutError() {
                        // Handled like the other failures before the base class shows its timeout
                        // message.
                        mGLReloadView.setViewByStatus(1002);
                        finishLoading();
                        if (page != 1 && orderAdapter != null) {
                            orderAdapter.notifyDataSetChanged();
                        }
                        super.showTimeoutError();
                    }

                    @Override
                    public void showConnectError() {
                        // Handled like the other failures before the base class shows its
                        // connection error.
                        mGLReloadView.setViewByStatus(1002);
                        finishLoading();
                        if (page != 1 && orderAdapter != null) {
                            orderAdapter.notifyDataSetChanged();
                        }
                        super.showConnectError();
                    }
                }));
    }

    /**
     * 获取被子订单所依附的主订单所属的用户Id.
     *
     * @param order 子订单指向的实体对象.
     * @return 返回该子订单所属主订单的用户Id.
     * <br/>
     * 1、如果主订单的用户id不为0，则直接返回主订单的用户id</br>
     * 2、否则，返回当前APP登录用户的userId
     */
    private long getUserIdOf(OrderPOJO order) {
        // Only a positive order user id replaces the signed-in user's id, so an order id of 0 or a
        // negative one falls back to the app user; a null order does too.
        long userId = UserPreferences.getUserId(mActivity);
        if (order != null) {
            if (order.getUserId() > 0) {
                userId = order.getUserId();
            }
        }

        return userId;
    }

    /**
     * 删除某一个订单.
     *
     * @param order         订单.
     * @param groupPosition 删除位置.
     */
    private void deleteOrder(final int groupPosition, final OrderPOJO order) {
        // A null order sends nothing and shows no dialog.
        if (order != null) {
            ProgressDialogHelper.showProgress(mActivity);

            Map<String, Object> params = new LinkedHashMap<>();
            params.put("userId", getUserIdOf(order));
            params.put("orderNum", order.getOrderNum());
            // On success the captured row is removed, the list redrawn and a delete broadcast
            // sent; lists of the same status skip refreshing on it, while lists of other statuses
            // refresh.
            params.put("op", 21);

            addSubscription(ApiClient.getInstance().getApiService().deleteOrder("order.html", ApiClient.buildParams(mActivity, params))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<String>(mActivity) {
                        @Override
                        public void onSuccess(GsonResult<String> result) {
                            super.onSuccess(result);

                            //移除商品并刷新UI
                            orderAdapter.remove(groupPosition);
                            orderAdapter.notifyDataSetChanged();
                            sendOrderListBroadcast(BROADCAST_DELETE);

                            ProgressDialogHelper.dismissProgress(mActivity);
                        }

                        @Override
                        public void onFailure(GsonResult<String> result) {
                            ProgressDialogHelper.dismissProgress(mActivity);
                            // The failure path only dismisses the progress dialog and shows a
                            // toast; the row stays.
                            ToastUtil.showToastRes(mActivity, R.string.delete_order_failed);
                        }
                    }));
        }
    }

    /**
     * 确认收货.
     *
     * @param order 订单
     */
    private void requestReceipt(final OrderPOJO order) {
        if (order != null) {
            ProgressDialogHelper.showProgress(mActivity);

            Map<String, Object> params = new LinkedHashMap<>();
            params.put("userId", getUserIdOf(order));
            params.put("orderNum", order.getOrderNum());
            // On success a receipt broadcast is sent, which refreshes every listening list, this
            // one included, so the order shows its new status.
            params.put("op", 9);

            addSubscription(ApiClient.getInstance().getApiService().confirmReceipt("order.html", ApiClient.buildParams(mActivity, params))
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ResultSubscriber<ReceiptPOJO>(mActivity) {
                        @Override
                        public void onSuccess(GsonResult<ReceiptPOJO> result) {
                            super.onSuccess(result);

                            sendOrderListBroadcast(BROADCAST_RECEIPT);
                            ProgressDialogHelper.dismissProgress(mActivity);
                        }

                        @Override
                        public void onFailure(GsonResult<ReceiptPOJO> result) {
                            ProgressDialogHelper.dismissProgress(mActivity);
                            // The failure path dismisses the progress dialog and shows a toast,
                            // leaving the list unchanged.
                            ToastUtil.showToastRes(mActivity, R.string.receipt_order_failed);
                        }
                    }));
        }
    }

    private void sendOrderListBroadcast(int broadcastFlag) {
        // "param-value" carries this list's status and "param-value1" the flag; onShowReceive
        // reads both back under the same keys.
        Intent intent = new Intent();
        intent.setAction("module.zhefengle.on_order_list_action");
        intent.putExtra("param-value", orderStatus);
        intent.putExtra("param-value1", broadcastFlag);
        mActivity.sendBroadcast(intent);
    }

    private void showShareDialog(ReceiptPOJO receipt) {
        // Nothing is shown unless the receipt carries share info; confirm calls onShareConfirm,
        // while cancel only dismisses.
        if (receipt != null && receipt.getShareInfo() != null) {
            ShareInfoPOJO shareInfo = receipt.getShareInfo();
            String title = shareInfo.getTitle();
            String msg = shareInfo.getText();
            String ok = shareInfo.getYes();
            String no = shareInfo.getNo();
            DialogFactory.showConfirm(mActivity, title, msg, ok, no,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) { //确认
                            dialog.dismiss();
                            onShareConfirm();
                        }
                    },
                    new DialogInterface.OnClickListener() {//取消
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    private void finishLoading() {
        // Null checks allow this to be called from response callbacks even before
        // setupRecyclerView or initView has set these views.
        if (scrollListener != null) {
            scrollListener.setLoading(false);
        }

        // 取消加载进度框
        ProgressDialogHelper.dismissProgress(mActivity);

        // 结束下拉刷新
        if (pflRefresh != null) {
            pflRefresh.refreshComplete();
        }
    }

    /**
     * Disable上拉加载更多
     */
    private void disableLoadMore() {
        // Marks the listener as having no more pages, so further scrolling to the bottom does not
        // trigger load-more.
        if (scrollListener != null) {
            scrollListener.setNoMore(true);
        }
    }

    public void setListener() {
        // Registers this fragment as the no-fast-click listener, so clicks reach onNoFastClick.
        if (goShoppingView != null) {
            ClickUtil.setOnNoFastClickListener(goShoppingView, this);
        }
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.tvGoShopping: {
                // Closes every activity except the main one and switches it to tab 0; any
                // exception from either call is ignored.
                try {
                    MyApplication.getInstance().finishAllExceptMain();
                    MainActivity.getInstance().setCurrentTab(0);
                } catch (Exception e) {
                    // 忽略
                }
            }
            break;
            default: {

            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        // Every timer is cancelled before the map is dropped, so none calls onFinish and sends a
        // timeout broadcast after the fragment is gone.
        if (countDownTimers != null) {
            for (Map.Entry<String, CountDownTimer> entry : countDownTimers.entrySet()) {
                entry.getValue().cancel();
            }
            countDownTimers.clear();
            countDownTimers = null;
        }

        if (orderAdapter != null) {
            orderAdapter.clearTimers();
        }
        unregisterEnterReceiver();

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded only when a quick pay created the PaymentManager; otherwise it
        // is ignored here.
        super.onActivityResult(requestCode, resultCode, data);

        if (paymentLogic != null) {
            paymentLogic.handlePayResultIntent(data);
        }
    }

    @Override
    protected IntentFilter createShowFilter() {
        // Built from orderStatus, so the pay actions are added only for the unpaid list and the
        // list of all orders.
        IntentFilter filter = new IntentFilter();
        filter.addAction("module.zhefengle.on_order_list_action");

        if (orderStatus == GLOrderStatusEnum.ORDER_STATUS_CREATE.value || orderStatus == GLOrderStatusEnum.ORDER_ALL.value) {
            //待付款列表和所有订单列表才有支付
            filter.addAction("module.zhefengle.on_pay_request_result_action");
            filter.addAction("module.zhefengle.on_pay_result_action");
        }

        return filter;
    }

    @Override
    protected void onShowReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("module.zhefengle.on_order_list_action".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A broadcast without a flag defaults to receipt and therefore refreshes.
                switch (bundle.getInt("param-value1", BROADCAST_RECEIPT)) {
                    case BROADCAST_DELETE: {
                        // This local holds the sender's status; if the list of all orders deletes
                        // an order, the unpaid list refreshes while the list of all orders, which
                        // already removed the row, does not.
                        int orderStatus = bundle.getInt("param-value", GLOrderStatusEnum.ORDER_ALL.value);

                        if (this.orderStatus != orderStatus) {
                            refreshOrders();
                        }
                    }
                    break;
                    case BROADCAST_RECEIPT:
                    case BROADCAST_TIMEOUT:
                    case BROADCAST_REFRESH: {
                        refreshOrders();
                    }
                    break;
                    default: {

                    }
                    break;
                }
            }
        } else if ("module.zhefengle.on_pay_request_result_action".equals(action)) { //支付请求结果,过渡页面传过来的,处理支付结果.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                int payResult = bundle.getInt("param-value", GLPayResultStatusEnum.PAY_UNKOWN.value);
                int payType = bundle.getInt("param-value3", GLPaymentPayTypeEnum.PAY_ORDER.value);
                // Only a successful order payment refreshes; the progress dialog is dismissed
                // right away if refreshOrders refuses because a load is running.
                if (payResult == GLPayResultStatusEnum.PAY_SUCCESS.value && payType == GLPaymentPayTypeEnum.PAY_ORDER.value) {
                    //支付成功之后，直接返回当前Activity
                    ProgressDialogHelper.showProgress(mActivity);

                    boolean refreshed = refreshOrders();
                    if (!refreshed) {
                        ProgressDialogHelper.dismissProgress(mActivity);
                    }
                }
            }
        } else if ("module.zhefengle.on_pay_result_action".equals(action)) { //所有的支付结果回调在这里
            // Handled only after a quick pay from this list has created paymentLogic, and it
            // passes the quickPayTag stored by that quick pay.
            if (paymentLogic != null) {
                GLViewPageDataModel pageDataModel = new GLViewPageDataModel(pageReferName);
                paymentLogic.handlePayReturn(mActivity, intent, quickPayTag, false, pageDataModel);
            }
        }
    }
}
