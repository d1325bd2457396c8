/*
 * Lays out and fills the home-page headline module: a banner image sized from the screen width, a
 * divider, a bottom spacer and a vertical marquee whose pages each show two headline entries. The
 * constructor only finds views and caches the screen width. bindData applies the ModulePOJO sizes
 * and colors and loads the banner. When headline data is present, it hands that data to
 * setupMarquee, which rebuilds the page list through addMarqueeItems. Each marquee entry gets its
 * own click listener, which routes the entry's transition info to AdvertClickHandler.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.AdvertClickHandler;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.view.UPMarqueeView;

import java.util.ArrayList;
import java.util.List;

public class TopNewsHolder extends UltimateRecyclerviewViewHolder {

    private final ImageView topNewsImage;
    private final UPMarqueeView marqueeView;
    private final View bottomPaddingView;
    private final View dividerView;
    private final LinearLayout imageContainer;
    /**
     * Pages handed to the marquee; each inflated item_mar_queen view holds up to two entries.
     */
    List<View> marqueeViews = new ArrayList<>();
    private RelativeLayout.LayoutParams spareLayoutParams;
    private LinearLayout.LayoutParams dividerLayoutParams;

    /**
     * Screen width in pixels, read once; the banner width and the divider width are derived from
     * it.
     */
    private final int mWidth;
    private int contentWidth;
    private Context mContext;

    public TopNewsHolder(View itemView, Context context) {
        super(itemView);
        mContext = context;

        topNewsImage = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.top_news);
        dividerView = ResourceUtil.findViewByIdSafe(itemView, R.id.view);
        marqueeView = (UPMarqueeView) ResourceUtil.findViewByIdSafe(itemView, R.id.upmarqueen);
        bottomPaddingView = ResourceUtil.findViewByIdSafe(itemView, R.id.view_bottom);
        imageContainer = (LinearLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.ll_img);
        mWidth = DeviceUtil.getScreenWidth();
    }

    /**
     * A null modulePOJO leaves every view as it was. A null or empty datas list still sizes and
     * loads the banner, but leaves the marquee pages untouched.
     */
    public void bindData(ModulePOJO modulePOJO, List<HomeBaseBean> datas) {

        if (modulePOJO != null) {
            double proportion = modulePOJO.getProportion();
            double widthProportion = modulePOJO.getWidthProportion();
            String bottomPaddingColor = modulePOJO.getBottomPaddingColor();
            //获取底部空白
            LinearLayout.LayoutParams spaceLayoutParams = (LinearLayout.LayoutParams) bottomPaddingView.getLayoutParams();
            spaceLayoutParams.height = DeviceUtil.dp2px(DeviceUtil.pxToDp(modulePOJO.getBottomPadding()));
            bottomPaddingView.setLayoutParams(spaceLayoutParams);
            // The color is applied only when present and not "#f5f5f5", so that value keeps the
            // layout's own background. Any other string goes to Color.parseColor, which throws
            // IllegalArgumentException if it cannot parse it.
            if (bottomPaddingColor != null && !bottomPaddingColor.equals("#f5f5f5")) {
                bottomPaddingView.setBackgroundColor(Color.parseColor(bottomPaddingColor));
            }

            int height = 0;
            //如果proportion有值,重新设置topNewsImage的高度
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topNewsImage.getLayoutParams();
            float v1 = 1 * mWidth;
            // Proportions below 1.0, including 0, give height 0, so the division never runs on 0.
            // Otherwise height is width over proportion: 1080 px at proportion 4.0 gives 270 px.
            if (proportion < 1.0)
                height = 0;
            else
                height = (int) (v1 / proportion);
            // New params are applied when either the stored height or the stored width differs
            // from the computed ones.
            if (layoutParams.height != height || layoutParams.width != mWidth) {
                layoutParams.height = height;
                layoutParams.width = mWidth;
                topNewsImage.setLayoutParams(layoutParams);
            }

            // The divider width is the screen width scaled by widthProportion, so 1080 px times
            // 0.9 gives 972. Only a result of exactly 1 px skips resizing, so 0 is still applied.
            contentWidth = (int) (mWidth * widthProportion);
            if (contentWidth != 1) {
                dividerLayoutParams = (LinearLayout.LayoutParams) dividerView.getLayoutParams();
                dividerLayoutParams.width = contentWidth;
                dividerView.setLayoutParams(dividerLayoutParams);
            }
            //mix2特殊处理marqueeView的大小
            if ("MIX 2".equals(DeviceUtil.getDeviceModel())) {
                // On that model both the image container and the marquee get a fixed 40dp height;
                // other models keep their layout heights.
                spareLayoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
                spareLayoutParams.height = DeviceUtil.dp2px(40.0F);
                imageContainer.setLayoutParams(spareLayoutParams);
                LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) marqueeView.getLayoutParams();
                layoutParams1.height = DeviceUtil.dp2px(40.0F);
                marqueeView.setLayoutParams(layoutParams1);
            }
            //使用glide加载图片
            if (Util.isOnMainThread()) {
                Glide.with(mContext).
                        load(modulePOJO.getImage())
                        .into(topNewsImage);
            }
            if (datas != null && datas.size() > 0) {
                setupMarquee(modulePOJO, datas);
            }
        }
    }

    /**
     * Rebuilds the page list, then hands it to the marquee. The marquee-level item listener is
     * empty, so clicks reach only the per-entry listeners set in addMarqueeItems.
     */
    private void setupMarquee(final ModulePOJO modulePOJO, final List<HomeBaseBean> datas) {
        // pages of an earlier bind are dropped, so a rebind does not repeat them
        marqueeViews.clear();
        addMarqueeItems(modulePOJO, datas);
        marqueeView.setViews(marqueeViews);
        marqueeView.setOnItemClickListener(new UPMarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
            }
        });
    }

    /**
     * 遍历数据，添加到marqueeViews中
     */
    private void addMarqueeItems(final ModulePOJO modulePOJO, final List<HomeBaseBean> datas) {
        // Steps two entries per page: with 5 entries the pages hold (0,1), (2,3) and (4) alone.
        // Each page is inflated without a parent.
        for (int i = 0; i < datas.size(); i += 2) {
            final LinearLayout view1 = (LinearLayout) LayoutInflater.from(mContext)
                    .inflate(R.layout.item_mar_queen, null);
            TextView tv1 = (TextView) view1.findViewById(R.id.tv1);
            TextView tv2 = (TextView) view1.findViewById(R.id.tv2);
            ImageView img1 = (ImageView) view1.findViewById(R.id.img_1);
            ImageView img2 = (ImageView) view1.findViewById(R.id.img_2);
            // Captured index of the left entry; the right entry's listener reads position + 1.
            final int position = i;
            view1.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fresh page model, fixed to page "首页", module "头条" and page refer 1, is
                    // attached to the entry's transition info before AdvertClickHandler handles
                    // it. The click is then counted under the module's own name.
                    GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel("首页");
                    viewPageDataModel.setModuleName("头条");
                    viewPageDataModel.setPageRefer(1);
                    HomeBaseBean homeBaseBean = datas.get(position);
                    if (datas != null) {
                        homeBaseBean.getTransitionInfo().setViewPageDataModel(viewPageDataModel);
                        AdvertClickHandler.handleClick(mContext, homeBaseBean.getTransitionInfo());
                        SensorsDataUtil.trackClickNum(mContext, modulePOJO.getModuleName());
                    }
                }
            });

            view1.findViewById(R.id.rl2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GLViewPageDataModel viewPageDataModel = new GLViewPageDataModel("首页");
                    viewPageDataModel.setModuleName("头条");
                    viewPageDataModel.setPageRefer(1);
                    HomeBaseBean homeBaseBean = datas.get(position + 1);
                    if (datas != null) {
                        homeBaseBean.getTransitionInfo().setViewPageDataModel(viewPageDataModel);
                        AdvertClickHandler.handleClick(mContext, homeBaseBean.getTransitionInfo());
                        SensorsDataUtil.trackClickNum(mContext, modulePOJO.getModuleName());
                    }
                }
            });

            tv1.setText(datas.get(i).getTitle());

            double marqueeImg1 = datas.get(i).getImgProportion();
            LinearLayout.LayoutParams marqueeImg1LayoutParams = (LinearLayout.LayoutParams) img1.getLayoutParams();
            // Icon width scales a 12dp length by the entry's image proportion: proportion 2.0
            // gives twice 12dp in pixels, and 0 gives zero width.
            marqueeImg1LayoutParams.width = (int) (marqueeImg1 * DeviceUtil.dp2px(12.0F));
            img1.setLayoutParams(marqueeImg1LayoutParams);
            if (Util.isOnMainThread()) {
                Glide.with(mContext).
                        load(datas.get(i).getImgUrl())
                        .into(img1);
            }

            // An odd count leaves the last page without a right entry, so its rl2 block is hidden.
            // Every page is freshly inflated, so nothing needs to make rl2 visible again.
            if (datas.size() > i + 1) {
                double marqueeImg2 = datas.get(i + 1).getImgProportion();
                LinearLayout.LayoutParams marqueeImg2LayoutParams = (LinearLayout.LayoutParams) img2.getLayoutParams();
                marqueeImg2LayoutParams.width = (int) (marqueeImg2 * DeviceUtil.dp2px(12.0F));
                img2.setLayoutParams(marqueeImg2LayoutParams);
                tv2.setText(datas.get(i + 1).getTitle());
                if (Util.isOnMainThread()) {
                    Glide.with(mContext).
                            load(datas.get(i + 1).getImgUrl())
                            .into(img2);
                }
            } else {
                view1.findViewById(R.id.rl2).setVisibility(View.GONE);
            }
            marqueeViews.add(view1);
        }

    }

}
