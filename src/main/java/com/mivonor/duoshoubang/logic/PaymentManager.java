package com.mivonor.duoshoubang.logic;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.common.GLPayResultStatusEnum;
import com.mivonor.duoshoubang.common.GLPaymentPayTypeEnum;
import com.mivonor.duoshoubang.common.GLPaymentTypeEnum;
import com.mivonor.duoshoubang.pojo.GLOrderPaymentModel;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.OrderResultPOJO;
import com.mivonor.duoshoubang.pojo.OrderTagPOJO;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.JsonUtil;
import com.mivonor.duoshoubang.util.PrefsUtil;
import com.mivonor.duoshoubang.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import billing.PayProvider;

/**
 * Chooses pay methods and hands payments to the pay provider. Its answer goes out as the
 * on_pay_result_action broadcast (param-value the GLPayResultStatusEnum value, param-value1 the pay
 * method); handlePayReturn then turns it into on_pay_request_result_action for the order screens.
 */
public class PaymentManager {
    public static final String PAY_RESULT_ACTION = "module.zhefengle.on_pay_result_action";
    public static final String PAY_REQUEST_RESULT_ACTION = "module.zhefengle.on_pay_request_result_action";
    private static final String KEY_LAST_PAY_TYPE = "last_pay_type";
    /** Shown when a screen passes no supported list. */
    private static final List<Integer> DEFAULT_PAY_TYPES = Arrays.asList(
            GLPaymentTypeEnum.PAY_ALIPAY.value, GLPaymentTypeEnum.PAY_WXPAY.value,
            GLPaymentTypeEnum.PAY_UNIONPAY.value);

    private final Activity activity;

    public PaymentManager(Activity activity) {
        this.activity = activity;
    }

    public static void saveLastPayType(int payType) {
        PrefsUtil.putInt(MyApplication.getInstance(), KEY_LAST_PAY_TYPE, payType);
    }

    /** The last used method when supported, else the first supported; PAY_UNKOWN for none. */
    private static int preferredPayType(List<Integer> payTypes) {
        if (payTypes == null || payTypes.isEmpty()) {
            return GLPaymentTypeEnum.PAY_UNKOWN.value;
        }
        int last = PrefsUtil.getInt(MyApplication.getInstance(), KEY_LAST_PAY_TYPE,
                GLPaymentTypeEnum.PAY_UNKOWN.value);
        return payTypes.contains(last) ? last : payTypes.get(0);
    }

    /**
     * Sets the pay button's title and shows the quick-pay method, hiding it when there is none.
     * The entry code (100 detail or settlement, 101 list) does not change the binding.
     *
     * @return the quick-pay method, or PAY_UNKOWN
     */
    public static int bindPaymentView(int entry, TextView payButton, LinearLayout quickPayLayout,
                                      ImageView quickPayImage, TextView quickPayName,
                                      String buttonTitle, List<Integer> payTypes) {
        if (!TextUtils.isEmpty(buttonTitle)) {
            payButton.setText(buttonTitle);
        }
        int payType = preferredPayType(payTypes);
        if (payType == GLPaymentTypeEnum.PAY_UNKOWN.value) {
            quickPayLayout.setVisibility(View.GONE);
        } else {
            quickPayLayout.setVisibility(View.VISIBLE);
            quickPayName.setText(GLPaymentTypeEnum.valueOf1(payType).readableName1());
        }
        return payType;
    }

    /** One row per supported method; the preferred one is checked. */
    public static List<GLOrderPaymentModel> getPaymentModels(List<Integer> payTypes) {
        if (payTypes == null || payTypes.isEmpty()) {
            payTypes = DEFAULT_PAY_TYPES;
        }
        int checked = preferredPayType(payTypes);
        List<GLOrderPaymentModel> models = new ArrayList<>();
        for (Integer type : payTypes) {
            GLOrderPaymentModel model = new GLOrderPaymentModel();
            model.setPayType(type);
            model.setPayName(GLPaymentTypeEnum.valueOf1(type).readableName1());
            model.setEnabled(true);
            model.setIsCheck(type == checked);
            models.add(model);
        }
        return models;
    }

