/*
 * Binds a row whose first HomeBaseBean entry becomes a full-width top image and whose later
 * entries are each handed to a shared GLMutableMixGridDoubleView. bind clears that grid view,
 * sizes the bottom spacer, then walks the list in order. The top image height follows the first
 * entry's proportion, and its click reports that entry through the listener.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.ModuleEventListener;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.NumberUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.SensorsDataUtil;
import com.mivonor.duoshoubang.view.GLMutableMixGridDoubleView;

import java.util.List;

public class GLMutableMixGridViewHolder extends UltimateRecyclerviewViewHolder {

    private final Context mContext;
    private final ModuleEventListener mClickListener;
    /**
     * Screen width in pixels, read once; it is both the top image width and the basis of its
     * height.
     */
    private final int mWidth;

    private final ImageView topImage;
    private final GLMutableMixGridDoubleView mixGridView;
    private final View viewSpace;

    public GLMutableMixGridViewHolder(Context context, View view, ModuleEventListener clickListener) {
        super(view);
        mContext = context;
        mClickListener = clickListener;
        mWidth = DeviceUtil.getScreenWidth();
        topImage = (ImageView) ResourceUtil.findViewByIdSafe(view, R.id.ivMixGridTop);
        mixGridView = (GLMutableMixGridDoubleView) ResourceUtil.findViewByIdSafe(view, R.id.flMixGridDoubleView);
        viewSpace = ResourceUtil.findViewByIdSafe(view, R.id.viewSpace);
    }

    public void bind(int position, int viewType, final ModulePOJO homeModule, final List<HomeBaseBean> homeBaseList) {
        mPosition = position;
        // Views from a recycled binding are removed before any entries are applied, so old content
        // does not remain next to the new.
        mixGridView.removeAllViews();

        int bottomPadding = homeModule.getBottomPadding();
        // A positive padding becomes the spacer height through NumberUtil.halfDpToPx; zero or less
        // hides the spacer.
        if (bottomPadding > 0) {
            int space = NumberUtil.halfDpToPx(bottomPadding);
            LinearLayout.LayoutParams paramSpace = (LinearLayout.LayoutParams) viewSpace.getLayoutParams();
            paramSpace.height = space;
            viewSpace.setLayoutParams(paramSpace);
            viewSpace.setVisibility(View.VISIBLE);
        } else {
            viewSpace.setVisibility(View.GONE);
        }

        // An empty list clears topImage's image and click handler; its size stays as it was.
        int len = homeBaseList.size();
        if (len == 0) {
            Glide.with(mContext).load((String) null).into(topImage);
            topImage.setOnClickListener(null);
        }
        // Index 0 always drives the top image, and every later index goes to the grid view, so the
        // list order decides which entry is shown on top.
        for (int i = 0; i < len; i++) {
            final HomeBaseBean homeBaseGrid = homeBaseList.get(i);

            String url = homeBaseGrid.getImageUrl();
            double proportion = homeBaseGrid.getProportion();

            if (i == 0) {
                // For example, a 1080 px screen and a proportion of 1.8 give height 600;
                // CENTER_CROP then fills that box and crops any overflow.
                int height = (int) (1.0f * mWidth / proportion); //计算顶部图片高度
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topImage.getLayoutParams();
                layoutParams.width = mWidth;
                layoutParams.height = height;
                topImage.setLayoutParams(layoutParams);
                topImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(mContext).load(url).into(topImage);

                // Setting the handler again on each bind replaces the one captured for the
                // previous first entry.
                bindTopClick(viewType, homeModule, homeBaseGrid);
            } else {
                // Entries from index 1 onward are applied one per call to the same grid view, with
                // viewType, the module and the listener passed along.
                mixGridView.setMutableMixGridData(viewType, homeModule, homeBaseGrid, mClickListener);
            }
        }
    }

    /**
     * The handler is debounced by ClickUtil. It reports the captured viewType, module and first
     * entry, then counts a click under the module name, and only when a listener was supplied.
     */
    private void bindTopClick(final int viewType, final ModulePOJO homeModule, final HomeBaseBean homeBaseGrid) {
        ClickUtil.setOnNoFastClickListener(topImage, new ClickUtil.OnNoFastClickListener() {
            @Override
            public void onNoFastClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onModuleEvent(viewType, homeModule, homeBaseGrid);
                    SensorsDataUtil.trackClickNum(mContext, homeModule.getModuleName());
                }
            }
        });
    }

}
