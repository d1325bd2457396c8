/*
 * Lets the user pick a payment method and pay either an order or a VIP purchase. init reads the
 * extras, shows the total and the method list built by PaymentManager from the allowed pay types,
 * and hooks the pay button through ClickUtil. When a funKey is present, a tap first creates the
 * order on the server and stores the returned number and fee in the order tag, then broadcasts a
 * cart reload and pays; without a funKey it pays at once. Pay type 5 goes through a server call
 * that opens LLInstalmentActivity, and other types go to PaymentManager. Results come back through
 * onActivityResult and the pay-result broadcast.
 */
package com.mivonor.duoshoubang.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.GLPaymentSelectedAdapter;
import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.common.GLPayResultStatusEnum;
import com.mivonor.duoshoubang.common.GLPaymentPayTypeEnum;
import com.mivonor.duoshoubang.common.GLPaymentTypeEnum;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.logic.PaymentManager;
import com.mivonor.duoshoubang.pojo.GLOrderPaymentModel;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.OrderTagPOJO;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.EventConstants;
import com.mivonor.duoshoubang.util.LogUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.util.ToastUtil;
import com.jalrevio.installmentpay.activities.LLInstalmentActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 支付方式选择界面
 */
public class PaymentSelectedActivity extends BaseActivity implements ClickUtil.OnNoFastClickListener {

  private static final String TAG = "GLPaymentSelectedActivity";
  private TextView tvTotalPrice = null;
  private TextView payView = null;
  private GLPaymentSelectedAdapter payTypeAdapter = null;

  private OrderTagPOJO orderTag = null;
  private PaymentManager payManager = null;
  private GLViewPageDataModel mViewPageDataModel = null;
  /**
   * vipPay selects VIP mode. In that mode money is the displayed price, while vipType and days go
   * to payVip, and orderTag is not used for paying.
   */
  private boolean vipPay = false;
  private int vipType;
  private int days;
  private String money;

  /**
   * Pay types passed to PaymentManager.getPaymentModels to build the method list.
   */
  private List<Integer> supportPayTypeList;
  /**
   * Request parameters for the createOrder call.
   */
  private Map<String, Object> mParams;
  /**
   * Endpoint key for createOrder; a non-empty value means the order still has to be created before
   * it can be paid.
   */
  private String payFunKey;

  @Override
  public int getLayoutId() {
    pageName = "\u652f\u4ed8\u65b9\u5f0f\u9875";
    return R.layout.activity_payment_selected;
  }

  @Override
  public void init() {
    loadExtras();
    initView();
    // Registered after initView, because payView is assigned there.
    ClickUtil.setOnNoFastClickListener(payView, this);
  }

  private void initView() {
    UltimateRecyclerView mUltimateRecyclerView = (UltimateRecyclerView) findViewById(R.id.urvList);
    tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
    payView = (TextView) findViewById(R.id.tvPay);
    // updateTotalPrice needs tvTotalPrice assigned and the extras loaded, which is why it runs
    // here and not earlier.
    updateTotalPrice();
    trackPage();
    List<GLOrderPaymentModel> orderPaymentModels = PaymentManager.getPaymentModels(supportPayTypeList);
    mUltimateRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    payTypeAdapter = new GLPaymentSelectedAdapter(activity, orderPaymentModels);
    mUltimateRecyclerView.setAdapter(payTypeAdapter);
    payTypeAdapter.notifyDataSetChanged();
  }

  private void loadExtras() {
    Bundle bundle = getIntent().getExtras();
    if (null != bundle) {
      payFunKey = bundle.getString("funKey");
      mParams = (Map<String, Object>) bundle.getSerializable("paramsMap");
      // 设置支付信息POJO
      orderTag = (OrderTagPOJO) bundle.getSerializable("param-value");
      mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
      supportPayTypeList = (List<Integer>) bundle.getSerializable("supportPayTypeList");

      // Missing VIP extras give false, 0, 0 and a null money string.
      vipPay = bundle.getBoolean("isVipPay", false);
      vipType = bundle.getInt("vipType");
      days = bundle.getInt("days");
      money = bundle.getString("money");
    }
    // payManager is created even when there are no extras, so the later null checks on it pass
    // once init has run.
    payManager = new PaymentManager(activity);
  }

