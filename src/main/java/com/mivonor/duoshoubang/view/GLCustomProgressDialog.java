/*
 * Shows a centred spinner over a translucent dark panel with a white message line under it;
 * setProgressMsg changes the text at any time and hides the line when it is null or empty.
 */
package com.mivonor.duoshoubang.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;

/**
 * Loading dialog: a spinner with a message below it, hidden while the message is empty.
 */
public class GLCustomProgressDialog extends Dialog {

    /**
     * Kept so setProgressMsg can update the text after the dialog is built.
     */
    private final TextView mMessageView;

    public GLCustomProgressDialog(Context context, String message) {
        super(context, R.style.GLCustomMenuDialog);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(0xCC000000);
        root.addView(new ProgressBar(context));
        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setGravity(Gravity.CENTER);
        root.addView(mMessageView);
        setContentView(root);
        // Run last, once the text view exists, so the constructor's message goes through the same
        // hide rule.
        setProgressMsg(message);
    }

    public void setProgressMsg(String message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
