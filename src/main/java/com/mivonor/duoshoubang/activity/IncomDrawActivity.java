/*
 * Lets the user withdraw income to a bound payout account. The available balance comes in as an
 * intent extra in init. The bound account type, number and holder name are reloaded from
 * UserPreferences on every onResume, so coming back from the binding screen refreshes them. When
 * no account is stored, the withdraw button opens a dialog that leads to account binding;
 * otherwise it validates the whole-number amount and posts it to the server. A successful response
 * subtracts the amount from the local balance, saves the new balance to preferences and opens
 * UserIncomeDetailActivity with the account and the formatted amount.
 */
package com.mivonor.duoshoubang.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.constants.ParamKeys;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.NumberFormatUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.ToastUtil;
import com.mivonor.duoshoubang.view.MyAlertDialog;

import java.util.LinkedHashMap;
import java.util.Map;

public class IncomDrawActivity extends BaseActivity {

    @BindView(R.id.tv_candraw_amount)
    TextView mTotalAmountTextView;

    @BindView(R.id.et_alipay)
    EditText mAccountEditText;

    @BindView(R.id.et_amount)
    EditText mAmountEditText;

    @BindView(R.id.et_name)
    EditText mNameEditText;

    @BindView(R.id.deposit_rule)
    TextView depositRuleText;

    @BindView(R.id.change_bind)
    TextView mChangeBindTextView;

    private SVProgressHUD progressHud;
    private String depositRule;

    /**
     * Bound account data, loaded in onResume. An empty account sends the withdraw button to the
     * binding dialog instead of amount validation.
     */
    private int accountType;
    private String account;
    private String accountName;

    /**
     * Whole-number amount parsed in validateAmount. submitWithdraw and its success callback reuse
     * it, so it must be set before submitWithdraw runs.
     */
    private int withdrawAmount;
    /**
     * Balance supplied by the caller. It defaults to 0 when the extra is missing, and then every
     * amount of 50 or more fails validation.
     */
    private double remainingSum;

    /**
     * Created on the first call to showBindDialog and then reused; onResume and onBackPressed
     * dismiss it when it is visible.
     */
    private MyAlertDialog alertDialog;

