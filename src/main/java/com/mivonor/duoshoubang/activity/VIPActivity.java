/*
 * Shows the user's VIP status and a selectable list of VIP plans, then opens payment for the
 * chosen plan. init fills the header from locally stored user preferences. Each onResume reloads
 * the page from the server, replacing the header, the description rows and the plan list. planList
 * is shared with VipAdapter, so setVipPlans changes it in place and notifies the adapter. The
 * adapter's selected index picks the plan that a footer tap pays for.
 */
package com.mivonor.duoshoubang.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.VipAdapter;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.listener.OnViewPositionListener;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.UserInfoBean;
import com.mivonor.duoshoubang.pojo.VipDescPOJO;
import com.mivonor.duoshoubang.pojo.VipInfoPOJO;
import com.mivonor.duoshoubang.pojo.VipPlanPOJO;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.view.VipDescView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VIPActivity extends BaseActivity {

  /**
   * Read from the "param-value-viewpage" extra and passed unchanged to the payment screen.
   */
  private GLViewPageDataModel mViewPageDataModel;

  @BindView(R.id.footer)
  TextView mFooterTextView;

  @BindView(R.id.vip_desc_layout)
  LinearLayout mVipDescLayout;

  @BindView(R.id.avatar)
  ImageView mAvatarImageView;

  @BindView(R.id.nick_name)
  TextView mNickNameTextView;

  @BindView(R.id.vip_end_time)
  TextView mVipEndTextView;

  @BindView(R.id.vip_divider)
  View mVipDividerView;

  @BindView(R.id.vip_type)
  TextView mVipTypeTextView;

  @BindView(R.id.vip_type_list)
  RecyclerView mRecyclerView;

  /**
   * The same list instance is handed to VipAdapter, so it must be cleared and refilled, never
   * replaced.
   */
  private List<VipPlanPOJO> planList = new ArrayList<>();
  private VipAdapter adapter;

  @OnClick({R.id.back, R.id.footer})
  void doClick(View view) {
    // Taps refused by ClickThrottle are dropped before any action runs.
    if (!ClickThrottle.isClickAllowed(view)) {
      return;
    }
    switch (view.getId()) {
      case R.id.back:
        finish();
        break;
      case R.id.footer:
        // Does nothing until planList holds the adapter's selected index, that is until plans have loaded.
        if (adapter.getSelectedIndex() >= planList.size()) {
          break;
        }
        // The footer pays for whichever plan the adapter marks as selected.
        VipPlanPOJO plan = planList.get(adapter.getSelectedIndex());
        ActivityNavigator.openVipPayment(activity, true,
                          plan.getVipType(), plan.getDays(), plan.getPrice(), mViewPageDataModel);
        break;
    }
  }

  @Override
  public int getLayoutId() {
    pageName = "VIP";
    return R.layout.activity_vip;
  }

  @Override
  public void init() {
    mViewPageDataModel = (GLViewPageDataModel) getIntent().getSerializableExtra("param-value-viewpage");
    adapter = new VipAdapter(planList, activity);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    mRecyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new OnViewPositionListener() {
      @Override
      public void onViewPositionClick(View view, int position) {
        // Tapping the plan that is already selected does nothing. A new pick redraws the whole
        // list so the old row loses its mark, and the footer shows the new plan's text.
        if (position != adapter.getSelectedIndex()) {
          adapter.setSelectedIndex(position);
          adapter.notifyDataSetChanged();
          mFooterTextView.setText(planList.get(position).getText());
        }
      }
    });



    // Built from stored preferences so the header shows before the network answers.
    UserInfoBean info = new UserInfoBean();

    info.setUserAvatar(UserPreferences.getUserAvatar(activity));
    info.setUserName(UserPreferences.getUserName(activity));
    info.setVipLevel(UserPreferences.getVipLevel(activity));
    info.setVipEnd(UserPreferences.getVipEnd(activity));
    bindUserInfo(info);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloads on every resume, so coming back from payment shows the updated status.
    loadVipInfo();
  }

  private void loadVipInfo() {
    // Each callback below dismisses this dialog, so it closes on success and on each error path.
    ProgressDialogHelper.showProgress(activity);
    addSubscription(ApiClient.getInstance().getApiService()
        .getVipPage("dsb/business/vip/vip_page.html", ApiClient.buildParams(activity, null))
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ResultSubscriber<VipInfoPOJO>(activity) {

          @Override
          public void onSuccess(GsonResult<VipInfoPOJO> data) {
            super.onSuccess(data);
            ProgressDialogHelper.dismissProgress(activity);
            VipInfoPOJO model = data.getModel();
            // A null model leaves the previous header, descriptions and plans on screen.
            if (model != null) {
              bindUserInfo(model.getBusinessInfo());
              addVipDescs(model.getVipDesc());
              setVipPlans(model.getVipPlan());
            }
          }

          @Override
          public void showLoginExpired() {
            super.showLoginExpired();
            ProgressDialogHelper.dismissProgress(activity);
          }

          @Override
          public void onFailure(GsonResult<VipInfoPOJO> data) {
            super.onFailure(data);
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

  private void bindUserInfo(UserInfoBean info) {
    // The server's logo is preferred, and the stored avatar is used only when the logo is null.
    Glide.with(activity)
        .load(info.getLogo() != null ? info.getLogo() : info.getUserAvatar())
        .into(mAvatarImageView);
    mNickNameTextView.setText(info.getUserName());
    // Level 0 means a plain customer: the end date and its divider are hidden.
    if (info.getVipLevel() == 0) {
      // 普通用户没有到期
      mVipEndTextView.setVisibility(View.GONE);
      mVipDividerView.setVisibility(View.GONE);
      mVipTypeTextView.setText(R.string.normal_customer);
    } else {
      mVipEndTextView.setVisibility(View.VISIBLE);
      mVipDividerView.setVisibility(View.VISIBLE);
      String vipEnd = info.getVipEnd();
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      try {
        // Turns "yyyy-MM-dd HH:mm:ss" into "yyyy.MM.dd". If parsing fails, the raw string is shown
        // before the expiry suffix.
        Date date = format.parse(vipEnd);
        vipEnd = new SimpleDateFormat("yyyy.MM.dd").format(date);
      } catch (ParseException e) {
        e.printStackTrace();
      }
      mVipEndTextView.setText(vipEnd + "到期");
      // Level 1 gets the normal VIP label, and any other non-zero level gets the high VIP label.
      if (info.getVipLevel() == 1) {
        mVipTypeTextView.setText(R.string.normal_vip2);
      } else {
        mVipTypeTextView.setText(R.string.high_vip2);
      }
    }
  }

  private void addVipDescs(List<VipDescPOJO> descList) {
    // Cleared first so that reloading on each resume does not stack duplicate rows.
    mVipDescLayout.removeAllViews();
    for (int i = 0; i < descList.size(); i++) {
      VipDescView view = new VipDescView(activity);
      view.setData(descList.get(i));
      mVipDescLayout.addView(view);
    }
  }

  private void setVipPlans(List<VipPlanPOJO> plans) {
    // The adapter's selected index is not reset here; the footer shows the first plan's text
    // whenever the list is non-empty.
    planList.clear();
    planList.addAll(plans);
    adapter.notifyDataSetChanged();
    if (!CollectionUtils.isCollectionEmpty(plans)) {
      mFooterTextView.setText(plans.get(0).getText());
    }
  }

}
