/*
 * Binds one goods item (HomeBaseBean) to a fixed-size grid cell and opens the goods detail screen
 * when the cell is tapped. The constructor sizes the cell and image from the screen width, looks
 * up the child views and registers this holder as the click listener. setValue is called for each
 * item the cell shows: it loads both images with Glide, rebuilds the labels through
 * LabelViewBuilder, and fills in price, discount and sold-out state. onNoFastClick reads the last
 * bound item and uses the type value to choose which ActivityNavigator.openGoodsDetail overload to
 * call and which static fields of the detail activities to pass.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.activity.ActiveDetailNewActivity;
import com.mivonor.duoshoubang.activity.GoodsDetailActivity;
import com.mivonor.duoshoubang.logic.LabelViewBuilder;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.LabelPOJO;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.view.GlideRoundTransform;

import java.util.List;

/**
 * 商品Item
 */

class GoodsItemHolder implements ClickUtil.OnNoFastClickListener {

    /**
     * Chooses the click branch in onNoFastClick; the three-argument constructor never assigns it,
     * so it stays null and clicks take the plain overload.
     */
    private String type;
    private final Context mContext;
    private final RelativeLayout rlLableList, rlGoodsContainer, rlGoodsParent;
    private final ImageView ivGoodsImg;
    private final TextView tvSoldOut, tvGoodsTitle, tvGoodsPrice, tvDiscount, tvOriPrice;
    private final LinearLayout llDiscount;
    private final ImageView ivShopIcon;
    private final TextView tvGoodsShop;
    /**
     * Item last passed to setValue; while null, clicks are ignored.
     */
    private HomeBaseBean mUsaListPOJO = null;

    private final int mCellWidth;
    private final int mHeight;
    private final String mDiscount;
    private final GLViewPageDataModel mViewPageDataModel;
    /**
     * Drawable shown while either image loads and when a load fails.
     */
    private int resId = R.drawable.shape_round_white_bg;
    private int shopIconResId = R.drawable.shop_icon;
    private final LabelViewBuilder mLableViewLogic;

    /**
     * Cell is half the screen wide, and its height is 1.5 times its width.
     */
    GoodsItemHolder(View itemRoot, Context context,
                    GLViewPageDataModel viewPageDataModel, String type) {
        this.type = type;
        this.mContext = context;
        mCellWidth = DeviceUtil.getScreenWidth() / 2;
        // The multiply is done in float before the cast, so an odd width is not truncated early:
        // 541 gives 811.5, then 811. With a 1080 px screen: width 540, height 810.
        mHeight = (int) (1.0f * mCellWidth * 3 / 2);

        mDiscount = ResourceUtil.getString(R.string.discount);
        mViewPageDataModel = viewPageDataModel;
        rlGoodsParent = (RelativeLayout) ResourceUtil.findViewByIdSafe(itemRoot , R.id.rlGoodsParent);
        rlGoodsContainer = (RelativeLayout) ResourceUtil.findViewByIdSafe(itemRoot, R.id.rlGoodsContainer);
        rlLableList = (RelativeLayout) ResourceUtil.findViewByIdSafe(itemRoot, R.id.rlLableList);
        ivGoodsImg = (ImageView) ResourceUtil.findViewByIdSafe(itemRoot, R.id.ivGoodsImg);
        tvSoldOut = (TextView) ResourceUtil.findViewByIdSafe(itemRoot, R.id.tvSoldOut);
        tvGoodsTitle = (TextView) ResourceUtil.findViewByIdSafe(itemRoot, R.id.tvGoodsTitle);
        tvGoodsPrice = (TextView) ResourceUtil.findViewByIdSafe(itemRoot, R.id.tvGoodsPrice);
        llDiscount = (LinearLayout) ResourceUtil.findViewByIdSafe(itemRoot, R.id.llDiscount);
        tvDiscount = (TextView) ResourceUtil.findViewByIdSafe(itemRoot, R.id.tvDiscount);
        tvOriPrice = (TextView) ResourceUtil.findViewByIdSafe(itemRoot, R.id.tvOriPrice);
        ivShopIcon = (ImageView) ResourceUtil.findViewByIdSafe(itemRoot, R.id.ivShopIcon);
        tvGoodsShop = (TextView) ResourceUtil.findViewByIdSafe(itemRoot, R.id.tvGoodsShop);

        // Sets the container's size explicitly, so every cell gets the same size no matter what
        // image it loads.
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) rlGoodsContainer.getLayoutParams();
        layoutParams.width = mCellWidth;
        layoutParams.height = mHeight;
        rlGoodsContainer.setLayoutParams(layoutParams);

