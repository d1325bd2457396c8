/*
 * Displays a module's "more" banner image with an optional coloured spacer beneath it. bindMoreUrl
 * sizes and colours the spacer from the module's bottom padding. It sizes the image to the full
 * screen width, with a height taken from the module's image proportion, and loads it with Glide.
 * Taps on the image go to the ModuleEventListener with the view type and module.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.ModuleEventListener;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

public class GLClickMoreUrlViewHolder extends UltimateRecyclerviewViewHolder {

    private final int mScreenWidth;
    private final ModuleEventListener mClickListener;
    private final ImageView moreImage;
    private final View spaceView;
    private Context mContext;
    public GLClickMoreUrlViewHolder(Context context, View itemView, ModuleEventListener listener) {
        super(itemView);
        mContext = context;
        mScreenWidth = DeviceUtil.getScreenWidth();
        mClickListener = listener;

        moreImage = (ImageView) ResourceUtil.findViewByIdSafe(itemView,R.id.ivMoreImg);
        spaceView = ResourceUtil.findViewByIdSafe(itemView,R.id.viewSpace);
    }

    public void bindMoreUrl(final int position,final int viewType, final ModulePOJO module) {
        mPosition = position;
        int paddingSize = module.getBottomPadding();
        // Light grey #f5f5f5 is the fallback, and a non-null module color overrides it.
        // Color.parseColor throws IllegalArgumentException if that string can't be parsed.
        int paddingColor = Color.parseColor("#f5f5f5");
        String color = module.getBottomPaddingColor();
        if (color != null) {
            paddingColor = Color.parseColor(color);
        }
        // A padding of zero or less hides the spacer and leaves its height and color as they were.
        if (paddingSize > 0) {
            paddingSize = NumberUtil.halfDpToPx(paddingSize);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
            layoutParams.height = paddingSize;
            spaceView.setLayoutParams(layoutParams);
            spaceView.setVisibility(View.VISIBLE);
            spaceView.setBackgroundColor(paddingColor);
        } else {
            spaceView.setVisibility(View.GONE);
        }
        float defaultProportion = (float) module.getMoreMenuImageProportion();
        float v = 1 * mScreenWidth;
        // Height is screen width divided by the proportion: a 1080-pixel screen and a proportion
        // of 2.0 give 540 pixels. A proportion of 0 makes the float division infinite, which the
        // int cast turns into Integer.MAX_VALUE.
        int measuredHeight = (int) (v / defaultProportion);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) moreImage.getLayoutParams();
        layoutParams.width = mScreenWidth;
        layoutParams.height = measuredHeight;
        moreImage.setLayoutParams(layoutParams);

        // CENTER_CROP fills the computed box and trims whatever part of the image doesn't fit that
        // ratio.
        moreImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(module.getMoreMenuImage()).into(moreImage);

        // The listener is rebuilt on each bind so it captures this bind's view type and module.
        ClickUtil.setOnNoFastClickListener(moreImage,new ClickUtil.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View view) {
                if (mClickListener != null) {
                    mClickListener.onModuleEvent(viewType,module);
                }
            }
        });
    }

}
