/*
 * Binds a horizontally scrolling module row that shows the first share of a list (image, labels,
 * title, price) followed by a "more" entry. bindHorizon resets the scroll to the left and, when
 * shares is non-null, fills the first-share views and installs two click listeners. Tapping the
 * item opens goods detail for the first share's id. Tapping "more" opens an activity detail page
 * built from the closet bean's fields and a fresh page model carrying the module name.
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

public class  HorizonScrollViewHolder_1 extends UltimateRecyclerviewViewHolder{

    private final HorizontalScrollView scrollView;
    // 单品view
    private final LinearLayout llHorizonHome;
    private final ImageView ivGoodsImg1;
    private final RelativeLayout rlLableList1;
    private final TextView tvGoodsTitle1;
    private final TextView tvPrice1;
    // 更多view
    private final LinearLayout llMore;
    /**
     * mContext, mWidth and priceFormat are set once by the constructor and init.
     */
    private Context mContext;
    private int mWidth;
    private String priceFormat;
    private HomeBaseBean mClosetPOJO;
    private ModulePOJO mModulePOJO;
    private List<SharePOJO> shareList;
    private LabelViewBuilder mLableViewLogic;
    private boolean hasMoreUrl;
    private final GLViewPageDataModel viewPageDataModel;

    /**
     * 衣柜模块
     * @param itemView
     * @param context
     */
    public HorizonScrollViewHolder_1(View itemView, Context context, OnItemClickListener clickListener) {
        super(itemView, clickListener);

        mContext = context;
        viewPageDataModel = new GLViewPageDataModel("\u9996\u9875");

        scrollView = (HorizontalScrollView) ResourceUtil.findViewByIdSafe(itemView, R.id.scroll);
        llHorizonHome = (LinearLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.ll_hr_home_1);
        ivGoodsImg1 = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.ivGoodsImg_1);
        rlLableList1 = (RelativeLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.rlLableList_1);
        tvGoodsTitle1 = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvGoodsTitle_1);
        tvPrice1 = (TextView) ResourceUtil.findViewByIdSafe(itemView, R.id.tvPrice_1);

        llMore = (LinearLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.ll_more);

        // init must run after mContext is assigned, because it builds the LabelViewBuilder from
        // it.
        init();
    }

    private void init() {
        // 95dp is used as both the width and the height of the label area.
        mWidth = DeviceUtil.dp2px(95);
        priceFormat = ResourceUtil.getString(R.string.unit_price);

        mLableViewLogic = new LabelViewBuilder(mContext);
    }


    /**
     * 绑定水平展示模板
     */
    public void bindHorizon(int position, boolean hasMore, final ModulePOJO pojo, final HomeBaseBean closetPOJO, final List<SharePOJO> shares){
        this.hasMoreUrl = hasMore;
        this.mModulePOJO = pojo;
        this.mClosetPOJO = closetPOJO;
        this.shareList = shares;
        // 重置滚动条到最左侧
        scrollView.smoothScrollTo(0, 0);
        // With null shares, only the scroll reset happens and views and listeners are left as they
        // were. A non-null list must hold at least one element, because get(0) is used throughout.
        if (shares != null){
            bindFirstShare(shares);
            // The listeners are replaced on each bind and capture the final parameters, so they
            // act on this bind's data. The goods detail page is opened with a null page model.
            llHorizonHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityNavigator.openGoodsDetail(mContext, shares.get(0).getShareId(), null);
                }
            });
            llMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // closetPOJO must be non-null when "more" is tapped. Its fields are read at
                    // click time, not at bind time.
                    double proportion = closetPOJO.getProportion();
                    long id = closetPOJO.getId();
                    String url = closetPOJO.getRequestUrl();
                    ActivityNavigator.openActiveDetail(mContext, id, proportion, url, createPageModel(pojo), closetPOJO.getDataType());
                }
            });
        }
    }

    private void bindFirstShare(List<SharePOJO> shares){

        // The image is loaded only on the main thread. Off the main thread, ivGoodsImg1 keeps
        // whatever image it had.
        if(Util.isOnMainThread()){
            Glide.with(mContext).load(shares.get(0).getImgUrl()).into(ivGoodsImg1);
        }
        // Old labels are removed before the builder adds the first share's labels.
        rlLableList1.setVisibility(View.GONE);
        rlLableList1.removeAllViews();
        mLableViewLogic.showPositionedLabels(rlLableList1, mWidth, mWidth, shares.get(0).getLabelPOJOList());
        // The price is rounded to two decimals by NumberUtil, turned into a string and substituted
        // into the unit price format.
        String price = String.format(priceFormat, NumberUtil.doubleToString(NumberUtil.roundToTwoDecimals(shares.get(0).getPrice())));
        tvPrice1.setText(price);
        tvGoodsTitle1.setText(shares.get(0).getItemTitle());
    }

    @NonNull
    private GLViewPageDataModel createPageModel(ModulePOJO pojo) {
        String mModuleName = pojo.getModuleName();
        GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel("\u9996\u9875");
        viewPageDataModel.setModuleName(mModuleName);
        viewPageDataModel.setPageRefer(1);
        return viewPageDataModel;
    }
}
