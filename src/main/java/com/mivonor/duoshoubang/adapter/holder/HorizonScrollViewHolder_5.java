/*
 * Shows a home-screen row of five share cards inside a horizontal scroll view, each with an image,
 * positioned labels, a title and a formatted price. The constructor looks up the views for all
 * five slots once, and init prepares the label builder, the label size and the price pattern that
 * every bind reuses. For each position the adapter calls bind, which resets the scroll, fills slot
 * N from list index N-1 through the matching bindItem method and attaches click listeners. Each
 * listener opens that share's detail screen with the holder's page model.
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
 * Slot numbering is one-based while list indexes are zero-based, so item1 always shows list index
 * 0 and item5 shows index 4.
 */
public class HorizonScrollViewHolder_5 extends UltimateRecyclerviewViewHolder {

    /**
     * Label area size in pixels: 95dp converted once in init and passed for both size arguments of
     * showPositionedLabels.
     */
    private int mWidth;
    private Context mContext;
    private List<SharePOJO> shareList;
    private ModulePOJO mModulePOJO;
    private boolean hasMoreUrl;
    private HomeBaseBean mClosetPOJO;
    /**
     * Built once per holder with only the page label and no module name; every share click in this
     * file passes this same instance.
     */
    private final GLViewPageDataModel viewPageDataModel;
    /**
     * Created in init from mContext and shared by all five slots across binds; each bindItem
     * empties its own label layout before handing it over.
     */
    private LabelViewBuilder mLableViewLogic;

    private final HorizontalScrollView  scrollView;
    private final LinearLayout  item1Container;
    private final ImageView     item1Image;
    private final RelativeLayout item1LabelLayout;
    private final TextView      item1Title;
    private final TextView      item1Price;

    private final LinearLayout  item2Container;
    private final ImageView     item2Image;
    private final RelativeLayout item2LabelLayout;
    private final TextView      item2Title;
    private final TextView      item2Price;

    private final LinearLayout  item3Container;
    private final ImageView     item3Image;
    private final RelativeLayout item3LabelLayout;
    private final TextView item3Title;
    private final TextView item3Price;

    private final LinearLayout  item4Container;
    private final ImageView     item4Image;
    private final RelativeLayout item4LabelLayout;
    private final TextView item4Title;
    private final TextView item4Price;

    private final LinearLayout  item5Container;
    private final ImageView     item5Image;
    private final RelativeLayout item5LabelLayout;
    private final TextView item5Title;
    private final TextView item5Price;

    /**
     * Pattern read from R.string.unit_price in init; each bindItem formats the rounded price text
     * into it.
     */
    private String unitPriceFormat;

