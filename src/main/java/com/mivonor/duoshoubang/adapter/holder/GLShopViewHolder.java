/*
 * Shows one list row holding a grid of shop logos inside a nested UltimateRecyclerView. The
 * constructor builds the grid once with a fixed column count, an adapter, a divider decoration and
 * 10dp vertical margins. bindShops sets the grid height from the number of rows and replaces the
 * adapter's items. Logo taps come back through onClickItem, which forwards them only when the
 * outer listener is an OnChildClickListener.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.GLShopLogoAdapter;
import com.mivonor.duoshoubang.listener.OnChildClickListener;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.SimpleShoplistPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.GLDividerGridItemDecoration;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.List;

public class GLShopViewHolder extends UltimateRecyclerviewViewHolder implements OnItemClickListener {

    /**
     * Column count. It is shared by the adapter and the GridLayoutManager and is also the divisor
     * passed to NumberUtil.pageCount.
     */
    private static final int spanCount = 4;
    //列表
    private final UltimateRecyclerView urvList;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private final GLShopLogoAdapter logoAdapter;

    /**
     * 商店list模块
     * @param context
     * @param itemView
     * @param itemClickListener
     */
    public GLShopViewHolder(Context context, View itemView, OnItemClickListener itemClickListener) {
        super(itemView, itemClickListener);

        urvList = (UltimateRecyclerView) ResourceUtil.findViewByIdSafe(itemView, R.id.urvList);
        urvList.setHasFixedSize(true);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);

        // Each holder creates its own pool, so no views are shared with other rows.
        recycledViewPool = new RecyclerView.RecycledViewPool();
        urvList.setRecycledPool(recycledViewPool);
        // The adapter starts with null data and is filled by bindShops. It receives this holder as
        // its item listener.
        logoAdapter = new GLShopLogoAdapter(context, spanCount, null, this);
        urvList.setLayoutManager(new GridLayoutManager(context, spanCount));
        urvList.setAdapter(logoAdapter);
        // logo分格线
        urvList.addItemDecoration(new GLDividerGridItemDecoration(context));

        int mSpace = DeviceUtil.dp2px(10);
        // The item view must already carry RecyclerView.LayoutParams here, as it does when it is
        // inflated against the RecyclerView parent. Otherwise the cast or the margin writes fail.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        lp.topMargin = mSpace;
        lp.bottomMargin = mSpace;
        itemView.setLayoutParams(lp);
    }

    /**
     * 填充数据
     * @param position
     * @param list
     */
    public void bindShops(int position, List<SimpleShoplistPOJO> list){

        this.mPosition = position;

        // list must not be null. Each row is given 96dp (48*2). For example, a rowCount of 3 gives
        // the grid a height of dp2px(288).
        long rowCount = NumberUtil.pageCount(spanCount, list.size());
        int mHeight = DeviceUtil.dp2px((int) (48 * 2 * rowCount));
        ViewGroup.LayoutParams lp = urvList.getLayoutParams();
        lp.height = mHeight;
        urvList.setLayoutParams(lp);

        // Clearing before adding makes the new list fully replace the previous row's shops.
        logoAdapter.clear();
        logoAdapter.addItems(list);
        logoAdapter.notifyDataSetChanged();
    }

    /**
     * 将子项点击连同本行位置转发给监听器
     * @param position
     */
    @Override
    public void onClickItem(int position, View v) {
        // The listener is the inherited itemClickListener. The click is forwarded with this row's
        // mPosition and the logo's position only if that listener also implements
        // OnChildClickListener. Otherwise the click is dropped.
        OnChildClickListener clickListener = null;
        if (itemClickListener instanceof OnChildClickListener){
            clickListener = (OnChildClickListener) itemClickListener;
        }
        if (clickListener != null){
            clickListener.onChildClick(mPosition, position, v);
        }
    }
}
