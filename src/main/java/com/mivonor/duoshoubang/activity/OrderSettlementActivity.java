/*
 * Checkout screen that fetches a settlement quote from the server, shows the address, goods,
 * shipping, balance and agreements, then submits the order. It submits either by opening a payment
 * screen or by a quick-pay request. Intent extras choose one of two modes, cart items or a single
 * direct purchase, and each mode has its own settlement, order-create and quick-pay endpoints.
 * loadSettlement is the common path for fetching the quote again: address results, shop sales
 * toggles, shipping changes and the reload view all call it. SettlementCallback stores each result
 * in settlementData, which bindSettlementData spreads over the views. Quick-pay responses are
 * started through PaymentManager, and later payment results and broadcasts are handed back to that
 * same manager together with orderTag.
 */
package com.mivonor.duoshoubang.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.common.GLPaymentPayTypeEnum;
import com.mivonor.duoshoubang.common.GLPaymentTypeEnum;
import com.mivonor.duoshoubang.helper.CommonVariables;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.logic.GLShopSalesLogic;
import com.mivonor.duoshoubang.logic.CustomLinksLogic;
import com.mivonor.duoshoubang.logic.PaymentManager;
import com.mivonor.duoshoubang.manager.DialogFactory;
import com.mivonor.duoshoubang.pojo.AddressListPOJO;
import com.mivonor.duoshoubang.pojo.AddressWarningPOJO;
import com.mivonor.duoshoubang.pojo.GLCartSettlementDirectModel;
import com.mivonor.duoshoubang.pojo.GLCustomDialogDataModel;
import com.mivonor.duoshoubang.pojo.GLShopCartSettlementModel;
import com.mivonor.duoshoubang.pojo.GLSubmitOrderDataModel;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.OrderResultPOJO;
import com.mivonor.duoshoubang.pojo.OrderSettlementPOJO;
import com.mivonor.duoshoubang.pojo.OrderTagPOJO;
import com.mivonor.duoshoubang.pojo.QuickPayPOJO;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.util.GLStaticResourceUtil;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.util.TextViewUtil;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.JsonUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.EventConstants;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.GLAgreementView;
import com.mivonor.duoshoubang.view.GLExpressSelectedView;
import com.mivonor.duoshoubang.view.GLFloatView;
import com.mivonor.duoshoubang.view.GLOrderBalanceInfoView;
import com.mivonor.duoshoubang.view.GLOrderGoodsItemView;
import com.mivonor.duoshoubang.view.GLOrderTipsView;
import com.mivonor.duoshoubang.view.GLReloadView;
import com.mivonor.duoshoubang.view.StickyScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * Acts as its own click handler, through ClickUtil's no-fast-click wrapper, for the pay button,
 * the quick-pay row, both address rows and the message box. It is also the shipping selector's
 * change listener.
 */
public class OrderSettlementActivity extends BaseActivity implements ClickUtil.OnNoFastClickListener, GLExpressSelectedView.OnExpressChangedListener {

	//地址列表
	public static final int REQUEST_CODE_ADDRESS = 1;
	public static final int REQUEST_CODE_PAY_RESULT = 2;
	//上传证件后重新选择地址
	private static final int REQUEST_CODE_ADDRESS_UPLOAD = 111;

	/**
	 * Mode values read from the "param-value" extra. With any other value loadSettlement has
	 * nothing to request and only dismisses the progress dialog.
	 */
	private static final int SETTLEMENT_TYPE_CART = 1000;
	private static final int SETTLEMENT_TYPE_DIRECT = 1001;
	//主滚动view
	private StickyScrollView scrollView = null;
	//提示信息
	private GLOrderTipsView tipsView = null;
	//地址为空
	private RelativeLayout addressEmptyLayout = null;
	//地址信息
	private RelativeLayout addressSelectedLayout = null;
	private TextView userNameText = null;
	private TextView phoneText = null;
	private TextView addressText = null;
	private TextView cardInfoText = null;
	//商品项目
	private GLOrderGoodsItemView goodsItemView = null;
	//物流项目
	private GLExpressSelectedView expressView;
	//余额信息
	private GLOrderBalanceInfoView balanceInfoView;
	//余额顶部间距
	private View topSpaceView = null;
	private View incomeTopLine = null;
	//余额信息
	private LinearLayout incomeLayout = null;
	/**
	 * Holds the balance amount to apply. recalculateIncome parses its text into incomeUsed.
	 */
	private EditText incomeEdit = null;
	//使用返利
	private ToggleButton amountPayToggle = null;
	//买家留言
	private EditText payMsgEdit = null;
	private TextView msgCountText = null;
	//滑出按钮
	private GLFloatView llFloatView = null;
	//协议
	private GLAgreementView agreementView = null;
	//支付合计
	private TextView tvTotalPrice = null;
	//合计数量
	private TextView totalCountText = null;
	//去支付
	private TextView paymentButton = null;
	//快捷支付
	private LinearLayout quickPayLayout = null;
	private ImageView quickPayImage = null;
	private TextView quickPayName = null;
	// 数据重新加载控件
	private GLReloadView llReloadView = null;



	private SVProgressHUD progressHud;
	/**
	 * True until the first settlement response succeeds. It is sent as isFirstOperator, and it
	 * decides whether a failure switches the reload view to its error status. The retry handler
	 * sets it back to true.
	 */
	private boolean isFirstLoad = false;
	// 结算类型，从购物车跳转进来，还是立即购买进来
	private int settlementType = SETTLEMENT_TYPE_CART;
	// 购物车选中的列表数据
	private List<GLShopCartSettlementModel> cartModels = null;
	// 立即购买数据
	private GLCartSettlementDirectModel directModel = null;
	// 结算页面数据模型
	private OrderSettlementPOJO settlementData = null;
	// 地址信息
	private AddressListPOJO addressData = null;
	//结算中的店铺
	private GLShopSalesLogic mShopSalesLogic = null;
	//返利
	private double income = 0d;
	//是否选中使用返利
	private boolean isIncomeChecked = false;
	/**
	 * Amount of income applied to this order, parsed from incomeEdit. submitOrder rejects the
	 * order when this exceeds income, and otherwise sends it as the income parameter.
	 */
	private double incomeUsed = 0d;
	//总价
	private double totalPriceValue = 0d;
	//支付方式
	private int payType = GLPaymentTypeEnum.PAY_UNKOWN.value;
	//支付管理者
	private PaymentManager payManager = null;
	//订单标记
	private OrderTagPOJO orderTag = null;
	//立即购买结算参数
	private String maskKey;
	/**
	 * Direct-purchase attribution values, kept as strings. The submit methods convert the numeric
	 * ones with Long.parseLong only when they are non-null.
	 */
	private String fromKeyword;
	private String spRecordId;
	private String spUserId;
	private String fromActId;
	private String dateType;
	//来源统计参数
	private String fromUrl;
	private String fromUrlTitle;
	private String fromAuthorId;
	private String fromArticleId;
	//用于页面统计
	private String pageRefer = "订单结算页";
	//父页面数据模型
	private GLViewPageDataModel mViewPageDataModel = null;
	//是否正在刷新物流信息
	private boolean isExpressRefreshing = false;

