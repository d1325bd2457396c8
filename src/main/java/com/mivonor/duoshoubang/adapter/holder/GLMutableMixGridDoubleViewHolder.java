/*
 * Binds a row whose content is drawn entirely by a GLMutableMixGridDoubleView; this holder handles
 * only the bottom spacer. The top image is hidden once in the constructor, and this holder never
 * shows it again. The view type, module, whole entry list and click listener are passed straight
 * to setMutableMixGridData on every bind.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.ModuleEventListener;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.GLMutableMixGridDoubleView;

import java.util.List;

public class GLMutableMixGridDoubleViewHolder extends UltimateRecyclerviewViewHolder {

    private final Context mContext;
    private final ModuleEventListener mClickListener;

    private final ImageView topImage;
    private final GLMutableMixGridDoubleView mixGridView;
    private final View viewSpace;

    public GLMutableMixGridDoubleViewHolder(Context context, View view, ModuleEventListener clickListener) {
        super(view);
        mContext = context;
        mClickListener = clickListener;
        topImage = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.ivMixGridTop);
        mixGridView = (GLMutableMixGridDoubleView) ResourceUtil.findViewByIdSafe(view, R.id.flMixGridDoubleView);
        viewSpace = ResourceUtil.findViewByIdSafe(view, R.id.viewSpace);
        // Hidden at construction; bind never changes it, so it stays hidden across recycling.
        topImage.setVisibility(View.GONE);
    }

    public void bind(int position, int viewType, ModulePOJO homeModule, List<HomeBaseBean> homeBaseList) {
        mPosition = position;

        // A positive padding is converted by NumberUtil.halfDpToPx into the spacer height; zero or
        // less hides the spacer.
        int bottomPadding = homeModule.getBottomPadding();
        if (bottomPadding > 0) {
            int space = NumberUtil.halfDpToPx(bottomPadding);
            LinearLayout.LayoutParams paramSpace = (LinearLayout.LayoutParams) viewSpace.getLayoutParams();
            paramSpace.height = space;
            viewSpace.setLayoutParams(paramSpace);
            viewSpace.setVisibility(View.VISIBLE);
        } else {
            viewSpace.setVisibility(View.GONE);
        }

        // The full list goes to the grid view here, first entry included, and the grid view is not
        // emptied by this holder before the call.
        mixGridView.setMutableMixGridData(viewType, homeModule, homeBaseList, mClickListener);
    }

}
