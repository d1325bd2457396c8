/*
 * Binds an image-scroll module row. bindData shows or hides a bottom spacer from the module's
 * padding, then hands the view type, module, image beans and both listeners to
 * GLNewHomePosterView, which does the drawing. The holder keeps nothing between binds beyond the
 * base class's position.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.ModuleEventListener;
import com.mivonor.duoshoubang.listener.OnDimensionListener;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.GLNewHomePosterView;

import java.util.List;

/**
 * Holder类 图片滚动模块
 */
public class GLImageScrollViewHolder extends UltimateRecyclerviewViewHolder {
    /**
     * Passed unchanged to the poster view on every bind; this holder never calls it itself.
     */
    private final OnDimensionListener posterListener;
    private final ModuleEventListener mClickListener;
    private final GLNewHomePosterView posterView;
    private final View spaceView;


    public GLImageScrollViewHolder(View view, ModuleEventListener mClickListener, OnDimensionListener posterListener) {
        super(view);
        this.mClickListener = mClickListener;
        this.posterListener = posterListener;
        posterView = (GLNewHomePosterView) ResourceUtil.findViewByIdSafe(view, R.id.flImageScroll);
        this.spaceView = ResourceUtil.findViewByIdSafe(view, R.id.viewSpace);

    }

    public void bindData(final int mPosition, final int viewType, ModulePOJO modulePOJO, List<HomeBaseBean> list) {
        this.mPosition = mPosition;

        // Positive padding shows viewSpace at the height from NumberUtil.halfDpToPx; zero or
        // negative hides it, so a recycled holder never keeps a stale spacer.
        int bottomPadding = modulePOJO.getBottomPadding();
        if(bottomPadding>0){
            int bottomSpacePx= NumberUtil.halfDpToPx(bottomPadding);
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) spaceView.getLayoutParams();
            layoutParams.height=bottomSpacePx;
            spaceView.setLayoutParams(layoutParams);
            spaceView.setVisibility(View.VISIBLE);
        }else{
            spaceView.setVisibility(View.GONE);
        }

        // The poster view gets the click listener and the dimension listener on every bind, so it
        // always reports to this holder's current listeners.
        posterView.setPosterValue(viewType,modulePOJO,list,mClickListener,posterListener);


    }
}
