/*
 * Holds a horizontally scrolling list of home goods for one module row. The constructor configures
 * the inner UltimateRecyclerView once, with its own RecycledViewPool, a horizontal
 * LinearLayoutManager and a GLGoodsScrollAdapter that gets the ModuleEventListener directly.
 * bindData sets the module's bottom spacer and then replaces the adapter's contents with the given
 * beans.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.adapter.GLGoodsScrollAdapter;
import com.mivonor.duoshoubang.listener.ModuleEventListener;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerView;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.List;

public class GLGoodsScrollViewHolder extends UltimateRecyclerviewViewHolder {
    private GLGoodsScrollAdapter adapter = null;
    private Context mContext;

    private final View spaceView;

    /**
     * Each holder creates its own pool, so child views are reused only within this row's list and
     * are not shared with other rows.
     */
    private RecyclerView.RecycledViewPool recycledPool;

    public GLGoodsScrollViewHolder(Context context, View view, ModuleEventListener mClickListener) {
        super(view);
        UltimateRecyclerView urvList = (UltimateRecyclerView) ResourceUtil.findViewByIdSafe(view, R.id.urvList);
        this.spaceView = ResourceUtil.findViewByIdSafe(view, R.id.viewSpace);

        urvList.setHasFixedSize(false);
        urvList.setSaveEnabled(true);
        urvList.setClipToPadding(false);
        //添加RecyclerView.RecyclerPool
        recycledPool = new RecyclerView.RecycledViewPool();
        urvList.setRecycledPool(recycledPool);
        LinearLayoutManager linearLayoutManager= new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        urvList.setLayoutManager(linearLayoutManager);
        // Clicks go from the adapter straight to the module listener; this holder does not
        // intercept them.
        adapter = new GLGoodsScrollAdapter(context, null, mClickListener);
        urvList.setAdapter(adapter);
    }

    public void bindData(final int mPosition, final int viewType, ModulePOJO modulePOJO, List<HomeBaseBean> homeBeans) {
        this.mPosition = mPosition;

        final int bottomPadding = modulePOJO.getBottomPadding();
        // Positive padding sizes and shows the spacer through NumberUtil.halfDpToPx; zero or
        // negative hides it, so a recycled holder never keeps a stale spacer.
        if(bottomPadding>0){
            int bottomSpacePx= NumberUtil.halfDpToPx(bottomPadding);
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) spaceView.getLayoutParams();
            layoutParams.height=bottomSpacePx;
            spaceView.setLayoutParams(layoutParams);
            spaceView.setVisibility(View.VISIBLE);
        }else{
            spaceView.setVisibility(View.GONE);
        }

        // clear and setModuleInfo run before addItems, so the new beans belong to this row's
        // viewType and module; notifyDataSetChanged then redraws the whole inner list.
        adapter.clear();
        adapter.setModuleInfo(viewType, modulePOJO);

        adapter.addItems(homeBeans);
        adapter.notifyDataSetChanged();
    }
}
