/*
 * Shows a grid of EU and US sizes with section headers, used as a size filter panel inside
 * ActiveDetailNewActivity, and marks each size that the shared ScreenValues already holds as
 * chosen. Sizes come from the fragment arguments ("euSizeList", "usSizeList") and later from
 * updateSizes. Both paths go through buildSizeItems, which turns them into ScreenSizePOJO rows
 * with EU rows before US rows. setScreenValues has to be called before the view is set up, because
 * buildSizeItems and the adapter read it. Back and confirm hide the activity's allLayout; reset
 * clears both size selections and asks the activity to reload its filter conditions.
 */
package com.mivonor.duoshoubang.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.ActiveDetailNewActivity;
import com.mivonor.duoshoubang.adapter.ActiveDetailSizeAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.helper.ScreenValues;
import com.mivonor.duoshoubang.pojo.ScreenSizePOJO;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenSizeSeaFragment extends BaseFragment {
    /**
     * Holds the rows most recently built by updateSizes; the adapter gets its own freshly built
     * list rather than this one.
     */
    private List<ScreenSizePOJO> sizeList = new ArrayList<>();
    /**
     * Maps a section label to its raw size strings. The only keys ever read are the EU label and
     * the US label that initData writes.
     */
    private Map<String, List<String>> sizeMap;
    private ActiveDetailSizeAdapter sizeAdapter;
    private ScreenValues screenValues;
    private TextView resetView;
    private TextView titleView;
    private TextView sureView;
    private ImageView backImage;
    private LinearLayout topLayout;
    private View mView;
    /**
     * updateSizes pushes new rows to the adapter only while this is true.
     */
    private boolean ready;

    private ActiveDetailNewActivity activity;
    /**
     * Rebuilds the rows from the given map, taking each size's selected state from screenValues at
     * the time of the call, so screenValues must already be set.
     */
    public void updateSizes(Map<String, List<String>> sizeMap) {
        List<ScreenSizePOJO> infos = buildSizeItems(sizeMap);
        sizeList.clear();
        sizeList.addAll(infos);
        if (ready) {
            sizeAdapter.updateItems(buildSizeItems(sizeMap));
            onViewReady();

        }
    }

    private void onViewReady() {
    }

    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.screen_griview_new, container, false);
        activity = (ActiveDetailNewActivity) getActivity();
        ready  =true;
        return mView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_griview_new;
    }

    @Override
    public void initView(View inflate) {
        mView = inflate;
        initData();
        initView();
        activity = (ActiveDetailNewActivity) getActivity();
        ready  =true;
    }

    /**
     * Adds a section only when its argument list is non-empty. For example, EU ["38","39"] with no
     * US list gives a map holding only the EU key, so the grid shows no US section.
     */
    protected void initData() {
        sizeMap = new HashMap<>();
        List<String> sizeListEu = getArguments().getStringArrayList("euSizeList");
        List<String> sizeListUs = getArguments().getStringArrayList("usSizeList");
        if (!CollectionUtils.isCollectionEmpty(sizeListEu)) {
            sizeMap.put("欧码（中国码)", sizeListEu);
        }
        if (!CollectionUtils.isCollectionEmpty(sizeListUs)) {
            sizeMap.put("美码", sizeListUs);
        }
    }

    protected void initView() {
        StickyGridHeadersGridView sizeGrid = (StickyGridHeadersGridView) ResourceUtil.findViewByIdSafe(mView, R.id.sticky_list);
        // Turns off the overscroll glow and stretch at the ends of the grid.
        sizeGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter starts empty and receives its real rows once the column count has been set.
        sizeAdapter = new ActiveDetailSizeAdapter(mActivity, new ArrayList<ScreenSizePOJO>());
        sizeAdapter.setScreenValues(screenValues);
        backImage = (ImageView) ResourceUtil.findViewByIdSafe(mView, R.id.img_back);
        titleView = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tv_title);
        resetView = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tv_reset);
        sureView = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tv_sure);
        topLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(mView, R.id.ll_top);
        titleView.setText("所有尺码");
        // The column count is the screen width minus 80dp (converted to pixels), divided by the
        // adapter's column width, with the remainder dropped. For example, 1080px minus 240px
        // gives 840, and 840 / 140 gives 6 columns.
        sizeGrid.setNumColumns((DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(80.0F)) / sizeAdapter.getColumnWidth());
        sizeAdapter.updateItems(buildSizeItems(sizeMap));
        sizeGrid.setAdapter(sizeAdapter);
        // All five views report to onNoFastClick. Taps on the title and top bar reach only its
        // default branch, which does nothing.
        ClickUtil.setOnNoFastClickListener(backImage,this);
        ClickUtil.setOnNoFastClickListener(sureView,this);
        ClickUtil.setOnNoFastClickListener(resetView,this);
        ClickUtil.setOnNoFastClickListener(topLayout,this);
        ClickUtil.setOnNoFastClickListener(titleView,this);

    }

    /**
     * Sizes are matched by string equality against the chosen lists. A null chosen list counts as
     * empty, so nothing is marked. Example: EU sizes ["38","39"] with chosen ["39"] give
     * (EU,"38",false) and (EU,"39",true), followed by any US rows.
     */
    private List<ScreenSizePOJO> buildSizeItems(Map<String, List<String>> sizes) {
        List<ScreenSizePOJO> screenSizePOJOs = new ArrayList<>();
        List<String> chosesEu = screenValues.getEuSizeList();
        List<String> euSizes = sizes.get("欧码（中国码)");
        if (chosesEu == null) {
            chosesEu = new ArrayList<>();
        }
        if (!CollectionUtils.isCollectionEmpty(euSizes)) {
            for (String size : euSizes) {
                boolean selected = chosesEu.contains(size);
                ScreenSizePOJO screenSizePOJO = new ScreenSizePOJO("欧码（中国码)", size, selected);
                screenSizePOJOs.add(screenSizePOJO);
            }
        }
        List<String> chosesUs = screenValues.getUsSizeList();
        List<String> usSizes = sizes.get("美码");
        if (chosesUs == null) {
            chosesUs = new ArrayList<>();
        }
        if (!CollectionUtils.isCollectionEmpty(usSizes)) {
            for (String size : usSizes) {
                boolean selected = chosesUs.contains(size);
                ScreenSizePOJO screenSizePOJO = new ScreenSizePOJO("美码", size, selected);
                screenSizePOJOs.add(screenSizePOJO);
            }
        }
        return screenSizePOJOs;
    }
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                // Back only hides the panel; the selection in screenValues is kept.
                activity.allLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_reset:
                // Both EU and US selections are cleared together. The grid is then redrawn and the
                // activity reloads its conditions for the now-empty size filter.
                screenValues.clearEuSize();
                screenValues.clearUsSize();
                sizeAdapter.notifyDataSetChanged();
                activity.requestFilterConditions();
                break;
            case R.id.tv_sure:
                activity.allLayout.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }
}
