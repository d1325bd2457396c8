/*
 * Handles each reply to the approval status poll: status "1" stops the poll timer and calls
 * fetchResult, and any other status leaves the timer running so the next tick polls again.
 */
package com.jalrevio.installmentpay.activities;

import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.beans.LLQueryApproveInfo;
import com.jalrevio.installmentpay.util.ResultCodes;
import com.jalrevio.installmentpay.helper.ActivityNavigator;
import com.jalrevio.installmentpay.http.okhttp.callback.ApiCallback;
import com.squareup.okhttp.Request;

class VerifyCodeQueryApproveCallback extends ApiCallback<LLQueryApproveInfo> {
    final LLVerifyCodeActivity activity;

    VerifyCodeQueryApproveCallback(LLVerifyCodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        onQueryApproveInfo((LLQueryApproveInfo) o);
    }

    @Override
    public void onFailure(Request request, LLBaseEntity result) {
        // Only business errors stop polling and open the failed screen with the server message;
        // other failures are ignored, so the next tick retries.
        if (ResultCodes.isBusinessError(result.getResCode())) {
            this.activity.pollTimer.cancel();
            this.activity.extras.putBoolean("isNetError", false);
            this.activity.extras.putString("errorMsg", result.getResMsg());
            ActivityNavigator.start(this.activity.activity, LLInstalmentFailedActivity.class, this.activity.extras);
            this.activity.activity.finish();
        }
    }

    public void onQueryApproveInfo(LLQueryApproveInfo info) {
        if ("1".equals(info.getStatus())) {
            this.activity.pollTimer.cancel();
            this.activity.fetchResult();
        }
    }
}
