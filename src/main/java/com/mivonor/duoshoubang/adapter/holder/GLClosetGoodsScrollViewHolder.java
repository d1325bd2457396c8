/*
 * Binds one goods card inside a horizontally scrolling closet row. The constructor caches the
 * card's views and fixes its container and image to square pixel sizes converted from dp. bindItem
 * then fills the card from a SharePOJO: it sizes the RecyclerView item, loads the image with
 * Glide, redraws label overlays through LabelViewBuilder, formats the sale and original prices
 * with one shared unit-price pattern, and wires a tap on the card to open the goods detail for
 * that share id.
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
import com.mivonor.duoshoubang.logic.LabelViewBuilder;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.LabelPOJO;
import com.mivonor.duoshoubang.pojo.SharePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.TextViewUtil;

import java.util.List;

public class GLClosetGoodsScrollViewHolder extends UltimateRecyclerviewViewHolder {

    private Context context;
    /**
     * Card width from 95dp, used for the RecyclerView item, the square container and the area
     * labels are laid out in.
     */
    private final int mWidth;
    /**
     * 94dp, one dp less than the 95dp container, so the image fits inside the square slot.
     */
    private final int imageSize;
    private final int mMargin;
    /**
     * Format pattern read once from resources and reused by every bind for both price strings.
     */
    private final String unitPriceFormat;
    private final LinearLayout goodsLayout;
    private final ImageView ivGoodsImg;
    private final RelativeLayout rlLableList;
    private final TextView tvGoodsTitle;
    private final TextView priceView;
    private final TextView orgPriceView;
    private final LabelViewBuilder mLableViewLogic;



    public GLClosetGoodsScrollViewHolder(Context context, View view, OnItemClickListener listener) {
        super(view, listener);

        this.context = context;

        mWidth = DeviceUtil.dp2px(95f);
        imageSize=DeviceUtil.dp2px(94f);
        mMargin=DeviceUtil.dp2px(10f);
        unitPriceFormat = ResourceUtil.getString(R.string.unit_price);


        goodsLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(view, R.id.llScrollGoodsView);
        RelativeLayout mRlContainer = (RelativeLayout) ResourceUtil.findViewByIdSafe(view, R.id.rlGoodsContainer);
        ivGoodsImg = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.ivGoodsImg);
        rlLableList = (RelativeLayout) ResourceUtil.findViewByIdSafe(view, R.id.rlLableList);
        tvGoodsTitle = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvGoodsTitle);
        priceView = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvPrice);
        orgPriceView = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvOrgPrice);
        // The cast requires the container's parent to be a LinearLayout, and any other parent type
        // throws ClassCastException here; width and height are both mWidth, which makes the slot
        // square.
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) mRlContainer.getLayoutParams();
        layoutParams.width=mWidth;
        layoutParams.height=mWidth;
        mRlContainer.setLayoutParams(layoutParams);

        // This cast requires the image's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams ivGoodsImgLayout= (RelativeLayout.LayoutParams) ivGoodsImg.getLayoutParams();
        ivGoodsImgLayout.width=imageSize;
        ivGoodsImgLayout.height=imageSize;
        ivGoodsImg.setLayoutParams(ivGoodsImgLayout);


        mLableViewLogic = new LabelViewBuilder(context);

        ClickUtil.setOnNoFastClickListener(goodsLayout, this);

    }

    /**
     * The cast of itemView's params below assumes RecyclerView.LayoutParams, and any other type
     * throws ClassCastException.
     */
    public void bindItem(final int mPosition, final SharePOJO sharePojo) {
        this.mPosition = mPosition;

        // Only a 10dp left margin separates neighbouring cards; the vertical insets are 1dp each.
        int itemMargin = DeviceUtil.dp2px(1f);
        RecyclerView.LayoutParams layoutParams= (RecyclerView.LayoutParams) itemView.getLayoutParams();
        layoutParams.width=mWidth;
        layoutParams.leftMargin=mMargin;
        layoutParams.topMargin=itemMargin;
        layoutParams.bottomMargin=itemMargin;
        itemView.setLayoutParams(layoutParams);

        //商品图片
        String imgUrl = sharePojo.getImgUrl();
        // Off the main thread no Glide request is made, so a recycled card keeps whatever image it
        // already shows.
        if (Util.isOnMainThread()) {
            Glide.with(context).
                    load(imgUrl).
                    into(ivGoodsImg);
        }

        // The label container is hidden and emptied first, so a recycled card never keeps the
        // previous item's labels before showPositionedLabels lays out the new list within an
        // mWidth-square area.
        rlLableList.setVisibility(View.GONE);
        rlLableList.removeAllViews();
        List<LabelPOJO> labelPOJOList = sharePojo.getLabelPOJOList();
        //根据标签数据展示图片上的标签布局
        mLableViewLogic.showPositionedLabels(rlLableList, mWidth, mWidth, labelPOJOList);

        //售价
        double price = NumberUtil.roundToTwoDecimals(sharePojo.getPrice());
        // Both prices pass through roundToTwoDecimals before they are formatted and compared.
        String priceText = String.format(unitPriceFormat, NumberUtil.doubleToString(price));
        priceView.setText(priceText);
        //原价
        double oriPrice = NumberUtil.roundToTwoDecimals(sharePojo.getOriPrice());
        // The comparison uses the rounded values, so prices that differ only beyond what
        // roundToTwoDecimals keeps count as equal.
        if (price == oriPrice) {//如果售价为原价的时候，原价不显示
            orgPriceView.setVisibility(View.GONE);
        } else {
            //原价
            String oriPriceText = String.format(unitPriceFormat, NumberUtil.doubleToString(oriPrice));
            orgPriceView.setText(oriPriceText);
            TextViewUtil.setStrikeThrough(orgPriceView);
            orgPriceView.setVisibility(View.GONE);
        }
        tvGoodsTitle.setText(sharePojo.getItemTitle());

        // A new listener is set on goodsLayout at every bind; it captures this bind's sharePojo,
        // so a tap opens the detail for the item currently shown, with a page model built from the
        // string literal.
        goodsLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GLViewPageDataModel pageDataModel = new GLViewPageDataModel("首页");
                ActivityNavigator.openGoodsDetail(context,sharePojo.getShareId(),pageDataModel);

            }
        });
    }


}
