/*
 * Binding in the ButterKnife style that fills the three TextView fields of a
 * GLCashTypeListViewHolder from its row view and sets them to null again on unbind.
 */
package com.mivonor.duoshoubang.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivonor.duoshoubang.R;

public class GLIncomeCashTypeListAdapter$GLCashTypeListViewHolder_ViewBinding implements Unbinder {
    private GLIncomeCashTypeListAdapter.GLCashTypeListViewHolder target;

    @UiThread
    public GLIncomeCashTypeListAdapter$GLCashTypeListViewHolder_ViewBinding(GLIncomeCashTypeListAdapter.GLCashTypeListViewHolder target, View source) {
        this.target = target;

        target.mNickNameTextView = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickNameTextView'", TextView.class);
        target.mOrderFeeTextView = Utils.findRequiredViewAsType(source, R.id.order_fee, "field 'mOrderFeeTextView'", TextView.class);
        target.mOrderAmountTextView = Utils.findRequiredViewAsType(source, R.id.order_amount, "field 'mOrderAmountTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GLIncomeCashTypeListAdapter.GLCashTypeListViewHolder target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNickNameTextView = null;
        target.mOrderFeeTextView = null;
        target.mOrderAmountTextView = null;
    }
}
