/*
 * Hosts three child fragments (category, brand and shop) in a ViewPager under a styled sliding tab
 * strip. One server request returns the data for all three, and `bindConditions` hands each child
 * its slice of it. `lazyLoad` starts the first request with a progress dialog and later
 * re-requests whenever a child is still empty. Every request outcome clears `isLoading`, dismisses
 * the dialog and sets the reload view's status. The search box, keyword text, scan icon and tips
 * view are handled in `onNoFastClick`.
 */
package com.mivonor.duoshoubang.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.helper.CommonVariables;
import com.mivonor.duoshoubang.helper.FirstRunPrefs;
import com.mivonor.duoshoubang.pojo.CategoryConditionPOJO;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.ScanLauncher;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.view.GLReloadView;
import com.mivonor.duoshoubang.view.SlidingTabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HomeTab2Fragment extends BaseFragment {
  private View categoryTipsView;
  /**
   * 控件
   */
  private ImageView ivScan;
  private LinearLayout llHeaderSearch; // 搜索频道
  private TextView tvHeaderKeyword;    // 默认搜索的关键字
  private SlidingTabLayout stlSlidingTabs; // 可滑动的 tab
  private ViewPager vpViewPager;
  private GLReloadView llReloadView;
  /**
   * 变量
   */
  private String pageName;                  // 页面名称
  /**
   * Set on the first `lazyLoad` and never reset, so the dialog-backed first load happens once per
   * fragment instance.
   */
  private boolean mIsLoaded;                // 是否被加载
  /**
   * True from the first `lazyLoad` until any callback of the condition request runs.
   */
  private boolean isLoading;                // 分类数据是否正在加载
  /**
   * Children in tab order: index 0 category, 1 brand, 2 shop, matching the titles in
   * `initViewPager`.
   */
  private List<Fragment> mFragments;
  private CategoryFragment categoryFragment;
  private GLBrandFragment brandFragment;
  private GLShopFragment shopFragment;


  public HomeTab2Fragment() {
    this.categoryTipsView = null;
    this.ivScan = null;
    this.llHeaderSearch = null;
    this.tvHeaderKeyword = null;
    this.stlSlidingTabs = null;
    this.vpViewPager = null;
    this.llReloadView = null;

    this.mFragments = null;
    this.categoryFragment = null;
    this.brandFragment = null;
    this.shopFragment = null;
    this.pageName = "分类搜索页";
    this.mIsLoaded = false;
    this.isLoading = false;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_home_tab2;
  }

  @Override
  public void lazyLoad() {
    // The first call sets both flags before requesting. A later call re-requests without the
    // dialog if any child reports empty, which relies on `createFragments` having filled all three
    // fields.
    if (!mIsLoaded && !isLoading) {
      isLoading = true;
      mIsLoaded = true;
      loadData();
    } else if (mIsLoaded && (categoryFragment.isEmpty() ||
        brandFragment.isEmpty() ||
        shopFragment.isEmpty())) {
      requestConditions();
    }
  }

  @Override
  public void initView(View source) {
    // The reload view is put in status 1000 before anything else, while the request has not
    // started.
    llReloadView = (GLReloadView) ResourceUtil.findViewByIdSafe(source, R.id.llReloadView);
    llReloadView.setViewByStatus(1000);

    this.ivScan = (ImageView) ResourceUtil.findViewByIdSafe(source, R.id.ivScan);
    this.llHeaderSearch = (LinearLayout) ResourceUtil.findViewByIdSafe(source, R.id.llHeaderSearch); // 搜索频道
    this.tvHeaderKeyword = (TextView) ResourceUtil.findViewByIdSafe(source, R.id.tvHeaderKeyword);    // 默认搜索的关键字
    this.stlSlidingTabs = (SlidingTabLayout) ResourceUtil.findViewByIdSafe(source, R.id.stlSlidingTabs); // 可滑动的 tab
    this.vpViewPager = (ViewPager) ResourceUtil.findViewByIdSafe(source, R.id.vpViewPager);

    this.categoryTipsView = ResourceUtil.findViewByIdSafe(source, R.id.viewCategoryTips);
    // The keyword comes from the shared "searchInput" value; the default "" leaves the layout's
    // hint and text unchanged.
    setHeaderKeyword((String) CommonVariables.getInstance().getObjectOrDefault("searchInput", ""));
    // The fragments must exist before `initViewPager`, because the adapter serves them from
    // `mFragments`; listeners are set last, once every view has been found.
    createFragments();

    initViewPager();
    setCategoryTipsVisible(false);

    setListener();
  }

  /**
   * Forwards the page name and keyword to `SensorsDataUtil.trackPage`; nothing in this class calls
   * it.
   */
  public void saveSearchKeyword(Context context, String keyword) {
    SensorsDataUtil.trackPage(context, pageName, keyword);
  }

  private void setHeaderKeyword(String keyword) {
    // An empty or null keyword leaves the view unchanged; otherwise the keyword becomes both hint
    // and text.
    if (!TextUtils.isEmpty(keyword)) {
      tvHeaderKeyword.setHint(keyword);
      tvHeaderKeyword.setText(keyword);
    }
  }

  private void setCategoryTipsVisible(boolean isVisible) {
    if (isVisible) {
      this.categoryTipsView.setVisibility(View.VISIBLE);
    } else {
      this.categoryTipsView.setVisibility(View.GONE);
    }
  }

  /**
   * 初始化 分类 – 品牌 – 店铺 的 ViewPager
   */
  private void initViewPager() {
    final String[] titles = {
        ResourceUtil.getString(R.string.tab_category),
        ResourceUtil.getString(R.string.tab_brand),
        ResourceUtil.getString(R.string.tab_shop)

    };

    // With three titles the limit is 2, so no page is ever far enough from the current one to be
    // detached, and all three children keep their views while data is pushed into them.
    vpViewPager.setOffscreenPageLimit(titles.length - 1);
    vpViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), titles));

    stlSlidingTabs.setCustomTabView(R.layout.tab_layout2, R.id.tvTab);
    stlSlidingTabs.setSpace(DeviceUtil.dp2px(30.0F), DeviceUtil.dp2px(30.0F), -9, 0);
    stlSlidingTabs.setDistributeEvenly(true);
    stlSlidingTabs.setIsWeight(true);
    stlSlidingTabs.setIsHorizontalScrollBarEnabled(true);
    stlSlidingTabs.setSelectedIndicatorColors(ResourceUtil.getColor(R.color.red1));
    stlSlidingTabs.setTextStyle(12,
        ResourceUtil.getColor(R.color.black1),
        ResourceUtil.getColor(R.color.red1));
    stlSlidingTabs.setBackgroundColor(ResourceUtil.getColor(R.color.standard_white));
    // Colour 0 is a fully transparent int, so dividers and underlines are not drawn; only the red
    // indicator, 40 dp wide, shows.
    stlSlidingTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
      @Override
      public int getIndicatorColor(int position) {
        return ResourceUtil.getColor(R.color.red1);
      }

      @Override
      public int getDividerColor(int position) {
        return 0;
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
        return DeviceUtil.dp2px(40.0F);
      }
    });

    stlSlidingTabs.setCustomTabDivider(new SlidingTabLayout.TabDividerThickenssizer() {
      @Override
      public int getBottomBorderThickness() {
        return 0;
      }

      @Override
      public int getSelectedIndicatorThickness() {
        return 2;
      }
    });
    // The strip is attached after the adapter and all styling have been set.
    stlSlidingTabs.setViewPager(vpViewPager);
  }

  private void createFragments() {
    // Safe to call repeatedly: a null list is created, a list that is already filled returns
    // early, and an existing empty list is refilled.
    if (mFragments == null) {
      mFragments = new ArrayList<>();
    } else if (!mFragments.isEmpty()) {
      return;
    }

    categoryFragment = new CategoryFragment();
    brandFragment = new GLBrandFragment();
    shopFragment = new GLShopFragment();
    mFragments.add(categoryFragment);
    mFragments.add(brandFragment);
    mFragments.add(shopFragment);
  }

  public void setListener() {
    // Each of these clicks is routed to `onNoFastClick` on this fragment.
    ClickUtil.setOnNoFastClickListener(ivScan, this);
    ClickUtil.setOnNoFastClickListener(llHeaderSearch, this);
    ClickUtil.setOnNoFastClickListener(tvHeaderKeyword, this);
    ClickUtil.setOnNoFastClickListener(categoryTipsView, this);
    llReloadView.setIViewOnClickListener(new GLReloadView.IViewOnClickListener() {
      @Override
      public void onClickView() {
        // Retry puts the reload view back to status 1000, shows the dialog and repeats the
        // request.
        llReloadView.setViewByStatus(1000);
        ProgressDialogHelper.showProgress(mActivity);
        requestConditions();
      }
    });
  }

  @Override
  public void onNoFastClick(View v) {
    switch (v.getId()) {
      case R.id.viewCategoryTips:
        categoryTipsView.setVisibility(View.GONE);
        // Hiding the tips also stores the category first-run flag as false in `FirstRunPrefs`.
        FirstRunPrefs.setCategoryFirst(mActivity, false);
        break;
      case R.id.llHeaderSearch:
      // The search box and the keyword text both open search with the same page-name model.
      case R.id.tvHeaderKeyword:
        GLViewPageDataModel glViewPageModel = new GLViewPageDataModel(pageName);
        ActivityNavigator.openSearch(mActivity, glViewPageModel);
        break;
      case R.id.ivScan:
        ScanLauncher.launchScannerAndHandle(mActivity);
        break;
    }
  }

  /**
   * 加载数据
   */
  private void loadData() {
    ProgressDialogHelper.showProgress(mActivity);
    requestConditions();
  }

  /**
   * 请求 分类 – 品牌 – 店铺 数据
   */
  private void requestConditions() {
    // No parameters of its own are sent; `buildParams` builds the request from the activity and
    // this empty map.
    LinkedHashMap<String, Object> requestParams = new LinkedHashMap<>();
    // The request runs on the IO scheduler and its results arrive on the main thread, so the
    // callbacks can touch views. The subscription is handed to `addSubscription`.
    addSubscription(ApiClient.getInstance().getApiService()
        .fetchCategoryCondition("category/category_ext.html",
            ApiClient.buildParams(mActivity, requestParams))
        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new ResultSubscriber<CategoryConditionPOJO>(mActivity) {
          @Override
          public void onSuccess(GsonResult<CategoryConditionPOJO> result) {
            // `isLoading` is cleared first so `lazyLoad` can retry. After the data is bound, the
            // reload view moves to status 1001.
            isLoading = false;
            hideLoading();
            CategoryConditionPOJO categoryConditionPOJO = result.getModel();
            bindConditions(categoryConditionPOJO);
            llReloadView.setViewByStatus(1001);
          }

          @Override
          public void onFailure(GsonResult<CategoryConditionPOJO> result) {
            // Each failure path sets status 1002 and clears the loading state, then defers to
            // `ResultSubscriber` for its default handling.
            isLoading = false;
            llReloadView.setViewByStatus(1002);
            hideLoading();
            super.onFailure(result);
          }

          @Override
          public void showConnectError() {
            llReloadView.setViewByStatus(1002);
            isLoading = false;
            hideLoading();
            super.showConnectError();
          }

          @Override
          public void showLoginExpired() {
            llReloadView.setViewByStatus(1002);
            isLoading = false;
            hideLoading();
            super.showLoginExpired();
          }

          @Override
          public void showTimeoutError() {
            llReloadView.setViewByStatus(1002);
            isLoading = false;
            hideLoading();
            super.showTimeoutError();
          }
        })
    );
  }

  private void bindConditions(CategoryConditionPOJO categoryConditionPOJO) {
    // A null model leaves every child untouched, and a child that is still null is skipped. Brand
    // and shop also receive their index lists next to the items.
    if (categoryConditionPOJO != null) {
      if (this.categoryFragment != null) {
        this.categoryFragment.updateFirstCategories(categoryConditionPOJO.getAggregationCategories());

      }
      if (this.brandFragment != null) {
        this.brandFragment.setBrands(categoryConditionPOJO.getAggregationBrands(), categoryConditionPOJO.getBrandIndexes());
      }
      if (this.shopFragment != null) {
        this.shopFragment.updateShops(categoryConditionPOJO.getAggregationShops(), categoryConditionPOJO.getShopIndexes());
      }
    }
  }

  private void hideLoading() {
    ProgressDialogHelper.dismissProgress(mActivity);
  }

  /**
   * ViewPager 适配器
   */
  private class TabPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;//页卡标题

    TabPagerAdapter(FragmentManager manager, String[] titles) {
      super(manager);
      this.titles = titles;
    }

    /**
     * 返回页卡
     */
    @Override
    public Fragment getItem(int index) {
      // Covers the adapter being asked for a page before `initView` built the list. `index` runs
      // from 0 to `getCount() - 1`, so the title count must equal the fragment count, or `get`
      // throws.
      if (mFragments == null) createFragments();
      return mFragments.get(index);
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return this.titles[position];
    }

    @Override
    public int getCount() {
      return this.titles.length;
    }
  }
}
