/*
 * Lets a logged-in user pick up to maxItemNum goods from two tabs, purchase history and shopping
 * cart, and returns the picks to the caller in the "itemList" extra. init reads the extras first,
 * then initView checks the login and the choose type, builds both fragments, sizes the thumbnail
 * strip and restores earlier picks, in that order. The selectedItems list is the shared state:
 * each pick adds an ItemHolder whose thumbnail goes into itemContainer, and entries are found by
 * share id. After each change, updateSelectionState shows or hides the strip and rewrites the
 * top-bar counter.
 */
package com.mivonor.duoshoubang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.GLGoodsHisAdapter;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.fragment.GLGoodsHisListFragment;
import com.mivonor.duoshoubang.fragment.GLShopCarListFragment;
import com.mivonor.duoshoubang.helper.UserPreferences;
import com.mivonor.duoshoubang.manager.LoveshowUploader;
import com.mivonor.duoshoubang.pojo.DisplayGoodPOJO;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.MqPickItemPOJO;
import com.mivonor.duoshoubang.util.ClickThrottle;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.util.ToastUtil;
import com.mivonor.duoshoubang.view.SlidingTabLayout;
import com.mivonor.duoshoubang.view.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择宝贝页
 */
public class ChooseDisplayGoodsActivity extends BaseActivity {
    public static final String EXTRA_MAX_ITEM_NUM = "maxItemNum";
    /**
     * Must be TYPE_CHOOSE_FROM_HISTORY or TYPE_CHOOSE_FROM_CART, or initView finishes the activity
     * at once.
     */
    public static final String EXTRA_CHOOSE_TYPE = "chooseType";
    public static final int TYPE_CHOOSE_FROM_HISTORY = 1;
    public static final int TYPE_CHOOSE_FROM_CART = 2;
    public static final int TYPE_ADD = 1;
    public static final int TYPE_EDIT = 2;
    /**
     * Serializable list of DisplayGoodPOJO that is read back only when the type is
     * TYPE_CHOOSE_FROM_CART.
     */
    public static final String EXTRA_PRE_ITEM_LIST = "preItemList";

    @BindView(R.id.header)
    TopBar mTopBar;
    private SlidingTabLayout stlSlidingTabs;
    private ViewPager viewPager;
    private String[] tabTitles;
    /**
     * Tracking model read from the "param-value-viewpage" extra and passed to the page-view event.
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    private LayoutInflater layoutInflater = null;
    private LinearLayout itemContainer = null;
    private HorizontalScrollView itemScroll = null;
    /**
     * Side of each square thumbnail in pixels, computed in initView before any thumbnail is
     * created.
     */
    private int itemSize = 0;
    /**
     * Upper bound on selectedItems.size(); a value of 1 makes the first pick return straight away.
     */
    private int maxItemNum;
    private int type;
    private SVProgressHUD progressHud;

    /**
     * Selection in pick order; setResultAndFinish returns it in this order, and indexOfShareId
     * searches it.
     */
    private List<ItemHolder> selectedItems = new ArrayList<>();

    private GLGoodsHisListFragment historyFragment;
    private GLShopCarListFragment shopCarFragment;
    /**
     * Pager pages by position: 0 is the history fragment and 1 is the cart fragment, matching
     * tabTitles.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_display_goods;
    }

    @Override
    public void init() {
        readIntentExtras();
        initView();
    }

    protected void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Defaults to 9 when the extra is absent. With no bundle at all, maxItemNum and type
            // stay 0, so initView finishes because the type is invalid.
            maxItemNum = bundle.getInt(EXTRA_MAX_ITEM_NUM, 9);
            type = bundle.getInt(EXTRA_CHOOSE_TYPE, -1);
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }
    }

    protected void initView() {
        layoutInflater = LayoutInflater.from(this);
        progressHud = new SVProgressHUD(activity);
        // Logged-out users and unknown types close the page before any view or fragment is set up.
        if(!UserPreferences.isLoggedIn(activity)) {
            finish();
            return;
        }
        if (type != TYPE_CHOOSE_FROM_HISTORY && type != TYPE_CHOOSE_FROM_CART) {
            finish();
            return;
        }
        itemContainer = (LinearLayout) findViewById(R.id.item_container);
        itemScroll = (HorizontalScrollView) findViewById(R.id.item_scroll);
        // The fragments must exist before restoreSelectedItems, which writes into their adapters.
        initFragments();
        initViewPager();
        int totalWidth = DeviceUtil.getScreenWidth();
        int paddingAndDivider = DeviceUtil.dp2px(50.0F);
        // Fits four thumbnails across the screen. For example, 1080 px wide minus 50dp (150 px at
        // density 3) gives (1080 - 150) / 4 = 232 px each.
        itemSize = (totalWidth - paddingAndDivider) / 4;
        
        ViewGroup.LayoutParams layoutParams = itemContainer.getLayoutParams();
        if (layoutParams != null) {
            // The strip is 20dp taller than a thumbnail; at density 3 that is 232 + 60 = 292 px.
            layoutParams.height = itemSize + DeviceUtil.dp2px(20.0F);
            itemContainer.setLayoutParams(layoutParams);
        }
        itemScroll.setScrollbarFadingEnabled(false);
        // Runs after itemSize is set, because restored thumbnails take their size from it.
        restoreSelectedItems(getIntent());
        trackPageView();
    }

    private void trackPageView() {
        SensorsDataUtil.trackPageWithModel(activity, "选择宝贝页", mViewPageDataModel);
    }

    /**
     * Rebuilds the strip from the caller's earlier list and marks each id as selected in the
     * adapter that its tag names.
     */
    private void restoreSelectedItems(Intent intent) {
        @SuppressWarnings("unchecked")
        ArrayList<DisplayGoodPOJO> preItemList = (ArrayList<DisplayGoodPOJO>) intent
                .getSerializableExtra(EXTRA_PRE_ITEM_LIST);
        if (type != TYPE_CHOOSE_FROM_CART || preItemList == null) {
            return;
        }
        for(DisplayGoodPOJO goodsPOJO : preItemList) {
            // Tag 1 marks the history adapter and tag 2 the cart adapter; any other tag marks
            // neither but still gets a thumbnail.
            switch (goodsPOJO.getTag()) {
                case 1:
                    historyFragment.adapter.addSelectedId(goodsPOJO.getShareId());
                    break;
                case 2:
                    shopCarFragment.goodsAdapter.addSelectedId(goodsPOJO.getShareId());
                    break;
            }
            ItemHolder holder = createSelectedItemView(goodsPOJO);
            // A share id that is already in the strip is skipped, so duplicates in the list appear
            // only once.
            if (indexOfShareId(goodsPOJO.getShareId()) == -1) {
                itemContainer.addView(holder.itemView);
                selectedItems.add(holder);
                updateSelectionState();
            }
        }

    }

