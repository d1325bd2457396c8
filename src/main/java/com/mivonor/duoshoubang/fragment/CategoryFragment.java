/*
 * Shows a category browser made of two lists: a vertical list of top-level groups and a
 * three-column staggered grid of the chosen group's sub-categories. initView builds both lists and
 * their adapters. updateFirstCategories fills the group list and selects its first entry. A tap on
 * a group goes through FirstCategoryClickListener into showSecondCategories, which swaps the grid
 * contents. A tap on a grid entry opens a result screen through ActivityNavigator with a mask key.
 * If initView has not run, the adapters are null and updateFirstCategories changes nothing.
 */
package com.mivonor.duoshoubang.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.GLFirstCategoryAdapter;
import com.mivonor.duoshoubang.adapter.SecondCategoryAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.AggregationCategoriesPOJO;
import com.mivonor.duoshoubang.pojo.CategoryPOJO;
import com.mivonor.duoshoubang.pojo.ChildCategoryPOJO;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.ultimaterecyclerview.GLStaggeredSpacesItemDecoration;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.List;

/**
 * 分类频道
 *
 */

public class CategoryFragment extends BaseFragment implements OnItemClickListener {

    /**
     * Grid of the sub-categories of the selected group, fed by secondCategoryAdapter; isEmpty also
     * inspects it.
     */
    private UltimateRecyclerView secondCategoryList = null;

    /**
     * Vertical list of top-level groups, fed by firstCategoryAdapter.
     */
    private UltimateRecyclerView firstCategoryList = null;

    /**
     * Starts without data. updateFirstCategories fills it, and FirstCategoryClickListener stores
     * the tapped position in it.
     */
    private GLFirstCategoryAdapter firstCategoryAdapter = null;
    private SecondCategoryAdapter secondCategoryAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    public void initView(View view) {
        firstCategoryList = (UltimateRecyclerView) ResourceUtil.findViewByIdSafe(view, R.id.rlFirstCategory);
        secondCategoryList = (UltimateRecyclerView) ResourceUtil.findViewByIdSafe(view, R.id.rlSecondCategory);

        firstCategoryList.setHasFixedSize(true);
        firstCategoryList.setSaveEnabled(true);
        firstCategoryList.setClipToPadding(false);
        secondCategoryList.setHasFixedSize(true);
        secondCategoryList.setSaveEnabled(true);
        secondCategoryList.setClipToPadding(false);

        // The group adapter reports taps to the inner FirstCategoryClickListener. This fragment's
        // own onClickItem is wired only to the grid adapter below, so it handles grid taps.
        firstCategoryAdapter = new GLFirstCategoryAdapter(mActivity, null, new FirstCategoryClickListener());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        firstCategoryList.setLayoutManager(layoutManager);
        firstCategoryList.setAdapter(firstCategoryAdapter);

        secondCategoryAdapter = new SecondCategoryAdapter(mActivity, this);
        // Three columns stacked vertically, so grid entries of different heights pack column by
        // column.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);
        secondCategoryList.setLayoutManager(manager);
        secondCategoryList.setAdapter(secondCategoryAdapter);
        // 设置item之间的间隔
        GLStaggeredSpacesItemDecoration decoration = new GLStaggeredSpacesItemDecoration(10, 5);
        secondCategoryList.addItemDecoration(decoration);
    }

    /**
     * Replaces the group list and then shows the grid for the group at position 0. When
     * CollectionUtils reports the input empty, neither list changes.
     */
    public void updateFirstCategories(List<AggregationCategoriesPOJO> firstCategories) {
        if (!CollectionUtils.isCollectionEmpty(firstCategories)) {
            AggregationCategoriesPOJO selectedCategory = null;
            if (firstCategoryAdapter != null) {
                firstCategoryAdapter.clear();
                firstCategoryAdapter.addItems(firstCategories);
                firstCategoryAdapter.notifyDataSetChanged();

                // Position 0 is the default selection, so after each refresh the grid matches the
                // first group, whatever was selected before.
                selectedCategory = firstCategoryAdapter.getItem(0);
            }
            showSecondCategories(selectedCategory);
        }
    }

    /**
     * A null selection leaves the grid as it is. The grid scrolls to position 0 both before the
     * old items are cleared and after the new ones are announced, so a new group always starts at
     * the top.
     */
    private void showSecondCategories(AggregationCategoriesPOJO selectedCategory) {
        if (selectedCategory != null) {
            List<CategoryPOJO> shownSecondCategories = selectedCategory.getCategories();
            if (secondCategoryAdapter != null) {
                secondCategoryList.scrollVerticallyToPosition(0);
                secondCategoryAdapter.clear();
                secondCategoryAdapter.setCategories(shownSecondCategories);
                secondCategoryAdapter.notifyDataSetChanged();
                secondCategoryList.scrollVerticallyToPosition(0);
            }
        }
    }

    /**
     * Reads the grid item at the tapped position and branches on which view was tapped. On
     * category_item it uses the item's child category mask key and does nothing when that child is
     * null. On category_layout it uses the item's own maskKey. Both branches pass page data built
     * from the same fixed string with refer value 4.
     */
    @Override
    public void onClickItem(int position, View view) {
        // Grid adapter items are SecondCategoryAdapter.CategoryItem instances, which carry either
        // a childCategory or a maskKey for the two tap targets below.
        SecondCategoryAdapter.CategoryItem item = (SecondCategoryAdapter.CategoryItem) secondCategoryAdapter.getItem(position);
        GLViewPageDataModel pageData;
        pageData = new GLViewPageDataModel("\u5206\u7c7b\u641c\u7d22\u9875");
        pageData.setPageRefer(4);
        switch (view.getId()) {
            case R.id.category_item:
                ChildCategoryPOJO childCategory = item.childCategory;
                if (childCategory != null) {
                    String maskKey = childCategory.getMaskKey();
                    ActivityNavigator.openHaiTaoWithMask(mActivity, maskKey, pageData);
                }
                break;
            case R.id.category_layout:
                String maskKey = item.maskKey;
                ActivityNavigator.openHaiTaoWithMask(mActivity, maskKey, pageData);
                break;
        }
    }

    /**
     * Handles taps in the group list. It stores the tapped position in the group adapter before
     * refilling the grid with that group's sub-categories.
     */
    private class FirstCategoryClickListener implements OnItemClickListener {

        @Override
        public void onClickItem(int position, View view) {
            AggregationCategoriesPOJO selectedCategory = firstCategoryAdapter.getItem(position);
            firstCategoryAdapter.setCurrentPosition(position);
            showSecondCategories(selectedCategory);
        }

    }

    /**
     * True when either list is missing or has no child views attached. This counts laid-out views,
     * not adapter items, so it can report empty before the first layout even when data is set.
     */
    public boolean isEmpty() {
        return this.firstCategoryList == null || this.firstCategoryList.getChildCount() == 0
                || this.secondCategoryList == null || this.secondCategoryList.getChildCount() == 0;
    }

    /**
     * Left empty: data is pushed in through updateFirstCategories rather than loaded here.
     */
    @Override
    public void lazyLoad() {

    }

}