  /**
   * 立即下单
   */
  private void requestPayOrder() {
    ProgressDialogHelper.showProgress(activity);
    // The server endpoint is chosen by payFunKey, and the dialog shown here is dismissed on every
    // callback path below.
    Observable<GsonResult<String>> observable = ApiClient.getInstance().getService().createOrder(payFunKey,ApiClient.buildParams(activity,mParams));

    // The request runs on an io thread and its callbacks run on the main thread. It is registered
    // through addSubscription.
    addSubscription(observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new ResultSubscriber<String>(activity) {
              @Override
              public void onSuccess(GsonResult<String> entity) {
                super.onSuccess(entity);
                ProgressDialogHelper.dismissProgress(activity);
                // The order exists now, so a retry pays it rather than creating it again.
                payFunKey = null;
                String orderNum = entity.getModel();
                if (!TextUtils.isEmpty(orderNum)) {
                  // The model is read as "number,fee"; for example "A123,58.5" sets order number
                  // A123 and fee 58.5. A fee that NumberUtil cannot parse becomes 0.
                  String [] orderInfoArr = orderNum.split("\\,");
                  orderNum = orderInfoArr[0];
                  double orderFee = NumberUtil.parseDoubleOrZero(orderInfoArr[1]);

                  orderTag.setOrderNum(orderNum);
                  orderTag.setOrderFee(orderFee);
                }
                // Payment starts from here, because sendCartRefreshBroadcast calls doPay after
                // sending the broadcast.
                sendCartRefreshBroadcast();
                Log.d("tag", "\u4e0b\u5355\u6210\u529f");
                MyApplication.getInstance().finishActivities(OrderSettlementActivity.class);
              }

              @Override
              public void showLoginExpired() {
                super.showLoginExpired();
                ProgressDialogHelper.dismissProgress(activity);
              }

              @Override
              public void onFailure(GsonResult<String> gsonResult) {
                super.onFailure(gsonResult);
                ProgressDialogHelper.dismissProgress(activity);
              }

              @Override
              public void showTimeoutError() {
                super.showTimeoutError();
                ProgressDialogHelper.dismissProgress(activity);
              }

              @Override
              public void showConnectError() {
                super.showConnectError();
                ProgressDialogHelper.dismissProgress(activity);
              }
            }));
  }

  // 发送购物车更新广播
  private void sendCartRefreshBroadcast() {
    Intent intent = new Intent();
    intent.setAction("module.zhefengle.on_receive_reloadShopCart_action");
    sendBroadcast(intent);
    // This is the only place where order creation leads into payment, so moving the broadcast
    // elsewhere would also skip paying.
    doPay();
  }

  private void trackPage() {
    SensorsDataUtil.trackPageWithModel(activity, pageName, mViewPageDataModel);
  }

  private void updateTotalPrice() {
    // VIP mode shows the money string as given, while order mode formats orderTag's fee. With no
    // orderTag outside VIP mode, the price text is left unchanged.
    if (vipPay) {
      String totalPriceStr = String.format(ResourceUtil.getString(R.string.unit_price), money);
      tvTotalPrice.setText(totalPriceStr);
    } else {
      if (null != orderTag) {
        String orderFee = NumberUtil.formatMoney(orderTag.getOrderFee());
        String tip = String.format(ResourceUtil.getString(R.string.unit_price), orderFee);
        tvTotalPrice.setText(tip);
      }
    }
  }

  @Override
  public void onNoFastClick(View v) {
    switch (v.getId()) {
      case R.id.tvPay:
        // A pending funKey means the order must first be created; requestPayOrder then pays on
        // success.
        if (!TextUtils.isEmpty(payFunKey)) {
          requestPayOrder();
        } else {
          doPay();
        }
        break;
      default:
        break;
    }
  }

  private void doPay() {
    // The first checked item decides the pay type, and -1 stands for none checked, which only
    // shows a toast.
    int itemCount = payTypeAdapter.getAdapterItemCount();
    int payValue = -1;
    for (int i = 0; i < itemCount; i++) {
      GLOrderPaymentModel model = (GLOrderPaymentModel) payTypeAdapter.getItem(i);
      if (model.isCheck()) {
        payValue = model.getPayType();
        break;
      }
    }
    if (payValue == -1) {
      String pleaseSelectedTip = ResourceUtil.getString(R.string.please_selected_payment);
      ToastUtil.showToast(activity, pleaseSelectedTip);
    } else {
      GLPaymentTypeEnum payType = GLPaymentTypeEnum.valueOf(payValue);
      if (vipPay) {
        // 5 为连连支付
        if (payType.value != 5) {
          // In VIP mode a type-5 choice makes no pay call, but reportPayEvent below still runs.
          payManager.payVip(vipType, days, payType);
        }
      } else {
        // The order tag's own type is passed along as the order's pay category, separate from the
        // chosen payment method.
        int currentPayType = orderTag.getType();
        GLPaymentPayTypeEnum curPayType = GLPaymentPayTypeEnum.valueOf(currentPayType);
        LogUtil.debug(TAG, "\u9009\u62e9\u7684\u652f\u4ed8\u65b9\u5f0f\u7c7b\u578b\u4e3a\uff1a" + payType.readableName());
        LogUtil.debug(TAG, "\u9009\u62e9\u7684\u652f\u4ed8\u7c7b\u578b\u4e3a\uff1a" + curPayType.readableName());
        if (payType.value == 5) {
          startJalreVio(orderTag.getOrderNum(), currentPayType);
        } else {
          // The last pay type is saved only on the PaymentManager path, not for type 5.
          PaymentManager.saveLastPayType(payType.value);
          payManager.payOrder(orderTag.getOrderNum(), currentPayType, payType);
        }
      }

      // The event is reported for both VIP and order payments once the payment has been handed
      // off.
      reportPayEvent();
    }
  }

  private void startJalreVio(String orderNum, int currentPayType) {
    // A null order number does nothing, and no dialog is shown.
    if (null != orderNum) {

      ProgressDialogHelper.showProgress(activity);
      Map<String, Object> params = new LinkedHashMap<>();
      params.put("userId", UserPreferences.getUserId(activity));
      params.put("orderNum", orderNum);
      params.put("type", currentPayType);


      Observable<GsonResult<String>> observable = ApiClient.getInstance().getService().createJalreVio("order/order_lian_lian_pay.html", ApiClient.buildParams(activity,params));
      addSubscription(observable.subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new ResultSubscriber<String>(activity) {
                @Override
                public void onSuccess(GsonResult<String> entity) {
                  // The server's model string goes to LLInstalmentActivity as initInfo, together
                  // with OrderListActivity's class name as successClassName. Unlike the
                  // create-order callback, this one does not call super.onSuccess.
                  String model = entity.getModel();
                  ProgressDialogHelper.dismissProgress(activity);
                  Bundle bundle = new Bundle();
                  bundle.putString("initInfo", model);
                  bundle.putSerializable("successClassName", "com.mivonor.duoshoubang.activity.OrderListActivity");
                  Intent intent = new Intent();
                  intent.putExtras(bundle);
                  intent.setClass(PaymentSelectedActivity.this, LLInstalmentActivity.class);
                  startActivity(intent);
                }

                @Override
                public void showLoginExpired() {
                  super.showLoginExpired();
                  ProgressDialogHelper.dismissProgress(activity);
                }

                @Override
                public void onFailure(GsonResult<String> gsonResult) {
                  super.onFailure(gsonResult);
                  ProgressDialogHelper.dismissProgress(activity);
                }

                @Override
                public void showTimeoutError() {
                  super.showTimeoutError();
                  ProgressDialogHelper.dismissProgress(activity);
                }

                @Override
                public void showConnectError() {
                  super.showConnectError();
                  ProgressDialogHelper.dismissProgress(activity);
                }
              }));
    }

  }

  /**
   * Skipped when there is no order tag; otherwise it reports PayOrder with the order number.
   */
  private void reportPayEvent() {
    if (null != orderTag) {
      Map<String, String> payAttr = new HashMap<>();
      payAttr.put("orderNum", orderTag.getOrderNum());
      EventConstants.onEvent(activity, "PayOrder", payAttr);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    hideSoftInput(payView);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (null != payManager) {
      // Every result is handed to payManager, whatever the request code.
      payManager.handlePayResultIntent(data);
    }
  }

  @Override
  protected IntentFilter getEnterFilter() {
    IntentFilter filter = new IntentFilter();
    // Broadcasts with this action arrive in onEnterReceive.
    filter.addAction("module.zhefengle.on_pay_result_action");
    return filter;
  }

  @Override
  protected void onEnterReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if ("module.zhefengle.on_pay_result_action".equals(action)) {
      if (null != payManager) {
        // The tracking model is copied under this page's name before it goes to handlePayReturn
        // together with the order tag.
        GLViewPageDataModel copyPageDataModel = mViewPageDataModel.copy(pageName);
        payManager.handlePayReturn(PaymentSelectedActivity.this, intent, orderTag, true,
            copyPageDataModel);
        // The screen closes only on PAY_SUCCESS. Any other status, or 0 when the extra is missing,
        // keeps it open so the user can try again.
        int resultStatus = intent.getIntExtra("param-value", 0);
        if (resultStatus == GLPayResultStatusEnum.PAY_SUCCESS.value) {
          finish();
        }
      }
    }
  }
}