    /**
     * Resolves every slot's views once so that binds only change content; the layout in itemView
     * must contain each listed id, and init runs last because it reads mContext.
     */
    public HorizonScrollViewHolder_5(View itemView, Context mContext, OnItemClickListener listener) {
        super(itemView, listener);
        this.mContext = mContext;
        viewPageDataModel = new GLViewPageDataModel("首页");
        this.scrollView = (HorizontalScrollView) ResourceUtil.findViewByIdSafe(itemView, R.id.scroll);

        this.item1Container = (LinearLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.ll_hr_home_1);
        this.item1Image      = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.ivGoodsImg_1);
        this.item1LabelLayout= (RelativeLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.rlLableList_1);
        this.item1Title = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvGoodsTitle_1);
        this.item1Price = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvPrice_1);

        this.item2Container = (LinearLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.ll_hr_home_2);
        this.item2Image      = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.ivGoodsImg_2);
        this.item2LabelLayout= (RelativeLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.rlLableList_2);
        this.item2Title = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvGoodsTitle_2);
        this.item2Price = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvPrice_2);

        this.item3Container = (LinearLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.ll_hr_home_3);
        this.item3Image      = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.ivGoodsImg_3);
        this.item3LabelLayout= (RelativeLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.rlLableList_3);
        this.item3Title = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvGoodsTitle_3);
        this.item3Price = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvPrice_3);

        this.item4Container = (LinearLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.ll_hr_home_4);
        this.item4Image      = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.ivGoodsImg_4);
        this.item4LabelLayout= (RelativeLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.rlLableList_4);
        this.item4Title = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvGoodsTitle_4);
        this.item4Price = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvPrice_4);

        this.item5Container = (LinearLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.ll_hr_home_5);
        this.item5Image      = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.ivGoodsImg_5);
        this.item5LabelLayout= (RelativeLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.rlLableList_5);
        this.item5Title = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvGoodsTitle_5);
        this.item5Price = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvPrice_5);

        init();
    }

    /**
     * Must run after mContext is assigned, since the label builder is constructed from it; mWidth
     * and unitPriceFormat must be set before the first bind reads them.
     */
    private void init(){
        mWidth = DeviceUtil.dp2px(95.0F);
        unitPriceFormat = ResourceUtil.getString(R.string.unit_price);
        mLableViewLogic = new LabelViewBuilder(mContext);
    }

    /**
     * A non-null list must hold at least five shares, because the slots read indexes 0 to 4
     * directly and List.get throws IndexOutOfBoundsException on a shorter list. position is not
     * read; the other arguments are only stored in fields.
     */
    public void bind(int position, boolean hasMoreUrl, ModulePOJO mModulePOJO, HomeBaseBean mClosetPOJO, List<SharePOJO> list) {
        this.hasMoreUrl = hasMoreUrl;
        this.mModulePOJO = mModulePOJO;
        this.mClosetPOJO = mClosetPOJO;
        this.shareList = list;

        // Moves the row back to its left edge with an animation, so a recycled holder does not
        // keep the scroll offset of the row it showed before.
        scrollView.smoothScrollTo(0,0);
        if (null != list) {
            bindItem1(list);
            bindItem2(list);
            bindItem3(list);
            bindItem4(list);
            bindItem5(list);

        }
        // With a null list no slot is refilled and the method returns before touching listeners,
        // so the cards keep the content and click targets of the previous bind.
        if (null == list) {
            return;
        }

        // Listeners are replaced on every bind with a list and capture this call's list. A click opens the
        // share at that slot's index in the list bound last, and the index is read only when the
        // click happens.
        item1Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openShareDetail(mContext,list.get(0).getShareId(),viewPageDataModel);
            }
        });
        item2Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openShareDetail(mContext, list.get(1).getShareId(), viewPageDataModel);

            }
        });
        item3Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openShareDetail(mContext, list.get(2).getShareId(), viewPageDataModel);

            }
        });
        item4Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openShareDetail(mContext, list.get(3).getShareId(), viewPageDataModel);

            }
        });
        item5Container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.openShareDetail(mContext, list.get(4).getShareId(), viewPageDataModel);
            }
        });
    }

    /**
     * Fills slot 1 from index 0. The label layout is hidden and emptied before the builder runs,
     * so labels of the share this recycled holder showed earlier are not left behind; whether it
     * becomes visible again is up to showPositionedLabels.
     */
    private void bindItem1(List<SharePOJO> list) {

        if (Util.isOnMainThread()) {
        }
        Glide.with(mContext).load(list.get(0).getImgUrl()).into(item1Image);

        item1LabelLayout.setVisibility(View.GONE);
        item1LabelLayout.removeAllViews();
        mLableViewLogic.showPositionedLabels(item1LabelLayout,  mWidth, mWidth, list.get(0).getLabelPOJOList());
        // The price is rounded to two decimals before doubleToString turns it into text, so a
        // value such as 19.999 is rounded first and then placed into the unit price pattern.
        String price = String.format(unitPriceFormat, NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(list.get(0).getPrice())));
        item1Price.setText(price);
        item1Title.setText(list.get(0).getItemTitle());
    }

    /**
     * Same steps as bindItem1 for slot 2, reading index 1.
     */
    private void bindItem2(List<SharePOJO> list) {

        // Off the main thread the image load is skipped and the view keeps its earlier image,
        // while labels, price and title are still updated.
        if (Util.isOnMainThread()) {
            Glide.with(mContext).load(list.get(1).getImgUrl()).into(item2Image);
        }

        item2LabelLayout.setVisibility(View.GONE);
        item2LabelLayout.removeAllViews();
        mLableViewLogic.showPositionedLabels(item2LabelLayout,  mWidth, mWidth, list.get(1).getLabelPOJOList());
        String price = String.format(unitPriceFormat, NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(list.get(1).getPrice())));
        item2Price.setText(price);
        item2Title.setText(list.get(1).getItemTitle());
    }

    /**
     * Slot 3 from index 2, with the same main-thread check as bindItem2.
     */
    private void bindItem3(List<SharePOJO> list) {

        if (Util.isOnMainThread()) {
            Glide.with(mContext).load(list.get(2).getImgUrl()).into(item3Image);
        }
        item3LabelLayout.setVisibility(View.GONE);
        item3LabelLayout.removeAllViews();
        mLableViewLogic.showPositionedLabels(item3LabelLayout, mWidth, mWidth, list.get(2).getLabelPOJOList());

        String price = String.format(unitPriceFormat, NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(list.get(2).getPrice())));
        item3Price.setText(price);
        item3Title.setText(list.get(2).getItemTitle());
    }
    /**
     * Slot 4 from index 3, same steps.
     */
    private void bindItem4(List<SharePOJO> list) {

        if (Util.isOnMainThread()) {
            Glide.with(mContext).load(list.get(3).getImgUrl()).into(item4Image);
        }
        item4LabelLayout.setVisibility(View.GONE);
        item4LabelLayout.removeAllViews();
        mLableViewLogic.showPositionedLabels(item4LabelLayout, mWidth, mWidth, list.get(3).getLabelPOJOList());

        String price = String.format(unitPriceFormat, NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(list.get(3).getPrice())));
        item4Price.setText(price);
        item4Title.setText(list.get(3).getItemTitle());
    }
    /**
     * Slot 5 from index 4, the highest index bind reads.
     */
    private void bindItem5(List<SharePOJO> list) {

        if (Util.isOnMainThread()) {
            Glide.with(mContext).load(list.get(4).getImgUrl()).into(item5Image);
        }
        item5LabelLayout.setVisibility(View.GONE);
        item5LabelLayout.removeAllViews();
        mLableViewLogic.showPositionedLabels(item5LabelLayout, mWidth, mWidth, list.get(4).getLabelPOJOList());

        String price = String.format(unitPriceFormat, NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(list.get(4).getPrice())));
        item5Price.setText(price);
        item5Title.setText(list.get(4).getItemTitle());
    }


    /**
     * Returns a new page model on each call that carries the module's name and page refer 1,
     * unlike the shared one built in the constructor. mModulePOJO must be non-null, or
     * getModuleName throws NullPointerException.
     */
    @NonNull
    private GLViewPageDataModel createPageModel(ModulePOJO mModulePOJO) {
        String moduleName = mModulePOJO.getModuleName();
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel("首页");
        viewPageDataModel.setModuleName(moduleName);
        viewPageDataModel.setPageRefer(1);
        return viewPageDataModel;
    }
}
