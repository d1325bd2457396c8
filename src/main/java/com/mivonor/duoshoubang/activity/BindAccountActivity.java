/*
 * Form for binding or changing the user's withdrawal account. init reads the bind type from the
 * intent and adjusts the title and labels. "Get code" asks the server for a verification code, and
 * a successful send starts a 60-second countdown. During the countdown further requests are
 * blocked through codeSendable. "Submit" checks the three fields and posts them. On success it
 * stores the account and name in UserPreferences and closes the page. onDestroy cancels the
 * countdown.
 */
package com.mivonor.duoshoubang.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.constants.ParamKeys;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.ToastUtil;
import com.mivonor.duoshoubang.view.TopBar;

import java.util.LinkedHashMap;
import java.util.Map;

public class BindAccountActivity extends BaseActivity {

    @BindView(R.id.header)
    TopBar mTopBar;
    @BindView(R.id.alipay_account_label)
    TextView mAccountLabelTextView;
    @BindView(R.id.real_name_label)
    TextView mNameLabelTextView;
    @BindView(R.id.phone_code_label)
    TextView mCodeLabelTextView;
    @BindView(R.id.get_code)
    TextView mGetCodeTextView;
    @BindView(R.id.alipay_account_data)
    EditText mAccountEditText;
    @BindView(R.id.real_name_data)
    EditText mNameEditText;
    @BindView(R.id.phone_code_data)
    EditText mCodeEditText;
    @BindView(R.id.bind_notice)
    TextView mNoticeTextView;

    private String extraText;
    /**
     * account and mName are first read from the intent. validateInput then replaces them with the
     * typed text before submitBinding sends them.
     */
    private String account;
    private String mName;
    private String verifyCode;

    /**
     * Set to false once a code send succeeds, and back to true only in the timer's onFinish.
     */
    private boolean codeSendable = true;
    private CountDownTimer countDownTimer;
    public static final int TYPE_BIND = 1;
    public static final int TYPE_CHANGE = 2;
    private int bindType;
    /**
     * All three clicks pass through ClickThrottle first. After that, get_code does nothing at all
     * while the countdown runs.
     */
    @OnClick({R.id.submit, R.id.back, R.id.get_code})
    void doClick(View view){
        if(!ClickThrottle.isClickAllowed(view)){
            return;
        }
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                if (validateInput()) {
                    submitBinding();
                }
                break;
            case R.id.get_code:
                if (codeSendable) {
                    requestVerifyCode();
                }
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_account;
    }

    @Override
    public void init() {
        Intent intent = getIntent();
        // With no intent the page finishes, and none of the field setup below runs.
        if (intent == null) {
            finish();
        } else {
            account = intent.getStringExtra("account");
            mName = intent.getStringExtra("name");
            // When the extra is missing the page acts as a first-time bind.
            bindType = intent.getIntExtra("bindType", TYPE_BIND);
            if (bindType == TYPE_BIND) {
                mTopBar.setTitleString("绑定支付宝");
                // Bind mode uses 5 ems for all three labels. Change mode uses 6 ems and also swaps
                // the account label text.
                setLabelMinEms(5);
            } else {
                mTopBar.setTitleString("更改绑定");
                setLabelMinEms(6);
                mAccountLabelTextView.setText(R.string.new_alipay_account);
            }
            String noticeText = mNoticeTextView.getText().toString();
            SpannableString spannableString = new SpannableString(noticeText);
            // Colors characters 0 to 5 of the notice. A notice shorter than 6 characters makes
            // setSpan throw IndexOutOfBoundsException.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorThemeRed)), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mNoticeTextView.setText(spannableString);
        }

    }

    private void setLabelMinEms(int minEms) {
        mAccountLabelTextView.setMinEms(minEms);
        mNameLabelTextView.setMinEms(minEms);
        mCodeLabelTextView.setMinEms(minEms);
    }

