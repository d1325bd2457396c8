/*
 * Binds one recycler row that shows an optional main image above quick-entry icon grids, fed from
 * a module and its list of HomeBaseBean entries. bind first resets the row: it removes the old
 * icons, restores the original background and sizes the bottom spacer. It then calls bindMainImage
 * and bindGrids for each entry in that order. With several entries, the last entry's image
 * settings win, while each entry that has grids adds its own icon view to flIcons. Clicks on the
 * image and on grid cells go to the shared listener with the module from the latest bind, and are
 * counted by module name.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.util.Util;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.ModuleEventListener;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.LayoutBaseGridPOJO;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.util.StringUtil;
import com.mivonor.duoshoubang.view.GLIconQuickEntryView;

import java.util.List;

public class GLMixGridViewHolder extends UltimateRecyclerviewViewHolder {

    private final Context mContext;
    private final FrameLayout flIcons;
    private final ImageView ivActiveImg;
    private final View viewSpace;
    /**
     * Background captured from the inflated layout, so bind can undo a grid colour applied for an
     * earlier item when the holder is recycled.
     */
    private final Drawable mDefaultBackground;

    private final ModuleEventListener mClickListener;
    /**
     * Screen width in pixels, read once at construction; the main image width and height are
     * derived from it.
     */
    private final int mWidth;
    /**
     * Module from the latest bind; both click handlers read this field at click time, so they
     * report whichever module is currently bound.
     */
    private ModulePOJO mModulePOJO = null;
    /**
     * Passed as the event code when the main image is clicked; grid cells use the fixed code 401
     * instead.
     */
    private int mViewType; // 该view type

    public GLMixGridViewHolder(Context context, View view, ModuleEventListener clickListener) {
        super(view);
        mContext = context;
        mWidth = DeviceUtil.getScreenWidth();
        mClickListener = clickListener;
        ivActiveImg = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.ivActiveImg);
        flIcons = (FrameLayout) ResourceUtil.findViewByIdSafe(view, R.id.flIcons);
        viewSpace = ResourceUtil.findViewByIdSafe(view, R.id.viewSpace);
        mDefaultBackground = view.getBackground();
    }

    public void bind(int position, int viewType, ModulePOJO modulePOJO, List<HomeBaseBean> homeBaseList) {
        mPosition = position;
        mViewType = viewType;
        mModulePOJO = modulePOJO;
        // Holders are recycled, so icon views from the previous binding are removed before new
        // ones are added; without this, grids would pile up.
        flIcons.removeAllViews();
        itemView.setBackgroundDrawable(mDefaultBackground);

        // A positive value is converted to pixels by NumberUtil.halfDpToPx and becomes the spacer
        // height; zero or less hides the spacer.
        int bottomPadding = modulePOJO.getBottomPadding();
        if (bottomPadding > 0) {
            int space = NumberUtil.halfDpToPx(bottomPadding);
            LinearLayout.LayoutParams paramSpace = (LinearLayout.LayoutParams) viewSpace.getLayoutParams();
            paramSpace.height = space;
            viewSpace.setLayoutParams(paramSpace);
            viewSpace.setVisibility(View.VISIBLE);
        } else {
            viewSpace.setVisibility(View.GONE);
        }

        // An empty list returns after the spacing is set and flIcons is emptied. The main image is
        // hidden.
        if (CollectionUtils.isCollectionEmpty(homeBaseList)) {
            ivActiveImg.setVisibility(View.GONE);
            return;
        }
        int len = homeBaseList.size();
        for (int i = 0; i < len; i++) {
            final HomeBaseBean homeBaseGrid = homeBaseList.get(i);

            List<LayoutBaseGridPOJO> baseGrids = homeBaseGrid.getBaseGrids();
            int columnNum = homeBaseGrid.getColumnNum();
            String backGround = homeBaseGrid.getBackGround();
            // hasGrids chooses the image width: full screen width when the entry has grids, a 10
            // dp inset on each side when it has none.
            bindMainImage(homeBaseGrid, !CollectionUtils.isCollectionEmpty(baseGrids));
            bindGrids(columnNum, backGround, baseGrids);
        }
    }

    /**
     * Height keeps the entry's width-to-height proportion. On a 1080 px screen with grids and
     * proportion 2.0, width is 1080 and height 540; without grids at 3x density, width is 1080 -
     * 60 = 1020 and height 510, with 30 px margins.
     */
    private void bindMainImage(HomeBaseBean homeBaseGrid, boolean hasGrids) {
        if (homeBaseGrid.isMainImageShow()) {
            ivActiveImg.setVisibility(View.VISIBLE);
            int width;
            int margin;
            if (hasGrids) {
                width = mWidth;
                margin = 0;
            } else {
                width = mWidth - DeviceUtil.dp2px(20.0f);
                margin = DeviceUtil.dp2px(10.0f);
            }
            int height = (int) (1.0f * width / homeBaseGrid.getProportion()); //计算图片高度
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivActiveImg.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
            ivActiveImg.setLayoutParams(layoutParams);
            // The click handler is set again on each shown binding and captures this entry,
            // replacing the handler from an earlier bind.
            bindMainImageClick(homeBaseGrid);
            String url = homeBaseGrid.getMainImageUrl();
            // Glide加载Gif图片，特殊处理
            if (url.contains(".gif")) {
                // Glide is called only from the main thread; otherwise the view keeps its previous
                // image. GIFs cache source data and are scaled to the computed width and height.
                if (Util.isOnMainThread()) {
                    Glide.with(mContext).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).fitCenter().override(width, height).into(ivActiveImg);
                }
            } else {
                if (Util.isOnMainThread())
                    Glide.with(mContext).load(url).into(ivActiveImg);
            }
        } else {
            ivActiveImg.setVisibility(View.GONE);
        }
    }

    /**
     * An entry without grids hides flIcons. An entry with grids builds a new GLIconQuickEntryView,
     * may tint the row background, wires cell clicks and adds the view to flIcons.
     */
    private void bindGrids(int columnNum, String backGround, List<LayoutBaseGridPOJO> baseGrids) {
        if (CollectionUtils.isCollectionEmpty(baseGrids)) {
            flIcons.setVisibility(View.GONE);
        } else {
            final GLIconQuickEntryView view = new GLIconQuickEntryView(mContext);
            if (!TextUtils.isEmpty(backGround)) {
                // ensureHashPrefix lets a value without a leading # parse. White is never applied,
                // and bind restores the original background before this runs.
                int backColor = Color.parseColor(StringUtil.ensureHashPrefix(backGround));
                if (backColor != Color.WHITE) {
                    itemView.setBackgroundDrawable(new ColorDrawable(backColor));
                }
            }
            // Cell clicks report event code 401 with the tapped cell, then count a click under the
            // module name; with no listener supplied, nothing happens.
            view.setCellData(columnNum, baseGrids, new GLIconQuickEntryView.OnItemClickListener() {
                @Override
                public void onCellItemClick(LayoutBaseGridPOJO layoutBaseGrid) {
                    if (mClickListener != null) {
                        mClickListener.onModuleEvent(401, mModulePOJO, layoutBaseGrid);
                        SensorsDataUtil.trackClickNum(mContext, mModulePOJO.getModuleName());
                    }
                }
            });
            flIcons.addView(view);
            flIcons.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-null entry gets a click handler through ClickUtil that reports mViewType, the current
     * module and this entry, then counts the click.
     */
    private void bindMainImageClick(final HomeBaseBean homeBaseGrid) {
        if (null != homeBaseGrid) {
            ClickUtil.setOnNoFastClickListener(ivActiveImg, new ClickUtil.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onModuleEvent(mViewType, mModulePOJO, homeBaseGrid);
                        SensorsDataUtil.trackClickNum(mContext, mModulePOJO.getModuleName());
                    }
                }
            });
        }
    }
}
