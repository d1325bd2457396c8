/*
 * Builds the body of a shop-info popup, with one row per DetailDescPOJO showing a Glide-loaded
 * icon, a title and a description. setInfoContentData clears the view, hides it when there is
 * nothing to show, and otherwise inflates and appends a row for each entry. An entry without an
 * icon URL uses defaultIconUrl instead, and type 101 switches every row to a smaller, vertically
 * centred icon.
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

import com.bumptech.glide.Glide;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.pojo.DetailDescPOJO;
import com.mivonor.duoshoubang.pojo.DetailInfoPOJO;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.ResourceUtil;

public class GLDetailShopInfoPopupContentView extends LinearLayout {

    private final LayoutInflater mInflater;

    public GLDetailShopInfoPopupContentView(Context context) {
        this(context, null);
    }

    public GLDetailShopInfoPopupContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GLDetailShopInfoPopupContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The view is hidden when detailInfoPOJO is null or its description list is null or empty, and
     * no rows are built.
     */
    public void setInfoContentData(int type, String defaultIconUrl, DetailInfoPOJO detailInfoPOJO) {
        removeAllViews();
        if (detailInfoPOJO == null || CollectionUtils.isCollectionEmpty(detailInfoPOJO.getDetailDesc())) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        ImageView ivContentIcon;
        LinearLayout llContent;
        TextView tvContentTitle;
        TextView tvContentDesc;
        String iconUrl;
        View itemDetailShopInfoContent;
        for (DetailDescPOJO detailDescPOJO : detailInfoPOJO.getDetailDesc()) {
            iconUrl = detailDescPOJO.getIcon();
            // TextUtils.isEmpty treats null and "" alike, so both fall back to the default icon
            // URL.
            if (TextUtils.isEmpty(iconUrl)) {
                iconUrl = defaultIconUrl;
            }

            itemDetailShopInfoContent = getContentView();
            ivContentIcon = (ImageView) ResourceUtil.findViewByIdSafe(itemDetailShopInfoContent, R.id.ivContentIcon);
            llContent = (LinearLayout) ResourceUtil.findViewByIdSafe(itemDetailShopInfoContent, R.id.llContent);
            tvContentTitle = (TextView) ResourceUtil.findViewByIdSafe(itemDetailShopInfoContent, R.id.tvContentTitle);
            tvContentDesc = (TextView) ResourceUtil.findViewByIdSafe(itemDetailShopInfoContent, R.id.tvContentDesc);

            // Only type 101 changes the layout: a 25×25dp icon centred vertically with no top
            // margin, and the text block 5dp to its right. Each row is freshly inflated, so these
            // changes never affect later calls or other types.
            if (type == 101) {
                LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) ivContentIcon.getLayoutParams());
                layoutParams.width = DeviceUtil.dp2px(25f);
                layoutParams.height = DeviceUtil.dp2px(25f);
                layoutParams.topMargin = 0;
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                ivContentIcon.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams llContentLayoutParams = ((LinearLayout.LayoutParams) llContent.getLayoutParams());
                llContentLayoutParams.leftMargin = DeviceUtil.dp2px(5f);
                llContent.setLayoutParams(llContentLayoutParams);
            }

            // The image loads asynchronously, so the row is added below before its icon arrives.
            Glide.with(getContext()).load(iconUrl).into(ivContentIcon);

            tvContentTitle.setText(detailDescPOJO.getTitle());
            tvContentDesc.setText(detailDescPOJO.getDesc());

            addView(itemDetailShopInfoContent);
        }
    }

    /**
     * Inflated against this view so the row gets layout params, but it is left unattached for the
     * caller to add.
     */
    private View getContentView() {
        return mInflater.inflate(R.layout.item_detail_shopinfo_content, this, false);
    }
}
