/*
 * Home screen that shows four tab fragments in a ViewPager and keeps a HomeTabView footer in step
 * with it. Footer taps call setCurrentTab, and page changes call back into the footer through
 * onPageSelected. init runs the one-time setup: it publishes a static instance, closes the splash
 * and guide screens after a delay, builds the fragments, checks for updates, asks for denied
 * permissions, fetches area address data and handles any pending jump in the launch intent. Tabs 2
 * and 3 open only for a logged-in user, and leaving by back needs two presses within two seconds.
 */
package com.mivonor.duoshoubang.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.fragment.HomeTab1Fragment;
import com.mivonor.duoshoubang.fragment.HomeTab2Fragment;
import com.mivonor.duoshoubang.fragment.HomeTab3Fragment;
import com.mivonor.duoshoubang.fragment.HomeTab4Fragment;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.listener.OnViewPositionListener;
import com.mivonor.duoshoubang.manager.AppUpdater;
import com.mivonor.duoshoubang.pojo.AreaAddressPOJO;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.CustomerServiceManager;
import com.mivonor.duoshoubang.util.FileUtil;
import com.mivonor.duoshoubang.util.GLStaticResourceUtil;
import com.mivonor.duoshoubang.util.PageJumpHelper;
import com.mivonor.duoshoubang.util.PermissionUtil;
import com.mivonor.duoshoubang.util.PrefsUtil;
import com.mivonor.duoshoubang.util.ToastUtil;
import com.mivonor.duoshoubang.view.HomeTabView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 主页
 *
 */
public class MainActivity extends BaseActivity {

    /**
     * Assigned by the binder from R.id.main_footer before it is used in init.
     */
    @BindView(R.id.main_footer)
    HomeTabView mHomeTabView;

    @BindView(R.id.main_pager)
    ViewPager mViewPager;

    /**
     * List order is the tab order, positions 0 to 3. Footer positions, the adapter and the cast on
     * tab 0 all index into this list directly.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Time of the back press that last showed the exit toast. It starts at 0, so the first press
     * always shows the toast because the current clock is far more than 2000 ms past 0.
     */
    private long mStartTime;
    /**
     * Kept as a field so the updater lives beyond init.
     */
    private AppUpdater manager = null;

    @Override
    public int getLayoutId() {
        // Sets the inherited page name as a side effect, before the layout id is returned.
        pageName = "首页";
        return R.layout.activity_main;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the main screen as resumed on the application object each time the activity
        // returns to the foreground.
        application.mainActivityResumed = true;
    }

    /**
     * Returns the last MainActivity whose init ran, or null if none has run yet.
     */
    public static MainActivity getInstance() {
        return instance;
    }

    private static MainActivity instance = null;

