/*
 * Builds one ImageView per page for a home-page pager of scrolling images, loads each item's image
 * URL with Glide, and passes clicks to a module listener. createItem reads the size and module
 * fields when a page is created, so setWidth, setHeight and setModuleConfig should run before the
 * pager asks for pages. Until then the size is 0 and clicks do nothing.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.base.GLBasePagerAdapter;
import com.mivonor.duoshoubang.listener.ModuleEventListener;
import com.mivonor.duoshoubang.pojo.HomeBaseBean;
import com.mivonor.duoshoubang.pojo.ModulePOJO;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.SensorsDataUtil;

import java.util.List;

/**
 * @类说明： 首页滚动图
 */

public class GLImageScrollAdapter extends GLBasePagerAdapter<HomeBaseBean> {
    private int mWidth;
    private int mHeight;
    private ModuleEventListener mClickListener = null;
    private ModulePOJO mModulePOJO = null;
    private int mViewType;

    public GLImageScrollAdapter(Context context, List<HomeBaseBean> dataArray) {
        super(context, dataArray, null);
        mContext = context;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    /**
     * The click handler reads these fields when a click happens, not when the page is made, so
     * pages created before this call still pass the latest values to the listener.
     */
    public void setModuleConfig(int viewType, ModulePOJO modulePOJO, ModuleEventListener clickListener) {
        mViewType = viewType;
        mModulePOJO = modulePOJO;
        mClickListener = clickListener;
    }

    @Override
    public Object createItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(mWidth, mHeight);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // With adjustViewBounds on, the max width and height set below limit the view to mWidth by
        // mHeight.
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(mWidth);
        imageView.setMaxHeight(mHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(mWidth, mHeight);

        final HomeBaseBean item = getItem(position);
        // A null item still produces a page, but it has no image and no click handler.
        if (null != item) {
            String imgUrl = item.getImageUrl();
            Glide.with(mContext).load(imgUrl).into(imageView);
            ClickUtil.setOnNoFastClickListener(imageView, new ClickUtil.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onModuleEvent(mViewType, mModulePOJO, item);
                        SensorsDataUtil.trackClickNum(mContext, mModulePOJO.getModuleName());
                    }
                }
            });
        }
        // This call gives the view new layout params of MATCH_PARENT by WRAP_CONTENT and replaces
        // those set above. Only the max-size limits from mWidth and mHeight remain.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return imageView;
    }

}
