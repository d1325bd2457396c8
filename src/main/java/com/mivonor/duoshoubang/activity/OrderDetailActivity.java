/*
 * Shows one order fetched from the server by the order number passed in the intent, and lets the
 * order's owner delete it, pay for it, pay extra fees, contact customer service or confirm
 * receipt. init reads the extras, finds the views and starts loadOrderDetail; a successful
 * response replaces `order`, and bindOrderData fills every section and picks the bottom buttons
 * for the current status through updateActionButtons. Button clicks reach onNoFastClick, which
 * opens payment screens or confirmation dialogs; delete and confirm-receipt post their own
 * requests and broadcast an order-list refresh. The needsReload flag marks full loads, which drive
 * the reload view and page tracking; pull-to-refresh and payment-success reloads leave it unset.
 */
package com.mivonor.duoshoubang.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.common.GLOrderStatusEnum;
import com.mivonor.duoshoubang.common.GLPayResultStatusEnum;
import com.mivonor.duoshoubang.common.GLPaymentPayTypeEnum;
import com.mivonor.duoshoubang.common.GLPaymentTypeEnum;
import com.mivonor.duoshoubang.logic.GLShopSalesLogic;
import com.mivonor.duoshoubang.logic.CustomLinksLogic;
import com.mivonor.duoshoubang.logic.PaymentManager;
import com.mivonor.duoshoubang.manager.DialogFactory;
import com.mivonor.duoshoubang.pojo.GLReplenishmentModel;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.OrderOfShopPOJO;
import com.mivonor.duoshoubang.pojo.OrderTagPOJO;
import com.mivonor.duoshoubang.pojo.ReceiptPOJO;
import com.mivonor.duoshoubang.pojo.ShopOfOrderPOJO;
import com.mivonor.duoshoubang.pojo.SubOrderPOJO;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.mivonor.duoshoubang.ptr.PtrRefreshHandler;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.DateUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.GLShareUtil;
import com.mivonor.duoshoubang.util.GLStaticResourceUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.view.GLFloatView;
import com.mivonor.duoshoubang.view.GLOrderBalanceInfoView;
import com.mivonor.duoshoubang.view.GLOrderDetailPayInfoView;
import com.mivonor.duoshoubang.view.GLOrderGoodsItemView;
import com.mivonor.duoshoubang.view.GLOrderReplenishmentView;
import com.mivonor.duoshoubang.view.GLOrderTipsView;
import com.mivonor.duoshoubang.view.GLReloadView;
import com.mivonor.duoshoubang.view.StickyScrollView;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the no-fast-click callback so that every bottom action view registered in setListener
 * sends its clicks to onNoFastClick.
 */
public class OrderDetailActivity extends BaseActivity implements ClickUtil.OnNoFastClickListener
{
    /* ============
     * View
     * ============ */
    private PtrClassicFrameLayout pflRefresh = null;
    /**
     * Its scroll offset decides whether pull-to-refresh is enabled; see the scroll listener in
     * setListener.
     */
    private StickyScrollView scrollView = null;
    /**
     * 物流补差项
     */
    private GLOrderReplenishmentView replenishmentView = null;
    /**
     * 订单温馨提示
     */
    private GLOrderTipsView tipsView = null;
    /**
     * 订单创建时间
     */
    private TextView tvOrderTime = null;
    /**
     * 订单状态
     */
    private TextView orderStatus = null;
    /**
     * 收货人
     */
    private TextView receiver = null;
    /**
     * 收货人地址
     */
    private TextView address = null;
    /**
     * 商品内容
     */
    private GLOrderGoodsItemView goodsItemView = null;
    /**
     * 支付基本信息：订单编号，支付方式，下单时间，运输信息
     */
    private GLOrderDetailPayInfoView payInfoView = null;
    /**
     * 基础信息
     */
    private GLOrderBalanceInfoView balanceInfoView = null;
    /**
     * 订单留言
     */
    private TextView orderMsg = null;
    /**
     * 总金额
     */
    private TextView tvTotalPrice = null;
    /**
     * 底部操作区，仅自己的订单显示
     */
    private LinearLayout bottomDealInfo;
    /**
     * 删除订单
     */
    private TextView delOrder = null;
    /**
     * Container of the pay button; it is made visible only for unpaid orders, together with the
     * button itself.
     */
    private LinearLayout paymentLayout = null;
    /**
     * 去支付
     */
    private TextView payment = null;
    /**
     * Quick-pay row, filled with an icon and a name by PaymentManager.bindPaymentView when the
     * order is unpaid.
     */
    private LinearLayout quickPayLayout = null;
    private ImageView quickPayImage = null;
    private TextView quickPayName = null;
    /**
     * 已过期
     */
    private TextView payExpire = null;
    /**
     * 联系客服
     */
    private TextView contactService = null;
    /**
     * 确认收货
     */
    private TextView confirmReceipt = null;
    /**
     * Receives status 1000 before each full load, 1001 after a full load succeeds and 1002 when it
     * fails; clicking it repeats the full load.
     */
    private GLReloadView llReloadView = null;

