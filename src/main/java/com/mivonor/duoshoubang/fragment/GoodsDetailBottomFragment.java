/*
 * Hosts a two-page ViewPager of child fragments for the goods detail bottom area and passes calls
 * from its owner on to them. initView reads the arguments, builds both tabs from those fields and
 * sets up a FragmentPagerAdapter. The adapter records whichever tab instances the child fragment
 * manager actually attaches. Selecting page 0 or page 1 asks that tab to load. The shareId, itemId
 * and SKU setters store their value for tabs built later and pass it to tab1 when tab1 exists.
 */
package com.mivonor.duoshoubang.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.listener.TimerListener;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.ItemSkuPOJO;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情图文和商品评价的进入商品详情页底部fragment容器,图文列表&评价效果<br/>
 * 警告:处理好GoodsDetailBottomTab1Fragment和本页的加载顺序,先加载TAB1,然后渲染VIEWPAGER
 */
public class GoodsDetailBottomFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.goods_detail_bottom_pager)
    ViewPager mViewPager;
    /**
     * The key is shared by newInstance and readArguments, so the SKU written in one is read back
     * in the other.
     */
    static final String ITEM_SKU_POJO_KEY = "intent-itemSkuPOJO";
    private long shareId = 0L;
    private long mItemId = 0L;
    private GLViewPageDataModel mViewPageDataModel = null;
    private String graphicTabTitle = null;
    private String aqTabTitle = null;
    private boolean isSlideLoadingData = false;

    private ItemSkuPOJO mItemSkuPOJO = null;

    private TimerListener listener = null;

    private List<Fragment> fragments = null;
    private GoodsDetailBottomTab1Fragment tab1Fragment = null;
    private GoodsDetailBottomTab2Fragment tab2Fragment = null;

    /**
     * The short form leaves both tab titles and the SKU null and turns slide loading off.
     */
    public static GoodsDetailBottomFragment newInstance(long shareId, GLViewPageDataModel viewPageDataModel) {
        return newInstance(shareId, null, null, null, false, viewPageDataModel);
    }

    public static GoodsDetailBottomFragment newInstance(long shareId, String graphicTabTitle, String aqTabTitle, ItemSkuPOJO itemSkuPOJO, boolean isSlideLoadingData, GLViewPageDataModel viewPageDataModel) {
        GoodsDetailBottomFragment f = new GoodsDetailBottomFragment();
        Bundle args = new Bundle();
        args.putLong("shareId", shareId);
        args.putString("graphicTabTitle", graphicTabTitle);
        args.putString("aqTabTitle", aqTabTitle);
        args.putBoolean("isSlideLoadingData", isSlideLoadingData);
        args.putSerializable(ITEM_SKU_POJO_KEY, itemSkuPOJO);
        args.putSerializable("viewPageDataModel", viewPageDataModel);
        f.setArguments(args);
        return f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_detail_bottom;
    }

    @Override
    public void initView(final View mView) {

        // Arguments must be read first, because setupFragments builds the tabs from the fields
        // they fill.
        readArguments();

        // Page 0 is tab1 (introduction), page 1 tab2 (questions and answers).
        setupFragments();

        final FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // If the list was never built, it is rebuilt here before a tab is returned.
                if (fragments == null) {
                    setupFragments();
                }
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                // After setupFragments the count is always 2.
                return fragments.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The child fragment manager may hand back a tab kept from an earlier view.
                Fragment f = (Fragment) super.instantiateItem(container, position);
                // The attached instance replaces the list entry and the tab fields, and tab1 gets
                // the listener again, so later calls reach the live tab.
                fragments.set(position, f);
                if (f instanceof GoodsDetailBottomTab1Fragment) {
                    tab1Fragment = (GoodsDetailBottomTab1Fragment) f;
                    tab1Fragment.setVisibilityListener(listener);
                } else if (f instanceof GoodsDetailBottomTab2Fragment) {
                    tab2Fragment = (GoodsDetailBottomTab2Fragment) f;
                }
                return f;
            }
        };

        mViewPager.setAdapter(mAdapter);

        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * Each call creates new tabs and replaces the earlier ones. The listener is passed only at
     * creation, so setListener must come before initView to reach tab1.
     */
    private void setupFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.clear();

        // mItemId comes only from setItemId, not from the arguments, so it is 0 unless that setter
        // ran earlier.
        tab1Fragment = GoodsDetailBottomTab1Fragment.newInstance(shareId, mItemId, mItemSkuPOJO, isSlideLoadingData, mViewPageDataModel);
        tab1Fragment.setVisibilityListener(listener);

        fragments.add(tab1Fragment);

        tab2Fragment = GoodsDetailBottomTab2Fragment.newInstance(mViewPageDataModel);
        fragments.add(tab2Fragment);
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            shareId = args.getLong("shareId");
            graphicTabTitle = args.getString("graphicTabTitle");
            aqTabTitle = args.getString("aqTabTitle");
            isSlideLoadingData = args.getBoolean("isSlideLoadingData");
            mItemSkuPOJO = (ItemSkuPOJO) args.getSerializable(ITEM_SKU_POJO_KEY);
            mViewPageDataModel = (GLViewPageDataModel) args.getSerializable("viewPageDataModel");
        }
    }

    /**
     * 尝试刷新数据
     */
    public void refreshData() {
        // tab1 loads only if a load is pending. The listener receives onValueChanged(0) only when
        // slide loading is off and a listener is set.
        if (tab1Fragment != null) {
            tab1Fragment.loadIfPending();
        }
        if (!isSlideLoadingData) {
            if (listener != null)
                listener.onValueChanged(0);
        }


    }

    /**
     * 重置图文和评论滚动的状态
     */
    public void resetTabs() {
        resetTab1();
        resetTab2();
    }

    private void resetTab1() {
        if (tab1Fragment != null) {
            tab1Fragment.scrollToTop();
        }
    }

    private void resetTab2() {
        if (tab2Fragment != null) {
            tab2Fragment.scrollToTop();
        }
    }

    /**
     * A null SKU is ignored. Otherwise it is stored for tabs built later and passed to tab1 along
     * with the refresh flag.
     */
    public void updateSku(ItemSkuPOJO itemSkuPOJO, boolean refresh) {
        if (itemSkuPOJO != null) {
            mItemSkuPOJO = itemSkuPOJO;
            if (tab1Fragment != null) {
                tab1Fragment.updateSku(itemSkuPOJO, refresh);
            }
        }
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
        if (tab1Fragment != null) {
            tab1Fragment.setShareId(shareId);
        }
    }

    public void setItemId(long itemId) {
        mItemId = itemId;
        if (tab1Fragment != null) {
            tab1Fragment.setItemId(itemId);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 loads tab1 if a load is pending, and page 1 runs tab2's lazy load. Other
        // positions can't occur with two pages.
        if (position == 0) {
            tab1Fragment.loadIfPending();
        } else if (position == 1) {
            tab2Fragment.lazyLoad2();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * 立即刷新
     */
    public void stopTab() {
        if (tab1Fragment != null) {
            // Asks tab1 for its initial load. Nothing happens if the tabs haven't been built.
            tab1Fragment.requestInitialLoad();
        }
    }

    /**
     * 选择完规格,更新页面数据
     */
    public void updateSkuItem(ItemSkuPOJO.ItemSku selectedItemSku) {
        if (selectedItemSku != null && tab1Fragment != null) {
            // A selected SKU is passed on only when it is non-null and tab1 exists. Otherwise the
            // selection is dropped.
            tab1Fragment.loadSkuPriceHistory(selectedItemSku);
        }
    }


    public void setListener(TimerListener listener) {
        this.listener = listener;
    }
}
