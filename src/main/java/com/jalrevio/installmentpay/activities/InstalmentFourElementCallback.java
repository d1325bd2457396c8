/*
 * Handles the reply to submitting the card, holder, ID and phone inputs. A reply with components
 * saves order and instalment values to preferences and moves to LLInfoActivity, while a reply
 * without them calls showMissingInfo. Failures are sorted by result code into marking everything
 * verified and loading the next step, the success screen, the failed screen, or a toast.
 */
package com.jalrevio.installmentpay.activities;

import android.view.View;

import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.beans.LLFourElementInfo;
import com.jalrevio.installmentpay.util.PrefsUtil;
import com.jalrevio.installmentpay.util.ResultCodes;
import com.jalrevio.installmentpay.util.ToastUtil;
import com.jalrevio.installmentpay.helper.ActivityNavigator;
import com.jalrevio.installmentpay.http.okhttp.callback.ApiCallback;
import com.squareup.okhttp.Request;

class InstalmentFourElementCallback extends ApiCallback<LLFourElementInfo> {
    final LLInstalmentActivity activity;

    InstalmentFourElementCallback(LLInstalmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        onFourElementInfo((LLFourElementInfo) o);
    }

    @Override
    public void onFailure(Request request, LLBaseEntity result) {
        this.activity.hideLoading();
        // The first submission whose code ResultCodes.isSuccess accepts counts as passing: all
        // three tips are hidden, every verified and agreed flag is set and firstSubmit is cleared
        // before loadNextStep, so a later reply with that code falls through to the checks below.
        if (ResultCodes.isSuccess(result.getResCode())
                && this.activity.firstSubmit) {
            this.activity.verified = true;
            this.activity.bankCardTip.setVisibility(View.GONE);
            this.activity.idCardTip.setVisibility(View.GONE);
            this.activity.holderTip.setVisibility(View.GONE);
            this.activity.cardVerified = true;
            this.activity.idVerified = true;
            this.activity.cardAgreed = true;
            this.activity.firstSubmit = false;
            this.activity.holderAgreed = true;
            this.activity.loadNextStep();
            return;
        }
        // "4012" ends the flow on the success screen and finishes this one.
        if ("4012".equals(result.getResCode())) {
            ActivityNavigator.start(this.activity.activity, LLInstalmentSuccessActivity.class);
            this.activity.activity.finish();
            return;
        }
        // "IP0003" is reported as a business failure carrying the server message, not as a network
        // error.
        if ("IP0003".equals(result.getResCode())) {
            this.activity.extras.putBoolean("isNetError", false);
            this.activity.extras.putString("errorMsg", result.getResMsg());
            ActivityNavigator.start(this.activity.activity, LLInstalmentFailedActivity.class, this.activity.extras);
            this.activity.activity.finish();
            return;
        }
        ToastUtil.showToast(this.activity.activity, result.getResMsg());
    }

    public void onFourElementInfo(LLFourElementInfo info) {
        // The five values are written before the components check, so both outcomes leave them in
        // preferences for later screens.
        PrefsUtil.putString(this.activity.activity, "amount",
                this.activity.initInfo.getOrderAmt());
        PrefsUtil.putString(this.activity.activity, "oidTraderName",
                this.activity.initInfo.getOidTraderName());
        PrefsUtil.putString(this.activity.activity, "phone",
                this.activity.getUserInfo().getCellPhone());
        PrefsUtil.putString(this.activity.activity, "price",
                this.activity.installmentInfo.getInstallmentPrice());
        PrefsUtil.putString(this.activity.activity, "period",
                this.activity.installmentInfo.getPeriods());
        // Additional components are required: continue on the info screen
        if (info.getComponents() != null && info.getComponents().size() > 0) {
            this.activity.hideLoading();
            // Inputs are locked only once the first submission has been handled.
            if (!this.activity.firstSubmit) {
                this.activity.cardNumberInput.setEnabled(false);
                this.activity.holderNameInput.setEnabled(false);
                this.activity.idNumberInput.setEnabled(false);
                this.activity.phoneInput.setEnabled(false);
            }
            // The whole reply is handed to LLInfoActivity through the shared extras, and this
            // screen finishes.
            this.activity.extras.putSerializable("fourElementInfo", info);
            ActivityNavigator.start(this.activity.activity, LLInfoActivity.class, this.activity.extras);
            this.activity.activity.finish();
            return;
        }
        this.activity.showMissingInfo();
    }
}
