/*
 * Lays out a module's images as fixed-size square tiles in a FlowLayout, four per line, and
 * reports taps on them to a ModuleEventListener. bindData sets the bottom spacer, removes the
 * previous tiles and builds one ImageView per bean. It spreads the screen width left over by four
 * tiles into equal left margins, and loads each image with Glide. Each tile's click listener
 * captures its own bean, so the event always names the tapped item.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.ModuleEventListener;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.SensorsDataUtil;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class GLGridViewHolder extends UltimateRecyclerviewViewHolder {

    private final ModuleEventListener mClickListener;
    /**
     * Tile side from 75dp and bottom gap between lines from 10dp, both fixed at construction.
     */
    private final int itemSize,mMargin;
    private int mResId;
    private final Context mContext;
    private final FlowLayout flowLayout;
    private final View spaceView;
    /**
     * Used only in the margin formula; the actual wrap point is decided by FlowLayout from tile
     * and margin widths.
     */
    private static final int COLUMN_COUNT = 4;

    public GLGridViewHolder(Context context, View view, ModuleEventListener mClickListener) {
        super(view);
        this.mContext = context;
        this.mClickListener = mClickListener;
        this.mResId = R.drawable.shape_round_white_bg;

        itemSize = DeviceUtil.dp2px( 75f);
        mMargin=DeviceUtil.dp2px(10f);

        flowLayout = (FlowLayout) ResourceUtil.findViewByIdSafe(view, R.id.flFlowList);
        this.spaceView = ResourceUtil.findViewByIdSafe(view, R.id.viewSpace);

    }

    public void bindData(final int mPosition, final int viewType, final ModulePOJO modulePOJO, List<HomeBaseBean> list) {
        this.mPosition = mPosition;

        int bottomPadding = modulePOJO.getBottomPadding();
        if(bottomPadding>0){
            int bottomSpacePx= NumberUtil.halfDpToPx(bottomPadding);
            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) spaceView.getLayoutParams();
            layoutParams.height=bottomSpacePx;
            spaceView.setLayoutParams(layoutParams);
            spaceView.setVisibility(View.VISIBLE);
        }else{
            spaceView.setVisibility(View.GONE);
        }


        // Tiles are rebuilt on every bind, and this removal keeps a recycled holder from piling up
        // old tiles.
        flowLayout.removeAllViews();

        int screenWidth = (int) (DeviceUtil.getScreenWidth()*1f);
        int oldWidth=itemSize*COLUMN_COUNT;
        // Leftover width is split into COLUMN_COUNT+1 gaps, each used as a tile's left margin. For
        // example, a 1080px screen and 200px tiles give oldWidth 800 and a margin of (1080-800)/5
        // = 56px, so four tiles with margins take 1024px. A screen narrower than four tiles makes
        // the margin negative.
        int newItemMargin=(int)((screenWidth-oldWidth)*1f/(COLUMN_COUNT+1));

        int size = list.size();
        for (int i = 0; i < size; i++) {
            final HomeBaseBean item = list.get(i);

            ImageView imageView = new ImageView(mContext);
            FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(itemSize, itemSize);
            layoutParams.setGravity(Gravity.CENTER);
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = newItemMargin;
            layoutParams.bottomMargin = mMargin;
            imageView.setLayoutParams(layoutParams);

            String imageUrl = item.getImageUrl();
            // The same rounded white drawable shows while loading and when loading fails.
            Glide.with(mContext).
                    load(imageUrl).
                    placeholder(mResId).
                    error(mResId).
                    into(imageView);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener, the tap does nothing and no click is tracked; otherwise
                    // the event goes out first, then a count keyed by the module name.
                    if (mClickListener != null) {
                        mClickListener.onModuleEvent(viewType, modulePOJO, item);
                        SensorsDataUtil.trackClickNum(mContext,modulePOJO.getModuleName());
                    }
                }
            });

            flowLayout.addView(imageView);

        }
    }
}
