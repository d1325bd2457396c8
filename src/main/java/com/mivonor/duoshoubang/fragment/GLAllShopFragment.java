/*
 * Shows every shop as one flat list with sticky section headers and a letter bar for jumping.
 * newInstance puts the grouped shop lists into the fragment arguments. initView reads them back,
 * wires the list, the letter bar and a scroll listener, then calls bindShopList. bindShopList
 * flattens the groups into the adapter and builds letterIndexMap from each key to its first
 * adapter position. That map links the two controls: touching a letter scrolls the list, and
 * scrolling marks the first visible shop's key on the bar. Tapping a shop opens a result screen
 * with its mask key.
 */
package com.mivonor.duoshoubang.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.GLAllShopAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.listener.StringCallback;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.ShopIndexInnerPOJO;
import com.mivonor.duoshoubang.pojo.ShopIndexListPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.mivonor.duoshoubang.ultimaterecyclerview.uiUtils.PositionHelperUtil;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.HorizontalEnLetterView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 类描述：all_shop_fragment界面显示
 */
public class GLAllShopFragment extends BaseFragment implements OnItemClickListener {
    /*列出所有店铺*/
    //UI对象
    private View mView = null;
    /**
     * Displays the keys gathered in letterIndexMap, scrolls the list on touch and is updated by
     * the scroll listener.
     */
    private HorizontalEnLetterView letterBar;
    /**
     * Single list of all shops from every group, flattened in order.
     */
    private UltimateRecyclerView mRecyclerView;
    //数据对象
    private GLAllShopAdapter shopAdapter = null;
    //Map对象
    private LinkedHashMap<String, Integer> letterIndexMap = null;
    //数据集合
    private List<ShopIndexListPOJO> shopIndexList = null;

    /**
     * Takes an ArrayList so the Bundle can hold it as a Serializable under "param-value", the same
     * key readArguments reads.
     */
    public static GLAllShopFragment newInstance(ArrayList<ShopIndexListPOJO> shopIndexList) {
        Bundle args = new Bundle();
        args.putSerializable("param-value", shopIndexList);
        GLAllShopFragment fragment = new GLAllShopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_recycleview;
    }

    /**
     * mView must be assigned before the no-argument initView runs its view lookups. readArguments
     * must come before it too, since bindShopList at its end uses shopIndexList.
     */
    @Override
    public void initView(View view) {
        mView = view;
        readArguments();
        initView();
    }

    /**
     * With no arguments shopIndexList stays null and bindShopList adds nothing.
     */
    protected void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            shopIndexList = (List<ShopIndexListPOJO>)args.getSerializable("param-value");
        }
    }

    protected void initView() {
        mRecyclerView = (UltimateRecyclerView) ResourceUtil.findViewByIdSafe(this.mView, R.id.sticky_list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        //设置Adapter
        shopAdapter = new GLAllShopAdapter(mActivity, null, this);
        mRecyclerView.setAdapter(shopAdapter);
        // 设置A-Z选择控件
        letterBar = (HorizontalEnLetterView) ResourceUtil.findViewByIdSafe(this.mView, R.id.letter_bar);
        TextView character = (TextView) ResourceUtil.findViewByIdSafe(this.mView, R.id.character);
        letterBar.setTextView(character);
        // Maps the touched letter to the first shop position with that key. For example, with
        // {A=0, C=4}, touching C scrolls to 4, and letters with no entry are ignored.
        letterBar.setOnTouchingLetterChangedListener(new StringCallback() {
            @Override
            public void onStringResult(String letter) {
                if (letterIndexMap != null && letterIndexMap.size() > 0) {
                    Integer brandIndex = letterIndexMap.get(letter);
                    if (brandIndex != null) {
                        mRecyclerView.scrollVerticallyToPosition(brandIndex);
                    }
                }
            }
        });
        //页面滚动时，监听输出页面其实位置的数据
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reads the key of the shop at the first visible position and highlights it on the
                // bar. It waits until letterIndexMap has entries and skips positions the adapter
                // has no item for.
                int firstItemPosition = PositionHelperUtil.of(recyclerView).findFirstVisibleItemPosition();
                if (letterIndexMap != null && letterIndexMap.size() > 0) {
                    ShopIndexInnerPOJO indexInnerPOJO = shopAdapter.getItem(firstItemPosition);
                    if (indexInnerPOJO != null) {
                        letterBar.setChoose(indexInnerPOJO.getKey());
                    }
                }
            }
        });
        //设置数据
        bindShopList();
    }

    /**
     * 获取分类店铺列表
     */
    private void bindShopList() {
        // Groups are concatenated in order, and null or empty groups are skipped. For example,
        // groups of 1, 0 and 4 shops give 5 items.
        if (this.shopAdapter != null && !CollectionUtils.isCollectionEmpty(shopIndexList)) {
            List<ShopIndexInnerPOJO> innerPOJOList = new ArrayList<ShopIndexInnerPOJO>();
            for (ShopIndexListPOJO shopInnerList : shopIndexList) {
                if (shopInnerList != null && !CollectionUtils.isCollectionEmpty(shopInnerList.getInnerPOJOs())) {
                    innerPOJOList.addAll(shopInnerList.getInnerPOJOs());
                }
            }
            shopAdapter.clear();
            //设置新数据
            shopAdapter.setData(innerPOJOList);
            shopAdapter.notifyDataSetChanged();
            //增加HeaderView
            StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(shopAdapter);
            mRecyclerView.addItemDecoration(decoration);
            mRecyclerView.setAdapter(shopAdapter);
            if (letterIndexMap == null) {
                letterIndexMap = new LinkedHashMap<String, Integer>();
            }
            // Keeps the start position of each run of equal keys. For example, keys B,B,D,D give
            // {B=0, D=2}. Null items are skipped without changing preKey, and a key that comes
            // back later overwrites its position but keeps its original place in the map's order.
            String preKey = "";
            letterIndexMap.clear();
            int count = shopAdapter.getAdapterItemCount();
            for (int ix = 0; ix < count; ix++) {
                String currentKey = "";
                ShopIndexInnerPOJO shopIndexInnerPOJO = shopAdapter
                        .getItem(ix);
                if (shopIndexInnerPOJO == null)
                    continue;
                currentKey = shopIndexInnerPOJO.getKey();
                if (!currentKey.equals(preKey)) {
                    letterIndexMap.put(currentKey, ix);
                }
                preKey = currentKey;
            }
            //设置字母索引
            letterBar.setLetters(letterIndexMap.keySet().toArray(new String[0]));
        }
    }

    /**
     * Opens a result screen with the tapped shop's mask key and page data built from a fixed
     * string with refer value 6.
     */
    @Override
    public void onClickItem(int position, View view) {
        ShopIndexInnerPOJO indexInnerPOJO = shopAdapter.getItem(position);
        GLViewPageDataModel pageData = new GLViewPageDataModel("\u5206\u7c7b\u641c\u7d22\u9875");
        pageData.setPageRefer(6);
        ActivityNavigator.openHaiTaoWithMask(mActivity, indexInnerPOJO.getMaskKey(), pageData);
    }
}
