/*
 * Handles the card BIN lookup for a typed card number: a debit card from a supported bank gets its
 * bank name shown and the number input's length limit set, while any other card closes the dialog
 * and shows an alert.
 */
package com.jalrevio.installmentpay.activities;

import android.text.InputFilter;
import android.view.View;

import com.jalrevio.installmentpay.beans.LLBaseEntity;
import com.jalrevio.installmentpay.beans.LLCardBinInfo;
import com.jalrevio.installmentpay.util.ToastUtil;
import com.jalrevio.installmentpay.http.okhttp.callback.ApiCallback;
import com.squareup.okhttp.Request;

class InstalmentCardBinCallback extends ApiCallback<LLCardBinInfo> {
    final LLInstalmentActivity activity;

    InstalmentCardBinCallback(LLInstalmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        onCardBinInfo((LLCardBinInfo) o);
    }

    @Override
    public void onFailure(Request request, LLBaseEntity result) {
        // A failed lookup only shows the server message; input limits stay as they were.
        ToastUtil.showToast(this.activity.activity, result.getResMsg());
    }

    /**
     * Checks run in order, card type first and then bank, and each return ends the method so only
     * one outcome applies.
     */
    public void onCardBinInfo(LLCardBinInfo info) {
        // Only debit cards (type "0") are accepted
        if ("0".equals(info.getCardType())) {
            if (this.activity.isSupportedBank(info.getBankCode())) {
                this.activity.bankNameText.setVisibility(View.VISIBLE);
                this.activity.bankNameText.setText(info.getBankName()
                        + "\u3000储蓄卡");
                // The reported card length picks the input limit, e.g. "19" gives 23 and "16"
                // gives 19, and the same value is kept in cardLength; a non-numeric length makes
                // Integer.valueOf throw NumberFormatException.
                if (Integer.valueOf(info.getCardLen()).intValue() > 16) {
                    this.activity.cardLength = 23;
                    this.activity.cardNumberInput
                            .setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
                } else {
                    this.activity.cardLength = 19;
                    this.activity.cardNumberInput
                            .setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
                }
                // The bank tip view is created on the first supported card and only made visible
                // again on later ones.
                if (this.activity.bankTipView != null) {
                    this.activity.bankTipView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    this.activity.createBankTip();
                    return;
                }
            }
            // Reached when the card is a debit card but isSupportedBank rejects its bank code.
            this.activity.dismissDialog();
            this.activity.showAlert("", "该银行暂不支持，请使用其它银行卡。\n 详情请见支持银行列表", false);
            return;
        }
        // Reached for every card type other than "0".
        this.activity.dismissDialog();
        this.activity.showAlert("", "该卡暂不支持，请使用其它卡。\n 仅支持储蓄卡", false);
    }
}
