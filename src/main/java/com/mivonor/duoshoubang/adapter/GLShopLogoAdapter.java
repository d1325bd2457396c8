/*
 * Shows a grid of shop logos, with each cell sized from the screen width divided by the span count
 * given to the constructor. The constructor computes that width once. Each view holder made by
 * onCreateViewHolder resizes its logo and root view to that width. onBindViewHolder then loads the
 * shop image for the position into the holder's logo through Glide. Header views are not built
 * here: the header factory returns null and every header id is 0.
 */
package com.mivonor.duoshoubang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.SimpleShoplistPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateViewAdapter;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ImageUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.List;

public class GLShopLogoAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, SimpleShoplistPOJO> {

    /**
     * Cell width in pixels, fixed at construction: a 1080-pixel-wide screen with a span count of 4
     * gives 270. A span count of zero throws ArithmeticException from the division.
     */
    private final int mWidth;

    public GLShopLogoAdapter(Context context, int spanCount, List<SimpleShoplistPOJO> saveSharedList, OnItemClickListener itemListener) {
        super(context, saveSharedList ,itemListener);
        this.mWidth = DeviceUtil.getScreenWidth() / spanCount;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.item_brand_and_shop_logo_layout, parent, false);
        // The holder gets the inflated view together with the adapter's inherited item click
        // listener.
        return new ShopLogoViewHolder(view, itemClickListener);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        ((ShopLogoViewHolder)holder).bindShop(position, (SimpleShoplistPOJO)getItem(position));
    }

    private class ShopLogoViewHolder extends UltimateRecyclerviewViewHolder {
        private final LinearLayout logoLayout;
        private final ImageView logoImage;

        public ShopLogoViewHolder(View itemView, OnItemClickListener itemListener) {
            super(itemView, itemListener);
            logoLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(itemView, R.id.llBrandAndShopLogo);
            logoImage = (ImageView) ResourceUtil.findViewByIdSafe(itemView, R.id.ivBrandAndShopLogo);
            // Registers this holder as the click handler for both the logo and the layout around
            // it through ClickUtil's no-fast-click wrapper, so a tap on either reaches the same
            // handler.
            ClickUtil.setOnNoFastClickListener(logoLayout, this);
            ClickUtil.setOnNoFastClickListener(logoImage, this);
            // square logo; the cell is one dp taller than the logo
            int height = mWidth;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) logoImage.getLayoutParams();
            params.width = mWidth;
            params.height = height;
            logoImage.setLayoutParams(params);
            // ImageUtil.setImageMaxSize receives the same width and height that the image view was
            // just given.
            ImageUtil.setImageMaxSize(mWidth, height, logoImage);
            // The cast relies on the root already carrying RecyclerView.LayoutParams, which
            // inflating against the RecyclerView parent with attachToRoot false supplies.
            RecyclerView.LayoutParams rootParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            rootParams.width = mWidth;
            // With a 270-pixel width and 1 dp equal to 3 pixels, the cell comes out 270 by 273
            // pixels.
            rootParams.height = height + DeviceUtil.dp2px(1.0F);
            itemView.setLayoutParams(rootParams);
        }

        public void bindShop(int position, SimpleShoplistPOJO pojo) {
            // The bound position goes into the inherited mPosition field on every bind, because a
            // recycled holder moves between positions.
            mPosition = position;
            Glide.with((Context) mContext).load(pojo.getShopImg()).into(logoImage);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public int getAdapterItemCount() {
        // The adapter item count is the inherited data size.
        return getDataSize();
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view, int viewType) {
       return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public long generateHeaderId(int i) {
        // Every item shares header id 0.
        return 0;
    }
}
