/*
 * Shows a tabbed product-filter screen whose tabs (shop, category, brand, sex, price, size) each
 * map to a fragment, and returns the chosen filter values to the caller. init reads the incoming
 * ScreenValues, binds the tabs and listeners, and calls fetchConditions, which posts the current
 * values to the search-condition endpoint. The first response builds every fragment in
 * buildFilterViews, and later responses (after Reset or onRestart) refresh them in
 * updateFilterViews. currentValues is shared by this activity and every fragment through
 * setScreenValues, and its fragmentId records which tab is selected. Confirm sends currentValues
 * back with RESULT_OK; the close button finishes without setting a result.
 */
package com.mivonor.duoshoubang.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.fragment.ScreenBrandFragment;
import com.mivonor.duoshoubang.fragment.ScreenPriceFragment;
import com.mivonor.duoshoubang.fragment.ScreenSexFragment;
import com.mivonor.duoshoubang.fragment.ScreenShopFragment;
import com.mivonor.duoshoubang.fragment.ScreenSizeFragment;
import com.mivonor.duoshoubang.fragment.ScreenTypeFragment;
import com.mivonor.duoshoubang.helper.ScreenValues;
import com.mivonor.duoshoubang.pojo.GsonResult;
import com.mivonor.duoshoubang.pojo.NewFiltrateConditionPOJO;
import com.mivonor.duoshoubang.pojo.ScreenBrandPOJO;
import com.mivonor.duoshoubang.pojo.ScreenCategoryPOJO;
import com.mivonor.duoshoubang.pojo.ScreenPricePOJO;
import com.mivonor.duoshoubang.pojo.ScreenSexPOJO;
import com.mivonor.duoshoubang.pojo.ScreenShopPOJO;
import com.mivonor.duoshoubang.retrofit.ResultSubscriber;
import com.mivonor.duoshoubang.retrofit.ApiClient;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ProgressDialogHelper;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FiltrateScreenActivity extends BaseActivity implements ClickUtil.OnNoFastClickListener {
    /**
     * Tabs are added in the same order as fragments are appended to the fragments list (shop 0,
     * type 1, brand 2, sex 3, price 4, size 5), so one index is used for both lists.
     */
    private List<TextView> tabViews = new ArrayList<>();
    /**
     * Fragment容器
     */
    private List<Fragment> fragments;

    /**
     * All but sizeFragment are created together in buildFilterViews, so they are non-null whenever
     * fragments is non-null; sizeFragment exists only once a response has carried size lists.
     */
    private ScreenBrandFragment brandFragment;
    private ScreenShopFragment shopFragment;
    private ScreenTypeFragment typeFragment;
    private ScreenSexFragment sexFragment;
    private ScreenPriceFragment priceFragment;
    private ScreenSizeFragment sizeFragment;

    /**
     * 接收而来的原始数据
     */
    private ScreenValues originValues;

    /**
     * 当前选中的数据
     */
    private ScreenValues currentValues;
    /**
     * 请求计数，作为req参数发送
     */
    private int requestCount = 0;
    /**
     * Activity是否被保存
     */
    private boolean stateSaved;

    private TextView shopTab = null;
    private TextView typeTab = null;
    private TextView brandTab = null;
    private TextView sexTab = null;
    private TextView priceTab = null;
    private TextView sizeTab = null;

    /**
     * 预设搜索主题
     */
    private int mainly;

    /**
     * Used only by hideKeyboard.
     */
    private InputMethodManager inputMethodManager2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_filtrate_screen;
    }

    @Override
    public void init() {
        // loadIntentValues must run first: initView reads mainly and starts fetchConditions, which
        // writes request parameters into currentValues.
        loadIntentValues();
        initView();
        setListener();
    }

    /**
     * 加载数据
     */
    private void loadIntentValues() {
        //接收传递过来的ScreenValues
        Intent intent = getIntent();
        // The caller must supply a ScreenValues extra, because copyValues is called on it right
        // away.
        originValues = (ScreenValues) intent.getSerializableExtra("ScreenValues");
        // currentValues is a separate object filled from originValues, so Reset can later refill
        // it from the values that were received.
        currentValues = new ScreenValues();
        currentValues.copyValues(originValues);
        if (intent.hasExtra("mainly")) {
            // When the extra is absent, mainly keeps its default of 0, and no tab is hidden here.
            mainly = intent.getIntExtra("mainly", 0);
        }
    }

    private void initView() {
        inputMethodManager2 = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

        shopTab = (TextView) findViewById(R.id.text_shop);
        tabViews.add(shopTab);
        typeTab = (TextView) findViewById(R.id.text_type);
        tabViews.add(typeTab);
        brandTab = (TextView) findViewById(R.id.text_brand);
        tabViews.add(brandTab);
        sexTab = (TextView) findViewById(R.id.text_sex);
        tabViews.add(sexTab);
        priceTab = (TextView) findViewById(R.id.text_price);
        tabViews.add(priceTab);
        sizeTab = (TextView) findViewById(R.id.text_size);
        tabViews.add(sizeTab);
        // The size tab stays hidden until a response actually contains size lists.
        sizeTab.setVisibility(View.GONE);

        //处理预设搜索主题字段
        switch (mainly) {
            // Each preset theme hides its own tab: 1 hides category, 2 hides brand, 3 hides shop.
            // The same values are checked again when tab visibility is recomputed from a response.
            case 1:
                typeTab.setVisibility(View.GONE);
                break;
            case 2:
                brandTab.setVisibility(View.GONE);
                break;
            case 3:
                shopTab.setVisibility(View.GONE);
            default:
                break;
        }
        // The fragments are built only after this request succeeds, so until then switchFragment
        // returns early and nothing is shown in the container.
        fetchConditions();
    }

    /**
     * 设置事件监听
     */
    private void setListener() {
        // Clicks on the close, reset and confirm buttons and on all six tabs go through ClickUtil
        // to onNoFastClick.
        ClickUtil.setOnNoFastClickListener(findViewById(R.id.screen_title_left),this);
        ClickUtil.setOnNoFastClickListener(findViewById(R.id.screen_title_right),this);
        ClickUtil.setOnNoFastClickListener(findViewById(R.id.screen_sure),this);
        ClickUtil.setOnNoFastClickListener(shopTab,this);
        ClickUtil.setOnNoFastClickListener(typeTab,this);
        ClickUtil.setOnNoFastClickListener(brandTab,this);
        ClickUtil.setOnNoFastClickListener(sexTab,this);
        ClickUtil.setOnNoFastClickListener(priceTab,this);
        ClickUtil.setOnNoFastClickListener(sizeTab,this);
    }

    /**
     * 加载筛选条件
     */
    public void fetchConditions() {
        // requestCount goes up on every fetch (first load, Reset, onRestart) and is sent as "req";
        // the first request sends 1.
        requestCount++;
        currentValues.addParams("req", requestCount);
        currentValues.addParams("apiv", "4");
        currentValues.addParams("op", "fetchCondition");

        ProgressDialogHelper.showProgress(this);
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the fragment transactions must happen.
        addSubscription(ApiClient.getInstance().getApiService().getItemSearchCondition("search/item_search_condition.html",
                ApiClient.buildParams(activity, currentValues.getmParams())).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultSubscriber<NewFiltrateConditionPOJO>(activity) {
                    @Override
                    public void onSuccess(GsonResult<NewFiltrateConditionPOJO> result) {
                        super.onSuccess(result);
                        ProgressDialogHelper.dismissProgress(activity);
                        // Once onSaveInstanceState has run, responses are ignored so that no
                        // fragment transaction is attempted on saved state; onRestart clears the
                        // flag and fetches again.
                        if (!stateSaved) {
                            // A null fragments list means this is the first successful response;
                            // every later one only refreshes the existing fragments.
                            if (fragments == null) {
                                //初次加载时
                                buildFilterViews(result.getModel());
                            } else {
                                //重设时更新各分类筛选条件
                                updateFilterViews(result.getModel());
                            }
                        }
                    }

                    @Override
                    public void onFailure(GsonResult<NewFiltrateConditionPOJO> result) {
                        // A failure only closes the progress dialog, so the tabs keep whatever
                        // state they had.
                        ProgressDialogHelper.dismissProgress(activity);
                    }
                }));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Set before the state is written so that any response arriving after this point skips its
        // fragment work.
        stateSaved = true;
        outState.putSerializable("origin", originValues);
        outState.putSerializable("current", currentValues);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores both value objects from the keys written in onSaveInstanceState.
        originValues = (ScreenValues) savedInstanceState.get("origin");
        currentValues = (ScreenValues) savedInstanceState.get("current");
    }

    @Override
    protected void onRestart() {
        // The flag is cleared before fetching again, so the new response can update the fragments.
        stateSaved = false;
        fetchConditions();
        super.onRestart();
    }

    /**
     * 更新各分类筛选条件
     *
     * @param model 各类型填充数据
     */
    private void updateFilterViews(NewFiltrateConditionPOJO model) {
        ArrayList<ScreenShopPOJO> shopList = model.getShopList();
        // The shop tab is shown only for a non-empty shop list when theme 3 is not preset;
        // categories and brands below follow the same rule with themes 1 and 2.
        if (!CollectionUtils.isCollectionEmpty(shopList) && mainly != 3) {
            shopTab.setVisibility(View.VISIBLE);
            // A fragment not yet attached gets its arguments replaced, so it reads the new list
            // when it is first added; the update call below runs either way.
            if (!shopFragment.isAdded()) {
                Bundle args = new Bundle();
                args.putParcelableArrayList("list", shopList);
                shopFragment.setArguments(args);
            }
            shopFragment.updateShopKeys(shopList);
        } else {
            shopTab.setVisibility(View.GONE);
        }

        ArrayList<ScreenCategoryPOJO> categoryList = model.getCategoryList();
        if (!CollectionUtils.isCollectionEmpty(categoryList) && mainly != 1) {
            typeTab.setVisibility(View.VISIBLE);
            if (!typeFragment.isAdded()) {
                Bundle args = new Bundle();
                args.putParcelableArrayList("list", categoryList);
                typeFragment.setArguments(args);
            }
            typeFragment.setCategories(categoryList);
        } else {
            typeTab.setVisibility(View.GONE);
        }

        ArrayList<ScreenBrandPOJO> brandList = model.getBrandList();
        if (!CollectionUtils.isCollectionEmpty(brandList) && mainly != 2) {
            brandTab.setVisibility(View.VISIBLE);
            if (!brandFragment.isAdded()) {
                Bundle args = new Bundle();
                args.putParcelableArrayList("list", brandList);
                brandFragment.setArguments(args);
            }
            brandFragment.updateBrands(brandList);
        } else {
            brandTab.setVisibility(View.GONE);
        }

        ArrayList<ScreenSexPOJO> sexList = model.getSexList();
        // Sex and price tabs depend only on whether their list is empty and are not affected by
        // mainly.
        if (CollectionUtils.isCollectionEmpty(sexList)) {
            sexTab.setVisibility(View.GONE);
        } else {
            sexTab.setVisibility(View.VISIBLE);
            if (!sexFragment.isAdded()) {
                Bundle args = new Bundle();
                args.putParcelableArrayList("list", sexList);
                sexFragment.setArguments(args);
            }
            sexFragment.updateSexList(sexList);
        }

        ArrayList<ScreenPricePOJO> priceList = model.getPriceList();
        if (CollectionUtils.isCollectionEmpty(priceList)) {
            priceTab.setVisibility(View.GONE);
        } else {
            priceTab.setVisibility(View.VISIBLE);
            if (!priceFragment.isAdded()) {
                Bundle args = new Bundle();
                args.putParcelableArrayList("list", priceList);
                priceFragment.setArguments(args);
            }
            priceFragment.updatePrices(priceList);
        }

        ArrayList<String> euSizeList = model.getEuSizeList();
        ArrayList<String> usSizeList = model.getUsSizeList();
        // The size tab stays hidden only when both the EU and US lists are empty; one non-empty
        // list is enough to show it.
        if (CollectionUtils.isCollectionEmpty(euSizeList) && CollectionUtils.isCollectionEmpty(usSizeList)) {
            sizeTab.setVisibility(View.GONE);
        } else {
            sizeTab.setVisibility(View.VISIBLE);
            // If the first response carried no sizes, the size fragment is created now and
            // appended at index 5, matching sizeTab's position in tabViews.
            if (null == sizeFragment) {
                sizeFragment = new ScreenSizeFragment();
                sizeFragment.setScreenValues(currentValues);
                Bundle args = new Bundle();
                args.putStringArrayList("euSizeList", euSizeList);
                args.putStringArrayList("usSizeList", usSizeList);
                sizeFragment.setArguments(args);
                fragments.add(sizeFragment);
            } else {
                if (!sizeFragment.isAdded()) {
                    Bundle args = new Bundle();
                    args.putStringArrayList("euSizeList", euSizeList);
                    args.putStringArrayList("usSizeList", usSizeList);
                    sizeFragment.setArguments(args);
                }

                // Only non-empty lists get an entry, each keyed by its display label ("欧码（中国码)"
                // for EU/Chinese sizes, "美码" for US sizes); with only usSizeList filled, the map
                // holds one entry.
                Map<String, List<String>> list = new ArrayMap<>();
                if (!CollectionUtils.isCollectionEmpty(euSizeList)) {
                    list.put("欧码（中国码)", euSizeList);
                }
                if (!CollectionUtils.isCollectionEmpty(usSizeList)) {
                    list.put("美码", usSizeList);
                }
                sizeFragment.setSizeGroups(list);
            }
        }
    }

    /**
     * 根据筛选条件筹建Fragment
     *
     * @param model 各类型填充数据
     */
    private void buildFilterViews(NewFiltrateConditionPOJO model) {
        // Each fragment is appended in tab order right after it is created, so its index in
        // fragments equals its tab's index in tabViews.
        fragments = new ArrayList<>();

        ArrayList<ScreenShopPOJO> shopList = model.getShopList();
        // The first five fragments are always created and added to the list, even when their lists
        // are empty; only their tabs are hidden.
        shopFragment = new ScreenShopFragment();
        shopFragment.setScreenValues(currentValues);
        Bundle shopArgs = new Bundle();
        shopArgs.putParcelableArrayList("list", shopList);
        shopFragment.setArguments(shopArgs);
        fragments.add(shopFragment);

        // Tab visibility here follows the same rules as updateFilterViews, including the mainly
        // checks.
        if (!CollectionUtils.isCollectionEmpty(shopList) && mainly != 3) {
            shopTab.setVisibility(View.VISIBLE);
        } else {
            shopTab.setVisibility(View.GONE);
        }

        ArrayList<ScreenCategoryPOJO> categoryList = model.getCategoryList();
        typeFragment = new ScreenTypeFragment();
        typeFragment.setScreenValues(currentValues);
        Bundle typeArgs = new Bundle();
        typeArgs.putParcelableArrayList("list", categoryList);
        typeFragment.setArguments(typeArgs);
        fragments.add(typeFragment);

        if (!CollectionUtils.isCollectionEmpty(categoryList) && mainly != 1) {
            typeTab.setVisibility(View.VISIBLE);
        } else {
            typeTab.setVisibility(View.GONE);
        }

        ArrayList<ScreenBrandPOJO> brandList = model.getBrandList();
        brandFragment = new ScreenBrandFragment();
        brandFragment.setScreenValues(currentValues);
        Bundle brandArgs = new Bundle();
        brandArgs.putParcelableArrayList("list", brandList);
        brandFragment.setArguments(brandArgs);
        fragments.add(brandFragment);

        if (!CollectionUtils.isCollectionEmpty(brandList) && mainly != 2) {
            brandTab.setVisibility(View.VISIBLE);
        } else {
            brandTab.setVisibility(View.GONE);
        }

        ArrayList<ScreenSexPOJO> sexList = model.getSexList();
        sexFragment = new ScreenSexFragment();
        sexFragment.setScreenValues(currentValues);
        Bundle sexArgs = new Bundle();
        sexArgs.putParcelableArrayList("list", sexList);
        sexFragment.setArguments(sexArgs);
        fragments.add(sexFragment);

        if (CollectionUtils.isCollectionEmpty(sexList)) {
            sexTab.setVisibility(View.GONE);
        } else {
            sexTab.setVisibility(View.VISIBLE);
        }

        ArrayList<ScreenPricePOJO> priceList = model.getPriceList();
        priceFragment = new ScreenPriceFragment();
        priceFragment.setScreenValues(currentValues);
        Bundle priceArgs = new Bundle();
        priceArgs.putParcelableArrayList("list", priceList);
        priceFragment.setArguments(priceArgs);
        fragments.add(priceFragment);

        if (CollectionUtils.isCollectionEmpty(priceList)) {
            priceTab.setVisibility(View.GONE);
        } else {
            priceTab.setVisibility(View.VISIBLE);
        }

        //SizeFragment初始判断
        if (CollectionUtils.isCollectionEmpty(model.getEuSizeList()) && CollectionUtils.isCollectionEmpty(model.getUsSizeList())) {
            // Without any sizes, no size fragment is created, and fragments holds only five
            // entries.
            sizeTab.setVisibility(View.GONE);
        } else {
            sizeTab.setVisibility(View.VISIBLE);
            // Created only when the response has sizes, becoming entry 5 of fragments.
            sizeFragment = new ScreenSizeFragment();
            sizeFragment.setScreenValues(currentValues);
            Bundle sizeArgs = new Bundle();
            sizeArgs.putStringArrayList("euSizeList", model.getEuSizeList());
            sizeArgs.putStringArrayList("usSizeList", model.getUsSizeList());
            sizeFragment.setArguments(sizeArgs);
            fragments.add(sizeFragment);
        }

        // A received fragmentId may point at the size tab that this load did not create.
        if (currentValues.getFragmentId() >= fragments.size()) {
            // For example, a received fragmentId of 5 with no sizes in this response gives 5 >= 5,
            // so the selection falls back to 0 (shop).
            currentValues.setFragmentId(0);
        }

        // With the shop tab hidden, switchFragment moves the selection to category (1), so the
        // replace below shows that fragment and not the hidden shop one.
        if (mainly == 3) {
            //商城标签被隐藏，将fragmentId设为1
            switchFragment(1);
        }

        // Puts the selected fragment into the container; commitAllowingStateLoss does not throw if
        // the state has already been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.screen_framelayout, fragments.get(currentValues.getFragmentId())).commitAllowingStateLoss();
        // The selected tab is shown with a white background; switchFragment turns the old one grey
        // again.
        tabViews.get(currentValues.getFragmentId()).setBackgroundColor(ResourceUtil.getColor(R.color.standard_white));
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()){
            // Tab ids map to fixed fragment indexes 0 to 5. The size tab (index 5) can only be
            // clicked while it is visible, which is when size lists were received and its fragment
            // exists.
            case R.id.screen_title_left:
                //点x关闭，不传回值。
                finish();
                break;
            // Reset refills currentValues from originValues and then reloads the conditions;
            // because fragments already exist, the response goes to updateFilterViews.
            case R.id.screen_title_right:
                //点重置消除所有选项，并重新调接口刷新条件
                restoreValues();
                fetchConditions();
                break;
            case R.id.text_shop:
                //商城
                switchFragment(0);
                break;
            case R.id.text_type:
                //分类
                switchFragment(1);
                break;
            case R.id.text_brand:
                //品牌
                switchFragment(2);
                break;
            case R.id.text_sex:
                //性别
                switchFragment(3);
                break;
            case R.id.text_price:
                //价格
                switchFragment(4);
                break;
            case R.id.text_size:
                //尺码
                switchFragment(5);
                break;
            // Confirm returns currentValues to the caller.
            case R.id.screen_sure:
                //确定后传回当前筛选值
                sendResult();
                break;
        }
    }

    /**
     * 切换上方分类Fragment
     */
    private void switchFragment(int index) {
        // Returns early before the first response has built the fragments, and also when the tab
        // tapped is already selected.
        if (fragments == null || currentValues.getFragmentId() == index) return;
        // Both lookups use indexes in tabViews order, which match fragments as described above.
        Fragment lastFragment = fragments.get(currentValues.getFragmentId());
        Fragment currentFragment = fragments.get(index);
        // 隐藏当前的Fragment
        tabViews.get(currentValues.getFragmentId()).setBackgroundColor(ResourceUtil.getColor(R.color.background_grey));
        // The old tab turns grey and the new one white, so only the selected tab is highlighted.
        tabViews.get(index).setBackgroundColor(ResourceUtil.getColor(R.color.standard_white));
        // Fragments that were shown before stay added but hidden, so switching back shows the same
        // instance instead of adding it a second time.
        if (currentFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(lastFragment).show(currentFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().hide(lastFragment).add(R.id.screen_framelayout, currentFragment).commit();
        }
        // Updated last so the lookups above still find the previous selection through
        // getFragmentId.
        currentValues.setFragmentId(index);
    }

    /**
     * 点击'重置'时执行
     */
    private void restoreValues() {
        // The selected tab is saved before copyValues and restored afterwards, so Reset clears the
        // selections but stays on the current tab.
        int fragmentId = currentValues.getFragmentId();
        // Refills the existing currentValues object instead of replacing it, so it is still the
        // object that was handed to the fragments through setScreenValues.
        currentValues.copyValues(originValues);
        currentValues.setFragmentId(fragmentId);
    }

    /**
     * Intent传递当前ScreenValues，并结束Activity
     */
    public void sendResult() {
        // The caller gets currentValues under the "ScreenValues" key, the same key used for the
        // incoming extra.
        Intent data = new Intent();
        setResult(Activity.RESULT_OK, data);
        data.putExtra("ScreenValues", currentValues);
        finish();
    }

    /**
     * 关闭键盘
     */
    public void hideKeyboard() {
        // Acts only when some view has focus and is attached to a window; HIDE_NOT_ALWAYS leaves
        // the keyboard open if the user opened it explicitly.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            inputMethodManager2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Calls applyPriceFilter on priceFragment, so this must only run after
            // buildFilterViews has created it.
            priceFragment.applyPriceFilter();
        }
    }
}
