/*
 * Builds the four-item bottom tab bar of the home screen from an inflated layout, forwards
 * throttled clicks on each item to one listener along with its position, and keeps a single
 * selected index in sync across the items. The constructor runs initDefaultData first, so the
 * defaults exist before any refresh. refreshTabData pulls menu entries from GLStaticResourceUtil
 * and pairs each tab with its entry and its built-in default. Both refreshTabData and
 * setSelectedTab reapply the selected flag from mSelectedTab, so the selection survives a data
 * refresh.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnViewPositionListener;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.GLStaticResourceUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * @description：主頁底部 tab view
 */
public class HomeTabView extends LinearLayout {

    /**
     * 底部 tab 数据
     * 取自 GLStaticResourceUtil
     */
    private List<String[]> mTabDataList;
    /**
     * Built-in entries, one per tab in order: label, two numeric strings, and the label again.
     * Index i is read for tab i, so this list must hold at least four entries.
     */
    private List<String[]> mDefaultTabDataList;
    /**
     * 底部 tab
     */
    private HomeTabItemView[] mTabViews;
    /**
     * 当前选中的 tab(0~3)为合法值
     */
    private int mSelectedTab = -1;
    /**
     * tab view 点击回调
     */
    private OnViewPositionListener mOnItemClickListener;

    public HomeTabView(Context context) {
        this(context, null, 0);
    }

    public HomeTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaultData();
        // Slots 0 to 3 match the four item ids in the inflated layout, and the loops here and in
        // refreshTabData run over this array's length.
        mTabViews = new HomeTabItemView[4];
        LayoutInflater.from(context).inflate(R.layout.layout_home_footer, this);
        mTabViews[0] = (HomeTabItemView) this.findViewById(R.id.main_footer_tab1);
        mTabViews[1] = (HomeTabItemView) this.findViewById(R.id.main_footer_tab2);
        mTabViews[2] = (HomeTabItemView) this.findViewById(R.id.main_footer_tab3);
        mTabViews[3] = (HomeTabItemView) this.findViewById(R.id.main_footer_tab4);

        for (int i = 0; i < mTabViews.length; i++) {
            // Captured copy of the loop index, so each click handler reports its own position.
            final int finalI = i;
            ClickUtil.setOnNoFastClickListener(mTabViews[finalI], new ClickUtil.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    // Clicks made before a listener is set are dropped.
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onViewPositionClick(mTabViews[finalI], finalI);
                }
            });
        }
    }

    public void setOnItemClickListener(OnViewPositionListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public int getSelectedTab() {
        return mSelectedTab;
    }

    public void refreshTabData() {
        mTabDataList = GLStaticResourceUtil.getInstance().getMenus();
        if (mTabDataList == null) {
            mTabDataList = new ArrayList<>();
        }
        String[] arr;
        for (int i = 0; i < mTabViews.length; i++) {
            // Example: with two menu entries, tabs 0 and 1 get entries 0 and 1, while tabs 2 and 3
            // each get an array of four nulls. A null result from getMenus is treated like an
            // empty list, so all four tabs get null arrays.
            arr = i >= mTabDataList.size() ? new String[]{null, null, null, null} : mTabDataList.get(i);
            mTabViews[i].setData(arr, mDefaultTabDataList.get(i));
            // Shows the new label and icons at once.
            mTabViews[i].setSelected(mSelectedTab == i);
        }
    }

    //默认数据
    private void initDefaultData() {
        mDefaultTabDataList = new ArrayList<>();

        String[] home_tab = new String[]{getResources().getString(R.string.home), "2130837820",
                "2130837819", getResources().getString(R.string.home)};
        String[] sort_tab = new String[]{getResources().getString(R.string.sort), "2130837822",
                "2130837821", getResources().getString(R.string.sort)};
        String[] purchase_tab = new String[]{getResources().getString(R.string.purchase_list), "2130837824",
                "2130837823", getResources().getString(R.string.purchase_list)};
        String[] mine_tab = new String[]{getResources().getString(R.string.mine), "2130837826",
                "2130837825", getResources().getString(R.string.mine)};

        mDefaultTabDataList.add(home_tab);
        mDefaultTabDataList.add(sort_tab);
        mDefaultTabDataList.add(purchase_tab);
        mDefaultTabDataList.add(mine_tab);
    }

    /**
     * Only a change of index touches the items. An index outside 0 to 3, such as the starting -1,
     * leaves every tab unselected.
     */
    public void setSelectedTab(int selectedTab) {
        if (mSelectedTab != selectedTab) {
            this.mSelectedTab = selectedTab;
            for (int i = 0; i < mTabViews.length; i++) {
                mTabViews[i].setSelected(mSelectedTab == i);
            }
        }
    }
}
