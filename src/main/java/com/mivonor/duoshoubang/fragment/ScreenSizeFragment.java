/*
 * Shows the sizes passed in the euSizeList and usSizeList arguments in a grid with sticky headers,
 * flagging those already chosen in the shared ScreenValues. buildSizeGroups reads the arguments
 * into a label-to-sizes map, and buildSizePojos turns that map into grid items. setSizeGroups can
 * replace the items later. ScreenValues must be set before the view is built, because
 * buildSizePojos reads it. The all-sizes label clears both size choices and asks the
 * FiltrateScreenActivity host for new conditions.
 */
package com.mivonor.duoshoubang.fragment;

import android.view.View;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.FiltrateScreenActivity;
import com.mivonor.duoshoubang.adapter.FiltrateSizeAdapter;
import com.mivonor.duoshoubang.base.BaseFragment;
import com.mivonor.duoshoubang.helper.ScreenValues;
import com.mivonor.duoshoubang.pojo.ScreenSizePOJO;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenSizeFragment extends BaseFragment{

    @Override
    public int getLayoutId() {
        return R.layout.screen_griview;
    }

    @Override
    public void initView(View view) {
        mView = view;
        // Groups must be read before initView, which builds the first grid items from them;
        // viewReady follows only after the adapter exists.
        buildSizeGroups();
        initView();
        viewReady = true;
    }

    private View mView;
    private FiltrateSizeAdapter sizeAdapter;
    private List<ScreenSizePOJO> sizes = new ArrayList<>();
    private Map<String,List<String>> sizeGroups;
    private boolean viewReady;

    /**
     * Once the view is ready, the adapter receives a second, freshly built list rather than sizes
     * itself, and the all-sizes label is recoloured and given its click handler.
     */
    public void setSizeGroups(Map<String, List<String>> sizes) {
        List<ScreenSizePOJO> tempEntity = buildSizePojos(sizes);
        this.sizes.clear();
        this.sizes.addAll(tempEntity);
        if (viewReady) {
            sizeAdapter.updateItems(buildSizePojos(sizes));
            updateResetButton();
        }
    }

    private ScreenValues screenValues;

    public void setScreenValues(ScreenValues screenValues) {
        this.screenValues = screenValues;
    }

    private void buildSizeGroups() {
        this.sizeGroups = new HashMap<>();
        ArrayList<String> euSizeList = getArguments().getStringArrayList("euSizeList");
        ArrayList<String> usSizeList = getArguments().getStringArrayList("usSizeList");
        // Only non-empty argument lists become groups, so a size system with no sizes contributes
        // no items.
        if (!CollectionUtils.isCollectionEmpty(euSizeList)) {
            this.sizeGroups.put("欧码（中国码)", euSizeList);
        }
        if (!CollectionUtils.isCollectionEmpty(usSizeList)) {
            this.sizeGroups.put("美码", usSizeList);
        }
    }

    private TextView allSizesText;
    private void initView() {

        allSizesText = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.screen_type_all);
        StickyGridHeadersGridView gridView = (StickyGridHeadersGridView) ResourceUtil.findViewByIdSafe(mView, R.id.sticky_list);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        sizeAdapter = new FiltrateSizeAdapter(mActivity, new ArrayList(), allSizesText);
        sizeAdapter.setScreenValues(screenValues);
        // Columns fit the screen width less 80dp; for example, 1080 px minus 240 px, with a column
        // width of 200, gives 840 / 200 = 4 columns, the remainder dropped.
        int number = (DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(80.0F)) / sizeAdapter.getColumnWidth();
        gridView.setNumColumns(number);
        sizeAdapter.updateItems(buildSizePojos(sizeGroups));
        gridView.setAdapter(sizeAdapter);
    }


    /**
     * The label turns red when neither size list in ScreenValues has a choice. Its click handler
     * is attached only here, so the label reacts to taps once setSizeGroups has run on a ready
     * view.
     */
    private void updateResetButton() {
        // tint red if no selected
        boolean noSelected = CollectionUtils.isCollectionEmpty(screenValues.getEuSizeList())
                && CollectionUtils.isCollectionEmpty(screenValues.getUsSizeList());
        this.allSizesText.setTextColor(ResourceUtil.getColor(noSelected ? R.color.standard_red : R.color.standard_text_black));
        allSizesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                allSizesText.setTextColor(ResourceUtil.getColor(R.color.standard_red));
                // Both size systems are cleared together; the adapter shares this ScreenValues, so
                // redrawing it reflects the cleared state.
                screenValues.clearEuSize();
                screenValues.clearUsSize();
                sizeAdapter.notifyDataSetChanged();
                ((FiltrateScreenActivity)mActivity).fetchConditions();

            }
        });
    }

    /**
     * EU items always come before US items, whatever the map's order. Each size is flagged when
     * its text is in the matching ScreenValues list: EU sizes 38 and 39 with 39 chosen give (EU,
     * 38, false) and (EU, 39, true). The map keys must match buildSizeGroups' labels exactly.
     */
    private List<ScreenSizePOJO> buildSizePojos(Map<String,List<String>> sizeGroups) {
        List<ScreenSizePOJO> tempEntity = new ArrayList<>();
        List<String> euSizeList = screenValues.getEuSizeList();
        List<String> euSizes = sizeGroups.get("欧码（中国码)");
        if (euSizeList == null) {
            euSizeList = new ArrayList<>();
        }
        if (!CollectionUtils.isCollectionEmpty(euSizes)) {
            for (String size : euSizes) {
                boolean isSelected = euSizeList.contains(size);
                tempEntity.add(new ScreenSizePOJO("欧码（中国码)", size, isSelected));
            }
        }

        List<String> usSizeList = screenValues.getUsSizeList();
        List<String> usSizes = sizeGroups.get("美码");
        if (usSizeList == null) {
            usSizeList = new ArrayList<>();
        }
        if (!CollectionUtils.isCollectionEmpty(usSizes)) {
            for (String size : usSizes) {
                boolean isSelected = usSizeList.contains(size);
                tempEntity.add(new ScreenSizePOJO("美码", size, isSelected));
            }
        }

        return tempEntity;
    }
}
