/*
 * Renders one goods card in a horizontal brand header strip. The constructor fixes the card
 * geometry once: a 95dp square container holding a 94dp square image. bindGoods sets the item's
 * RecyclerView width and margins, loads the goods image, formats the current price and sets the
 * title. It then installs a click handler that opens the goods detail page for the bound item's
 * share id.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.SellHotListPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ImageUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.TextViewUtil;

public class GLBrandHeaderScrollViewHolder extends UltimateRecyclerviewViewHolder {

    private final LinearLayout scrollGoodsView;
    private final ImageView ivGoodsImg;
    private final TextView tvGoodsTitle;
    private final TextView priceView;
    private final TextView orgPriceView;
    private final int mWidth ;
    private final int mMargin ;
    private final String unitPriceFormat;
    private final int backgroundRes;
    private final int goodsImageSize;
    private Context context;

    public GLBrandHeaderScrollViewHolder(Context context,View view, OnItemClickListener listener) {
        super(view, listener);
        this.context = context;
        backgroundRes = R.drawable.shape_round_white_bg;
        // Card width and container side are both 95dp, while the image inside is 94dp, one dp
        // smaller than its container.
        mWidth = DeviceUtil.dp2px(95);
        goodsImageSize = DeviceUtil.dp2px(94);
        mMargin = DeviceUtil.dp2px(10);
        unitPriceFormat = ResourceUtil.getString(R.string.unit_price);
        scrollGoodsView = (LinearLayout) ResourceUtil.findViewByIdSafe(view,R.id.llScrollGoodsView);
        RelativeLayout rlGoodsContainer = (RelativeLayout) ResourceUtil.findViewByIdSafe(view,R.id.rlGoodsContainer);
        ivGoodsImg = (ImageView) ResourceUtil.findViewByIdSafe(view,R.id.ivGoodsImg);
        tvGoodsTitle = (TextView) ResourceUtil.findViewByIdSafe(view,R.id.tvGoodsTitle);
        priceView = (TextView) ResourceUtil.findViewByIdSafe(view,R.id.tvPrice);
        orgPriceView = (TextView) ResourceUtil.findViewByIdSafe(view,R.id.tvOrgPrice);

        LinearLayout.LayoutParams goodsLayoutParams = (LinearLayout.LayoutParams) rlGoodsContainer.getLayoutParams();
        goodsLayoutParams.width = mWidth;
        goodsLayoutParams.height = mWidth;
        rlGoodsContainer.setLayoutParams(goodsLayoutParams);

        RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) ivGoodsImg.getLayoutParams();
        imgLayoutParams.width = goodsImageSize;
        imgLayoutParams.height = goodsImageSize;
        ivGoodsImg.setLayoutParams(imgLayoutParams);
        // Passes the same 94dp bound to ImageUtil so the image is limited to the size of its view.
        ImageUtil.setImageMaxSize(goodsImageSize, goodsImageSize, ivGoodsImg);
        ClickUtil.setOnNoFastClickListener(scrollGoodsView,this);
    }

    public void bindGoods(int position, final SellHotListPOJO goods) {
        mPosition = position;
        // Layout params are reapplied on each bind because the holder is reused. The card gets the
        // 95dp width, a 10dp gap on its left and 1dp above and below.
        int topMargin = DeviceUtil.dp2px(1);
        RecyclerView.LayoutParams recyclerParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        recyclerParams.width = mWidth;
        recyclerParams.leftMargin = mMargin;
        recyclerParams.topMargin = topMargin;
        recyclerParams.bottomMargin = topMargin;
        itemView.setLayoutParams(recyclerParams);

        String itemImgUrl = goods.getItemImgUrl();
        // Glide's into() must run on the main thread. Off it, the load is skipped and the view
        // keeps whatever image it had.
        if (Util.isOnMainThread()) {
            Glide.with(context).load(itemImgUrl).into(ivGoodsImg);
        }

        // Double.parseDouble throws NumberFormatException for a non-numeric price and
        // NullPointerException for null, so the price string must hold a number. The rounded value
        // is turned back into text and placed into the unit_price format string.
        double curPrice = Double.parseDouble(goods.getItemCurPrice());
        curPrice = NumberUtil.roundToTwoDecimals(curPrice);
        String curPriceStr = String.format(unitPriceFormat, NumberUtil.doubleToString(curPrice));
        priceView.setText(curPriceStr);

            // The original-price view is hidden whatever the goods data holds, and the
            // strike-through style is still applied to it.
            orgPriceView.setVisibility(View.GONE);
            TextViewUtil.setStrikeThrough(orgPriceView);
            orgPriceView.setVisibility(View.GONE);
        tvGoodsTitle.setText(goods.getItemTitle());

        // A new listener is built on each bind and captures the goods passed in, so the detail
        // page opened belongs to the current row. A View keeps a single click listener, so this
        // one takes the place of any earlier one on the scroll goods view.
        scrollGoodsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page model carries a fixed source-page name that goes to the detail screen
                // along with the share id.
                GLViewPageDataModel viewPageModel = new GLViewPageDataModel("首页");
                ActivityNavigator.openGoodsDetail(GLBrandHeaderScrollViewHolder.this.context,goods.getShareId(),viewPageModel);
            }
        });
    }
}
