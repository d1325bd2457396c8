/*
 * Handles the reply to the info submission from LLInfoActivity. A failure hides loading and shows
 * the server message as a toast on the same screen. A success opens LLVerifyCodeActivity, where
 * the SMS code is entered, and finishes the info screen.
 */
package com.jalrevio.installmentpay.activities;

import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.beans.LLBaseInfo;
import com.jalrevio.installmentpay.http.okhttp.callback.ApiCallback;
import com.jalrevio.installmentpay.helper.ActivityNavigator;
import com.jalrevio.installmentpay.util.ToastUtil;
import com.squareup.okhttp.Request;

class InfoCallback extends ApiCallback<LLBaseInfo> {
    final LLInfoActivity context;

    InfoCallback(LLInfoActivity activity) {
        this.context = activity;
    }

    @Override
    public void onSuccess(Object response) {
        // The response is cast to LLBaseInfo; onInfoSuccess ignores its contents.
        onInfoSuccess((LLBaseInfo) response);
    }

    @Override
    public void onFailure(Request request, LLBaseEntity entity) {
        //失败
        this.context.hideLoading();
        ToastUtil.showToast(this.context.context, entity.getResMsg());
    }

    public void onInfoSuccess(LLBaseInfo info) {
        //成功，进入验证码页
        this.context.hideLoading();
        ActivityNavigator
                .start(this.context.context, LLVerifyCodeActivity.class);
        this.context.context.finish();
    }
}
