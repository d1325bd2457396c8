/*
 * Binds a home-feed row of three share cards inside a horizontal scroller, followed by a "more"
 * tile. The constructor resolves all child views once, and initDefaults prepares the label
 * builder, the price format and the square label size that every card reuses. Each bindData call
 * scrolls back to the start, fills the cards from entries 0, 1 and 2 of the share list, and
 * reinstalls every click listener. Card taps open a share detail with a page model owned by the
 * holder. The more tile opens an activity detail from the HomeBaseBean with a new page model
 * naming the module.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.HorizontalScrollView;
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
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.pojo.SharePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.List;

/**
 * - 包名：   com.mivonor.duoshoubang.adapter.holder
 * - 文件名： HorizonScrollViewHolder_3
 * - 描述：   HzItem
 */
public class HorizonScrollViewHolder_3 extends UltimateRecyclerviewViewHolder {

    /**
     * Built once in initDefaults from mContext. All three binders share it, each passing its own
     * label container, the mWidth-by-mWidth area and that share's labels.
     */
    private LabelViewBuilder mLableViewLogic;

    /**
     * 商品图片等比例显示
     */
    private int mWidth;

    private HomeBaseBean mClosetPOJO;
    private ModulePOJO mModulePOJO;
    private List<SharePOJO> shareList;
    // 是否更多处理
    private boolean hasMoreUrl;

    private Context mContext;

    /**
     * Loaded once from the unit_price resource. Each binder formats a String into it, so its
     * placeholder must take a String.
     */
    private String unitPriceFormat;

    /**
     * Reset to offset 0 on each bind, because a recycled holder would otherwise keep the
     * horizontal position of its previous row.
     */
    private final HorizontalScrollView scrollView;

    private final LinearLayout firstItemLayout;
    private final ImageView firstImage;
    private final RelativeLayout firstLabelList;
    private final TextView firstTitle;
    private final TextView firstPrice;

    private final LinearLayout secondItemLayout;
    private final ImageView secondImage;
    private final RelativeLayout secondLabelList;
    private final TextView secondTitle;
    private final TextView secondPrice;

    private final LinearLayout thirdItemLayout;
    private final ImageView thirdImage;
    private final RelativeLayout thirdLabelList;
    private final TextView thirdTitle;
    private final TextView thirdPrice;

    private final LinearLayout moreLayout;


    /**
     * Created once per holder with the fixed page label and handed unchanged to all three card
     * taps. It never receives the module name that createPageModel sets.
     */
    private final GLViewPageDataModel viewPageDataModel;