    @Override
    public void init() {
        // Published first, so the static instance is available to anything the later setup steps
        // call.
        instance = this;

        // Finishes the splash and guide activities 500 ms later instead of right away.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                application.finishActivities(SplashActivity.class, GuideActivity.class);
            }
        }, 500L);
        CustomerServiceManager.getInstance().init(application);
        initFragments();
        GLStaticResourceUtil.getInstance().init(this);

        // 更新管理器执行更新检测
        manager = new AppUpdater(this, true);
        manager.checkUpdate();

        mHomeTabView.refreshTabData();
        // Starts the footer on tab 0, which matches the ViewPager's initial item.
        mHomeTabView.setSelectedTab(0);
        setListener();

        // When the check reports a denied permission, the whole list is passed to
        // PermissionActivity with request code 1000.
        if (PermissionUtil.isPermissionDenied(activity, permissions)) {
            PermissionActivity.start(this, 1000, permissions);
        }

        loadAreaAddress();
        // Called last, once the fragments, listeners and data fetch are in place, and given the
        // launch intent.
        PageJumpHelper.handlePendingJump(this, getIntent());
    }

    private void setListener() {
        mHomeTabView.setOnItemClickListener(new OnViewPositionListener() {
            @Override
            public void onViewPositionClick(View sender, int position) {
                // Tapping the tab that is already selected never switches pages. On tab 0 it
                // scrolls that fragment to the top, which relies on fragments.get(0) being a
                // HomeTab1Fragment. On the other tabs it does nothing.
                if (mHomeTabView.getSelectedTab() == position) {
                    if (position == 0) {
                        ((HomeTab1Fragment) fragments.get(0)).scrollToTop();
                    }
                    return;
                }

                // Tabs 2 and 3 need a login. For example, tapping 3 while logged out opens the
                // login screen and the pager stays where it was.
                switch (position){
                    case 2:
                    case 3:
                        if (UserPreferences.isLoggedIn(activity)){
                            setCurrentTab(position);
                        }else {
                            ActivityNavigator.openLogin(activity);
                        }
                        break;
                    default:
                        setCurrentTab(position);
                        break;
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both swipes and setCurrentTab land here. This is how the footer follows the
                // pager, so setCurrentTab never updates the footer itself.
                mHomeTabView.setSelectedTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initFragments() {

        HomeTab1Fragment fragment0 = new HomeTab1Fragment();
        HomeTab2Fragment fragment1 = new HomeTab2Fragment();
        HomeTab3Fragment fragment2 = HomeTab3Fragment.newInstanceWithHomeFlag(new GLViewPageDataModel("首页"), true);
        HomeTab4Fragment fragment3 = new HomeTab4Fragment();
        fragments.add(fragment0);
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);
        // A limit of 3 with 4 pages keeps every page alive, because from any page the others are
        // at most 3 away.
        mViewPager.setOffscreenPageLimit(3);
        // getItem returns the instances built above. FragmentPagerAdapter calls it only for a
        // position whose fragment is not yet in the fragment manager.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    public void setCurrentTab(int position) {
        // Passing false jumps straight to the page without the smooth-scroll animation.
        mViewPager.setCurrentItem(position, false);
    }

    public int getSelectedTab() {
        // Reads the pager, not the footer. The two agree once onPageSelected has run.
        return mViewPager.getCurrentItem();
    }

    @Override
    public boolean isSlideBackEnabled() {
        // Slide-to-go-back is turned off on this screen.
        return false;
    }

    @Override
    protected IntentFilter getEnterFilter() {
        // Five actions are registered, but onEnterReceive acts only on the static resource action.
        // The other four arrive here and are ignored.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("module.zhefengle.on_static_resource_action");
        intentFilter.addAction("module.zhefengle.on_receive_message_action");
        intentFilter.addAction("module.zhefengle.on_meiQuanMessage_action");
        intentFilter.addAction("module.zhefengle.on_register_success_action");
        intentFilter.addAction("module.zhefengle.on_customer_service_chat_new_msg");
        return intentFilter;
    }

    @Override
    protected void onEnterReceive(Context context, Intent intent) {
        if ("module.zhefengle.on_static_resource_action".equals(intent.getAction())) {
            // Reloads the footer's tab data when static resources change.
            mHomeTabView.refreshTabData();
        }
    }

    @Override
    public void onBackPressed() {
        long endTime = System.currentTimeMillis();
        // Example: a press at 10000 ms with mStartTime 0 shows the toast and stores 10000. A press
        // at 11500 is 1500 ms later, at most 2000, so the activity exits. A press at 12500 instead
        // is 2500 ms later, so it shows the toast again and stores 12500.
        if (endTime - mStartTime > 2000) {
            ToastUtil.showToast(this, "再按一次退出程序");
            mStartTime = endTime;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 运行所需权限
     */
    private static final String[] permissions = {
            Manifest.permission.CAMERA
            , Manifest.permission.ACCESS_FINE_LOCATION

            , Manifest.permission.READ_PHONE_STATE
            , Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 拉取地区地址数据，有新版本时缓存到本地
     */
    private void loadAreaAddress() {
        // The locally stored data version, 0 if none has been saved, is sent as the request's
        // version parameter.
        final int addressVersion = PrefsUtil.getInt(activity, "address_version", 0);
        Map<String, Object> paramMap = new LinkedHashMap<String, Object>();
        paramMap.put("version", addressVersion);
        // The request runs on the IO scheduler and is delivered on the main thread. The
        // subscription is handed to the base activity's addSubscription.
        addSubscription(ApiClient.getInstance().getApiService()
                .getAreaAddress("area/address/area_address.html", ApiClient.buildParams(activity, paramMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<AreaAddressPOJO>(activity) {

                    @Override
                    public void onSuccess(GsonResult<AreaAddressPOJO> response) {
                        super.onSuccess(response);
                        AreaAddressPOJO areaAddressPOJO = response.getModel();
                        // The result is saved only when its version is newer. With 3 stored, a
                        // reply of 5 writes the file and stores 5, while a reply of 3 changes
                        // nothing.
                        if (areaAddressPOJO != null && areaAddressPOJO.getVersion() > addressVersion) {

                            FileUtil.writeObject(areaAddressPOJO, new File(FileUtil.getFilesDirPath(activity) + "address.json"));
                            // The version is stored after the file write, so the saved number is
                            // updated only after the write has been attempted.
                            PrefsUtil.putInt(activity, "address_version", areaAddressPOJO.getVersion());
                        }
                    }

                    // These empty overrides replace ResultSubscriber's own error handling. A
                    // failed fetch is dropped quietly, and the next init sends the same stored
                    // version again.
                    @Override
                    public void onFailure(GsonResult<AreaAddressPOJO> response) {

                    }

                    @Override
                    public void showConnectError() {

                    }

                    @Override
                    public void showTimeoutError() {

                    }

                    @Override
                    public void showLoginExpired() {

                    }
                }));
    }

}
