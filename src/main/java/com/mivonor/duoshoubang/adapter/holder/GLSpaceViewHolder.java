/*
 * The constructor fixes the inner viewSpace height once, because the holder binds no data.
 * setValue only records the adapter position in the inherited mPosition.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.view.View;
import android.widget.LinearLayout;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.ResourceUtil;

/**
 * 高度为1像素的间隔行
 */
public class GLSpaceViewHolder extends UltimateRecyclerviewViewHolder {

    public GLSpaceViewHolder(View itemView) {
        super(itemView);

        View viewSpace = ResourceUtil.findViewByIdSafe(itemView, R.id.viewSpace);
        // viewSpace's parent must be a LinearLayout for this cast.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)viewSpace.getLayoutParams();
        layoutParams.height = 1;
        viewSpace.setLayoutParams(layoutParams);
    }

    public void setValue(int position){
        this.mPosition = position;
    }
}
