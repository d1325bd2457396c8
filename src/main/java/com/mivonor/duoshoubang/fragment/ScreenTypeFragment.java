/*
 * Shows filter categories in a list with sticky headers for FiltrateScreenActivity, with an extra
 * "全部" (all) entry pinned at position 0. Categories come from the "list" argument at setup and
 * later from setCategories, and both paths put the all entry first once it exists. Tapping a
 * category writes its IDs and a display name into the shared ScreenValues, asks the activity to
 * fetch conditions and logs an analytics event. Tapping position 0 clears the category instead.
 * setScreenValues must be called before setup, because the adapter and the click handling use it.
 */
package com.mivonor.duoshoubang.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.FiltrateScreenActivity;
import com.mivonor.duoshoubang.adapter.CategoryIndexAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.helper.ScreenValues;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.ScreenCategoryPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.mivonor.duoshoubang.util.EventConstants;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

public class ScreenTypeFragment extends BaseFragment implements OnItemClickListener {

    private boolean ready = false;
    private CategoryIndexAdapter categoryAdapter;
    private UltimateRecyclerView mRecyclerView;
    private List<ScreenCategoryPOJO> categories;
    private ScreenValues screenValues;

    /**
     * The pinned entry, with first category ID -1; it is created in initView(View) before initData
     * inserts it.
     */
    private ScreenCategoryPOJO allCategory;
    private View view;

    @Override
    public int getLayoutId() {
        return R.layout.item_brand_and_shop_layout;
    }

    @Override
    public void initView(View inflate) {
        view = inflate;
        categories= new ArrayList<>();
        allCategory = new ScreenCategoryPOJO();
        allCategory.setSecondCateName("全部");
        allCategory.setFirstCateId(-1);
        initData();
        initView();
        // ready is raised only after the adapter exists, so setCategories never touches a null
        // adapter.
        ready = true;

    }
    /**
     * Replaces the contents while keeping the all entry at index 0. If this is called before
     * setup, allCategory is still null and no all row is added.
     */
    public void setCategories(List<ScreenCategoryPOJO> infos) {
            if (categories == null) {
                categories = new ArrayList<>();
            }
            categories.clear();
            if (allCategory != null) {
                categories.add(0, allCategory);
            }
            categories.addAll(infos);
            if (ready) {
                categoryAdapter.setData(categories);
            }

    }

    public void setScreenValues(ScreenValues screenValues){
        this.screenValues = screenValues;
    }
    private void initData() {
        // The "list" argument must be present: addAll on a null list throws.
        ArrayList<ScreenCategoryPOJO> list = getArguments().getParcelableArrayList("list");
        categories.add(0,allCategory);
        categories.addAll(list);

    }

    private void initView() {
        categoryAdapter = new CategoryIndexAdapter(mActivity, this);
        categoryAdapter.setData(categories);
        categoryAdapter.setScreenValues(screenValues);
        mRecyclerView = (UltimateRecyclerView) ResourceUtil.findViewByIdSafe(view, R.id.urvList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(categoryAdapter);
        mRecyclerView.addItemDecoration(headersDecor);

        mRecyclerView.setAdapter(categoryAdapter);
    }

    @Override
    public void onClickItem(int position, View view) {
        // Position 0 is always the all entry, so only later positions carry real category IDs.
        if (position > 0) {
            ScreenCategoryPOJO screenCategoryPOJO = (ScreenCategoryPOJO) categoryAdapter.getItem(position);
            screenValues.setCateInfo(screenCategoryPOJO.getFirstCateId(),screenCategoryPOJO.getSecondCateId());
            String strName;
            // A second ID of 0 means only a first-level category is set, so the first-level name
            // is shown. For example, IDs (12, 0) use getFirstCateName.
            if(screenValues.getSecondId() == 0){
                strName = screenCategoryPOJO.getFirstCateName();
            }
            else {
                strName = screenCategoryPOJO.getSecondCateName();
            }
            screenValues.setTypeName(strName);
            ((FiltrateScreenActivity) mActivity).fetchConditions();
            EventConstants.onEventWithParam(DeviceConfig.context, "Screen", "Category", strName);
        } else {
            resetCategory();
        }
    }

    //重置所有分类
    private void resetCategory() {
        // Clears the IDs and the display name before redrawing, so the list no longer shows any
        // category as chosen.
        screenValues.removeCateInfo();
        screenValues.setTypeName("");
        categoryAdapter.notifyDataSetChanged();
        ((FiltrateScreenActivity) mActivity).fetchConditions();
        EventConstants.onEventWithParam(mActivity, "Screen", "Category", "全部");
    }
}
