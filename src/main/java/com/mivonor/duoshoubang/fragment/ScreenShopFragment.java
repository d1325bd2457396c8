/*
 * Shows shops grouped under letter keys in a list with sticky headers and a letter bar for jumping
 * to a group, and keeps the chosen shops in the shared ScreenValues. Groups from the "list"
 * argument or updateShopKeys go into keyList; buildShopList flattens them behind a leading "全部"
 * row into shopList, and buildKeyIndex maps each key to its first row there and feeds the letter
 * bar. Clicks toggle single shops or reset to "全部", update ScreenValues and ask
 * FiltrateScreenActivity to fetch conditions. setScreenValues must be called before the view is
 * built, since building the list reads the stored shops.
 */
package com.mivonor.duoshoubang.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.FiltrateScreenActivity;
import com.mivonor.duoshoubang.adapter.ShopIndexListAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.helper.ScreenValues;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.listener.StringCallback;
import com.mivonor.duoshoubang.pojo.ScreenShopChildPOJO;
import com.mivonor.duoshoubang.pojo.ScreenShopPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.mivonor.duoshoubang.util.EventConstants;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.EnLetterView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ScreenShopFragment extends BaseFragment implements OnItemClickListener {

    private UltimateRecyclerView mRecyclerView;
    private ShopIndexListAdapter shopAdapter;
    private View view;
    private EnLetterView letterBar;
    //字母索引
    private List<ScreenShopPOJO> keyList = new ArrayList<ScreenShopPOJO>();
    /**
     * Flat list given to the adapter: index 0 is always the "全部" row and shop rows follow group by
     * group, and click positions are used as indexes into it.
     */
    private List<ScreenShopChildPOJO> shopList = new ArrayList<ScreenShopChildPOJO>();
    private ScreenValues screenValues;
    /**
     * Set at the start of initView(View); updateShopKeys checks it to know whether the letter bar
     * and adapter exist.
     */
    private boolean dataReady = false;

    //key-key索引
    public Map<String, Integer> keyIndexMap = new LinkedHashMap<String, Integer>();

    /**
     * Rebuilds shopList and the index in place, then hands shopList to the adapter; before the
     * view exists only keyList changes and the argument list is then ignored.
     */
    public void updateShopKeys(List<ScreenShopPOJO> shopKeys) {
        keyList.clear();
        keyList.addAll(shopKeys);
        if (dataReady) {
            buildShopList();
            buildKeyIndex();
            shopAdapter.setData(shopList);
        }
    }

    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }

    private void loadArgumentList() {
        ArrayList<ScreenShopPOJO> shopPojos = this.getArguments().getParcelableArrayList("list");
        if (keyList.isEmpty()) {
            keyList.addAll(shopPojos);
        }
    }

    private void initView() {
        TextView text = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.character);
        letterBar = (EnLetterView) ResourceUtil.findViewByIdSafe(view, R.id.letter_bar);
        letterBar.setTextView(text);
        letterBar.setTextSize(10);
        mRecyclerView = (UltimateRecyclerView) ResourceUtil.findViewByIdSafe(view, R.id.sticky_list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        letterBar.setOnTouchingLetterChangedListener(new StringCallback() {
            @Override
            public void onStringResult(String value) {
                // A letter with no entry in the map is ignored.
                Integer position = keyIndexMap.get(value);
                if (position != null) {
                    mRecyclerView.scrollToPosition(position);
                }
            }
        });
        // The list is built before the index because both read keyList, and before the adapter so
        // its first bind sees the rows and selection.
        buildShopList();
        buildKeyIndex();
        setupRecycler();
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_enletterview;
    }

    @Override
    public void initView(View view) {
        dataReady = true;
        this.view = view;
        loadArgumentList();
        initView();
    }

    /**
     * Positions start at 1 to skip the "全部" row and grow by each group's shop count. Example:
     * groups A (2 shops), A (1), B (3) give A to 1 and B to 4; only a key equal to the previous
     * group's is skipped, so a key that comes back later is put again, its position overwritten
     * while its place in the order stays.
     */
    private void buildKeyIndex() {
        keyIndexMap.clear();
        String preKey = "";
        int position = 1;
        for (int i = 0; i < keyList.size(); i++) {
            ScreenShopPOJO pojo = keyList.get(i);
            //key出现的第一个位置
            if (!pojo.getKey().equals(preKey)) {
                keyIndexMap.put(pojo.getKey(), position);
            }
            preKey = pojo.getKey();
            position += pojo.getShops().size();
        }
        // Needs letterBar already assigned, which initView() does before calling this.
        letterBar.setLetters(keyIndexMap.keySet().toArray(new String[]{}));
    }

    private void setupRecycler() {
        shopAdapter = new ShopIndexListAdapter(mActivity, shopList, this);
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(shopAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        mRecyclerView.setAdapter(shopAdapter);
    }

    /**
     * 点击某个item的时候
     */
    @Override
    public void onClickItem(int position, View view) {
        // Position 0 is the "全部" row; any other position toggles one shop.
        if (position > 0) {
            ScreenShopChildPOJO item = shopList.get(position);
            String shopName = item.getShopName();
            //选中状态改变
            item.setSelect(!item.isSelect());
            //修改参数
            if (item.isSelect()) {
                // The shop is stored under its name with its id, and deselecting removes it by
                // name.
                screenValues.setShop(shopName, item.getShopId());
            } else {
                screenValues.removeShop(shopName);
            }
            //修改全部的选中状态
            shopList.get(0).setSelect(false);

            shopAdapter.notifyDataSetChanged();
            //刷新
            ((FiltrateScreenActivity) mActivity).fetchConditions();
            EventConstants.onEventWithParam(mActivity, "Screen", "OfficialName", shopName);
        } else {
            selectAllShops();
        }
    }

    /**
     * 点击全部标签的时候，清空所有shop选项
     */
    private void selectAllShops() {
        // Every row is cleared first so only "全部" is left selected.
        for (int i = 0; i < shopList.size(); i++) {
            shopList.get(i).setSelect(false);
        }
        shopList.get(0).setSelect(true);
        shopAdapter.notifyDataSetChanged();
        // Empties the stored shop choice before the activity reloads.
        screenValues.clearShop();
        //刷新
        ((FiltrateScreenActivity) mActivity).fetchConditions();
        EventConstants.onEventWithParam(mActivity, "Screen", "OfficialName", "全部");
    }

    /**
     * 将分组的shop列表排列为平整的列表
     */
    private void buildShopList() {
        // Cleared in place so the adapter keeps working on the same list object.
        shopList.clear();
        //“全部”选项
        ScreenShopChildPOJO temp = new ScreenShopChildPOJO("全部", "", -1, -1, false);
        shopList.add(temp);
        for (int i = 0; i < keyList.size(); i++) {
            ScreenShopPOJO pojo = keyList.get(i);
            List<ScreenShopChildPOJO> listItem = pojo.getShops();
            for (int j = 0; j < listItem.size(); j++) {
                // Writes the group's key and keyId onto the child objects themselves, which are
                // the same objects held inside keyList's groups.
                listItem.get(j).setKey(pojo.getKey());
                listItem.get(j).setKeyId(pojo.getKeyId());
            }
            shopList.addAll(listItem);
        }
        //以下为默认选择逻辑
        //如果当前screenValues中，有shop筛选项，逐个选择
        if (screenValues.getShops().size() > 0) {
            try {
                selectChosenShops();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            //默认选择插入的第一个元素(全部项)
            shopList.get(0).setSelect(true);
        }
    }

    private void selectChosenShops() {
        // Matches by the shop ids in the map values; the names used as map keys play no part here,
        // and each id marks at most the first row carrying it.
        Iterator<Map.Entry<String, Long>> it = screenValues.getShops().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Long> entry = it.next();
            long shopId = entry.getValue().longValue();
            for (int i = 0; i < shopList.size(); i++) {
                if (shopList.get(i).getShopId() == shopId) {
                    shopList.get(i).setSelect(true);
                    break;
                }
            }
        }
    }
}
