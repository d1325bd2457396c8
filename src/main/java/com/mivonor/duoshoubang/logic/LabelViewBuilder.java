/*
 * Fills layout containers with label images loaded by Glide, one ImageView per label. Each method
 * first removes the container's old children. It then hides the container for a null or empty
 * list, or shows it and adds one view per entry. A label's size is a third of its stated image
 * size, truncated to an int and then passed through dp2px. The two RelativeLayout positioning
 * methods pin each label to a corner chosen by its direction type and then resize the container to
 * fit the largest offsets.
 */
package com.mivonor.duoshoubang.logic;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.pojo.CategoryLablePOJO;
import com.mivonor.duoshoubang.pojo.LabelPOJO;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.NumberUtil;

import java.util.List;

public class LabelViewBuilder {
    /**
     * Used to create every ImageView and to start every Glide request.
     */
    private final Context mContext;

    public LabelViewBuilder(Context context) {
        mContext = context;
    }

    /**
     * Adds one image per label with a fixed 5dp gap after each, in list order. An empty list makes
     * the container INVISIBLE, so it still takes up its space.
     */
    public void showLabels(LinearLayout linearLayout,
                           List<LabelPOJO> labelPOJOList) {
        linearLayout.removeAllViews();

        if (CollectionUtils.isCollectionEmpty(labelPOJOList)) {
            linearLayout.setVisibility(View.INVISIBLE);
            return;
        } else {
            linearLayout.setVisibility(View.VISIBLE);
        }
        int margin = DeviceUtil.dp2px(5f);
        for (LabelPOJO labelPOJO : labelPOJOList) {
            // A third of the stated size, truncated: an image width of 100 gives (int) 33.33 = 33,
            // and that 33 is the value dp2px converts.
            int imgWidth = (int) (labelPOJO.getImgWidth() * 1.0f / 3.0f);
            int imgHeight = (int) (labelPOJO.getImgHeight() * 1.0f / 3.0f);
            int width = DeviceUtil.dp2px(imgWidth);
            int height = DeviceUtil.dp2px(imgHeight);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            layoutParams.rightMargin = margin;
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(layoutParams);
            String url = labelPOJO.getLabelImageUrl();
            Glide.with(mContext).load(url).into(imageView);
            linearLayout.addView(imageView);
        }
    }

    /**
     * Works like showLabels, but the gap after each image is leftMargin dp, applied as a right
     * margin, and each image is centred vertically.
     */
    public void showCenteredLabels(LinearLayout linearLayout,
                                   List<LabelPOJO> labelPOJOList, int leftMargin) {
        linearLayout.removeAllViews();

        if (CollectionUtils.isCollectionEmpty(labelPOJOList)) {
            linearLayout.setVisibility(View.INVISIBLE);
            return;
        } else {
            linearLayout.setVisibility(View.VISIBLE);
        }
        for (LabelPOJO labelPOJO : labelPOJOList) {
            int imgWidth = (int) (labelPOJO.getImgWidth() * 1.0f / 3.0f);
            int imgHeight = (int) (labelPOJO.getImgHeight() * 1.0f / 3.0f);
            int width = DeviceUtil.dp2px(imgWidth);
            int height = DeviceUtil.dp2px(imgHeight);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            layoutParams.rightMargin = DeviceUtil.dp2px(leftMargin);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(layoutParams);
            String url = labelPOJO.getLabelImageUrl();
            Glide.with(mContext).load(url).into(imageView);
            linearLayout.addView(imageView);
        }
    }

    /**
     * Each label is pinned to a corner of the container, with its x and y (in dp) as margins from
     * that corner, and the container is then resized. The container is set GONE first, so an empty
     * list hides it without taking space.
     */
    public void showPositionedLabels(RelativeLayout relativeLayout, int imgWidth,
                                     int imgHeight, List<LabelPOJO> labelPOJOList) {
        relativeLayout.setVisibility(View.GONE);
        relativeLayout.removeAllViews();

        if (CollectionUtils.isCollectionEmpty(labelPOJOList)) {
            return;
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
        }

        int size = labelPOJOList.size();
        int[] diffWidths = new int[size];
        int i = 0;
        int[] diffHeights = new int[size];
        for (LabelPOJO labelPOJO : labelPOJOList) {
            // The third-size value is truncated before dp2px, while x and y go to dp2px directly.
            int width = (int) (1f * labelPOJO.getImgWidth() / 3.0f);
            int height = (int) (1f * labelPOJO.getImgHeight() / 3.0f);
            int x = DeviceUtil.dp2px(labelPOJO.getLabelX());
            int y = DeviceUtil.dp2px(labelPOJO.getLabelY());

            // Absolute pixel offsets are kept so the container can be sized after the loop.
            diffWidths[i] = Math.abs(x);// 位置偏移的绝对值
            diffHeights[i] = Math.abs(y);

            width = DeviceUtil.dp2px(width);
            height = DeviceUtil.dp2px(height);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            // 1 is top-left, 2 top-right, 3 bottom-left and 4 bottom-right. Any other type adds no
            // rule and no margin, so RelativeLayout places the view at its top-left corner with no
            // offset.
            switch (labelPOJO.getDirectType()) {
                case 1:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp.leftMargin = x;
                    lp.topMargin = y;
                    break;
                case 2:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.rightMargin = x;
                    lp.topMargin = y;
                    break;
                case 3:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.leftMargin = x;
                    lp.bottomMargin = y;
                    break;
                case 4:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.rightMargin = x;
                    lp.bottomMargin = y;
                    break;
                default:
                    break;
            }
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(lp);
            String url = labelPOJO.getLabelImageUrl();
            Glide.with(mContext).load(url).into(imageView);
            relativeLayout.addView(imageView);
            i = i + 1;
        }
        int maxdiffWidth = NumberUtil.maxOf(diffWidths);
        int maxdiffHeight = NumberUtil.maxOf(diffHeights);
        // The container must already have layout params, such as from being inflated inside a
        // parent, because getLayoutParams returns null otherwise.
        ViewGroup.LayoutParams lp1 = relativeLayout.getLayoutParams();
        // Width is the largest absolute x offset plus the imgWidth argument, which is used as a
        // pixel value. For example, offsets of 10 and 24 px with imgWidth 300 give 324 px. Height
        // is worked out the same way from the y offsets and imgHeight.
        lp1.width = maxdiffWidth + imgWidth;
        lp1.height = maxdiffHeight + imgHeight;
        relativeLayout.setLayoutParams(lp1);
    }


