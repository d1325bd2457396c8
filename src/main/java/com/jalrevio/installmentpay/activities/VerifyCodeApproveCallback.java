/*
 * Handles the reply to the code submission: a successful reply passes its credit availability flag
 * to handleResult, and a failure either lets the user retry or ends on the failed screen.
 */
package com.jalrevio.installmentpay.activities;

import com.jalrevio.installmentpay.beans.LLApproveInfo;
import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.util.ResultCodes;
import com.jalrevio.installmentpay.util.ToastUtil;
import com.jalrevio.installmentpay.helper.ActivityNavigator;
import com.jalrevio.installmentpay.http.okhttp.callback.ApiCallback;
import com.squareup.okhttp.Request;

class VerifyCodeApproveCallback extends ApiCallback<LLApproveInfo> {
    final LLVerifyCodeActivity activity;

    VerifyCodeApproveCallback(LLVerifyCodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        onApproveInfo((LLApproveInfo) o);
    }

    @Override
    public void onFailure(Request request, LLBaseEntity result) {
        this.activity.hideLoading();
        // An invalid code keeps the user on this screen: when inputCode is not null the entered
        // code and each code box are cleared, and the server message is shown.
        if (ResultCodes.isInvalidCode(result.getResCode())) {
            if (this.activity.inputCode != null) {
                this.activity.inputCode = "";
                for (int i = 0; i < this.activity.codeBoxes.length; i++) {
                    this.activity.codeBoxes[i].setText("");
                }
            }
            ToastUtil.showToast(this.activity.activity, result.getResMsg());
            return;
        }
        // Business errors carry the server message with isNetError false; any other code is
        // reported as a network error with a fixed message and isNetError true.
        if (ResultCodes.isBusinessError(result.getResCode())) {
            this.activity.extras.putBoolean("isNetError", false);
            this.activity.extras.putString("errorMsg", result.getResMsg());
        } else {
            this.activity.extras.putBoolean("isNetError", true);
            this.activity.extras.putString("errorMsg", "网络异常，请检查网络");
        }
        // Both non-retry paths finish this screen.
        ActivityNavigator.start(this.activity.activity, LLInstalmentFailedActivity.class, this.activity.extras);
        this.activity.activity.finish();
    }

    public void onApproveInfo(LLApproveInfo info) {
        this.activity.handleResult(info.getIsCreditAvail());
    }
}
