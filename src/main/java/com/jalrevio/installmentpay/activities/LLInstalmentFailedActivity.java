/*
 * Shows a failed instalment payment: a red heading chosen by isNetError, the errorMsg text under
 * it, and a close button handled by InstalmentFailedCloseListener.
 */
package com.jalrevio.installmentpay.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A failed payment: extras errorMsg, and isNetError telling a network fault from a refusal.
 */
public class LLInstalmentFailedActivity extends LLBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("支付结果");
        // Defaults to false, so without the extra the screen shows the payment-failure heading
        // instead of the network one.
        boolean netError = extras.getBoolean("isNetError", false);
        RelativeLayout root = createRootLayout();
        RelativeLayout title = createContainer(false);
        root.addView(title);
        LinearLayout content = createInfoLayout(true, title.getId(), false);
        content.setPadding(horizontalMargin, verticalPadding * 2, horizontalMargin, verticalPadding * 2);
        TextView result = new TextView(this);
        result.setGravity(Gravity.CENTER);
        result.setTextSize(20);
        result.setTextColor(Color.parseColor("#e03c31"));
        result.setText(netError ? "网络异常" : "分期付款失败");
        content.addView(result);
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setTextColor(textColor);
        message.setPadding(0, verticalPadding, 0, 0);
        // Shown exactly as passed; with no errorMsg extra this line stays empty.
        message.setText(extras.getString("errorMsg"));
        content.addView(message);
        root.addView(content);
        Button close = createButton(content.getId(), true, "关闭");
        close.setOnClickListener(new InstalmentFailedCloseListener(this));
        root.addView(close);
        setContentView(root);
    }
}
