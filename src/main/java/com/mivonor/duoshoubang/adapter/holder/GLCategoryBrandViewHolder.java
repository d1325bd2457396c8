/*
 * Shows one brand or shop logo as a square tile, four tiles to a screen width. The constructor
 * sizes the logo and the item once from the screen width and registers debounced clicks on the
 * layout and the logo. bindBrand and bindShop each load the logo image and attach a click handler
 * that opens a page keyed by the mask key of the item they bound.
 */
package com.mivonor.duoshoubang.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnItemClickListener;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.SimpleBrandListPOJO;
import com.mivonor.duoshoubang.pojo.SimpleShoplistPOJO;
import com.mivonor.duoshoubang.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ImageUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

/**
 * 品牌和商家
 */
public class GLCategoryBrandViewHolder extends UltimateRecyclerviewViewHolder{

    private Context mContext;
    private final int mWidth;
    private LinearLayout brandLogoLayout;
    private ImageView logoImage;

    public GLCategoryBrandViewHolder(Context context, View view, OnItemClickListener listener) {
        super(view, listener);
        mContext = context;

        brandLogoLayout = (LinearLayout) ResourceUtil.findViewByIdSafe(view,R.id.llBrandAndShopLogo);

        logoImage = (ImageView) ResourceUtil.findViewByIdSafe(view,R.id.ivBrandAndShopLogo);

        // Uses integer division of the screen width. A 1080-pixel screen gives 270-pixel tiles,
        // and any remainder is dropped.
        mWidth = DeviceUtil.getScreenWidth() / 4;
        ClickUtil.setOnNoFastClickListener(brandLogoLayout,this);
        ClickUtil.setOnNoFastClickListener(logoImage,this);

        int width = mWidth;
        int height = mWidth;

        // The logo is a centered square whose side equals the tile width.
        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) logoImage.getLayoutParams();
        imageParams.width = width;
        imageParams.height = height;
        imageParams.gravity = Gravity.CENTER;
        logoImage.setLayoutParams(imageParams);

        ImageUtil.setImageMaxSize(width, height, logoImage);

        RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        itemParams.width = mWidth;
        // The item is one dp taller than the logo, so a 270-pixel logo sits in an item 270 plus
        // dp2px(1) pixels high.
        itemParams.height = height + DeviceUtil.dp2px(1);
        view.setLayoutParams(itemParams);
    }

    public void bindBrand(int position,final SimpleBrandListPOJO brand) {
        mPosition = position;

        Glide.with(mContext).load(brand.getBrandImg()).into(logoImage);

        // This click listener is built on each bind and captures the brand of this bind. A View
        // keeps one click listener, so it takes the place of any listener the logo held before.
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both bind methods use the same page name and page refer value; only the mask key
                // differs.
                GLViewPageDataModel viewPageModel = new GLViewPageDataModel("分类搜索页");viewPageModel.setPageRefer(5);
                ActivityNavigator.openHaiTaoWithMask(mContext,brand.getMaskKey(),viewPageModel);
            }
        });
    }

    /**
     * Mirrors bindBrand but reads the image and mask key from a shop.
     */
    public void bindShop(int position,final SimpleShoplistPOJO shop) {
        mPosition = position;

        Glide.with(mContext).load(shop.getShopImg()).into(logoImage);

        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GLViewPageDataModel viewPageModel = new GLViewPageDataModel("分类搜索页");viewPageModel.setPageRefer(5);
                ActivityNavigator.openHaiTaoWithMask(mContext,shop.getMaskKey(),viewPageModel);
            }
        });
    }

}
