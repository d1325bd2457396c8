/*
 * Builds the result screen, then fills up to three detail lines from an LLConfirmInfo. The info
 * comes from the confirmInfo extra when present; otherwise it is requested with queryResult while
 * loading is shown. Each detail line stays hidden unless it gets a value. goHome starts the screen
 * whose class name LLInstalmentActivity saved in prefs.
 */
package com.jalrevio.installmentpay.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrevio.installmentpay.beans.LLBaseParam;
import com.jalrevio.installmentpay.beans.LLConfirmInfo;
import com.jalrevio.installmentpay.http.api.InstallmentApi;
import com.jalrevio.installmentpay.util.JsonUtil;
import com.jalrevio.installmentpay.util.PrefsUtil;

/**
 * The paid order. Opened with confirmInfo after pay, or without it for an order already paid, whose
 * result is then queried. Closing it opens the app's screen named by successClassName.
 */
public class LLInstalmentSuccessActivity extends LLBaseActivity {
    /**
     * Set from the extra in onCreate; renderConfirmInfo reads it, so it must be set before that
     * call.
     */
    LLConfirmInfo confirmInfo;
    private TextView amountText;
    private TextView orderText;
    private TextView planText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("支付结果");
        RelativeLayout root = createRootLayout();
        RelativeLayout title = createContainer(false);
        root.addView(title);
        LinearLayout content = createInfoLayout(true, title.getId(), false);
        content.setPadding(0, verticalPadding * 2, 0, verticalPadding * 2);
        TextView result = new TextView(this);
        result.setGravity(android.view.Gravity.CENTER);
        result.setTextSize(20);
        result.setTextColor(Color.parseColor("#2e9e44"));
        result.setText("分期付款成功");
        content.addView(result);
        amountText = addLine(content);
        orderText = addLine(content);
        planText = addLine(content);
        root.addView(content);
        Button close = createButton(content.getId(), true, "完成");
        close.setOnClickListener(new InstalmentSuccessCloseListener(this));
        root.addView(close);
        setContentView(root);

        confirmInfo = (LLConfirmInfo) extras.getSerializable("confirmInfo");
        if (confirmInfo != null) {
            renderConfirmInfo();
        } else {
            showLoading();
            InstallmentApi.getInstance().queryResult(requestTag, this, JsonUtil.buildEnvelope(this, new LLBaseParam()),
                    new InstalmentSuccessConfirmCallback(this));
        }
    }

    /**
     * Adds a centered line that starts hidden; show makes it visible only when it gets a non-empty
     * value.
     */
    private TextView addLine(LinearLayout content) {
        TextView line = new TextView(this);
        line.setGravity(android.view.Gravity.CENTER);
        line.setTextColor(textColor);
        line.setPadding(0, verticalPadding, 0, 0);
        line.setVisibility(View.GONE);
        content.addView(line);
        return line;
    }

    void renderConfirmInfo() {
        show(amountText, "支付金额：￥", confirmInfo.getOrderAmt());
        show(orderText, "订单号：", confirmInfo.getOrderNo());
        // The plan text is built from two values, so it is never empty and show cannot filter it;
        // periods is checked here instead, giving for example "分期：500 x 6期".
        if (!TextUtils.isEmpty(confirmInfo.getPeriods())) {
            show(planText, "分期：", confirmInfo.getInstallmentPrice() + " x " + confirmInfo.getPeriods() + "期");
        }
    }

    private void show(TextView line, String label, String value) {
        if (!TextUtils.isEmpty(value)) {
            line.setText(label + value);
            line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the app's screen that the app named when it opened the module (successClassName).
     */
    void goHome() {
        // Empty when LLInstalmentActivity was never given successClassName, and then nothing
        // opens.
        String className = PrefsUtil.getString(this, "successClassName", "");
        if (TextUtils.isEmpty(className)) {
            return;
        }
        Intent intent = new Intent();
        // The class is resolved inside this app's own package.
        intent.setClassName(this, className);
        // If that screen is already in the task, the screens above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
