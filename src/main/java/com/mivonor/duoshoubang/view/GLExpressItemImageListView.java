/*
 * Shows up to five square image thumbnails in one horizontal row; when there are more than five
 * images, the fifth slot becomes a "see all" tile. Every thumbnail and the tile use this view as
 * their no-fast-click listener. That listener opens the image viewer on the whole stored list at
 * the tapped thumbnail's index, or at index 0 for the tile.
 */
package com.mivonor.duoshoubang.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.util.ActivityNavigator;
import com.mivonor.duoshoubang.util.ClickUtil;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ImageUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.List;

/**
 * GLExpressItemImageListView
 * 描述 自定义的显示最多五格的图片列表 点击查看大图
 */
public class GLExpressItemImageListView extends LinearLayout implements ClickUtil.OnNoFastClickListener {
    /**
     * Counts slots in the row, including the see-all tile when it is shown.
     */
    private static final int MAX_COL = 5;
    private final Context mContext;
    /**
     * Holds the full list so taps can open the viewer on every image, not just the visible ones.
     * An empty call does not reset it.
     */
    private List<String> mItemImageList = null;
    private final int mMargin;

    public GLExpressItemImageListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mContext = context;
        mMargin = DeviceUtil.dp2px(10f);
    }

    public GLExpressItemImageListView(Context context) {
        this(context, null);
    }

    public GLExpressItemImageListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setItemImageList(@NonNull List<String> itemImageList) {
        removeAllViews();

        // For null or empty input the row is cleared and nothing else changes, including
        // visibility and the stored list.
        if (CollectionUtils.isCollectionEmpty(itemImageList)) {
            return;
        }
        mItemImageList = itemImageList;

        int max;
        boolean isShowSeeAll;
        // Example: seven images give four thumbnails plus the see-all tile, while exactly five
        // images give five thumbnails and no tile.
        if (itemImageList.size() > MAX_COL) {
            isShowSeeAll = true;
            max = MAX_COL - 1;
        } else {
            isShowSeeAll = false;
            max = MAX_COL;
        }

        // Five widths plus six margins fill the screen width. Example: with a 1080px screen and a
        // 30px margin, (1080 − 180) / 5 = 180px per square.
        int imageWidth = (DeviceUtil.getScreenWidth() - mMargin * (MAX_COL + 1)) / MAX_COL;
        int i = 0;
        String itemImage;
        for (String aItemImageList : itemImageList) {
            itemImage = aItemImageList;
            // Stops at max, which is four when the tile takes the fifth slot.
            if (i >= max) {
                break;
            }

            ImageView imageView = new ImageView(mContext);
            LayoutParams imageLayoutParams = new LayoutParams(imageWidth, imageWidth);
            imageLayoutParams.leftMargin = mMargin;
            imageLayoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(imageLayoutParams);

            ImageUtil.setImageMaxSize(imageWidth, imageWidth, imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            Glide.with(mContext).load(itemImage).into(imageView);

            // The slot index is stored as the tag, and onNoFastClick reads it back as the viewer's
            // start position.
            imageView.setTag(i);
            ClickUtil.setOnNoFastClickListener(imageView, this);
            addView(imageView);
            i++;
        }

        if (isShowSeeAll) {
            View itemSeeAll = LayoutInflater.from(mContext).inflate(R.layout.item_image_list_seeall_layout, this, false);
            LayoutParams allLayoutParams = new LayoutParams(imageWidth, imageWidth);
            allLayoutParams.leftMargin = mMargin;
            // Only the tile gets a right margin, closing the sixth margin when the row is full.
            allLayoutParams.rightMargin = mMargin;
            allLayoutParams.gravity = Gravity.CENTER;
            itemSeeAll.setLayoutParams(allLayoutParams);

            LinearLayout llSeeAll = (LinearLayout) ResourceUtil.findViewByIdSafe(itemSeeAll, R.id.llSeeAll);
            ClickUtil.setOnNoFastClickListener(llSeeAll, this);

            addView(itemSeeAll);
        }
    }

    @Override
    public void onNoFastClick(View v) {
        int id = v.getId();
        int position;

        // A tap on the see-all tile opens at the first image. Any other view uses its tag, or 0
        // when it has no tag.
        switch (id) {
            case R.id.llSeeAll:
                position = 0;
                break;
            default:
                Object tag = v.getTag();
                position = tag == null ? 0 : (int) tag;
                break;
        }

        // The viewer receives the full stored list, including images beyond the visible
        // thumbnails.
        ActivityNavigator.openImageReview(mContext, position, mItemImageList);


    }
}