    /* =============
     * Flags
     * ============= */
    private boolean needsReload = false;
    /**
     * Read from the "isSelfOrder" extra with a default of false; it only controls whether the
     * bottom action bar is shown.
     */
    private boolean isSelfOrder;
    /* ==============
     * Data
     * ============== */
    private String orderNum = "";
    /**
     * Null until the first successful load and replaced by each later one; confirmReceipt also
     * changes its status in place without refetching.
     */
    private OrderOfShopPOJO order = null;

    /**
     * Created in loadIntentExtras, handed to the goods view on every bind and released in
     * onDestroy.
     */
    private GLShopSalesLogic mShopSalesLogic = null;
    /**************************
     * (关于选择支付方式)
     */
    private int payType = GLPaymentTypeEnum.PAY_UNKOWN.value;

    /**
     * Created lazily by the first quick pay; while it is null, activity results and pay-return
     * broadcasts are not forwarded to it.
     */
    private PaymentManager payLogic = null;

    /**
     * Built by startQuickPay and passed to handlePayReturn when the pay-result broadcast arrives.
     */
    private OrderTagPOJO orderTag = null;
    /**************************
     * (关于分享)
     */
    private GLShareUtil shareUtil;
    /**
     * Shows the error status when deleting an order or confirming receipt fails.
     */
    private SVProgressHUD progressHud;
    /*****************
     * refer 值
     */
    private String pageRefer = "订单详情页";
    /**
     * Read from the "param-value-viewpage" extra and used only by trackPageView.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_order_detail;
    }

    @Override
    public void init()
    {
        // Extras must be read first because initView uses isSelfOrder for the bottom bar and
        // starts the request that sends orderNum; listeners are attached only after initView has
        // found the views.
        loadIntentExtras();
        initView();
        setListener();
    }
    /**
     * Back button handler; the click is ignored when ClickThrottle rejects it, and any other id
     * does nothing.
     */
    @OnClick({ R.id.back })
    void doClick(View v)
    {
        if (ClickThrottle.isClickAllowed(v))
        {
            switch (v.getId())
            {
                case R.id.back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Without extras every field keeps its default, so isSelfOrder stays false and the bottom bar
     * stays hidden.
     */
    private void loadIntentExtras()
    {
        // Intent
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            this.orderNum = extras.getString("param-value");
            this.mViewPageDataModel = (GLViewPageDataModel) extras.get("param-value-viewpage");
            this.isSelfOrder = extras.getBoolean("isSelfOrder", false);
        }
        // logic
        this.mShopSalesLogic = new GLShopSalesLogic(activity);
    }

    private void initView()
    {
        progressHud = new SVProgressHUD(this.activity);
        // 重新加载
        this.llReloadView = (GLReloadView) findViewById(R.id.llReloadView);
        // Puts the reload view into its pre-load state before the first request is sent.
        this.llReloadView.setViewByStatus(1000);
        // 下拉刷新
        this.pflRefresh = (PtrClassicFrameLayout) findViewById(R.id.pflRefresh);
        // 内容
        this.scrollView = (StickyScrollView) findViewById(R.id.svScroll);
        // 物流补差项
        this.replenishmentView = (GLOrderReplenishmentView) findViewById(R.id.llReplenishmentView);
        // 温馨提示
        this.tipsView = (GLOrderTipsView) findViewById(R.id.llDescTips);
        // 订单创建时间
        this.tvOrderTime = (TextView) findViewById(R.id.tvOrderTime);
        // 订单状态
        this.orderStatus = (TextView) findViewById(R.id.tvOrderStatus);
        // 收货人
        this.receiver = (TextView) findViewById(R.id.tvOrderReceiver);
        // 收货地址
        this.address = (TextView) findViewById(R.id.tvAddress);
        // 商品内容
        this.goodsItemView = (GLOrderGoodsItemView) findViewById(R.id.llGoodsItemView);
        // 订单支付基本信息
        this.payInfoView = (GLOrderDetailPayInfoView) findViewById(R.id.llOrderPayInfoView);
        // 基础信息
        this.balanceInfoView = (GLOrderBalanceInfoView) findViewById(R.id.llBalanceInfoView);
        // 订单留言
        this.orderMsg = (TextView) findViewById(R.id.tvOrderMsg);
        // 总金额
        this.tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);

        this.delOrder = (TextView) findViewById(R.id.tvDelOrder);
        this.paymentLayout = (LinearLayout) findViewById(R.id.llPayment);
        this.payment = (TextView) findViewById(R.id.tvPayment);
        this.quickPayLayout = (LinearLayout) findViewById(R.id.llQuickPay);
        this.quickPayImage = (ImageView) findViewById(R.id.ivQuickPayImage);
        this.quickPayName = (TextView) findViewById(R.id.tvQuickPayName);
        this.payExpire = (TextView) findViewById(R.id.tvPayExpire);
        this.contactService = (TextView) findViewById(R.id.tvContactCustomerService);
        this.confirmReceipt = (TextView) findViewById(R.id.tvConfirmReceipt);
        // 底部操作区
        this.bottomDealInfo = (LinearLayout) findViewById(R.id.bottom_deal_info);
        // The bottom action bar is shown only for the user's own order; the buttons inside it are
        // chosen later by updateActionButtons.
        if (isSelfOrder)
        {
            bottomDealInfo.setVisibility(View.VISIBLE);
        }
        else
        {
            bottomDealInfo.setVisibility(View.GONE);
        }
        // 浮动按钮
        GLFloatView floatView = (GLFloatView) findViewById(R.id.llFloatView);
        floatView.setStrPageRefer(pageRefer);
        // The float view's customer-service button follows a flag from GLStaticResourceUtil.
        floatView.setShowKefuButton(GLStaticResourceUtil.getInstance().isOrderDetailShowConnect());
        // ptr 刷新
        setRefreshHandler();
        // 设置信息
        ProgressDialogHelper.showProgress(this.activity);
        // Setting the flag before the first request makes its success track the page view and its
        // failure switch the reload view to 1002.
        this.needsReload = true;
        this.loadOrderDetail();
    }
    /**
     * Called from the success path right after `order` is assigned; when the response model is
     * null, the properties map is sent empty.
     */
    private void trackPageView()
    {
        Map<String, Object> propertiesMap = new LinkedHashMap<>();
        if (this.order != null)
        {
            propertiesMap.put("order_num", this.order.getOrderNum());
        }
        SensorsDataUtil.trackPageWithExtras(activity, pageRefer, mViewPageDataModel, propertiesMap);
    }
    /**
     * 设置下拉刷新
     */
    private void setRefreshHandler()
    {
        this.pflRefresh.setPtrHandler(new PtrRefreshHandler()
        {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
            {
                // Always allows a refresh; the gating is done by the scroll listener, which
                // disables the layout when the content is not at the top.
                return true;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                // Reloads without setting needsReload, so only hideRefreshing ends this refresh
                // and a failure leaves the shown content as it is.
                OrderDetailActivity.this.loadOrderDetail();
            }
        });
    }

    /**
     * 设置监听事件
     */
    private void setListener()
    {
        // 订单操作
        ClickUtil.setOnNoFastClickListener(this.delOrder, this);
        // All five action views share this activity as their listener, so their clicks are
        // dispatched by view id in onNoFastClick.
        ClickUtil.setOnNoFastClickListener(this.payment, this);
        ClickUtil.setOnNoFastClickListener(this.quickPayLayout, this);
        ClickUtil.setOnNoFastClickListener(this.contactService, this);
        ClickUtil.setOnNoFastClickListener(this.confirmReceipt, this);
        // 滚动事件
        this.scrollView.setOnScrollListener(new StickyScrollView.IOnScrollListener()
        {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy)
            {
                float scrollToTop = OrderDetailActivity.this.scrollView.getScrollY();
                // Pull-to-refresh is enabled only when scrollY is 0 or less, so a downward drag in
                // the middle of the content scrolls it instead of refreshing.
                OrderDetailActivity.this.pflRefresh.setEnabled(scrollToTop <= 0);
            }
        });
        // 商品内容点击
        this.goodsItemView.setDetailGoodsItemClickListner(new GLOrderGoodsItemView.IDetailGoodsItemClickListner()
        {
            @Override
            public void onSubItemClick(View view, SubOrderPOJO pojo)
            {
                // Each sub-item click builds its own page-data model carrying this page's refer
                // text.
                GLViewPageDataModel model = new GLViewPageDataModel(pageRefer);
                switch (view.getId())
                {
                    case R.id.rlGoodsItem:
                        // Sets page refer 11 on the model before opening the goods detail for the
                        // sub-order's share id.
                        model.setPageRefer(11);
                        ActivityNavigator.openGoodsDetail(activity, pojo.getShareId(), model);
                        break;
                    case R.id.tvViewLogistics:
                        // The sub-order's id is passed as the seller id, together with this
                        // order's number and 1, to the express-detail screen.
                        long sellerId = pojo.getId();
                        String orderNum = order.getOrderNum();
                        // 获取物流
                        ActivityNavigator.openExpressDetailForResult(activity, orderNum, sellerId, 1, model);
                        break;
                    case R.id.tvRefundStatusBtn:
                        // 退款说明
                        DialogFactory.showMessage(activity, "", order.getReturnText());
                        break;
                }
            }

            @Override
            public void onShopItemClick(View view, ShopOfOrderPOJO pojo)
            {
                // 无需响应
            }
        });
        // 重新加载
        this.llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener()
        {
            @Override
            public void onClickView()
            {
                // Repeats the initView load sequence: reload view to 1000, progress dialog,
                // needsReload set, then the request.
                OrderDetailActivity.this.llReloadView.setViewByStatus(1000);
                ProgressDialogHelper.showProgress(OrderDetailActivity.this.activity);
                OrderDetailActivity.this.needsReload = true;
                OrderDetailActivity.this.loadOrderDetail();
            }
        });
        // 补运费/关税
        this.replenishmentView.setClickListener(new GLOrderReplenishmentView.OnReplenishmentClickListener()
        {
            @Override
            public void onClick(GLPaymentPayTypeEnum type, double price)
            {
                // Pays an extra amount against this order: the type and price come from the
                // clicked replenishment row, with the same request code 1002 as the main payment.
                String orderCode = order.getOrderNum();
                GLViewPageDataModel model = new GLViewPageDataModel(pageRefer);
                ActivityNavigator.openPayment(activity,orderCode,price,type,1002,null,model);
            }
        });

    }

    // =======================================紧凑功能布局分割线=============================================

    /**
     * 绑定订单数据
     */
    private void bindOrderData()
    {
        // Nothing is bound while no order has been loaded.
        if (this.order != null)
        {
            // 绑定物流补差项
            this.bindReplenishmentTips();
            // 绑定温馨提示
            String tipsMsg = this.order.getExtraOrderDesc();
            String preferMsg = this.order.getPreferentialPriceText();
            // Preferential text replaces the extra order description whenever it is non-empty;
            // with description "A" and preferential "" the tip is "A", with preferential "B" it is
            // "B".
            tipsMsg = TextUtils.isEmpty(preferMsg) ? tipsMsg : preferMsg;
            // The tips view is told to offer a dialog when either an extra fee or a tariff is
            // payable.
            boolean isNeedToOpenDialog = this.order.isExtraFeePay() || this.order.isTariffPay();
            this.tipsView.setTipsData(tipsMsg,isNeedToOpenDialog);

            // 绑定订单状态
            int orderStatusInt = this.order.getOrderStatus();
            String endTime = this.order.getEndTime();
            // An unpaid order with an end time is checked against the server clock; once the end
            // time has passed, the local status is changed to PAY_EXPIRE.
            if((orderStatusInt == GLOrderStatusEnum.ORDER_STATUS_CREATE.value) && !TextUtils.isEmpty(endTime))
            {
                Date endTimeDate = DateUtil.parseDateTime(endTime);
                if(endTimeDate != null)
                {
                    long serverTime = DateUtil.getServerTime(true);
                    // Milliseconds left to pay; with an end time of 12:00:00 and a server time of
                    // 12:00:05 this is -5000, so the order is treated as expired, and exactly 0
                    // expires it as well.
                    long timeInterval = endTimeDate.getTime() - serverTime;

                    if (timeInterval <= 0)
                    {
                        this.order.setOrderStatus(GLOrderStatusEnum.ORDER_STATUS_PAY_EXPIRE.value);
                        orderStatusInt = this.order.getOrderStatus();
                    }
                }
            }
            // The enum is computed after the possible expiry override, so the buttons follow the
            // adjusted status.
            GLOrderStatusEnum orderStatusType = GLOrderStatusEnum.valueOf(orderStatusInt);
            this.bindOrderTexts();
            if (orderStatusInt == GLOrderStatusEnum.ORDER_STATUS_PAY_EXPIRE.value)
            {
                // An expired order still shows the readable name of the created status; the expiry
                // itself is shown by the pay-expired label that updateActionButtons makes visible.
                this.orderStatus.setText(GLOrderStatusEnum.ORDER_STATUS_CREATE.readableName());
            }
            else
            {
                this.orderStatus.setText(orderStatusType.readableName());
            }
            // 绑定商品内容
            this.goodsItemView.setAllowClickItem(true);
            // The goods view is rebound on every load with mode 2, the shared sales logic and the
            // order's shop list.
            this.goodsItemView.setGoodsItem(2, this.mShopSalesLogic, this.order.getShopOfOrderPOJOs());
            // 绑定订单支付基本信息
            this.payInfoView.setOrderPayInfo(this.order.getOrderNum(),this.order.getPayTypeName(),this.order.getCreateTime(),this.order.getTransportInfo());
            // 绑定基础信息
            this.balanceInfoView.setBalanceInfo(1, this.order.getSafeProductInsurance(), this.order.getOrderSettlementInfoList());
            // 绑定订单留言
            this.bindOrderDesc();
            // 绑定总金额
            this.bindTotalPrice();
            // 绑定操作项
            this.updateActionButtons(orderStatusType);
            // 滚动至顶
            this.scrollView.smoothScrollTo(0, 0);
        }
    }

    /**
     * 绑定文本
     */
    private void bindOrderTexts()
    {
        // 订单创建时间
        String orderCreateTimeStr = String.format(ResourceUtil.getString(R.string.order_create_time), this.order.getCreateTime());
        this.tvOrderTime.setText(orderCreateTimeStr);
        // 收货人
        String order_receiver = String.format(ResourceUtil.getString(R.string.order_receiver), this.order.getReceiver(), "    " + this.order.getPhone());
        this.receiver.setText(order_receiver);
        // 收货人地址
        String address = String.format(ResourceUtil.getString(R.string.order_address), this.order.getLocation());
        this.address.setText(address);
    }

    /**
     * 绑定留言
     */
    private void bindOrderDesc()
    {
        String orderDesc = this.order.getOrderDesc();
        // A null or empty message falls back to the "nothing" string resource.
        if (!TextUtils.isEmpty(orderDesc))
        {
            this.orderMsg.setText(orderDesc);
        }
        else
        {
            orderMsg.setText(ResourceUtil.getString(R.string.nothing));
        }
    }

    private void bindReplenishmentTips()
    {
        // Always builds two rows, the extra-fee row first and the tariff row second; each row's
        // visibility comes from its pay flag.
        List<GLReplenishmentModel> allReplenishment = new ArrayList<>();
        GLReplenishmentModel replenishmentModel = new GLReplenishmentModel(GLPaymentPayTypeEnum.PAY_REPLENISHMENT);
        replenishmentModel.setDesc(this.order.getExtraFeeDesc());
        replenishmentModel.setPrice(this.order.getExtraFee());
        replenishmentModel.setShow(this.order.isExtraFeePay());
        allReplenishment.add(replenishmentModel);
        GLReplenishmentModel replenishmentModel1 = new GLReplenishmentModel(GLPaymentPayTypeEnum.PAY_TARIFF);
        replenishmentModel1.setDesc(this.order.getTariffDesc());
        replenishmentModel1.setPrice(this.order.getTariff());
        replenishmentModel1.setShow(this.order.isTariffPay());
        allReplenishment.add(replenishmentModel1);
        this.replenishmentView.setReplenishmentTips(allReplenishment);
    }

    /**
     * 绑定总金额
     */
    private void bindTotalPrice()
    {
        // Shows the order fee formatted by NumberUtil, prefixed with the yuan sign.
        String totalPrice = "¥" + NumberUtil.formatMoney(this.order.getOrderFee());
        this.tvTotalPrice.setText(totalPrice);
    }

    /**
     * 更新底部按钮操作
     *
     * @param statusType 根据订单状态类型值显示对应按钮
     */
    private void updateActionButtons(GLOrderStatusEnum statusType)
    {
        // 隐藏所有按钮
        LinearLayout.LayoutParams delLayoutParams = (LinearLayout.LayoutParams)this.delOrder.getLayoutParams();
        // Hiding every action first means a later call, such as the one after confirming receipt,
        // leaves only the new status's buttons visible.
        this.delOrder.setVisibility(View.GONE);
        this.paymentLayout.setVisibility(View.GONE);
        this.payment.setVisibility(View.GONE);
        this.quickPayLayout.setVisibility(View.GONE);
        this.payExpire.setVisibility(View.GONE);
        this.contactService.setVisibility(View.GONE);
        this.confirmReceipt.setVisibility(View.GONE);
        switch (statusType)
        {
            // 待付款
            case ORDER_STATUS_CREATE:
                this.delOrder.setVisibility(View.VISIBLE);
                this.paymentLayout.setVisibility(View.VISIBLE);
                this.payment.setVisibility(View.VISIBLE);
                this.quickPayLayout.setVisibility(View.VISIBLE);
                // 绑定确定支付方式
                this.payType = PaymentManager.bindPaymentView(100,this.payment,this.quickPayLayout,this.quickPayImage,this.quickPayName,this.order.getButtonTitle(),this.order.getPayTypeList());
                // 设置快捷支付、去支付的布局
                LinearLayout.LayoutParams paymentLayoutParams = (LinearLayout.LayoutParams) this.payment.getLayoutParams();
                // With no quick-pay type, delete and pay share the row equally (weight 1, width
                // 0); otherwise both get a fixed width of 75 dp and weight 0.
                if (this.payType == GLPaymentTypeEnum.PAY_UNKOWN.value)
                {
                    // 不展示快捷支付
                    delLayoutParams.weight = 1;
                    delLayoutParams.width = 0;
                    paymentLayoutParams.weight = 1;
                    paymentLayoutParams.width = 0;
                }
                else
                {
                    // 展示快捷支付
                    int buttomWidth = DeviceUtil.dp2px(75);
                    delLayoutParams.width = buttomWidth;
                    delLayoutParams.weight = 0;
                    paymentLayoutParams.width = buttomWidth;
                    paymentLayoutParams.weight = 0;
                }
                this.delOrder.setLayoutParams(delLayoutParams);
                this.payment.setLayoutParams(paymentLayoutParams);
                break;
            // 付款超时
            case ORDER_STATUS_PAY_EXPIRE:
                // An expired order shows the delete button stretched across the row, next to the
                // pay-expired label.
                delLayoutParams.weight = 1;
                delLayoutParams.width = 0;
                this.delOrder.setLayoutParams(delLayoutParams);
                this.delOrder.setVisibility(View.VISIBLE);
                this.payExpire.setVisibility(View.VISIBLE);
                break;
            // 待发货
            case ORDER_STATUS_WAIT_SEND:
                // While the order waits to be sent, only contact customer service is offered.
                this.contactService.setVisibility(View.VISIBLE);
                break;
            // 待收货
            case ORDER_STATUS_WAIT_CONFIRM:
                // While the order waits for confirmation, only confirm receipt is shown and the
                // tips are hidden.
                this.confirmReceipt.setVisibility(View.VISIBLE);
                this.tipsView.setVisibility(View.GONE);
                break;
            // 已取消
            case ORDER_STATUS_CLOSE:
                this.delOrder.setVisibility(View.VISIBLE);
                this.tipsView.setVisibility(View.GONE);
                // 居中放平
                this.delOrder.setBackgroundResource(R.drawable.button_red);
                this.delOrder.setTextColor(ResourceUtil.getColor(R.color.standard_white));
                delLayoutParams.weight = 1;
                delLayoutParams.width = 0;
                this.delOrder.setLayoutParams(delLayoutParams);
                break;
            // 已完成
            case ORDER_STATUS_FINISH:
                this.delOrder.setVisibility(View.VISIBLE);
                this.tipsView.setVisibility(View.GONE);
                // 居中放平
                delLayoutParams.weight = 1;
                delLayoutParams.width = 0;
                this.delOrder.setLayoutParams(delLayoutParams);
                break;
            // Any other status leaves all the action views hidden.
            default:
                break;
        }
    }

    /**
     * 请求订单信息
     */
    private void loadOrderDetail()
    {
        // Posts userId and orderNum to the order-detail path; the request runs on the io scheduler
        // and every callback runs on the Android main thread.
        long userId = UserPreferences.getUserId(this.activity);
        // 处理链接和参数
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", userId);
        params.put("orderNum", this.orderNum);
        // 发起http请求
        addSubscription(ApiClient.getInstance().getApiService().fetchOrderOfShop("dsb/business/order/order_detail.html", ApiClient.buildParams(this.activity, params)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<OrderOfShopPOJO>(this.activity)
        {
            @Override
            public void onSuccess(GsonResult<OrderOfShopPOJO> result)
            {
                super.onSuccess(result);
                // The model replaces the current order before binding; every callback, success or
                // error, calls hideRefreshing so both the progress dialog and the pull header
                // stop.
                OrderDetailActivity.this.order = result.getModel();
                // 绑定订单
                OrderDetailActivity.this.bindOrderData();
                // 结束刷新
                OrderDetailActivity.this.hideRefreshing();
                // Only a full load tracks the page view and moves the reload view to its success
                // state, and the flag is cleared so later reloads skip both.
                if (OrderDetailActivity.this.needsReload)
                {
                    // 跟踪页面事件
                    OrderDetailActivity.this.trackPageView();
                    OrderDetailActivity.this.needsReload = false;
                    OrderDetailActivity.this.llReloadView.setViewByStatus(1001);
                }
            }

            @Override
            public void showLoginExpired()
            {
                // 结束刷新
                OrderDetailActivity.this.hideRefreshing();
                // The login-expired, failure, timeout and connect-error paths all switch the
                // reload view to 1002 only for a full load, then hand over to the base
                // subscriber's handling.
                if (OrderDetailActivity.this.needsReload)
                {
                    OrderDetailActivity.this.llReloadView.setViewByStatus(1002);
                }
                super.showLoginExpired();
            }

            @Override
            public void onFailure(GsonResult<OrderOfShopPOJO> result)
            {
                // 结束刷新
                OrderDetailActivity.this.hideRefreshing();
                if (OrderDetailActivity.this.needsReload)
                {
                    OrderDetailActivity.this.llReloadView.setViewByStatus(1002);
                }
                super.onFailure(result);
            }

            @Override
            public void showTimeoutError()
            {
                // 结束刷新
                OrderDetailActivity.this.hideRefreshing();
                if (OrderDetailActivity.this.needsReload)
                {
                    OrderDetailActivity.this.llReloadView.setViewByStatus(1002);
                }
                super.showTimeoutError();
            }

            @Override
            public void showConnectError()
            {
                // 结束刷新
                OrderDetailActivity.this.hideRefreshing();
                if (OrderDetailActivity.this.needsReload)
                {
                    OrderDetailActivity.this.llReloadView.setViewByStatus(1002);
                }
                super.showConnectError();
            }
        }));
    }
    private long resolveUserId(){
        // Reads the current user id from preferences for the delete and confirm-receipt requests.
        return UserPreferences.getUserId(this.activity);
    }
    /**
     * 删除订单
     */
    private void deleteOrder()
    {
        // Does nothing until an order is loaded; otherwise it posts op 21 with the user id and
        // order number to order.html.
        if (this.order != null)
        {
            ProgressDialogHelper.showProgress(this.activity);
            // 处理链接和参数
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("userId", resolveUserId());
            params.put("orderNum", this.order.getOrderNum());
            params.put("op", 21);
            // 发起http请求
            addSubscription(ApiClient.getInstance().getApiService().deleteOrder("order.html", ApiClient.buildParams(this.activity, params)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<String>(this.activity)
            {
                @Override
                public void onSuccess(GsonResult<String> result)
                {
                    super.onSuccess(result);
                    // On success the order list is told to refresh before this screen closes.
                    OrderDetailActivity.this.sendOrderListRefresh();
                    ProgressDialogHelper.dismissProgress(OrderDetailActivity.this.activity);
                    OrderDetailActivity.this.finish();
                }

                @Override
                public void onFailure(GsonResult<String> result)
                {
                    // On failure the progress dialog closes and the HUD shows the delete-failed
                    // message; the screen stays open.
                    ProgressDialogHelper.dismissProgress(OrderDetailActivity.this.activity);
                    OrderDetailActivity.this.progressHud.showErrorWithStatus(ResourceUtil.getString(R.string.delete_order_failed));
                }
            }));
        }
    }

    /**
     * 确认收货
     */
    private void confirmReceipt()
    {
        ProgressDialogHelper.showProgress(this.activity);
        // 处理链接和参数
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("userId", resolveUserId());
        params.put("orderNum", this.order.getOrderNum());
        // Posts op 9 with the user id and order number to order.html.
        params.put("op", 9);
        // 发起http请求
        addSubscription(ApiClient.getInstance().getApiService().confirmReceipt("order.html", ApiClient.buildParams(this.activity, params)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<ReceiptPOJO>(this.activity)
        {
            @Override
            public void onSuccess(GsonResult<ReceiptPOJO> result)
            {
                super.onSuccess(result);
                // The broadcast is sent before the status change below, so it carries the status
                // the order had before it was confirmed.
                OrderDetailActivity.this.sendOrderListRefresh();
                ProgressDialogHelper.dismissProgress(OrderDetailActivity.this.activity);
                /**
                 * 不需要考虑重新从服务器获取信息，
                 * 只需要修改已完成即可
                 */
                GLOrderStatusEnum statusTyp = GLOrderStatusEnum.ORDER_STATUS_FINISH;
                // The order is marked finished locally and the buttons are rebuilt without
                // fetching the order again.
                OrderDetailActivity.this.order.setOrderStatus(statusTyp.value);
                OrderDetailActivity.this.updateActionButtons(statusTyp);
            }

            @Override
            public void onFailure(GsonResult<ReceiptPOJO> result)
            {
                ProgressDialogHelper.dismissProgress(OrderDetailActivity.this.activity);
                // On failure the progress dialog closes and the HUD shows the receipt-failed
                // message.
                OrderDetailActivity.this.progressHud.showErrorWithStatus(ResourceUtil.getString(R.string.receipt_order_failed));
            }
        }));
    }

    /**
     * 隐藏用户刷新事件
     */
    private void hideRefreshing()
    {
        // Ends both kinds of loading indicator: the progress dialog and the pull-to-refresh
        // header.
        ProgressDialogHelper.dismissProgress(this.activity);
        if (this.pflRefresh != null)
        {
            this.pflRefresh.refreshComplete();
        }
    }

    // =======================================触发事件===========================================================

    // 防抖，防重复点击
    @Override
    public void onNoFastClick(View view)
    {
        GLViewPageDataModel model = new GLViewPageDataModel(pageRefer);
        // Reads the order number before dispatching, so it needs a loaded order; the action views
        // only become visible through updateActionButtons, which runs after a successful bind.
        String oCode = this.order.getOrderNum();
        switch (view.getId())
        {
            case R.id.tvDelOrder:
                this.showDeleteConfirm();
                break;
            case R.id.tvPayment:
                double price = this.order.getOrderFee();
                // Opens the payment screen for the full order fee as an order payment, with the
                // supported pay types and request code 1002.
                ActivityNavigator.openPayment(activity,oCode,price, GLPaymentPayTypeEnum.PAY_ORDER,1002,order.getSupportPayTypeList(),model);
                break;
            case R.id.llQuickPay:
                this.startQuickPay();
                break;
            case R.id.tvContactCustomerService:
                // Contacting customer service opens the call dialog.
                DialogFactory.showServiceCallDialog(activity);
                break;
            case R.id.tvConfirmReceipt:
                // 确认收货
                this.showReceiptConfirm();
                break;
            default:
                break;
        }
    }

    /**
     * 现在开始快捷支付
     */
    private void startQuickPay()
    {
        // The tag records the order number, fee, user, order pay type and request code 1002, and
        // is kept for handlePayReturn when the payment screen reports back.
        String orderCode = this.order.getOrderNum();
        this.orderTag = new OrderTagPOJO();
        this.orderTag.setOrderNum(orderCode);
        this.orderTag.setOrderFee(this.order.getOrderFee());
        this.orderTag.setUserId(UserPreferences.getUserId(this.activity));
        this.orderTag.setType(GLPaymentPayTypeEnum.PAY_ORDER.value);
        this.orderTag.setEntryRequestCode(1002);
        if(this.payLogic == null){
            this.payLogic = new PaymentManager(this.activity);
        }
        // payType is the value bindPaymentView chose during the last bind of an unpaid order.
        GLPaymentTypeEnum payTyp = GLPaymentTypeEnum.valueOf(this.payType);
        int payFrom = this.orderTag.getType();
        // 发起快捷支付
        this.payLogic.payOrder(orderCode,payFrom,payTyp);
    }

    /**
     * 显示确认删除
     */
    private void showDeleteConfirm()
    {
        String delete_order_title = ResourceUtil.getString(R.string.delte_order_title);
        String delte_order_msg = ResourceUtil.getString(R.string.delte_order_msg);
        String confirm = ResourceUtil.getString(R.string.confirm);
        DialogFactory.showTwoButtons(this.activity, delete_order_title, delte_order_msg, confirm, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The dialog is closed before deletion starts, so the progress dialog from
                // deleteOrder replaces it.
                dialog.dismiss();
                OrderDetailActivity.this.deleteOrder();
            }
        });
    }
    /**
     * 显示确认收货
     */
    private void showReceiptConfirm()
    {
        String receipt_order_title = ResourceUtil.getString(R.string.receipt_order_title);
        String receipt_order_msg = ResourceUtil.getString(R.string.receipt_order_msg);
        String confirm = ResourceUtil.getString(R.string.confirm);
        DialogFactory.showTwoButtons(this.activity, receipt_order_title, receipt_order_msg, confirm, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // Receipt is confirmed only after the user accepts the dialog.
                OrderDetailActivity.this.confirmReceipt();
            }
        });
    }

    /**
     * 订单列表刷新
     */
    private void sendOrderListRefresh()
    {
        Intent intent = new Intent();
        intent.setAction("module.zhefengle.on_order_list_action");
        // Carries the order's current status in "param-value" and 4 in "param-value1" on the
        // order-list action.
        intent.putExtra("param-value", this.order.getOrderStatus());
        intent.putExtra("param-value1", 4);
        this.activity.sendBroadcast(intent);
    }

    /**
     * 分享功能
     */
    private void share(String orderNo)
    {
        if (this.shareUtil == null)
        {
            // Created on first use with the PAY share type, then reused for later shares and
            // activity results.
            this.shareUtil = new GLShareUtil(this, GLShareUtil.SHARE_TYPE.PAY);
        }
        this.shareUtil.shareOrder(orderNo);
    }

    // =======================================系统接口===========================================================

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 分享
        if (this.shareUtil != null)
        {
            // Activity results go to the share util and the payment manager when they exist; the
            // payment manager receives only the data intent.
            this.shareUtil.onActivityResult(requestCode, resultCode, data);
        }
        if(this.payLogic != null){
            this.payLogic.handlePayResultIntent(data);
        }
    }
    @Override
    protected IntentFilter getEnterFilter()
    {
        // Registers for two payment actions, handled in onEnterReceive.
        IntentFilter filter = new IntentFilter();
        // 支付回调
        filter.addAction("module.zhefengle.on_pay_request_result_action");
        filter.addAction("module.zhefengle.on_pay_result_action");
        return filter;
    }
    @Override
    protected void onEnterReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // A pay-request result reloads the order only when it reports success for an order
        // payment; a missing status defaults to unknown and never reloads.
        if ("module.zhefengle.on_pay_request_result_action".equals(action))
        {
           /* ===
             * 订单详情处理快捷支付请求结果
             =====*/
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                int payRequestTyp = extras.getInt("param-value", GLPayResultStatusEnum.PAY_UNKOWN.value);
                extras.getInt("param-value1", 1003);
                int payType = extras.getInt("param-value3", GLPaymentPayTypeEnum.PAY_ORDER.value);
                if (payRequestTyp == GLPayResultStatusEnum.PAY_SUCCESS.value && payType == GLPaymentPayTypeEnum.PAY_ORDER.value)
                {
                    // 直接更新当前界面
                    ProgressDialogHelper.showProgress(this.activity);
                    this.loadOrderDetail();
                }
            }
        }
        else if("module.zhefengle.on_pay_result_action".equals(action))
        {
            /* ===
             * 订单界面处理从支付界面返回的操作
             =====*/
            if(this.payLogic != null){
                GLViewPageDataModel model = new GLViewPageDataModel(pageRefer);
                this.payLogic.handlePayReturn(this.activity,intent,this.orderTag,false,model);
            }
        }
    }
    @Override
    protected void onDestroy()
    {
        if (this.mShopSalesLogic != null)
        {
            // The sales logic is released and the custom-link cache cleared before the base class
            // is destroyed.
            this.mShopSalesLogic.release();
        }
        CustomLinksLogic.clearLinkCache();
        super.onDestroy();
    }

}