	@Override
	public int getLayoutId() {
		// Sets the same value as the field initializer. pageRefer is used for page tracking and is
		// copied into the page models passed to later screens.
		pageRefer = "订单结算页";
		return R.layout.activity_order_settlement;
	}

	@Override
	public void init() {
		// Order matters: parseIntentParams fills the mode, the models and mShopSalesLogic before
		// initView starts loadSettlement. setListener runs last because it attaches to views that
		// initView looks up.
		parseIntentParams();
		initView();
		setListener();
	}

	/**
	 * <p>初始化控件</p>
	 */
	private void initView() {
		progressHud = new SVProgressHUD(activity);
		// 数据重新加载控件
		llReloadView = (GLReloadView) findViewById(R.id.llReloadView);
		// The reload view starts in status 1000, which is also the status the retry handler sets.
		// onSettlementLoaded moves it to 1001 and onSettlementFailed to 1002.
		llReloadView.setViewByStatus(1000);
		//主滚动view
		scrollView = (StickyScrollView) findViewById(R.id.svScroll);
		scrollView.smoothScrollTo(0, 0);
		//提示信息
		tipsView = (GLOrderTipsView) findViewById(R.id.llTips);
		//地址为空
		addressEmptyLayout = (RelativeLayout)findViewById(R.id.rlAddressIsEmpty);
		//地址信息
		addressSelectedLayout = (RelativeLayout) findViewById(R.id.rlOrderAddressSelected);
		userNameText = (TextView) findViewById(R.id.tvOrderPayUserName);
		phoneText = (TextView) findViewById(R.id.tvOrderPayUserPhone);
		addressText = (TextView) findViewById(R.id.tvOrderAddress);
		cardInfoText = (TextView) findViewById(R.id.tvCardInfo);
		//商品项目
		goodsItemView = (GLOrderGoodsItemView) findViewById(R.id.llGoodsItemView);
		//物流项目
		expressView = (GLExpressSelectedView) findViewById(R.id.llExpressSelectedView);
		//余额信息
		balanceInfoView = (GLOrderBalanceInfoView) findViewById(R.id.llBalanceInfoView);
		//返利信息
		topSpaceView = findViewById(R.id.viewTopSpace);
		incomeTopLine = findViewById(R.id.llIncomeTopLine);
		incomeLayout = (LinearLayout) findViewById(R.id.llIncome);
		incomeEdit = (EditText) findViewById(R.id.etMoney);
		//使用返利
		amountPayToggle = (ToggleButton) findViewById(R.id.tlbAmountPayCheck);
		//买家留言
		payMsgEdit = (EditText) findViewById(R.id.etOrderPayMsg);
		msgCountText = (TextView) findViewById(R.id.tvMsgCount);
		//滑出按钮
		llFloatView = (GLFloatView) findViewById(R.id.llFloatView);
		//协议
		agreementView = (GLAgreementView) findViewById(R.id.llAgreementView);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
		totalCountText = (TextView) findViewById(R.id.tvTotalCount);
		paymentButton = (TextView) findViewById(R.id.tvPayment);
		quickPayLayout = (LinearLayout) findViewById(R.id.llQuickPay);
		quickPayImage = (ImageView) findViewById(R.id.ivQuickPayImage);
		quickPayName = (TextView) findViewById(R.id.tvQuickPayName);
		//软键盘输入过滤
		InputFilter[] filters = {new InputFilter.LengthFilter(140)};
		// Caps the typed message at 140 characters, the same limit updateMsgCount and submitOrder
		// use. The counter is primed with zero.
		payMsgEdit.setFilters(filters);
		updateMsgCount(0);
		llFloatView.setStrPageRefer(pageRefer);

        //判断是否允许显示客服按钮
        boolean isOrderConfirConnect = GLStaticResourceUtil.getInstance().isOrderConfirConnect();
        llFloatView.setShowKefuButton(isOrderConfirConnect);

		// 加载数据
		ProgressDialogHelper.showProgress(activity);
		// Marks the first load before the request, so isFirstOperator goes out as true and a
		// failure shows the error status.
		isFirstLoad = true;

		//当前订单hint
		String orderMessage = GLStaticResourceUtil.getInstance().getOrderMessage();
		// The server-configured hint replaces the layout hint only when it is non-empty.
		if(!TextUtils.isEmpty(orderMessage)){
			payMsgEdit.setHint(orderMessage);
		}

		// The quote is requested before the page view is tracked. Tracking uses mViewPageDataModel
		// exactly as it arrived in the extras.
		loadSettlement();
		trackPageView();
	}

	private void trackPageView() {
		SensorsDataUtil.trackPageWithModel(activity, pageRefer, mViewPageDataModel);
	}

