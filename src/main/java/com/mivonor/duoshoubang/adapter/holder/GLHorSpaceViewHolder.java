/*
 * Spacer row holder whose setValue records the position and, in the two-argument form, recolours
 * the space view.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.view.View;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.ResourceUtil;

public class GLHorSpaceViewHolder extends UltimateRecyclerviewViewHolder {

    private final View spaceView;

    public GLHorSpaceViewHolder(View view) {
        super(view);
        this.spaceView = ResourceUtil.findViewByIdSafe(view, R.id.viewSpace);
    }

    public void setValue(int position) {
        this.mPosition = position;
    }

    /**
     * colorId is a color resource id resolved through ResourceUtil; the one-argument form keeps
     * whatever colour the view already has, including one set on an earlier bind.
     */
    public void setValue(int position,int colorId) {
        this.mPosition = position;

        spaceView.setBackgroundColor(ResourceUtil.getColor(colorId));
    }
}
