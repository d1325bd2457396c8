/*
 * Handles the reply to the instalment initialisation request and loads its data into
 * LLInstalmentActivity. On success it stores the result and several of its fields in preferences,
 * copies the rate, binding and bank lists onto the activity, and derives the hasBinding,
 * hasCredential and verifyEnabled flags. It calls refreshViews last, so the views see the new
 * state. On failure it shows a message dialog that finishes the activity, first storing the order
 * keys when the code is 4012.
 */
package com.jalrevio.installmentpay.activities;

import com.google.gson.Gson;
import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.beans.LLBaseParam;
import com.jalrevio.installmentpay.beans.LLInitInfo;
import com.jalrevio.installmentpay.http.okhttp.callback.ApiCallback;
import com.jalrevio.installmentpay.util.PrefsUtil;
import com.squareup.okhttp.Request;

class InstalmentInitCallback extends ApiCallback<LLInitInfo> {
    final LLInstalmentActivity context;

    InstalmentInitCallback(LLInstalmentActivity activity) {
        this.context = activity;
    }

    @Override
    public void onSuccess(Object response) {
        onInitSuccess((LLInitInfo) response);
    }

    @Override
    public void onFailure(Request request, LLBaseEntity entity) {
        //初始化失败
        this.context.hideLoading();
        if ("4012".equals(entity.getResCode())) {
            // For 4012 the message body is JSON, parsed into LLBaseParam to recover token, orderNo
            // and oidTraderNo. The message is then replaced with fixed text, and
            // DialogButtonListener opens the success screen for this code.
            LLBaseParam param = new Gson().fromJson(entity.getResMsg(), LLBaseParam.class);
            PrefsUtil.putString(context.context, "token", param.getToken());
            PrefsUtil.putString(context.context, "orderNo", param.getOrderNo());
            PrefsUtil.putString(context.context, "oidTraderNo", param.getOidTraderNo());
            entity.setResMsg("订单已支付成功");
        }
        this.context.showMessageDialog(entity.getResCode(), entity.getResMsg(), true);
    }

    public void onInitSuccess(LLInitInfo initInfo) {
        //初始化成功
        this.context.hideLoading();
        this.context.initInfo = initInfo;
        // The whole LLInitInfo is kept as JSON under initInfoString. The beginTime and
        // intervalTime saved below are read back by LLVerifyCodeActivity.handleResult to schedule
        // result polling.
        PrefsUtil.putString(this.context.context, "initInfoString", new Gson().toJson(context.initInfo));
        PrefsUtil.putString(this.context.context, "token", this.context.initInfo.getToken());
        PrefsUtil.putString(this.context.context, "orderNo", this.context.initInfo.getOrderNo());
        PrefsUtil.putString(this.context.context, "oidTraderNo", this.context.initInfo.getOidTraderNo());
        PrefsUtil.putString(this.context.context, "beginTime", this.context.initInfo.getQueryBeginTime());
        PrefsUtil.putString(this.context.context, "intervalTime", this.context.initInfo.getQueryIntervalTime());
        this.context.rateList = this.context.initInfo.getRateList();
        this.context.bindingList = this.context.initInfo.getBindingInfoList();
        this.context.bankList = this.context.initInfo.getBankList();
        // A null list and an empty list both mean no card: size 0 gives hasBinding false, and size
        // 1 gives true.
        if (this.context.bindingList == null || this.context.bindingList.size() <= 0) {
            //无银行卡信息
            this.context.hasBinding = false;
        } else {
            //有银行卡信息
            this.context.hasBinding = true;
        }
        // Both credential name and number must be non-null. Only in that case is verifyEnabled
        // set, true just for isVerify "0"; otherwise it keeps its previous value.
        if (this.context.initInfo.getCredentialName() == null || this.context.initInfo.getCredentialNumber() == null) {
            //无身份证信息
            this.context.hasCredential = false;
        } else {
            this.context.hasCredential = true;
            if ("0".equals(this.context.initInfo.getIsVerify())) {
                this.context.verifyEnabled = true;
            } else {
                this.context.verifyEnabled = false;
            }
        }
        this.context.refreshViews();
    }
}