        // The image is 10 dp narrower than the cell but just as tall; with a 540 px cell and
        // dp2px(10) = 30 it is 510 x 810.
        int itemImageWidth = mCellWidth - DeviceUtil.dp2px(10);
        RelativeLayout.LayoutParams itemImageLayoutParams =
                (RelativeLayout.LayoutParams) ivGoodsImg.getLayoutParams();
        itemImageLayoutParams.width = itemImageWidth;
        itemImageLayoutParams.height = mHeight;
        ivGoodsImg.setLayoutParams(itemImageLayoutParams);

        mLableViewLogic = new LabelViewBuilder(mContext);

        // All three views go to the same handler, and onNoFastClick treats them the same way.
        ClickUtil.setOnNoFastClickListener(rlGoodsParent, this);
        ClickUtil.setOnNoFastClickListener(rlGoodsContainer, this);
        ClickUtil.setOnNoFastClickListener(ivGoodsImg, this);
    }

    /**
     * Variant for a narrower cell that leaves type null; the cell is half the screen minus 20 dp,
     * and the image a further 20 dp narrower.
     */
    GoodsItemHolder(View itemRoot, Context context,
                    GLViewPageDataModel viewPageDataModel) {
        this.mContext = context;
        // If dp2px(20) returns 60 on a 1080 px screen: the cell is 480 x 720, and the image below
        // is 420 x 720.
        mCellWidth = (DeviceUtil.getScreenWidth() / 2) - DeviceUtil.dp2px(20.0f);
        mHeight = (int) (1.0f * mCellWidth * 3 / 2);

        mDiscount = ResourceUtil.getString(R.string.discount);
        mViewPageDataModel = viewPageDataModel;
        rlGoodsParent = (RelativeLayout) ResourceUtil.findViewByIdSafe(itemRoot , R.id.rlGoodsParent);
        rlGoodsContainer = (RelativeLayout) ResourceUtil.findViewByIdSafe(itemRoot, R.id.rlGoodsContainer);
        rlLableList = (RelativeLayout) ResourceUtil.findViewByIdSafe(itemRoot, R.id.rlLableList);
        ivGoodsImg = (ImageView) ResourceUtil.findViewByIdSafe(itemRoot, R.id.ivGoodsImg);
        tvSoldOut = (TextView) ResourceUtil.findViewByIdSafe(itemRoot, R.id.tvSoldOut);
        tvGoodsTitle = (TextView) ResourceUtil.findViewByIdSafe(itemRoot, R.id.tvGoodsTitle);
        tvGoodsPrice = (TextView) ResourceUtil.findViewByIdSafe(itemRoot, R.id.tvGoodsPrice);
        llDiscount = (LinearLayout) ResourceUtil.findViewByIdSafe(itemRoot, R.id.llDiscount);
        tvDiscount = (TextView) ResourceUtil.findViewByIdSafe(itemRoot, R.id.tvDiscount);
        tvOriPrice = (TextView) ResourceUtil.findViewByIdSafe(itemRoot, R.id.tvOriPrice);
        ivShopIcon = (ImageView) ResourceUtil.findViewByIdSafe(itemRoot, R.id.ivShopIcon);
        tvGoodsShop = (TextView) ResourceUtil.findViewByIdSafe(itemRoot, R.id.tvGoodsShop);

        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) rlGoodsContainer.getLayoutParams();
        layoutParams.width = mCellWidth;
        layoutParams.height = mHeight;
        rlGoodsContainer.setLayoutParams(layoutParams);

        int itemImageWidth = mCellWidth - DeviceUtil.dp2px(20.0f);
        RelativeLayout.LayoutParams itemImageLayoutParams =
                (RelativeLayout.LayoutParams) ivGoodsImg.getLayoutParams();
        itemImageLayoutParams.width = itemImageWidth;
        itemImageLayoutParams.height = mHeight;
        ivGoodsImg.setLayoutParams(itemImageLayoutParams);

        mLableViewLogic = new LabelViewBuilder(mContext);

        ClickUtil.setOnNoFastClickListener(rlGoodsParent, this);
        ClickUtil.setOnNoFastClickListener(rlGoodsContainer, this);
        ClickUtil.setOnNoFastClickListener(ivGoodsImg, this);
    }

    /**
     * 设置item的数据
     *
     */
    public void setValue(HomeBaseBean usaListPOJO) {
        // Stored before the null check, so binding null makes clicks do nothing but leaves the old
        // content on screen.
        mUsaListPOJO = usaListPOJO;
        if (mUsaListPOJO != null) {
            //商品主图
            String goodsImageUrl = mUsaListPOJO.getItemImgUrl();

            Glide.with(mContext).load(goodsImageUrl).
                    placeholder(resId).
                    error(resId).
                    crossFade(300).
                    into(ivGoodsImg);

            // The holder is reused across items, so labels from the previous item are hidden and
            // removed before new ones are built.
            rlLableList.setVisibility(View.GONE);
            rlLableList.removeAllViews();

            List<LabelPOJO> labelList = mUsaListPOJO.getLabelList();

            // The builder is given the cell width and height to position labels within the card.
            mLableViewLogic.showPositionedLabelsWithOffset(rlLableList, mCellWidth, mHeight, labelList);

            // 商品标题
            tvGoodsTitle.setText(mUsaListPOJO.getItemTitle());
            // 商品价格
            String nowPrice = mUsaListPOJO.getItemCurPrice();
            String oriPrice = mUsaListPOJO.getItemOriPrice();
            // Prefixes the yuan sign; a null price comes out as the text "¥null" through string
            // concatenation.
            String nowPriceTxt = "¥" + nowPrice;
            tvGoodsPrice.setText(nowPriceTxt);
            // 国家图标
            String shopIconUrl = mUsaListPOJO.getCountryImgUrl();

            // The country icon shares the same placeholder, and its corners are rounded by
            // GlideRoundTransform.
            Glide.with(mContext).load(shopIconUrl).
                    placeholder(resId).
                    error(resId).
                    transform(new GlideRoundTransform(mContext, 1)).
                    into(ivShopIcon);
            // 购物店名称
            tvGoodsShop.setText(mUsaListPOJO.getShopName());
            String discount = mUsaListPOJO.getDiscount();
            // A null or empty discount hides the discount row; otherwise the discount and the
            // struck-through original price are shown.
            if (!TextUtils.isEmpty(discount)) {
                llDiscount.setVisibility(View.VISIBLE);
                // 折扣
                String discountTxt = discount + mDiscount;
                tvDiscount.setText(discountTxt);
                tvOriPrice.setVisibility(View.VISIBLE);
                // 原价格
                String oriPriceTxt = "¥" + oriPrice;
                tvOriPrice.setText(oriPriceTxt);
                        /*设置删除线*/
                tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvOriPrice.getPaint().setAntiAlias(true);
            } else {
                // Clears the texts so a reused cell does not keep the previous item's values.
                tvDiscount.setText("");
                tvOriPrice.setText("");
                // INVISIBLE rather than GONE keeps the row's space, so cells with and without a
                // discount keep the same layout.
                llDiscount.setVisibility(View.INVISIBLE);
            }

            boolean soldOut = mUsaListPOJO.isSoldOut();

            // Explicitly set both ways, because a reused cell may have shown the sold-out tag
            // before.
            tvSoldOut.setVisibility(soldOut ? View.VISIBLE : View.GONE);

        }
    }

    @Override
    public void onNoFastClick(View v) {
        // Nothing has been bound yet, or null was bound last.
        if (mUsaListPOJO == null) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.rlGoodsContainer:
            case R.id.ivGoodsImg:
            case R.id.rlGoodsParent:
               // type is the receiver of equals, so a null type simply matches no branch. The mask
               // key is passed only when the source key is null; otherwise null is passed in its
               // place.
               if ("category".equals(type)) {
                    ActivityNavigator.openGoodsDetail(mContext, mUsaListPOJO.getShareId(), mViewPageDataModel, GoodsDetailActivity.sourceKey != null?null:GoodsDetailActivity.maskKey, GoodsDetailActivity.sourceKey);
                }else if ("sea".equals(type)) {
                   // The activity id and date type are forwarded only when both are set; otherwise
                   // the plain overload is used.
                   if (ActiveDetailNewActivity.dateType !=null &&ActiveDetailNewActivity.currentActId !=null) {
                        // dateType is held as a String and parsed to an int here.
                        ActivityNavigator.openGoodsDetail(mContext, mUsaListPOJO.getShareId(), mViewPageDataModel, ActiveDetailNewActivity.currentActId, Integer.parseInt(ActiveDetailNewActivity.dateType));
                   }else {
                       ActivityNavigator.openGoodsDetail(mContext, mUsaListPOJO.getShareId(), mViewPageDataModel);
                   }
                }  else if ("detailGoods".equals(type)) {
                    // Forwards every source field of the current detail screen, so the next detail
                    // screen carries the same origin.
                    ActivityNavigator.openGoodsDetail(mContext, mUsaListPOJO.getShareId(), mViewPageDataModel, GoodsDetailActivity.sourceKey != null?null:GoodsDetailActivity.maskKey, GoodsDetailActivity.sourceKey
                            ,GoodsDetailActivity.sourceType,GoodsDetailActivity.sourceId,GoodsDetailActivity.sourcePage, GoodsDetailActivity.sourceDateType,
                            GoodsDetailActivity.sourceActId,GoodsDetailActivity.sourceTab,GoodsDetailActivity.sourceTitle,GoodsDetailActivity.sourceExtra);
                }else {
                    // Default path, also taken by holders built with the three-argument
                    // constructor.
                    ActivityNavigator.openGoodsDetail(mContext, mUsaListPOJO.getShareId(), mViewPageDataModel);
                }
                break;

            default:
                break;

        }
    }

}
