/*
 * Handles the reply to saving person info: success hides loading and returns a result intent with
 * "custiResult" set to true to the caller, while failure hides loading and shows the server
 * message.
 */
package com.jalrevio.installmentpay.activities;

import android.content.Intent;

import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.beans.LLBaseInfo;
import com.jalrevio.installmentpay.util.ToastUtil;
import com.jalrevio.installmentpay.http.okhttp.callback.ApiCallback;
import com.squareup.okhttp.Request;

class PersonInfoSaveCallback extends ApiCallback<LLBaseInfo> {
    final LLPersonInfoActivity activity;

    PersonInfoSaveCallback(LLPersonInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        onPersonInfoSaved((LLBaseInfo) o);
    }

    @Override
    public void onFailure(Request request, LLBaseEntity result) {
        this.activity.hideLoading();
        ToastUtil.showToast(this.activity.activity, result.getResMsg());
    }

    public void onPersonInfoSaved(LLBaseInfo info) {
        this.activity.hideLoading();
        Intent intent = new Intent();
        intent.putExtra("custiResult", true);
        // -1 is Activity.RESULT_OK, and the result is set before finish so it reaches the caller's
        // onActivityResult.
        this.activity.activity.setResult(-1, intent);
        this.activity.activity.finish();
    }
}