    /**
     * @param payFor a GLPaymentPayTypeEnum value (order, replenishment, tariff)
     */
    public void payOrder(String orderNum, int payFor, GLPaymentTypeEnum payType) {
        pay(payType.value, orderNum);
    }

    public void payVip(int vipType, int days, GLPaymentTypeEnum payType) {
        pay(payType.value, GLPaymentPayTypeEnum.PAY_VIP.readableName() + ":" + vipType + ":" + days);
    }

    public void startAliPay(String orderInfo) {
        pay(GLPaymentTypeEnum.PAY_ALIPAY.value, orderInfo);
    }

    public void startWxPay(OrderResultPOJO orderResult) {
        pay(GLPaymentTypeEnum.PAY_WXPAY.value, JsonUtil.toJson(orderResult));
    }

    public void startUnionPay(String tn) {
        pay(GLPaymentTypeEnum.PAY_UNIONPAY.value, tn);
    }

    private void pay(final int payType, String order) {
        PayProvider.pay(activity, payType, order, new PayProvider.Callback() {
            @Override
            public void onResult(boolean paid) {
                sendPayResult(paid ? GLPayResultStatusEnum.PAY_SUCCESS : GLPayResultStatusEnum.PAY_CANCEL,
                        payType);
            }
        });
    }

    private void sendPayResult(GLPayResultStatusEnum status, int payType) {
        Intent intent = new Intent(PAY_RESULT_ACTION);
        intent.putExtra("param-value", status.value);
        intent.putExtra("param-value1", payType);
        activity.sendBroadcast(intent);
    }

    /**
     * A pay screen's activity result: "pay_result" success, cancel or fail. Other results are
     * ignored.
     */
    public void handlePayResultIntent(Intent data) {
        String result = data == null ? null : data.getStringExtra("pay_result");
        if (result == null) {
            return;
        }
        GLPayResultStatusEnum status = "success".equalsIgnoreCase(result) ? GLPayResultStatusEnum.PAY_SUCCESS
                : "cancel".equalsIgnoreCase(result) ? GLPayResultStatusEnum.PAY_CANCEL
                : GLPayResultStatusEnum.PAY_FAILED;
        sendPayResult(status, GLPaymentTypeEnum.PAY_UNIONPAY.value);
    }

    /**
     * Handles an on_pay_result_action: tells the order screens (on_pay_request_result_action with
     * the status, 1001 when returning from a pay screen else 1003, the order number and what was
     * paid for), opens the paid order from a pay screen, and shows why an unpaid one was not paid.
     */
    public void handlePayReturn(Activity from, Intent intent, OrderTagPOJO orderTag,
                                boolean fromPayScreen, GLViewPageDataModel viewPageDataModel) {
        GLPayResultStatusEnum status = GLPayResultStatusEnum.valueOf(
                intent.getIntExtra("param-value", GLPayResultStatusEnum.PAY_UNKOWN.value));
        String orderNum = orderTag == null ? null : orderTag.getOrderNum();
        Intent result = new Intent(PAY_REQUEST_RESULT_ACTION);
        result.putExtra("param-value", status.value);
        result.putExtra("param-value1", fromPayScreen ? 1001 : 1003);
        result.putExtra("param-value2", orderNum);
        result.putExtra("param-value3", orderTag == null ? GLPaymentPayTypeEnum.PAY_ORDER.value : orderTag.getType());
        from.sendBroadcast(result);
        if (status == GLPayResultStatusEnum.PAY_SUCCESS) {
            if (fromPayScreen && orderNum != null) {
                ActivityNavigator.openOrderListByNum(from, orderNum, viewPageDataModel);
            }
        } else {
            ToastUtil.showToast(from, status.readableName());
        }
    }
}
