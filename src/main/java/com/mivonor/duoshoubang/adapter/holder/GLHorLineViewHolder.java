/*
 * Divider row holder with no views of its own to bind; setValue only records the adapter position
 * in the base class's mPosition.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.view.View;

import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

/**
 * 分割线
 */
public class GLHorLineViewHolder extends UltimateRecyclerviewViewHolder {


    public GLHorLineViewHolder(View itemView) {
        super(itemView);
    }

    public void setValue(int position) {

        this.mPosition = position;

    }

}
