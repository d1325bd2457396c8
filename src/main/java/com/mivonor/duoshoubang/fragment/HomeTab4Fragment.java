/*
 * Fills the 我的 tab. initView finds the views, puts menuItems in a three-column grid and sends
 * header, setting and income taps through ClickUtil to onNoFastClick. Profile figures come from
 * UserPreferences, first in lazyLoad and again on every resume once the views exist. showMenu
 * rebuilds the menu at setup and again whenever the static resource broadcast arrives. A menu tap
 * either opens the shop setting for a result or goes to AdvertClickHandler with this page's name
 * attached.
 */
package com.mivonor.duoshoubang.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.MainActivity;
import com.mivonor.duoshoubang.activity.ShopSettingActivity;
import com.mivonor.duoshoubang.adapter.MineGridAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.common.GLRelateTypeEnum;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.listener.OnViewPositionListener;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.UserCenterPOJO;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.AdvertClickHandler;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.GLStaticResourceUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的: shop header and income figures from the stored profile, and the menu grid of the static
 * resources (dsb_center_menu). Logging out in the shop setting returns the home screen to tab 0.
 */
public class HomeTab4Fragment extends BaseFragment {
    /**
     * Tags the shop setting launch so onActivityResult reacts only to that page's result, not to
     * other results the fragment receives.
     */
    private static final int REQUEST_SHOP_SETTING = 104;

    private LinearLayout llMineHeader;
    private ImageView ivMineLogo;
    private TextView tvMineShopName;
    private TextView tvMineVipLevel;
    private TextView tvMineSetting;
    private LinearLayout llMineIncome;
    private TextView tvMinePreIncome;
    private TextView tvMineIncome;
    private TextView tvMineTotalIncome;
    private RecyclerView rvMineMenu;