    /**
     * All lookups happen once here, so the layout passed in must contain every id used, including
     * the third card's. mContext is assigned first because initDefaults builds the label builder
     * from it.
     */
    public HorizonScrollViewHolder_3(View itemView, Context c, OnItemClickListener itemClickListener) {
        super(itemView, itemClickListener);
        mContext = c;

        viewPageDataModel = new GLViewPageDataModel("首页");

        scrollView = (HorizontalScrollView) ResourceUtil.findViewByIdSafe(itemView, R.id.scroll);

        firstItemLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.ll_hr_home_1);
        firstImage = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.ivGoodsImg_1);
        firstLabelList = (RelativeLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.rlLableList_1);
        firstTitle = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvGoodsTitle_1);
        firstPrice = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvPrice_1);

        secondItemLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.ll_hr_home_2);
        secondImage = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.ivGoodsImg_2);
        secondLabelList = (RelativeLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.rlLableList_2);
        secondTitle = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvGoodsTitle_2);
        secondPrice = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvPrice_2);

        thirdItemLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.ll_hr_home_3);
        thirdImage = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.ivGoodsImg_3);
        thirdLabelList = (RelativeLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.rlLableList_3);
        thirdTitle = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvGoodsTitle_3);
        thirdPrice = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvPrice_3);

        moreLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.ll_more);

        initDefaults();
    }

    private void initDefaults() {
        mWidth = DeviceUtil.dp2px(95f);
        unitPriceFormat = ResourceUtil.getString(R.string.unit_price);

        // logic
        mLableViewLogic = new LabelViewBuilder(mContext);
    }

    /**
     * position is ignored. The remaining arguments are stored and captured by the listeners below.
     * A null shares skips all binding, leaving the previous row's content on screen. A non-null
     * list must hold at least three entries, or get(2) throws IndexOutOfBoundsException.
     */
    public void bindData(int position, boolean hasMoreUrl, final ModulePOJO modulePOJO, final HomeBaseBean homeBaseBean, final List<SharePOJO> shares) {
        this.hasMoreUrl = hasMoreUrl;
        this.mModulePOJO = modulePOJO;
        this.mClosetPOJO = homeBaseBean;
        this.shareList = shares;

        scrollView.smoothScrollTo(0,0);

        if(shares!=null){
            bindFirstItem(shares);
            bindSecondItem(shares);
            bindThirdItem(shares);
        }

        // Each bind installs fresh listeners that capture the current list. The index per card is
        // fixed, and a null list makes the tap a no-op.
        firstItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shares == null) return;
                ActivityNavigator.openShareDetail(mContext, shares.get(0).getShareId(),
                        viewPageDataModel);
            }
        });

        secondItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shares == null) return;
                ActivityNavigator.openShareDetail(mContext, shares.get(1).getShareId(),
                    viewPageDataModel);
            }
        });

        // Third card tap reads entry 2 at tap time, so the list must still hold three entries
        // then.
        thirdItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shares == null) return;
                ActivityNavigator.openShareDetail(mContext, shares.get(2).getShareId(),
                        viewPageDataModel);
            }
        });

        // Properties of homeBaseBean are read only when the tile is tapped, and createPageModel
        // runs on every tap, so each navigation gets its own page model.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final double mProportion = homeBaseBean.getProportion();
                final long mShowId = homeBaseBean.getId();

                ActivityNavigator.openActiveDetail(mContext, mShowId,
                        mProportion,
                        homeBaseBean.getRequestUrl(),
                        createPageModel(modulePOJO), homeBaseBean.getDataType());
            }
        });
    }

    /**
     * 明细item1
     */
    private void bindFirstItem(List<SharePOJO> shares){

        // Glide loads only when called on the main thread. Otherwise the ImageView keeps the image
        // from the holder's previous use.
        if (Util.isOnMainThread()) {
            Glide.with(mContext).load(shares.get(0).getImgUrl()).into(firstImage);
        }

        // Clearing before showPositionedLabels removes labels from the previously bound share.
        // Visibility is then up to the builder.
        firstLabelList.setVisibility(View.GONE);
        firstLabelList.removeAllViews();

        mLableViewLogic.showPositionedLabels(firstLabelList,
                mWidth,
                mWidth,
                shares.get(0).getLabelPOJOList());

        // Two-decimal rounding happens before NumberUtil turns the value into text, and the result
        // fills the unit_price placeholder.
        String priceText = String.format(unitPriceFormat, NumberUtil.doubleToString(
                NumberUtil.roundToTwoDecimals(shares.get(0).getPrice())));

        firstPrice.setText(priceText);
        firstTitle.setText(shares.get(0).getItemTitle());
    }

    /**
     * 查看组合明细item2
     */
    private void bindSecondItem(List<SharePOJO> shares){

        if (Util.isOnMainThread()) {
            Glide.with(mContext).load(shares.get(1).getImgUrl()).into(secondImage);
        }

        secondLabelList.setVisibility(View.GONE);
        secondLabelList.removeAllViews();

        mLableViewLogic.showPositionedLabels(secondLabelList,
                mWidth,
                mWidth,
                shares.get(1).getLabelPOJOList());

        secondPrice.setText(String.format(unitPriceFormat, NumberUtil.doubleToString(
                NumberUtil.roundToTwoDecimals(shares.get(1).getPrice()))));

        secondTitle.setText(shares.get(1).getItemTitle());
    }

    /**
     * 查看组合明细item3
     */
    private void bindThirdItem(List<SharePOJO> shares){
        // Mirrors the other binders with index 2 and the third card's views. Each binder touches
        // only its own views, so the order of the three calls does not matter.
        if (Util.isOnMainThread()) {
            Glide.with(mContext).load(shares.get(2).getImgUrl()).into(thirdImage);
        }

        thirdLabelList.setVisibility(View.GONE);
        thirdLabelList.removeAllViews();

        mLableViewLogic.showPositionedLabels(thirdLabelList,
                mWidth,
                mWidth,
                shares.get(2).getLabelPOJOList());

        // Price text for the third card, built the same way: round, stringify, format.
        thirdPrice.setText(String.format(unitPriceFormat, NumberUtil.doubleToString(
                NumberUtil.roundToTwoDecimals(shares.get(2).getPrice()))));

        thirdTitle.setText(shares.get(2).getItemTitle());
    }

    /**
     * Produces a new page model per more-tile tap with the fixed page label, the module's name and
     * page refer 1. modulePOJO must be non-null when tapped.
     */
    @NonNull
    private GLViewPageDataModel createPageModel(ModulePOJO modulePOJO){
        String moduleName = modulePOJO.getModuleName();
        GLViewPageDataModel mPageModel = new GLViewPageDataModel("首页");
        mPageModel.setModuleName(moduleName);
        mPageModel.setPageRefer(1);
        return mPageModel;
    }
}
