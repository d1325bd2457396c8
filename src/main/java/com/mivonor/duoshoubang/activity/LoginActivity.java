/*
 * Signs a user in by phone number, using either an SMS verify code or a password.
 * afterTextChanged, watching the three inputs, copies their text into fields and enables the
 * get-code and login buttons. toggleLoginType swaps the visible input and reruns that check.
 * requestVerifyCode asks for a code and starts a 60-second countdown, or sends an unregistered
 * number to RegisterActivity through mHandler after a delay. login posts to one of two endpoints
 * by login type, stores the user and then finishes.
 */
package com.mivonor.duoshoubang.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.LoginVerifyCodePOJO;
import com.mivonor.duoshoubang.pojo.UserInfoBean;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.AdvertClickHandler;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.ToastUtil;
import com.mivonor.duoshoubang.view.TopBar;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements TextWatcher {

    /**
     * Values for loginType: code login is the default, password login is reached through
     * toggleLoginType.
     */
    private static final int LOGIN_TYPE_CODE = 1;
    private static final int LOGIN_TYPE_PASSWORD = 2;
    public static final int REQUEST_REGISTER = 11;
    /**
     * Result code set on success when no "loginParam" extra was supplied.
     */
    public static final int RESULT_LOGIN_OK = 12;
    public static final int RESULT_LOGIN_OTHER = 13;

    /**
     * Refreshed from the views on every text change; login and requestVerifyCode send these copies
     * instead of reading the views.
     */
    private String password;
    private String phone;
    private String verifyCode;
    private String cachedPhone;

    private int loginType = LOGIN_TYPE_CODE;

    /**
     * False while the countdown runs, so afterTextChanged does not re-enable the get-code button.
     */
    private boolean canSendCode = true;
    private CountDownTimer countDownTimer;

    @BindView(R.id.header)
    TopBar mTopBar;

    @BindView(R.id.layout_code)
    RelativeLayout mCodeRelativeLayout;

    @BindView(R.id.code)
    EditText mCodeEditText;

    @BindView(R.id.login_method)
    TextView mLoginTypeTextView;

    @BindView(R.id.forget_pwd)
    TextView mForgetPwdTextView;

    @BindView(R.id.password_divider)
    View mPwdDividerView;

    @BindView(R.id.password)
    EditText mPasswordEditText;

    @BindView(R.id.phone)
    EditText mPhoneEditText;

    @BindView(R.id.get_code)
    TextView mGetCodeTextView;

    @BindView(R.id.login)
    TextView mLoginTextView;

    @BindView(R.id.register_btn)
    TextView mRegisterTextView;

    @Override
    public int getLayoutId() {
        // Also assigns the inherited pageName while supplying the layout.
        pageName = "登陆";
        return R.layout.activity_login;
    }

    @OnClick({R.id.back, R.id.get_code, R.id.login_method, R.id.login, R.id.forget_pwd, R.id.register_btn})
    public void doClick(View v) {
        // Clicks that ClickThrottle rejects are ignored.
        if (ClickThrottle.isClickAllowed(v)) {
            switch (v.getId()) {
                case R.id.get_code:
                    requestVerifyCode();
                    break;
                case R.id.back:
                    finish();
                    break;
                case R.id.login:
                    login();
                    break;
                case R.id.forget_pwd:
                    // Opens the register screen with type 1 for the forgot-password link.
                    ActivityNavigator.openRegisterWithType(activity, 1);
                    break;
                case R.id.login_method:
                    toggleLoginType();
                    break;
                case R.id.register_btn:
                    // Forwards this activity's "loginParam" extra to registration.
                    ActivityNavigator.openRegisterWithParam(activity, getIntent().getStringExtra("loginParam"));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void init() {
        // All three inputs share this activity as their watcher, so any edit reruns the button
        // checks.
        mPhoneEditText.addTextChangedListener(this);
        mCodeEditText.addTextChangedListener(this);
        mPasswordEditText.addTextChangedListener(this);
    }

    public void toggleLoginType() {
        if (loginType == LOGIN_TYPE_CODE) {
            loginType = LOGIN_TYPE_PASSWORD;
            mForgetPwdTextView.setVisibility(View.VISIBLE);
            mPasswordEditText.setVisibility(View.VISIBLE);
            mPwdDividerView.setVisibility(View.VISIBLE);
            mCodeRelativeLayout.setVisibility(View.GONE);
            mLoginTypeTextView.setText(R.string.login_with_code);
        } else {
            loginType = LOGIN_TYPE_CODE;
            mForgetPwdTextView.setVisibility(View.GONE);
            mPasswordEditText.setVisibility(View.GONE);
            mPwdDividerView.setVisibility(View.GONE);
            mCodeRelativeLayout.setVisibility(View.VISIBLE);
            mLoginTypeTextView.setText(R.string.login_with_password);
        }
        // Passes null because afterTextChanged ignores its argument and rereads all three views.
        afterTextChanged(null);
    }

    private void login() {
        ProgressDialogHelper.showProgress(activity);

        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userPhone", phone);

        String url;
        // Code login sends verifyCode to the SMS endpoint, and password login sends password to
        // the mobile endpoint.
        if (loginType == LOGIN_TYPE_CODE) {
            url = "dsb/business/sms_login.html";
            paramsMap.put("verifyCode", verifyCode);
        } else {
            url = "dsb/business/mobile_login.html";
            paramsMap.put("password", password);
        }
        Map<String, Object> params = ApiClient.buildParams(activity, paramsMap);

        addSubscription(ApiClient.getInstance().getApiService().login(url, params).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new ResultSubscriber<UserInfoBean>(activity) {
                    @Override
                    public void onSuccess(GsonResult<UserInfoBean> result) {
                        super.onSuccess(result);
                        ProgressDialogHelper.dismissProgress(activity);
                        UserInfoBean model = result.getModel();
                        UserPreferences.login(activity, model);

                        //登陆成功
                        String loginParam = getIntent().getStringExtra("loginParam");
                        // With no "loginParam", the launching intent is copied back as the
                        // RESULT_LOGIN_OK data. Otherwise an advert click is handled when the user
                        // model's relateType is non-zero.
                        if (loginParam == null || loginParam.equals("")) {
                            Intent intent = new Intent(getIntent());
                            setResult(RESULT_LOGIN_OK, intent);
                        } else {
                            if(model.getRelateType() != 0){
                                AdvertClickHandler.handleClick(activity,model);
                            }
                        }

                        // The activity finishes in both branches, after the user is stored.
                        finish();
                    }

                    @Override
                    public void showLoginExpired() {
                        super.showLoginExpired();
                        ProgressDialogHelper.dismissProgress(activity);
                    }

                    @Override
                    public void onFailure(GsonResult<UserInfoBean> result) {
                        super.onFailure(result);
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

    private void requestVerifyCode() {
        ProgressDialogHelper.showProgress(activity);

        Map<String, Object> paramsMap = new LinkedHashMap<>();
        paramsMap.put("userPhone", phone);
        Map<String, Object> params = ApiClient.buildParams(activity, paramsMap);

        addSubscription(ApiClient.getInstance().getApiService().getLoginVerifyCode("dsb/business/login_verify_code.html", params).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(
                rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<LoginVerifyCodePOJO>(activity) {
            @Override
            public void onSuccess(GsonResult<LoginVerifyCodePOJO> result) {
                super.onSuccess(result);
                ProgressDialogHelper.dismissProgress(activity);
                LoginVerifyCodePOJO model = result.getModel();

                // Only an isRegister value of 1 shows the success toast and starts the countdown;
                // any other value just closes the dialog.
                if (model.getIsRegister() == 1) {
                    ToastUtil.showToastRes(activity, R.string.send_code_success);
                    startCountDown();//倒计时
                }
            }

            @Override
            public void showLoginExpired() {
                super.showLoginExpired();
                ProgressDialogHelper.dismissProgress(activity);
            }

            @Override
            public void onFailure(GsonResult<LoginVerifyCodePOJO> result) {
                ProgressDialogHelper.dismissProgress(activity);
                // An "ERR_OP_FAILED" result whose model has isRegister 0 shows a toast and
                // schedules the jump to registration. It returns early, skipping the base failure
                // handling.
                if (result!=null&&result.getCode().equals("ERR_OP_FAILED")){
                    LoginVerifyCodePOJO model = result.getModel();
                    if (model!=null && model.getIsRegister() == 0) { //未注册
                        Toast.makeText(activity, "该手机号尚未注册,将自动跳到注册页面", Toast.LENGTH_LONG).show();
                        // Message 1 reaches mHandler after 1500 ms and opens RegisterActivity.
                        mHandler.sendEmptyMessageDelayed(1, 1500);
                        return;
                    }
                }
                super.onFailure(result);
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

    private void startCountDown() {
        canSendCode = false;
        // The timer is created on the first send and restarted on later ones.
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Disabled on each tick as well, so the button stays off for the whole
                    // countdown.
                    if (mGetCodeTextView.isEnabled()) {
                        mGetCodeTextView.setEnabled(false);
                    }
                    // Whole seconds left, padded to two digits: 9400 ms gives 9, shown as "09";
                    // 15000 ms gives "15".
                    int time = (int) (millisUntilFinished / 1000);

                    String suffix;
                    if (time >= 10) {
                        suffix = String.valueOf(time);
                    } else {
                        suffix = "0" + time;
                    }
                    mGetCodeTextView.setText("已发送" + suffix);
                }

                @Override
                public void onFinish() {
                    // Lets afterTextChanged control the button again once the countdown ends.
                    canSendCode = true;
                    mGetCodeTextView.setEnabled(true);
                    mGetCodeTextView.setText(R.string.click_fetch);
                }
            };
        }
        countDownTimer.start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        password = mPasswordEditText.getText().toString();
        phone = mPhoneEditText.getText().toString();
        verifyCode = mCodeEditText.getText().toString();

        // Only the length is checked: exactly 11 characters counts as a valid phone.
        boolean isValidPhone = phone.length() == 11;
        if (canSendCode) {
            mGetCodeTextView.setEnabled(isValidPhone);
        }

        if (isValidPhone) {
            if (loginType == LOGIN_TYPE_CODE) {
                // A code of any non-empty length enables login, while a password needs at least 6
                // characters; for example, a 5-character password keeps the button disabled.
                mLoginTextView.setEnabled(verifyCode.length() > 0);
            } else {
                mLoginTextView.setEnabled(password.length() >= 6);
            }
        } else {
            mLoginTextView.setEnabled(false);
        }
    }

    /**
     * Created with the no-argument Handler constructor while the activity is built, so it runs on
     * that thread's looper and reads phone when the message arrives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Intent intent1 = new Intent(activity, RegisterActivity.class);
                intent1.putExtra("type", 0);
                intent1.putExtra("phone", phone);
                startActivity(intent1);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending registration message and stops the countdown so neither fires after
        // the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
