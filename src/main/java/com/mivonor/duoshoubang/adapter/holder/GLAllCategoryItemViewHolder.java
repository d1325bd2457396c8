/*
 * Shows one entry of a category list as a text label inside a clickable layout. The constructor
 * finds both views and registers the holder as the layout's debounced click listener. setValue
 * records the adapter position and sets the label on each bind.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

public class GLAllCategoryItemViewHolder extends UltimateRecyclerviewViewHolder{

    private final TextView allCategoryText;
    private final LinearLayout allCategoryLayout;

    public GLAllCategoryItemViewHolder(View view, OnItemClickListener listener) {
        super(view, listener);

        allCategoryLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(view,R.id.llAllCategory);

        allCategoryText = (TextView) ResourceUtil.findViewByIdSafe(view,R.id.tvAllCategory);

        // The holder itself is passed as the listener, so taps anywhere on the layout, not only on
        // the text, reach it.
        ClickUtil.setOnNoFastClickListener(allCategoryLayout,this);

        int margin = DeviceUtil.dp2px(10);
        RecyclerView.LayoutParams itemLayoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        view.setLayoutParams(itemLayoutParams);
    }

    public void setValue(int position,String categoryName) {
        // The position is stored in the inherited field so the holder refers to the row it now
        // shows.
        mPosition = position;
        allCategoryText.setText(categoryName);
    }


}
