/*
 * Drives one screen that either signs up a new account or resets a password, chosen by the "type"
 * intent extra. Each edit box reports changes to afterTextChanged. That callback re-reads only the
 * box whose focus onFocusChange last recorded, updates that box's validity flag, and enables the
 * submit button only when all five flags hold. The get-code button posts the phone number to one
 * of two endpoints and, on success, starts a 60-second countdown that blocks further requests. The
 * submit button posts the cached phone, code, password and, when registering, the invite code;
 * every request shows a progress dialog and dismisses it on each outcome.
 */
package com.mivonor.duoshoubang.activity;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.logic.CustomLinksLogic;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.UserInfoBean;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.GLStaticResourceUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.ToastUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements TextWatcher and OnFocusChangeListener itself, so one instance serves all five edit
 * boxes, and focusedField tells the shared text callback which box changed.
 */
public class RegisterActivity extends BaseActivity implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Values of the "type" extra. Every branch tests only for TYPE_RESET_PASSWORD, so any other
     * value is handled as registration.
     */
    public static final int TYPE_REGISTER = 0;
    public static final int TYPE_RESET_PASSWORD = 1;

    @BindView(R.id.phone)
    EditText mPhoneEditText;

    @BindView(R.id.get_code)
    TextView mGetCodeTextView;

    @BindView(R.id.code)
    EditText mCodeEditText;

    @BindView(R.id.password)
    EditText mPasswordEditText;

    @BindView(R.id.confirm_password)
    EditText mConfirmPwdEditText;

    @BindView(R.id.password_right)
    ImageView mCheckPwdImageView;

    @BindView(R.id.invite_code)
    EditText mInviteEditText;

    @BindView(R.id.register)
    TextView mRegisterTextView;

    @BindView(R.id.protocol)
    TextView mProtocolTextView;

    @BindView(R.id.invite_code_tip)
    TextView mCodeTipTextView;

    @BindView(R.id.invite_code_divider)
    View mInviteCodeDivider;

    @BindView(R.id.register_tip)
    TextView mRegisterTipTextView;

    /**
     * Created on the first successful code request and reused for later ones; cancelled in
     * onDestroy.
     */
    private CountDownTimer countDownTimer;

    /**
     * False while the countdown runs. In that state get-code clicks are ignored, and
     * afterTextChanged leaves the get-code button's enabled state to the timer.
     */
    private boolean canGetCode = true;

    private int mType;

    /**
     * Copies taken from the edit boxes by afterTextChanged and checkPasswords; the request methods
     * send these copies, not the live text. phone may instead come from the intent.
     */
    private String phone;
    private String verifyCode;
    private String password;
    private String confirmPassword;
    private String inviteCode;
    private String tempValue;

    /**
     * One flag per input rule; the submit button is enabled only when all five are true.
     */
    private boolean phoneValid;
    private boolean codeValid;
    private boolean passwordValid;
    private boolean passwordMatch;
    private boolean inviteValid;

    /**
     * Stays 0 until a box first reports a focus change, then holds 1 for phone, 2 for code, 3 for
     * password, 4 for confirm and 5 for invite.
     */
    private int focusedField;

    @Override
    public int getLayoutId() {
        // Sets the page name as a side effect of supplying the layout.
        pageName = "注册";
        return R.layout.activity_register;
    }

    @Override
    public void init() {
        // A missing extra means registration; phone stays null unless the caller passes one.
        mType = getIntent().getIntExtra("type", TYPE_REGISTER);
        phone = getIntent().getStringExtra("phone");

        // 注册输入框事件
        mPhoneEditText.addTextChangedListener(this);
        mCodeEditText.addTextChangedListener(this);
        mPasswordEditText.addTextChangedListener(this);
        mConfirmPwdEditText.addTextChangedListener(this);
        mInviteEditText.addTextChangedListener(this);

        mPhoneEditText.setOnFocusChangeListener(this);
        mCodeEditText.setOnFocusChangeListener(this);
        mPasswordEditText.setOnFocusChangeListener(this);
        mConfirmPwdEditText.setOnFocusChangeListener(this);
        mInviteEditText.setOnFocusChangeListener(this);
        // Listeners are attached first, so the pre-filled phone's setText reaches
        // afterTextChanged. At that point focusedField is still 0, so initDefaultData sets
        // phoneValid itself.
        initDefaultData();
    }

    private void initDefaultData() {
        // Reset mode hides the invite box, its tip and divider, and the protocol text, so the
        // invite flag can never come from input there.
        if (mType == TYPE_RESET_PASSWORD) {
            mRegisterTipTextView.setText(R.string.change_password);
            mInviteEditText.setVisibility(View.GONE);
            mRegisterTextView.setText(R.string.complete);
            mCodeTipTextView.setVisibility(View.GONE);
            mProtocolTextView.setVisibility(View.GONE);
            mInviteCodeDivider.setVisibility(View.GONE);
        } else {
            mRegisterTipTextView.setText(R.string.register_dsb_vip);
            mRegisterTextView.setText(R.string.register);
            if (!TextUtils.isEmpty(phone)) {
                mPhoneEditText.setText(phone);
                // The caller checked this phone before it opened the screen.
                phoneValid = true;
            }
            // Only registration shows the protocol text, rendered with links.
            initProtocolText();
        }
    }

    @OnClick({R.id.get_code, R.id.back, R.id.register})
    void doClick(View view) {
        // Ignores the click entirely when ClickThrottle refuses it.
        if (!ClickThrottle.isClickAllowed(view)) return;
        switch (view.getId()) {
            case R.id.get_code:
                // Clicks during the countdown do nothing.
                if (canGetCode) {
                    sendVerifyCode();
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.register:
                if (mType == TYPE_RESET_PASSWORD) {
                    updatePassword();
                } else {
                    register();
                }
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        ProgressDialogHelper.showProgress(activity);
        Map<String, Object> map = new LinkedHashMap<>();
        // Sends the cached phone field, which holds the intent value or the phone box text once
        // that box has been focused and edited.
        map.put("userPhone", phone);
        // Both modes send the same parameters; only the endpoint path differs.
        String url = mType == TYPE_RESET_PASSWORD ? "dsb/business/find_password_verify_code.html" : "dsb/business/register_verify_code.html";
        addSubscription(ApiClient.getInstance().getApiService().getVerifyCode(url, ApiClient.buildParams(activity, map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>(activity) {
                    @Override
                    public void onSuccess(GsonResult<String> result) {
                        // The countdown starts only on success, so after a failed send get-code
                        // can be used again at once.
                        super.onSuccess(result);
                        ProgressDialogHelper.dismissProgress(activity);
                        ToastUtil.showToastRes(activity, R.string.send_code_success);
                        startCountDown();
                    }

                    @Override
                    public void onFailure(GsonResult<String> result) {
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

    /**
     * 修改密码
     */
    private void updatePassword() {
        ProgressDialogHelper.showProgress(activity);
        Map<String, Object> map = new LinkedHashMap<>();
        // A reset sends no invite code.
        map.put("password", password);
        map.put("userPhone", phone);
        map.put("verifyCode", verifyCode);
        addSubscription(ApiClient.getInstance().getApiService().updatePassword("dsb/business/update_password.html", ApiClient.buildParams(activity, map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<String>(activity) {
                    @Override
                    public void onSuccess(GsonResult<String> result) {
                        super.onSuccess(result);
                        ProgressDialogHelper.dismissProgress(activity);
                        ToastUtil.showToast(activity, "修改密码成功");
                        activity.finish();
                    }

                    @Override
                    public void onFailure(GsonResult<String> result) {
                        // In this request the dialog is dismissed before the base handler runs,
                        // while the other two requests dismiss it after.
                        ProgressDialogHelper.dismissProgress(activity);
                        super.onFailure(result);
                    }

                    @Override
                    public void showLoginExpired() {
                        ProgressDialogHelper.dismissProgress(activity);
                        super.showLoginExpired();
                    }

                    @Override
                    public void showTimeoutError() {
                        ProgressDialogHelper.dismissProgress(activity);
                        super.showTimeoutError();
                    }

                    @Override
                    public void showConnectError() {
                        ProgressDialogHelper.dismissProgress(activity);
                        super.showConnectError();
                    }
                }));
    }

    /**
     * 注册
     */
    private void register() {
        ProgressDialogHelper.showProgress(activity);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("userPhone", phone);
        map.put("verifyCode", verifyCode);
        map.put("password", password);
        // inviteCode is null if the invite box was never edited, but then inviteValid is false and
        // the submit button stays disabled.
        map.put("inviteCode", inviteCode);
        addSubscription(ApiClient.getInstance().getApiService().register("dsb/business/register.html", ApiClient.buildParams(activity, map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<UserInfoBean>(activity) {
                    @Override
                    public void onSuccess(GsonResult<UserInfoBean> result) {
                        super.onSuccess(result);
                        UserInfoBean userInfo = result.getModel();
                        //保存用户登录信息
                        UserPreferences.login(activity, userInfo);
                        ToastUtil.showToastRes(activity, R.string.register_success);
                        ProgressDialogHelper.dismissProgress(activity);
                        // Closes both the login and register screens once the account is stored.
                        application.finishActivities(LoginActivity.class, RegisterActivity.class);
                    }

                    @Override
                    public void onFailure(GsonResult<UserInfoBean> result) {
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

    private void startCountDown() {
        // Blocks further code requests until onFinish sets it back.
        canGetCode = false;
        if (countDownTimer == null) {
            // Counts down 60 000 ms in ticks of 1 000 ms.
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // The button is disabled on the first tick, not in startCountDown.
                    if (mGetCodeTextView.isEnabled()) {
                        mGetCodeTextView.setEnabled(false);
                    }
                    // Whole seconds left, padded to two digits: 9500 ms gives 9, shown as 09;
                    // 15000 ms gives 15.
                    int num = (int) (millisUntilFinished / 1000);
                    mGetCodeTextView.setText("已发送" + (num >= 10 ? num : ("0" + num)));
                }

                @Override
                public void onFinish() {
                    // Re-enables get-code whether or not the phone box still holds 11 characters.
                    canGetCode = true;
                    mGetCodeTextView.setEnabled(true);
                    mGetCodeTextView.setText(R.string.click_fetch);
                }
            };
        }
        // Calling start() on the reused timer runs it again from the full 60 seconds.
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            // Stops ticks that would otherwise update views after the screen is gone.
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The Editable argument is ignored. Only the box named by focusedField is re-read, and a
        // change while focusedField is 0 goes straight to the button update.
        if (focusedField == 1) {
            phone = mPhoneEditText.getText().toString();
            // Exactly 11 characters counts as valid; the characters themselves are not checked.
            phoneValid = phone.length() == 11;
            // During the countdown both branches are skipped, so the timer keeps control of the
            // button.
            if (phoneValid && canGetCode) {
                mGetCodeTextView.setEnabled(true);
            } else if (canGetCode) {
                mGetCodeTextView.setEnabled(false);
            }
        } else if (focusedField == 2) {
            verifyCode = mCodeEditText.getText().toString();
            // At least 4 characters; longer codes also pass.
            codeValid = verifyCode.length() >= 4;
        } else if (focusedField == 3) {
            // Both password boxes run the same check, so editing either one re-evaluates the
            // match.
            checkPasswords();
        } else if (focusedField == 4) {
            checkPasswords();
        } else if (focusedField == 5) {
            inviteCode = mInviteEditText.getText().toString();
            inviteValid = inviteCode.length() >= 1;
        }

        // Reset mode has no invite box, so its flag is forced true on every change.
        if (mType == TYPE_RESET_PASSWORD) {
            inviteValid = true;
        }
        mRegisterTextView.setEnabled(phoneValid && codeValid && passwordValid && passwordMatch && inviteValid);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Records the box whether it gains or loses focus; afterTextChanged relies only on this
        // value.
        switch (v.getId()) {
            case R.id.phone:
                focusedField = 1;
                break;
            case R.id.code:
                focusedField = 2;
                break;
            case R.id.password:
                focusedField = 3;
                break;
            case R.id.confirm_password:
                focusedField = 4;
                break;
            case R.id.invite_code:
                focusedField = 5;
                break;
        }
    }

    /**
     * 检查的密码
     */
    public void checkPasswords() {

        // Recomputes both password flags and the icon from the live text of both boxes;
        // passwordValid needs at least 6 characters.
        password = mPasswordEditText.getText().toString();
        passwordValid = password.length() >= 6;

        confirmPassword = mConfirmPwdEditText.getText().toString();
        // passwordMatch can become true only in this branch: confirm has at least 6 characters and
        // is a prefix of password with equal length, so the two are equal.
        if (confirmPassword.length() >= 6) {
            if (password.startsWith(confirmPassword)) {
                // Confirm is a prefix here. A shorter prefix, such as password abcdefg and confirm
                // abcdef, clears the icon instead of showing an error.
                if (TextUtils.isEmpty(confirmPassword) || TextUtils.isEmpty(password) || password.length() != confirmPassword.length()) {
                    mCheckPwdImageView.setImageResource(R.color.transparent);
                    passwordMatch = false;
                } else {
                    mCheckPwdImageView.setImageResource(R.drawable.ic_pwd_input_right);
                    passwordMatch = true;
                }
            } else {
                // Confirm diverges from password, e.g. abcdef against abcxyz, so the error icon
                // shows.
                mCheckPwdImageView.setImageResource(R.drawable.ic_pwd_input_error);
                passwordMatch = false;
            }
        } else {
            // Under 6 characters the match flag stays false even for equal texts. For example, abc
            // and abc show the tick icon but leave passwordMatch false.
            passwordMatch = false;
            // An empty confirm is a prefix of any password, so it clears the icon.
            if (password.startsWith(confirmPassword)) {
                if (TextUtils.isEmpty(confirmPassword) || TextUtils.isEmpty(password) || password.length() != confirmPassword.length()) {
                    mCheckPwdImageView.setImageResource(R.color.transparent);
                } else {
                    mCheckPwdImageView.setImageResource(R.drawable.ic_pwd_input_right);
                }
            } else {
                mCheckPwdImageView.setImageResource(R.drawable.ic_pwd_input_error);
            }
        }
    }

    /**
     * 初始化协议文本
     */
    private void initProtocolText() {
        // Takes the agreement text held by GLStaticResourceUtil and has CustomLinksLogic render it
        // with links into the protocol view.
        String protocol = GLStaticResourceUtil.getInstance().getUserProtocol();
        CustomLinksLogic.setTextWithLinks(activity, mProtocolTextView, protocol);
    }
}
