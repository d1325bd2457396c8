/*
 * Sizes the 'more' entry at the end of a horizontal goods row and hooks its layout to the base
 * holder's click handling. The layout uses the id R.id.llClosetMore, which
 * GLClosetGoodsViewHolder.onClickItem matches for its 'more' event.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

public class GLHomeMoreViewHolder extends UltimateRecyclerviewViewHolder {

    private Context mContext;
    private final int mWidth;
    private final int mMargin;
    private final LinearLayout moreLayout;

    /**
     * The listener goes to the base holder, and ClickUtil attaches this holder to moreLayout, so
     * taps can reach that listener with this holder's position.
     */
    public GLHomeMoreViewHolder(View view, OnItemClickListener listener,Context context) {
        super(view, listener);

        this.mContext = context;

        mWidth = DeviceUtil.dp2px(95f);
        mMargin = DeviceUtil.dp2px(10f);
        this.moreLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(view, R.id.llClosetMore);
        ClickUtil.setOnNoFastClickListener(moreLayout,this);
    }

    /**
     * The item is sized like a goods card, 95dp wide with a 10dp left margin, but it also gets a
     * 10dp right margin and 2dp vertical insets instead of 1dp; the cast assumes
     * RecyclerView.LayoutParams.
     */
    public void bindData(final int mPosition, final HomeBaseBean homeBaseBean) {
        this.mPosition = mPosition;

        int itemMargin = DeviceUtil.dp2px(2f);
        RecyclerView.LayoutParams layoutParams= (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.width=mWidth;
        layoutParams.leftMargin=mMargin;
        layoutParams.rightMargin=mMargin;
        layoutParams.topMargin=itemMargin;
        layoutParams.bottomMargin=itemMargin;
        itemView.setLayoutParams(layoutParams);

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new GLViewPageDataModel("首页");
            }
        });

    }
}
