/*
 * Lists shops from a grouped list as one flat list with sticky headers and a letter bar, letting
 * the user toggle shops as filters inside an ActiveDetailNewActivity. setShopGroups or the "list"
 * argument fills shopGroups. buildShopItems flattens it into shopItems and re-checks shops already
 * held in ScreenValues. buildLetterIndex maps each key to its first item index for the bar.
 * ScreenValues must be set before initView(View) runs, because buildShopItems reads it there. Each
 * toggle or reset updates it and asks the host activity to request filter conditions.
 */
package com.mivonor.duoshoubang.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.ActiveDetailNewActivity;
import com.mivonor.duoshoubang.adapter.ShopIndexListNewAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.helper.ScreenValues;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.listener.StringCallback;
import com.mivonor.duoshoubang.pojo.ScreenShopChildPOJO;
import com.mivonor.duoshoubang.pojo.ScreenShopPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.EventConstants;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.EnLetterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 官网筛选列表
 */
public class ScreenShopSeaFragment extends BaseFragment implements OnItemClickListener {

    private UltimateRecyclerView mRecyclerView;
    private ShopIndexListNewAdapter adapter;
    private View view;

    /**
     * Groups behind the list; replaced by setShopGroups, or taken from the "list" argument when
     * still empty at view creation.
     */
    private List<ScreenShopPOJO> shopGroups = new ArrayList<>();
    /**
     * Flat list shown by the adapter; click positions index directly into it.
     */
    private List<ScreenShopChildPOJO> shopItems = new ArrayList<>();
    /**
     * Becomes true only once initView has created the adapter; before that, setShopGroups just
     * keeps the groups.
     */
    private boolean viewReady = false;
    private EnLetterView letterView;
    /**
     * Maps each group key to the index in shopItems where that key starts; the insertion order is
     * the order handed to the letter bar.
     */
    public Map<String, Integer> letterPositions = new LinkedHashMap<>();
    private TextView titleText;
    private ImageView backImage;
    private TextView resetText;
    private TextView sureText;
    private LinearLayout topLayout;
    private ActiveDetailNewActivity activity;
    /**
     * With the view ready, this rebuilds items and letter index from the new groups and passes
     * shopItems to the adapter.
     */
    public void setShopGroups(List<ScreenShopPOJO> shopGroups) {
        this.shopGroups.clear();
        this.shopGroups.addAll(shopGroups);
        if (viewReady) {
            buildShopItems();
            buildLetterIndex();
            adapter.setData(shopItems);
        }
    }

    /**
     * Chosen shops as id to name, updated together with the row flags and ScreenValues in
     * onClickItem.
     */
    public HashMap<Long, String> selectedShops;

    protected void readArguments() {
        ArrayList<ScreenShopPOJO> shopPOJOs = getArguments().getParcelableArrayList("list");
        // The argument list is used only when setShopGroups has not already supplied groups, so
        // groups given earlier take precedence over the argument.
        if (this.shopGroups.isEmpty()) {
            this.shopGroups.addAll(shopPOJOs);
        }
        this.selectedShops = new HashMap<>();
    }


