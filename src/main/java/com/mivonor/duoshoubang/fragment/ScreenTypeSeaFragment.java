/*
 * Shows filter categories in a list with sticky headers for ActiveDetailNewActivity, inside a
 * panel with back, reset and confirm controls. Categories come from the "list" argument at setup
 * and later from setCategories, with no extra all entry. Tapping a row stores its IDs and a
 * display name in the shared ScreenValues, redraws, asks the activity to request filter conditions
 * and logs an analytics event. Reset clears the category and makes the same request. Back and
 * confirm only hide the activity's allLayout. setScreenValues must be called before setup, because
 * the adapter and the click code read it.
 */
package com.mivonor.duoshoubang.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.ActiveDetailNewActivity;
import com.mivonor.duoshoubang.adapter.CategoryIndexNewAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.helper.ScreenValues;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.ScreenCategoryPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.EventConstants;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

public class ScreenTypeSeaFragment extends BaseFragment implements OnItemClickListener {

    private boolean ready = false;
    private CategoryIndexNewAdapter categoryAdapter;
    private UltimateRecyclerView mRecyclerView;
    private List<ScreenCategoryPOJO> categories;
    private ScreenValues screenValues;
    private View view;

    private ImageView backImage;
    private TextView titleView;
    private TextView resetView;
    private TextView sureView;
    private LinearLayout topLayout;
    /**
     * Cached in initView(View) so the click handler can reach allLayout.
     */
    private ActiveDetailNewActivity activity;


    @Override
    public int getLayoutId() {
        return R.layout.item_brand_and_shop_layout_new;
    }

    @Override
    public void initView(View inflate) {
        view = inflate;
        categories = new ArrayList<>();
        activity = (ActiveDetailNewActivity) getActivity();

        initData();
        initView();
        // ready is raised after the adapter exists, so a setCategories call made before then only
        // fills the list.
        ready = true;

    }

    /**
     * Replaces all rows with the given list; positions map directly onto categories, because no
     * all entry is added.
     */
    public void setCategories(List<ScreenCategoryPOJO> infos) {
        if (categories == null) {
            categories = new ArrayList<>();
        }
        categories.clear();
        categories.addAll(infos);
        if (ready) {
            categoryAdapter.setData(categories);
        }

    }

    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }

    protected void initData() {
        // The "list" argument must be present: addAll on a null list throws.
        ArrayList<ScreenCategoryPOJO> list = getArguments().getParcelableArrayList("list");
        categories.addAll(list);
    }

    protected void initView() {
        categoryAdapter = new CategoryIndexNewAdapter(mActivity, this);
        categoryAdapter.setData(categories);
        categoryAdapter.setScreenValues(screenValues);
        backImage = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.img_back);
        titleView = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tv_title);
        resetView = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tv_reset);
        sureView = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tv_sure);
        topLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(view, R.id.ll_top);
        titleView.setText("所有分类");


        mRecyclerView = (UltimateRecyclerView) ResourceUtil.findViewByIdSafe(view, R.id.urvList);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(categoryAdapter);
        mRecyclerView.addItemDecoration(headersDecor);

        mRecyclerView.setAdapter(categoryAdapter);
        // All five views report to onNoFastClick; the top bar and title reach only its default
        // branch.
        ClickUtil.setOnNoFastClickListener(backImage, this);
        ClickUtil.setOnNoFastClickListener(resetView, this);
        ClickUtil.setOnNoFastClickListener(sureView, this);
        ClickUtil.setOnNoFastClickListener(topLayout, this);
        ClickUtil.setOnNoFastClickListener(titleView, this);
    }

    @Override
    public void onClickItem(int position, View view) {
        // Any position, including 0, is treated as a real category.
        ScreenCategoryPOJO screenCategoryPOJO = (ScreenCategoryPOJO) categoryAdapter.getItem(position);
        screenValues.setCateInfo(screenCategoryPOJO.getFirstCateId(), screenCategoryPOJO.getSecondCateId());
        String strName;
        // A second ID of 0 marks a first-level-only choice, so the first-level name is shown. For
        // example, IDs (3, 0) use getFirstCateName, while (3, 17) use getSecondCateName.
        if (screenValues.getSecondId() == 0) {
            strName = screenCategoryPOJO.getFirstCateName();
        } else {
            strName = screenCategoryPOJO.getSecondCateName();
        }
        screenValues.setTypeName(strName);
        // Redraws the list so the marks match the new selection before the activity reloads its
        // conditions.
        categoryAdapter.notifyDataSetChanged();
        ((ActiveDetailNewActivity) mActivity).requestFilterConditions();
        EventConstants.onEventWithParam(DeviceConfig.context, "Screen", "Category", strName);
    }

    //重置所有分类
    private void resetCategory() {
        // Reached only from the reset button. It clears the IDs and the name, redraws, and logs
        // "全部" as the category.
        screenValues.removeCateInfo();
        screenValues.setTypeName("");
        categoryAdapter.notifyDataSetChanged();
        ((ActiveDetailNewActivity) mActivity).requestFilterConditions();
        EventConstants.onEventWithParam(mActivity, "Screen", "Category", "全部");
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Back and confirm both just hide the panel; the current selection stays in
                // screenValues.
                activity.allLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_reset:
                resetCategory();
                break;
            case R.id.tv_sure:
                activity.allLayout.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }
}