    /**
     * Same placement and container sizing as showPositionedLabels, except that every label's top
     * or bottom margin gets an extra 3dp.
     */
    public void showPositionedLabelsWithOffset(RelativeLayout relativeLayout, int imgWidth,
                                               int imgHeight, List<LabelPOJO> labelPOJOList) {
        relativeLayout.setVisibility(View.GONE);
        relativeLayout.removeAllViews();

        if (CollectionUtils.isCollectionEmpty(labelPOJOList)) {
            return;
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
        }

        int size = labelPOJOList.size();
        int[] diffWidths = new int[size];
        int[] diffHeights = new int[size];
        // Only the margins get this offset; diffHeights is filled without it, so the container
        // height is computed exactly as in showPositionedLabels.
        int offSetY = DeviceUtil.dp2px(3.0f);// y轴偏移
        int i = 0;
        for (LabelPOJO labelPOJO : labelPOJOList) {
            int width = (int) (1f * labelPOJO.getImgWidth() / 3.0f);
            int height = (int) (1f * labelPOJO.getImgHeight() / 3.0f);
            int x = DeviceUtil.dp2px(labelPOJO.getLabelX());
            int y = DeviceUtil.dp2px(labelPOJO.getLabelY());

            diffWidths[i] = Math.abs(x);// 位置偏移的绝对值
            diffHeights[i] = Math.abs(y);

            width = DeviceUtil.dp2px(width);
            height = DeviceUtil.dp2px(height);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            switch (labelPOJO.getDirectType()) {
                case 1:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    lp.leftMargin = x;
                    lp.topMargin = y + offSetY;
                    break;
                case 2:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.rightMargin = x;
                    lp.topMargin = y + offSetY;
                    break;
                case 3:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.leftMargin = x;
                    lp.bottomMargin = y + offSetY;
                    break;
                case 4:
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    lp.rightMargin = x;
                    lp.bottomMargin = y + offSetY;
                    break;
                default:
                    break;
            }
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(lp);
            String url = labelPOJO.getLabelImageUrl();
            Glide.with(mContext).load(url).into(imageView);
            relativeLayout.addView(imageView);
            i = i + 1;
        }
        int maxdiffWidth = NumberUtil.maxOf(diffWidths);
        int maxdiffHeight = NumberUtil.maxOf(diffHeights);
        ViewGroup.LayoutParams lp1 = relativeLayout.getLayoutParams();
        lp1.width = maxdiffWidth + imgWidth;
        lp1.height = maxdiffHeight + imgHeight;
        relativeLayout.setLayoutParams(lp1);
    }

    /**
     * Places category images at absolute left and top margins (dp) from the container's top-left
     * corner. No scale type is set, and unlike the positioned methods, the container size is left
     * unchanged.
     */
    public void showCategoryLabels(RelativeLayout relativeLayout,
                                   List<CategoryLablePOJO> categoryLablePOJOList) {
        relativeLayout.setVisibility(View.GONE);
        relativeLayout.removeAllViews();
        if (CollectionUtils.isCollectionEmpty(categoryLablePOJOList)) {
            return;
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
        }
        for (CategoryLablePOJO categoryLablePOJO : categoryLablePOJOList) {
            // Same third-then-dp sizing as the other methods; for example, a width of 150 gives 50
            // before dp2px.
            int width = (int) (categoryLablePOJO.getWidth() * 1f / 3.0f);
            int height = (int) (categoryLablePOJO.getHeight() * 1f / 3.0f);
            int left = DeviceUtil.dp2px(categoryLablePOJO.getLeft());
            int top = DeviceUtil.dp2px(categoryLablePOJO.getTop());
            width = DeviceUtil.dp2px(width);
            height = DeviceUtil.dp2px(height);
            ImageView imageView = new ImageView(mContext);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    width, height);
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            imageView.setLayoutParams(layoutParams);
            String url = categoryLablePOJO.getImgUrl();
            Glide.with(mContext).load(categoryLablePOJO.getImgUrl()).into(imageView);
            relativeLayout.addView(imageView);
        }
    }
}
