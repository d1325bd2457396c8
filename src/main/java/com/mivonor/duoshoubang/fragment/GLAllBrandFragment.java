/*
 * Shows every brand as one flat list with sticky section headers and a letter bar for jumping.
 * newInstance stores the grouped brand lists as a serializable argument. initView reads that
 * argument back, sets up the list, the letter bar and a scroll listener, then calls bindBrandList.
 * bindBrandList flattens the groups into the adapter and builds letterIndexMap from each key to
 * the first adapter position that has it. The letter bar and the scroll listener share that map:
 * touching a letter scrolls to its position, and scrolling highlights the key of the first visible
 * brand. Tapping a brand opens a result screen with that brand's mask key.
 */
package com.mivonor.duoshoubang.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.GLAllBrandAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.listener.StringCallback;
import com.mivonor.duoshoubang.pojo.BrandIndexInnerPOJO;
import com.mivonor.duoshoubang.pojo.BrandIndexListPOJO;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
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
 * 类描述：all_brand_fragment界面显示
 */
public class GLAllBrandFragment extends BaseFragment implements OnItemClickListener {
    /*列出所有的品牌*/
    //UI对象
    private View mView = null;
    /**
     * Shows the keys collected in letterIndexMap; its touch callback drives scrolling and the
     * scroll listener drives its highlight.
     */
    private HorizontalEnLetterView letterBar;
    /**
     * Single flat list holding all brands from every group in order.
     */
    private UltimateRecyclerView mRecyclerView;
    //数据对象
    private GLAllBrandAdapter brandAdapter = null;
    //Map对象
    private LinkedHashMap<String, Integer> letterIndexMap = null;
    //数据集合
    private List<BrandIndexListPOJO> brandIndexList = null;

    /**
     * The list is taken as an ArrayList so it can go into the Bundle as a Serializable. The key
     * "param-value" must match the one readArguments reads.
     */
    public static GLAllBrandFragment newInstance(ArrayList<BrandIndexListPOJO> brandIndexList) {
        Bundle args = new Bundle();
        args.putSerializable("param-value", brandIndexList);
        GLAllBrandFragment fragment = new GLAllBrandFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_recycleview;
    }

    /**
     * Order matters here. mView must be set first because the no-argument initView looks up views
     * in it. readArguments must run before that method because its final bindBrandList call reads
     * brandIndexList.
     */
    @Override
    public void initView(View view) {
        mView = view;
        readArguments();
        initView();
    }

    /**
     * Without arguments brandIndexList stays null, and bindBrandList then leaves the list empty.
     */
    protected void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            brandIndexList = (List<BrandIndexListPOJO>)args.getSerializable("param-value");
        }
    }

    protected void initView() {
        mRecyclerView = (UltimateRecyclerView) ResourceUtil.findViewByIdSafe(this.mView, R.id.sticky_list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        //设置Adapter
        brandAdapter = new GLAllBrandAdapter(mActivity, null, this);
        mRecyclerView.setAdapter(brandAdapter);
        // 设置A-Z选择控件
        letterBar = (HorizontalEnLetterView) ResourceUtil.findViewByIdSafe(this.mView, R.id.letter_bar);
        TextView character = (TextView) ResourceUtil.findViewByIdSafe(this.mView, R.id.character);
        letterBar.setTextView(character);
        // Looks up the first position for the touched letter. For example, with a map of {A=0,
        // B=3}, touching B scrolls to position 3, while a letter that is not in the map does
        // nothing.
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
                // Takes the first visible position, reads that brand's key and highlights it on
                // the letter bar. Nothing happens until letterIndexMap has entries or when the
                // adapter returns no item.
                int firstItemPosition = PositionHelperUtil.of(recyclerView).findFirstVisibleItemPosition();
                if (letterIndexMap != null && letterIndexMap.size() > 0) {
                    BrandIndexInnerPOJO indexInnerPOJO = brandAdapter.getItem(firstItemPosition);
                    if (indexInnerPOJO != null) {
                        letterBar.setChoose(indexInnerPOJO.getKey());
                    }
                }
            }
        });
        //设置数据
        bindBrandList();
    }

    /**
     * 获取分类品牌列表
     */
    private void bindBrandList() {
        // Flattens the groups in order and skips null or empty groups. For example, groups holding
        // 2, none and 3 brands give 5 adapter items.
        if (this.brandAdapter != null && !CollectionUtils.isCollectionEmpty(brandIndexList)) {
            List<BrandIndexInnerPOJO> innerPOJOList = new ArrayList<BrandIndexInnerPOJO>();
            for (BrandIndexListPOJO brandInnerList : brandIndexList) {
                if (brandInnerList != null && !CollectionUtils.isCollectionEmpty(brandInnerList.getInnerPOJOs())) {
                    innerPOJOList.addAll(brandInnerList.getInnerPOJOs());
                }
            }
            brandAdapter.clear();
            //设置新数据
            brandAdapter.setData(innerPOJOList);
            brandAdapter.notifyDataSetChanged();
            //增加HeaderView
            StickyRecyclerHeadersDecoration decoration = new StickyRecyclerHeadersDecoration(brandAdapter);
            mRecyclerView.addItemDecoration(decoration);
            mRecyclerView.setAdapter(brandAdapter);
            if (letterIndexMap == null) {
                letterIndexMap = new LinkedHashMap<String, Integer>();
            }
            // Records the position where each run of equal keys starts. For example, keys
            // A,A,B,B,B,C give {A=0, B=2, C=5}. Null items are skipped and do not reset preKey. If
            // a key comes back after a different one, put overwrites its position but keeps its
            // original place in the map's order.
            String preKey = "";
            letterIndexMap.clear();
            int count = brandAdapter.getAdapterItemCount();
            for (int ix = 0; ix < count; ix++) {
                String currentKey = "";
                BrandIndexInnerPOJO brandIndexInnerPOJO = brandAdapter
                        .getItem(ix);
                if (brandIndexInnerPOJO == null)
                    continue;
                currentKey = brandIndexInnerPOJO.getKey();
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
     * Opens a result screen with the tapped brand's mask key and page data built from a fixed
     * string with refer value 5.
     */
    @Override
    public void onClickItem(int position, View view) {
        BrandIndexInnerPOJO indexInnerPOJO = brandAdapter.getItem(position);
        GLViewPageDataModel pageData = new GLViewPageDataModel("\u5206\u7c7b\u641c\u7d22\u9875");
        pageData.setPageRefer(5);
        ActivityNavigator.openHaiTaoWithMask(mActivity, indexInnerPOJO.getMaskKey(), pageData);
    }
}
