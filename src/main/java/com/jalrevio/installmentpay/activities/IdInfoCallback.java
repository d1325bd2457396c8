/*
 * Handles the reply to the ID information submission. A failure hides loading and shows the server
 * message as a toast, leaving the screen open. A success returns RESULT_OK with photoResult true
 * to whichever activity started this one, then finishes it.
 */
package com.jalrevio.installmentpay.activities;

import android.app.Activity;
import android.content.Intent;

import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.beans.LLBaseInfo;
import com.jalrevio.installmentpay.http.okhttp.callback.ApiCallback;
import com.jalrevio.installmentpay.util.ToastUtil;
import com.squareup.okhttp.Request;

class IdInfoCallback extends ApiCallback<LLBaseInfo> {
    final LLIdInfoActivity context;

    IdInfoCallback(LLIdInfoActivity activity) {
        this.context = activity;
    }

    @Override
    public void onSuccess(Object response) {
        // The response is cast to LLBaseInfo; onIdInfoSuccess does not read its contents.
        onIdInfoSuccess((LLBaseInfo) response);
    }

    @Override
    public void onFailure(Request request, LLBaseEntity entity) {
        //失败
        this.context.hideLoading();
        ToastUtil.showToast(this.context.context, entity.getResMsg());
    }

    public void onIdInfoSuccess(LLBaseInfo info) {
        //成功
        this.context.hideLoading();
        Intent intent = new Intent();
        intent.putExtra("photoResult", true);
        // setResult must come before finish, or the caller's onActivityResult would not receive
        // this intent.
        this.context.context.setResult(Activity.RESULT_OK, intent);
        this.context.context.finish();
    }
}
