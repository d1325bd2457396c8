/*
 * Shows the sizes from the euSizeList and usSizeList arguments in a sticky-header grid inside a
 * HaiTaoFiltrateActivity, flagging sizes already chosen in the shared ScreenValues.
 * buildSizeGroups turns the arguments into a label-to-sizes map, and buildSizePojos turns that map
 * into grid items for the HaiTaoSizeAdapter. ScreenValues must be set before initView(View),
 * because buildSizePojos reads it. The title-bar buttons hide the host's allLayout or clear both
 * size choices and ask the host to request filter conditions.
 */
package com.mivonor.duoshoubang.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.HaiTaoFiltrateActivity;
import com.mivonor.duoshoubang.adapter.HaiTaoSizeAdapter;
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

public class ScreenSizeNewFragment extends BaseFragment{

    @Override
    public int getLayoutId() {
        return R.layout.screen_griview_new;
    }

    @Override
    public void initView(View view) {
        mView = view;
        filtrateActivity = (HaiTaoFiltrateActivity) getActivity();
        viewReady = true;
        buildSizeGroups();
        initView();

    }

    private View mView;
    private HaiTaoSizeAdapter sizeAdapter;
    private List<ScreenSizePOJO> sizes = new ArrayList<>();
    private Map<String,List<String>> sizeGroups;
    private boolean viewReady;

    /**
     * Rebuilds the items from the given map; with the view ready, the adapter gets its own freshly
     * built list rather than sizes.
     */
    public void setSizeGroups(Map<String, List<String>> sizes) {
        List<ScreenSizePOJO> tempEntity = buildSizePojos(sizes);
        this.sizes.clear();
        this.sizes.addAll(tempEntity);
        if (viewReady) {
            sizeAdapter.updateItems(buildSizePojos(sizes));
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
        // Empty or missing argument lists are skipped, so that size system produces no grid items.
        if (!CollectionUtils.isCollectionEmpty(euSizeList)) {
            this.sizeGroups.put("欧码（中国码)", euSizeList);
        }
        if (!CollectionUtils.isCollectionEmpty(usSizeList)) {
            this.sizeGroups.put("美码", usSizeList);
        }
    }

    private HaiTaoFiltrateActivity filtrateActivity;

    private TextView titleText;
    private ImageView backImage;
    private TextView resetText;
    private TextView sureText;
    private LinearLayout topLayout;
    private void initView() {
        StickyGridHeadersGridView gridView = (StickyGridHeadersGridView) ResourceUtil.findViewByIdSafe(mView, R.id.sticky_list);
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter starts empty and shares the ScreenValues that the reset button clears;
        // updateItems below fills it.
        sizeAdapter = new HaiTaoSizeAdapter(mActivity, new ArrayList());
        sizeAdapter.setScreenValues(screenValues);

        topLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(mView, R.id.ll_top);
        backImage = (ImageView) ResourceUtil.findViewByIdSafe(mView, R.id.img_back);
        titleText = (TextView)ResourceUtil.findViewByIdSafe(mView,R.id.tv_title);
        resetText = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tv_reset);
        sureText = (TextView) ResourceUtil.findViewByIdSafe(mView, R.id.tv_sure);

        titleText.setText("所有尺码");
        // Columns fit the screen width minus 80dp; for example, 720 px minus 160 px with a column
        // width of 150 gives 560 / 150 = 3 columns.
        int number = (DeviceUtil.getScreenWidth() - DeviceUtil.dp2px(80.0F)) / sizeAdapter.getColumnWidth();
        gridView.setNumColumns(number);
        sizeAdapter.updateItems(buildSizePojos(sizeGroups));
        gridView.setAdapter(sizeAdapter);
        ClickUtil.setOnNoFastClickListener(backImage, this);
        ClickUtil.setOnNoFastClickListener(sureText, this);
        ClickUtil.setOnNoFastClickListener(resetText, this);
        // No case in onNoFastClick handles the top bar or title, so taps on them do nothing.
        ClickUtil.setOnNoFastClickListener(topLayout, this);
        ClickUtil.setOnNoFastClickListener(titleText, this);



    }

    /**
     * Lists EU sizes first, then US sizes, each flagged when its text is in the matching chosen
     * list in ScreenValues; a missing chosen list counts as empty. For example, US sizes 8 and 9
     * with 8 chosen give (US, 8, true) and (US, 9, false). Keys must match buildSizeGroups' labels
     * exactly.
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

    @Override
    public void onNoFastClick(View view) {


        switch (view.getId()){
            case R.id.img_back:

                filtrateActivity.allLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_reset:
                // Reset empties both size lists and redraws the grid in place, without rebuilding
                // the items, then has the host request new filter conditions.
                screenValues.clearEuSize();
                screenValues.clearUsSize();
                sizeAdapter.notifyDataSetChanged();
                filtrateActivity.requestFiltrateCondition();
                break;
            case R.id.tv_sure:
                filtrateActivity.allLayout.setVisibility(View.GONE);
                break;
        }

    }
}
