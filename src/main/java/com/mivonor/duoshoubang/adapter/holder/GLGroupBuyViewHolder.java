/*
 * Binds one group-buy row of a home module. It picks between two bottom spacers from the row's
 * position and the module and bean padding values, then passes all the data and the click listener
 * to GLHomeGroupBuyView, which draws the content. After bindData, at most one of the two spacers
 * is visible.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.ModuleEventListener;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.GLHomeGroupBuyView;

public class GLGroupBuyViewHolder extends UltimateRecyclerviewViewHolder {

    private final ModuleEventListener mClickListener;

    private Context mContext;
    private final GLHomeGroupBuyView groupBuyView;
    /**
     * Spacer sized from the bean's own padding, used between entries; spaceView is the
     * module-level spacer after the last one.
     */
    private final View viewBottomSpace;
    private final View spaceView;

    public GLGroupBuyViewHolder(Context context, View view, ModuleEventListener mClickListener) {
        super(view);

        this.mContext = context;
        this.mClickListener = mClickListener;
        groupBuyView = (GLHomeGroupBuyView) ResourceUtil.findViewByIdSafe(view, R.id.flGroupBuyView);
        this.viewBottomSpace = ResourceUtil.findViewByIdSafe(view, R.id.viewBottomSpace);
        this.spaceView = ResourceUtil.findViewByIdSafe(view, R.id.viewSpace);

    }

    public void bindData(final int mPosition, final int viewType, final ModulePOJO modulePOJO, final HomeBaseBean homeBean, final boolean isMyCloset, final int position, final int itemTotalCount) {
        this.mPosition = mPosition;

        int bottomPadding = modulePOJO.getBottomPadding();
        // The module spacer is used only for the last row, when isMyCloset is false and the module
        // padding is positive; for example, itemTotalCount 3, position 2 and bottomPadding 10 take
        // this branch.
        if((!isMyCloset)&&(position==itemTotalCount-1)&&bottomPadding>0){
            int bottomSpacePx= NumberUtil.halfDpToPx(bottomPadding);
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) spaceView.getLayoutParams();
            layoutParams.height=bottomSpacePx;
            spaceView.setLayoutParams(layoutParams);
            spaceView.setVisibility(View.VISIBLE);
            viewBottomSpace.setVisibility(View.GONE);
        }else{
            // Otherwise the bean's padding spaces rows between entries but never after the last
            // one; position 2 of 3 therefore gets no spacer here, for example when isMyCloset is
            // true.
            int beanBottomPadding = homeBean.getBottomPadding();
            if((position!=itemTotalCount-1)&&beanBottomPadding>0){
                int bottomSpacePx= NumberUtil.halfDpToPx(beanBottomPadding);
                LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) viewBottomSpace.getLayoutParams();
                layoutParams.height=bottomSpacePx;
                viewBottomSpace.setLayoutParams(layoutParams);
                viewBottomSpace.setVisibility(View.VISIBLE);
            }else{
                viewBottomSpace.setVisibility(View.GONE);
            }
            spaceView.setVisibility(View.GONE);
        }

        // All drawing and click wiring for the content is left to the view, which receives the
        // holder's context and listener on every bind.
        groupBuyView.setGroupBuyData(mContext,mPosition,modulePOJO,viewType,homeBean,mClickListener);
    }
}
