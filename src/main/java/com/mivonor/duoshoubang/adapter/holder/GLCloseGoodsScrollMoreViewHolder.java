/*
 * Renders the trailing "more" tile of a horizontal goods strip. The constructor fixes the tile's
 * width and side margin and registers the holder for debounced clicks on the tile layout. setValue
 * applies that geometry to the item's RecyclerView layout params on each bind.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

public class GLCloseGoodsScrollMoreViewHolder extends UltimateRecyclerviewViewHolder{

	private final int mWidth;
	private final int mMargin;

	public GLCloseGoodsScrollMoreViewHolder(View view, OnItemClickListener listener) {
		super(view, listener);

		mWidth = DeviceUtil.dp2px(95);
		mMargin = DeviceUtil.dp2px(10);

		LinearLayout layout = (LinearLayout) ResourceUtil.findViewByIdSafe(view,R.id.llClosetMore);
		ClickUtil.setOnNoFastClickListener(layout,this);
	}

	public void setValue(int position) {
		mPosition = position;

		// The tile is 95dp wide, with 10dp margins on both sides and 2dp above and below. These
		// are reapplied on every bind because the same holder may be reused at another position.
		int topMargin = DeviceUtil.dp2px(2);

		RecyclerView.LayoutParams recyclerParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
		recyclerParams.width = mWidth;
		recyclerParams.leftMargin = mMargin;
		recyclerParams.rightMargin = mMargin;
		recyclerParams.topMargin = topMargin;
		recyclerParams.bottomMargin = topMargin;
		itemView.setLayoutParams(recyclerParams);
	}

}