    /**
     * Toggles one item from a list. An item its adapter does not hold as selected is added if its
     * share id is new and the limit is not reached; otherwise it is removed from both the adapter
     * and the strip.
     */
    public void onItemPicked(final GLGoodsHisAdapter adapter, final MqPickItemPOJO item, int tag) {
        final DisplayGoodPOJO pojo = DisplayGoodPOJO.obtain(item, tag);
        // Items that DisplayGoodPOJO.obtain cannot convert are ignored.
        if (pojo == null)
        {
            return;
        }

        // The adapter's own selection decides between add and remove, and the strip is checked
        // separately by share id.
        if (adapter.findSelectedIndex(item) == -1) {
            // If the share id is already in the strip, for example from a restored item, nothing
            // changes and no toast is shown.
            if (indexOfShareId(pojo.getShareId()) == -1 && selectedItems.size() < maxItemNum) {
                final ItemHolder holder = ItemHolder.create(layoutInflater, pojo);
                // Must come before selectedItems.add, because the margin depends on whether the
                // strip is still empty.
                holder.itemView.setLayoutParams(createItemLayoutParams());
                // Tapping the thumbnail clears it from the adapter that picked it and from the
                // strip.
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        adapter.deselectItem(item);
                        int index = indexOfShareId(holder.goodsPojo.getShareId());
                        if (index != -1) {
                            ItemHolder itemHolder = selectedItems.get(index);
                            itemContainer.removeView(itemHolder.itemView);
                            selectedItems.remove(index);
                            updateSelectionState();
                        }
                    }
                });
                adapter.selectItem(item);
                itemContainer.addView(holder.itemView);
                selectedItems.add(holder);
            } else {
                // The limit-reached toast appears only when the list is full, not when the pick is
                // a duplicate.
                if (selectedItems.size() >= maxItemNum) {
                    ToastUtil.showToast(activity, "选择物品数量已达上限");
                }
            }
        } else {
            adapter.deselectItem(item);
            int index = indexOfShareId(pojo.getShareId());
            if (index != -1) {
                ItemHolder itemHolder = selectedItems.get(index);
                itemContainer.removeView(itemHolder.itemView);
                selectedItems.remove(index);
            }
        }
        // Runs on every path, so the counter and the strip visibility always match selectedItems.
        updateSelectionState();
    }

    /**
     * The first thumbnail gets no left margin and each later one gets 10dp, so the gap falls only
     * between items.
     */
    private ViewGroup.LayoutParams createItemLayoutParams() {
        int leftMargin = selectedItems.size() > 0 ? DeviceUtil.dp2px(10.0F) : 0;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        layoutParams.setMargins(leftMargin, 0, 0, 0);
        return layoutParams;
    }

    /**
     * Builds a thumbnail for a restored item; unlike onItemPicked, its click clears the id through
     * the adapter named by the item's tag.
     */
    private ItemHolder createSelectedItemView(final DisplayGoodPOJO pojo) {
        final ItemHolder holder = ItemHolder.create(layoutInflater, pojo);
        int leftMargin = selectedItems.size() > 0 ? DeviceUtil.dp2px(10.0F) : 0;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        layoutParams.setMargins(leftMargin, 0, 0, 0);
        holder.itemView.setLayoutParams(layoutParams);
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (pojo.getTag()) {
                    case 1:
                        historyFragment.adapter.removeSelectedId(pojo.getShareId());
                        break;
                    case 2:
                        shopCarFragment.goodsAdapter.removeSelectedId(pojo.getShareId());
                        break;
                }
                int index = indexOfShareId(holder.goodsPojo.getShareId());
                if (index != -1) {
                    ItemHolder itemHolder = selectedItems.get(index);
                    itemContainer.removeView(itemHolder.itemView);
                    selectedItems.remove(index);
                    updateSelectionState();
                }
            }
        });

        return holder;
    }

    /**
     * Pairs a goods record with the thumbnail view that shows it in the strip.
     */
    private static class ItemHolder {
        View itemView;
        DisplayGoodPOJO goodsPojo;

        static ItemHolder create(LayoutInflater inflater, DisplayGoodPOJO goodsPojo) {
            ItemHolder holder = new ItemHolder();
            holder.goodsPojo = goodsPojo;
            holder.itemView = LoveshowUploader.inflateGoodThumbnail(inflater, goodsPojo, true);
            return holder;
        }
    }

    /**
     * Copies the goods in pick order into the "itemList" extra with RESULT_OK; an empty selection
     * returns an empty list.
     */
    private void setResultAndFinish() {
        ArrayList<DisplayGoodPOJO> array = new ArrayList<>();
        for (ItemHolder item : selectedItems) {
            array.add(item.goodsPojo);
        }
        Intent result = new Intent();
        result.putExtra("itemList", array);
        setResult(RESULT_OK, result);
        finish();
    }

    private void initViewPager() {
        stlSlidingTabs = (SlidingTabLayout) findViewById(R.id.stlSlidingTabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The order and count of the titles set the page count and must match the fragments list.
        tabTitles = new String[] { "购买记录", "购物车"};
        // A limit of 3 is more than the two pages need, so both fragment pages stay loaded when
        // the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabTitles));
        stlSlidingTabs.setCustomTabView(R.layout.tab_layout3, R.id.tvTab);
        stlSlidingTabs.setSpace(DeviceUtil.dp2px(-5.0F), DeviceUtil.dp2px(-5.0F), 0, 0);
        stlSlidingTabs.setDistributeEvenly(true);
        stlSlidingTabs.setIsWeight(true);
        stlSlidingTabs.setIsHorizontalScrollBarEnabled(true);
        stlSlidingTabs.setSelectedIndicatorColors(ResourceUtil.getColor(R.color.red1));
        stlSlidingTabs.setTextStyle(12, ResourceUtil.getColor(R.color.black1), ResourceUtil.getColor(R.color.red1));
        stlSlidingTabs.setBackgroundColor(ResourceUtil.getColor(R.color.standard_white));
        // Gives a red indicator on every tab, and divider and underline colors of 0, which is
        // fully transparent.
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
            public int getUnderlineColor(int arg0) {
                return 0;

            }

            @Override
            public int getUnderlineWidth(int arg0) {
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
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Attached last, so the tabs are built with all the settings above.
        stlSlidingTabs.setViewPager(viewPager);
    }

    private void initFragments() {
        historyFragment =  new GLGoodsHisListFragment();
        shopCarFragment = new GLShopCarListFragment();
        fragments.add(historyFragment);
        fragments.add(shopCarFragment);
    }

    /**
     * Serves the prebuilt fragments by position; getCount follows the titles, so both arrays must
     * stay the same length.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        private final String[] titles;

        TabPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            if (fragments == null) {
                initFragments();
            }
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }

    /**
     * Linear scan that returns the first index with the given share id, or -1. An entry that
     * throws, such as one with a null pojo, is logged and skipped.
     */
    private int indexOfShareId(long id) {
        for (int i = 0; i < selectedItems.size(); i++) {
            try {
                if (selectedItems.get(i).goodsPojo.getShareId() == id) {
                    return i;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    private void updateSelectionState() {
        if (selectedItems.size() > 0) {
            // With a limit of 1, the first pick returns the result and closes the page.
            if(maxItemNum == 1) {
                setResultAndFinish();
            }
            itemScroll.setVisibility(View.VISIBLE);
            // For example, 3 picks out of 9 show "(3/9)" followed by the confirm text.
            String title = "(" + selectedItems.size() + "/" + maxItemNum + ")确定";
            mTopBar.setMenuString(title);
        } else {
            itemScroll.setVisibility(View.GONE);
            mTopBar.setMenuString("");
        }
    }

    @OnClick({R.id.back, R.id.tvRight})
    void doClick(final View view) {
        // Throttled clicks are dropped. Back finishes without setting a result, while tvRight
        // returns the current selection.
        if (ClickThrottle.isClickAllowed(view)) {
            switch (view.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.tvRight:
                    setResultAndFinish();
                    break;
            }
        }
    }
}
