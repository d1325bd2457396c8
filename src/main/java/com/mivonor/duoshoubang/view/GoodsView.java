/*
 * Waterfall grid cell for one product. The constructor inflates the layout, sizes the image area
 * to half the screen width at a 2:3 width-to-height ratio, and caches the child views. setValue
 * then binds a HomeBaseBean into those views: it loads the main and shop images with Glide, places
 * labels, and shows prices, discount and sold-out state. An optional callback hears when the main
 * image load ends, whether it succeeded or failed.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.logic.LabelViewBuilder;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.LabelPOJO;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.List;

public class GoodsView extends RelativeLayout {

    private LabelViewBuilder mLableViewLogic;
    private Context mContext;
    private HomeBaseBean mUsaListPOJO;
    private OnImgLoadFinishCallBack mOnImgLoadFinishCallBack;
    private RelativeLayout rlGoodsParent;
    private RelativeLayout rlGoodsContainer;
    private RelativeLayout rlLableList;
    private ImageView ivGoodsImg;
    private TextView tvSoldOut;
    private TextView tvGoodsTitle;
    private TextView tvGoodsPrice;
    private LinearLayout llDiscount;
    private TextView tvDiscount;
    private TextView tvOriPrice;
    private ImageView ivShopIcon;
    private TextView tvGoodsShop;
    private int mCellWidth;
    private int mHeight;
    private String mDiscount;
    private int resId;


    public GoodsView(Context context) {
        this(context, null);
    }

    public GoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_goods_detail_waterfall_layout, this);
        // Example: a screen width of 1080 gives a 540 cell width and an 810 image height (540 × 3
        // / 2).
        mCellWidth = DeviceUtil.getScreenWidth() / 2;
        mHeight = (int) (1.0f * mCellWidth * 3 / 2);
        mDiscount = ResourceUtil.getString(R.string.discount);
        resId = R.drawable.shape_round_white_bg;

        rlGoodsParent = (RelativeLayout) ResourceUtil.findViewByIdSafe(view, R.id.rlGoodsParent);
        rlGoodsContainer = (RelativeLayout) ResourceUtil.findViewByIdSafe(view, R.id.rlGoodsContainer);
        rlLableList = (RelativeLayout) ResourceUtil.findViewByIdSafe(view, R.id.rlLableList);
        ivGoodsImg = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.ivGoodsImg);
        tvSoldOut = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvSoldOut);
        tvGoodsTitle = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvGoodsTitle);
        tvGoodsPrice = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvGoodsPrice);
        llDiscount = (LinearLayout) ResourceUtil.findViewByIdSafe(view, R.id.llDiscount);
        tvDiscount = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvDiscount);
        tvOriPrice = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvOriPrice);
        ivShopIcon = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.ivShopIcon);
        tvGoodsShop = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvGoodsShop);

        LayoutParams rlGoodsContainerLp = (LayoutParams) rlGoodsContainer.getLayoutParams();
        rlGoodsContainerLp.width = mCellWidth;
        rlGoodsContainerLp.height = mHeight;
        rlGoodsContainer.setLayoutParams(rlGoodsContainerLp);

        // The image is 9 dp narrower than its container and just as tall, e.g. 540 minus 9 dp in
        // pixels.
        int imgWidth = mCellWidth - DeviceUtil.dp2px(9.0F);
        LayoutParams ivGoodsImgLp = (LayoutParams) ivGoodsImg.getLayoutParams();
        ivGoodsImgLp.width = imgWidth;
        ivGoodsImgLp.height = mHeight;
        ivGoodsImg.setLayoutParams(ivGoodsImgLp);
        
        mLableViewLogic = new LabelViewBuilder(mContext);
    }

    public void setValue(HomeBaseBean usaListPOJO) {
        mUsaListPOJO = usaListPOJO;
        // A null bean is stored and the method returns, leaving the views as the last bind left
        // them.
        if (mUsaListPOJO == null) {
            return;
        }
        // 商品默认主图为bestUrl
        String bestUrl = this.mUsaListPOJO.getItemImgUrl();
        // Placeholder and error both use the rounded white shape; dontAnimate comes after
        // crossFade, so the request ends up unanimated.
        Glide.with(mContext)
                .load(bestUrl)
                .placeholder(resId)
                .error(resId)
                .crossFade(300)
                .dontAnimate()
                .into(new GlideDrawableImageViewTarget(ivGoodsImg) {
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> animation) {
                        super.onResourceReady(drawable, animation);

                        // Both success and failure report completion, so anyone waiting on the
                        // image is released either way.
                        if (mOnImgLoadFinishCallBack != null) {
                            mOnImgLoadFinishCallBack.onLoadFinish();
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);

                        if (mOnImgLoadFinishCallBack != null) {
                            mOnImgLoadFinishCallBack.onLoadFinish();
                        }
                    }
                })
                    ;
        // Labels from the previous bind are hidden and cleared before the builder places the new
        // list within the cell's width and height.
        rlLableList.setVisibility(GONE);
        rlLableList.removeAllViews();
        List<LabelPOJO> labelList = mUsaListPOJO.getLabelList();
        mLableViewLogic.showPositionedLabelsWithOffset(rlLableList, mCellWidth, mHeight, labelList);

        tvGoodsTitle.setText(mUsaListPOJO.getItemTitle());
        // 当前价格
        String itemCurPrice = mUsaListPOJO.getItemCurPrice();
        // 原价
        String itemOriPrice = mUsaListPOJO.getItemOriPrice();

        // Prices arrive as strings and are only prefixed with the U+00A5 sign, e.g. 99.00 shows as
        // ¥99.00.
        String curPriceStr = "\u00a5" + itemCurPrice;
        tvGoodsPrice.setText(curPriceStr);
        String countryImgUrl = mUsaListPOJO.getCountryImgUrl();
        Glide.with(mContext)
                .load(countryImgUrl)
                .placeholder(resId)
                .error(resId)
                .dontAnimate()
                .transform(new GlideRoundTransform(mContext, 1))
                .into(ivShopIcon);
        tvGoodsShop.setText(mUsaListPOJO.getShopName());
        // 折扣
        String discount = mUsaListPOJO.getDiscount();

        // The original price is shown only with a non-empty discount; e.g. 8.5 is shown as 8.5
        // followed by the discount string resource. Otherwise the texts are cleared and the
        // discount row goes INVISIBLE, keeping its layout space.
        if (!TextUtils.isEmpty(discount)) {
            String discountStr = discount + mDiscount;
            tvDiscount.setText(discountStr);
            llDiscount.setVisibility(VISIBLE);
            tvOriPrice.setVisibility(View.VISIBLE);
            String oriPriceStr = "\u00a5" + itemOriPrice;
            tvOriPrice.setText(oriPriceStr);
            tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 画中划线（删除线）
            tvOriPrice.getPaint().setAntiAlias(true);
        } else {
            tvDiscount.setText("");
            tvOriPrice.setText("");
            llDiscount.setVisibility(View.INVISIBLE);
        }

        boolean isSoldOut = mUsaListPOJO.isSoldOut();
        // Sold-out text is removed from layout (GONE) when the item is in stock.
        int soldOutShow = isSoldOut ? VISIBLE : GONE;
        tvSoldOut.setVisibility(soldOutShow);
    }


    /**
     * 设置图片加载完成回掉
     */
    public void setOnImgLoadFinishCallBack(OnImgLoadFinishCallBack onImgLoadFinishCallBack) {
        // The callback is read when a load ends, not when it starts, so one set just after
        // setValue still hears a load that has not yet finished.
        mOnImgLoadFinishCallBack = onImgLoadFinishCallBack;
    }

    public interface OnImgLoadFinishCallBack {
        /**
         * 图片加载完成
         */
        void onLoadFinish();
    }
}