    private ScreenValues screenValues;

    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }

    protected void initView() {

        TextView textDialog  = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.character);
        letterView = (EnLetterView) ResourceUtil.findViewByIdSafe(view, R.id.letter_bar);
        backImage = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.img_back);
        titleText = (TextView)ResourceUtil.findViewByIdSafe(view,R.id.tv_title);
        resetText = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tv_reset);
        sureText = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tv_sure);
        topLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(view, R.id.ll_top);
        letterView.setTextView(textDialog);
        letterView.setTextSize(10);
        titleText.setText("所有官网");
        mRecyclerView = (UltimateRecyclerView) ResourceUtil.findViewByIdSafe(view, R.id.sticky_list);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setSaveEnabled(true);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        letterView.setOnTouchingLetterChangedListener(new StringCallback() {
            @Override
            public void onStringResult(String letter) {
                // Touching a letter scrolls to its stored index; letters with no entry are
                // ignored.
                Integer position = letterPositions.get(letter);
                if (position != null) {
                    mRecyclerView.scrollVerticallyToPosition(position);
                }
            }
        });
        // The items and index are built before setupAdapter wraps shopItems.
        buildShopItems();
        buildLetterIndex();
        setupAdapter();
        ClickUtil.setOnNoFastClickListener(backImage, this);
        ClickUtil.setOnNoFastClickListener(resetText, this);
        ClickUtil.setOnNoFastClickListener(sureText, this);
        ClickUtil.setOnNoFastClickListener(topLayout, this);
        // onNoFastClick has no case for the top bar or title ids, so clicks on them have no
        // effect.
        ClickUtil.setOnNoFastClickListener(titleText, this);
    }

    /**
     * Records the first item index of each run of equal keys, so one-shop groups A, A, B give
     * {A=0, B=2}. With A, B, A, key A keeps its first slot in the bar, but its index becomes that
     * of the later run. Every group key must be non-null.
     */
    private void buildLetterIndex() {
        letterPositions.clear();
        String temp = "";
        int itemIndex = 0;
        for (int i = 0; i < shopGroups.size(); i++) {
            ScreenShopPOJO group = shopGroups.get(i);
            if (!group.getKey().equals(temp)) {
                letterPositions.put(group.getKey(), itemIndex);
            }
            temp = group.getKey();
            itemIndex += group.getShops().size();
        }
        letterView.setLetters(letterPositions.keySet().toArray(new String[]{}));
    }

    private void setupAdapter() {
        // The header decoration reads this same adapter to draw sticky group headers over the
        // list.
        adapter = new ShopIndexListNewAdapter(mActivity, shopItems,this);
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        mRecyclerView.addItemDecoration(headersDecor);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_enletterview_new;
    }

    @Override
    public void initView(View view) {
        this.view = view;
        activity = (ActiveDetailNewActivity) getActivity();
        readArguments();
        initView();
        // Set after the adapter is created, so setShopGroups can safely call adapter.setData from
        // then on.
        viewReady = true;
    }

    @Override
    public void onClickItem(final int position, View view) {
        final ScreenShopChildPOJO shopPOJO = this.shopItems.get(position);
        final String shopName = shopPOJO.getShopName();
        // Flips the row's flag. When set, ScreenValues gains name to id and selectedShops gains id
        // to name; when cleared, both lose the entry, ScreenValues by name. Then the list is
        // redrawn, the host re-requests filter conditions and the name is logged.
        shopPOJO.setSelect(!shopPOJO.isSelect());
        if (shopPOJO.isSelect()) {
            screenValues.setShop(shopName,shopPOJO.getShopId());
            selectedShops.put(shopPOJO.getShopId(),shopName);
        } else {
            screenValues.removeShop(shopName);
            selectedShops.remove(shopPOJO.getShopId());
        }
        adapter.notifyDataSetChanged();
        ((ActiveDetailNewActivity)mActivity).requestFilterConditions();
        EventConstants.onEventWithParam(mActivity, "Screen", "OfficialName",shopName);
    }

    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()){
            // Back and confirm both hide the host's allLayout and keep the selection as it is.
            case R.id.img_back:
                activity.allLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_reset:
                resetSelection();
                break;
            case R.id.tv_sure:
                activity.allLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Clears every row's flag and the ScreenValues shops, then refreshes the host's conditions and
     * logs the reset with the all-shops label.
     */
    private void resetSelection() {
        for (int i = 0; i < shopItems.size(); i++) {
            shopItems.get(i).setSelect(false);
        }
        adapter.notifyDataSetChanged();
        screenValues.clearShop();
        ((ActiveDetailNewActivity)mActivity).requestFilterConditions();
        EventConstants.onEventWithParam(mActivity, "Screen", "OfficialName", "全部");
    }

    /**
     * Each chosen id marks just the first matching row and stops. A shop that appears in more than
     * one group is checked only in its first one, and no row is cleared here.
     */
    private void markSelectedShops() {
        for (Map.Entry<String, Long> item : screenValues.getShops().entrySet()) {
            long shopId = item.getValue();
            for (int i = 0; i < shopItems.size(); i++) {
                if (shopItems.get(i).getShopId() == shopId) {
                    shopItems.get(i).setSelect(true);
                    break;
                }
            }
        }
    }

    /**
     * Every shop gets its group's key and keyId before being appended, so a two-shop group adds
     * two rows with that key. The rows are the group children themselves, so select flags stay
     * shared.
     */
    private void buildShopItems() {
        shopItems.clear();
        for (int i = 0; i < shopGroups.size(); i++) {
            ScreenShopPOJO shopGroupPOJO = shopGroups.get(i);
            List<ScreenShopChildPOJO> childPOJOs = shopGroupPOJO.getShops();

            for (int j = 0; j < childPOJOs.size(); j++) {
                childPOJOs.get(j).setKey(shopGroupPOJO.getKey());
                childPOJOs.get(j).setKeyId(shopGroupPOJO.getKeyId());
            }
            shopItems.addAll(childPOJOs);
        }
        // Reads ScreenValues without a null check, so setScreenValues must come first; an empty
        // shop map skips the matching.
        if (screenValues.getShops().size() > 0) {
            try {
                // A failure while matching is printed and dropped, keeping the rows marked before
                // it.
                markSelectedShops();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
