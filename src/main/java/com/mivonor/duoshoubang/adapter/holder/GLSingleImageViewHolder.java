/*
 * Holds one image module cell. All drawing and click handling is delegated to GLSingleImageView,
 * and the holder only adds a bottom spacer for the module's last cell when the module has positive
 * bottom padding.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.ModuleEventListener;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.GLSingleImageView;

public class GLSingleImageViewHolder extends UltimateRecyclerviewViewHolder {

    /**
     * This listener is not passed to the super constructor. It is handed to GLSingleImageView on
     * each bind instead.
     */
    private final ModuleEventListener mClickListener;
    private final GLSingleImageView singleImageView;
    private final View viewSpace;

    /**
     * @param itemView
     * @param clickListener
     */
    public GLSingleImageViewHolder(View itemView, ModuleEventListener clickListener) {
        super(itemView);
        this.mClickListener = clickListener;

        singleImageView = (GLSingleImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.llSingleImageView);
        viewSpace = ResourceUtil.findViewByIdSafe(itemView, R.id.viewSpace);
    }

    /**
     * itemPosition is the adapter position stored in mPosition. position and count locate the cell
     * within its module. For example, with count 2 and a padding of 0, both cells hide the spacer.
     */
    public void bindSingleImage(int itemPosition, int position, int count, int imageIndex, ModulePOJO mModulePOJO, HomeBaseBean mUsaListPojo){

        this.mPosition = itemPosition;

        int moduleBtmPadding = mModulePOJO.getBottomPadding();
        if (position == (count - 1) && moduleBtmPadding > 0){
            moduleBtmPadding = NumberUtil.halfDpToPx(moduleBtmPadding);
            // The spacer's parent must be a LinearLayout for this cast. Its height is the
            // converted padding.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)viewSpace.getLayoutParams();
            layoutParams.height = moduleBtmPadding;
            viewSpace.setLayoutParams(layoutParams);
            viewSpace.setVisibility(View.VISIBLE);
        }else{
            viewSpace.setVisibility(View.GONE);
        }

        singleImageView.setSingleImageView(imageIndex, mModulePOJO, mUsaListPojo, mClickListener);
    }
}
