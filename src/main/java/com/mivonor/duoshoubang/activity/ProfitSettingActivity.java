/*
 * Lets the user enter a commission rate, confirm it in a dialog and send it to the server, and
 * shows the user's VIP level and expiry from stored preferences. init fills the input from
 * UserPreferences, colours parts of the notice text and fills the VIP views. A save click stores
 * the input in commissionRate and opens the confirm dialog; the dialog's ensure button calls
 * submitCommissionRate, which reads that same field. On success the rate is written back to
 * UserPreferences and the screen closes, while each error callback only hides the progress dialog
 * so the user can try again.
 */
package com.mivonor.duoshoubang.activity;

import android.text.InputFilter;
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

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.common.DecimalDigitsInputFilter;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.UserInfoBean;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.ToastUtil;
import com.mivonor.duoshoubang.view.MyAlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 利润设置
 */

public class ProfitSettingActivity extends BaseActivity {
    @BindView(R.id.profit_input)
    EditText mEditText;
    @BindView(R.id.profit_notice)
    TextView mNoticeTextView;
    @BindView(R.id.vip_end_time)
    TextView mVipEndTextView;
    @BindView(R.id.vip_type)
    TextView mVipTypeTextView;
    @BindView(R.id.vip_divider)
    View mVipDividerView;

    private MyAlertDialog dialog;
    /**
     * Set from the input on each save click and read later by submitCommissionRate, so the value
     * sent and stored is the text as it was when save was pressed.
     */
    private String commissionRate;

    @OnClick(value = { R.id.back, R.id.save })
    void doClick(View view) {
        // Both buttons go through ClickThrottle, so a click it rejects does nothing.
        if (ClickThrottle.isClickAllowed(view)) {
            switch (view.getId()) {
                case R.id.save:
                    commissionRate = mEditText.getText().toString();
                    // Only an empty string is rejected here; the text is sent as typed and is
                    // parsed as a double only after the server accepts it.
                    if (TextUtils.isEmpty(commissionRate)) {
                        ToastUtil.showToastRes(activity, R.string.commissionRate_can_not_be_empty);
                    } else {
                        showDialog();
                    }
                    break;
                case R.id.back:
                    finish();
                    break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        pageName = "利润设置";
        return R.layout.activity_profit_setting;
    }

    @Override
    public void init() {
        // setFilters replaces any filters already on the input with this single
        // DecimalDigitsInputFilter.
        InputFilter[] filters = { new DecimalDigitsInputFilter(999) };
        mEditText.setFilters(filters);

        String commissionRate = UserPreferences.getCommissionRate(activity);
        // The stored rate is parsed as a double and written into the field only when it is
        // positive, so a stored zero or negative value leaves the input empty.
        double initRate = Double.parseDouble(commissionRate);
        if (initRate > 0) {
            mEditText.setText(commissionRate);
        }

        // The first character and the last 12 characters of the notice text get the theme red, so
        // the text must be at least 12 characters long or the second setSpan gets a negative
        // start.
        ForegroundColorSpan style = new ForegroundColorSpan(getResources().getColor(R.color.colorThemeRed));
        String message = mNoticeTextView.getText().toString();
        SpannableString ss = new SpannableString(message);
        ss.setSpan(style, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // a span instance can only be attached once, so the second range needs its own
        ss.setSpan(new ForegroundColorSpan(style.getForegroundColor()), message.length() - 12, message.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mNoticeTextView.setText(ss);

        // The bean is built from preferences alone, so the VIP views show the last stored values
        // without a network call.
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setUserAvatar(UserPreferences.getUserAvatar(activity));
        userInfoBean.setUserName(UserPreferences.getUserName(activity));
        userInfoBean.setVipLevel(UserPreferences.getVipLevel(activity));
        userInfoBean.setVipEnd(UserPreferences.getVipEnd(activity));
        showVipInfo(userInfoBean);
    }

    /**
     * The dialog is built once and reused; its ensure listener reads commissionRate when pressed,
     * so a later save with different text submits the new value.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = new MyAlertDialog(activity);
            dialog.setTitle(getString(R.string.notice));
            dialog.setMessage(getString(R.string.profit_notice));
            dialog.setEnsureText(getString(R.string.confirm));
            dialog.setOnEnsureListener(new MyAlertDialog.OnEnsureListener() {
                @Override
                public void ensure(View view) {
                    // The dialog is closed before the request and its progress dialog start.
                    dialog.dismiss();
                    submitCommissionRate();
                }
            });
        }
        dialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void submitCommissionRate() {
        // Progress shown here is hidden by each of the error callbacks below.
        ProgressDialogHelper.showProgress(activity);
        Map<String, Object> params = new LinkedHashMap<>();
        // The rate is sent as the raw input string under the key commissionRate.
        params.put("commissionRate", commissionRate);
        addSubscription(ApiClient.getInstance().getService().requestUserInfo("dsb/business/update_shop_info.html", ApiClient.buildParams(activity, params))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<UserInfoBean>(activity) {
                    @Override
                    public void onSuccess(GsonResult<UserInfoBean> result) {
                        super.onSuccess(result);
                        ToastUtil.showToastRes(activity, R.string.change_success);
                        // The parsed double, not the typed string, is what ends up in preferences.
                        UserPreferences.setCommissionRate(activity, Double.parseDouble(commissionRate));
                        finish();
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

                    @Override
                    public void showLoginExpired() {
                        super.showLoginExpired();
                        ProgressDialogHelper.dismissProgress(activity);
                    }
                }));
    }

    /**
     * Level 0 hides the expiry text and divider and shows the normal customer label; level 1 shows
     * the normal VIP label and every other level the high VIP label, both with the expiry shown.
     */
    private void showVipInfo(UserInfoBean userInfoBean) {
        if (userInfoBean.getVipLevel() == 0) {
            mVipEndTextView.setVisibility(View.GONE);
            mVipDividerView.setVisibility(View.GONE);
            mVipTypeTextView.setText(R.string.normal_customer);
        } else {
            mVipEndTextView.setVisibility(View.VISIBLE);
            mVipDividerView.setVisibility(View.VISIBLE);
            String vipEnd = userInfoBean.getVipEnd();
            // The expiry is reformatted from yyyy-MM-dd HH:mm:ss to yyyy.MM.dd; if parsing fails
            // the stack trace is printed and the raw string is shown instead, followed by 到期.
            SimpleDateFormat sp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = sp.parse(vipEnd);
                sp = new SimpleDateFormat("yyyy.MM.dd");
                vipEnd = sp.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            mVipEndTextView.setText(vipEnd + "到期");
            if (userInfoBean.getVipLevel() == 1) {
                mVipTypeTextView.setText(R.string.normal_vip2);
            } else {
                mVipTypeTextView.setText(R.string.high_vip2);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open confirm dialog and leaves the screen only when no dialog is
        // showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }
}
