/*
 * Fills a horizontally scrolling home-page row of seven fixed product cards, plus a trailing
 * "more" card, from a list of SharePOJO entries. The constructor looks up every card's views once,
 * then calls initViews to compute the card size, the price format and the label builder that all
 * cards share. bindData runs for each bound position: it resets the scroll and fills card n from
 * shares index n - 1 through bindItem1 to bindItem7. It also wires the clicks: a card opens that
 * share's detail page, and the more card opens an active detail built from the HomeBaseBean and
 * ModulePOJO passed in the same call.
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
 * Holds one group of view references per card slot; slots are numbered 1 to 7 in both field names
 * and layout ids, and slot n always shows shares.get(n - 1).
 */
public class HorizonScrollViewHolder_7 extends UltimateRecyclerviewViewHolder {
    /**
     * Card 1 views: the LinearLayout root takes the click, the ImageView gets the Glide image, the
     * RelativeLayout holds positioned labels, and the two TextViews show title and formatted
     * price; the groups for cards 2 to 7 follow the same pattern.
     */
    private final LinearLayout item1Layout;
    private final ImageView item1Image;
    private final RelativeLayout item1LabelContainer;
    private final TextView item1Title;
    private final TextView item1Price;

    private final LinearLayout item2Layout;
    private final ImageView item2Image;
    private final RelativeLayout item2LabelContainer;
    private final TextView item2Title;
    private final TextView item2Price;

    private final LinearLayout item3Layout;
    private final ImageView item3Image;
    private final RelativeLayout item3LabelContainer;
    private final TextView item3Title;
    private final TextView item3Price;

    private final LinearLayout item4Layout;
    private final ImageView item4Image;
    private final RelativeLayout item4LabelContainer;
    private final TextView item4Title;
    private final TextView item4Price;

    private final LinearLayout item5Layout;
    private final ImageView item5Image;
    private final RelativeLayout item5LabelContainer;
    private final TextView item5Title;
    private final TextView item5Price;

    private final LinearLayout item6Layout;
    private final ImageView item6Image;
    private final RelativeLayout item6LabelContainer;
    private final TextView item6Title;
    private final TextView item6Price;

    private final LinearLayout item7Layout;
    private final ImageView item7Image;
    private final RelativeLayout item7LabelContainer;
    private final TextView item7Title;
    private final TextView item7Price;

    /**
     * Trailing card after the seventh; its click opens an active detail rather than a share.
     */
    private final LinearLayout moreLayout;

    /**
     * Scrolled back to the start on every bind, so a recycled row does not keep the previous row's
     * scroll offset.
     */
    private final HorizontalScrollView scrollView;
    private Context mContext;
    /**
     * Page model shared by all seven card clicks; it carries only the page name "首页". The more
     * card instead builds a fresh model that also has a module name and page refer.
     */
    private final GLViewPageDataModel viewPageDataModel;
    /**
     * Side length in pixels of the 95dp square used to place labels; set once in initViews and
     * passed as both width and height.
     */
    private int mWidth;
    /**
     * Unit price format string, read once from resources; each bindItem fills it with the rounded
     * price text.
     */
    private String unitPriceFormat;
    /**
     * Builds label views into a card's label container; one instance serves all seven cards.
     */
    private LabelViewBuilder mLableViewLogic;
    private ModulePOJO mModulePOJO;
    private HomeBaseBean mClosetPOJO;
    private boolean hasMoreUrl;
    private List<SharePOJO> shareList;

