/*
 * Edits one profile field, the shop name, nickname or WeChat id, chosen by the change_type extra.
 * init fills in the title, the hint and the currently stored value for that field. The right-hand
 * action sends the edited text to the update endpoint as a single parameter, and on success the
 * local user preferences are refreshed and the screen closes. Error paths only dismiss the
 * progress dialog, leaving the screen open for another try.
 */
package com.mivonor.duoshoubang.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.UserInfoBean;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.ToastUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;

public class ChangeInfoActivity extends BaseActivity {

  @BindView(R.id.tvTitle)
  TextView mTitleTextView;

  @BindView(R.id.input)
  EditText mEditText;

  private static final int TYPE_SHOP_NAME = 1;
  private static final int TYPE_NICK_NAME = 2;
  private static final int TYPE_WX_NUMBER = 3;
  private int changeType;
  /**
   * Captured at click time so the success callback stores exactly the text that was sent, even if
   * the field is edited while the request runs.
   */
  private String newValue;

  @Override
  public int getLayoutId() {
    pageName = "修改店铺名、修改昵称、修改微信号";
    return R.layout.activity_change_info;
  }

  @Override
  public void init() {
    String title;
    String value;
    String hint;
    // A missing or unknown type (default 0) closes the screen before any view is filled.
    changeType = getIntent().getIntExtra("change_type", 0);
    if (changeType == TYPE_SHOP_NAME) {
      title = getString(R.string.change_shop_name);
      value = UserPreferences.getShopName(activity);
      hint = getString(R.string.hint_shop_name);
    } else if (changeType == TYPE_NICK_NAME) {
      title = getString(R.string.change_nick_name);
      value = UserPreferences.getUserName(activity);
      hint = getString(R.string.hint_nick_name);
    } else if (changeType == TYPE_WX_NUMBER) {
      title = getString(R.string.change_wx_number);
      value = UserPreferences.getWxId(activity);
      hint = getString(R.string.hint_wx_number);
    } else {
      finish();
      return;
    }

    mTitleTextView.setText(title);
    mEditText.setHint(hint);
    // A null or empty stored value shows as an empty field.
    mEditText.setText(TextUtils.isEmpty(value) ? "" : value);
  }

  @OnClick({ R.id.back, R.id.tvRight })
  void doClick(View view) {
    if (!ClickThrottle.isClickAllowed(view)) {
      return;
    }

    switch (view.getId()) {
      case R.id.back:
        finish();
        break;
      case R.id.tvRight:
        newValue = mEditText.getText().toString();
        // The request is started before the keyboard call; toggleSoftInput flips the keyboard's
        // state rather than only hiding it.
        submitChange();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        break;
      default:
        break;
    }
  }

  private void submitChange() {
    ProgressDialogHelper.showProgress(activity);
    // One key is added, named after changeType; for example, type 2 sends userName with the new
    // text.
    Map<String, Object> params = new LinkedHashMap<>();
    if (changeType == TYPE_SHOP_NAME) {
      params.put("shopName", newValue);
    } else if (changeType == TYPE_NICK_NAME) {
      params.put("userName", newValue);
    } else if (changeType == TYPE_WX_NUMBER) {
      params.put("wxId", newValue);
    }

    // The request runs on the IO scheduler and its callbacks return on the main thread, where
    // preferences and the activity are touched.
    addSubscription(ApiClient.getInstance()
        .getApiService()
        .requestUserInfo("dsb/business/update_shop_info.html", ApiClient.buildParams(activity, params))
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ResultSubscriber<UserInfoBean>(activity) {
          @Override
          public void onSuccess(GsonResult<UserInfoBean> result) {
            super.onSuccess(result);
            ToastUtil.showToastRes(activity, R.string.change_success);
            UserInfoBean userInfoBean = result.getModel();
            // When the server returns the full profile it replaces the stored user info; otherwise
            // only the edited field is written locally from newValue.
            if (userInfoBean != null) {
              UserPreferences.saveUserInfo(activity, userInfoBean);
            } else {
              if (changeType == TYPE_SHOP_NAME) {
                UserPreferences.setShopName(activity, newValue);
              } else if (changeType == TYPE_NICK_NAME) {
                UserPreferences.setUserName(activity, newValue);
              } else if (changeType == TYPE_WX_NUMBER) {
                UserPreferences.setWxId(activity, newValue);
              }
            }
            finish();
          }

          // Each failure path only adds a progress dismissal after the base handling and keeps the
          // screen open.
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
}