    private boolean validateInput() {
        boolean isValidated = false;
        // Values are trimmed, so input made only of spaces counts as empty. The trimmed values are
        // the ones submitBinding sends.
        account = mAccountEditText.getText().toString().trim();
        mName = mNameEditText.getText().toString().trim();
        verifyCode = mCodeEditText.getText().toString().trim();
        // Fields are checked in order: account, name, code. Only the first empty one produces a
        // toast, and the method returns false.
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(activity, "请输入提现账号");
        } else if (TextUtils.isEmpty(mName)) {
            ToastUtil.showToast(activity, "请输入提现姓名");
        } else if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.showToast(activity, "请输入验证码");
        } else {
            isValidated = true;
        }
        return isValidated;
    }

    private void requestVerifyCode() {
        ProgressDialogHelper.showProgress(activity);
        // The code request sends no parameters of its own; it relies on whatever
        // ApiClient.buildParams adds.
        addSubscription(ApiClient.getInstance().getService()
                .requestBindAccountVerifyCode("dsb/business/withdraw/bind_account_verify_code.html", ApiClient.buildParams(activity, null))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>(activity) {
                    @Override
                    public void onSuccess(GsonResult<String> result) {
                        super.onSuccess(result);
                        // Every outcome dismisses the progress dialog: success, failure, expired
                        // login, timeout and connection error.
                        ProgressDialogHelper.dismissProgress(BindAccountActivity.this.activity);
                        ToastUtil.showToastRes(BindAccountActivity.this.activity, R.string.send_code_success);
                        // The countdown starts only after a successful send, so a failed request
                        // leaves get_code clickable.
                        startCountDown();
                    }

                    @Override
                    public void showLoginExpired() {
                        super.showLoginExpired();
                        ProgressDialogHelper.dismissProgress(BindAccountActivity.this.activity);
                    }

                    @Override
                    public void onFailure(GsonResult<String> result) {
                        super.onFailure(result);
                        ProgressDialogHelper.dismissProgress(BindAccountActivity.this.activity);
                    }

                    @Override
                    public void showTimeoutError() {
                        super.showTimeoutError();
                        ProgressDialogHelper.dismissProgress(BindAccountActivity.this.activity);
                    }

                    @Override
                    public void showConnectError() {
                        super.showConnectError();
                        ProgressDialogHelper.dismissProgress(BindAccountActivity.this.activity);
                    }
                })
        );
    }

    private void submitBinding() {
        ProgressDialogHelper.showProgress(activity);
        Map<String, Object> map = new LinkedHashMap<>();
        // accountType is always sent as 1, for both bind and change.
        map.put("accountType", 1);
        map.put("account", account);
        map.put(ParamKeys.ACCOUNT_NAME, mName);
        map.put("verifyCode", verifyCode);
        addSubscription(
                ApiClient.getInstance().getService()
                        .requestUpdateBindAccount("dsb/business/withdraw/update_bind_account.html", ApiClient.buildParams(activity, map))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ResultSubscriber<String>(activity) {
                            @Override
                            public void onSuccess(GsonResult<String> result) {
                                super.onSuccess(result);
                                ProgressDialogHelper.dismissProgress(BindAccountActivity.this.activity);
                                if (bindType == TYPE_BIND) {
                                    ToastUtil.showToast(BindAccountActivity.this.activity, "绑定成功");
                                } else {
                                    ToastUtil.showToastRes(BindAccountActivity.this.activity, R.string.change_success);
                                }
                                // The stored account and name change only after the server accepts
                                // the update.
                                UserPreferences.setBindAccount(BindAccountActivity.this.activity, account);
                                UserPreferences.setBindAccountName(BindAccountActivity.this.activity, mName);
                                BindAccountActivity.this.activity.finish();
                            }

                            @Override
                            public void showLoginExpired() {
                                super.showLoginExpired();
                                ProgressDialogHelper.dismissProgress(BindAccountActivity.this.activity);
                            }

                            @Override
                            public void onFailure(GsonResult<String> result) {
                                super.onFailure(result);
                                ProgressDialogHelper.dismissProgress(BindAccountActivity.this.activity);
                            }

                            @Override
                            public void showTimeoutError() {
                                super.showTimeoutError();
                                ProgressDialogHelper.dismissProgress(BindAccountActivity.this.activity);
                            }

                            @Override
                            public void showConnectError() {
                                super.showConnectError();
                                ProgressDialogHelper.dismissProgress(BindAccountActivity.this.activity);
                            }
                        })
        );
    }

    private void startCountDown() {
        codeSendable = false;
        if (countDownTimer == null) {
            // The timer is created once and reused. Later sends call start() again on the same
            // instance.
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The remaining milliseconds are truncated to whole seconds, and values below
                    // 10 get a leading zero. For example 59400 ms shows "59", and 8700 ms shows
                    // "08".
                    int second = (int)(millisUntilFinished/1000);
                    mGetCodeTextView.setText("已发送" + (second >= 10 ? second : "0" + second));
                }
                @Override
                public void onFinish() {
                    // Re-enables get_code and restores the label once the 60 seconds have run out.
                    codeSendable = true;
                    mGetCodeTextView.setText(R.string.click_fetch);
                }
            };
        }
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Cancelling stops further onTick and onFinish callbacks from reaching views after the
            // activity is destroyed.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
