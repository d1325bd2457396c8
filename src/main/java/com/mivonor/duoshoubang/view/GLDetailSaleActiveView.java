/*
 * Shows shop sales promotions as stacked rows and reports taps on a row through an optional
 * listener. setSalesPromotions rebuilds every row from a shared shop-info row layout. Only the
 * first row shows the title text; on later rows the title slot is INVISIBLE rather than GONE, so
 * content lines up in one column. The listener field is read when a tap happens, so it can be set
 * before or after the rows are built.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.ShopSalesPromotionPOJO;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.List;

/**
 * GLDetailSaleActiveView
 * 描述 详情页促销内容
 */
public class GLDetailSaleActiveView extends LinearLayout {

    private final LayoutInflater mInflater;
    /**
     * Stays null until setOnClickSaleActiveListener is called, and taps are ignored while it is
     * null.
     */
    private IClickSaleActiveListener mClickSaleActiveListener = null;

    public GLDetailSaleActiveView(Context context) {
        this(context, null);
    }

    public GLDetailSaleActiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLDetailSaleActiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }


    /**
     * Clears the old rows first. For a null or empty list the view is GONE and no rows are built.
     */
    public void setSalesPromotions(String title, List<ShopSalesPromotionPOJO> salesPromotions) {
        removeAllViews();
        setVisibility(GONE);
        if (CollectionUtils.isCollectionEmpty(salesPromotions)) {
            return;
        }
        setVisibility(VISIBLE);

        View itemShopInfo;
        TextView tvTitle;
        LinearLayout llItem;
        TextView tvContent;
        ImageView ivArrow;
        int i = 0;
        for (final ShopSalesPromotionPOJO shopSalesPromotion : salesPromotions) {
            String content = shopSalesPromotion.getContent();

            itemShopInfo = mInflater.inflate(R.layout.item_detail_shopinfo_layout, this, false);
            tvTitle = (TextView) ResourceUtil.findViewByIdSafe(itemShopInfo, R.id.tvShopInfoTitle);
            llItem = (LinearLayout) ResourceUtil.findViewByIdSafe(itemShopInfo, R.id.llShopInfoItem);
            tvContent = (TextView) ResourceUtil.findViewByIdSafe(itemShopInfo, R.id.tvShopInfoContent);
            ivArrow = (ImageView) ResourceUtil.findViewByIdSafe(itemShopInfo, R.id.tvArrow);

            // Example: a non-empty title with three promotions shows the title on row 1 only, and
            // rows 2 and 3 keep a blank slot of the same width. An empty or null title leaves row
            // 1 blank too.
            if (i == 0) {
                if (!TextUtils.isEmpty(title)) {
                    tvTitle.setText(title);
                    tvTitle.setVisibility(VISIBLE);
                } else {
                    tvTitle.setVisibility(INVISIBLE);
                }

            } else {
                tvTitle.setVisibility(INVISIBLE);
            }
            // Promotion content is always drawn in the zfl_red color, whatever color the layout
            // sets.
            tvContent.setTextColor(ResourceUtil.getColor(R.color.zfl_red));
            tvContent.setText(content);
            // The arrow appears only for promotions flagged by isTransition.
            if (shopSalesPromotion.isTransition()) {
                ivArrow.setVisibility(VISIBLE);

            } else {
                ivArrow.setVisibility(GONE);
            }

            // The tap target is the item area llItem, not the whole row. The final loop variable
            // lets each anonymous listener report its own promotion.
            ClickUtil.setOnNoFastClickListener(llItem, new ClickUtil.OnNoFastClickListener() {
                @Override
                public void onNoFastClick(View v) {
                    if (mClickSaleActiveListener != null) {
                        mClickSaleActiveListener.onClickSaleActive(shopSalesPromotion);
                    }
                }
            });

            addView(itemShopInfo);
            i++;
        }
    }

    public void setOnClickSaleActiveListener(IClickSaleActiveListener clickSaleActiveListener) {
        mClickSaleActiveListener = clickSaleActiveListener;
    }

    public interface IClickSaleActiveListener {
        void onClickSaleActive(ShopSalesPromotionPOJO salePromotionPOJO);
    }
}