    /**
     * Attached as the source page to every GLViewPageDataModel this tab creates.
     */
    private String pageName = "我的";
    /**
     * showMenu clears and refills this list in place, and grid click positions index into it.
     */
    private List<UserCenterPOJO> menuItems = new ArrayList<>();
    private MineGridAdapter menuAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_tab4;
    }

    @Override
    public void initView(View source) {
        llMineHeader = (LinearLayout) ResourceUtil.findViewByIdSafe(source, R.id.llMineHeader);
        ivMineLogo = (ImageView) ResourceUtil.findViewByIdSafe(source, R.id.ivMineLogo);
        tvMineShopName = (TextView) ResourceUtil.findViewByIdSafe(source, R.id.tvMineShopName);
        tvMineVipLevel = (TextView) ResourceUtil.findViewByIdSafe(source, R.id.tvMineVipLevel);
        tvMineSetting = (TextView) ResourceUtil.findViewByIdSafe(source, R.id.tvMineSetting);
        llMineIncome = (LinearLayout) ResourceUtil.findViewByIdSafe(source, R.id.llMineIncome);
        tvMinePreIncome = (TextView) ResourceUtil.findViewByIdSafe(source, R.id.tvMinePreIncome);
        tvMineIncome = (TextView) ResourceUtil.findViewByIdSafe(source, R.id.tvMineIncome);
        tvMineTotalIncome = (TextView) ResourceUtil.findViewByIdSafe(source, R.id.tvMineTotalIncome);
        rvMineMenu = (RecyclerView) ResourceUtil.findViewByIdSafe(source, R.id.rvMineMenu);

        menuAdapter = new MineGridAdapter(menuItems, mActivity);
        rvMineMenu.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rvMineMenu.setAdapter(menuAdapter);
        menuAdapter.setOnItemClickListener(new OnViewPositionListener() {
            @Override
            public void onViewPositionClick(View view, int position) {
                onMenuClick(menuItems.get(position));
            }
        });

        // Passing this routes taps on these three views to onNoFastClick, which switches on the
        // view id.
        ClickUtil.setOnNoFastClickListener(llMineHeader, this);
        ClickUtil.setOnNoFastClickListener(tvMineSetting, this);
        ClickUtil.setOnNoFastClickListener(llMineIncome, this);

        // The menu comes with the static resources, which may arrive after this page is built.
        registerBroadcast(true);
        // Shows whatever menu is already loaded; if none is loaded yet, the grid stays empty until
        // the broadcast arrives.
        showMenu();
    }

    @Override
    public void lazyLoad() {
        // First fill of the profile views when the tab is lazily loaded.
        showUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shop setting, login and income pages change the stored values shown here.
        if (tvMineShopName != null) {
            // The views are null until initView runs, so a resume that comes earlier skips the
            // refresh.
            showUserInfo();
        }
    }

    private void showUserInfo() {
        // The default avatar shows while the logo loads and stays in place if the load fails.
        Glide.with(mActivity).load(UserPreferences.getLogo(mActivity))
                .placeholder(UserPreferences.getDefaultAvatarRes())
                .error(UserPreferences.getDefaultAvatarRes())
                .into(ivMineLogo);
        String shopName = UserPreferences.getShopName(mActivity);
        // An empty or null shop name falls back to the user name; for example "" shows the user
        // name instead.
        tvMineShopName.setText(TextUtils.isEmpty(shopName) ? UserPreferences.getUserName(mActivity) : shopName);

        // Level 0 is a plain user, 1 a normal and any other level a high VIP, as in the profit
        // setting.
        int vipLevel = UserPreferences.getVipLevel(mActivity);
        if (vipLevel == 0) {
            tvMineVipLevel.setText(R.string.normal_customer);
        } else if (vipLevel == 1) {
            tvMineVipLevel.setText(R.string.normal_vip2);
        } else {
            // Any level other than 0 or 1, such as 2 or -1, is shown as high VIP.
            tvMineVipLevel.setText(R.string.high_vip2);
        }

        tvMinePreIncome.setText(UserPreferences.getPreIncome(mActivity));
        tvMineIncome.setText(UserPreferences.getIncome(mActivity));
        tvMineTotalIncome.setText(UserPreferences.getTotalIncome(mActivity));
    }

    private void showMenu() {
        // Clearing first keeps a repeated broadcast from adding the same items twice; a null menu
        // leaves the list empty.
        menuItems.clear();
        List<UserCenterPOJO> menu = GLStaticResourceUtil.getInstance().getDsbCenterMenu();
        if (menu != null) {
            menuItems.addAll(menu);
        }
        // Runs on both paths, so an emptied list also clears the grid.
        menuAdapter.notifyDataSetChanged();
    }

    private void onMenuClick(UserCenterPOJO item) {
        // The shop setting is started from here so its logout result comes back to this page.
        if (item.getRelateType() == GLRelateTypeEnum.SHOP_SETTING.value) {
            openShopSetting();
        } else {
            // Every other item is tagged with this page before AdvertClickHandler handles it.
            item.setViewPageDataModel(new GLViewPageDataModel(pageName));
            AdvertClickHandler.handleClick(mActivity, item);
        }
    }

    private void openShopSetting() {
        Intent intent = new Intent(mActivity, ShopSettingActivity.class);
        intent.putExtra("param-value-viewpage", new GLViewPageDataModel(pageName));
        // Started from the fragment, not the activity, so the result is delivered to this
        // fragment's onActivityResult.
        startActivityForResult(intent, REQUEST_SHOP_SETTING);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.llMineHeader:
            // Header and setting fall through to the same shop setting page; ids other than these
            // three do nothing.
            case R.id.tvMineSetting:
                openShopSetting();
                break;
            case R.id.llMineIncome:
                ActivityNavigator.openIncome(mActivity, new GLViewPageDataModel(pageName));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After logout the mine page needs a login again, so the home screen goes back to tab 0.
        if (requestCode == REQUEST_SHOP_SETTING && resultCode == ShopSettingActivity.RESULT_LOGOUT
                && mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).setCurrentTab(0);
        }
    }

    @Override
    protected IntentFilter createShowFilter() {
        // Action this tab listens for; onShowReceive answers it by rebuilding the menu.
        return new IntentFilter("module.zhefengle.on_static_resource_action");
    }

    @Override
    protected void onShowReceive(Context context, Intent intent) {
        showMenu();
    }

    @Override
    public void onDestroy() {
        unregisterEnterReceiver();
        super.onDestroy();
    }
}
