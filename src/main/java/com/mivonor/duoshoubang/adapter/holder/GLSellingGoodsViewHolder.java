/*
 * Binds one product cell in a goods list: a square image with positioned labels, an optional
 * full-cut tag, the title, brand and current price, a country flag, the shop name, an optional
 * discount with the original price struck through, and a sold-out marker. The constructor looks up
 * every view once, forces the image container and image to a fixed square, and registers the
 * parent, container and image with ClickUtil so that clicks reach onNoFastClick. bindModule picks
 * the bottom spacer for the module's last cell and then calls bindData. bindData stores the bean
 * that onNoFastClick later uses, together with the page model from setViewPageDataModel, to open
 * the goods detail page.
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
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.logic.LabelViewBuilder;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.LabelPOJO;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.List;

public class GLSellingGoodsViewHolder extends UltimateRecyclerviewViewHolder {

    /**
     * Page context passed to the goods detail page on click. It stays null until
     * setViewPageDataModel is called and is passed as it is.
     */
    private GLViewPageDataModel mViewPageDataModel = null;
    /**
     * Bean from the last bindData call. onNoFastClick reads its share id, so a click before any
     * bind opens nothing.
     */
    private HomeBaseBean mUsaListPOJO = null;
    /**
     * Drawable used both as the placeholder while the product image loads and as the image when
     * loading fails.
     */
    private int resId = R.drawable.shape_round_white_bg;
    /**
     * Placeholder and error drawable for the country flag icon.
     */
    private int shopIconResId = R.drawable.shop_icon;

    private final Context mContext;
    /**
     * Width and height in pixels, both taken from 125dp. They size the image and give the label
     * builder the area in which it places labels.
     */
    private final int mCellWidth;
    private final int mHeight;
    /**
     * Text appended after the discount value. priceFormat is a format string that takes a price
     * string as its only argument.
     */
    private final String mDiscount;
    private final String priceFormat;
    /**
     * One builder is created per holder and reused on every bind.
     */
    private final LabelViewBuilder mLableViewLogic;

    private final RelativeLayout rlLableList;
    private final ImageView ivGoodsImg;
    private final TextView tvFullCut;
    private final TextView tvSoldOut;
    private final TextView tvGoodsTitle;
    private final TextView tvBrand;
    private final TextView tvGoodsPrice;
    private final LinearLayout llDiscount;
    private final TextView tvDiscount;
    private final TextView tvOriPrice;
    private final ImageView ivShopIcon;
    private final TextView tvGoodsShop;
    private final View viewBottomSpace;
    private final View viewSpace;

    /**
     * 商品列表
     */
    public GLSellingGoodsViewHolder(Context context, View itemView, OnItemClickListener clickListener) {
        super(itemView, clickListener);

        this.mContext = context;
        // Width and height are equal, so the image cell is square. The same two values go to
        // showPositionedLabels, so labels are laid out over the same area.
        mCellWidth = DeviceUtil.dp2px(125);
        mHeight = DeviceUtil.dp2px(125);
        mDiscount = ResourceUtil.getString(R.string.discount);
        priceFormat = ResourceUtil.getString(R.string.unit_price);

        RelativeLayout rlGoodsParent = (RelativeLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.rlGoodsParent);
        RelativeLayout rlGoodsContainer = (RelativeLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.rlGoodsContainer);
        rlLableList = (RelativeLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.rlLableList);
        ivGoodsImg = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.ivGoodsImg);
        tvFullCut = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvFullCut);
        tvSoldOut = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvSoldOut);
        tvGoodsTitle = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvGoodsTitle);
        tvBrand = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvBrand);
        tvGoodsPrice = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvGoodsPrice);

        llDiscount = (LinearLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.llDiscount);
        tvDiscount = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvDiscount);
        tvOriPrice = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvOriPrice);

        ivShopIcon = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.ivShopIcon);
        tvGoodsShop = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvGoodsShop);
        viewBottomSpace = ResourceUtil.findViewByIdSafe(itemView, R.id.viewBottomSpace);
        viewSpace = ResourceUtil.findViewByIdSafe(itemView, R.id.viewSpace);

        // The container and the image are both set to the cell size in code, which overrides
        // whatever size the layout file gives them.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlGoodsContainer.getLayoutParams();
        layoutParams.width = mCellWidth;
        layoutParams.height = mHeight;
        rlGoodsContainer.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) ivGoodsImg.getLayoutParams();
        Params.width = mCellWidth;
        Params.height = mHeight;
        ivGoodsImg.setLayoutParams(Params);

        mLableViewLogic = new LabelViewBuilder(mContext);

        // All three areas register this holder. onNoFastClick handles their ids the same way, so a
        // tap anywhere on the cell opens the same detail page.
        ClickUtil.setOnNoFastClickListener(rlGoodsParent, this);
        ClickUtil.setOnNoFastClickListener(rlGoodsContainer, this);
        ClickUtil.setOnNoFastClickListener(ivGoodsImg, this);
    }


    public void setViewPageDataModel(GLViewPageDataModel viewPageDataModel){
        this.mViewPageDataModel = viewPageDataModel;
    }

    /**
     * 填充商品数据
     * @param mPosition
     * @param mUsaListPOJO
     */
    public void bindData(int mPosition, HomeBaseBean mUsaListPOJO){

        // mPosition is inherited from UltimateRecyclerviewViewHolder.
        this.mPosition = mPosition;
        this.mUsaListPOJO = mUsaListPOJO;

        // With a null bean nothing is bound and no view is changed.
        if (mUsaListPOJO != null){
            //商品图
            String imgUrl = this.mUsaListPOJO.getItemImgUrl();
            Glide.with(mContext).load(imgUrl)
                    .placeholder(resId)
                    .error(resId)
                    .crossFade(300)
                    .into(ivGoodsImg);
            //满减
            String fullCutName = this.mUsaListPOJO.getActivityText();
            // TextUtils.isEmpty is true for both null and "", so either value hides the tag.
            if (TextUtils.isEmpty(fullCutName)){
                tvFullCut.setVisibility(View.GONE);
            }else{
                tvFullCut.setVisibility(View.VISIBLE);
                tvFullCut.setText(fullCutName);
            }
            //标签
            rlLableList.setVisibility(View.GONE);
            rlLableList.removeAllViews();
            List<LabelPOJO> labelList = this.mUsaListPOJO.getLabelList();
            mLableViewLogic.showPositionedLabels(rlLableList, mCellWidth, mHeight, labelList);
            //商品标题
            tvGoodsTitle.setText(this.mUsaListPOJO.getItemTitle());
            //商品品牌
            String brandName = this.mUsaListPOJO.getBrandName();
            if (TextUtils.isEmpty(brandName)){
                tvBrand.setVisibility(View.GONE);
            }else {
                tvBrand.setVisibility(View.VISIBLE);
                tvBrand.setText(brandName);
            }
            //商品价格
            String itemCurPrice = this.mUsaListPOJO.getItemCurPrice();
            String itemOriPrice = this.mUsaListPOJO.getItemOriPrice();
            // Only the current price is formatted here. The original price is formatted only in
            // the discount branch below.
            itemCurPrice = String.format(priceFormat,itemCurPrice);
            tvGoodsPrice.setText(itemCurPrice);
            //商品店铺国旗
            String countryImgUrl = this.mUsaListPOJO.getCountryImgUrl();
            Glide.with(mContext).load(countryImgUrl)
                    .placeholder(shopIconResId)
                    .error(shopIconResId)
                    .into(ivShopIcon);
            //商品店铺名称
            tvGoodsShop.setText(this.mUsaListPOJO.getShopName());
            //折扣
            String discount = this.mUsaListPOJO.getDiscount();
            // A non-empty discount shows the discount text with the suffix and the original price.
            // Otherwise both texts are cleared and the block is made INVISIBLE. Unlike GONE,
            // INVISIBLE still takes up its layout space.
            if (!TextUtils.isEmpty(discount)){
                discount = discount + mDiscount;
                tvDiscount.setText(discount);
                llDiscount.setVisibility(View.VISIBLE);

                // The else branch never changes tvOriPrice's visibility. It only empties its text.
                tvOriPrice.setVisibility(View.VISIBLE);
                itemOriPrice = String.format(priceFormat, itemOriPrice);
                tvOriPrice.setText(itemOriPrice);
                // setFlags replaces every paint flag with strike-through alone, which turns
                // anti-aliasing off. That is why the next line turns anti-aliasing back on.
                tvOriPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中间横线
                tvOriPrice.getPaint().setAntiAlias(true);//抗锯齿
            }else{
                tvDiscount.setText("");
                tvOriPrice.setText("");
                llDiscount.setVisibility(View.INVISIBLE);
            }
            //是否售完
            boolean soldOut = this.mUsaListPOJO.isSoldOut();
            // The sold-out marker is set on every bind, so a recycled cell never keeps the
            // previous item's state.
            tvSoldOut.setVisibility(soldOut ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reached through the listener set by ClickUtil.setOnNoFastClickListener. Each of the three
     * registered ids opens the goods detail page with the bound bean's share id and the page
     * model. Any other id is ignored.
     */
    @Override
    public void onNoFastClick(View v) {

        switch (v.getId()){
            case R.id.rlGoodsContainer:
            case R.id.ivGoodsImg:
            case R.id.rlGoodsParent:
                if (mUsaListPOJO != null) {
                    ActivityNavigator.openGoodsDetail(mContext, mUsaListPOJO.getShareId(), mViewPageDataModel);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The spacers are chosen from toShowBottom, the cell index i and count. Example with count 3
     * and toShowBottom false: for i 2 and a padding of 20, viewSpace gets the height
     * halfDpToPx(20) and viewBottomSpace is hidden. For i 1, both spacers are hidden.
     */
    public void bindModule(int mPosition, ModulePOJO mModulePOJO, HomeBaseBean mUsaListPOJO, boolean toShowBottom, int i, int count) {
        int moduleBottomPadding = mModulePOJO.getBottomPadding();
        if (!toShowBottom && i == (count - 1)){
            if (moduleBottomPadding > 0){
                // The module's padding value is converted with NumberUtil.halfDpToPx before it is
                // used as a pixel height.
                moduleBottomPadding = NumberUtil.halfDpToPx(moduleBottomPadding);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewSpace.getLayoutParams();
                layoutParams.height = moduleBottomPadding;
                viewSpace.setLayoutParams(layoutParams);

                viewSpace.setVisibility(View.VISIBLE);
                viewBottomSpace.setVisibility(View.GONE);
            }else{
                if (i == (count - 1)){
                    viewBottomSpace.setVisibility(View.VISIBLE);
                }else{
                    viewBottomSpace.setVisibility(View.GONE);
                }
                viewSpace.setVisibility(View.GONE);
            }
        }else{
            if (i == (count - 1)){
                viewBottomSpace.setVisibility(View.VISIBLE);
            }else{
                viewBottomSpace.setVisibility(View.GONE);
            }
            viewSpace.setVisibility(View.GONE);
        }

        // The data is bound after the spacer layout is set.
        bindData(mPosition, mUsaListPOJO);
    }
}
