/*
 * Shows shop groups in a vertical staggered grid with four columns and handles taps that the
 * adapter passes back. updateShops replaces the adapter's content and stores the shop index list.
 * Whether that list is empty decides the adapter's shortcut entrance, and the list itself is later
 * sent to the all-category screen. A tap on the all-category view opens AllShopActivity with a
 * copy of the list. A tap on a brand or shop logo opens the shop through ActivityNavigator by its
 * mask key.
 */
package com.mivonor.duoshoubang.fragment;

import android.content.Intent;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.AllShopActivity;
import com.mivonor.duoshoubang.adapter.GLCategoryShopAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.listener.OnChildClickListener;
import com.mivonor.duoshoubang.pojo.AggregationShopsPOJO;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.ShopIndexListPOJO;
import com.mivonor.duoshoubang.pojo.SimpleShoplistPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.GLDividerGridItemDecoration;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-分类-店铺列表页的fragment
 */
public class GLShopFragment extends BaseFragment implements OnChildClickListener {
    private UltimateRecyclerView urvList = null;
    private StaggeredGridLayoutManager layoutManager = null;
    GLCategoryShopAdapter adapter = null;
    private List<ShopIndexListPOJO> shopIndexList = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_caterogy_layout;
    }

    @Override
    public void initView(View mView) {
        urvList = (UltimateRecyclerView)ResourceUtil.findViewByIdSafe(mView,R.id.urvList);

        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        // The adapter starts with no shops and reports taps to this fragment through both click
        // callbacks.
        adapter = new GLCategoryShopAdapter(mActivity, null,this);
        // The grid has four spans, laid out top to bottom.
        layoutManager = new StaggeredGridLayoutManager(4,StaggeredGridLayoutManager.VERTICAL);
        urvList.setLayoutManager(layoutManager);
        urvList.setAdapter(adapter);

        GLDividerGridItemDecoration glItemDecoration = new GLDividerGridItemDecoration(mActivity);
        urvList.addItemDecoration(glItemDecoration);
    }

    /**
     * 更新店铺数据
     */
    public void updateShops(List<AggregationShopsPOJO> adGroups, List<ShopIndexListPOJO> shopIndexList) {
        this.shopIndexList = shopIndexList;
        // A non-empty index list tells the adapter to add the shortcut entrance ahead of the shop
        // groups.
        boolean hasShortcutEntrance = !CollectionUtils.isCollectionEmpty(this.shopIndexList);;
        // Calls made before initView change no rows, but they still store the index list.
        if (adapter != null){
            adapter.clear();
            adapter.addShops(adGroups,hasShortcutEntrance);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 滚动到列表顶部
     */
    public void scrollToTop() {
        if (urvList != null) {
            urvList.scrollToPosition(0);
        }
    }

    @Override
    public void onClickItem(int pos, View v) {

        switch (v.getId()){
            case R.id.llAllCategory:
                // The list is copied into an ArrayList so it can travel as a Serializable extra.
                // This relies on updateShops having stored a non-null list first, because addAll
                // of null throws.
                ArrayList<ShopIndexListPOJO> shopData = new ArrayList<>();
                shopData.addAll(shopIndexList);
                Intent intent = new Intent(mActivity,AllShopActivity.class);
                intent.putExtra("param-value",shopData);
                mActivity.startActivity(intent);
                break;
        }
    }

    @Override
    public void onChildClick(int pos, int type, View v) {
        // The shop is looked up by position and type before the view id is checked, and it may be
        // null, so only a found shop is opened.
        SimpleShoplistPOJO shopPOJO = adapter.getShopAt(pos, type);
        switch (v.getId()){
            case R.id.llBrandAndShopLogo://品牌和店铺
            case R.id.ivBrandAndShopLogo://品牌和店铺

                if (shopPOJO !=null) {
                    GLViewPageDataModel dataModel = new GLViewPageDataModel("分类搜索页");
                    dataModel.setPageRefer(6);

                    ActivityNavigator.openHaiTaoWithMask(mActivity, shopPOJO.getMaskKey(), dataModel);
                }
                break;
        }

    }

    /**
     * whether the content view is empty.
     *
     * @return if is empty, then return true
     */
    public boolean isEmpty() {
        // This counts the attached child views, not the adapter's items. It returns true before
        // initView, when urvList is still null.
        return urvList == null || urvList.getChildCount() == 0;
    }
}