    /**
     * initViews must run after mContext is assigned, because the LabelViewBuilder is created from
     * it.
     */
    public HorizonScrollViewHolder_7(View view, Context context, OnItemClickListener onItemClickListener) {
        super(view, onItemClickListener);
        mContext = context;
        viewPageDataModel = new GLViewPageDataModel("首页");

        scrollView = (HorizontalScrollView) ResourceUtil.findViewByIdSafe(view, R.id.scroll);

        item1Layout = (LinearLayout) ResourceUtil.findViewByIdSafe(view, R.id.ll_hr_home_1);
        item1Image = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.ivGoodsImg_1);
        item1LabelContainer = (RelativeLayout) ResourceUtil.findViewByIdSafe(view, R.id.rlLableList_1);
        item1Title = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvGoodsTitle_1);
        item1Price = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvPrice_1);

        item2Layout = (LinearLayout) ResourceUtil.findViewByIdSafe(view, R.id.ll_hr_home_2);
        item2Image = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.ivGoodsImg_2);
        item2LabelContainer = (RelativeLayout) ResourceUtil.findViewByIdSafe(view, R.id.rlLableList_2);
        item2Title = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvGoodsTitle_2);
        item2Price = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvPrice_2);

        item3Layout = (LinearLayout) ResourceUtil.findViewByIdSafe(view, R.id.ll_hr_home_3);
        item3Image = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.ivGoodsImg_3);
        item3LabelContainer = (RelativeLayout) ResourceUtil.findViewByIdSafe(view, R.id.rlLableList_3);
        item3Title = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvGoodsTitle_3);
        item3Price = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvPrice_3);

        item4Layout = (LinearLayout) ResourceUtil.findViewByIdSafe(view, R.id.ll_hr_home_4);
        item4Image = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.ivGoodsImg_4);
        item4LabelContainer = (RelativeLayout) ResourceUtil.findViewByIdSafe(view, R.id.rlLableList_4);
        item4Title = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvGoodsTitle_4);
        item4Price = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvPrice_4);

        item5Layout = (LinearLayout) ResourceUtil.findViewByIdSafe(view, R.id.ll_hr_home_5);
        item5Image = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.ivGoodsImg_5);
        item5LabelContainer = (RelativeLayout) ResourceUtil.findViewByIdSafe(view, R.id.rlLableList_5);
        item5Title = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvGoodsTitle_5);
        item5Price = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvPrice_5);

        item6Layout = (LinearLayout) ResourceUtil.findViewByIdSafe(view, R.id.ll_hr_home_6);
        item6Image = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.ivGoodsImg_6);
        item6LabelContainer = (RelativeLayout) ResourceUtil.findViewByIdSafe(view, R.id.rlLableList_6);
        item6Title = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvGoodsTitle_6);
        item6Price = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvPrice_6);

        item7Layout = (LinearLayout) ResourceUtil.findViewByIdSafe(view, R.id.ll_hr_home_7);
        item7Image = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.ivGoodsImg_7);
        item7LabelContainer = (RelativeLayout) ResourceUtil.findViewByIdSafe(view, R.id.rlLableList_7);
        item7Title = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvGoodsTitle_7);
        item7Price = (TextView) ResourceUtil.findViewByIdSafe(view, R.id.tvPrice_7);

        moreLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(view, R.id.ll_more);

        initViews();
    }

    /**
     * Computes values that do not change between binds, so they are not recomputed for each row.
     */
    private void initViews() {
        mWidth = DeviceUtil.dp2px(95.0F);
        unitPriceFormat = ResourceUtil.getString(R.string.unit_price);
        mLableViewLogic = new LabelViewBuilder(mContext);
    }

    /**
     * Precondition: when shares is non-null it must hold at least seven entries, since the
     * bindItem methods and the click listeners read fixed indexes 0 to 6, and List.get throws
     * IndexOutOfBoundsException for any index past the end.
     */
    public void bindData(int pos, boolean hasMoreUrl, ModulePOJO modulePOJO, HomeBaseBean closetPOJO, List<SharePOJO> shares) {
        this.hasMoreUrl = hasMoreUrl;
        mModulePOJO = modulePOJO;
        mClosetPOJO = closetPOJO;
        shareList = shares;
        scrollView.smoothScrollTo(0, 0);
        // With a null list, the cards keep whatever text, image and labels an earlier bind left,
        // and their click listeners do nothing.
        if (shares != null) {
            bindItem1(shares);
            bindItem2(shares);
            bindItem3(shares);
            bindItem4(shares);
            bindItem5(shares);
            bindItem6(shares);
            bindItem7(shares);
        }

        // Listeners are replaced on every bind, and each captures the shares list of this call, so
        // a click resolves the share id from the list bound at that time; card n opens
        // shares.get(n - 1).
        item1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shares != null) ActivityNavigator.openShareDetail(mContext, shares.get(0).getShareId(), viewPageDataModel);
            }
        });
        item2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shares != null) ActivityNavigator.openShareDetail(mContext, shares.get(1).getShareId(), viewPageDataModel);
            }
        });
        item3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shares != null) ActivityNavigator.openShareDetail(mContext, shares.get(2).getShareId(), viewPageDataModel);
            }
        });
        item4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shares != null) ActivityNavigator.openShareDetail(mContext, shares.get(3).getShareId(), viewPageDataModel);
            }
        });
        item5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shares != null) ActivityNavigator.openShareDetail(mContext, shares.get(4).getShareId(), viewPageDataModel);
            }
        });
        item6Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shares != null) ActivityNavigator.openShareDetail(mContext, shares.get(5).getShareId(), viewPageDataModel);
            }
        });
        item7Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shares != null) ActivityNavigator.openShareDetail(mContext, shares.get(6).getShareId(), viewPageDataModel);
            }
        });
        // At click time this reads the closetPOJO and modulePOJO of this call, not the fields. The
        // bean supplies id, image proportion, request url and data type, and buildPageModel turns
        // the module into the page model.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double imgProportion = closetPOJO.getProportion();
                long id = closetPOJO.getId();
                ActivityNavigator.openActiveDetail(mContext, id, imgProportion, closetPOJO.getRequestUrl(),
                        buildPageModel(modulePOJO), closetPOJO.getDataType());
            }
        });
    }

    /**
     * Binds card 1 from shares.get(0); bindItem2 to bindItem7 repeat these steps for indexes 1 to
     * 6 with their own views.
     */
    private void bindItem1(List<SharePOJO> shares) {
        // Glide's into(ImageView) must run on the main thread, so off it the image load is skipped
        // while the labels, price and title below are still set.
        if (Util.isOnMainThread()) {
            Glide.with(mContext).load(shares.get(0).getImgUrl()).into(item1Image);
        }

        // The container is hidden and emptied first, so labels from a previously bound share never
        // stack with the new ones; showPositionedLabels then gets the 95dp square size as both
        // width and height.
        item1LabelContainer.setVisibility(View.GONE);
        item1LabelContainer.removeAllViews();
        mLableViewLogic.showPositionedLabels(item1LabelContainer, mWidth, mWidth, shares.get(0).getLabelPOJOList());

        // The price is rounded to two decimals by NumberUtil, turned into text, then substituted
        // into unitPriceFormat with String.format.
        String priceText = String.format(unitPriceFormat,
                NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shares.get(0).getPrice())));
        item1Price.setText(priceText);

        item1Title.setText(shares.get(0).getItemTitle());
    }

    /**
     * Card 2 from index 1, with the same steps as bindItem1.
     */
    private void bindItem2(List<SharePOJO> shares) {
        if (Util.isOnMainThread()) {
            Glide.with(mContext).load(shares.get(1).getImgUrl()).into(item2Image);
        }

        item2LabelContainer.setVisibility(View.GONE);
        item2LabelContainer.removeAllViews();
        mLableViewLogic.showPositionedLabels(item2LabelContainer, mWidth, mWidth, shares.get(1).getLabelPOJOList());

        String priceText = String.format(unitPriceFormat,
                NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shares.get(1).getPrice())));
        item2Price.setText(priceText);

        item2Title.setText(shares.get(1).getItemTitle());
    }

    private void bindItem3(List<SharePOJO> shares) {
        if (Util.isOnMainThread()) {
            Glide.with(mContext).load(shares.get(2).getImgUrl()).into(item3Image);
        }

        item3LabelContainer.setVisibility(View.GONE);
        item3LabelContainer.removeAllViews();
        mLableViewLogic.showPositionedLabels(item3LabelContainer, mWidth, mWidth, shares.get(2).getLabelPOJOList());

        String priceText = String.format(unitPriceFormat,
                NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shares.get(2).getPrice())));
        item3Price.setText(priceText);

        item3Title.setText(shares.get(2).getItemTitle());
    }

    private void bindItem4(List<SharePOJO> shares) {
        if (Util.isOnMainThread()) {
            Glide.with(mContext).load(shares.get(3).getImgUrl()).into(item4Image);
        }

        item4LabelContainer.setVisibility(View.GONE);
        item4LabelContainer.removeAllViews();
        mLableViewLogic.showPositionedLabels(item4LabelContainer, mWidth, mWidth, shares.get(3).getLabelPOJOList());

        String priceText = String.format(unitPriceFormat,
                NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shares.get(3).getPrice())));
        item4Price.setText(priceText);

        item4Title.setText(shares.get(3).getItemTitle());
    }

    private void bindItem5(List<SharePOJO> shares) {
        if (Util.isOnMainThread()) {
            Glide.with(mContext).load(shares.get(4).getImgUrl()).into(item5Image);
        }

        item5LabelContainer.setVisibility(View.GONE);
        item5LabelContainer.removeAllViews();
        mLableViewLogic.showPositionedLabels(item5LabelContainer, mWidth, mWidth, shares.get(4).getLabelPOJOList());

        String priceText = String.format(unitPriceFormat,
                NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shares.get(4).getPrice())));
        item5Price.setText(priceText);

        item5Title.setText(shares.get(4).getItemTitle());
    }

    private void bindItem6(List<SharePOJO> shares) {
        if (Util.isOnMainThread()) {
            Glide.with(mContext).load(shares.get(5).getImgUrl()).into(item6Image);
        }

        item6LabelContainer.setVisibility(View.GONE);
        item6LabelContainer.removeAllViews();
        mLableViewLogic.showPositionedLabels(item6LabelContainer, mWidth, mWidth, shares.get(5).getLabelPOJOList());

        String priceText = String.format(unitPriceFormat,
                NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shares.get(5).getPrice())));
        item6Price.setText(priceText);

        item6Title.setText(shares.get(5).getItemTitle());
    }

    /**
     * Card 7 reads index 6, the highest index any method here touches, which sets the seven-entry
     * minimum for a non-null list.
     */
    private void bindItem7(List<SharePOJO> shares) {
        if (Util.isOnMainThread()) {
            Glide.with(mContext).load(shares.get(6).getImgUrl()).into(item7Image);
        }

        item7LabelContainer.setVisibility(View.GONE);
        item7LabelContainer.removeAllViews();
        mLableViewLogic.showPositionedLabels(item7LabelContainer, mWidth, mWidth, shares.get(6).getLabelPOJOList());

        String priceText = String.format(unitPriceFormat,
                NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shares.get(6).getPrice())));
        item7Price.setText(priceText);

        item7Title.setText(shares.get(6).getItemTitle());
    }

    /**
     * Builds a new model per click rather than reusing viewPageDataModel, so the module name and
     * page refer 1 set here never reach the seven share cards' model. modulePOJO must be non-null,
     * because getModuleName is called on it.
     */
    @NonNull
    private GLViewPageDataModel buildPageModel(ModulePOJO modulePOJO) {
        String moduleName = modulePOJO.getModuleName();
        GLViewPageDataModel model = new GLViewPageDataModel("首页");
        model.setModuleName(moduleName);
        model.setPageRefer(1);
        return model;
    }

}
