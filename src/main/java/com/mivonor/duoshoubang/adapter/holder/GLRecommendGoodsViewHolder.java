/*
 * Binds a row holding a horizontal list of goods for one module, using one
 * GLClosetGoodsScrollAdapter per holder that is refilled on each bind. The row's position within
 * its group sets its spacing: the last child gets a smaller bottom margin and, outside a describe
 * group, the module's bottom spacer. The holder is also the adapter's item click listener. A goods
 * cell reports the item's own view type with its SharePOJO, and the more cell reports code 2002
 * with its closet entry.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.GLClosetGoodsScrollAdapter;
import com.mivonor.duoshoubang.listener.ModuleEventListener;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.GLClosetScrollDataItem;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.pojo.SharePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.List;

public class GLRecommendGoodsViewHolder extends UltimateRecyclerviewViewHolder implements OnItemClickListener{

    private final UltimateRecyclerView urvList;
    private final View viewSpace;

    private final ModuleEventListener mClickListener;
    /**
     * Created once in the constructor and reused across binds; only its contents change.
     */
    private final GLClosetGoodsScrollAdapter goodsAdapter;

    public GLRecommendGoodsViewHolder(Context context, View view, ModuleEventListener clickListener) {
        super(view);
        mClickListener = clickListener;
        urvList = (UltimateRecyclerView) ResourceUtil.findViewByIdSafe(view, R.id.urvList);
        viewSpace = ResourceUtil.findViewByIdSafe(view, R.id.viewSpace);

        urvList.setHasFixedSize(false);
        urvList.setSaveEnabled(true);
        // With clipping off, list items are also drawn inside the list's padding area.
        urvList.setClipToPadding(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        urvList.setLayoutManager(layoutManager);

        // Starts with null data, which bind fills; passing this holder routes item clicks to
        // onClickItem.
        goodsAdapter = new GLClosetGoodsScrollAdapter(context, null, GLRecommendGoodsViewHolder.this);
        urvList.setAdapter(goodsAdapter);
    }

    public void bind(int position, int childPosition, int childSize, boolean describeGroup, int viewType, ModulePOJO homeModule, HomeBaseBean listShow, List<SharePOJO> items) {
        mPosition = position;
        int bottomPadding = homeModule.getBottomPadding();
        // The spacer shows only for the last child of a group that is not a describe group and
        // only with positive padding; for example, with childSize 3 only childPosition 2
        // qualifies.
        if (!describeGroup && childPosition == childSize - 1) {
            if (bottomPadding > 0) {
                int space = NumberUtil.halfDpToPx(bottomPadding);
                LinearLayout.LayoutParams paramSpace = (LinearLayout.LayoutParams) viewSpace.getLayoutParams();
                paramSpace.height = space;
                viewSpace.setLayoutParams(paramSpace);
                viewSpace.setVisibility(View.VISIBLE);
            } else {
                viewSpace.setVisibility(View.GONE);
            }
        } else {
            viewSpace.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) urvList.getLayoutParams();
        // The last child of the group gets a 10 dp bottom margin; every other child gets 20 dp.
        if (childPosition == childSize - 1) {
            params.bottomMargin = DeviceUtil.dp2px(10.0f);
        } else {
            params.bottomMargin = DeviceUtil.dp2px(20.0f);
        }
        urvList.setLayoutParams(params);

        // Old items are removed and the adapter is attached again before this module's items are
        // added; notifyDataSetChanged then redraws the list with the new data.
        goodsAdapter.clear();
        urvList.setAdapter(goodsAdapter);
        goodsAdapter.addShareItemsForModule(viewType, homeModule, listShow, items);
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickItem(int position, View v) {
        // The item at the clicked position is cast to GLClosetScrollDataItem, and a null item
        // makes both cases do nothing; the clicked view's id decides which event is sent.
        GLClosetScrollDataItem dataItem = (GLClosetScrollDataItem) goodsAdapter.getItem(position);
        switch (v.getId()) {
            // A goods cell reports the view type stored on the item itself, not the row's view
            // type, together with the item's SharePOJO.
            case R.id.llScrollGoodsView: {
                if (null != dataItem) {
                    int viewType = dataItem.mViewType;
                    ModulePOJO modulePOJO = dataItem.mModulePOJO;
                    SharePOJO shareItem = dataItem.mItemPOJO;
                    if (null != mClickListener) {
                        mClickListener.onModuleEvent(viewType, modulePOJO, shareItem);
                    }
                }
                break;
            }
            // The more cell sends fixed code 2002 with the closet entry stored on the item instead
            // of a goods item.
            case R.id.llClosetMore: {
                if (null != dataItem) {
                    ModulePOJO modulePOJO = dataItem.mModulePOJO;
                    HomeBaseBean closet = dataItem.mClosetPOJO;
                    if (null != mClickListener)
                        mClickListener.onModuleEvent(2002, modulePOJO, closet);
                }
                break;
            }
            default: {
                break;
            }
        }
    }

}