	/**
	 * <p>解析参数</p>
	 */
	private void parseIntentParams() {
		// The "param-value" extra picks the mode, defaulting to cart. "param-value1" holds the
		// cart list or the direct model depending on that mode, and the attribution strings are
		// read only in direct mode. With no extras, the mode stays cart and cartModels stays null.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			settlementType = bundle.getInt("param-value", SETTLEMENT_TYPE_CART);
			if(settlementType == SETTLEMENT_TYPE_CART) {
				cartModels = (ArrayList<GLShopCartSettlementModel>)bundle.get("param-value1");
			}else if(settlementType == SETTLEMENT_TYPE_DIRECT) {
				directModel = (GLCartSettlementDirectModel)bundle.get("param-value1");
				maskKey = bundle.getString("maskKey", null);
				fromKeyword = bundle.getString("fromKeyword", null);
				spRecordId = bundle.getString("spRecordId", null);
				spUserId = bundle.getString("spUserId");
				fromActId = bundle.getString("fromActId", null);
				dateType = bundle.getString("dateType", null);
				fromUrl = bundle.getString("fromUrl", null);
				fromUrlTitle = bundle.getString("fromUrlTitle", null);
				fromAuthorId = bundle.getString("fromAuthorId",null);
				fromArticleId = bundle.getString("fromArticleId",null);
			}

			mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
		}
		// Created whatever the extras hold. goodsItemView fills it through setGoodsItem, and the
		// submit methods build the order lines and actIds from it.
		mShopSalesLogic = new GLShopSalesLogic(activity);
	}

	/**
	 * 订单提醒对话框
	 */
	private void showOrderTipsDialog() {
		// Shows the server tips with a "no longer remind" option saved under "orderTipsRemind".
		// bindSettlementData reads the same key string from CommonVariables to decide whether to
		// call this.
		if (settlementData != null) {
			GLCustomDialogDataModel model = new GLCustomDialogDataModel();
			model.setTitle(ResourceUtil.getString(R.string.order_reminder));
			model.setContent(settlementData.getTips());
			model.setShowNoLongerRemind(true);
			model.setShowGotIt(true);
			model.setSavePrefKey("orderTipsRemind");
			ActivityNavigator.openCustomDialog(activity, model);
		}
	}

	/**
	 * <p>初始化支付按钮与快捷支付按钮</p>
	 * @param buttonTitle - 按钮标题
	 * @param lstPayType - 支付方式
	 */
	private void setupPayTypes(String buttonTitle, List<Integer> lstPayType) {
		// 获取支付方式
		payType = PaymentManager.bindPaymentView(100, paymentButton, quickPayLayout, quickPayImage, quickPayName, buttonTitle, lstPayType);
	}

	/**
	 * 加载结算参数
	 */
	private void loadSettlement() {
		ProgressDialogHelper.showProgress(activity);
		long userId = UserPreferences.getUserId(activity);
		// Builds the parameters both modes share. userId is always sent. selectedExpressTypes is
		// sent only when the shipping view has a non-empty choice. addressId is sent only once an
		// address is known, either from an earlier response or from an address screen result.
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", userId);
		// 用户选择的物流信息
		String selectedExpress = expressView.getCheckedExpressAllowEmpty();
		if(!TextUtils.isEmpty(selectedExpress)) {
			params.put("selectedExpressTypes", selectedExpress);
		}
		//地址id
		if(addressData != null) {
			params.put("addressId", addressData.getAddressId());
		}
		// 根据请求类型 设置请求参数
		if (settlementType == SETTLEMENT_TYPE_CART) {
			//购物车
			requestCartSettlement(cartModels, params);
		} else if (settlementType == SETTLEMENT_TYPE_DIRECT) {
			//立即购买
			requestDirectSettlement(directModel, params);
		} else {
			// An unknown mode has no endpoint, so the progress shown above is closed here.
			ProgressDialogHelper.dismissProgress(activity);
		}
	}

	/**
	 * <p>立即购买</p>
	 * @param model - 数据模型
	 * @param params - 接口参数
	 */
	private void requestDirectSettlement(GLCartSettlementDirectModel model, Map<String, Object> params) {
		// 立即购买
		if (model != null) {
			// Sends the SKU pairs, quantity and skuId from the direct model. actIds is sent only
			// when set; the shop sales listener sets it by writing buildActIdsString into the
			// model before it reloads.
			params.put("shareId", model.getShareId());
			params.put("skuKey1", model.getSkuKey1());
			params.put("skuValue1", model.getSkuValue1());
			params.put("skuKey2", model.getSkuKey2());
			params.put("skuValue2", model.getSkuValue2());
			params.put("buyNum", model.getBuyNum());
			params.put("skuId", model.getSkuId());
			if(!TextUtils.isEmpty(model.getActIds())){
				params.put("actIds", model.getActIds());
			}
			// True only on the first load or after a retry; later reloads send false.
			params.put("isFirstOperator", isFirstLoad);
			long groupBuyId = model.getGroupBuyId();
			// groupBuyId is sent only when positive, so zero or a negative value means no group
			// buy.
			if (groupBuyId > 0){
				params.put("groupBuyId", groupBuyId);
			}
			// The request runs on the io scheduler and the callback on the main thread, because
			// SettlementCallback updates views. The subscription is registered through
			// addSubscription.
			addSubscription(ApiClient.getInstance().getApiService().cartSettlementDirect("cart/cart_settlement_direct.html", ApiClient.buildParams(activity, params))
					.subscribeOn(Schedulers.io())
					.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(new SettlementCallback(activity)));
		} else {
			ProgressDialogHelper.dismissProgress(activity);
		}
	}

	/**
	 * <p>购物车选择的商品进入结算</p>
	 * @param cartModels - 数据模型
	 * @param params - 接口参数
	 */
	private void requestCartSettlement(List<GLShopCartSettlementModel> cartModels, Map<String, Object> params) {
		// 选择的商品进入结算
		if(CollectionUtils.isCollectionEmpty(cartModels)) {
			ProgressDialogHelper.dismissProgress(activity);
		}else {
			// The selected cart models are serialized with Gson and sent as one JSON string under
			// shoppingCarts.
			params.put("shoppingCarts", new Gson().toJson(cartModels));
			params.put("isFirstOperator", isFirstLoad);
			addSubscription(ApiClient.getInstance().getApiService().cartSettlement("cart/cart_settlement.html", ApiClient.buildParams(activity, params))
					.subscribeOn(Schedulers.io())
					.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(new SettlementCallback(activity)));
		}
	}

	/**
	 * <p>购物车提交订单</p>
	 * @param params - 接口参数
	 */
	private void submitCartOrder(Map<String, Object> params) {
		// Order lines come from mShopSalesLogic rather than cartModels, so the shop choices made
		// on this screen are what gets submitted. An empty list does nothing and shows no message.
		if (mShopSalesLogic != null) {
			List<GLSubmitOrderDataModel> models = mShopSalesLogic.buildSubmitOrders();
			if (!CollectionUtils.isCollectionEmpty(models)) {
				ProgressDialogHelper.showProgress(activity);
				params.put("shoppingCarts", new Gson().toJson(models));
				// No order is created here. The create url and params go to the payment screen
				// through startOrderPay.
				startOrderPay("order/order_create.html", params);
			}
		}
	}

	/**
	 * <p>立即购买提交订单</p>
	 * @param params - 接口参数
	 */
	private void submitDirectOrder(Map<String, Object> params) {
		// Adds the direct-purchase fields on top of the map submitOrder built. Unlike the
		// settlement request, actIds is always sent here, rebuilt from mShopSalesLogic.
		if (directModel != null && mShopSalesLogic != null) {
			ProgressDialogHelper.showProgress(activity);
			String actIds = mShopSalesLogic.buildActIdsString();
			params.put("shareId", directModel.getShareId());
			params.put("skuKey1", directModel.getSkuKey1());
			params.put("skuValue1", directModel.getSkuValue1());
			params.put("skuKey2", directModel.getSkuKey2());
			params.put("skuValue2", directModel.getSkuValue2());
			params.put("buyNum", directModel.getBuyNum());
			long groupBuyId = directModel.getGroupBuyId();
			if (groupBuyId > 0){
				params.put("groupBuyId", groupBuyId);
			}
			params.put("actIds", actIds);
			if(fromUrl != null){
				params.put("fromUrl", fromUrl);
			}
			if(fromUrlTitle != null){
				params.put("fromUrlTitle", fromUrlTitle);
			}
			if(maskKey != null){
				params.put("maskKey", maskKey);
			}
			if(fromKeyword != null){
				params.put("fromKeyword",fromKeyword);
			}
			if(spRecordId != null){
				params.put("fromShowId",Long.parseLong(spRecordId));
			}
			if(spUserId != null){
				params.put("fromShowUserId", Long.parseLong(spUserId));
			}
			if(fromActId != null){
				// When dateType is "1", fromActId is sent under the fromAuthorId key; any other
				// dateType, including null, sends it as fromActId. Because fromAuthorId is put
				// later, a non-null fromAuthorId extra replaces that value. For example, dateType
				// "1", fromActId "12" and fromAuthorId "34" end with fromAuthorId=34.
				if("1".equals(dateType)){
					params.put("fromAuthorId", Long.parseLong(fromActId));
				}else{
					params.put("fromActId", Long.parseLong(fromActId));
				}
			}
			if(fromAuthorId != null){
				params.put("fromAuthorId",Long.parseLong(fromAuthorId));
			}
			if(fromArticleId != null){
				params.put("fromArticleId",Long.parseLong(fromArticleId));
			}
			startOrderPay("order/order_create_from_detail.html", params);
		}
	}

	/**
	 * <p>开始创建订单</p>
	 * @param url - 创建订单的url
	 * @param params - 创建订单的参数
	 */
	private void startOrderPay(String url, Map<String, Object> params) {
		// Gives the payment screen the create url and params, the buy count as a string, the
		// total, the PAY_ORDER type, request code 1003 and the supported pay types, all taken from
		// the latest settlementData. The total passed is the server total, not totalPriceValue
		// after the income deduction.
		GLViewPageDataModel model = mViewPageDataModel.copy(pageRefer);
		ActivityNavigator.openPaymentWithParams(activity, url, params, settlementData.getBuyNum() + "", settlementData.getTotalPrice(), GLPaymentPayTypeEnum.PAY_ORDER.value, 1003,settlementData.getSupportPayTypeList(), model);
	}

	/**
	 * 购物车快捷支付
	 * @param params
	 */
	private void submitCartQuickPay(Map<String, Object> params) {
		// Same line building as submitCartOrder, but posts to the quick-pay endpoint here, and
		// handleQuickPay handles the response.
		if (mShopSalesLogic != null) {
			List<GLSubmitOrderDataModel> models = mShopSalesLogic.buildSubmitOrders();
			if (!CollectionUtils.isCollectionEmpty(models)) {
				ProgressDialogHelper.showProgress(activity);
				params.put("shoppingCarts", new Gson().toJson(models));
				requestQuickPay("order/order_create_quick_pay.html", params);
			}
		}
	}

	/**
	 * 立即购买快捷支付
	 * @param params
	 */
	private void submitDirectQuickPay(Map<String, Object> params) {
		// Mirrors submitDirectOrder field for field, including the dateType and fromAuthorId
		// override. Only the endpoint differs.
		if (directModel != null && mShopSalesLogic != null) {
			ProgressDialogHelper.showProgress(activity);
			String actIds = mShopSalesLogic.buildActIdsString();
			params.put("shareId", directModel.getShareId());
			params.put("skuKey1", directModel.getSkuKey1());
			params.put("skuValue1", directModel.getSkuValue1());
			params.put("skuKey2", directModel.getSkuKey2());
			params.put("skuValue2", directModel.getSkuValue2());
			params.put("buyNum", directModel.getBuyNum());
			long groupBuyId = directModel.getGroupBuyId();
			if (groupBuyId > 0){
				params.put("groupBuyId", groupBuyId);
			}
			params.put("actIds", actIds);
			if(fromUrl != null){
				params.put("fromUrl", fromUrl);
			}
			if(fromUrlTitle != null){
				params.put("fromUrlTitle", fromUrlTitle);
			}
			if(maskKey != null){
				params.put("maskKey", maskKey);
			}
			if(fromKeyword != null){
				params.put("fromKeyword",fromKeyword);
			}
			if(spRecordId != null){
				params.put("fromShowId",Long.parseLong(spRecordId));
			}
			if(spUserId != null){
				params.put("fromShowUserId", Long.parseLong(spUserId));
			}
			if(fromActId != null){
				if("1".equals(dateType)){
					params.put("fromAuthorId", Long.parseLong(fromActId));
				}else{
					params.put("fromActId", Long.parseLong(fromActId));
				}
			}
			if(fromAuthorId != null){
				params.put("fromAuthorId",Long.parseLong(fromAuthorId));
			}
			if(fromArticleId != null){
				params.put("fromArticleId",Long.parseLong(fromArticleId));
			}
			requestQuickPay("order/order_create_quick_pay_for_detail.html", params);
		}
	}

	/**
	 * <p>快捷支付</p>
	 * @param url - 请求url
	 * @param params - 接口参数
	 */
	private void requestQuickPay(String url, Map<String, Object> params) {
		// Progress is dismissed on both success and failure. Only a success hands the model to
		// handleQuickPay.
		addSubscription(ApiClient.getInstance().getApiService().createQuickPayOrder(url, ApiClient.buildParams(activity, params))
			.subscribeOn(Schedulers.io())
			.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
			.subscribe(new ResultSubscriber<QuickPayPOJO>(activity) {
				@Override
				public void onSuccess(GsonResult<QuickPayPOJO> result) {
					super.onSuccess(result);
					ProgressDialogHelper.dismissProgress(activity);
					QuickPayPOJO model = result.getModel();
					handleQuickPay(model);
				}

				@Override
				public void onFailure(GsonResult<QuickPayPOJO> result) {
					super.onFailure(result);
					ProgressDialogHelper.dismissProgress(activity);
				}
			}));
	}

	/**
	 * @param orderNum - 订单编号
	 * @param orderFee - 订单金额
	 * @param entryRequestCode - 调用支付的请求code
	 */
	private void saveOrderTag(String orderNum, double orderFee, int entryRequestCode) {
		// 用于通知购物车刷新
		Intent intent = new Intent();
		// Broadcasts the cart reload action before recording the tag, so any receiver can refresh
		// now that the order exists.
		intent.setAction("module.zhefengle.on_receive_reloadShopCart_action");
		sendBroadcast(intent);

		// Kept for onEnterReceive, which passes it to handlePayReturn when the pay result
		// broadcast arrives.
		orderTag = new OrderTagPOJO();
		orderTag.setOrderNum(orderNum);
		orderTag.setOrderFee(orderFee);
		orderTag.setUserId(UserPreferences.getUserId(activity));
		orderTag.setType(GLPaymentPayTypeEnum.PAY_ORDER.value);
		orderTag.setEntryRequestCode(entryRequestCode);
	}

	/**
	 * @param type - 1000:去支付 1001:快捷支付
	 */
	private void submitOrder(int type) {
		//地址没有选择
		if (addressData == null) {
			// The checks run in a fixed order, and the first failure shows its message and stops:
			// missing address, income above the balance, total under 1.0, unchecked agreements,
			// message over 140 characters. For example, a 50.00 total with 49.50 income applied
			// leaves 0.50, which fails the 1.0 check.
			String strMsg = ResourceUtil.getString(R.string.please_selected_address_tips);
			progressHud.showErrorWithStatus(strMsg);
			return;
		}
		//返利是否足够
		if (incomeUsed > income) {
			String strMsg = ResourceUtil.getString(R.string.is_not_enough_balance);
			progressHud.showErrorWithStatus(strMsg);
			return;
		}
		// 总额小于1
		if (totalPriceValue < 1.0) {
			String strMsg = ResourceUtil.getString(R.string.amount_not_exceed_the_total_amount);
			progressHud.showErrorWithStatus(strMsg);
			return;
		}
		// 未同意协议
		if (!agreementView.isCheckedAll()) {
			String strMsg = ResourceUtil.getString(R.string.agreement_tips);
			progressHud.showErrorWithStatus(strMsg);
			return;
		}
		// The message is trimmed before both the length check and sending, so surrounding spaces
		// never count.
		String orderMessage = payMsgEdit.getText().toString().trim();
		int orderMessageLength = orderMessage.length();
		if (orderMessageLength > 0) {
			if (orderMessageLength > 140) {
				String strMsg = ResourceUtil.getString(R.string.more_than_words_tips);
				progressHud.showErrorWithStatus(strMsg);
				return;
			}
		}

		Map<String, Object> params = new LinkedHashMap<>();
		params.put("userId", UserPreferences.getUserId(activity));
		params.put("addressId", addressData.getAddressId());
		params.put("needLost", 0);
		params.put("income", incomeUsed);
		params.put("orderDesc", orderMessage);
		//选中的物流信息
		if(!expressView.isNullExpressList()) {
			String selectedExpress = expressView.getCheckedExpress();
			if(TextUtils.isEmpty(selectedExpress)) {
				return;
			}
			params.put("selectedExpressTypes", selectedExpress);
		}
		//去支付
		if (type == 1000) {
			if (settlementType == SETTLEMENT_TYPE_CART) {
				submitCartOrder(params);
			} else if (settlementType == SETTLEMENT_TYPE_DIRECT) {
				submitDirectOrder(params);
			}
			//快捷支付
		} else if (type == 1001) {
			// Quick pay also sends the pay type that bindPaymentView returned in setupPayTypes.
			params.put("payType", payType);
			if (settlementType == SETTLEMENT_TYPE_CART) {
				submitCartQuickPay(params);
			} else if (settlementType == SETTLEMENT_TYPE_DIRECT) {
				submitDirectQuickPay(params);
			}
		}
		//统计结算点击
		EventConstants.onEvent(activity, "FinalPay");
	}

	/**
	 * <p>处理快捷支付的结果</p>
	 * @param model - QuickPayPOJO
	 */
	private void handleQuickPay(QuickPayPOJO model) {
		if (model != null) {
			// Request code 1005 marks the tag as coming from quick pay. payManager is created on
			// the first quick pay and reused; until then onActivityResult and onEnterReceive have
			// no manager to forward to.
			saveOrderTag(model.getOrderNum(), model.getOrderFee(), 1005);
			if (payManager == null) {
				payManager = new PaymentManager(activity);
			}
			Object payResult = model.getPayResult();
			if(payResult != null) {
				// payResult is passed as a string for PAY_ALIPAY and PAY_UNIONPAY, and is
				// converted to OrderResultPOJO through JsonUtil for PAY_WXPAY. PAY_LIANLIAN only
				// shows a toast, and enum values without a case do nothing.
				GLPaymentTypeEnum payTypeEnum = GLPaymentTypeEnum.valueOf(payType);
				switch (payTypeEnum) {
					case PAY_ALIPAY:
						// 支付宝支付
						payManager.startAliPay(payResult.toString());
						break;
					case PAY_WXPAY:
						// 微信支付
						OrderResultPOJO orderResultPOJO = JsonUtil.fromObject(payResult, new TypeToken<OrderResultPOJO>() {});
						payManager.startWxPay(orderResultPOJO);
						break;
					case PAY_UNIONPAY:
						// 银联支付
						payManager.startUnionPay(payResult.toString());
						break;
					case PAY_LIANLIAN:
						Toast.makeText(activity, "连连支付", Toast.LENGTH_LONG).show();
						// 连连支付
						break;
				}
			}
		}
	}

	/**
	 * 加载结算参数成功时。
	 */
	private void onSettlementLoaded(OrderSettlementPOJO model) {
		// The reload view moves to 1001 only on the first success. Later reloads leave it as it
		// is.
		ProgressDialogHelper.dismissProgress(activity);
		settlementData = model;
		bindSettlementData();
		if (isFirstLoad) {
			isFirstLoad = false;
			llReloadView.setViewByStatus(1001);
		}
	}

	/**
	 * 加载结算参数失败时。
	 */
	private void onSettlementFailed() {
		// Only a first-load failure switches to the error status. Later failures keep the
		// previously bound data on screen.
		ProgressDialogHelper.dismissProgress(activity);
		if (isFirstLoad) {
			// 加载数据一次失败，则显示错误
			llReloadView.setViewByStatus(1002);
		}
	}

	/**
	 * 结算中服务端返回的信息
	 */
	private class SettlementCallback extends ResultSubscriber<OrderSettlementPOJO> {
		public SettlementCallback(Context context) {
			super(context);
		}

		/**
		 * Every failure path does the same three steps before the base handler. It shows the empty
		 * address layout, reports a failed refresh to the shipping view if that view started this
		 * request, and runs onSettlementFailed. Clearing isExpressRefreshing stops a later,
		 * unrelated reload from reporting to the shipping view.
		 */
		@Override
		public void showLoginExpired() {
			//地址ui处理
			showAddressEmpty(true);
			if(isExpressRefreshing) {
				expressView.setFetchDataSuccess(false);
				isExpressRefreshing = false;
			}
			onSettlementFailed();
			super.showLoginExpired();
		}

		@Override
		public void onSuccess(GsonResult<OrderSettlementPOJO> result) {
			// Success is reported to the shipping view only when its change started this request,
			// and the flag is cleared before binding.
			if(isExpressRefreshing) {
				expressView.setFetchDataSuccess(true);
				isExpressRefreshing = false;
			}
			onSettlementLoaded(result.getModel());
		}

		@Override
		public void onFailure(GsonResult<OrderSettlementPOJO> result) {
			//地址ui处理
			showAddressEmpty(true);
			if(isExpressRefreshing) {
				expressView.setFetchDataSuccess(false);
				isExpressRefreshing = false;
			}
			onSettlementFailed();
			super.onFailure(result);
		}

		@Override
		public void showTimeoutError() {
			//地址ui处理
			showAddressEmpty(true);
			if(isExpressRefreshing) {
				expressView.setFetchDataSuccess(false);
				isExpressRefreshing = false;
			}
			onSettlementFailed();
			super.showTimeoutError();
		}

		@Override
		public void showConnectError() {
			//地址ui处理
			showAddressEmpty(true);
			if(isExpressRefreshing) {
				expressView.setFetchDataSuccess(false);
				isExpressRefreshing = false;
			}
			onSettlementFailed();
			super.showConnectError();
		}
	}

	/**
	 * <p>显示地址为空的ui</p>
	 * @param isEmpty - 地址是否为空
	 */
	private void showAddressEmpty(boolean isEmpty) {
		if (isEmpty) {
			addressEmptyLayout.setVisibility(View.VISIBLE);
			addressSelectedLayout.setVisibility(View.GONE);
		} else {
			addressEmptyLayout.setVisibility(View.GONE);
			addressSelectedLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 绑定地址数据
	 */
	private void bindAddress(AddressListPOJO model) {
		// A null address shows the empty layout and leaves the previous text and tags in the
		// hidden selected layout.
		if (model == null) {
			showAddressEmpty(true);
		} else {
			showAddressEmpty(false);
			// 姓名赋值
			String strText = String.format(ResourceUtil.getString(R.string.order_receiver_name), model.getName());
			// 手机号赋值
			String strPhone = String.format(ResourceUtil.getString(R.string.order_receiver_phone), model.getPhone());
			//所在地址赋值
			String sourceArray = model.getProvince() + model.getCity() + model.getCountry() + model.getAddressDetail();
			String strAddress = String.format(ResourceUtil.getString(R.string.order_address), sourceArray);

			userNameText.setText(strText);
			phoneText.setText(strPhone);
			addressText.setText(strAddress);

			//证件信息是否上传
			if(!TextUtils.isEmpty(model.getIdCartFront()) && !TextUtils.isEmpty(model.getIdCartBack())) {
				//身份证已上传
				Drawable drawable= getResources().getDrawable(R.drawable.shen_fen_zheng_yi_shang_chuan);
				//需要设置绘制边界，否则无法显示
				if(drawable != null) {
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				}
				cardInfoText.setCompoundDrawables(drawable, null, null, null);
				cardInfoText.setText(ResourceUtil.getString(R.string.card_is_upload));
				cardInfoText.setTextColor(getResources().getColor(R.color.green));
			}else {
				//身份证未上传
				Drawable drawable= getResources().getDrawable(R.drawable.shen_fen_zheng_wei_shang_chuan);
				//需要设置绘制边界，否则无法显示
				if(drawable != null) {
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				}
				cardInfoText.setCompoundDrawables(drawable, null, null, null);
				cardInfoText.setText(ResourceUtil.getString(R.string.card_is_not_upload));
				cardInfoText.setTextColor(getResources().getColor(R.color.standard_red));
				showUploadCardDialog();
			}

			// The address id is stored as a view tag, under order_pay_detail_address, on both the
			// pay button and the quick-pay row.
			paymentButton.setTag(R.id.order_pay_detail_address, model.getAddressId());
			// 设置支付方式上addressId
			quickPayLayout.setTag(R.id.order_pay_detail_address, model.getAddressId());
		}
	}

	/**
	 * 绑定结算数据
	 */
	private void bindSettlementData() {
		if (settlementData != null) {
			// 地址信息
			addressData = settlementData.getAddress();
			bindAddress(addressData);
			//支付方式
			List<Integer> payTypeList = settlementData.getPayTypeList();
			setupPayTypes(settlementData.getButtonTitle(), payTypeList);
			// 提醒信息
			Boolean obj = (Boolean) CommonVariables.getInstance().getObjectOrDefault("orderTipsRemind", false);
			if(!obj) {
				//显示提示框
				showOrderTipsDialog();
			}
			//取消提示栏显示
			tipsView.setVisibility(View.GONE);
			// 商品信息
			goodsItemView.setGoodsItem(1, mShopSalesLogic, settlementData.getShopOfOrderPOJOs());
			// 物流信息
			expressView.setSupportExpress(settlementData.getExpressSelectorGroup());
			// 余额信息
			balanceInfoView.setBalanceInfo(2, settlementData.getSafeProductInsurance(), settlementData.getOrderSettlementInfoList());
			// 返利信息
			income = NumberUtil.roundToTwoDecimals(settlementData.getIncome());
			boolean isHidden = false;
			if(income <= 0d) {
				incomeTopLine.setVisibility(View.GONE);
				incomeLayout.setVisibility(View.GONE);
				isHidden = true;
			}else {
				incomeTopLine.setVisibility(View.VISIBLE);
				incomeLayout.setVisibility(View.VISIBLE);
				String incomeText = NumberUtil.formatMoney(income);
				incomeEdit.setText(incomeText);
			}
			//支付协议
			agreementView.setAgreement(settlementData.getProtocolList());
			// 统计总数、总额
			setTotalPrice(settlementData.getTotalPrice());
			setTotalCount(settlementData.getBuyNum());
			//默认打开返利
			amountPayToggle.setToggleOn();
			isIncomeChecked = true;
			if(isHidden) {
				topSpaceView.setVisibility(View.GONE);
			}else {
				topSpaceView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 重新计算返利, 支付总合计 = 总合计 - 使用返利
	 */
	private void recalculateIncome() {
		// The local totalPriceValue hides the field of the same name. It reads the server total,
		// and setTotalPrice then stores the rounded difference in the field. For example, a total
		// of 120.00 with "20.5" typed gives incomeUsed 20.5 and a stored 99.50. An empty edit or
		// the toggle off gives 0 and 120.00. No limit against income is applied here; submitOrder
		// enforces it.
		if (settlementData != null) {
			// 总合计
			double totalPriceValue = settlementData.getTotalPrice();
			if (isIncomeChecked) {
				// 返利输入不为空时重新计算
				String incomeEditText = incomeEdit.getText().toString().trim();
				if(!TextUtils.isEmpty(incomeEditText)) {
					//重新对输入进行处理
					incomeUsed = NumberUtil.parseDoubleOrZero(incomeEditText);
				} else {
					incomeUsed = 0;
				}
			} else {
				// 我使用的返利
				incomeUsed = 0;
			}
			// 支付总合计 = 总合计 - 使用返利
			setTotalPrice(totalPriceValue- incomeUsed);
		}
	}

	//设置总价
	private void setTotalPrice(double totalPrice) {
		//总合计
		totalPriceValue = NumberUtil.roundToTwoDecimals(totalPrice);
		//格式化显示总价
		String totalPriceText = "\u00a5" + NumberUtil.formatMoney(totalPriceValue);
		tvTotalPrice.setText(totalPriceText);
	}

	//设置总数量
	private void setTotalCount(long totalCount) {
		// Negative counts show as 0. The text is set and then hidden, so the count is never
		// visible.
		if(totalCount <= 0) {
			totalCount = 0;
		}
		String strTotalCount = String.format(ResourceUtil.getString(R.string.total_count_goods), totalCount);
		totalCountText.setText(strTotalCount);
		totalCountText.setVisibility(View.GONE);
	}

	//用户留言最大字符数为140
	private void updateMsgCount(int length) {
		if(length < 0) {
			length = 0;
		}
		// Shows typed count over remaining count, not over the maximum: 30 characters displays
		// "30/110". A negative length is clamped to 0.
		int remainCount = 140 - length;
		String msgCountText = length + "/" + remainCount;
		this.msgCountText.setText(msgCountText);
	}

	/**
	 * <p>显示上传证件对话框.</p>
	 */
	private void showUploadCardDialog() {

		String defaultTitle = ResourceUtil.getString(R.string.good_news);
		//默认内容
		String defaultContent = ResourceUtil.getString(R.string.good_news_content);
		//默认按钮
		String defaultButton = ResourceUtil.getString(R.string.upload_photo);

		String title = null;
		String content = null;
		String okText = null;

		// Each server warning field falls back to its own default string when empty. With no
		// warning, all three defaults are used.
		if(settlementData != null && settlementData.getAddressWarning() != null) {
			AddressWarningPOJO warning = settlementData.getAddressWarning();
			title = warning.getTitle();
			content = warning.getText();
			okText = warning.getButton();

			title = TextUtils.isEmpty(title) ? defaultTitle : title; // 默认
			content = TextUtils.isEmpty(content) ? defaultContent : content;
			okText = TextUtils.isEmpty(okText) ? defaultButton : okText;
		}else {
			title = defaultTitle;
			content = defaultContent;
			okText = defaultButton;
		}

		// Confirming dismisses the dialog and opens the upload screen. Its result returns under
		// REQUEST_CODE_ADDRESS_UPLOAD.
		DialogFactory.showTwoButtons(this, title, content, okText, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				gotoUploadCard();
			}
		});
	}

	/**
	 * <p>去上传证件</p>
	 */
	private void gotoUploadCard() {
		GLViewPageDataModel viewPageDataModel = mViewPageDataModel.copy(pageRefer);
		// Opens the address detail screen in mode 2 with the current address. The updated address
		// comes back through onActivityResult and triggers a reload.
		ActivityNavigator.openAddressDetailForResult(activity, viewPageDataModel, 2, REQUEST_CODE_ADDRESS_UPLOAD, addressData);
	}

	@Override
	protected void onDestroy() {
		// Releases the shop sales logic and clears the link cache before the base class is
		// destroyed.
		if(mShopSalesLogic != null) {
			mShopSalesLogic.release();
		}
		//清空链接
		CustomLinksLogic.clearLinkCache();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both address request codes read the "addressListPOJO" extra and reload the quote. A null
		// data intent keeps the current address and skips the reload.
		switch (requestCode) {
			//选择地址
			case REQUEST_CODE_ADDRESS:
			//上传证件
			case REQUEST_CODE_ADDRESS_UPLOAD:
				if(data != null) {
					addressData = (AddressListPOJO)data.getSerializableExtra("addressListPOJO");
					loadSettlement();
				}
				break;
			default:
				break;
		}
		// Every result, including those with null data, is forwarded to payManager once it exists.
		if(payManager != null) {
			payManager.handlePayResultIntent(data);
		}
	}

	//设置监听器
	private void setListener() {
		// 去支付
		ClickUtil.setOnNoFastClickListener(paymentButton, this);
		// 快捷支付
		ClickUtil.setOnNoFastClickListener(quickPayLayout, this);
		//地址选择
		ClickUtil.setOnNoFastClickListener(addressEmptyLayout, this);
		ClickUtil.setOnNoFastClickListener(addressSelectedLayout, this);
		//用户留言
		ClickUtil.setOnNoFastClickListener(payMsgEdit, this);
		//物流改变监听器
		expressView.setExpressChangedListener(this);
		//协议改变监听
		agreementView.setCheckedChangedListener(new GLAgreementView.OnCheckedChangedListener() {
			@Override
			public void onChecked(boolean isChecked) {
				// Enables or disables both pay controls and swaps their backgrounds to match.
				// submitOrder still checks isCheckedAll on its own.
				paymentButton.setEnabled(isChecked);
				quickPayLayout.setEnabled(isChecked);
				if(isChecked) {
					paymentButton.setBackgroundResource(R.drawable.button_red);
					quickPayLayout.setBackgroundResource(R.drawable.shape_round_black_border);
				}else {
					paymentButton.setBackgroundResource(R.drawable.standard_button_grey);
					quickPayLayout.setBackgroundResource(R.drawable.standard_button_grey);
				}
			}
		});
		// 数据加载失败后，重新加载页面
		llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
			@Override
			public void onClickView() {
				// A retry restores the loading status and marks a first load again, so
				// isFirstOperator is sent as true and another failure shows the error status.
				llReloadView.setViewByStatus(1000);
				ProgressDialogHelper.showProgress(activity);
				isFirstLoad = true;
				loadSettlement();
			}
		});
		//设置滑出按钮点击监听
		llFloatView.setFloatViewClickListener(new GLFloatView.IFloatViewClickListener() {
			@Override
			public void onFloatViewClick(int type) {
				// Only float type 1 scrolls back to the top; other types are ignored here.
				if(type == 1) {
					scrollView.smoothScrollTo(0, 0);
				}
			}
		});
		//主滚动监听器，滚动时收起软键盘
		scrollView.setOnScrollListener(new StickyScrollView.IOnScrollListener() {
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// Any scroll hides the keyboard for the message box.
				hideSoftInput(payMsgEdit);
			}
		});
		//设置店铺的单选
		goodsItemView.setOnCheckedChanagedShopSalesListener(new GLOrderGoodsItemView.OnCheckedChanagedShopSalesListener() {
			@Override
			public void onCheckedChanaged(boolean isChecked) {
				// A shop sales change rebuilds the request input from mShopSalesLogic. In cart
				// mode it replaces cartModels; in direct mode it writes actIds into directModel.
				// Both then reload the quote.
				if (settlementType == SETTLEMENT_TYPE_CART) {
					//购物车
					cartModels = mShopSalesLogic.buildSettlementModels();
					loadSettlement();
				}else if(settlementType == SETTLEMENT_TYPE_DIRECT) {
					//立即购买
					String actIds = mShopSalesLogic.buildActIdsString();
					directModel.setActIds(actIds);
					loadSettlement();
				}
			}
		});
		//设置使用返利的开关监听
		amountPayToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				// When the toggle turns on, a TextWatcher recalculates on each income edit. The
				// recalculation runs right away in both states, so turning the toggle off sets
				// incomeUsed to 0 and restores the full total.
				isIncomeChecked = on;
				if (isIncomeChecked) {
					//开启监听器
					incomeEdit.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
						}
						@Override
						public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
							recalculateIncome();
						}
						@Override
						public void afterTextChanged(Editable s) {
						}
					});
				}
				recalculateIncome();
			}
		});
		//设置用户留言的监听
		payMsgEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Counts the raw, untrimmed length, while submitOrder checks the trimmed text.
				updateMsgCount(payMsgEdit.getText().length());
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}

	/**
	 * <p>选择地址</p>
	 */
	private void gotoSelectAddress() {

		GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel(pageRefer);
		// Sends the current address id, or 0 when no address is known yet.
		long addressId = addressData != null ? addressData.getAddressId() : 0l;
		ActivityNavigator.openAddressChooseIfAny(activity, addressId, 1, viewPageDataModel);
	}

	@Override
	public void onNoFastClick(View view) {
		// The pay button and quick-pay row map to submitOrder types 1000 and 1001. The message box
		// and both address rows have their own handling.
		switch (view.getId()) {
			// 去支付
			case R.id.tvPayment: {
				submitOrder(1000);
				break;
			}
			//快捷支付
			case R.id.llQuickPay: {
				submitOrder(1001);
				break;
			}
			//用户留言
			case R.id.etOrderPayMsg: {
				TextViewUtil.setTextAndFocus(payMsgEdit, false);
				break;
			}
			//地址选择
			case R.id.rlAddressIsEmpty:
			case R.id.rlOrderAddressSelected: {
				gotoSelectAddress();
				break;
			}
			default:
				break;
		}

	}

	/**
	 * <p>当物流发生改变时调用</p>
	 * @param refreshing - 物流信息正在刷新
	 */
	@Override
	public void onExpressChanged(boolean refreshing) {
		// The flag records whether the shipping view is waiting. Only a refreshing change reloads
		// the quote; false just clears the flag.
		isExpressRefreshing = refreshing;
		if(refreshing) {
			loadSettlement();
		}

	}

	@Override
    protected IntentFilter getEnterFilter(){
		// Listens only for the pay result action that onEnterReceive handles.
		IntentFilter filter = new IntentFilter();
		filter.addAction("module.zhefengle.on_pay_result_action");
		return filter;
	}

	@Override
	protected void onEnterReceive(Context context, Intent intent){
		// Forwarded only after a quick pay has created payManager, together with the orderTag
		// saved then and a copy of the page model.
		if ("module.zhefengle.on_pay_result_action".equals(intent.getAction())) {
			if(payManager != null) {
				GLViewPageDataModel viewPageDataModel = mViewPageDataModel.copy(pageRefer);
				payManager.handlePayReturn(this, intent, orderTag, true, viewPageDataModel);
			}
		}
	}
}
