/*
 * A seller detail list shown as four tabs, each a SellDetailFragment built for one status constant
 * and sharing the caller's page model. init reads the extras, builds the fragments once, and hands
 * them to a FragmentPagerAdapter. The TabLayout then takes its tabs and titles from the pager.
 */
package com.mivonor.duoshoubang.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.base.BaseActivity;
import com.mivonor.duoshoubang.fragment.SellDetailFragment;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;

import java.util.ArrayList;
import java.util.List;

public class SellDetailListActivity extends BaseActivity {
    /**
     * The tab constants are also positions in fragments and tabTitles: 0 total, 1 transiting, 2
     * finished, 3 expired.
     */
    public static final int TAB_TOTAL = 0;
    public static final int TAB_TRANSITING = 1;
    public static final int TAB_FINISHED = 2;
    public static final int TAB_EXPIRED = 3;

    @BindView(R.id.tab)
    TabLayout mTabLayout;

    @BindView(R.id.pager)
    ViewPager mViewPager;

    private GLViewPageDataModel mViewPageDataModel;

    private List<Fragment> fragments;
    /**
     * Indexed by pager position in getPageTitle, so its order must match the order of
     * initFragments.
     */
    private int[] tabTitles = {R.string.order_status_total, R.string.order_status_transiting, R.string.order_status_finished, R.string.order_status_expired};

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_detail_list;
    }

    @Override
    public void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mViewPageDataModel = (GLViewPageDataModel) bundle.get("param-value-viewpage");
        }

        // Must run after the page model is read, since each fragment receives it, and before
        // setAdapter, whose getItem and getCount read fragments.
        initFragments();

        // A limit of 3 on each side keeps all four pages alive: from any position, the other three
        // are within reach.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return getString(tabTitles[position]);
            }
        });
        // setupWithViewPager builds one tab per page and takes each label from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        fragments.add(SellDetailFragment.newInstance(TAB_TOTAL,mViewPageDataModel));
        fragments.add(SellDetailFragment.newInstance(TAB_TRANSITING,mViewPageDataModel));
        fragments.add(SellDetailFragment.newInstance(TAB_FINISHED,mViewPageDataModel));
        fragments.add(SellDetailFragment.newInstance(TAB_EXPIRED,mViewPageDataModel));
    }

}
