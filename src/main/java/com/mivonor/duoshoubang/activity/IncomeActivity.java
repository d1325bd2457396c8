/*
 * Shows the user's income summary and two tabbed lists of income records. init fills both amounts
 * with zero and builds the pager. Every onResume requests the income from the server, so the
 * figures refresh after returning from the withdraw screen. The last response is kept in
 * incomeModel, and its balance and rule text are passed as extras when IncomDrawActivity is
 * opened. The pager's two fragments are created on the adapter's first getItem call, and after
 * layout the tab strip is reshaped through reflection.
 */
package com.mivonor.duoshoubang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.fragment.GLIncomeCashTypeListFragment;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.UserIncomePOJO;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.SensorsDataUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IncomeActivity extends BaseActivity {

    /**
     * Filled by initFragments on the first getItem call. Index 0 is the pre-income list (type 1)
     * and index 1 the realized list (type 2), matching the order of the titles.
     */
    private List<Fragment> mFragments = null;
    /**
     * Null until the first successful query; until then the withdraw screen opens without extras
     * and falls back to a zero balance.
     */
    private UserIncomePOJO incomeModel = null;
    /**
     * Optional model from the launching intent; it is forwarded to page tracking and to the rules
     * web page.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    @BindView(R.id.tvPreincomeAmount)
    TextView mPreIncomeTextView;//预收益

    @BindView(R.id.tvBalanceYun)
    TextView tvBalanceYun;//可提现金额

    @BindView(R.id.tvCash)
    TextView tvCash;

    @BindView(R.id.stlSlidingTabs)
    TabLayout mTabLayout;

    @BindView(R.id.vpViewPager)
    ViewPager vpViewPager;

    @OnClick({R.id.back, R.id.tvCash, R.id.tvRight})
    void doClick(View view) {
        // Returns early when ClickThrottle rejects the click, so a rapid repeat does not open a
        // screen twice.
        if (!ClickThrottle.isClickAllowed(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tvRight:
                ActivityNavigator.openWebView(activity, "http://m.app.example/dist/static/incomeRole", "收益规则", false, mViewPageDataModel);
                break;
            case R.id.tvCash:
                Intent intent = new Intent(activity, IncomDrawActivity.class);
                // Without a loaded model the withdraw screen still opens, but with no balance or
                // rule extras.
                if (incomeModel != null) {
                    intent.putExtra("remainingSum", incomeModel.getRemainingSum());
                    intent.putExtra("depositRule", incomeModel.getDepositRule());
                }
                startActivity(intent);
                break;
        }
    }

    @Override
    public void preInit() {
        super.preInit();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Stays null when the extra is absent; both initTopBar and the rules link accept it as
            // passed.
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("viewPageDataModel");
        }
    }

    @Override
    public int getLayoutId() {
        // pageName is set here and later read by initTopBar for page tracking.
        pageName = "我的收益";
        return R.layout.activity_income;
    }

    @Override
    public void init() {
        // Zero placeholders shown until queryIncome returns.
        showPreIncome(0);
        showBalance(0);
        initViewPager();
        initTopBar();
    }


    private void initTopBar() {
        SensorsDataUtil.trackPageWithModel(activity, pageName, mViewPageDataModel);
    }

    private void showPreIncome(double amount) {
        String revenue = NumberUtil.formatMoney(amount);
        mPreIncomeTextView.setText("预收益：" + revenue);
    }

    private void showBalance(double amount) {
        String revenue = NumberUtil.formatMoney(amount);
        tvBalanceYun.setText(revenue);
    }

    /**
     * 查询收益
     */
    private void queryIncome() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("userId", UserPreferences.getUserId(this));

        addSubscription(ApiClient.getInstance().getApiService().queryIncome("income/query_income.html",
                ApiClient.buildParams(activity, map)).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ResultSubscriber<UserIncomePOJO>(activity) {
            @Override
            public void onSuccess(GsonResult<UserIncomePOJO> result) {
                ProgressDialogHelper.dismissProgress(activity);
                incomeModel = result.getModel();
                // Both amounts are updated only when the model is present; a null model leaves the
                // previous values on screen.
                if (incomeModel != null) {
                    showPreIncome(incomeModel.getPreIncome());
                    showBalance(incomeModel.getRemainingSum());
                }
            }

            @Override
            public void onFailure(GsonResult<UserIncomePOJO> result) {
                ProgressDialogHelper.dismissProgress(activity);
                super.onFailure(result);
            }
        }));
    }

    private void initFragments() {
        // Only creates the list when it is missing, and getItem calls this only while the list is
        // null, so the two fragments are added just once.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
         /** 预收益 **/
        GLIncomeCashTypeListFragment incomeFragment = GLIncomeCashTypeListFragment.newInstance(1);
        /** 已收益 **/
        GLIncomeCashTypeListFragment cashFragment = GLIncomeCashTypeListFragment.newInstance(2);

        mFragments.add(incomeFragment);
        mFragments.add(cashFragment);
    }


    private void initViewPager() {
        final String[] title = {ResourceUtil.getString(R.string.preincome),
                ResourceUtil.getString(R.string.realized_income)};
        // A limit equal to the title count (2) keeps both pages alive off-screen, so switching
        // tabs does not destroy either list.
        vpViewPager.setOffscreenPageLimit(title.length);
        /** 显示标签 **/
        vpViewPager.setAdapter(new TitlePagerAdapter(getSupportFragmentManager(), title));
        /** 关联ViewPager以填充tab布局 **/
        mTabLayout.setupWithViewPager(vpViewPager);
        /** 使用post在布局完毕后执行 **/
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                adjustTabStrip();
            }
        });
    }

    private class TitlePagerAdapter extends FragmentPagerAdapter {
        private final String[] titles;

        TitlePagerAdapter(FragmentManager fm, String[] title) {
            super(fm);
            this.titles = title;
        }

        @Override
        public Fragment getItem(int position) {
            // Fragments are created on first access, so both exist once any page is requested.
            if (mFragments == null) {
                initFragments();
            }
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queries again on every resume so the balance reflects any withdrawal made on the draw
        // screen.
        queryIncome();
    }

    private void adjustTabStrip() {
        // Reaches the private "slidingTabIndicator" field by reflection. If the field is absent,
        // the exception is caught and the tabs keep their default layout. Otherwise each tab gets
        // equal weight with a 60dp margin on both sides.
        Class<?> tablayout = mTabLayout.getClass();
        try {
            Field tabStrip = tablayout.getDeclaredField("slidingTabIndicator");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(mTabLayout);
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                // The 60dp margins on both sides of each equally weighted tab narrow them toward
                // the centre.
                params.setMarginStart(DeviceUtil.dp2px(60));
                params.setMarginEnd(DeviceUtil.dp2px(60));
                child.setLayoutParams(params);
                child.invalidate();
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }


}
