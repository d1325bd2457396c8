/*
 * Dismiss callback that loads a blank page into the activity's webView and drops it, then clears
 * popupWindow so that later null checks, such as ConfirmCallback's, find no popup.
 */
package com.jalrevio.installmentpay.activities;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final LLBaseActivity context;

    PopupDismissListener(LLBaseActivity activity) {
        this.context = activity;
    }

    @Override
    public void onDismiss() {
        if (this.context.webView != null) {
            this.context.webView.loadUrl("about:blank");
            this.context.webView = null;
        }
        this.context.popupWindow = null;
    }
}