    @OnClick({R.id.back, R.id.btn_userincome_draw, R.id.all_out, R.id.change_bind})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.back:/**返回**/
                finish();
                break;
            case R.id.btn_userincome_draw:/**提现**/
                // An empty stored account means none is bound yet, so the user is sent to bind
                // before any amount is checked.
                if (TextUtils.isEmpty(account)) {
                    showBindDialog();
                } else {
                    validateAmount();
                }
                break;
            case R.id.all_out:/**全部提现**/
                // The cast truncates toward zero, so a balance of 123.75 fills the field with
                // "123", which matches the whole-number parsing in validateAmount.
                mAmountEditText.setText((int) remainingSum+ "");
                break;
            case R.id.change_bind:/**设置记住的账号**/
                // Passes 2 as the second argument, while the binding dialog passes 1, along with
                // the current account and name.
                ActivityNavigator.openBindAccount(activity, 2, account, accountName, null);
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_incom_draw;
    }

    @Override
    public void init() {
        readIntentExtras();
        initView();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Falls back to 0 when the launching intent has no remainingSum extra.
        remainingSum = intent.getDoubleExtra("remainingSum", 0);
        depositRule = intent.getStringExtra("depositRule");
    }

    private void initView() {
        progressHud = new SVProgressHUD(activity);
        mTotalAmountTextView.setText(NumberFormatUtil.formatTwoDecimals(remainingSum) + "");
        /**设置提现规则 部分文字颜色**/
        String ruleDesc = depositRuleText.getText().toString();
        SpannableString styledText = new SpannableString(ruleDesc);
        // Colours the rule text from index 9 up to, but not including, index 15 in #E61128; with
        // SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the end of the span also takes the colour.
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#E61128")), 9, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        depositRuleText.setText(styledText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**读取绑定的账号**/
        accountType = UserPreferences.getBindAccountType(activity);
        account = UserPreferences.getBindAccount(activity);
        accountName = UserPreferences.getBindAccountName(activity);
        if (!TextUtils.isEmpty(account)) {
            mChangeBindTextView.setVisibility(View.VISIBLE);
            mAccountEditText.setText(account);
            mNameEditText.setText(accountName);
            // The fields only display the stored values; submitWithdraw sends the preference
            // values, not the edit text, so both fields are locked.
            mNameEditText.setEnabled(false);
            mAccountEditText.setEnabled(false);
            // Closes the binding prompt if it is still open when the user comes back after
            // binding.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        } else {
            // With no bound account the change link is hidden and the fields stay editable.
            mChangeBindTextView.setVisibility(View.GONE);
            mNameEditText.setEnabled(true);
            mAccountEditText.setEnabled(true);
        }
    }

    /**
     * 验证金额
     **/
    public void validateAmount() {
        String amountStr = mAmountEditText.getText().toString().trim();
        if (!"".equals(amountStr)) {
            withdrawAmount = Integer.parseInt(amountStr);
            // The checks run in order, the 50 minimum first and then the balance. With a balance
            // of 80.5, an input of 80 passes, while 81 fails the second check because 81 > 80.5.
            if (withdrawAmount < 50) {
                progressHud.showErrorWithStatus("提现金额不能低于50元");
            } else if (withdrawAmount > remainingSum) {
                progressHud.showErrorWithStatus("提现金额不能超过可提现金额");
            } else {
                submitWithdraw();
            }
        } else {
            progressHud.showErrorWithStatus("提现金额不能为空");
        }
    }

    /**
     * 弹出绑定
     */
    private void showBindDialog() {
        // Built only once. The listener reads the account and accountName fields at tap time, so
        // it sees values set by later onResume calls.
        if (alertDialog == null) {
            alertDialog = new MyAlertDialog(activity);
            alertDialog.setTitle(getResources().getString(R.string.notice));
            alertDialog.setEnsureText("去验证");
            alertDialog.setMessage("当前支付宝账号未验证，为保证钱款安全请先验证绑定支付宝账号");
            alertDialog.setOnEnsureListener(new MyAlertDialog.OnEnsureListener() {
                @Override
                public void ensure(View v) {
                    ActivityNavigator.openBindAccount(activity, 1, account, accountName, null);
                }
            });
        }
        alertDialog.showAtLocation(IncomDrawActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 提交提现申请
     */
    public void submitWithdraw() {
        // The progress indicator opened here is dismissed in the success callback and in each
        // failure callback below.
        ProgressDialogHelper.showProgress(activity);
        // LinkedHashMap keeps the parameters in insertion order when they are passed to
        // buildParams.
        Map<String, Object> requestParams = new LinkedHashMap<>();
        requestParams.put("amount", withdrawAmount);
        requestParams.put("account", account);
        requestParams.put(ParamKeys.ACCOUNT_NAME, accountName);
        requestParams.put("accountType", accountType);
        addSubscription(ApiClient.getInstance().getApiService().withdraw("dsb/business/withdraw/withdraw.html", ApiClient.buildParams(activity, requestParams))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>(activity) {
                    @Override
                    public void onSuccess(GsonResult<String> result) {
                        super.onSuccess(result);
                        ProgressDialogHelper.dismissProgress(activity);
                        ToastUtil.showToast(activity, "提现成功，收益将在1-3个工作日内提到您绑定的的支付宝账号。");
                        // The balance is updated locally rather than queried again: 120.5 minus 50
                        // leaves 70.5, which is shown and written to preferences.
                        remainingSum = remainingSum - withdrawAmount;
                        mTotalAmountTextView.setText(NumberUtil.formatMoney(remainingSum));
                        UserPreferences.setIncome(activity, remainingSum);
                        Intent receipt = new Intent(activity, UserIncomeDetailActivity.class);
                        receipt.putExtra("account", account);
                        receipt.putExtra("cash", NumberUtil.formatMoney(withdrawAmount));
                        startActivity(receipt);
                    }

                    @Override
                    public void onFailure(GsonResult<String> result) {
                        // Each failure callback calls super for the default handling and then
                        // dismisses the progress indicator.
                        super.onFailure(result);
                        ProgressDialogHelper.dismissProgress(activity);
                    }

                    @Override
                    public void showLoginExpired() {
                        super.showLoginExpired();
                        ProgressDialogHelper.dismissProgress(activity);
                    }

                    @Override
                    public void showTimeoutError() {
                        super.showTimeoutError();
                        ProgressDialogHelper.dismissProgress(activity);
                    }

                    @Override
                    public void showConnectError() {
                        super.showConnectError();
                        ProgressDialogHelper.dismissProgress(activity);
                    }
                }));
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible binding dialog; the activity handles back normally only when
        // the dialog does not exist or is hidden.
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
