/*
 * Shows the user's orders in six tabs, one per order status, each backed by a GLOrderListFragment
 * that is built on first use and cached by tab position. init reads the starting status, order
 * number and page-tracking model from the intent. It then builds the pager, reports the page view,
 * closes the settlement screen (and the payment-selection screen when no tracking model came in)
 * and hands the order number to the share helper. Activity results go first to the share helper
 * and then to the fragment on the visible tab. A pay-result broadcast can replace the stored order
 * number.
 */
package com.mivonor.duoshoubang.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.application.MyApplication;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.common.GLOrderStatusEnum;
import com.mivonor.duoshoubang.common.GLPayResultStatusEnum;
import com.mivonor.duoshoubang.common.GLPaymentPayTypeEnum;
import com.mivonor.duoshoubang.fragment.GLOrderListFragment;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.GLShareUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.view.SlidingTabLayout;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 订单列表
 */
public class OrderListActivity extends BaseActivity {

    @BindView(R.id.stlSlidingTabs)
    SlidingTabLayout stlSlidingTabs;
    @BindView(R.id.vpViewPager)
    ViewPager vpViewPager;

    /**
     * Maps tab position to order status; LinkedHashMap keeps insertion order, which
     * getCurrentTabIndex relies on when it searches for a tab. fragmentMap holds the fragments
     * created so far under the same positions, so onActivityResult can reach the one on the
     * visible tab.
     */
    private LinkedHashMap<Integer, GLOrderStatusEnum> statusMap = null;
    private LinkedHashMap<Integer, GLOrderListFragment> fragmentMap = null;

    /**
     * 当前要显示的订单状态
     */
    private int orderStatus = GLOrderStatusEnum.ORDER_ALL.value;
    /**
     * Order number passed to the share helper in shareOrder. It stays null when the intent has no
     * extras and becomes "" when the extras lack ORDER_NUM. onEnterReceive replaces it after a
     * matching successful payment.
     */
    private String orderNum = null;

    /**
     * Stays null when the intent does not carry one; trackPage then substitutes a default model.
     */
    private GLViewPageDataModel mViewPageDataModel = null;

    @OnClick({R.id.back})
    void doClick(View v) {
        // Clicks that ClickThrottle does not allow for this view are dropped without any action.
        if (ClickThrottle.isClickAllowed(v)) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    public int getLayoutId() {
        pageName = "\u6211\u7684\u8ba2\u5355\u9875";
        return R.layout.activity_order_list;
    }

    @Override
    public void init() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // A missing orderStatus falls back to ORDER_ALL, which getCurrentTabIndex maps to tab
            // 0.
            orderStatus = bundle.getInt("orderStatus", GLOrderStatusEnum.ORDER_ALL.value);
            orderNum = bundle.getString("ORDER_NUM", "");
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }

        // Runs before trackPage fills in a default model, so this test sees only whether the
        // caller passed a model in the extras.
        if (null == mViewPageDataModel) {
            MyApplication.getInstance().finishActivities(PaymentSelectedActivity.class);
        }

