/*
 * Hosts a horizontal nested list of closet goods inside one row of the outer list and routes taps
 * on its entries back to a ModuleEventListener. The constructor sets up the inner
 * UltimateRecyclerView with a horizontal LinearLayoutManager and a GLClosetGoodsScrollAdapter that
 * reports clicks to this holder. bindData sizes the spacing from the row's position, then empties
 * and refills that adapter. onClickItem looks up the tapped entry in the adapter and turns a goods
 * tap or a 'more' tap into an onModuleEvent call.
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

public class GLClosetGoodsViewHolder extends UltimateRecyclerviewViewHolder implements OnItemClickListener {
    private final UltimateRecyclerView urvList;
    private final ModuleEventListener mClickListener;
    private final GLClosetGoodsScrollAdapter adapter;
    private final View spaceView;


    public GLClosetGoodsViewHolder(Context context, View view, ModuleEventListener mClickListener) {
        super(view);

        this.mClickListener = mClickListener;

        urvList = (UltimateRecyclerView) ResourceUtil.findViewByIdSafe(view, R.id.urvList);
        this.spaceView = ResourceUtil.findViewByIdSafe(view, R.id.viewSpace);

        urvList.setHasFixedSize(false);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        urvList.setLayoutManager(linearLayoutManager);
        // The adapter starts with null data and receives this holder as its OnItemClickListener,
        // which is how onClickItem is reached.
        adapter = new GLClosetGoodsScrollAdapter(context, null, this);
        urvList.setAdapter(adapter);
    }

    /**
     * mPosition is the slot in the outer list; position and itemCount place the row within its
     * group and are used only for spacing here.
     */
    public void bindData(final int mPosition, final int position, int itemCount, boolean isMyCloset, final int viewType, final ModulePOJO modulePOJO, HomeBaseBean homeBean, List<SharePOJO> sharePOJOs) {
        this.mPosition = mPosition;


        final int bottomPadding = modulePOJO.getBottomPadding();
        // The spacer shows only on the last row, when isMyCloset is false and the module's padding
        // is positive; for example, bottomPadding 20 with itemCount 5 shows it at position 4 only.
        if((!isMyCloset)&&(position==itemCount-1)&&bottomPadding>0){
            int bottomSpacePx= NumberUtil.halfDpToPx(bottomPadding);

            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) spaceView.getLayoutParams();
            layoutParams.height=bottomSpacePx;
            spaceView.setLayoutParams(layoutParams);
            spaceView.setVisibility(View.VISIBLE);
        }else{
            spaceView.setVisibility(View.GONE);
        }

        // The last row gets a 10dp margin under the list and every other row 20dp; the cast needs
        // a LinearLayout parent.
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) urvList.getLayoutParams();
        if(position==itemCount-1){
            layoutParams.bottomMargin=DeviceUtil.dp2px(10f);
        }else{
            layoutParams.bottomMargin=DeviceUtil.dp2px(20f);
        }
        urvList.setLayoutParams(layoutParams);

        // A recycled holder keeps one adapter across rows, so the old items are cleared first.
        // Setting the same adapter again makes the inner RecyclerView recycle its current children
        // before the new items are added.
        adapter.clear();
        urvList.setAdapter(adapter);
        adapter.addShareItemsForModule(viewType,modulePOJO, homeBean, sharePOJOs);

        adapter.notifyDataSetChanged();

    }

    @Override
    public void onClickItem(int position, View view) {
        // Every adapter item must be a GLClosetScrollDataItem for this cast to hold; a null item
        // skips both events.
        GLClosetScrollDataItem dataItem = (GLClosetScrollDataItem) adapter.getItem(position);

        switch (view.getId()){
            // A goods card forwards its own view type, module and share item.
            case R.id.llScrollGoodsView:
                if (dataItem != null) {
                    int mViewType = dataItem.mViewType;
                    ModulePOJO mModulePOJO = dataItem.mModulePOJO;
                    SharePOJO mItemPOJO = dataItem.mItemPOJO;

                    if (mClickListener != null) {
                        mClickListener.onModuleEvent(mViewType, mModulePOJO, mItemPOJO);
                    }
                }
                break;
            // The 'more' entry always reports the fixed type 402, with the closet bean in place of
            // a goods item.
            case R.id.llClosetMore:// 查看更多
                if (dataItem != null) {
                    ModulePOJO mModulePOJO = dataItem.mModulePOJO;
                    HomeBaseBean mClosetPOJO = dataItem.mClosetPOJO;

                    if (mClickListener != null) {
                        mClickListener.onModuleEvent(402, mModulePOJO, mClosetPOJO);
                    }
                }
                break;
            default:
                break;
        }
    }
}
