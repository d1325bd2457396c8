/*
 * Wraps a title row view for the recycler; its bind leaves the view as inflated and reads nothing
 * from the module.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.view.View;

import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class GLModuleTitleViewHolderNew extends UltimateRecyclerviewViewHolder {

    public GLModuleTitleViewHolderNew(View itemView) {
        super(itemView);
    }

    public void bind(ModulePOJO item) {
    }

}
