/*
 * Shows an account string and a cash amount taken from the launching intent's "account" and "cash"
 * extras. The back view, bound through the generated binding, and the confirm button both just
 * close the screen.
 */
package com.mivonor.duoshoubang.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.OnClick;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;

public class UserIncomeDetailActivity extends BaseActivity implements View.OnClickListener {
    private String account;
    private String cashAmount;

    @OnClick({R.id.back})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_income_detail;
    }

    @Override
    public void init() {
        loadIntentExtras();
        initView();
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        // A missing extra gives null, which the TextView shows as empty text.
        account = intent.getStringExtra("account");
        cashAmount = intent.getStringExtra("cash");
    }

    private void initView() {
        TextView ali = (TextView) findViewById(R.id.tv_alipay);
        TextView amount = (TextView) findViewById(R.id.tv_amount);
        ali.setText(account);
        amount.setText(cashAmount);
        Button confirm = (Button) findViewById(R.id.btn_userincome_commit);
        // The activity itself handles the confirm tap in onClick.
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_userincome_commit:
                // Confirm sends nothing; it only closes the screen.
                finish();
                break;
            default:break;
        }
    }
}