        // setupViewPager builds statusMap before anything reads it. trackPage must come after the
        // null check above, because it replaces a null model.
        setupViewPager();
        trackPage();
        // 关闭OrderSettlementActivity
        application.finishActivities(OrderSettlementActivity.class);
        // Opened for one order (after paying it, or from a link to it): the server may offer
        // its share reward board.
        shareOrder();
    }



    private void trackPage() {
        // Only a missing model gets this default; a model passed in the intent is reported
        // unchanged.
        if (null == mViewPageDataModel) {
            mViewPageDataModel = new GLViewPageDataModel("\u8ba2\u5355\u5217\u8868");
        }
        SensorsDataUtil.trackPageWithModel(activity, pageName, mViewPageDataModel);
    }

    /**
     * Keys 0 to 5 are tab positions, and the insertion order here is the tab order on screen. The
     * adapter's getCount and the pager's offscreen limit both follow statusMap.size(), so adding a
     * status means adding one entry here.
     */
    private void initStatusMap() {
        statusMap = new LinkedHashMap<>();
        statusMap.put(0, GLOrderStatusEnum.ORDER_ALL);
        statusMap.put(1, GLOrderStatusEnum.ORDER_STATUS_CREATE);
        statusMap.put(2, GLOrderStatusEnum.ORDER_STATUS_WAIT_SEND);
        statusMap.put(3, GLOrderStatusEnum.ORDER_STATUS_WAIT_CONFIRM);
        statusMap.put(4, GLOrderStatusEnum.ORDER_STATUS_FINISH);
        statusMap.put(5, GLOrderStatusEnum.ORDER_STATUS_CLOSE);
    }

    private void setupViewPager() {
        initStatusMap();
        // The limit equals the tab count (6), so the pager keeps every tab's fragment alive once
        // it has been created.
        vpViewPager.setOffscreenPageLimit(statusMap.size());
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(
                getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions run from 0 to getCount()-1, which are exactly the keys of statusMap,
                // so the lookup finds an entry.
                GLOrderStatusEnum statusEnum = statusMap.get(position);
                Bundle bundle = new Bundle();
                // Each fragment gets its status value and its own tab position.
                bundle.putInt("param-value", statusEnum.value);
                bundle.putInt("param-value1", position);
                GLOrderListFragment fragment;
                if (null == fragmentMap) {
                    fragmentMap = new LinkedHashMap<>();
                }
                // A fragment already stored for this position is reused, so fragmentMap keeps a
                // single fragment per tab for onActivityResult to forward to.
                fragment = fragmentMap.get(position);
                if (null == fragment) {
                    fragment = GLOrderListFragment.newInstance(bundle);
                    fragmentMap.put(position, fragment);
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                GLOrderStatusEnum statusEnum = statusMap.get(position);
                // The tab title is the status's readableName.
                return statusEnum.readableName();
            }

            @Override
            public int getCount() {
                return statusMap.size();
            }
        };
        vpViewPager.setAdapter(adapter);
        // Each tab is inflated from tab_order_layout, and its text goes into tvTab.
        stlSlidingTabs.setCustomTabView(R.layout.tab_order_layout, R.id.tvTab);
        stlSlidingTabs.setDistributeEvenly(false);
        stlSlidingTabs.setIsHorizontalScrollBarEnabled(true);
        // 设置Tab的padding样式
        int horPadding = getResources().getDimensionPixelOffset(R.dimen.dim_15dp);
        int verPadding = getResources().getDimensionPixelOffset(R.dimen.dim_10dp);
        stlSlidingTabs.setPaddingSpace(horPadding, horPadding, verPadding, verPadding);
        // 设置Tab指示线的样式
        stlSlidingTabs.setSelectedIndicatorColors(ResourceUtil.getColor(R.color.red1));
        // 设置tab text的字的大小和颜色，以及背景色
        stlSlidingTabs.setTextStyle(12, ResourceUtil.getColor(R.color.black1),
                ResourceUtil.getColor(R.color.red1));
        stlSlidingTabs.setBackgroundColor(ResourceUtil.getColor(R.color.standard_white));
        // 设置高亮区域
        stlSlidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return Color.TRANSPARENT;
            }

            @Override
            public int getDividerColor(int position) {
                return Color.TRANSPARENT;
            }

            @Override
            public boolean isFillVerticalLineFull() {
                return false;
            }

            @Override
            public int getUnderlineColor(int position) {
                return 0;
            }

            @Override
            public int getUnderlineWidth(int position) {
                return 0;
            }
        });
        // The tab strip is attached only after the pager already has its adapter.
        stlSlidingTabs.setViewPager(vpViewPager);
        // The second argument is false, so the pager jumps to the starting tab without a scroll
        // animation.
        vpViewPager.setCurrentItem(getCurrentTabIndex(), false);
    }

    /**
     * Searches statusMap in tab order for the first status whose value equals orderStatus and
     * returns that key. For example, ORDER_STATUS_WAIT_SEND.value gives 2. It returns 0 (the
     * all-orders tab) when no status matches or statusMap is still null.
     */
    private int getCurrentTabIndex() {
        if (null != statusMap) {
            Iterator<Map.Entry<Integer, GLOrderStatusEnum>> iterator =
                statusMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, GLOrderStatusEnum> entry = iterator.next();
                GLOrderStatusEnum statusEnum = entry.getValue();
                if (orderStatus == statusEnum.value) {
                    return entry.getKey();
                }
            }
        }
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shareUtil stays null until shareOrder has run.
        if(null!=shareUtil)
        {
            shareUtil.onActivityResult( requestCode, resultCode, data);
        }
        // Only the fragment on the visible tab receives the result; the other cached fragments do
        // not.
        int currentItem = vpViewPager.getCurrentItem();
        if (null != fragmentMap) {
            GLOrderListFragment fragment = fragmentMap.get(currentItem);
            if (null != fragment) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private GLShareUtil shareUtil ;

    /**
     * Creates the PAY-type helper once and reuses it, so onActivityResult forwards results to the
     * same instance that made the share request.
     */
    private void shareOrder() {
        if (null == shareUtil) {
            shareUtil = new GLShareUtil(this, GLShareUtil.SHARE_TYPE.PAY);
        }
        shareUtil.shareOrder(orderNum);
    }

    @Override
    protected IntentFilter getEnterFilter() {
        IntentFilter filter = new IntentFilter();
        // Pay-result broadcasts with this action reach onEnterReceive.
        filter.addAction("module.zhefengle.on_pay_request_result_action");
        return filter;
    }

    @Override
    protected void onEnterReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("module.zhefengle.on_pay_request_result_action".equals(action)) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // Missing extras default to PAY_UNKOWN, 1003 and PAY_ORDER. The order number is
                // replaced only when the status is PAY_SUCCESS, the origin code is 1001 and the
                // pay type is PAY_ORDER. A bundle without param-value1 gets 1003 and so keeps the
                // old number.
                int webStatus =
                    bundle.getInt("param-value",
                        GLPayResultStatusEnum.PAY_UNKOWN.value);
                int returnFrom =
                        bundle.getInt("param-value1", 1003);
                int payType = bundle.getInt("param-value3", GLPaymentPayTypeEnum.PAY_ORDER.value);
                if (webStatus == GLPayResultStatusEnum.PAY_SUCCESS.value
                        && returnFrom == 1001
                        && payType == GLPaymentPayTypeEnum.PAY_ORDER.value) {
                    // The new number is only stored here; the share request is made in init.
                    orderNum = bundle.getString("param-value2", "");
                }

            }
        }
    }
}
