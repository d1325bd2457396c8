/*
 * Lays out shopping-cart labels in a wrapping flow using two separate fill methods, each of which
 * clears existing children first. setLabelListData inflates a row per label with text, colours
 * parsed from strings, an alpha, and an icon that Glide loads asynchronously and sizes from the
 * bitmap. A label row can also show its click text in an alert when tapped.
 * setActiveShareLimitLable instead adds plain image views of fixed height whose width follows each
 * label's proportion. Both hide the view for a null or empty list.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.manager.DialogFactory;
import com.mivonor.duoshoubang.pojo.LabelPOJO;
import com.mivonor.duoshoubang.pojo.ShopCartLablePOJO;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ImageUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;
import com.mivonor.duoshoubang.util.StringUtil;

import org.apmem.tools.layouts.FlowLayout;

import java.util.List;


public class GLShopCartLabelView extends FlowLayout {
    private final LayoutInflater mInflater;

    private final  Context mContext;

    public GLShopCartLabelView(Context context) {
        this(context, null);
    }

    public GLShopCartLabelView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public GLShopCartLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Children are centred vertically and placed left to right.
        super.setGravity(Gravity.CENTER_VERTICAL);
        super.setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Rows are added in list order. An icon can appear after its text, because Glide delivers each
     * bitmap after the row has already been added.
     */
    public void setLabelListData(List<ShopCartLablePOJO> data) {
        removeAllViews();
        if(CollectionUtils.isCollectionEmpty(data)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            for(final ShopCartLablePOJO pojo : data){
                View priceView = mInflater.inflate(R.layout.item_shopcart_label_layout, this,false);
                final ImageView iv_icon = (ImageView) ResourceUtil.findViewByIdSafe(priceView,R.id.ivLabelIcon);
                TextView tv_label = (TextView) ResourceUtil.findViewByIdSafe(priceView,R.id.tvLabelText);
                String iconPath = pojo.getImgUrl();
                Glide.with(mContext)
                        .load(iconPath)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                if(resource != null){
                                    int iWidth = resource.getWidth();
                                    int iHeight = resource.getHeight();

                                    int w = DeviceUtil.dp2px((int)(iWidth * 1f / 3));
                                    int h = DeviceUtil.dp2px((int)(iHeight * 1f / 3));

                                    // The cast depends on the icon's parent in
                                    // item_shopcart_label_layout using LinearLayout params.
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_icon.getLayoutParams();
                                    layoutParams.width = w;
                                    layoutParams.height = h;
                                    iv_icon.setLayoutParams(layoutParams);

                                    iv_icon.setImageBitmap(resource);

                                }
                            }
                        });
                tv_label.setText(pojo.getText());
                String backColor = pojo.getBackgroundColor();
                // Colours are parsed only when the string is non-empty. Color.parseColor throws
                // IllegalArgumentException for a string it cannot parse.
                if(!TextUtils.isEmpty(backColor)){
                    priceView.setBackgroundColor(Color.parseColor(StringUtil.ensureHashPrefix(backColor)));
                }
                // Alpha applies to the whole row, including text and icon, not just the
                // background.
                priceView.setAlpha(pojo.getBackgroundAlpha());

                String fontColor = pojo.getFontColor();
                if(!TextUtils.isEmpty(fontColor)){
                    tv_label.setTextColor(Color.parseColor(StringUtil.ensureHashPrefix(fontColor)));
                }

                final String strClickText = pojo.getClickText();

                // A tap handler is attached only when the label is marked clickable and has
                // non-empty click text; otherwise the row gets no listener here.
                if (pojo.isClick() && !TextUtils.isEmpty(strClickText)){

                    ClickUtil.setOnNoFastClickListener(priceView, new ClickUtil.OnNoFastClickListener() {
                        @Override
                        public void onNoFastClick(View v) {
                            DialogFactory.showAlert(mContext,strClickText, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The alert's button only closes it.
                                    dialog.dismiss();
                                }
                            });
                        }
                    });

                }
                addView(priceView);
            }
        }
    }

    public void setActiveShareLimitLable(List<LabelPOJO> data) {
        removeAllViews();
        if(CollectionUtils.isCollectionEmpty(data)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // Each image gets a 5 dp right margin and a 2 dp top margin.
            int mLableMargin = DeviceUtil.dp2px(5f);
            for(final LabelPOJO pojo : data){

                int height = DeviceUtil.dp2px(12f);
                // Width is the 12 dp height scaled by the label's proportion and truncated. With a
                // height of 36 px and proportion 2.5, the width is 90 px; a proportion of 0 gives
                // a zero-width image.
                int nWidth = (int) (height * pojo.getProportion());

                LayoutParams layoutParams = new FlowLayout.LayoutParams(nWidth, height);
                layoutParams.setGravity(Gravity.CENTER_VERTICAL);
                layoutParams.rightMargin = mLableMargin;
                layoutParams.topMargin = DeviceUtil.dp2px(2f);

                ImageView iv_icon = new ImageView(mContext);

                iv_icon.setLayoutParams(layoutParams);

                // FIT_XY stretches the loaded image to exactly the computed width and height.
                iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);

                ImageUtil.setImageMaxSize(nWidth,height,iv_icon);

                // Glide loads straight into the view, so the image fills in after the view has
                // been added.
                Glide.with(mContext)
                        .load(pojo.getLabelImageUrl())
                        .into(iv_icon);

                addView(iv_icon);
            }

        }
    }

}
